/*
 * Pairs a shape's keyframes with integer opacity keyframes, both stored as given.
 */
package app.shape;

import app.common.ShapeKeyframes;
import app.value.IntegerValue;

public class Mask {
    public final ShapeKeyframes shape;
    public final IntegerValue opacity;

    public Mask(ShapeKeyframes shape, IntegerValue opacity) {
        this.shape = shape;
        this.opacity = opacity;
    }
}
