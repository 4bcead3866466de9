package app.stream;

import java.io.InputStream;

/**
 * Callers loop until null, as ListenerTask does.
 */
public interface MessageProducer {
    /** The next message, or null when there is none. */
    InputStream next();
}
