/*
 * Holds the keyframe list of an animated shape as given.
 */
package app.common;

import java.util.List;

public class ShapeKeyframes {
    public final List keyframes;

    public ShapeKeyframes(List keyframes) {
        this.keyframes = keyframes;
    }
}
