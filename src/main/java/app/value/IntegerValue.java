/*
 * Holds integer keyframes and builds an animation that blends between them according to progress.
 */
package app.value;

import app.animation.ShapeAnimation;

import java.util.List;

public class IntegerValue {
    public final List<Integer> keyframes;

    public IntegerValue(List<Integer> keyframes) {
        this.keyframes = keyframes;
    }

    /** Interpolates linearly between neighbouring keyframes. */
    public ShapeAnimation createAnimation() {
        return new ShapeAnimation(keyframes) {
            @Override
            public Object getValue(float progress) {
                // Maps progress 0..1 onto keyframe indices. With three keyframes, progress 0.75
                // gives position 1.5 and index 1, halfway from the second keyframe to the third.
                float position = progress * (keyframes.size() - 1);
                int index = (int) position;
                // At progress 1 the index is the last one, which has no following keyframe to
                // blend toward.
                if (index == keyframes.size() - 1) {
                    return keyframes.get(index);
                }
                int from = (Integer) keyframes.get(index);
                // Keyframes 10 and 20 at fraction 0.5 give 15, rounded to an integer.
                return Math.round(from + ((Integer) keyframes.get(index + 1) - from) * (position - index));
            }
        };
    }
}
