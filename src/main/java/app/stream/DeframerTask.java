package app.stream;

import app.core.TaggedHandler;

/** Kind 0 closes the deframer once what it holds is delivered, kinds 1 and 2 close it at once. */
public class DeframerTask implements Runnable {
    private final TaggedHandler handler;
    private final int kind;

    public DeframerTask(TaggedHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        // handler.third must be the MessageDeframer. Every kind other than 0 closes it at once.
        MessageDeframer deframer = (MessageDeframer) handler.third;
        if (kind == 0) {
            deframer.closeWhenComplete();
        } else {
            deframer.close();
        }
    }
}
