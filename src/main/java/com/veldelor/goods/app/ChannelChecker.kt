/*
 * Answers channel and feature questions from the app's base config and channel name. Live and
 * login-entry visibility read flags from AppConfig.getBaseConfig(), and the restriction check
 * compares the channel against a fixed list.
 */
package com.veldelor.goods.app

import org.apache.http.util.TextUtils

object ChannelChecker {

    /** The object itself, for callers that reach it as ChannelChecker.instance. */
    @JvmField
    val instance: ChannelChecker = this

    private val allChannels: MutableList<String> = ArrayList()
    /**
     * Filled only in init, so a channel's restricted status cannot change while the app runs.
     */
    private val restrictedChannels: MutableList<String> = ArrayList()

    init {
        allChannels.add("oppoMarket")
        allChannels.add("baidu")
        allChannels.add("xiaomi")
        allChannels.add("vivo")

        // 受限制渠道
        restrictedChannels.add("oppoMarket")
        restrictedChannels.add("baidu")
    }

    fun isLiveEnabled(): Boolean {
        if (AppConfig.getBaseConfig() == null) {
            return false
        }
        return AppConfig.getBaseConfig().isLiveVisible
    }

    fun isSupported(): Boolean {
        return true
    }

    /**
     * 是否是受限制渠道
     *
     * @return
     */
    val isRestrictedChannel: Boolean
        get() = (!TextUtils.isEmpty(AppConfig.appChannel)
                && (restrictedChannels.contains(AppConfig.appChannel)
                ))

    /**
     * 登录入口
     *
     * @return
     */
    val isLoginEntryVisible: Boolean
        get() {
            // With no base config yet, the login entry shows. Once a config exists it needs
            // third-party login to be open and live to be visible, so a config with
            // isCloseThirdLogin false but isLiveVisible false hides it.
            if (AppConfig.getBaseConfig() == null) {
                return true
            }
            return (!AppConfig.getBaseConfig().isCloseThirdLogin
                    ) && isLiveEnabled()
        }
}
