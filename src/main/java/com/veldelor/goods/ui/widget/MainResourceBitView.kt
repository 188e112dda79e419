/*
 * Shows a tip bubble image for the seller entry, taken from the globally cached first-page tips,
 * and hides it after five seconds or when tapped. Each constructor inflates the layout, creates a
 * ConfigViewModel and calls loadTip at once. When a FirstPageTipBean arrives through
 * onHttpCallSuecss, it is cached globally and loadTip runs again. showTip marks the tip as shown,
 * loads its image and starts the RepeatingTimer, whose tick calls hideBubble. Detaching from the
 * window hides the bubble and stops the timer.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldelor.goods.R
import com.veldelor.goods.app.AppGlobals
import com.veldelor.goods.app.AppTracker
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.FirstPageTipBean
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.ui.router.ActivityRouter
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.util.RepeatingTimer
import tips.TipRecorder

class MainResourceBitView : FrameLayout, RepeatingTimer.TickListener, HttpCallListener<FirstPageTipBean>, View.OnClickListener {
    val rxTimerUtil: RepeatingTimer by lazy {
        RepeatingTimer()
    }
    var mConfigViewModel: ConfigViewModel? = null
    private var currentTip: FirstPageTipBean.Tip? = null
    var iv_resource: ImageView? = null

    constructor(conext: Context) : super(conext) {
        initView()
        mConfigViewModel = ConfigViewModel()
        loadTip()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
        mConfigViewModel = ConfigViewModel()
        loadTip()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(conext, attrs, defStyleAttr) {
        initView()
        mConfigViewModel = ConfigViewModel()
        loadTip()
    }

    override fun onTick(l: Long) {
        hideBubble()
    }

    fun loadTip() {
        AppGlobals.firstPageTip?.run {
            sellerTips?.apply {
                // A tip already recorded in TipRecorder is not shown again.
                if (TipRecorder.get().isShown(id)) {
                    return
                }
                if (name.contains("17%新人佣金")) {
                    // A tip whose name contains this marker is skipped only for a logged-in user
                    // whose discount flag is not 1. With no user, or with a flag of 1, it is
                    // shown.
                    if (AppGlobals.user != null && AppGlobals.user?.isCanUseFirstBrokerageDiscount != 1) {
                        return
                    }
                }
                showTip(this)
            }
        }
    }

    fun hideBubble() {
        // Returns early when already hidden, so a tick, a click or a detach after hiding does
        // nothing more.
        if (visibility != View.VISIBLE) {
            return
        }
        visibility = View.GONE
        rxTimerUtil.stop()
    }

    fun initView() {
        val view: View = inflate(context, R.layout.comm_main_resource_bit_layout, this)
        iv_resource = view.findViewById(R.id.iv_resource)
        iv_resource?.setOnClickListener(this)
    }

    override fun onHttpCallSuecss(result: FirstPageTipBean) {
        AppGlobals.firstPageTip = result
        loadTip()
    }

    override fun onHttpCallError(exception: ErrorMessage) {

    }

    fun showTip(tip: FirstPageTipBean.Tip?) {
        if (tip != null) {
            if (iv_resource != null) {
                currentTip = tip
                val imageUrl = AppGlobals.baseConfig.getImageUrlMax(tip.imageUrl)
                // Recorded as soon as it is displayed, so the next loadTip skips this tip.
                TipRecorder.get().markShown(tip.id.toString())
                ImageLoader.load(imageUrl, iv_resource)
                // Started with 5000 ms, and each tick calls hideBubble, which also stops the
                // timer.
                rxTimerUtil.start(5 * 1000L, this)
                visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_resource -> {
                currentTip?.apply {
                    run {
                        // A tap does nothing when the tip has no router. Otherwise the bubble
                        // hides, the click is tracked with the tip's id and the router is opened.
                        if (!TextUtils.isEmpty(router)) {
                            hideBubble()
                            AppTracker.trackBubbleClick(null,"卖家入口提示气泡","",router,"",id)
                            ActivityRouter.route(context, router)
                        }
                    }
                }
            }
        }
    }

    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        rxTimerUtil.stop()
    }

    override fun onDetachedFromWindow() {
        hideBubble()
        rxTimerUtil.stop()
        super.onDetachedFromWindow()
    }
}
