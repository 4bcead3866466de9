/*
 * Adapts a ReadableBuffer to Closeable, and closing empties the buffer so later reads get no
 * bytes.
 */
package app.stream;

import app.transport.ReadableBuffer;

import java.io.Closeable;

public class BufferCloser implements Closeable {
    private final ReadableBuffer buffer;

    public BufferCloser(ReadableBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void close() {
        buffer.close();
    }
}
