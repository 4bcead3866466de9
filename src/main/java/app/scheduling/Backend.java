/*
 * An empty interface for the scheduler's backend, declaring no methods.
 */
package app.scheduling;

public interface Backend {}
