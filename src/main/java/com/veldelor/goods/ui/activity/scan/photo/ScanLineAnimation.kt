package com.veldelor.goods.ui.activity.scan.photo

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

internal class ScanLineAnimation(
    private val view: ImageView,
    private val margin: Float,
    private val animationHeight: Int,
) : Animation() {

    // Slides the scan line down, fading in over the first fifth and out over the last fifth.
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime <= 0.2) {
            view.alpha = (interpolatedTime / 0.2).toFloat()
        }
        // With a 45px margin, a height of 1800 and a 10px line, y runs from 22.5 to 1767.5.
        val y = margin / 2 + (animationHeight.toFloat() - view.height.toFloat() - margin) * interpolatedTime
        view.translationY = y
        // Between 0.2 and 0.8 the alpha is left alone, so it stays at 1.
        if (interpolatedTime >= 0.8) {
            view.alpha = ((1 - interpolatedTime) / 0.2).toFloat()
        }
    }
}
