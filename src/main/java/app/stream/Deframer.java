/*
 * Operations on a deframer: feeding data, setting limits and a decompressor, cancelling, and
 * closing.
 */
package app.stream;

import app.rpc.Decompressor;
import app.transport.ReadableBuffer;

public interface Deframer {
    void close();

    void setMaxMessageSize(int value);

    void onCancelRequest();

    void onCancel();

    void setDecompressor(Decompressor decompressor);

    void deframe(ReadableBuffer data);
}
