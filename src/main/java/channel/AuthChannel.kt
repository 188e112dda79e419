package channel

import android.app.Activity
import android.content.Intent
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LoginHelper
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity
import io.flutter.plugin.common.BinaryMessenger

/**
 * "isLogin" answers whether a user is logged in; "login" opens the login screen when nobody is.
 */
class AuthChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/auth") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        return when (method) {
            "isLogin" -> LoginHelper.isLogin()
            "getUserId" -> AppConfig.getUserId()
            "login" -> {
                if (!LoginHelper.isLogin()) {
                    activity.startActivity(Intent(activity, LoginWithVerifyCodeActivity::class.java))
                }
                null
            }
            else -> null
        }
    }
}
