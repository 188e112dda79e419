package app.network

import android.content.Context
import android.net.ConnectivityManager
import com.veldelor.goods.base.commp.BaseApplication

/**
 * The current connection of the device, as a NetworkType.
 */
class NetWorkStateMonitor private constructor() {

    fun getNetworkType(): NetworkType = getNetworkType(BaseApplication.getAppContext())

    fun getNetworkType(context: Context): NetworkType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return NetworkType.NONE
        }
        return if (info.type == ConnectivityManager.TYPE_MOBILE) NetworkType.GPRS else NetworkType.WIFI
    }

    fun isAvailable(context: Context): Boolean = getNetworkType(context) != NetworkType.NONE

    companion object {
        private val monitor by lazy { NetWorkStateMonitor() }

        @JvmStatic
        fun getInstance(): NetWorkStateMonitor = monitor
    }
}
