/*
 * Lets header parsers mark, read ahead and reset a stream by keeping its bytes in a pooled array.
 * The bytes from pos up to count are the unread ones. fill refills the array either from index 0
 * or keeping the bytes from markPos onward. release hands the array back to the pool once reading
 * is done.
 */
package app.core;

import app.pool.ArrayPool;

import java.io.IOException;
import java.io.InputStream;

/** A buffered stream whose buffer comes from the pool; reset goes back to the mark while within markLimit. */
public class BufferedImageStream extends InputStream {
    public byte[] buffer;
    public int markLimit;
    private final InputStream in;
    private final ArrayPool pool;
    private int count;
    private int pos;
    private int markPos = -1;

    public BufferedImageStream(InputStream in, ArrayPool pool) {
        this.in = in;
        this.pool = pool;
        buffer = pool.get(64 * 1024);
    }

    @Override
    public synchronized int read() throws IOException {
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        return buffer[pos++] & 0xff;
    }

    @Override
    public synchronized int read(byte[] bytes, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        // Returns only what is already buffered, so with 10 bytes buffered a request for 100
        // returns 10.
        length = Math.min(length, count - pos);
        System.arraycopy(buffer, pos, bytes, offset, length);
        pos += length;
        return length;
    }

    // Keeps the marked bytes (moving or growing the buffer) unless more than markLimit were read.
    private int fill() throws IOException {
        // If there is no mark, or markLimit bytes have been read past it, the mark is dropped and
        // the buffer refills from 0. For example, markPos 100, limit 50 and pos 150 drop the mark.
        if (markPos < 0 || pos - markPos >= markLimit) {
            markPos = -1;
            pos = 0;
        } else if (pos == buffer.length) {
            if (markPos > 0) {
                System.arraycopy(buffer, markPos, buffer, 0, pos - markPos);
                pos -= markPos;
                markPos = 0;
            } else {
                // Asks the pool for twice the size, capped at markLimit, then returns the old
                // array to the pool.
                byte[] larger = pool.get(Math.min(buffer.length * 2, markLimit));
                System.arraycopy(buffer, 0, larger, 0, pos);
                pool.put(buffer);
                buffer = larger;
            }
        }
        count = pos;
        int read = in.read(buffer, pos, buffer.length - pos);
        if (read > 0) {
            count += read;
        }
        return read;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        markLimit = readLimit;
        markPos = pos;
    }

    @Override
    public synchronized void reset() {
        if (markPos < 0) {
            throw new IllegalStateException("Mark has been invalidated");
        }
        pos = markPos;
    }

    /** Gives the buffer back to the pool; the stream is not to be read afterwards. */
    public synchronized void release() {
        // The null check stops a second release from pooling the same array twice.
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }
}
