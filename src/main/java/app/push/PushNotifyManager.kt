/*
 * Registers the app with TIM push at startup and tracks the outcome in
 * AppApplication.isPrivacyAgreed. initPush registers only when notifications are enabled and
 * privacy consent is given. On success it requests the registration ID. The ID callback stores it
 * in AppConfig.umengTestKey, uploads it through SiteApi, and only then attaches
 * PushMessageListener. Skipping registration, a null ID or a failed ID lookup sets isPrivacyAgreed
 * to false. It becomes true only when a non-null registration ID arrives.
 */
package app.push

import android.app.Application
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.api.SiteApi
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.PrivacyConfirmManager
import com.tencent.qcloud.tim.push.TIMPushCallback
import com.tencent.qcloud.tim.push.TIMPushManager

object PushNotifyManager {

    /**
     * 初始化推送
     *
     * @param application
     */
    @JvmStatic
    fun initPush(application: Application) {
        if (AppEnv.instance.isDebug()){
            Log.i("PushNotifyCallManager","onCreate()")
        }

        // Checked on the application, so it reflects the app-wide notification setting.
        val areNotificationsEnabled = NotificationManagerCompat.from(application).areNotificationsEnabled()

        if (areNotificationsEnabled && PrivacyConfirmManager.isPrivacyAgreed()) {
            if (AppEnv.instance.isDebug()){
                Log.i("PushNotifyCallManager","初始化开始")
            }
            // SDKAppID 与 AppKey 为占位值
            TIMPushManager.getInstance().registerPush(application, 0, "YOUR_TIM_PUSH_APP_KEY", object :
                TIMPushCallback<Any?>() {
                override fun onSuccess(message: Any?) {
                    if (AppEnv.instance.isDebug()){
                        // The success payload is stored in AppConfig.umengChannel only in debug
                        // builds.
                        AppConfig.umengChannel = message.toString()
                        Log.i("PushNotifyCallManager","初始化成功${AppConfig.umengChannel}")
                    }

                    //fetch registration id
                    fetchRegistrationId()
                }

                // A registration error is only logged. isPrivacyAgreed keeps its previous value,
                // and the ID lookup never runs.
                override fun onError(code: Int, errMsg: String?, o: Any?) {
                    if (AppEnv.instance.isDebug()){
                        Log.i("PushNotifyCallManager","errMsg:$errMsg")
                    }
                }
            })
        }else{
            // Reached when notifications are off or privacy consent is missing.
            AppApplication.isPrivacyAgreed = false
        }
    }


    /**
     * 获取推送 registrationId
     */
    fun fetchRegistrationId() {
        // The result arrives asynchronously in RegistrationIdCallback.
        TIMPushManager.getInstance().getRegistrationID(RegistrationIdCallback())

    }

    class RegistrationIdCallback : TIMPushCallback<Any?>() {
        override fun onSuccess(message: Any?) {
            if (message != null) {
                // The ID is stored first, then the flag is set, the token is uploaded and the
                // click listener is added. This way notification clicks are handled only after a
                // non-null ID exists.
                AppConfig.umengTestKey = message.toString()
                AppApplication.isPrivacyAgreed = true
                SiteApi.getInstance().uploadUmToken()
                registerListener()
            }else{
                AppApplication.isPrivacyAgreed = false
            }
            if (AppEnv.instance.isDebug()) {
                Log.i("PushNotifyCallManager", "RegistrationID：" + AppConfig.umengTestKey)
            }
        }

        /**
         * A failed lookup also leaves PushMessageListener unregistered.
         */
        override fun onError(code: Int, errMsg: String?, o: Any?) {
            AppApplication.isPrivacyAgreed = false
        }
    }

    fun registerListener(){
        PushMessageListener.registerListener()
    }
}
