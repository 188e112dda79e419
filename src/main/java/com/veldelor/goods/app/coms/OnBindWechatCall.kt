/*
 * Callback that receives the WechatLoginResult once binding succeeds.
 */
package com.veldelor.goods.app.coms

import com.veldelor.goods.bean.WechatLoginResult

/**
 * 绑定微信的回调
 */
interface OnBindWechatCall {
    fun onBindWechatSuccess(result: WechatLoginResult)
}
