package app.errors;

/** Holds several errors, as suppressed exceptions in the given order. */
public class CompositeException extends RuntimeException {
    public CompositeException(Throwable... errors) {
        // The message gives only the count, for example "2 exceptions occurred". The details are
        // suppressed.
        super(errors.length + " exceptions occurred");
        for (Throwable error : errors) {
            addSuppressed(error);
        }
    }
}
