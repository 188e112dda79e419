/*
 * Loads one shop's details by id and exposes them as LiveData. getShopInfo adds the id to the
 * MapUtil parameters and runs ShopRepository.fetchShopInfo on Dispatchers.IO inside launch. It
 * then passes the response to executeResponse with one lambda that publishes response.data and one
 * that reports response.msg.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ShopInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.repository.ShopRepository
import com.veldelor.goods.util.MapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShopViewModel : AppBaseViewModel() {
    /**
     * Created on first access through ShopRepositoryFactory, which lazy uses as its initializer.
     */
    private val repository: ShopRepository  by lazy(ShopRepositoryFactory)

    private object ShopRepositoryFactory : Function0<ShopRepository> {
        override fun invoke() = ShopRepository()
    }

    /**
     * Returns a new LiveData on each call, and it stays empty until the first lambda given to
     * executeResponse sets it.
     */
    fun getShopInfo(id: String): MutableLiveData<ShopInfo> {
        val mDetailInfo: MutableLiveData<ShopInfo> = MutableLiveData()
        val map: MutableMap<String, String> = MapUtil.getParams()
        map["id"] = id
        launch({
            val response = withContext(
                Dispatchers.IO
            ) {
                repository.fetchShopInfo(map)
            }
            executeResponse(response, {
                mDetailInfo.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1000))
            })
        })
        return mDetailInfo
    }
}
