package com.veldelor.goods.util

import android.content.Context
import com.veldelor.goods.bean.LocalProxyData

/**
 * Network checks of the settings and update screens. The proxy is the JVM's system proxy
 * (http.proxyHost / http.proxyPort), which Android fills from the active network's settings.
 */
object NetworkUtils {

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean =
        app.netmonitor.NetworkUtils.getNetworkState(context) == app.netmonitor.NetworkUtils.STATE_WIFI

    @JvmStatic
    fun isProxyEnabled(context: Context): Boolean = !System.getProperty("http.proxyHost").isNullOrEmpty()

    /** The system proxy's address; ip is "" when there is none. */
    @JvmStatic
    fun getSystemProxy(context: Context): LocalProxyData {
        val host = System.getProperty("http.proxyHost") ?: ""
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: 0
        return LocalProxyData(host, port, port)
    }
}
