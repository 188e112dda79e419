/*
 * Passes the parameter map unchanged to the view model's liveApi.getLiveProducts and returns that
 * response as is, leaving success or failure handling to the caller.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveProductsDataBean

/**
 * 请求直播间购物车数据
 */
private class LiveRoomCartRequest(
    private val viewModel: LiveViewModel,
    private val par: Map<String, String>
) {
    suspend operator fun invoke(): ResResponse<LiveProductsDataBean> {
        return viewModel.liveApi.getLiveProducts(par)
    }
}
