package app.completable;

public interface Completable extends CompletableSource {}
