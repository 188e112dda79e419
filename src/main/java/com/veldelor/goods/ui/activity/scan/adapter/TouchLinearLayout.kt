/*
 * A LinearLayout whose touch events can be routed through an optional PhotoAlbumTouchHelper.
 * Events the helper does not consume, or all events when no helper is set, fall through to the
 * normal LinearLayout handling.
 */
package com.veldelor.goods.ui.activity.scan.adapter

import app.photo.PhotoAlbumTouchHelper
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchLinearLayout : LinearLayout {
    private var touchManager: PhotoAlbumTouchHelper? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Passing null removes the helper, so every later event goes straight to the default handling.
     */
    fun setPhotoAlbumTouchManger(touchHelper: PhotoAlbumTouchHelper?) {
        this.touchManager = touchHelper
    }

    // The touch helper gets the first chance to consume the event
    public override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchManager != null && touchManager!!.handleTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
