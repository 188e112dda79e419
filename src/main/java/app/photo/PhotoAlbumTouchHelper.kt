/*
 * Resizes a TouchLinearLayout with vertical drags, keeping the height between minHeight and
 * maxHeight, and reports the result to a TouchUpListener on release. Drags reach handleTouchEvent
 * from the RecyclerView's touch listener, and handleTouchEvent is public. The helper also hands
 * itself to the layout through setPhotoAlbumTouchManger. While folded, every list touch resizes;
 * while unfolded, only a downward pull with the list at its top does. Both paths share downY,
 * originalHeight and targetHeight.
 */
package app.photo

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldelor.goods.ui.activity.scan.adapter.TouchLinearLayout

class PhotoAlbumTouchHelper(private var recyclerView: RecyclerView?, private var touchLayout: TouchLinearLayout?, private var photoAlbumUnfolded: Boolean) {
    /**
     * Set once an unfolded pull is handed to the resize logic, so release reports a height only
     * for gestures that resized.
     */
    private var pulling = false
    /**
     * 0 means no gesture is in progress; the first event then seen becomes the start point, even
     * when it is not ACTION_DOWN.
     */
    private var downY = 0f
    private var deltaY = 0f
    private var targetHeight = 0
    private var originalHeight = 0f
    /**
     * Areas where handleTouchEvent ignores touches; each touch is tested as a zero-size RectF at
     * the event point.
     */
    private val childRects: ArrayList<RectF> = ArrayList()
    private var touchRect = RectF()
    /**
     * These are defaults until setTouchConfig replaces them. The folded height is applied from
     * minHeight inside a posted runnable, so a setTouchConfig call made before that runnable runs
     * still takes effect.
     */
    private var minHeight = 127
    private var maxHeight = 980
    private var touchUpListener: TouchUpListener? = null

    fun setTouchConfig(minHeight: Int, maxHeight: Int, l: TouchUpListener?) {
        this.maxHeight = maxHeight
        this.minHeight = minHeight
        touchUpListener = l
    }

    // 是否开启触摸
    private var enabled = true

    // RecyclerView是否滑动过
    private var scrollAtTop = false

    /**
     * Without this, an unfolded list would ignore pulls until onScrolled first runs.
     */
    init {
        initListeners()

        // 第一进入 RecyclerView 默认是 滚动过
        scrollAtTop = true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initListeners() {

        // 在滑动情况下 设置 滑动布局的高度
        if (!photoAlbumUnfolded) {
            touchLayout?.post {
                touchLayout?.layoutParams?.height = minHeight
            }
        }
        touchLayout?.setPhotoAlbumTouchManger(this)

        // 监听 RecyclerView 是否滑动 过
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollDistance = recyclerView.computeVerticalScrollOffset()
                scrollAtTop = scrollDistance <= 0
                if (dy < 0) {
                    // 如果当前RecyclerView垂直滚动的距离大于0说明它未滚动到顶部
                    scrollAtTop = recyclerView.computeVerticalScrollOffset() <= 0
                }
            }
        })
        recyclerView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }

                // When folded, the whole list surface acts as a drag handle and the touch is
                // consumed, so the list itself does not scroll.
                if (!photoAlbumUnfolded) {
                    handleTouchEvent(event)
                    return true
                }

                val y = event.y
                if (downY == 0f) {
                    downY = y
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The baseline is captured here because on this path handleTouchEvent only
                        // ever receives MOVE events, never the DOWN.
                        originalHeight = touchLayout!!.layoutParams.height.toFloat()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (scrollAtTop) {
                            // Example: downY 300 and y 360 give +60 here; handleTouchEvent flips
                            // this to -60, so a layout of 800 shrinks to 740.
                            val deltaY = (y - downY).toDouble()
                            // 当前在最顶部 且  下拉
                            if (deltaY > 0) {
                                pulling = true
                                handleTouchEvent(event)
                                return true
                            }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        downY = 0f
                        if (pulling) {
                            // The offset is the start height minus the final height, so a positive
                            // value means the layout shrank; going from 800 to 740 reports 60 and
                            // 740.
                            notifyTouchUp(originalHeight - targetHeight, targetHeight)
                        }
                        pulling = false
                    }
                    else -> {
                    }
                }

                return false
            }
        })
    }

    fun saveOriginalHeight() {
        originalHeight = touchLayout!!.layoutParams.height.toFloat()
    }

    fun handleTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        touchRect.set(event.x, event.y, event.x, event.y)
        if (!enabled || isInChildRect(touchRect)) {
            // Returning false leaves the event unhandled, so touches inside a registered child
            // area never resize. isInChildRect returns false when no rects are stored.
            return false
        }
        val y = event.y
        if (downY == 0f) {
            downY = y
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = y
                originalHeight = touchLayout!!.layoutParams.height.toFloat()
            }
            MotionEvent.ACTION_MOVE -> {
                // 按手指位移调整布局高度，并限制在最小和最大高度之间
                deltaY = y - downY
                // Sign flip: moving up grows the layout. Example: downY 500, y 440 gives -60, then
                // +60, so the starting height 400 becomes 460.
                deltaY = if (deltaY < 0) Math.abs(deltaY) else (0 - deltaY)
                targetHeight = (originalHeight + deltaY).toInt()
                // Clamping example: with minHeight 127 and maxHeight 980, a raw target of 1000
                // becomes 980 and one of 100 becomes 127.
                if (targetHeight > maxHeight) {
                    targetHeight = maxHeight
                } else if (targetHeight < minHeight) {
                    targetHeight = minHeight
                }
                touchLayout!!.layoutParams.height = targetHeight
                touchLayout!!.requestLayout()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                notifyTouchUp(originalHeight - targetHeight, targetHeight)
            }
            else -> {
                return false
            }
        }
        return true
    }


    private fun isInChildRect(downRectF: RectF): Boolean {
        var inChildRect = false
        var i = 0
        val len = childRects.size
        while (i < len) {
            if (childRects[i].contains(downRectF)) {
                inChildRect = true
            }
            i++
        }
        return inChildRect
    }

    /**
     * A rect whose toString matches a stored one is skipped, so the same bounds are not added
     * twice, even as different RectF objects.
     */
    fun addChildRect(childRect: RectF) {
        if (childRects.isEmpty()) {
            childRects.add(childRect)
        } else {
            var isAdd = true
            var i = 0
            val len = childRects.size
            while (i < len) {
                if (childRects[i].toString() == childRect.toString()) {
                    isAdd = false
                }
                i++
            }
            if (isAdd) {
                childRects.add(childRect)
            }
        }
    }

    /**
     * Clears downY first so the next event starts a new gesture, then calls the listener only if
     * one is set.
     */
    fun notifyTouchUp(offsetHeight: Float, realHeight : Int) {
        downY = 0f
        if (touchUpListener != null) {
            touchUpListener!!.onTouchUp(offsetHeight, realHeight)
        }
    }

    fun removeChildRect(childRect: RectF) {
        childRects.remove(childRect)
    }

    fun setPhotoAlbumUnfolded(photoAlbumUnfolded: Boolean) {
        this.photoAlbumUnfolded = photoAlbumUnfolded
    }
}
