/*
 * A public HashMap keyed by string that any caller can fill and read.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public class RequestRegistry {
    public final Map<String, Object> pending = new HashMap<>();
}
