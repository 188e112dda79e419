/*
 * Shows a small live-operation popup whose two buttons notify an optional LivePopupListener and
 * then close the window. The constructor inflates the layout, wires both click handlers and sets
 * the size and touch behaviour, so the window is ready to show as soon as it is built. With a null
 * listener, either button only dismisses the popup.
 */
package com.veldelor.goods.live.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.veldelor.goods.R
import com.veldelor.goods.util.AndroidUtil

/**
 * 直播操作弹窗
 */
class LivePopupWindow(
    private val context: Context,
    private val listener: LivePopupListener?
) : PopupWindow(context) {

    init {
        initView()
    }

    private fun initView() {
        val contentView = View.inflate(context, R.layout.app_include_live_operation_window, null)
        contentView.findViewById<View>(R.id.tv_live_sure)?.setOnClickListener { handleConfirm(it) }

        contentView.findViewById<View>(R.id.tv_live_cancel)?.setOnClickListener { handleCancel(it) }
        setContentView(contentView)
        // Width is fixed at 108 dp converted to pixels, and height follows the content.
        width = AndroidUtil.dpToPxInt(context, 108)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


     private fun handleConfirm(v: View) {
        listener?.onConfirm()
        dismiss()
    }


    private fun handleCancel(v:View) {
        listener?.onCancel()
        dismiss()
    }
}
