/*
 * Computes an MD5 request signature. It adds a ts timestamp parameter if it is missing, sorts the
 * keys, joins them as key=value pairs with &, and hashes that text wrapped on both sides in a key
 * that depends on the environment.
 */
package com.veldelor.goods.httpbase

import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.util.DigestUtils

object SignHelper {

    private val signKey: String
        get() = if (DevelopEnv.isProdEnv()) "SIGN_KEY_PROD_PLACEHOLDER" else "SIGN_KEY_DEV_PLACEHOLDER"

    /**
     * Builds the MD5 request signature from the sorted keys and the timestamp.
     *
     * @param keys              参数key
     * @param paramsMap         参数
     */
    fun sign(keys: MutableList<String>, paramsMap: MutableMap<String, Any>): String {
        // Changes the caller's list and map, adding ts as whole seconds since the epoch.
        if (!keys.contains("ts")) {
            keys.add("ts")
            paramsMap["ts"] = "" + System.currentTimeMillis() / 1000
        }
        // Sorting means the same keys give the same signature whatever order they arrive in.
        keys.sort()
        val sb = StringBuilder()
        keys.forEachIndexed { index, key ->
            var value = if ("ts" == key) paramsMap["ts"].toString() else ""
            sb.append(key).append("=").append(value)
            if (index < keys.size - 1) sb.append("&")
        }
        val text = sb.toString().trim { it <= ' ' }
        val sign: String = DigestUtils.md5(signKey + text + signKey)

        return sign
    }
}
