package app.util

import android.net.Uri
import android.text.TextUtils

/**
 * Query strings: building them from maps (values encoded) and reading one parameter back.
 */
object UrlParamUtils {

    /** "a=1&b=2" in the map's order; empty for no map. */
    @JvmStatic
    fun buildQuery(params: Map<String, String?>?): String {
        if (params.isNullOrEmpty()) return ""
        return params.entries.joinToString("&") { it.key + "=" + Uri.encode(it.value ?: "") }
    }

    /** url with the params added after "?" (or "&" when it has a query already). */
    @JvmStatic
    fun appendParams(url: String?, params: Map<String, String?>?): String {
        val base = url ?: ""
        val query = buildQuery(params)
        if (query.isEmpty()) return base
        val sep = when {
            base.endsWith("?") || base.endsWith("&") -> ""
            base.contains("?") -> "&"
            else -> "?"
        }
        return base + sep + query
    }

    @JvmStatic
    fun buildUrl(url: String?, params: Map<String, String?>?): String = appendParams(url, params)

    /** A mini-program path with its query, "pages/a?x=1". */
    @JvmStatic
    fun buildPath(path: String?, params: Map<String, String?>?): String = appendParams(path, params)

    /** The decoded value of one parameter of url, or null. */
    @JvmStatic
    fun getParam(url: String?, name: String): String? {
        if (TextUtils.isEmpty(url)) return null
        return try {
            Uri.parse(url).getQueryParameter(name)
        } catch (e: Exception) {
            null
        }
    }
}
