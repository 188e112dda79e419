package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.httpbase.NetworkClient
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * Plain requests of Weex pages: full url and parameters in, the response text out. Blocking:
 * call off the main thread.
 */
class WeexRepository {

    fun getRequest(url: String, params: Map<String, Any>): String? {
        val builder = url.toHttpUrl().newBuilder()
        for ((k, v) in params) {
            builder.addQueryParameter(k, v.toString())
        }
        return execute(Request.Builder().url(builder.build()).get().build())
    }

    fun postRequest(url: String, params: Map<String, Any>): String? {
        val body = FormBody.Builder()
        for ((k, v) in params) {
            body.add(k, v.toString())
        }
        return execute(Request.Builder().url(url).post(body.build()).build())
    }

    private fun execute(request: Request): String? {
        NetworkClient.getInstance().okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw java.io.IOException("HTTP " + response.code)
            }
            return response.body?.string()
        }
    }
}
