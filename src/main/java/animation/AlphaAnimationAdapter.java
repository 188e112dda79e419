/*
 * Supplies BaseAnimationAdapter with one animator that fades a bound item's alpha from a start
 * value up to 1.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 透明渐入效果的Adapter
 */
public class AlphaAnimationAdapter extends BaseAnimationAdapter {
    private final float startAlpha;

    /**
     * With no start value given, items fade in from alpha 0, which is fully transparent.
     */
    public AlphaAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, 0);
    }

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter, float startAlpha) {
        super(adapter);
        this.startAlpha = startAlpha;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1)};
    }
}
