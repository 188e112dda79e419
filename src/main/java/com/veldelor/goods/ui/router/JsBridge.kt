package com.veldelor.goods.ui.router

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import app.util.GsonUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldelor.goods.bean.JsCalLAndroidMsg
import wendu.dsbridge.CompletionHandler
import java.util.concurrent.atomic.AtomicLong

/**
 * The page's calls into the app (appModel, reached through AppJsBridgeManager): each call is a
 * message {"func": name, "data": value}. The hosting page (handler) gets it first; a call that
 * nobody handles is answered with a failure response. Replies to the page go out on the main
 * thread.
 */
class JsBridge(
    val activity: Activity,
    private val isDialog: Boolean,
    private var handler: JsBridgeHandler?,
    var currentUrl: String?
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun appModel(data: Any?, function: CompletionHandler<Any>?) {
        val msg = parseMessage(data)
        if (msg == null || TextUtils.isEmpty(msg.func)) {
            function?.complete(ResponseBuilder().setFail("bad message").toJsonString())
            return
        }
        val h = handler
        if (h != null && function != null && h.onHandler(msg, function)) {
            return
        }
        if (h != null && function == null && h.onHandler(msg, NO_REPLY)) {
            return
        }
        function?.complete(ResponseBuilder().setFail("unsupported: " + msg.func).toJsonString())
    }

    private fun parseMessage(data: Any?): JsCalLAndroidMsg? {
        if (data == null) return null
        return try {
            GsonUtils.fromJson(if (data is String) data else data.toString(), JsCalLAndroidMsg::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun replyOnUi(function: CompletionHandler<Any>?, value: Any?) {
        if (function == null) return
        mainHandler.post { function.complete(value) }
    }

    /** Called when the page shows again; the bridge keeps no paused state, so nothing is resent. */
    fun onPageResume() {
    }

    /** The bridge itself takes no keys; the page's own handling is up to the hosting view. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /** Drops the host and any reply not yet delivered. */
    fun clear() {
        handler = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    /** The answer sent back to the page: {"code": 0 ok / -1 failed, "msg": text, ...values}. */
    class ResponseBuilder {
        private val values = LinkedHashMap<String, Any?>()

        init {
            setFail("")
        }

        fun setOk(): ResponseBuilder {
            values["code"] = 0
            values["msg"] = "ok"
            return this
        }

        fun setFail(msg: String): ResponseBuilder {
            values["code"] = -1
            values["msg"] = msg
            return this
        }

        fun put(key: String, value: Any?): ResponseBuilder {
            values[key] = value
            return this
        }

        fun toJsonString(): String = GsonUtils.toJson(values)
    }

    /** Keys for one-off result channels between a page call and the screen that answers it. */
    object StringListCallback {
        private val next = AtomicLong(System.currentTimeMillis())
        fun id(): String = "js_callback_" + next.incrementAndGet()
    }

    object Helper {
        fun newCallbackTag(): String = StringListCallback.id()
    }

    companion object {
        private val NO_REPLY = object : CompletionHandler<Any> {
            override fun complete(retValue: Any?) {}
            override fun complete() {}
            override fun setProgressData(value: Any?) {}
        }

        @JvmField
        val helper = Helper

        @JvmStatic
        fun createCallbackKey(): String = StringListCallback.id()

        /** A JSON object text as a JSONObject; empty for an empty or bad text. */
        @JvmStatic
        fun parseJson(text: String?): JSONObject {
            if (TextUtils.isEmpty(text)) return JSONObject()
            return try {
                JSON.parseObject(text) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
        }

        /** The query parameters of a url as a JSONObject of strings. */
        @JvmStatic
        fun parseUrlParams(url: String?): JSONObject {
            val result = JSONObject()
            if (TextUtils.isEmpty(url)) return result
            val uri = Uri.parse(url)
            for (name in uri.queryParameterNames) {
                result[name] = uri.getQueryParameter(name)
            }
            return result
        }

        /** A JSON object text as a Bundle of its values' texts. */
        @JvmStatic
        fun parseParams(text: String?): Bundle {
            val bundle = Bundle()
            for ((k, v) in parseJson(text)) {
                bundle.putString(k, v?.toString())
            }
            return bundle
        }
    }
}
