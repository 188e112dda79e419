/*
 * Backs a coupon purchase flow. It loads config, the coupon on sale, and the order amounts with or
 * without the wallet, and it can submit or cancel an order. Each request takes the common params
 * from MapUtil.getParams, adds its own keys, and runs the repository call on Dispatchers.IO inside
 * launch. executeResponse then either posts the data to a lazily created MutableLiveData or calls
 * showError. Requests are independent; nothing here enforces an order between them.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.bean.InfatedCouponsMoneyInfo
import com.veldelor.goods.bean.InflatedCancerInfo
import com.veldelor.goods.bean.InflatedCouponsInfo
import com.veldelor.goods.bean.PlaceAnOrderResInfo
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.repository.CouponsRepository
import com.veldelor.goods.util.MapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InflatedCouponsViewModel : AppBaseViewModel() {

    /**
     * The repository and each LiveData are built on first access through their getters. After
     * that, the same instance is returned every time.
     */
    private val repositoryLazy = lazy { CouponsRepository() }

    private val couponsLazy = lazy { MutableLiveData<InflatedCouponsInfo>() }

    private val moneyLazy = lazy { MutableLiveData<InfatedCouponsMoneyInfo>() }

    private val placeOrderLazy = lazy { MutableLiveData<PlaceAnOrderResInfo>() }

    private val cancerInfoLazy = lazy { MutableLiveData<InflatedCancerInfo>() }

    private val repository: CouponsRepository get() = repositoryLazy.value

    /** The coupon offered for sale, shown as the one product of the order. */
    val proInfo: MutableLiveData<InflatedCouponsInfo> get() = couponsLazy.value

    /** The amounts of the order, with or without the wallet. */
    val balance: MutableLiveData<InfatedCouponsMoneyInfo> get() = moneyLazy.value

    /**
     * Filled by submitOrder on success. cancelResult is filled the same way by cancelOrder.
     */
    val placeOrderResult: MutableLiveData<PlaceAnOrderResInfo> get() = placeOrderLazy.value

    val cancelResult: MutableLiveData<InflatedCancerInfo> get() = cancerInfoLazy.value

    companion object

    //查询配置信息
    fun initConfit(mOnHttpCallLinsener: HttpCallListener<BaseConfig>?): MutableLiveData<BaseConfig>{
        // A new LiveData is made per call, unlike the shared fields. It is returned at once and
        // filled only after the request finishes, and the listener receives the same data.
        var map = MapUtil.getParams()
        var mJyCode = MutableLiveData<BaseConfig>();
        launch {
            // The .value writes after withContext need launch to run on the main thread, since
            // LiveData.setValue is main-thread only.
            var response = withContext(Dispatchers.IO) {
                repository.getConfig(map)
            };
            executeResponse(response,
                {
                    mJyCode.value = response.data;
                    mOnHttpCallLinsener?.onHttpCallSuecss(response.data)
                },
                {
                    // Unlike the other requests, this error code is always 1000 rather than the
                    // response's code.
                    val error = ErrorMessage(
                        response.msg,
                        code = 1000
                    );
                    showError(error);
                    mOnHttpCallLinsener?.onHttpCallError(error)
                })
        }
        return mJyCode;
    }

    fun loadData() {
        val map = MapUtil.getParams()
        launch {
            val response = withContext(Dispatchers.IO) { repository.getInflatedCouponsInfo(map) }
            // On failure proInfo is left untouched, so observers keep their previous value.
            executeResponse(response, { proInfo.value = response.data },
                { showError(ErrorMessage(response.msg, code = response.code)) })
        }
    }

    /** useWallet: whether the wallet balance pays part of the order. */
    fun loadBalance(useWallet: Boolean) {
        val map = MapUtil.getParams()
        // For example, loadBalance(true) sends isWallet=1 and loadBalance(false) sends isWallet=0.
        map["isWallet"] = if (useWallet) "1" else "0"
        launch {
            val response = withContext(Dispatchers.IO) { repository.getBalance(map) }
            executeResponse(response, { balance.value = response.data },
                { showError(ErrorMessage(response.msg, code = response.code)) })
        }
    }

    fun submitOrder(useWallet: Boolean, useWalletMoney: String) {
        val map = MapUtil.getParams()
        map["isWallet"] = if (useWallet) "1" else "0"
        // The amount string is sent exactly as given, unchecked here, even when useWallet is
        // false.
        map["walletMoney"] = useWalletMoney
        launch {
            val response = withContext(Dispatchers.IO) { repository.submitOrder(map) }
            executeResponse(response, { placeOrderResult.value = response.data },
                { showError(ErrorMessage(response.msg, code = response.code)) })
        }
    }

    fun cancelOrder(orderId: String) {
        val map = MapUtil.getParams()
        // The order id is the only key added to the common params.
        map["orderId"] = orderId
        launch {
            val response = withContext(Dispatchers.IO) { repository.cancelOrder(map) }
            executeResponse(response, { cancelResult.value = response.data },
                { showError(ErrorMessage(response.msg, code = response.code)) })
        }
    }
}
