/*
 * Runs a face verification through WbCloudFaceVerifySdk. verifyFromJson requires an
 * AppCompatActivity and asks for camera permission. On grant, the JSON is parsed into a
 * FaceIdResponse and the SDK login starts; a successful login goes straight on to verification.
 * The shared faceVerifyEnabled flag tracks whether login succeeded: initSdk skips login while it
 * is set, startFaceVerify does nothing while it is clear, and release resets it. The adapter
 * classes turn SDK listener events into this helper's callbacks, so each ending of the flow
 * reaches FaceResultCallback as one map.
 */
package app.faceverify

import android.Manifest
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.GsonUtils
import app.util.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.bean.FaceIdResponse
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import permission.PermissionRequester

/**
 * 人脸核身工具类
 * 用于并唤醒腾讯云核身 SDK 进行人脸核身
 */
object FaceVerifyHelper {

    /**
     * 结果回调接口
     */
    interface FaceResultCallback {
        /**
         * resultData holds "resultType" and "msg". resultType is 1 on success, 0 when the failure
         * domain is WBFaceErrorDomainCompareServer, and 2 for every other failure, including
         * context, permission and parse errors.
         */
        fun onResult(resultData: Map<String, Any>)
    }

    /**
     * 人脸核身初始化回调
     */
    interface FaceLoginCallback {
        fun onSuccess()
        fun onError(error: WbFaceError)
    }

    /**
     * 人脸刷脸验证回调
     */
    interface FaceVerifyResultCallback {
        fun onFinish(result: WbFaceVerifyResult)
    }

    /**
     * SDK 初始化配置
     */
    class FaceVerifyOptions

    /**
     * Set only by a successful SDK login, and cleared by a failed login and by release. While it
     * is true, initSdk reports success without logging in again.
     */
    private var faceVerifyEnabled = false

    private fun parseAndVerify(
        context: Context,
        jsonStr: String,
        resultCallback: FaceResultCallback
    ) {
        // Any exception from parsing is reported as resultType 2 and ends the flow before any SDK
        // call is made.
        val faceIdData: FaceIdResponse = try {
            GsonUtils.fromJson(jsonStr, FaceIdResponse::class.java)
        } catch (e: Exception) {
            resultCallback.onResult(
                mapOf(
                    Pair("resultType", 2),
                    Pair("msg", "参数解析失败")
                )
            )
            return
        }
        // FaceLoginAdapter moves on to startFaceVerify once login succeeds, so parsing, login and
        // verification run as one chain.
        initSdk(context, faceIdData, null, FaceLoginAdapter(context, resultCallback))
    }

    /**
     * 初始化
     */
    fun initSdk(
        context: Context,
        faceIdData: FaceIdResponse,
        options: FaceVerifyOptions? = null,
        callback: FaceLoginCallback
    ) {
        // Reuses an earlier successful login; the SDK is not initialised again until release
        // clears the flag.
        if (faceVerifyEnabled) {
            callback.onSuccess()
            return
        }

        val sdkData = faceIdData.sdkData
        val faceId = faceIdData.faceId
        val orderNo = faceIdData.orderNo
        // Missing sdkData fields fall back to empty strings (version to a fixed default), and the
        // SDK call is still made with them.
        val appId = sdkData?.appId ?: ""
        val version = sdkData?.version ?: "1.0.0"
        val nonce = sdkData?.nonce ?: ""
        val userId = sdkData?.userId ?: ""
        val sign = sdkData?.sign ?: ""
        // The mode is always GRADE; faceIdData has no say in it.
        val mode = FaceVerifyStatus.Mode.GRADE
        val licence = sdkData?.license ?: ""

        val inputData = WbCloudFaceVerifySdk.InputData(
            faceId,
            orderNo,
            appId,
            version,
            nonce,
            userId,
            sign,
            mode,
            licence,
        )

        // The SDK takes its inputs as a Bundle entry, so InputData is stored under the "inputData"
        // key instead of being passed as arguments.
        val bundle = Bundle()
        bundle.putSerializable("inputData", inputData)

        // The login outcome comes back through FaceLoginListenerAdapter, which updates
        // faceVerifyEnabled before forwarding to callback.
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(
            context,
            bundle,
            FaceLoginListenerAdapter(callback)
        )
    }


    /**
     * The flag is set before callback.onSuccess runs, because FaceLoginAdapter.onSuccess calls
     * startFaceVerify, which returns early unless the flag is already true.
     */
    class FaceLoginListenerAdapter(
        private val callback: FaceLoginCallback
    ) : WbCloudFaceVerifyLoginListener {
        override fun onLoginSuccess() {
            faceVerifyEnabled = true
            callback.onSuccess()
        }

        override fun onLoginFailed(error: WbFaceError) {
            faceVerifyEnabled = false
            callback.onError(error)
        }
    }

    /**
     * Clears the flag as well as releasing the SDK, so the next initSdk performs a fresh login.
     */
    fun release() {
        faceVerifyEnabled = false
        WbCloudFaceVerifySdk.getInstance().release()
    }

    /**
     * 开始刷脸验证
     */
    fun startFaceVerify(context: Context, callback: FaceVerifyResultCallback) {
        // Without a successful login, this returns without starting the SDK or calling callback.
        if (!faceVerifyEnabled) return
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(
            context,
            FaceResultListenerAdapter(callback)
        )
    }

    class FaceResultListenerAdapter(
        private val callback: FaceVerifyResultCallback
    ) : WbCloudFaceVerifyResultListener {
        override fun onFinish(result: WbFaceVerifyResult) {
            callback.onFinish(result)
        }
    }

    /**
     * 腾讯云核身启动入口
     */
    fun verifyFromJson(
        context: Context,
        jsonStr: String,
        resultCallback: FaceResultCallback
    ) {
        // PermissionRequester needs an AppCompatActivity, so any other Context ends the flow with
        // resultType 2.
        val activity = context as? AppCompatActivity
        if (activity == null) {
            resultCallback.onResult(
                mapOf(
                    Pair("resultType", 2),
                    Pair("msg", "Context 类型错误")
                )
            )
            return
        }

        val permissionCallback = CameraPermissionCallback(activity, jsonStr, resultCallback)
        // On grant, CameraPermissionCallback goes on to parsing and SDK login; on denial it
        // reports resultType 2.
        requestCameraPermission(activity, permissionCallback)
    }



    private fun requestCameraPermission(
        activity: AppCompatActivity,
        permissionCallback: PermissionListener
    ) {
        PermissionRequester(activity).request(
            listOf(
                PermissionInfo("人脸验证", "人脸验证需要申请你的相机权限", Manifest.permission.CAMERA)
            ),
            permissionCallback
        )
    }

    /**
     * Chains login into verification. Success starts the face check; failure releases the SDK and
     * reports the error's desc with resultType 2.
     */
    class FaceLoginAdapter(
        private val context: Context,
        private val resultCallback: FaceResultCallback
    ) : FaceLoginCallback {
        override fun onSuccess() {
            startFaceVerify(context, FaceVerifyResultAdapter(resultCallback))
        }

        override fun onError(error: WbFaceError) {
            release()
            resultCallback.onResult(
                mapOf(
                    Pair("resultType", 2),
                    Pair("msg", error.desc)
                )
            )
        }

        class FaceVerifyResultAdapter(
            private val resultCallback: FaceResultCallback
        ) : FaceVerifyResultCallback {
            override fun onFinish(result: WbFaceVerifyResult) {
                // The SDK is released before reporting, so every finished verification leaves
                // faceVerifyEnabled false and the next run logs in again.
                release()

                val map = if (result.isSuccess) {
                    mapOf(
                        Pair("resultType", 1),
                        Pair("msg", "刷脸成功")
                    )
                } else {
                    val error = result.error
                    val domain = error?.domain ?: ""

                    // Example: a failed result whose error domain is
                    // WBFaceErrorDomainCompareServer gives resultType 0 with the error's desc. A
                    // null error gives domain "" and so resultType 2 with "刷脸失败".
                    when (domain) {
                        "WBFaceErrorDomainCompareServer" -> {
                            mapOf(
                                Pair("resultType", 0),
                                Pair("msg", error?.desc ?: "对比失败")
                            )
                        }
                        else -> {
                            mapOf(
                                Pair("resultType", 2),
                                Pair("msg", error?.desc ?: "刷脸失败")
                            )
                        }
                    }

                }
                resultCallback.onResult(map)
            }
        }
    }

    /**
     * Keeps the activity and JSON until the permission answer arrives; the activity then serves as
     * the Context for SDK login and verification.
     */
    class CameraPermissionCallback(
        private val activity: AppCompatActivity,
        private val jsonStr: String,
        private val resultCallback: FaceResultCallback
    ) : PermissionListener {
        override fun permissionGranted(permission: Array<String>) {
            parseAndVerify(activity, jsonStr, resultCallback)
        }

        override fun permissionDenied(permission: Array<String>) {
            // A denial both shows a toast and reports resultType 2, so the caller still receives a
            // result.
            ToastUtils.showCenterToastText("请授予相机权限才能使用人脸验证")
            resultCallback.onResult(
                mapOf(
                    Pair("resultType", 2),
                    Pair("msg", "相机权限未授予")
                )
            )
        }
    }

}
