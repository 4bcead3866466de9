/*
 * A runnable that hands a final status and trailers to handler.first, cast to CallListener.
 */
package app.stream;

import app.core.TaggedHandler;
import app.rpc.CallListener;
import app.rpc.Metadata;
import app.rpc.Status;

public class CloseTask implements Runnable {
    private final TaggedHandler handler;
    private final Status status;
    private final Metadata trailers;

    /**
     * The status and trailers are captured now and delivered later, when the task runs.
     */
    public CloseTask(TaggedHandler handler, Status status, Metadata trailers) {
        this.handler = handler;
        this.status = status;
        this.trailers = trailers;
    }

    @Override
    public void run() {
        ((CallListener) handler.first).onClose(status, trailers);
    }
}
