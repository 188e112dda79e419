/*
 * Binds a marketing code to an order: saveSaleMember builds an orderId and saleId parameter map,
 * calls SaleCodeRepository on Dispatchers.IO, and reports the outcome straight to the caller's
 * HttpCallListener instead of LiveData, with error code 1000.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.SaleCodeInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.repository.SaleCodeRepository
import com.veldelor.goods.util.MapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 营销码 ViewModel
 */
class SaleCodeViewModel : AppBaseViewModel() {
    private val repository: SaleCodeRepository by lazy { SaleCodeRepository() }

    /**
     * 绑定营销码
     */
    fun saveSaleMember(orderId: String, saleId: String, mOnHttpCallLinsener: HttpCallListener<SaleCodeInfo>?) {
        val par = MapUtil.createParams().apply {
            this["orderId"] = orderId
            this["saleId"] = saleId
        }
        launch {
            val response  = withContext(Dispatchers.IO) {
                repository.saveSaleMember(par)
            }
            executeResponse(response, {
                // The listener is nullable, so passing null still sends the request but drops both
                // the result and the error.
                mOnHttpCallLinsener?.onHttpCallSuecss(response.data)
            }, {
                mOnHttpCallLinsener?.onHttpCallError(ErrorMessage(response.msg, code = 1000))
            })
        }
    }

}
