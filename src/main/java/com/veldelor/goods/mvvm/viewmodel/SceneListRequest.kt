/*
 * Passes the parameter map to the view model's liveApi.getLiveCancerItems and returns the wrapped
 * list response without inspecting it.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveCancerItemData

/**
 * 请求场景列表
 */
private class SceneListRequest(
    private val viewModel: LiveViewModel,
    private val par: Map<String, String>
) {
    suspend operator fun invoke(): ResResponse<List<LiveCancerItemData>> {
        return viewModel.liveApi.getLiveCancerItems(par)
    }
}
