/*
 * Loads recommended products for a product page: productRecommend packs its arguments into a
 * string parameter map, fetches the page on Dispatchers.IO through ProductRepository, and
 * publishes the result to productListLiveData for observers, or reports the message through
 * showError with code 1001.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ProductBean
import com.veldelor.goods.bean.ProductListResultData
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.repository.ProductRepository
import com.veldelor.goods.util.MapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductViewModel : AppBaseViewModel() {
    private val repository: ProductRepository by lazy { ProductRepository() }

    /**
     * 相关推荐商品
     */
    fun productRecommend(page: Int, categoryId: String, productId: String, bandGrade: String) {
        // Every value is sent as a string, so page 2 goes out as "2".
        val par = MapUtil.createParams().apply {
            this["page"] = page.toString()
            this["categoryId"] = categoryId
            this["productId"] = productId
            this["bandGrade"] = bandGrade
        }
        launch {
            val response  = withContext(Dispatchers.IO) {
                repository.getProductRecommend(par)
            }
            executeResponse(response, {
                // Assigning value rather than posting it needs this block to run on the main
                // thread.
                productListLiveData.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
    }

    val productListLiveData: MutableLiveData<ProductListResultData> by lazy { MutableLiveData<ProductListResultData>() }
    val productLiveData: MutableLiveData<ProductBean> by lazy { MutableLiveData<ProductBean>() }
}
