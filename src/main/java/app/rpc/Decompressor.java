/*
 * Wraps a compressed stream in one that yields the decompressed bytes, and may throw IOException.
 */
package app.rpc;

import java.io.IOException;
import java.io.InputStream;

public interface Decompressor {
    InputStream decompress(InputStream compressed) throws IOException;
}
