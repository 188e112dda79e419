/*
 * Holds one proxy endpoint stored as JSON under ipKey. It loads the endpoint lazily on the first
 * address read and caches whether a proxy is configured; saveProxyData writes storage and resets
 * that cache.
 */
package webcache

import android.text.TextUtils
import app.util.GsonUtils
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.bean.LocalProxyData

class ProxyConfig(private val ipKey: String) {
    private var proxyData: LocalProxyData? = null
    /**
     * -1 means not yet computed, 1 means a proxy is configured and 2 means none; only
     * isProxyEnabled fills it.
     */
    private var state = -1

    private fun buildAddress(proxyData: LocalProxyData): String {
        // address uses inputPort while the port property reports port, so the two can differ.
        return proxyData.ip + ":" + proxyData.inputPort
    }

    val address: String
        get() {
            proxyData?.run { return buildAddress(proxyData!!) }
            val json = CacheDataManager.getValue(ipKey)
            if (!TextUtils.isEmpty(json)) {
                proxyData = GsonUtils.fromJson(json, LocalProxyData::class.java)
                return buildAddress(proxyData!!)
            }
            return ""
        }

    val host: String
        get() {
            // proxyData is set as a side effect of isProxyEnabled reading address, so it is
            // checked after that call.
            if (isProxyEnabled() && proxyData != null) {
                return proxyData!!.ip
            }
            return "192.168."
        }

    val port: String
        get() {
            if (isProxyEnabled() && proxyData != null) {
                return proxyData!!.port.toString()
            }
            return ""
        }

    fun isProxyEnabled(): Boolean {
        if (state == -1) {
            state = if (!TextUtils.isEmpty(this.address)) 1 else 2
        }
        return state == 1
    }

    /**
     * 保存代理数据
     */
    fun saveProxyData(config: LocalProxyData?) {
        if (config == null) {
            CacheDataManager.putValue(ipKey, "")
        } else {
            CacheDataManager.putValue(ipKey, GsonUtils.toJson(config))
        }
        this.proxyData = config
        // Clearing state makes the next isProxyEnabled re-read address; after saving null, the
        // stored empty string gives state 2.
        this.state = -1
    }

    companion object {
        fun create(ipKey: String): ProxyConfig {
            return ProxyConfig(ipKey)
        }
    }
}
