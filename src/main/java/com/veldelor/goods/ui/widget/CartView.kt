/*
 * A cart button view that inflates cart_view into itself and keeps references to its icon, label
 * and count badge. setData shows the cart count in the badge, capped at "99+". It also shifts the
 * vertical margins of the label and the badge depending on whether a badge is shown. setIcon
 * switches between the highlighted and normal icon, with a matching label colour. Every
 * constructor calls initViews, so the child views are looked up once before any setter runs.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldelor.goods.R
import com.veldelor.goods.bean.HomeTopInfo
import com.veldelor.goods.util.AndroidUtil
import viewext.invisible
import viewext.visible

/**
 * 购物车
 */
class CartView : FrameLayout {

    private var contentView: View? = null

    private var badgeContainer: FrameLayout? = null

    private var cartIcon: ImageView? = null

    private var badgeText: TextView? = null

    private var cartLabel: TextView? = null

    private var badgeLayout: LinearLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied. addView then gives it the FrameLayout default params.
        contentView = View.inflate(context, R.layout.cart_view, null)
        addView(contentView)
        badgeContainer = contentView?.findViewById(R.id.badge_container)
        badgeText = contentView?.findViewById(R.id.badge_text)
        cartLabel = contentView?.findViewById(R.id.cart_label)
        cartIcon = contentView?.findViewById(R.id.cart_icon)

        cartLabel = contentView?.findViewById(R.id.cart_label)

        badgeLayout = contentView?.findViewById(R.id.badge_layout)
    }

    fun setData(info: HomeTopInfo?) {
        // Returns early when the badge text was not found in the layout. A null info also leaves
        // everything as it is.
        if(badgeText == null)return
        val mlp = badgeLayout?.layoutParams as ViewGroup.MarginLayoutParams?
        val lp = cartLabel?.layoutParams as ViewGroup.MarginLayoutParams?
        info?.let {
            if (it.cartNum>0){
                badgeText?.let { ive -> ive.visible() }
                var str = it.cartNum.toString()
                // Counts above 99 display as "99+", e.g. 150 shows "99+" while 42 shows "42".
                if (it.cartNum>99) str = "99+"
                // With a badge, the label's top margin is 0 and the badge layout is pushed down
                // 1.5dp. Without one, the label gets 0.5dp and the badge layout gets 0.
                lp?.topMargin = 0
                badgeText?.text =str
                mlp?.topMargin = AndroidUtil.dpToPxFloat(context, 1.5f).toInt()
            }else{
                badgeText?.let { ive -> ive.invisible() }
                lp?.topMargin = AndroidUtil.dpToPxFloat(context, 0.5f).toInt()
                mlp?.topMargin = 0
            }
            // Requests a new layout pass so the changed margins take effect.
            badgeLayout?.requestLayout()
        }
    }

    fun setIcon(type: Int){
        // Type 1 selects the "on" icon with white label text. Every other value falls back to the
        // plain icon with black text.
        if (type == 1){
            cartIcon?.setImageResource(R.drawable.ic_cart_on)
            cartLabel?.setTextColor(resources.getColor(com.tencent.timpush.oppo.R.color.white))
        }else{
            cartIcon?.setImageResource(R.drawable.ic_cart)
            cartLabel?.setTextColor(resources.getColor(com.tencent.timpush.oppo.R.color.black))
        }
    }

}
