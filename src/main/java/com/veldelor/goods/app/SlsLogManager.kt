/*
 * Sends error reports to a remote log store. A lazily created singleton sets up the log client
 * when it is constructed and asks an IP service to deliver a result to mainHandler. handleMessage
 * stores that result as sessionId, which is used in every later log group. reportError builds an
 * ErrorLogInfo with user, device and version fields, adds request details and page titles,
 * serializes it to JSON and posts it asynchronously. Reports sent before the IP result arrives
 * carry a null sessionId.
 */
package com.veldelor.goods.app

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.SLSLog
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.model.Log
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.aliyun.sls.android.sdk.utils.IPService
import com.veldelor.goods.util.JsonUtil
import java.io.Serializable

class SlsLogManager private constructor(): Handler.Callback {
    private var logClient: LOGClient? = null
    private var sessionId: String? = null
    /**
     * The topic separates debug builds from release builds and is fixed when the instance is
     * constructed.
     */
    private val logTopic =
        if (AppEnv.isDebug()) "error_dev"
        else "error_release"
    /**
     * The callback is this instance, so messages sent to this handler reach handleMessage on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)


    companion object {
        @Volatile
        private var instance: SlsLogManager? = null
        // Double-checked locking on the @Volatile field means only one instance is built, even
        // under concurrent calls. After the first call it returns a non-null value, even though
        // the type is nullable.
        fun getInstance(): SlsLogManager? {
            if (instance == null) {
                synchronized(SlsLogManager::class.java) {
                    if (instance == null) {
                        instance = SlsLogManager()
                    }
                }
            }
            return instance
        }
    }

    init {
        initLogClient()
    }

    private fun initLogClient() {
        val config = ClientConfiguration()
        // Both timeouts are in milliseconds: 15 * 1000 = 15000 ms.
        config.connectionTimeout = 15 * 1000// 连接超时
        config.socketTimeout = 15 * 1000// socket超时
        config.maxConcurrentRequest = 5// 最大并发请求数
        config.maxErrorRetry = 2// 失败后最大重试次数
        config.setCachable(false)
        config.connectType = ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI

        val credentialProvide = PlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET")
        logClient = LOGClient(
            AppApplication.getInstance(),
            "https://cn-hangzhou.log.aliyuncs.com",
            credentialProvide,
            config
        )

        // The result comes back later through mainHandler, and until handleMessage runs, sessionId
        // stays null.
        IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", mainHandler)
        if (AppEnv.isDebug()) {
            SLSLog.enableLog()
        }
    }

    private fun createBaseLogInfo(): SlsLogManager.ErrorLogInfo {
        // With no logged-in user, userId falls back to 0.
        val userId = if (AppConfig.getUser() != null) AppConfig.getUser().id else 0L
        val errorInfo = SlsLogManager.ErrorLogInfo.newInstance()
            .setPlatform(2)
            .setSource(1)
            .setUserId(userId)
            .setDeviceId(AppConfig.getDeviceId())
            .setAppVer(AppConfig.extraInfo)
        return errorInfo
    }

    private var errorInfo: SlsLogManager.ErrorLogInfo? = null

    private fun sendLog(errorInfo: SlsLogManager.ErrorLogInfo?) {
        try {
            val logItem = Log()
            // The whole ErrorLogInfo goes into a single content entry as one JSON string under the
            // "session" key.
            logItem.PutContent("session", JsonUtil.toJson(errorInfo))
            val logGroup = LogGroup(logTopic, sessionId)
            logGroup.PutLog(logItem)
            val request = PostLogRequest(
                "goshare2-app",
                "goshare2-app-logstore",
                logGroup
            )
            // Posting is asynchronous, and success and failure both land in PostLogCallback, whose
            // handlers do nothing. Only a LogException thrown while building the request is caught
            // here.
            logClient?.asyncPostLog(request, SlsLogManager.PostLogCallback())
        } catch (e: LogException) {
            e.printStackTrace()
        }

    }

    /**
     * Only message code 1530101 is handled, and its obj is cast to String. Returning false lets
     * the Handler run its own handleMessage as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1530101 -> {
                sessionId = msg.obj as String
            }
        }
        return false
    }


    /**
     * A Serializable payload whose platform, source, userId, deviceId and appVer can only be set
     * through the chained setters. Each setter returns this via apply, so they chain as in
     * createBaseLogInfo.
     */
    class ErrorLogInfo: Serializable {
        var errorCode: String? = null
        var errorMessage: String? = null
        var errorRequestMethod: String? = null
        var errorRequestPath: String? = null
        var errorRequestParams: String? = null
        var errorResponseContent: String? = null
        /**
         * These defaults are sent unless a caller overwrites them.
         */
        var errorType: String = "1"
        var appType: String = "0"
        var appVer: String? = null
            private set

        var deviceId: String? = null
            private set

        var platform: Int = 0
            private set
        var source: Int = 0
            private set
        var userId: Long = 0L
            private set

        var cpt = ""
        var ppt = ""
        var weexUrl = ""


        fun setAppVer(versionName: String?) = apply { this.appVer = versionName }

        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        fun setPlatform(platform: Int) = apply { this.platform = platform }

        fun setSource(source: Int) = apply { this.source = source }

        fun setUserId(userId: Long) = apply { this.userId = userId }

        companion object {
            fun newInstance(): SlsLogManager.ErrorLogInfo =
                SlsLogManager.ErrorLogInfo()
        }
    }

    class PostLogCallback: CompletedCallback<PostLogRequest, PostLogResult> {
        override fun onSuccess(request: PostLogRequest?, result: PostLogResult?) {
        }

        override fun onFailure(request: PostLogRequest?, exception: LogException?) {
        }

    }

    /**
     * Builds a fresh ErrorLogInfo on each call, so concurrent reports share no payload. cpt and
     * ppt capture the current and previous page titles at the moment of the call.
     */
    fun reportError(
        errorCode: String?,
        errorMessage: String?,
        errorRequestMethod: String?,
        errorRequestPath: String?,
        errorRequestParams: String?,
        errorResponseContent: String?
    ) {
        val errorInfo = createBaseLogInfo()
        errorInfo!!.errorCode = errorCode
        errorInfo!!.errorMessage = errorMessage
        errorInfo!!.errorRequestMethod = errorRequestMethod
        errorInfo!!.errorRequestPath = errorRequestPath
        errorInfo!!.errorRequestParams = errorRequestParams
        errorInfo!!.errorResponseContent = errorResponseContent
        errorInfo!!.cpt = PageTitleHelper.getCurrentPageTitle()
        errorInfo!!.ppt = PageTitleHelper.getPreviousPageTitle()
        sendLog(errorInfo)
    }



}
