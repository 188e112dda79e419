package animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Fade in animation factory using ObjectAnimator.
 *
 * @param startAlpha Initial alpha value for the view (default is 0f).
 */
class FadeInAnimator(
    private val startAlpha: Float = 0f
) : AnimatorFactory {
    /**
     * Returns one animator that takes alpha linearly from startAlpha to fully opaque over 300 ms.
     */
    override fun createAnimators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
                duration = ANIM_DURATION
                interpolator = LinearInterpolator()
            }
        )
    }

    companion object {
        private const val ANIM_DURATION = 300L
    }
}
