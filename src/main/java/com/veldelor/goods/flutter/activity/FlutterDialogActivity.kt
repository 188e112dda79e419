/*
 * Shows a FlutterPagerFragment as a dialog-style screen inside fragment_container. It draws under
 * a transparent, immersive status bar. On finish it plays a slide-out-to-bottom animation. It
 * keeps a describe string through PagerDescribe, and the fragment is handed this activity when it
 * is created.
 */
package com.veldelor.goods.flutter.activity

import android.graphics.Color

import com.veldelor.goods.R
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.viewbase.NewBaseActivity
import com.veldelor.goods.flutter.fragment.FlutterPagerFragment
import com.veldelor.goods.mvvm.viewmodel.WeexViewModel

import pager.PagerDescribe

/**
 * flutter弹框页面承载
 */
class FlutterDialogActivity : NewBaseActivity<WeexViewModel>(), PagerDescribe {

    override fun getLayoutResId(): Int {
        return R.layout.activity_flutter_dialog
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun isLayoutImmersionStatusBar(): Boolean {
        return true
    }

    override fun initData() {
    }

    override fun initView() {
        val supportFragmentManager =
            supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container, so only one Flutter page is
        // shown.
        supportFragmentManager.replace(R.id.fragment_container, FlutterPagerFragment.newInstance(this))
        supportFragmentManager.commit()
    }

    override fun onNetWorkRequestError(errror: NetWorkRequestData) {
    }

    override fun onNotNetWorkErrror(errror: NetWorkRequestData) {
    }

    override fun finish() {
        super.finish()
        // This must follow super.finish() to override the exit transition. The enter value 0 means
        // no animation for the screen underneath.
        overridePendingTransition(0, R.anim.anim_ac_bottom_out)
    }

    override fun onSetPagerDescribe(describe: String) {
        this.describe = describe
    }

    override fun getPagerDescribe(): String {
        return describe
    }

    /**
     * Starts empty until onSetPagerDescribe is called.
     */
    private var describe = ""


}
