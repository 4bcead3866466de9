package app.stream;

import app.core.TaggedHandler;
import app.transport.ReadableBuffer;

/** Kind 0 deframes a buffer with the handler's deframer, kind 1 passes an error to the transport listener. */
public class ForwardingTask implements Runnable {
    private final int kind;
    private final TaggedHandler handler;
    private final Object value;

    public ForwardingTask(int kind, TaggedHandler handler, Object value) {
        this.kind = kind;
        this.handler = handler;
        this.value = value;
    }

    @Override
    public void run() {
        // Every kind other than 0 takes the error path, so value must then be a Throwable. For
        // kind 0, handler.third must be a MessageDeframer.
        if (kind == 0) {
            ((MessageDeframer) handler.third).deframe((ReadableBuffer) value);
        } else {
            ((TransportListener) handler.first).propagateError((Throwable) value);
        }
    }
}
