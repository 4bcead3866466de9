/*
 * Wraps a bitmap as an engine resource, and instances are created only through obtain.
 */
package app.core;

import android.graphics.Bitmap;

import app.engine.Resource;
import app.pool.BitmapPool;
import app.util.Preconditions;

public class BitmapResource implements Resource<Bitmap> {
    private final Bitmap bitmap;

    private BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Null for a null bitmap. */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool pool) {
        // A null pool throws NullPointerException here, even when the bitmap is null.
        Preconditions.checkNotNull(pool, "BitmapPool must not be null");
        return bitmap == null ? null : new BitmapResource(bitmap);
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
