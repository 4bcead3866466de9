/*
 * Wraps a string-keyed map, and its text form is the map's own toString.
 */
package app.rpc;

import java.util.Map;

public class Attributes {
    private final Map<String, ?> data;

    public Attributes(Map<String, ?> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
