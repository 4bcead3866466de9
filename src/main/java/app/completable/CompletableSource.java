/*
 * Something a CompletableObserver subscribes to in order to learn of completion or error.
 */
package app.completable;

public interface CompletableSource {
    void subscribe(CompletableObserver observer);
}
