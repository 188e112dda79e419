package maskwindow

import android.content.ActivityNotFoundException
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.veldelor.goods.app.AppManager
import toast.ToastUtil

/**
 * Shows a help mask window of the given type over the top page, in the Flutter dialog host
 * (route "maskWindow" with {"type": type, "outsideClose": outsideClose}).
 */
object MaskWindowManager {
    private const val HOST_ACTIVITY = "com.veldelor.goods.flutter.activity.FlutterDialogActivity"

    @JvmStatic
    fun showWindow(type: Int, outsideClose: Boolean) {
        val activity = AppManager.getInstance().topActivity ?: return
        val params = HashMap<String, Any>()
        params["type"] = type
        params["outsideClose"] = outsideClose
        val intent = Intent()
        intent.setClassName(activity, HOST_ACTIVITY)
        intent.putExtra("goto_pager_path", "maskWindow")
        intent.putExtra("parameter_key", JSON.toJSONString(params))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show("页面暂不可用")
        }
    }
}
