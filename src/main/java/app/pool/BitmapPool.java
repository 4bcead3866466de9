/*
 * An interface with no methods, which BitmapResource.obtain only checks for null.
 */
package app.pool;

public interface BitmapPool {}
