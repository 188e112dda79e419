/*
 * Hosts a FlutterPagerFragment in fragment_container as a full-screen page and supplies
 * WeexViewModel as its view model. It keeps a describe string through PagerDescribe, which it
 * passes to the fragment as this activity.
 */
package com.veldelor.goods.flutter.activity

import com.veldelor.goods.R
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.viewbase.NewBaseActivity
import com.veldelor.goods.flutter.fragment.FlutterPagerFragment
import com.veldelor.goods.mvvm.viewmodel.WeexViewModel

import pager.PagerDescribe

/**
 * FlutterPagerFragment 容器
 */
class FlutterPagerFragmentActivity : NewBaseActivity<WeexViewModel>(), PagerDescribe {

    override fun getLayoutResId(): Int {
        return R.layout.activity_flutter_pager_fragment
    }

    override fun providerVMClass(): Class<WeexViewModel> {
        return WeexViewModel::class.java
    }

    override fun initData() {
    }

    override fun initView() {
        val supportFragmentManager =
            supportFragmentManager.beginTransaction()
        val fragment = FlutterPagerFragment.newInstance(this)
        // When newInstance gives null, the empty transaction still commits and the container stays
        // blank.
        if (fragment != null){
            supportFragmentManager.replace(R.id.fragment_container, fragment)
        }
        supportFragmentManager.commit()
    }

    override fun onNetWorkRequestError(errror: NetWorkRequestData) {
    }

    override fun onNotNetWorkErrror(errror: NetWorkRequestData) {
    }

    override fun onSetPagerDescribe(describe: String) {
        this.describe = describe
    }

    override fun getPagerDescribe(): String {
        return describe
    }

    /**
     * Stays empty until the fragment sets it.
     */
    private var describe = ""


}
