package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The held disposable is this AtomicReference's value, so get and compareAndSet work on it
 * directly.
 */
public class SequentialDisposable extends AtomicReference<Disposable> implements Disposable {
    /** Swaps in the next disposable without disposing the previous one. */
    public void replace(Disposable next) {
        set(next);
    }
}
