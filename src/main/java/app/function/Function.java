/*
 * A one-argument mapping whose apply may throw any checked exception.
 */
package app.function;

public interface Function<T, R> {
    R apply(T value) throws Exception;
}
