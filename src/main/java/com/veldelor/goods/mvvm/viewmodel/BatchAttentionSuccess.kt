/*
 * Publishes a successful batch-attention response's data to the LiveData; assigning value requires
 * the main thread.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse

class BatchAttentionSuccess internal constructor(
    private val mJyCode: MutableLiveData<Any?>,
    private val response: ResResponse<Any>
) {
    fun run() {
        mJyCode.value = response.data
    }

}
