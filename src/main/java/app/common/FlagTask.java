package app.common;

import app.core.TaggedHandler;
import app.stream.TransportListener;

/** Passes a deframer's close (true if a message was left partial) to the transport listener. */
public class FlagTask implements Runnable {
    private final TaggedHandler handler;
    private final boolean flag;

    public FlagTask(TaggedHandler handler, boolean flag, int kind) {
        this.handler = handler;
        this.flag = flag;
    }

    /**
     * handler.first must be a TransportListener, or run throws ClassCastException.
     */
    @Override
    public void run() {
        ((TransportListener) handler.first).deframerClosed(flag);
    }
}
