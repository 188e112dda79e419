package router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import toast.ToastUtil

/**
 * Opens a page of the Flutter page host by its route path. The page's result comes back on the
 * "message_notify" channel under resultKey (ObserverActivity.registerCall(resultKey, ...)); the
 * params string is a JSON object the page reads as its initial parameters.
 */
object ActivityResultRouter {
    /** The host activity and its extras (FlutterPagerFragment reads these keys). */
    private const val HOST_ACTIVITY = "com.veldelor.goods.flutter.activity.FlutterPagerFragmentActivity"
    private const val GO_TO_PAGER_PATH = "goto_pager_path"
    private const val RESULT_KEY = "res_key"
    private const val PARAMENT_KEY = "parameter_key"
    private const val REQUSET_CODE = "request_code"

    @JvmStatic
    fun open(context: Context, path: String, resultKey: String, params: String?) {
        startForResult(context, path, resultKey, params, -1)
    }

    /**
     * A requestCode above 0 starts the page for an activity result as well (when context is an
     * Activity); -1 leaves the message channel as the only way back.
     */
    @JvmStatic
    @JvmOverloads
    fun startForResult(context: Context, path: String, resultKey: String, params: String?, requestCode: Int = -1) {
        val intent = Intent()
        intent.setClassName(context, HOST_ACTIVITY)
        intent.putExtra(GO_TO_PAGER_PATH, path)
        intent.putExtra(RESULT_KEY, resultKey)
        intent.putExtra(PARAMENT_KEY, params ?: "")
        if (requestCode > 0) {
            intent.putExtra(REQUSET_CODE, requestCode)
        }
        try {
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show("页面暂不可用")
        }
    }
}
