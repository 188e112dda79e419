package channel

import android.app.Activity
import com.veldelor.goods.app.AppConfig
import io.flutter.plugin.common.BinaryMessenger

/**
 * "getAppInfo": the app's version name and code and the logged-in user's id (0 when logged out).
 */
class AppInfoChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/appInfo") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        if (method != "getAppInfo") return null
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        return mapOf(
            "versionName" to info.versionName,
            "versionCode" to info.versionCode,
            "userId" to AppConfig.getUserId()
        )
    }
}
