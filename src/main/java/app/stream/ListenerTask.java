/*
 * A runnable that chooses between header delivery and message delivery by the payload's runtime
 * type.
 */
package app.stream;

import app.core.TaggedHandler;
import app.rpc.CallListener;
import app.rpc.Metadata;

import java.io.InputStream;

/** Delivers headers, or each message of a producer, to the handler's call listener. */
public class ListenerTask implements Runnable {
    private final TaggedHandler handler;
    private final Object payload;

    public ListenerTask(TaggedHandler handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public void run() {
        CallListener listener = (CallListener) handler.first;
        // Metadata means headers. Any other payload is cast to MessageProducer, so an unexpected
        // type throws ClassCastException.
        if (payload instanceof Metadata) {
            listener.onHeaders((Metadata) payload);
            return;
        }
        MessageProducer producer = (MessageProducer) payload;
        InputStream message;
        // Drains the producer until next returns null. A producer from MessageDeframer yields one
        // message and then null.
        while ((message = producer.next()) != null) {
            listener.onMessage(message);
        }
    }
}
