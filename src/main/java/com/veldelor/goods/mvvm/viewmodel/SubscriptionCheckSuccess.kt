/*
 * Copies a response's data into the given MutableLiveData, so a null payload reaches active
 * observers as null rather than being skipped.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse

private fun subscriptionCheckSuccess(
    observer: MutableLiveData<List<String>?>,
    response: ResResponse<List<String>?>
) {

    observer.value = (response).data


}
