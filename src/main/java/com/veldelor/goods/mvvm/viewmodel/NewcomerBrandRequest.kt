/*
 * Suspending fetch of interest-collect data through the view model's api with the given
 * parameters, returning the raw response unchecked.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.InterestCollectDataBean

class NewcomerBrandRequest internal constructor(
    private val model: ConfigViewModel,
    private val par: Map<String, String>
) {
    suspend fun run(): ResResponse<InterestCollectDataBean> {
        return model.api.getInterestCollect(par)
    }

}
