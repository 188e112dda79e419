/*
 * Caches three language values and pushes them into the Weex config: the system language, the user
 * choice read through the host bridge, and the display type from the saved language. Each value
 * stays at -1 until its first read fills it. setLanguageType saves a new choice, clears all
 * caches, then reads the values again into the Weex config, so later reads reflect the saved
 * value.
 */
package com.veldelor.goods.app

import android.text.TextUtils
import app.mapnav.HostBridgeHolder
import com.veldelor.goods.weex.WeexApplication
import com.veldelor.goods.weex.loaders.TemplateCache

/**
 * 语言适配
 * 语言类型：0 自动 1 中文 2 英文
 */
object LanguageManager {

    /**系统的语言 */
    private var cachedSystemLanguage = "-1"

    /**用户设置的语言 */
    private var cachedUserLanguage = -1

    /**
     * Uses the same codes as the user type (1 Chinese, 2 English). 0 is never cached, so an unset
     * or unknown language is looked up again on each call.
     */
    private var cachedDisplayLanguage = -1

    /**Weex动态配置中 */
    val systemLanguage: String
        get() {
            if (cachedSystemLanguage.equals("-1")) {
                // 系统的语言
                cachedSystemLanguage = app.language.LanguageManager.getSystemLanguage()
            }
            return cachedSystemLanguage
        }

    val isNotEnglish get() = (getDisplayLanguageType() != 2)

    /**
     * 逻辑初始化
     */
    private fun resetCache() {
        cachedSystemLanguage = "-1"
        cachedUserLanguage = -1
        cachedDisplayLanguage = -1
    }

    val userLanguageType: Int
        /**Weex动态配置中 */
        get() {
            if (cachedUserLanguage == -1) {
                // Only the prefix counts: "zh-CN" gives 1, "en-US" gives 2, and anything else or
                // empty gives 0. That result stays cached until resetCache runs.
                val localLanguage = HostBridgeHolder.getInstance().getBridge().getString("language_key")
                if (TextUtils.isEmpty(localLanguage)) {
                    cachedUserLanguage = 0
                } else if (localLanguage!!.startsWith("zh")) {
                    cachedUserLanguage = 1
                } else if (localLanguage.startsWith("en")) {
                    cachedUserLanguage = 2
                } else {
                    cachedUserLanguage = 0
                }
            }
            return cachedUserLanguage
        }

    /**具体语言id */
    fun getDisplayLanguageType(): Int {
        if (cachedDisplayLanguage == -1) {
            val localLanguage = app.language.LanguageManager.savedLanguage
            // 未设置或无法识别时按自动处理，不写入缓存
            if (TextUtils.isEmpty(localLanguage)) {
                return 0
            } else if (localLanguage.startsWith("zh")) {
                cachedDisplayLanguage = 1
            } else if (localLanguage.startsWith("en")) {
                cachedDisplayLanguage = 2
            } else {
                return 0
            }
        }
        return cachedDisplayLanguage
    }

    fun isEnglish(): Boolean {
        return (getDisplayLanguageType() == 2)
    }

    /**保存语言设置*/
    fun setLanguageType(type: Int) {
        cachedUserLanguage = type
        when (type) {
            0 -> {
                app.language.LanguageManager.saveLanguage("")
            }

            1 -> {
                app.language.LanguageManager.saveLanguage("zh")
            }

            2 -> {
                app.language.LanguageManager.saveLanguage("en")
            }
        }
        // Clearing after the save makes the getters read the newly stored value rather than the
        // old cached one, so it must run before resetWeexConfig.
        resetCache()
        resetWeexConfig()
    }

    /**Weex动态配置中 */
    private fun resetWeexConfig() {
        // Reading the getters here refills the caches that were just cleared, and the template
        // cache is dropped afterwards so templates pick up the new values.
        WeexApplication.resetConfigData("systemLanguage", systemLanguage)
        WeexApplication.resetConfigData("userLanguageType", userLanguageType.toString())
        WeexApplication.resetConfigData("displayLanguageType", getDisplayLanguageType().toString())

        //清除模板缓存
        TemplateCache.getInstance().clearCache()
    }
}
