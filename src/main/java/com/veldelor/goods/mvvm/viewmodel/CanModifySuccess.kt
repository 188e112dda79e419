/*
 * Publishes a CanModify response's data to the given MutableLiveData, and assigning value must
 * happen on the main thread.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.CanModify

private class CanModifySuccess(
    private val liveData: MutableLiveData<CanModify>,
    private val response: ResResponse<CanModify>
) {
    fun run() {
        liveData.value = response.data
    }
}
