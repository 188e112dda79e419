/*
 * Container that asks the pack-sell API for a resell quote on the order given to newInstance, then
 * places one of two resell fragments into R.id.container. The choice depends on the quote's
 * isOpenVipBrokerage flag. Nothing is shown until the request succeeds, and a failed request only
 * raises a toast. The order lives in a field, which initData reads once.
 */
package com.veldelor.goods.ui

import databinding.OlderNewBinding
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.base.AdaptationVbBaseFragment
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.PackSellListOrderBean
import com.veldelor.goods.bean.PackSellQuoteBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.http.ResultCallback
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.ui.fragment.NewPackSellOrderExpireReSellFragment
import com.veldelor.goods.ui.fragment.PackSellOrderExpireReSellFragment
import network.PackSellApi
import toast.ToastUtil

class OlderNewRelFragment : AdaptationVbBaseFragment<BaseViewModel, OlderNewBinding>() {
    companion object {
        fun newInstance(mPackSellListOrderBean: PackSellListOrderBean): OlderNewRelFragment {
            val fragment = OlderNewRelFragment()
            fragment.mPackSellListOrderBean = mPackSellListOrderBean
            return fragment
        }
    }

    /**
     * Set by newInstance; when null, initData returns before any request is made.
     */
    private var mPackSellListOrderBean: PackSellListOrderBean? = null

    override fun getVbBindingView(): ViewBinding {
        return OlderNewBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun initData() {
        if (mPackSellListOrderBean == null) return

        PackSellApi.getInstance().getResellQuote(
            mPackSellListOrderBean!!.getId(),
            object : HttpCallback<ResultObject?>(this) {
                override fun error(err: ErrorBean) {
                    // On failure the message is toasted and the container stays empty.
                    ToastUtil.show(err.msg)
                }

                override fun success(result: ResultObject?) {
                    // Result data is cast to PackSellQuoteBean; a flag of "1" picks the new resell
                    // fragment, and any other value, null included, picks the older one.
                    val bean: PackSellQuoteBean = result!!.data as PackSellQuoteBean
                    val transaction = childFragmentManager.beginTransaction()
                    if (bean.getIsOpenVipBrokerage() == "1") {
                        transaction.replace(
                            R.id.container, NewPackSellOrderExpireReSellFragment.newInstance(
                                mPackSellListOrderBean
                            )
                        )
                    } else {
                        transaction.replace(
                            R.id.container, PackSellOrderExpireReSellFragment.newInstance(
                                mPackSellListOrderBean
                            )
                        )
                    }
                    // The child fragment enters the container only here, after the quote has
                    // arrived.
                    transaction.commit()
                }
            })
    }

    override fun onReloadData() {
    }

    override fun getPagerDescribe(): String {
        return ""
    }

    override fun isShowTitle(): Boolean {
        return false
    }
}
