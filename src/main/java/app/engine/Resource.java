/*
 * A value holder whose get returns the wrapped object, as BitmapResource does for a bitmap.
 */
package app.engine;

public interface Resource<T> {
    T get();
}
