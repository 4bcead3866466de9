package app.transport;

public class ReadableBuffer {
    private byte[] bytes;

    public ReadableBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Takes all remaining bytes, leaving the buffer empty. */
    public byte[] readAll() {
        byte[] all = bytes;
        bytes = new byte[0];
        return all;
    }

    public void close() {
        // Drops unread bytes, so a later readAll returns an empty array.
        bytes = new byte[0];
    }
}
