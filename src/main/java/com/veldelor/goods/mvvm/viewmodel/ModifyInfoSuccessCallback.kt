/*
 * Publishes the data of a successful profile update response to the given LiveData.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse

internal class ModifyInfoSuccessCallback(
    private val expressData: MutableLiveData<Any>,
    private val response: ResResponse<Any>
) {

    operator fun invoke() {
        // setValue must run on the main thread.
        expressData.setValue(response.data)
    }
}
