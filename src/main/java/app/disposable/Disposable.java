/*
 * A marker type with no methods, handed to observers in onSubscribe.
 */
package app.disposable;

public interface Disposable {}
