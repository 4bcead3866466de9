/*
 * Records creation time plus a delay. Comparing by subtraction keeps isExpired correct even if
 * nanoTime wraps around.
 */
package app.rpc;

public class Deadline {
    private final long deadlineNanos;

    public Deadline(long delayNanos) {
        deadlineNanos = System.nanoTime() + delayNanos;
    }

    public boolean isExpired() {
        return System.nanoTime() - deadlineNanos >= 0;
    }
}
