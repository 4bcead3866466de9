/*
 * Forwards message producers to a transport listener, exposing only that one callback.
 */
package app.stream;

public class ListenerRelay {
    private final TransportListener listener;

    public ListenerRelay(TransportListener listener) {
        this.listener = listener;
    }

    public void messagesAvailable(MessageProducer producer) {
        listener.messagesAvailable(producer);
    }
}
