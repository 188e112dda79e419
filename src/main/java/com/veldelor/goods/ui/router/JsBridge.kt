package com.veldelor.goods.ui.router

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogHelper
import app.faceverify.FaceVerifyHelper
import app.util.GsonUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.umeng.socialize.bean.SHARE_MEDIA
import com.veldelor.goods.app.coms.resources.AreaDataManager
import com.veldelor.goods.app.coms.resources.BrandDataManager
import com.veldelor.goods.app.location.LocationHelper
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.bean.JsCalLAndroidMsg
import com.veldelor.goods.bean.NewOridyctDetaukBean
import com.veldelor.goods.bean.PickerDataInfo
import com.veldelor.goods.ui.activity.login.WeChatLoginManager
import com.veldelor.goods.ui.widget.dialog.PickerDialog
import com.veldelor.goods.upload.upfile.FileUpLoadManager
import com.veldelor.goods.util.ImageSaver
import com.veldelor.imageswitcher.ImagerSelectManager
import com.veldelor.imageswitcher.VideoFirstFrameManager
import com.veldelor.imageswitcher.VideoSelectManager
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import share.ShareLoginHelper
import wendu.dsbridge.CompletionHandler
import java.util.concurrent.atomic.AtomicLong

/**
 * The page's calls into the app (appModel, reached through AppJsBridgeManager): each call is a
 * message {"func": name, "data": value}. The hosting page (handler) gets it first; the calls it
 * leaves are answered here (answer), and any other with a failure response. Replies to the page
 * go out on the main thread.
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
        if (answer(msg, function)) {
            return
        }
        function?.complete(ResponseBuilder().setFail("unsupported: " + msg.func).toJsonString())
    }

    /** The bridge's own answers, each through its callback class; false for a call it does not know. */
    private fun answer(msg: JsCalLAndroidMsg, function: CompletionHandler<Any>?): Boolean {
        val data = parseJson(msg.dataToString())
        val ok = ResponseBuilder().setOk().toJsonString()
        when (msg.func) {
            "registerCallback" -> handler?.onRegCallJs(data.getString("name") ?: "", function)
            "removeCallback" -> handler?.onRemCallJs(data.getString("name") ?: "").also { function?.complete(ok) }
            "setObservationMode" -> handler?.setObservationMode(data.getBooleanValue("enable")).also { function?.complete(ok) }
            "isPageDisplayed" -> function?.complete(handler?.onPageIsDisplay() == true)
            "getRegionList" -> AreaDataManager.instance().getAreaData(AreaDataCallback(ResponseBuilder(), function))
            "getBrandList" -> BrandDataManager.instance().getBradnData(BrandDataCallback(function))
            "showDialog" -> ShowDialogCoroutine(data.getString("title"), data.getString("message"),
                data.getString("cancelTitle") ?: "取消", data.getString("okTitle") ?: "确定",
                data.getBooleanValue("isLeftAlignment"), data.getString("type") ?: "",
                data.getBoolean("cancelable") ?: true, this, function).run()
            "confirmExitApp" -> DialogHelper.DialogBuilder.create().setTitle(data.getString("title") ?: "")
                .setContentMsg(data.getString("message") ?: "").setLeftMsg(data.getString("cancelTitle") ?: "取消")
                .setRightMsg(data.getString("okTitle") ?: "确定").setCallback(ExitConfirmCallback(activity))
                .build(activity).show()
            "showPicker" -> PickerDialog(activity as AppCompatActivity, GsonUtils.fromJson(msg.dataToString(), PickerDataInfo::class.java))
                .apply { setOnSelectListener(PickerSelectCallback(ResponseBuilder(), function)) }.show()
            "pickImage" -> pickImages(1, FirstStringCallback(function))
            "pickImages" -> pickImages(data.getIntValue("count").coerceAtLeast(1), com.veldelor.goods.ui.router.StringListCallback(function))
            "pickMedia" -> VideoSelectManager.obtain(activity).apply {
                setListener(ImageVideoSelectCallback(function))
                setMaxCount(data.getIntValue("maxCount"))
                setMaxSizeMb(data.getIntValue("maxSizeMb"))
            }.requestPermissionsAndSelect(data.getInteger("selectType"))
            "getVideoFrames" -> {
                val urls = ArrayList(data.getJSONArray("urls")?.toJavaList(String::class.java) ?: listOf())
                VideoFirstFrameManager.create(activity).apply { setMode(data.getIntValue("mode")) }
                    .requestVideoFirstFrameList(urls, MediaSelectCallback(urls, function))
            }
            "uploadFiles" -> FileUpLoadManager.getInstance(activity).uploadWithOptionalCompress(
                data.getString("url"), data.getJSONObject("params")?.mapValues { it.value.toString() },
                GsonUtils.jsonToList(data.getString("files"), ImgVideSelectData::class.java),
                data.getString("fileKey") ?: "files", data.getBooleanValue("compressFlag"),
                data.getString("compress"), data.getString("callKey"), FileUploadCallback(function))
            "getLocation" -> LocationHelper(activity as AppCompatActivity, LocationCallback(function))
            "saveImage" -> ImageSaver.saveFile(data.getString("image"), activity, PermissionRequestCallback(this, function))
            "saveNetworkImage" -> ImageSaver.saveVideo(data.getString("url"), activity, PermissionResultCallback(this, function))
            "verifyFace" -> FaceVerifyHelper.verifyFromJson(activity, msg.dataToString(), FaceVerifyCallback(function))
            "bindWechat" -> ShareLoginHelper(activity as AppCompatActivity, WechatBindCallback(function)).startAuth(SHARE_MEDIA.WEIXIN)
            "loginWechat" -> WeChatLoginManager.create(activity, false, WechatLoginCallback(function)).startWechatLogin()
            "shareProduct" -> ShowProductDetailCoroutine(GsonUtils.fromJson(msg.dataToString(), NewOridyctDetaukBean::class.java), activity).run()
            "clearImageCache" -> GlobalScope.launch(Dispatchers.IO) { ClearImageCacheTask().run(); replyOnUi(function, ok) }
            "sendResult" -> TheEndValueManager.sendResult(data.getString("key") ?: "js_call",
                JsCallObserverData(data.getString("name") ?: "", data.getString("data"), data.getBoolean("isDelete") ?: true))
                .also { function?.complete(ok) }
            else -> return false
        }
        return true
    }

    private fun pickImages(count: Int, callback: app.media.StringListCallback) {
        ImagerSelectManager.getInstance(activity).apply {
            setMaxSelectCount(count)
            setCompressedPathCallback(callback)
        }.show()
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
