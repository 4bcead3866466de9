/*
 * Callbacks from a client stream: available messages, readiness, headers, and closing with status,
 * progress and trailers.
 */
package app.stream;

import app.rpc.Metadata;
import app.rpc.Status;

public interface ClientStreamListener {
    void messagesAvailable(MessageProducer producer);

    void onReady();

    void handleHeaders(Metadata headers);

    void closeWithStatus(Status status, RpcProgress progress, Metadata trailers);
}
