package app.work;

import app.core.TaggedHandler;
import app.stream.TransportListener;

/** Passes a count of bytes read to the transport listener. */
public class IntTask implements Runnable {
    private final int value;
    private final TaggedHandler handler;

    public IntTask(int value, int kind, TaggedHandler handler) {
        this.value = value;
        this.handler = handler;
    }

    /**
     * handler.first must be a TransportListener; value is passed on as the count of bytes read.
     */
    @Override
    public void run() {
        ((TransportListener) handler.first).bytesRead(value);
    }
}
