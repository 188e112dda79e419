/*
 * Shows a service icon whose image depends on whether VipServerInfo exists for a source and brand,
 * and routes clicks to match. bindVipServer stores the activity and parameters, then observes the
 * activity-scoped VipViewModel's diffScenes result with this view as lifecycle owner. Each emitted
 * value replaces the stored info and swaps the icon image; a click opens the WeChat service when
 * info is present, else the help center.
 */
package com.veldelor.goods.ui.widget.server

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.R
import com.veldelor.goods.bean.VipServerInfo
import com.veldelor.goods.mvvm.viewmodel.VipViewModel
import com.veldelor.goods.pay.PayTypeUtil
import helper.HelpCenter

class ServerVipView : FrameLayout, LifecycleOwner {
    var mVipServerInfo: VipServerInfo? = null
    var iv_server_icon: ImageView? = null

    var souress: Int = -1
    var brandId: String = ""
    private var buy: Boolean = true
    var groupType: Int = -1
    var mActivity: AppCompatActivity? = null

    // Observers registered by this view follow the host activity's lifecycle
    override val lifecycle: Lifecycle
        get() {
            // Throws if mActivity is null; bindVipServer assigns it before getVipInfo reaches
            // observe.
            return mActivity!!.lifecycle
        }

    private fun onVipInfoLoaded(info: VipServerInfo?) {
        mVipServerInfo = info
        updateVisibility()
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

    private fun initView() {
        inflate(context, R.layout.view_server_vip, this)
        iv_server_icon = findViewById(R.id.ivServerIcon)
        iv_server_icon?.setOnClickListener { onViewClick(it) }
    }

    private fun onViewClick(view: View) {
        // When mVipServerInfo is null, run yields null and the elvis branch opens the help center
        // with souress and buy.
        mVipServerInfo?.run {
            PayTypeUtil.isOpenWxServer(wechatWorkId, wechatUrl)
        }?:HelpCenter.openHelpCenter(souress, buy)
    }

    private fun updateVisibility() {
        if(mVipServerInfo!=null) {
            // The icon stays visible in both cases; only the image switches between the VIP and
            // buy resources.
            iv_server_icon?.setImageResource(R.mipmap.ic_vip_server)
        }else{
            iv_server_icon?.setImageResource(R.mipmap.ic_buy_server)
        }
    }

    /**
     * Fields must be assigned before getVipInfo, since the request reads souress, brandId and
     * mActivity.
     */
    fun bindVipServer(mActivity: AppCompatActivity, source: Int, brandId: String, buy: Boolean, groupType: Int) {
        this.mActivity = mActivity
        this.souress = source
        this.brandId = brandId
        this.buy = buy
        this.groupType = groupType
        getVipInfo()
    }

    private fun getVipInfo() {
        // A null or destroyed activity means no request, leaving the icon on the image set in the
        // layout.
        if(mActivity==null || mActivity!!.isDestroyed) return
        ViewModelProvider(mActivity!!).get(VipViewModel::class.java)
            .diffScenes(souress.toString(), brandId).observe(this) {
                onVipInfoLoaded(it)
            }
    }
}
