/*
 * Rewinds a buffer to position zero and returns it, passing null through.
 */
package app.util;

import java.nio.ByteBuffer;

public final class Buffers {
    public static ByteBuffer rewind(ByteBuffer buffer) {
        return buffer == null ? null : buffer.rewind();
    }
}
