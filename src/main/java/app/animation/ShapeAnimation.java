package app.animation;

import java.util.List;

/** A keyframe animation; keyframes are evenly spaced over progress 0 to 1. */
public class ShapeAnimation {
    public final List keyframes;

    public ShapeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }

    /** The keyframe that progress has reached (held until the next one). */
    public Object getValue(float progress) {
        // Truncates: with 3 keyframes, progress 0.49 gives index 0 and 0.5 gives index 1. Only
        // progress 0 to 1 stays in range.
        return keyframes.get((int) (progress * (keyframes.size() - 1)));
    }
}
