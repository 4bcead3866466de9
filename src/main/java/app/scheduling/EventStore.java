/*
 * An empty interface for the scheduler's event store, declaring no methods.
 */
package app.scheduling;

public interface EventStore {}
