/*
 * Shows a full-screen overlay guide holding one image, placed by a top margin the caller supplies,
 * and records in the cache that the guide was shown. Tapping anywhere on the overlay hides it.
 */
package com.veldelor.goods.live.livehome.livehome.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldelor.goods.R
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.util.DisplayUtils
import viewtools.ViewTracker

class ExplainerButtonGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?=null,
        defStyleAttr: Int=0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var guideImage: ImageView?=null
    private var topMargin = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the parent lets the root's layout attributes resolve, while false leaves
        // attaching it to the explicit addView call.
        val view = LayoutInflater.from(context).inflate(R.layout.view_explain_button_live_guide, this, false)
        addView(view)
        guideImage = view.findViewById(R.id.guideImage)
        // Tapping anywhere dismisses the guide
        setOnClickListener { hideOnClick(this, it) }
    }

    private fun hideOnClick(guideView: ExplainerButtonGuideView,view:View){
        // GONE stops the overlay from taking layout space or catching touches.
        guideView.visibility = GONE
    }

    fun setLiveIllustrate(topMargin: Int) {
        // topMargin is used as raw pixels, unlike the left inset, which passes through dpToPx;
        // nothing happens if the image was not found.
        this.topMargin = topMargin
        guideImage?.let {
            val layoutParams = it.layoutParams
            // This cast throws ClassCastException unless the image's parent gives it margin layout
            // params.
            layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(DisplayUtils.dpToPx(context,10), topMargin, 0, 0)
            ViewTracker.show(it)
            // Remember that the guide has been shown
            CacheDataManager.putValue("live_button_is_show","1")
        }
    }
}
