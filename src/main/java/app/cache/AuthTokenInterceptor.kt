/*
 * Lets each request go through unchanged, saves any non-empty Authorization header from the
 * response into AppConfig, then returns a rebuilt copy of the response.
 */
package app.cache

import android.text.TextUtils
import com.veldelor.goods.app.AppConfig
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenInterceptor: Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        //发起请求，获取服务器响应
        val proceed = chain.proceed(chain.request())
        //从响应头里获取token参数
        val headers: Headers = proceed.headers
        var token = headers["Authorization"]
        // Falls back to the lowercase header name when the first lookup is null or empty.
        if (TextUtils.isEmpty(token)){
            token = headers["authorization"]
        }
        //保存token
        if (!TextUtils.isEmpty(token)){
            AppConfig.setAuthorization(token!!)
        }
        return proceed.newBuilder().build()
    }
}
