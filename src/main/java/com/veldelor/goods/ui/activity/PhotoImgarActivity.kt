/*
 * Hosts a new SellPhotoCaptureFragment as its only content, with an immersive layout and the
 * status bar coloured with R.color.color_000000; initData is empty, so all behaviour comes from
 * the fragment.
 */
package com.veldelor.goods.ui.activity

import androidx.fragment.app.Fragment
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.DefaultFragmetnAttachActivity
import com.veldelor.goods.ui.fragment.SellPhotoCaptureFragment

class PhotoImgarActivity : DefaultFragmetnAttachActivity<BaseViewModel>() {
    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.color_000000)
    }

    override fun isLayoutImmersionStatusBar(): Boolean {
        return true
    }

    override fun getLoadFragment(): Fragment  = SellPhotoCaptureFragment()

    override fun initData() {
    }

    override fun getPagerDescribe(): String ="自定义拍照"
}
