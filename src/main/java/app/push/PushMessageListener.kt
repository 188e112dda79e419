package app.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.tracking.BuriedPointManager
import app.util.GsonUtils
import com.alibaba.fastjson.JSON
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.bean.MsgBean
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.JsonUtil
import com.tencent.qcloud.tim.push.TIMPushListener
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tim.push.TIMPushMessage

object PushMessageListener : TIMPushListener() {

    fun registerListener(){
        TIMPushManager.getInstance().addPushListener(this)
    }

    /**
     * A null payload is ignored, and any parse or routing exception is swallowed, so a malformed
     * notification click does nothing.
     */
    override fun onNotificationClicked(s: String?) {
        super.onNotificationClicked(s)
        if (AppEnv.instance.isDebug()){
            Log.i("PushNotifyCallManager","收到推送消息：${s}")
        }
        s?.let { content ->
            val message = content.trim()
            try {
                // The top activity is preferred so navigation starts from a visible screen. The
                // application context is the fallback when no activity is tracked.
                var context: Context? = ActivityStack.getInstance().topActivity
                if (message.startsWith("zhier://")) {
                    val bean = HashMap<String, String>().apply {
                        put("url", message)
                    }
                    if (context == null) context = AppApplication.getInstance().applicationContext
                    routeNotification(context, bean)
                } else {
                    // The non-link path expects a JSON object whose extField string holds the
                    // routing fields.
                    val extField = JSON.parseObject(message).getString("extField")
                    val bean = JsonUtil.fromJson(extField, MsgBean.ExtField::class.java)
                    if (context == null) context = AppApplication.getInstance().applicationContext
                    routeNotification(context, bean)
                }
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onRecvPushMessage(message: TIMPushMessage?) {
        super.onRecvPushMessage(message)
        if (AppEnv.instance.isDebug()){
            val json = GsonUtils.toJson(message)
            Log.i("PushNotifyCallManager","收到通知:$json")
        }
    }

    /**
     * When the main screen exists, only a map containing a url key is routed. A non-null map
     * without url does nothing, and a null map just brings the app forward.
     */
    private fun routeNotification(context: Context, msgExtField: HashMap<String, String>?) {
        if (ActivityStack.getInstance().hasActivityOfClass(MainTabsActivity::class.java)) {
            if (msgExtField != null) {
                if (msgExtField.containsKey("url")) {
                    // The click is tracked with its url before any navigation happens.
                    BuriedPointManager.trackPushMsgClick(2, msgExtField["url"].toString())
                    // The entries are copied into a fresh MsgBean.ExtField, whose router performs
                    // the navigation from context.
                    val msgBean = MsgBean.ExtField().apply {
                        putAll(msgExtField)
                    }
                    msgBean.router(context)
                }
            } else {
                AndroidUtil.bringAppToFront()
            }
        } else {
            launchMainApp(context, msgExtField)
        }
    }

    private fun launchMainApp(context: Context, extField: HashMap<String, String>?) {
        // With no launch intent for the package, the click is dropped without starting anything.
        val launchIntent = context.packageManager.getLaunchIntentForPackage("com.veldelor.goods")
            ?: return
        // NEW_TASK is needed because context may be the application context, which cannot start an
        // activity without it.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        if (extField != null) {
            val startBundle = Bundle()
            // The map is nested under "extField" inside a "startBundle" extra. It survives the
            // intent because HashMap is Serializable.
            startBundle.putSerializable("extField", extField)
            launchIntent.putExtra("startBundle", startBundle)
        }
        context.startActivity(launchIntent)
    }
}
