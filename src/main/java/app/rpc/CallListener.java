/*
 * Callbacks a call receives: headers, each message stream, readiness, and the final status with
 * trailers.
 */
package app.rpc;

import java.io.InputStream;

public interface CallListener {
    void onHeaders(Metadata headers);

    void onMessage(InputStream message);

    void onReady();

    void onClose(Status status, Metadata trailers);
}
