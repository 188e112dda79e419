/*
 * Lets the user pick a navigation app for a MapInfo destination and launches that app's route
 * screen through a deep-link intent. The constructor builds the list of app labels once.
 * showMapPicker stores the MapInfo, validates it and shows a MapSelectDialog with this object as
 * its listener. handle then reads the stored MapInfo and dispatches on the chosen label to one
 * open method. Launch failures land in handle's catch, which shows a dialog when SandboxDetector
 * reports a sandbox and a toast otherwise.
 */
package app.mapnav

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.base.callback.ValueCallback2
import app.dialog.DialogHelper
import app.dialog.MapSelectDialog
import app.util.ToastUtils
import com.veldelor.goods.base.bean.MapInfo
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MapNavigator(activity: Activity) : ValueCallback2 {
    private var activity: Activity? = activity
    /**
     * Labels shown in the picker; handle matches the chosen label against these same literals, so
     * both places must stay identical.
     */
    private val mapApps = ArrayList<String>() // 存储地图应用名称
    private var mapInfo: MapInfo? = null

    init {
        // With a finishing or destroyed activity the list stays empty, and showMapPicker then
        // stops at its empty-list toast.
        if (this.activity != null && !this.activity!!.isFinishing && !this.activity!!.isDestroyed()){
            loadMapApps()
        }
    }


    /**
     * 加载地图应用列表
     */
    private fun loadMapApps() {
        mapApps.clear()
        val map =
            mapOf(
                "高德地图" to "com.autonavi.minimap",
                "百度地图" to "com.baidu.BaiduMap",
                "腾讯地图" to "com.tencent.map",
                "系统地图" to "com.google.android.apps.maps"
            )


        mapApps.add("高德地图")
        mapApps.add("百度地图")
        mapApps.add("腾讯地图")
        // Only the last label is checked for installation; the first three are always listed, so a
        // missing app only surfaces later as a launch failure in handle.
        if (isAppInstalled(map["系统地图"]!!)) mapApps.add("系统地图")

    }

    /**
     * 检查应用是否安装
     */
    private fun isAppInstalled(packageName: String): Boolean {
        // A missing, finishing or destroyed activity counts as not installed.
        if (activity == null||activity!!.isFinishing||activity!!.isDestroyed) return false

        try {
            // NameNotFoundException means the package is absent; any other exception is printed
            // and also yields false.
            return activity!!.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }



    /**
     * 打开百度地图
     */
    private fun openBaiduMap(lat: String, lng: String, addName: String) {
        var addressName = addName
        // Only full-width brackets are handled: for "A（B）C" the substring up to "）" is "A（B",
        // which becomes "A-B", dropping everything after the closing bracket.
        if (addressName.contains("（")) {
            val substring = addressName.substring(0, addressName.indexOf("）"))
            addressName = substring.replace("（", "-")
        }
        // The name is URI-encoded so characters like "|" or "&" cannot split the query, while lat
        // and lng go in untrimmed; coord_type declares them as GCJ-02.
        val uri = Uri.parse(
            "baidumap://map/direction?destination=latlng:" +
                    "$lat,$lng|name:" +
                    Uri.encode(addressName) + "&mode=driving&coord_type=gcj02"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    /**
     * 打开高德地图
     */
    private fun openAmap(lat: String, lng: String, addName: String) {
        // Unlike the other openers, lat and lng are trimmed here.
        val uri = Uri.parse(
            "amapuri://route/plan/?dlat=" + lat.trim() +
                    "&dlon=" + lng.trim() +
                    "&dname=" + Uri.encode(addName) +
                    "&dev=0&t=0"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    /**
     * 打开系统地图
     */
    private fun openSystemMap(lat: String, lng: String, addName: String) {
        val uri =
            "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + lat + "," + lng + Uri.encode(addName)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // Pinning the target class means startActivity throws if that package or activity is
        // absent; handle catches it.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        activity?.startActivity(intent)
    }

    /**
     * 打开腾讯地图
     */
    private fun openTencentMap(lat: String, lng: String, addName: String) {

        // This path treats the stored coordinates as BD09 and converts them; note the call takes
        // lng first, then lat.
        var mapCoor: MapTo
        try {
            mapCoor = bd09ToGcj02(lng.toDouble(), lat.toDouble())
        } catch (e: Exception) {
            showToastOnUi("坐标转换失败，使用原始坐标")
            mapCoor = MapTo(lng,lat)
        }


        val uri = Uri.parse(
            "qqmap://map/routeplan?type=drive&to=" + Uri.encode(addName) + "&" +
                    "tocoord=${mapCoor.lat},${mapCoor.lng}" +
                    "&referer=YOUR_APP_REFERER"
        )

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    /**
     * 在UI线程显示 Toast
     */
    private fun showToastOnUi(msg: String) {
        activity?. runOnUiThread {
            showToast(msg)
        }
    }

    data class MapTo(
        var lng: String,
        var lat: String
    )

    /**
     * 百度坐标（BD09）转国测局坐标（GCJ-02）
     *
     * @param lng 百度经度
     * @param lat 百度纬度
     * @return 转换后的坐标，包含 lng 和 lat
     */
    fun bd09ToGcj02(lng: Double, lat: Double): MapTo {
        val x = lng - 0.0065
        val y = lat - 0.006
        /**
         * The offsets are removed, the point is turned into polar form, and small sinusoidal
         * corrections are applied to the radius and the angle before converting back.
         */
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * (Math.PI * 3000.0 / 180.0))
        val theta = atan2(y, x) - 0.000003 * cos(x * (Math.PI * 3000.0 / 180.0))
        val gg_lon = z * cos(theta)
        val gg_lat = z * sin(theta)
        /**
         * Example: lng 0.0065, lat 0.006 give x = y = 0, z = 0 and theta = -0.000003, so the
         * result is ("0.0", "0.0").
         */
        return MapTo(gg_lon .toString(),gg_lat.toString())
    }



    /**
     * 显示地图选择对话框
     */
    fun showMapPicker(mapInfo: MapInfo?) {
        // Stored before validation, so even a rejected call replaces the previous MapInfo, null
        // included, and a later handle returns early.
        this.mapInfo = mapInfo
        if (mapInfo?.latitude.isNullOrEmpty() || mapInfo?.longitude.isNullOrEmpty()) {
            showToastOnUi("地图坐标信息不能为空")
            return
        }

        if (mapApps.isEmpty()) {
            showToastOnUi("请先安装地图APP")
            return
        }

        // A finishing or destroyed activity means no dialog and no message.
        val currentActivity = if (activity?.isFinishing == true || activity?.isDestroyed==true) null else activity

        currentActivity?.let {
            val mapSelectDialog = MapSelectDialog(it, mapApps)
            mapSelectDialog.setOnItemClickListener(this@MapNavigator)
            mapSelectDialog.show()
        }

    }

    /**
     * 实现 ValueCallback2 接口的回调方法
     */
    override fun handle(code: Int, data: Any?, message: String?) {
        // Empty coordinate strings pass these null checks; only showMapPicker rejects them.
        val info = mapInfo ?: return

        val latitude = info.latitude ?: return
        val longitude = info.longitude ?: return
        val name = info.addressName ?: "" // 空安全处理

        // The dialog reports the chosen label in message; a null or unknown label falls to the
        // else toast.
        val mapType = message

        // Any exception thrown while building or starting an intent, such as no activity handling
        // the URI, is caught here.
        try {
            when (mapType) {
                "高德地图" -> openAmap(latitude, longitude, name)
                "百度地图" -> openBaiduMap(latitude, longitude, name)
                "腾讯地图" -> openTencentMap(latitude, longitude, name)
                "系统地图" -> openSystemMap(latitude, longitude, name)
                else -> showToastOnUi("暂不支持该地图应用")
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // The dialog is posted to the UI thread; with a null activity no message is shown at
            // all.
            if (activity != null && SandboxDetector.isSandboxed(activity!!)) {
                activity?.runOnUiThread {
                    showNotInstalledDialog(mapType,this)
                }
            }else{
                showToastOnUi("$mapType"+"未安装")
            }
        }
    }

    companion object {
        /**
         * Being in the companion, it gets the navigator passed in to reach its private activity,
         * which may be null when passed to build.
         */
        private fun showNotInstalledDialog(name: String?,mapNavigator: MapNavigator) {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                .setRightMsg("知道了").setAloneButton(true)
                .setContentMsg("$name"+"未安装")
                .build(activity = mapNavigator.activity)
                .show()
        }

        private fun showToast(text: String) {
            ToastUtils.showCenterToastText(text)
        }
    }

}
