package app.stream;

import app.rpc.Decompressor;
import app.transport.ReadableBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Turns frames (a flag byte, bit 0 meaning compressed, then a 4-byte big-endian length and the
 * message) into messages for the listener, one producer per message.
 */
public class MessageDeframer {
    /**
     * Must be set before data arrives: deliver and close call it without a null check.
     */
    public DeframerListener listener;
    /**
     * Read at each frame header, so a change applies from the next frame checked.
     */
    public int maxMessageSize;
    /** Once set, no message is delivered any more. */
    public volatile boolean closeRequested;
    private Decompressor decompressor;
    /**
     * Bytes received but not yet delivered; it always starts at the next frame's flag byte.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean closed;

    public MessageDeframer(int maxMessageSize) {
        this.maxMessageSize = maxMessageSize;
    }

    public void setDecompressor(Decompressor decompressor) {
        this.decompressor = decompressor;
    }

    public void deframe(ReadableBuffer data) {
        if (closed) {
            // After close, incoming data is dropped and its buffer emptied.
            data.close();
            return;
        }
        pending.writeBytes(data.readAll());
        deliver();
    }

    /** No more data comes: delivers what is complete, then closes. */
    public void closeWhenComplete() {
        // Delivers first so that complete frames are not counted as partial by close.
        deliver();
        close();
    }

    /** Tells the listener, once, whether a partial message was left. */
    public void close() {
        if (!closed) {
            closed = true;
            listener.deframerClosed(pending.size() > 0);
        }
    }

    private void deliver() {
        try {
            // 5 is the header size. For example, header 00 00 00 00 03 and three more bytes make
            // one 3-byte message.
            while (!closeRequested && !closed && pending.size() >= 5) {
                byte[] bytes = pending.toByteArray();
                int length = ByteBuffer.wrap(bytes, 1, 4).getInt();
                // Lengths of 2^31 or more read as negative and are rejected along with oversized
                // ones.
                if (length < 0 || length > maxMessageSize) {
                    throw new IOException("Message of " + length + " bytes exceeds the maximum of " + maxMessageSize);
                }
                if (bytes.length < 5 + length) {
                    // The header is here but the body is not; pending stays as is until more data
                    // comes.
                    return;
                }
                // Keeps only the bytes after this frame, which may already start the next one.
                pending.reset();
                pending.write(bytes, 5 + length, bytes.length - 5 - length);
                // toByteArray copied the bytes, so resetting pending does not affect this message.
                InputStream message = new ByteArrayInputStream(bytes, 5, length);
                if ((bytes[0] & 1) != 0) {
                    if (decompressor == null) {
                        throw new IOException("Compressed message without a decompressor");
                    }
                    message = decompressor.decompress(message);
                }
                // Counts the header too: 8 for a 3-byte message.
                listener.bytesRead(5 + length);
                // The producer yields this one message, then null.
                listener.messagesAvailable(new ArrayDeque<>(List.of(message))::poll);
            }
        } catch (IOException e) {
            // The frame in error ends the deframer. Bytes still pending make close report a
            // partial message.
            listener.propagateError(e);
            close();
        }
    }
}
