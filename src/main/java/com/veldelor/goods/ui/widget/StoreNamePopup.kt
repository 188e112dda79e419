/*
 * Shows a store name in a non-focusable popup that shakes from the moment it is built until it is
 * clicked. The font follows the name: a single line is larger and bold, and text with a newline is
 * smaller and regular. showAt waits for the target's layout, then centers the popup horizontally
 * on the target with its bottom edge at the target's vertical center. A dismissed flag is set by a
 * click or by dismiss and cleared by showAt, and it stops a pending show.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldelor.goods.R

class StoreNamePopup(
    private val context: Context,
    private var storeName: String,
    private val clickListener: View.OnClickListener?
) : PopupWindow(context) {

    private var storeNameView: TextView? = null
    /**
     * Assigned in initView during construction, so stopAnimation can be called any time after the
     * popup is built.
     */
    private lateinit var rootLayout: RelativeLayout

    private var dismissed = false

    init {
        initView()
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.popup_store_name, null)
        storeNameView = view.findViewById(R.id.storeNameView)
        updateTextStyle()
        storeNameView?.text = storeName

        rootLayout = view.findViewById<RelativeLayout>(R.id.ll_root)!!
        // A click stops the shake before forwarding and also marks the popup dismissed, so a click
        // that lands before showAt's posted step runs prevents the show.
        rootLayout.setOnClickListener {
            stopAnimation()
            clickListener?.onClick(it)
        }

        contentView = view
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = false
        this.isFocusable = false
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The shake starts right away, before the popup is shown.
        val shake: Animation = AnimationUtils.loadAnimation(context, R.anim.alert_shake)
        rootLayout.startAnimation(shake)
    }

    fun stopAnimation() {
        dismissed = true
        rootLayout.clearAnimation()
    }

    override fun dismiss() {
        dismissed = true
        super.dismiss()
    }

    /**
     * The text and style change in place, and this method does not move a popup that is already
     * shown. Example: "Store A" gets 14sp bold, while a name with a line break gets 10sp regular.
     */
    fun setStoreName(newName: String) {
        this.storeName = newName
        storeNameView?.text = storeName

        // 动态调整样式
        updateTextStyle()
    }

    /**
     * Only an explicit newline counts; long text that wraps on its own is still styled as one
     * line.
     */
    private fun isMultiLine(text: String): Boolean {
        return text.contains('\n')
    }

    private fun updateTextStyle() {
        if (isMultiLine(storeName)) {
            // 如果有换行符 -> 小号字体 + 常规粗细
            storeNameView?.textSize = 10f
            storeNameView?.setTypeface(null, Typeface.NORMAL)
        } else {
            // 单行文本 -> 大号字体 + 加粗
            storeNameView?.textSize = 14f
            storeNameView?.setTypeface(null, Typeface.BOLD)
        }
    }

    fun showAt(targetView: View) {
        dismissed = false
        targetView.post {
            if (dismissed) return@post
            // 先 measure 拿到 popView 宽高
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Measured with no limits, so these are the content's natural width and height.
            val popupWidth = contentView.measuredWidth
            val popupHeight = contentView.measuredHeight

            // 获取目标 view 在屏幕上的位置
            val loc = IntArray(2)
            targetView.getLocationOnScreen(loc)
            val targetX = loc[0]
            val targetY = loc[1]
            val targetCenterX = targetX + targetView.width / 2
            val targetCenterY = targetY + targetView.height / 2

            // 计算弹窗左上角坐标：水平居中于目标 view，底部对齐目标 view 中心
            val popupX = targetCenterX - popupWidth / 2
            // Example: a target at x 100, y 500 with width 200 and height 80 has its center at
            // (200, 540). A 120 by 60 popup then goes to (140, 480), with its bottom at y 540.
            val popupY = targetCenterY - popupHeight

            // Gravity 0 is no gravity, so popupX and popupY are used as absolute screen positions.
            showAtLocation(targetView, 0, popupX, popupY)
        }
    }
}
