/*
 * Sends the parameter map unchanged to the view model's liveApi.getMqttAuth and returns the
 * ResResponse without checking it.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.MqttAuthBean

/**
 * 请求mqtt鉴权信息
 */
private class MqttAuthRequest(
    private val viewModel: LiveViewModel,
    private val par: Map<String, String>
) {
    suspend operator fun invoke(): ResResponse<MqttAuthBean> {
        return viewModel.liveApi.getMqttAuth(par)
    }
}
