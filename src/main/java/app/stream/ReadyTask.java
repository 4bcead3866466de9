/*
 * A runnable that tells the handler's call listener the call is ready, on whatever thread runs it.
 */
package app.stream;

import app.core.TaggedHandler;
import app.rpc.CallListener;

public class ReadyTask implements Runnable {
    private final TaggedHandler handler;

    public ReadyTask(TaggedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ((CallListener) handler.first).onReady();
    }
}
