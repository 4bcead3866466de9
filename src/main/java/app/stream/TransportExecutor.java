/*
 * Runs a given task on the transport's own thread.
 */
package app.stream;

public interface TransportExecutor {
    void runOnTransportThread(Runnable task);
}
