/*
 * Supplies an object on demand, as ContextModule does with its context.
 */
package app.inject;

public interface Provider {
    Object get();
}
