package app.stream;

public interface DeframerListener {
    void onStreamReady(MessageProducer stream);

    void setReady(boolean ready);

    void notifyCode(int code);

    void propagateError(Throwable error);
}
