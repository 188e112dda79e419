/*
 * Publishes the data of a successful login response to the view model's LiveData, where observers
 * pick it up.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.UserResultData

internal class LoginSuccessCallback(
    private val mJyCode: MutableLiveData<UserResultData?>,
    private val response: ResResponse<UserResultData?>
) {

    /**
     * LiveData's setValue must run on the main thread, and a null data value is published as null.
     */
    operator fun invoke() = mJyCode.setValue(response.data)
}
