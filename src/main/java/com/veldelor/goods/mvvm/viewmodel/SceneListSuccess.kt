/*
 * Publishes the response's list, which may be null, to the view model's scene-list data with
 * postValue, so this can run off the main thread.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveCancerItemData

private class SceneListSuccess(
    private val viewModel: LiveViewModel,
    private val response: ResResponse<List<LiveCancerItemData>>
) {
    suspend operator fun invoke() {
        viewModel.getSceneListData().postValue(response.data)
    }
}
