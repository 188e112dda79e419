/*
 * Receives calls from web pages through a dsbridge JavaScript interface and hands each one to the
 * JsBridge model on the main thread. appModel wraps the data and completion handler in a
 * BridgeData message for a main-looper Handler, which forwards it to model.appModel. An isActive
 * flag, cleared by onActivityDestroy together with all queued messages, stops new calls as well as
 * messages that reach the handler later.
 */
package com.veldelor.goods.ui.router

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import app.base.callback.ActivityLifecycleListener
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.bean.BridgeData
import wendu.dsbridge.CompletionHandler

class AppJsBridgeManager(
    private val activity: Activity,
    private val model: JsBridge?,
    private val isWebDialog: Boolean, // 是否是弹窗
    resultKey: String
) :
    ActivityLifecycleListener, DefaultLifecycleObserver {
    private val callHandler: Handler
    private var isActive: Boolean = true
    private var delayedSendFlag = ""

    init {
        this.delayedSendFlag = AppConfig.getBaseConfig().isDelayedSend

        // Dialog instances skip lifecycle registration, and only an AppCompatActivity host is
        // observed.
        if (!isWebDialog) {
            //监听窗口声明周期，解绑js接口
            this.registerLifecycle()
        }

        // 使用 Handler 处理 JS 回调的消息，确保在主线程中更新 UI
        callHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Re-checking isActive drops any message that arrives after deactivation; only
                // what == 1 carries bridge data.
                if (isActive && msg.what == 1) {
                    val bridgeData =
                        if (msg.obj is BridgeData) msg.obj as BridgeData else null
                    if (bridgeData != null) {
                        model?.appModel(bridgeData.data, bridgeData.call)
                    }
                }
            }
        }
    }

    private fun registerLifecycle() {
        // 监听窗口声明周期
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(this)
        }
    }

    // 提供给 Web 的方法
    @JavascriptInterface
    fun appModel(data: Any, handler: CompletionHandler<Any>?) {
        if (isActive) {
            val msg = callHandler.obtainMessage()
            msg.what = 1
            msg.obj = BridgeData(data, handler)
            if (TextUtils.isEmpty(delayedSendFlag)) {
                callHandler.sendMessageDelayed(msg, 16)
            } else {
                callHandler.sendMessage(msg)
            }
        }
    }

    override fun onActivityPause() {
    }

    override fun onActivityDestroy() {
        isActive = false
        // Passing null removes every pending message and callback on this handler.
        callHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResume() {
    }
}
