/*
 * Publishes a UserParData response's data to the given MutableLiveData, and assigning value must
 * happen on the main thread.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.UserParData

private class UserInfoSuccess(
    private val liveData: MutableLiveData<UserParData>,
    private val response: ResResponse<UserParData>
) {
    fun run() {
        liveData.value = response.data
    }
}
