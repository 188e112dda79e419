package animation2

import android.animation.Animator
import android.view.View

/**
 * Makes the animators that play on an item view when it appears.
 */
interface AnimatorFactory {
    fun createAnimators(view: View): Array<Animator>
}
