/*
 * Builds text of the form Name{a=1, b=2} from a class name and the fields added to it.
 */
package app.common;

public class ToStringHelper {
    private final StringBuilder text;
    /**
     * Becomes a comma after the first add, so only the fields after the first one get a separator.
     */
    private String separator = "";

    public ToStringHelper(String className) {
        text = new StringBuilder(className).append('{');
    }

    public void add(Object value, String name) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
