/*
 * Publishes live home product info from a response to a LiveData holder and then hands the same
 * data to an optional callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.mvvm.api.ResultCallback
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveLayerSuccess(private val liveList: MutableLiveData<LiveHomeProdcutInfo>,
                                    private val response: ResResponse<LiveHomeProdcutInfo>,
                                    private val listener: ResultCallback<LiveHomeProdcutInfo>?
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // postValue schedules the update for the main thread, so observers may see the data after
        // the listener below has already run.
        liveList.postValue(response.data)
        // With a null listener, only the LiveData receives the data.
        listener?.onSuccess(response.data)
    }
}
