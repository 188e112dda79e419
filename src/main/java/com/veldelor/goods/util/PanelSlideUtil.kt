/*
 * Slides a panel down by its own height over 300 ms. When the animation ends, the callback runs
 * and the activity is finished with no exit transition.
 */
package com.veldelor.goods.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import anim.AnimatorStateListener
import com.veldelor.goods.app.ActivityStack

object PanelSlideUtil {
    fun slideOutPanel(
        fl_filter_right: View,
        activity: AppCompatActivity,
        callback: Callback?
    ) {
        // Moves translationY from 0 to the view's current height, so a view that has not been laid
        // out yet (height 0) does not move.
        val animator = ObjectAnimator.ofFloat(
            fl_filter_right, "translationY", 0f,
            fl_filter_right.height.toFloat()
        )
        animator.setDuration(300)
        animator.addListener(PanelSlideEndListener(callback, activity))
        animator.start()
    }

    internal class PanelSlideEndListener(
        var callback: Callback?,
        private val activity: AppCompatActivity
    ) :
        AnimatorStateListener() {
        override fun onAnimationEnd(animation: Animator) {
            // The callback runs before the activity is finished.
            callback?.onComplete()
            ActivityStack.getInstance().finishActivity(activity)
            // Passing 0,0 removes the exit animation so that only the slide is seen.
            activity.overridePendingTransition(0,0)
        }
    }

}
