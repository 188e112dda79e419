/*
 * Keeps one ProxyConfig per storage key and rewrites URLs to point at a local proxy. Paths
 * containing "/wv/" go to the web proxy and all others go to the mix proxy; a URL stays unchanged
 * when the matching proxy has no stored address.
 */
package webcache

import android.net.Uri
import android.text.TextUtils
import app.util.UrlParamUtils
import wendu.dsbridge.router.UrlUtil

object ProxyConfigStore {
    private val proxies: HashMap<String, ProxyConfig> = HashMap()

    fun getConfig(key: String): ProxyConfig? {
        // Each key gets one config that is then reused, so the state cached in each ProxyConfig
        // lasts for the process.
        if (proxies.containsKey(key)) return proxies[key]
        val proxyConfig = ProxyConfig.create(key)
        proxies[key] = proxyConfig
        return proxyConfig
    }

    fun getMixProxy(): ProxyConfig = getConfig("mix_proxy_key")!!

    fun rewriteMixUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        var url = url!!
        if (!url.contains("/wv/")) {
            val address = getMixProxy().address
            if (!TextUtils.isEmpty(address)) {
                val parse = Uri.parse(url)
                val params = UrlUtil.getUrlParams(url)
                url = "http://" + address + parse.path
                url = UrlParamUtils.appendParams(url, params)
            }
        }
        return url
    }

    fun getWebProxy(): ProxyConfig = getConfig("web_proxy_key")!!

    fun rewriteWebUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        var url = url!!
        if (url.contains("/wv/")) {
            val address = getWebProxy().address
            if (!TextUtils.isEmpty(address)) {
                val parse = Uri.parse(url)
                val params = UrlUtil.getUrlParams(url)
                url = "http://" + address + parse.path!!.replace("/wv", "")
                url = UrlParamUtils.appendParams(url, params)
            }
        }
        return url
    }

    fun isProxyActive(): Boolean {
        return getWebProxy().isProxyEnabled() || getMixProxy().isProxyEnabled()
    }

    fun rewriteUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        if (url!!.contains("/wv/")) return rewriteWebUrl(url)
        return rewriteMixUrl(url)
    }
}
