/*
 * Shows a clickable VIP service banner that stays hidden until a VipServerInfo arrives. When
 * attached to a window, the view asks the host activity's VipViewModel for diffScenes data and
 * observes it with itself as lifecycle owner, so mActivity, souress and brandId must be set before
 * attachment. Each emitted value toggles the banner; a click opens the WeChat service or the help
 * center.
 */
package com.veldelor.goods.ui.widget.server

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.R
import com.veldelor.goods.bean.VipServerInfo
import com.veldelor.goods.mvvm.viewmodel.VipViewModel
import com.veldelor.goods.pay.PayTypeUtil
import helper.HelpCenter

class BomServerVipView: FrameLayout, LifecycleOwner{
    var mActivity: AppCompatActivity? = null
    /**
     * Defaults to -1; it is sent to the view model as its string form and to the help center as
     * is.
     */
    var souress: Int = -1
    var brandId: String = ""
    private var buy: Boolean = true

    // Observers registered by this view follow the host activity's lifecycle
    override val lifecycle: Lifecycle
        get() {
            // Throws if mActivity is null, but getVipInfo returns early in that case before
            // observe reads this.
            return mActivity!!.lifecycle
        }

    constructor(conext: Context) : super(conext) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        conext,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun setBuy(buy: Boolean) {
        this.buy = buy
    }

    fun setServerText(txt: String) {
        tv_text?.text = txt
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The request runs again on every attach, using whatever parameters are set at that
        // moment.
        getVipInfo()
    }

    private fun onVipInfoLoaded(info: VipServerInfo?) {
        mVipServerInfo = info
        updateVisibility()
    }

    var fl_root_view: FrameLayout? = null
    var tv_text: TextView? = null
    var mVipServerInfo: VipServerInfo? = null
    private fun initView() {
        inflate(context, R.layout.view_bom_server_vip, this)
        fl_root_view = findViewById(R.id.flRootView)
        // Hidden at start so nothing appears before a non-null info value is observed.
        fl_root_view?.visibility = GONE
        tv_text = findViewById(R.id.tvText)
        fl_root_view?.setOnClickListener{ onViewClick(it) }
    }

    private fun onViewClick(view: View) {
        // Null info makes run yield null, so the elvis branch falls back to the help center with
        // souress and buy.
        mVipServerInfo?.run {
            PayTypeUtil.isOpenWxServer(wechatWorkId, wechatUrl)
        }?:HelpCenter.openHelpCenter(souress, buy)
    }

    private fun updateVisibility() {
        if(mVipServerInfo!=null) {
            fl_root_view?.visibility = VISIBLE
        }else{
            fl_root_view?.visibility = GONE
        }
    }

    private fun getVipInfo() {
        // With no activity, or a destroyed one, nothing is requested and the banner stays hidden.
        if(mActivity==null || mActivity!!.isDestroyed) return
        ViewModelProvider(mActivity!!).get(VipViewModel::class.java)
            .diffScenes(souress.toString(), brandId).observe(this) {
                onVipInfoLoaded(it)
            }
    }
}
