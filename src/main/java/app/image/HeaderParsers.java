package app.image;

import app.pool.ArrayPool;
import app.util.Buffers;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Asks parsers in order, each from the start of the data, for the first known answer. */
public final class HeaderParsers {
    /** The stream must be marked at its start. */
    public static int getOrientation(List parsers, InputStream stream, ArrayPool pool) throws IOException {
        for (Object parser : parsers) {
            // A parser may read ahead, so the stream goes back to its mark before every attempt.
            stream.reset();
            // -1 means unknown. The first other value wins, so list order sets priority.
            int orientation = ((ImageHeaderParser) parser).getOrientation(stream, pool);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /** The stream must be marked at its start. */
    public static ImageType getType(List parsers, InputStream stream, ArrayPool pool) throws IOException {
        for (Object parser : parsers) {
            // reset throws if an earlier parser read past the mark limit of a BufferedImageStream.
            stream.reset();
            ImageType type = ((ImageHeaderParser) parser).getType(stream);
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * A null buffer gives UNKNOWN; otherwise each parser gets it rewound to position 0.
     */
    public static ImageType getType(List parsers, ByteBuffer buffer) throws IOException {
        if (buffer != null) {
            for (Object parser : parsers) {
                ImageType type = ((ImageHeaderParser) parser).getType(Buffers.rewind(buffer));
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            }
        }
        return ImageType.UNKNOWN;
    }
}
