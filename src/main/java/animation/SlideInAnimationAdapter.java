/*
 * Slides each animated item up by animating translationY from the view's measured height to 0; a
 * view that has not been measured reports 0 and does not move.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 由底部浮现的效果的Adapter
 */
public class SlideInAnimationAdapter extends BaseAnimationAdapter {
    public SlideInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
    }
}
