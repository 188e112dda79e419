/*
 * Publishes a successful newcomer-brand response's data, possibly null, to the LiveData; assigning
 * value directly requires the main thread.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.InterestCollectDataBean

class NewcomerBrandSuccess internal constructor(
    private val mJyCode: MutableLiveData<InterestCollectDataBean?>,
    private val response: ResResponse<InterestCollectDataBean>
) {
    fun run() {
        mJyCode.value = response.data
    }

}
