/*
 * Reads, maps and rebuilds URL query strings: values taken out by getUrlParams come back encoded,
 * so they can be edited and passed straight to urlParameterSplicing, which appends pairs without
 * encoding them.
 */
package wendu.dsbridge.router

import android.net.Uri
import android.text.TextUtils

import java.util.HashMap

object UrlUtil {

    /**
     * Returns null for an empty URL or key, an absent parameter, or a parse failure.
     */
    fun getParam(url: String?, key: String?): String? {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null
        }
        try {
            return Uri.parse(url).getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * 将Url的参数转成Map
     */
    fun getUrlParams(url: String?): Map<String, String> {
        val map = HashMap<String, String>()
        if (TextUtils.isEmpty(url)) {
            return map
        }

        val uri = Uri.parse(url)
        val parameterNames = uri.queryParameterNames
        if (parameterNames != null && !parameterNames.isEmpty()) {
            for (name in parameterNames) {
                val queryParameter = uri.getQueryParameter(name)
                if (TextUtils.isEmpty(queryParameter)) {
                    map[name] = ""
                    continue
                }
                // getQueryParameter returns decoded text, so it is re-encoded here; for example, a
                // value b c is stored as b%20c.
                val encode = Uri.encode(queryParameter)
                map[name] = encode
            }
        }
        return map
    }

    /**
     * 将url的地址与更新值后的map进行拼接
     */
    fun urlParameterSplicing(url: String, map: Map<String, String>): String {
        if (TextUtils.isEmpty(url)) return url

        if (!map.isNullOrEmpty()) {
            val urlBuilder = StringBuilder(url)
            //检测是否有？
            if (!url.contains("?")) {
                //没有?增加
                urlBuilder.append("?")
            }
            var isFirst = true
            for ((key, value) in map) {
                // Skips the separator before the first pair only when the URL had no ? or ends in
                // ? or &; for example, a?x=1 plus y=2 gives a?x=1&y=2, and a gives a?y=2.
                if (!isFirst || (url.contains("?") && !url.endsWith("?") && !url.endsWith("&"))) {
                    urlBuilder.append("&")
                }
                urlBuilder.append(key).append("=").append(value)
                isFirst = false
            }
            return urlBuilder.toString()
        }
        return url
    }
}
