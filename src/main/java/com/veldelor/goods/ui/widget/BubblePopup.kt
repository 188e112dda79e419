/*
 * Shows a bubble popup above a target view, with an arrow pointing at the target's center. The
 * constructor inflates the layout and sets up the window. showAt then waits for the target's
 * layout and measures the body. It clamps the left edge so the body keeps a right margin, widens
 * the window to the screen's right edge and shifts the arrow by the clamped distance. A dismissed
 * flag is cleared by showAt and set by hide or dismiss, so a dismissal that happens before the
 * posted step runs cancels the show.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldelor.goods.R
import com.veldelor.goods.util.AndroidUtil
import kotlin.math.min

class BubblePopup(
    private val context: Context,
    bubbleText: String,
    clickListener: View.OnClickListener?
) : PopupWindow(context) {

    private var clickListener: View.OnClickListener? = null
    private var arrowView: ImageView? = null
    private var bodyView: View? = null
    /**
     * Read inside the posted step of showAt; if it is true there, the popup was hidden after
     * showAt was called and is not shown.
     */
    private var dismissed = false

    init {
        initView(bubbleText, clickListener)
    }

    private fun initView(text: String, clickListener: View.OnClickListener?) {
        this.clickListener = clickListener

        val view = View.inflate(context, R.layout.popup_bubble, null)

        val bubbleText = view.findViewById<TextView>(R.id.bubbleText)!!
        bubbleText.text = text

        arrowView = view.findViewById<ImageView>(R.id.arrowView)
        bodyView = view.findViewById(R.id.bodyContainer)

        val rootLayout = view.findViewById<RelativeLayout>(R.id.ll_root)!!

        // Clicks anywhere on the root layout go to the listener passed to the constructor; a null
        // listener makes clicks do nothing.
        rootLayout.setOnClickListener { v: View ->
            clickListener?.onClick(
                v
            )
        }

        contentView = view
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = false
        this.isFocusable = false
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** 隐藏弹窗 */
    fun hide() {
        dismissed = true
        dismiss()
    }

    override fun dismiss() {
        dismissed = true
        super.dismiss()
    }

    /**
     * 显示在目标 view 上方
     * @param targetView 目标 view
     */
    fun showAt(targetView: View) {
        dismissed = false
        // Posted so it runs after the target's pending layout, when its size and screen position
        // are known.
        targetView.post {
            if (dismissed) return@post
            val dm = context.resources.displayMetrics
            val screenW = dm.widthPixels
            val arrowW = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 22f, dm
            ).toInt()
            val marginPx = AndroidUtil.dpToPxInt(context, 5)

            // 测量弹窗宽度
            bodyView?.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val popW = bodyView?.measuredWidth ?: 0

            val loc = IntArray(2)
            targetView.getLocationOnScreen(loc)
            val targetCenterX = loc[0] + targetView.width / 2
            val targetTopY = loc[1]

            // This is the left edge that puts the arrow's center on the target's center, with the
            // arrow at the body's left edge. Example: arrowW 66 and target center 1000 give idealX
            // 967. With screenW 1080, marginPx 15 and popW 300, popX is min(967, 765) = 765, the
            // window width is 315 and the arrow margin is 967 - 765 = 202.
            val idealX = targetCenterX - arrowW / 2

            // 右边界夹紧，保证总右边距
            val popX = min(idealX, screenW - marginPx - popW)

            // 窗口宽度调整为 screenW - popX
            setWidth(screenW - popX)

            // 箭头偏移：让箭头指向目标 view 中心
            arrowView?.let { arrow: ImageView ->
                val lp =
                    arrow.layoutParams as RelativeLayout.LayoutParams
                // The arrow moves right by exactly how far the body was pulled left, so it still
                // points at the target center; with no clamping this is 0. The cast requires the
                // arrow's parent to be a RelativeLayout.
                lp.marginStart = idealX - popX
                arrow.layoutParams = lp
            }

            // 重新测量 contentView
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // The height is taken after measuring at the final exact width, because a different
            // width can wrap the text onto a different number of lines.
            val popH = contentView.measuredHeight

            // 显示在目标上方
            val popY = targetTopY - popH + AndroidUtil.dpToPxInt(context, 2)
            // The bubble's bottom sits 2dp below the target's top edge (top - height + 2dp), so it
            // overlaps the target slightly; with no gravity, x and y are absolute screen pixels.
            showAtLocation(targetView, Gravity.NO_GRAVITY, popX, popY)
        }
    }
}
