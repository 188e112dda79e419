package com.veldelor.goods.base.viewbase

import androidx.fragment.app.Fragment
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.http.BaseViewModel

/**
 * A page that only holds one fragment: the subclass gives it (getLoadFragment) and the page puts it
 * into its container when the views are set up. Request errors are left to the fragment.
 */
abstract class DefaultFragmetnAttachActivity<VM : BaseViewModel> : NewBaseActivity<VM>() {

    abstract fun getLoadFragment(): Fragment

    override fun getLayoutResId(): Int = R.layout.activity_default_fragment_attach

    override fun initView() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, getLoadFragment())
            .commit()
    }

    override fun onNetWorkRequestError(data: NetWorkRequestData) {
    }

    override fun onNotNetWorkErrror(data: NetWorkRequestData) {
    }
}
