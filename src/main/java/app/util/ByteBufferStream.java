/*
 * Advances the wrapped buffer's own position as it reads, so the caller's buffer is used up.
 */
package app.util;

import java.io.InputStream;
import java.nio.ByteBuffer;

/** Reads a ByteBuffer from its position on. */
public class ByteBufferStream extends InputStream {
    private final ByteBuffer buffer;

    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        // Masks to 0..255 so a 0xFF byte is not mistaken for end of stream.
        return buffer.hasRemaining() ? buffer.get() & 0xff : -1;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Copies at most what remains, so with 3 bytes left a length of 8 returns 3.
        length = Math.min(length, buffer.remaining());
        buffer.get(bytes, offset, length);
        return length;
    }
}
