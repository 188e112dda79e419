/*
 * Shows a guide overlay that inflates its layout into itself, centred in a vertical LinearLayout,
 * and starts a breathing-circle animation as soon as it is constructed. A touch anywhere on it
 * hides the view, records through the preview manager's image loader that the guide has been seen,
 * and stops the animation.
 */
package com.veldelor.imagerpreview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import preview.AppPreviewManager
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * desc : 商品详情图片引导view，触摸后隐藏
 */
class ProductDetailPhotoGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var breathCircleView: BreathCircleView? = null

    init {
        initView(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(LayoutRes.product_preview_photo_guide_layout, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Stays null if the inflated layout has no view with this id, so the safe calls below then
        // do nothing.
        breathCircleView = view.findViewById(ResourceIds.breathView)
        breathCircleView?.start()

        this.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                this@ProductDetailPhotoGuideView.visibility = GONE
                // If the manager or its image loader is null, the status is not saved, but the
                // view is still hidden.
                AppPreviewManager.getInstance()?.getImageLoader()?.saveProductDetailPhotoStatus(true)
                breathCircleView?.stop()
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the guide is hidden.
                return false
            }
        })
    }
}
