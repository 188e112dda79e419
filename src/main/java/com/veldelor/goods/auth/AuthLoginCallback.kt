package com.veldelor.goods.auth

/**
 * 一键登录回调接口
 */
interface AuthLoginCallback {
    /**
     * 登录出错
     */
    fun onError(message: String)

    /**
     * 获取到 Token
     */
    fun onTokenReceived(token: String)

    /**
     * 返回码 700001 时回调
     */
    fun onLoginCancelled()

    /**
     * 返回码 700000 时回调
     */
    fun onSwitchToSmsLogin()

    /**
     * 用户点击隐私协议
     */
    fun onPrivacyClicked()

    /**
     * 点击微信登录时回调协议勾选状态
     */
    fun onCheckBoxChanged(checked: Boolean)
}
