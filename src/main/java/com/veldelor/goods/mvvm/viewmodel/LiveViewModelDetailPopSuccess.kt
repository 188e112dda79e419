/*
 * Publishes the data of a pop product response to a LiveData holder, where observers of the detail
 * pop products pick it up.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.PopProductData
import kotlinx.coroutines.CoroutineScope

class LiveViewModelDetailPopSuccess(private val observer: MutableLiveData<PopProductData>,
                                    private val response: ResResponse<PopProductData>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // postValue schedules the update on the main thread, and if several posts land before it
        // runs, only the last value reaches observers.
        observer.postValue(response.data)
    }
}
