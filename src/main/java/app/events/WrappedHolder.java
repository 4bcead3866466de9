package app.events;

import app.completable.CompletableObserver;
import app.core.TaggedHandler;
import app.disposable.Disposable;

/** Observes the resumed source: subscription and completion go to the handler, an error straight downstream. */
public class WrappedHolder implements CompletableObserver {
    private final TaggedHandler handler;

    public WrappedHolder(TaggedHandler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        handler.onSubscribe(disposable);
    }

    /**
     * handler.first must be a CompletableObserver. Errors bypass the handler, so its own onError
     * is never called from here.
     */
    @Override
    public void onError(Throwable error) {
        ((CompletableObserver) handler.first).onError(error);
    }

    @Override
    public void onComplete() {
        handler.onComplete();
    }
}
