/*
 * Builds the common request parameters from AppConfig in two forms, one with Any values and one
 * with String values. Both forms use identical keys and values, so a change to one builder must be
 * repeated in the other.
 */
package com.veldelor.goods.util

import android.text.TextUtils
import com.veldelor.goods.app.AppConfig
import java.util.HashMap

object RequestParamsBuilder {

    fun buildObjectParams(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        params["deviceId"] = AppConfig.getDeviceNo()
        params["version"] = AppConfig.extraInfo
        // An empty or null product flavor falls back to "test".
        params["platform"] = if (TextUtils.isEmpty(AppConfig.productFlavors)) "test" else AppConfig.productFlavors
        params["plat"] = "1"
        params["fmt"] = "1"
        // loginId is added only when a user is logged in. Otherwise the key is absent rather than
        // empty.
        if (AppConfig.getUser() != null) {
            params["loginId"] = AppConfig.getUser().id.toString()
        }
        // ts is Unix time in whole seconds, truncated. For example, 1234999 ms gives "1234".
        params["ts"] = (System.currentTimeMillis() / 1000).toString()
        params["mpb"] = AppConfig.getMobilePhoneBrand()
        params["mpm"] = AppConfig.getMobilePhoneModel()
        return params
    }

    fun buildStringParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["deviceId"] = AppConfig.getDeviceNo()
        params["version"] = AppConfig.extraInfo
        params["platform"] = if (TextUtils.isEmpty(AppConfig.productFlavors)) "test" else AppConfig.productFlavors
        params["plat"] = "1"
        params["fmt"] = "1"
        if (AppConfig.getUser() != null) {
            params["loginId"] = AppConfig.getUser().id.toString()
        }
        params["ts"] = (System.currentTimeMillis() / 1000).toString()
        params["mpb"] = AppConfig.getMobilePhoneBrand()
        params["mpm"] = AppConfig.getMobilePhoneModel()
        return params
    }
}
