package app.trace;

/** A tracer that records nothing. */
public final class Tracer {
    /**
     * A shared instance; every method is static and does nothing.
     */
    public static final Tracer instance = new Tracer();

    public static void startTask() {}

    public static void linkIn() {}

    public static void linkOut() {}
}
