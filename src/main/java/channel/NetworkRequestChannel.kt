package channel

import android.app.Activity
import callback.HttpCallListener
import com.alibaba.fastjson.JSONObject
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.viewmodel.WeexViewModel
import io.flutter.plugin.common.BinaryMessenger

/**
 * "get" and "post" with arguments {"url", "params"}: the request goes out through the page's view
 * model (common parameters added) and the reply carries the response text, or the failure as
 * {"code", "msg"}.
 */
class NetworkRequestChannel(
    messenger: BinaryMessenger,
    private val viewModel: WeexViewModel,
    private val activity: Activity
) : BaseFlutterChannel(messenger, "zhier.flutter.channel/network") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        if (method != "get" && method != "post") return null
        val args = arguments as? JSONObject ?: return null
        val url = args.getString("url") ?: return null
        @Suppress("UNCHECKED_CAST")
        val params = args.getJSONObject("params") as Map<String, Any>?
        val listener = object : HttpCallListener {
            override fun onString(str: String?) {
                if (!activity.isFinishing) reply(method, str)
            }

            override fun onResponse(response: ResResponse<String>) {
                if (!activity.isFinishing) reply(method, mapOf("code" to response.code, "msg" to response.msg))
            }
        }
        if (method == "get") viewModel.weexGet(url, params, listener) else viewModel.weexPost(url, params, listener)
        return null
    }
}
