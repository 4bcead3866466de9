/*
 * Callbacks for a completable's subscription, its error and its completion.
 */
package app.completable;

import app.disposable.Disposable;

public interface CompletableObserver {
    void onSubscribe(Disposable disposable);

    void onError(Throwable error);

    void onComplete();
}
