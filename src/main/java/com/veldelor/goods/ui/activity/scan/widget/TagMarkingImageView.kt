/*
 * Shows an image with a tag icon placed over each marked region and reports which region the user
 * taps. setMarkingList copies percentage coordinates into MarkingItemData items. layoutItems maps
 * those items onto the view bounds, shifted left by startX, and setDragTheRegion derives edge and
 * corner rectangles around each box. A list that arrives before the view has a height is stored
 * and replayed from onLayout. onDraw centers the icon in each box, while a touch records its down
 * point and, on release, handleTagClick passes the box containing that point to the listener.
 */
package com.veldelor.goods.ui.activity.scan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.veldelor.goods.R
import com.veldelor.goods.bean.MarkingItemData
import com.veldelor.goods.bean.RectangularCoordinatesData
import com.veldelor.goods.util.AndroidUtil
import listener.OnScanTagClickListener

/**
 * 一个带有标记功能的图片预览View
 */
class TagMarkingImageView : AppCompatImageView, Handler.Callback {
    private var boxPaint: Paint? = null
    private var sidePaint: Paint? = null
    private var dragPaint: Paint? = null
    private var borderPaint: Paint? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Bound to the main looper with this view as its callback, so messages reach handleMessage on
     * the UI thread.
     */
    private var handler: Handler? = null
    /**
     * Horizontal pixel offset subtracted from every box's left and right edges. It is read only
     * when layoutItems runs.
     */
    private var startX = 0
    private var tagIcon //标签吊牌的icon
            : Bitmap? = null
    private var listener: OnScanTagClickListener? = null
    /**
     * Set when setMarkingList is called before layout. onLayout then replays markingList once and
     * clears the flag.
     */
    private var needFixLayout = false
    private var markingList: List<RectangularCoordinatesData>? = null
    private var boxStrokeWidth = 5f
    private var dragStrokeWidth = 30f
    private var cornerLength = 80f
    private var borderWidth = 10f
    private var boxColor = Color.parseColor("#EA0000")
    private var borderColor = Color.parseColor("#5DA9FF")
    private val bounds = RectF()
    private var tagIconW = 40
    private var tagIconH = 40
    /**
     * Zero-size rectangle at the ACTION_DOWN point, reused as the tap location on ACTION_UP.
     */
    private val rectF = RectF()
    /**
     * Laid-out items in list order. Drawing, hit testing and removal all read from this list.
     */
    private val itemDataList = ArrayList<MarkingItemData>()

    constructor(context: Context?) : super(context!!) {
        initAttributes(this.context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    /**
     * Every item is checked and a later match overwrites an earlier one, so when boxes overlap the
     * last one in the list wins. Because touchRect has zero size, the test amounts to the down
     * point lying inside boxRectF. Nothing is reported when there is no match or no listener.
     */
    private fun handleTagClick(touchRect: RectF) {
        var clickTagsItem: MarkingItemData? = null
        for (data in itemDataList) {
            if (data.boxRectF.contains(touchRect)) {
                clickTagsItem = data
            }
        }
        if (clickTagsItem != null) {
            if (listener != null) {
                listener!!.onScanTageClick(clickTagsItem)
            }
        }
    }

    /**
     * The styleable values are read by raw index: 0 box color, 1 box stroke, 2 border color, 3
     * corner length, 4 border width and 6 drag stroke width. Each falls back to the field's
     * current default. The typed array is recycled once all reads are done.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        handler = Handler(Looper.getMainLooper(), this)
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BoundingBoxImageView
        )
        dragStrokeWidth = typedArray.getDimension(6, dragStrokeWidth)
        tagIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_scan_pictureize_scan_tag)
        tagIconW = AndroidUtil.dpToPxInt(context, 40)
        tagIconH = AndroidUtil.dpToPxInt(context, 40)
        // The decoded icon is replaced by a 40dp square copy, and onDraw centers it using tagIconW
        // and tagIconH.
        tagIcon = Bitmap.createScaledBitmap(tagIcon!!, tagIconW, tagIconH, true)

        //候选框画笔属性的获取
        boxStrokeWidth = typedArray.getDimension(1, boxStrokeWidth)
        boxColor = typedArray.getColor(0, boxColor)
        cornerLength = typedArray.getDimension(3, cornerLength)
        borderWidth = typedArray.getDimension(4, borderWidth)
        borderColor = typedArray.getColor(2, borderColor)
        typedArray.recycle()

        //画笔初始化
        boxPaint = Paint().apply {
            color = boxColor
            style = Paint.Style.STROKE
            strokeWidth = boxStrokeWidth
        }
        borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }
        dragPaint = Paint().apply {
            color = Color.parseColor("#99345212")
            strokeWidth = dragStrokeWidth
        }
        sidePaint = Paint().apply {
            color = Color.parseColor("#99876534")
            strokeWidth = dragStrokeWidth
        }
    }

    /**
     * Each percentage is a fraction of the bounds size. For example, with bounds 1000 wide,
     * leftPercent 0.2 and startX 50, the left edge is 0 + 1000 × 0.2 − 50 = 150. Each item gets a
     * fresh boxRectF, and its hit rectangles are then rebuilt from it.
     */
    private fun layoutItems(items: List<MarkingItemData>) {
        if (items.isEmpty()) {
            return
        }
        for (i in items.indices) {
            val item = items[i]
            val imgW = bounds.right - bounds.left
            val imgH = bounds.bottom - bounds.top
            val rect = RectF()
            rect.top = bounds.top + imgH * item.topPercent
            rect.bottom = bounds.top + imgH * item.bottomPercent
            rect.left = bounds.left + imgW * item.leftPercent - startX
            rect.right = bounds.left + imgW * item.rightPercent - startX
            item.boxRectF = rect
            setDragTheRegion(item)
        }
    }

    /**
     * Every rectangle is a band of half-width dragStrokeWidth around the box lines. For a box from
     * 100 to 300 horizontally with len 30, dragRectF spans 130 to 270 inside the box, sideBoxRectF
     * spans 70 to 330, and leftRectF spans 70 to 130. Corner squares cover each vertex, and edge
     * bands run between the corners.
     */
    private fun setDragTheRegion(data: MarkingItemData) {
        val region = data.boxRectF
        val left = region.left
        val top = region.top
        val right = region.right
        val bottom = region.bottom
        val len = dragStrokeWidth
        data.dragRectF.set(left + len, top + len, right - len, bottom - len)
        data.sideBoxRectF.set(left - len, top - len, right + len, bottom + len)
        data.leftRectF.set(left - len, top + len, left + len, bottom - len)
        data.leftTopRectF.set(left - len, top - len, left + len, top + len)
        data.topRectF.set(left + len, top - len, right - len, top + len)
        data.rightTopRectF.set(right - len, top - len, right + len, top + len)
        data.rightRectF.set(right - len, top + len, right + len, bottom - len)
        data.rightBottomRectF.set(right - len, bottom - len, right + len, bottom + len)
        data.bottomRectF.set(left + len, bottom - len, right - len, bottom + len)
        data.leftBottomRectF.set(left - len, bottom - len, left + len, bottom + len)
    }

    /**
     * startX is reset after the redraw is posted. This matters only for the next layoutItems,
     * because an empty list draws nothing.
     */
    fun clearMarkings() {
        itemDataList.clear()
        postInvalidate()
        startX = 0
    }

    /**
     * The bounds start at the origin and match the given size, so the percentages in layoutItems
     * map onto the whole view.
     */
    fun setViewSize(
        imageViewWidth: Int,
        imageViewHeight: Int
    ) {
        viewWidth = imageViewWidth
        viewHeight = imageViewHeight
        bounds.top = 0f
        bounds.left = 0f
        bounds.bottom = imageViewHeight.toFloat()
        bounds.right = imageViewWidth.toFloat()
    }

    /**
     * Only what 1 with a RectF in obj is handled. Returning false reports the message as not
     * consumed.
     */
    override fun handleMessage(message: Message): Boolean {
        if (message.what == 1) {
            val obj = message.obj
            if (obj != null) {//点击事件在手机屏幕上的区域
                val touchRect = obj as RectF
                if (itemDataList.isNotEmpty()) {
                    var clickTagsItem: MarkingItemData? = null
                    for (data in itemDataList) {
                        val sRect = RectF()
                        val srcRect = data.boxRectF
                        sRect.left = srcRect.right
                        sRect.right = srcRect.right
                        sRect.top = srcRect.top
                        sRect.bottom = srcRect.top
                        if (sRect.contains(touchRect)) {
                            clickTagsItem = data
                        }
                    }
                    if (clickTagsItem != null) {
                        itemDataList.remove(clickTagsItem)
                        postInvalidate()
                    }
                }
            }
        }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending messages so that none are delivered to a detached view.
        handler!!.removeCallbacksAndMessages(null)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemDataList.isNotEmpty()) {
            for (i in itemDataList.indices) {
                val data = itemDataList[i]
                val rect = data.boxRectF
                // Each icon is centered in its box. For example, a box 200 wide with a 120 px icon
                // gives a margin of 40, so the icon is drawn at rect.left + 40. Both margins are
                // truncated to whole pixels.
                val margin_w = (rect.right - rect.left - tagIconW) / 2.0f
                val margin_h = ((rect.bottom - rect.top - tagIconH) / 2.0f).toInt()
                canvas.drawBitmap(
                    tagIcon!!, rect.left + margin_w.toInt(),
                    rect.top + margin_h, boxPaint
                )
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The bounds are refreshed from the real size on every layout, before any deferred
        // markings are mapped onto them.
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        viewHeight = height
        setViewSize(viewWidth, viewHeight)
        if (needFixLayout) {
            needFixLayout = false
            setMarkingList(markingList)
        }
    }

    /**
     * Every event is consumed by returning true. This keeps the view receiving the ACTION_UP that
     * follows an ACTION_DOWN. The up position itself is ignored, and the tap is tested at the down
     * point.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y

        when (action) {
            MotionEvent.ACTION_DOWN          //手指按下
            -> {
                rectF.top = y
                rectF.left = x
                rectF.bottom = y
                rectF.right = x
            }
            MotionEvent.ACTION_UP          //手指松开
            -> handleTagClick(rectF)
        }
        return true
    }

    //设置标记
    fun setMarkingList(markings: List<RectangularCoordinatesData>?) {
        // Before the first layout the height is 0, so the boxes cannot be placed yet. The list is
        // kept and the method returns without clearing the current items.
        if (viewHeight <= 0) {
            needFixLayout = true
            markingList = markings
            return
        }
        // Items are rebuilt from scratch, so repeated calls replace the markings rather than add
        // to them. A null list leaves the view empty and redrawn.
        itemDataList.clear()
        if (markings != null) {
            for (i in markings.indices) {
                val data = markings[i]
                val markingItem = MarkingItemData()
                markingItem.leftPercent = data.leftPercent
                markingItem.rightPercent = data.rightPercent
                markingItem.topPercent = data.topPercent
                markingItem.bottomPercent = data.bottomPercent
                markingItem.hmsScan = data.hmsScan
                markingItem.imgPath = data.imgPath
                markingItem.bitmap = data.bitmap
                markingItem.isScan = data.isScan
                markingItem.isPictureSelection = data.isPictureSelection
                itemDataList.add(markingItem)
            }
            layoutItems(itemDataList)
            postInvalidate()
        } else {
            postInvalidate()
        }
    }

    fun setOnScanTagClickCall(listener: OnScanTagClickListener?) {
        this.listener = listener
    }

    //设置偏移左边坐标
    fun setStartX(startX: Int) {
        this.startX = startX
    }
}
