package app.stream;

import app.rpc.Metadata;
import app.rpc.Status;

public interface ClientStreamListener {
    void onStreamReady(MessageProducer stream);

    void onReady();

    void handleHeaders(Metadata headers);

    void closeWithStatus(Status status, RpcProgress progress, Metadata trailers);
}
