/*
 * Receives a WeChat login's outcome: its result, or an error code and message.
 */
package app.wechat

import com.veldelor.goods.bean.WechatLoginResult

/**
 * description ：微信登录回调
 */
interface WechatLoginCallback {
    fun onSuccess(data: WechatLoginResult)
    fun onError(errCode: Int, errStr: String)
}
