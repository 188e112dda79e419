/*
 * Shows a ProductListFragment full-screen with the title bar hidden. initView puts a new fragment
 * instance into the fl_conent container, so the listing itself is handled by that fragment.
 * initData and onReloadData do nothing here.
 */
package com.veldelor.goods.ui.activity.product.activity

import androidx.viewbinding.ViewBinding

import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.ui.activity.product.ProductListFragment

import databinding.ActivityProductListBinding

class ProductListActivity : VbBaseActivity<BaseViewModel, ActivityProductListBinding>() {
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getVbBindingView(): ViewBinding {
        return ActivityProductListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        supportFragmentManager.beginTransaction().apply {
            // replace rather than add, so a second initView call would leave one fragment in the
            // container, not two stacked ones.
            replace(R.id.fl_conent, ProductListFragment())
            commit()
        }
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun getPagerDescribe(): String {
        return "相似商品推荐"
    }
}
