/*
 * Callbacks from a deframer: message producers, closing, counts of bytes read, and errors.
 */
package app.stream;

public interface DeframerListener {
    void messagesAvailable(MessageProducer producer);

    void deframerClosed(boolean hasPartialMessage);

    void bytesRead(int count);

    void propagateError(Throwable error);
}
