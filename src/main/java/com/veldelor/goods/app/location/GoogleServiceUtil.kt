/*
 * Caches two flags about Google services and reads Wi-Fi identifiers from the system WifiManager.
 * initialize records whether the Google Maps package is installed, then calls
 * checkGmsRealAvailability. That check consults GoogleApiAvailability first and, only on SUCCESS,
 * probes a Play endpoint with a HEAD request on the IO dispatcher, delivering the answer on the
 * main thread. Because that answer arrives later, isGmsAvailable reports false until the callback
 * has run.
 */
package com.veldelor.goods.app.location

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppEnv
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GoogleServiceUtil {
    private var gmsAvailable = false
    private var mapsInstalled = false


    /**
     * Returns the current connection's SSID, or an empty string when the service is missing, Wi-Fi
     * is off, or no connection info or SSID is available.
     */
    fun getSsid(): String {
        val wifiManager =
            AppApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null && wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo ?: return ""
            val ssid = wifiInfo.ssid
            return ssid ?: ""
        }
        return ""
    }


    /**
     * Same lookup as getSsid but for the access point's BSSID; every failure path yields an empty
     * string rather than null.
     */
    fun getBssid(): String {
        val wifiManager =
            AppApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null && wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo ?: return ""
            val bssid = wifiInfo.bssid
            return bssid ?: ""
        }
        return ""
    }

    /**
     * Stays false until the asynchronous check started by initialize has delivered its result.
     */
    public fun isGmsAvailable(): Boolean = gmsAvailable

    public fun isMapsInstalled(): Boolean = mapsInstalled



    private fun isPlayServicesReachable(): Boolean {
        return try {
            val url = URL("https://play.googleapis.com/")
            val connection = url.openConnection() as HttpURLConnection
            // Each timeout is 3000 ms, so a stalled network holds the IO thread for roughly the
            // connect plus read limits before giving up.
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            connection.requestMethod = "HEAD"
            connection.instanceFollowRedirects = false
            // disconnect runs even when reading the status throws, and that exception then falls
            // through to the IOException catch.
            val responseCode = try {
                connection.responseCode
            } finally {
                connection.disconnect()
            }
            // Redirects are not followed, so a 3xx answer itself counts as reachable; for example
            // 301 gives true and 404 gives false.
            responseCode in 200..399
        } catch (e: IOException) {
            false
        }
    }

    /**
     * A missing package surfaces as NameNotFoundException, which is caught so the method returns
     * false instead of throwing.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = AppApplication.getInstance().packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    public fun checkGmsRealAvailability(context: Context, callback: (Boolean) -> Unit) {
        val googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance()
        val resultCode = googleApi.isGooglePlayServicesAvailable(context)
        // Any non-SUCCESS code short-circuits, invoking the callback synchronously on the caller's
        // thread without a network probe.
        if (resultCode != ConnectionResult.SUCCESS) {
            callback(false)
            return
        }

        // 后台检测网络可达性，结果回到主线程
        GlobalScope.launch(Dispatchers.IO) {
            val canReach = isPlayServicesReachable()
            withContext(Dispatchers.Main) {
                callback(canReach)
            }
        }

    }

    public fun initialize(context: Context){
        try {

            this.mapsInstalled = isPackageInstalled("com.google.android.apps.maps")

            // gmsAvailable is assigned inside the callback on the main thread, after initialize
            // has already returned.
            checkGmsRealAvailability(context) { available ->
                gmsAvailable = available
                if (AppEnv.isDebug()){
                    Log.i("LocationLog","谷歌服务是否可用"+available)
                }
            }
        }catch (e:Exception){
            // Only failures raised synchronously during setup land here; the background probe
            // reports its own failures through the callback.
            this.gmsAvailable = false
        }
    }
}
