package app.completable;

import app.disposable.Disposable;

public interface CompletableObserver {
    void forwardEvent(Disposable disposable);

    void onError(Throwable error);

    void onComplete();
}
