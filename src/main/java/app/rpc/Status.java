/*
 * An immutable call outcome made of a code and an optional description, with one shared constant
 * for each of the three codes.
 */
package app.rpc;

public final class Status {
    public static final Status OK = new Status(StatusCode.OK, null);
    public static final Status CANCELLED = new Status(StatusCode.CANCELLED, null);
    public static final Status DEADLINE_EXCEEDED = new Status(StatusCode.DEADLINE_EXCEEDED, null);
    public final StatusCode code;
    public final String description;

    private Status(StatusCode code, String description) {
        this.code = code;
        this.description = description;
    }

    /** A copy with the addition on a new line after the description. */
    public Status augmentDescription(String addition) {
        // A null description is replaced rather than joined, so null plus "late" gives "late",
        // while "a" plus "b" gives "a\nb".
        return new Status(code, description == null ? addition : description + "\n" + addition);
    }
}
