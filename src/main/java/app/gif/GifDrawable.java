/*
 * A drawable that draws nothing and ignores alpha and colour filters.
 */
package app.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    @Override
    public void draw(Canvas canvas) {}

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // Reported as possibly partly transparent rather than opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
