/*
 * Container that asks the pack-sell API for a quote on the given order, then fills R.id.container
 * with one of two renewal detail fragments. The choice depends on the quote's isOpenVipBrokerage
 * flag. The order is kept both in a field and in the arguments bundle, and initData reads the
 * arguments first. A failed request only toasts its message, leaving the container empty.
 */
package com.veldelor.goods.ui

import android.os.Bundle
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
import com.veldelor.goods.ui.fragment.NewPackSellOrderDetailRenewalFragment
import com.veldelor.goods.ui.fragment.PackSellOrderDetailRenewalFragment
import network.PackSellApi
import toast.ToastUtil

class OlderNewRennewalFragment : AdaptationVbBaseFragment<BaseViewModel, OlderNewBinding>(){
    companion object {
        fun newInstance(mPackSellListOrderBean: PackSellListOrderBean): OlderNewRennewalFragment {
            val fragment = OlderNewRennewalFragment()
            // The order also goes in the arguments, so a fragment the system recreates reads it
            // back in initData.
            fragment.arguments = Bundle().apply { putSerializable("order", mPackSellListOrderBean) }
            fragment.mPackSellListOrderBean = mPackSellListOrderBean
            return fragment
        }
    }

    /**
     * Reloaded from the arguments in initData; used as the fallback if there are no arguments.
     */
    private var mPackSellListOrderBean: PackSellListOrderBean? = null

    override fun getVbBindingView(): ViewBinding {
        return OlderNewBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun initData() {
        // The safe cast turns a missing or differently typed "order" entry into null, which
        // triggers the early return.
        arguments?.let { mPackSellListOrderBean = it.getSerializable("order") as? PackSellListOrderBean }
        if (mPackSellListOrderBean == null) return

        // Unlike the resell container, this calls getPackSellQuote and passes true as its second
        // argument.
        PackSellApi.getInstance().getPackSellQuote(mPackSellListOrderBean!!.getId(),true,
            object : HttpCallback<ResultObject?>(this) {
                override fun error(err: ErrorBean) {
                    // Errors only toast; no child fragment is added.
                    ToastUtil.show(err.msg)
                }

                override fun success(result: ResultObject?) {
                    // A flag of "1" selects the new renewal fragment; any other value, null
                    // included, selects the older one.
                    val bean: PackSellQuoteBean = result!!.data as PackSellQuoteBean
                    val transaction = childFragmentManager.beginTransaction()
                    if (bean.getIsOpenVipBrokerage() == "1") {
                        transaction.replace(
                            R.id.container, NewPackSellOrderDetailRenewalFragment.newInstance(
                                mPackSellListOrderBean
                            )
                        )
                    } else {
                        transaction.replace(
                            R.id.container, PackSellOrderDetailRenewalFragment.newInstance(
                                mPackSellListOrderBean
                            )
                        )
                    }
                    // The commit happens inside the callback, so the container stays blank until
                    // the quote returns.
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
