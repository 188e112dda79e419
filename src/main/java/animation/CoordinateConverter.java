package animation;

import android.view.View;

/**
 * Puts a view's animated properties back to their resting values.
 */
public class CoordinateConverter {

    public static void resetAnimation(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
        view.animate().setInterpolator(null).setStartDelay(0);
    }
}
