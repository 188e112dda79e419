/*
 * Copies a response's nullable Boolean data into the given MutableLiveData, so a missing result
 * reaches observers as null.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse

private fun upLiveBookingSuccess(
    observer: MutableLiveData<Boolean?>,
    response: ResResponse<Boolean?>
) {

    observer.value = (response).data


}
