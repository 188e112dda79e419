/*
 * Inspects each response after the rest of the chain has produced it, reports errors through
 * SlsLogManager, and for logged-out codes shows a verification dialog and blanks the message the
 * caller sees. For a 200 response with a JSON content type, the body text is read and, unless it
 * contains "100000", parsed as an ErrorMessage, then sent down one of the dialog or report paths.
 * For a non-200 response, the body is read and reported. Reading a body uses up its stream, so
 * every branch that reads it puts a new body on responseBuilder before the response is built.
 * Reporting failures are swallowed.
 */
package app.cache

import android.text.TextUtils
import app.util.GsonUtils
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.SignatureOutDialogHelper
import com.veldelor.goods.app.SlsLogManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ErrorResponseInterceptor : Interceptor {

    private val appLaunchPath = "guide/api/v1/launch/appLaunch"

    /**
     * Any Content-Type that contains the substring matches, so "application/json; charset=utf-8"
     * counts as JSON, while a missing or empty header gives false.
     */
    private fun isJsonResponse(response: Response): Boolean {
        val contentType = response.header("Content-Type")
        if (TextUtils.isEmpty(contentType))return false
        return contentType!!.contains("application/json")
    }

    private fun reportError(
        code:String,
        msg:String?,
        requestMethod:String?,
        requestHost:String?,
        requestBody:String?,
        responseMsg:String?
    ){
        // Any exception from the log manager is dropped, so reporting can never fail the request.
        try {
            SlsLogManager.getInstance()?.reportError(code,msg,requestMethod,requestHost,requestBody,responseMsg)
        }catch (e:Exception){
        }
    }

    /**
     * Gives the request parameters as text for error reports: encoded query params for GET, body
     * params for POST, and an empty string for every other method.
     */
    fun readRequestBody(mRequest: Request):String{
        return when(mRequest.method){
            "GET"-> RequestSigner.encodeQueryParams(mRequest)
            "POST"-> RequestSigner.buildBodyParams(mRequest)
            else->""
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBuilder = response.newBuilder()

        val body = response.body
        // Only this branch parses the body; a 200 response that is not JSON or has no body falls
        // to the else branch, where nothing is reported.
        if(response.code==200&& body != null && isJsonResponse(response)){
            // string() consumes the body stream once, so the body must be rebuilt below from json
            // or clearedJson, or later readers get an exhausted body.
            val json = body.string()
            // 是否用读取到的原始内容重建响应体
            var b = true

            try {
                // 不含100000时才解析错误信息
                if (!json.contains("100000")) {
                    // If parsing throws, the catch below reports code "500" with the raw JSON and
                    // the exception text, and b stays true, so the original body is restored.
                    val errorMsg = GsonUtils.fromJson<ErrorMessage>(json, ErrorMessage::class.java)
                    // For a logged-out code, b becomes false, so the caller receives errorMsg
                    // serialized again with an empty msg instead of the original text.
                    if (ResResponse.isOutLoginCode(errorMsg.code)) {
                        b = false
                        var msg = ""
                        if (!TextUtils.isEmpty(errorMsg.msg)) {
                            msg = errorMsg.msg
                        }
                        //传值给UserVerifyFailDialog弹出对话框
                        val isFirst = if (request.url.toString().contains(appLaunchPath)) 1 else 0
                        // isFirst is 1 only when the request URL contains appLaunchPath; otherwise
                        // it is 0.
                        UserVerifyFailDialog.startIntent(errorMsg.code.toString(), msg, isFirst)
                        //清空提示信息后返回给界面
                        errorMsg.msg = ""
                        val clearedJson = GsonUtils.toJson(errorMsg)
                        responseBuilder.body(clearedJson.toResponseBody(body.contentType()))
                    }else{
                        // Code 100212 opens the signature dialog only for the launch request; the
                        // same code on any other URL is reported like every other parsed code.
                        if (errorMsg.code == 100212 &&
                            request.url.toString().contains(appLaunchPath)) {
                            val topActivity = ActivityStack.getInstance().topActivity
                            // The dialog is skipped when there is no top activity or that activity
                            // is already destroyed.
                            if(topActivity != null && !topActivity.isDestroyed){
                                SignatureOutDialogHelper(topActivity).checkAndShowDialog()
                            }
                        }else{
                            reportError(errorMsg.code.toString(),errorMsg.msg,
                                request.method,request.url.host,readRequestBody(request),"")
                        }
                    }
                }
            } catch (e: Exception) {
                reportError("500",json,
                    request.method,request.url.host,readRequestBody(request),e.toString())
            }
            // Puts the text already read back as the body, with the original content type.
            if(b){
                responseBuilder.body(json.toResponseBody(body.contentType()))
            }
        } else {
            try {
                // A 200 response that lands here passes through untouched and is not reported.
                if(response.code!=200){
                    val errorResponse = response.body?.string() ?: ""
                    // string() consumed the body: it is rebuilt for the caller, as for 200 above.
                    responseBuilder.body(errorResponse.toResponseBody(response.body?.contentType()))
                    reportError(response.code.toString(),
                        "网络请求非200-${response.code}",
                        request.method,
                        request.url.host,
                        readRequestBody(request),
                        errorResponse)
                }
            } catch (e: Exception) {
                // Failures while reading the error body are reported with the status code and the
                // exception text instead of the body.
                reportError(response.code.toString(),
                    "解析出错-${response.code}",
                    request.method,request.url.host,readRequestBody(request),e.toString())
            }
        }
        return responseBuilder.build()
    }
}
