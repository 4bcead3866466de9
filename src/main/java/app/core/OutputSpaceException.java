package app.core;

import java.io.IOException;

/**
 * Thrown if the flat byte array runs out of space while the coded output stream is writing to it.
 */
public final class OutputSpaceException extends IOException {
    public OutputSpaceException(IndexOutOfBoundsException cause) {
        super(
            "CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    /**
     * The given message follows the fixed text and ": ".
     */
    public OutputSpaceException(String excMessage, IndexOutOfBoundsException e, int i) {
        // every variant uses the same message
        super(
                "CodedOutputStream was writing to a flat byte array and ran out of space.: "
                        .concat(excMessage), e);
    }

    /**
     * For example, ("write failed", 3, e) gives "write failed, status code: 3".
     */
    public OutputSpaceException(String str, int statusCode, IOException e) {
        super(str + ", status code: " + statusCode, e);
    }

    public OutputSpaceException(String message) {
        super(message);
    }
}
