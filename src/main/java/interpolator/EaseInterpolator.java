package interpolator;

import android.view.animation.Interpolator;

/**
 * Ease-in-out: starts slow, speeds up in the middle and slows down again at the end.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
