/*
 * Sends error reports through the Aliyun SLS Android SDK. A single instance, built on the first
 * getInstance call, sets up the client once, picks the debug or release log store, and starts an
 * asynchronous IP lookup whose answer arrives on the main-thread handler and becomes the log
 * group's source. reportError builds an ErrorLog from user, device and version data plus the
 * current and previous page titles, serializes it to JSON and posts it asynchronously.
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

/**
 * 阿里日志服务 上报error 相关信息
 */
class SlsErrorReporter private constructor() : Handler.Callback {

    private var errorLog: ErrorLog? = null

    private var sessionId: String? = null
    private val logStore: String
    private var client: LOGClient? = null
    /**
     * Bound to the main looper with this class as the callback, so handleMessage runs on the main
     * thread. It is declared above the init block, so it is already set when initClient hands it
     * to IPService.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    init {
        // Fixed at construction, so every later report goes to the same store.
        logStore = if (AppEnv.isDebug()) "error_dev" else "error_release"
        initClient()
    }

    private fun initClient() {
        //阿里云日志存储地址
        val endPoint = "https://cn-hangzhou.log.aliyuncs.com"
        val credentialProvider = PlainTextAKSKCredentialProvider(
            "YOUR_ACCESS_KEY_ID",
            "YOUR_ACCESS_KEY_SECRET"
        )
        val conf = ClientConfiguration()
        // Requests time out after 15 seconds (15 * 1000 ms), at most 5 run at once, and failures
        // retry up to 2 times. Unsent logs are not cached, and both mobile data and Wi-Fi may be
        // used.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        conf.setCachable(false)
        conf.connectType = ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI
        client = LOGClient(AppApplication.getInstance(), endPoint, credentialProvider, conf)
        IPService.getInstance()
            .asyncGetIp("https://api.ipify.org?format=text", handler)
        if (AppEnv.isDebug()) {
            SLSLog.enableLog()
        }
    }

    companion object {

        @Volatile
        private var instance: SlsErrorReporter? = null

        fun getInstance(): SlsErrorReporter {
            // Double-checked creation: the volatile field lets the unlocked first check skip the
            // lock once an instance exists, and the second check inside the lock stops two threads
            // from both constructing one.
            if (instance == null) {
                synchronized(SlsLogManager::class.java) {
                    if (instance == null) {
                        instance = SlsErrorReporter()
                    }
                }
            }
            return instance!!
        }
    }

    private fun buildErrorLog(): ErrorLog {
        // A missing user is reported as user id 0.
        val userId = AppConfig.getUser()?.getId() ?: 0L
        return ErrorLog.create().setPlatform(2).setSource(1).setUserId(userId)
            .setDeviceId(AppConfig.getDeviceId()).setAppVer(AppConfig.extraInfo)
    }

    private fun sendLog(errorLog: ErrorLog) {
        try {
            val log = Log()
            log.PutContent("session", JsonUtil.toJson(errorLog))
            // sessionId stays null until the IP lookup answers, so reports sent before then carry
            // a null source.
            val logGroup = LogGroup(logStore, sessionId)
            logGroup.PutLog(log)
            val request = PostLogRequest("goshare2-app", "goshare2-app-logstore", logGroup)
            // The post is asynchronous, so the catch covers only exceptions thrown while building
            // the request, not delivery failures.
            client?.asyncPostLog(request, PostLogCallback())
        } catch (e: LogException) {
            e.printStackTrace()
        }
    }

    fun reportError(message: String?) {
        val errorLog = buildErrorLog().apply {
            cpt = PageTitleHelper.getCurrentPageTitle()
            ppt = PageTitleHelper.getPreviousPageTitle()
            errorMessage = message
        }
        errorLog?.let { sendLog(it) }
    }

    override fun handleMessage(msg: Message): Boolean {
        // IPService 回传的 IP 结果，作为日志来源
        if (msg.what == 1530101) {
            sessionId = msg.obj as String
        }
        return false
    }

    class PostLogCallback : CompletedCallback<PostLogRequest, PostLogResult> {
        override fun onSuccess(request: PostLogRequest?, result: PostLogResult?) {
        }

        override fun onFailure(request: PostLogRequest?, exception: LogException?) {
        }
    }

    /**
     * Serialized to JSON as the single "session" field of each log. buildErrorLog fixes platform
     * at 2 and source at 1, while appType and errorType default to "4" and "5".
     */
    class ErrorLog : Serializable {
        private var platform // 平台
                = 0
        private var source // 来源
                = 0
        var appType // 端上类型
                : String = "4"
        var errorType // 类型
        : String = "5"
        var errorMessage // 异常信息
                : String? = null
        private var appVer // app版本号
                : String? = null
        private var deviceId // app设备号
                : String? = null
        private var userId // 用户ID
                : Long = 0L
        var ppt: String // 上一页面标题
                = ""
        var cpt: String // 当前页面标题
                = ""

        fun getPlatform(): Int = platform

        fun setPlatform(platform: Int): ErrorLog {
            this.platform = platform
            return this
        }

        fun getSource(): Int = source

        fun setSource(source: Int): ErrorLog {
            this.source = source
            return this
        }

        fun getAppVer(): String? = appVer

        fun setAppVer(appVer: String?): ErrorLog {
            this.appVer = appVer
            return this
        }

        fun getDeviceId(): String? = deviceId

        fun setDeviceId(deviceId: String?): ErrorLog {
            this.deviceId = deviceId
            return this
        }

        fun getUserId(): Long = userId

        fun setUserId(userId: Long): ErrorLog {
            this.userId = userId
            return this
        }

        companion object {
            fun create(): ErrorLog {
                return ErrorLog()
            }
        }
    }

}
