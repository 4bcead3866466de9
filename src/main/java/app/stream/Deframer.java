package app.stream;

import app.rpc.Decompressor;
import app.transport.ReadableBuffer;

public interface Deframer {
    void close();

    void setIndex(int value);

    void onCancelRequest();

    void onCancel();

    void onPayload(Decompressor decompressor);

    void subscribeTo(ReadableBuffer actual);
}
