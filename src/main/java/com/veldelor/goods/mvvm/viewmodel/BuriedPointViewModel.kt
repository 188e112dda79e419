/*
 * Uploads a batch of tracking records through MiscApi, placing them under the trackList key of a
 * base parameter map.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import app.api2.MiscApi
import java.util.HashMap

class BuriedPointViewModel: AppBaseViewModel() {

    private val apiService: MiscApi by lazy {
        MiscApi()
    }

    /**
     * Runs on the caller's coroutine context, since no dispatcher switch is made here.
     */
    suspend fun uploadTrackList(jsonObject: List<HashMap<*, *>>): ResResponse<Any?> {

        val map: MutableMap<String, Any> = RequestParamsBuilder.buildObjectParams()
        map["trackList"] = jsonObject
        return apiService.postData(map)

    }

}
