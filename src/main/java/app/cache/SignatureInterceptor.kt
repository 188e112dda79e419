/*
 * Signs outgoing OkHttp requests by adding an "sn" value computed by RequestSigner from the
 * request's parameters. intercept passes requests for the AppConfig.getHostName() host through
 * untouched. For other hosts it sends GET to signGetRequest and POST, PUT and DELETE to
 * signBodyRequest. signBodyRequest picks a path by body type (form, multipart or JSON-like text),
 * and a request with no body falls back to the query-string path. Values are URL-encoded before
 * signing, except JSON values, which are signed as parsed, and debug builds add a "grey" header
 * after signing.
 */
package app.cache

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import app.util.GsonUtils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * 网络请求 拦截传入的请求并加上签名
 */
internal class SignatureInterceptor : Interceptor {
    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    /**
     * Runs on the already signed request, so the "grey: true" header never enters the signature.
     */
    private fun addGreyParam(request: Request): Request{
        return if (AppEnv.isDebug()){
            request.newBuilder().addHeader("grey", "true").build()
        }else{
            request
        }
    }

    /**
     * 从 Content-Disposition 头中取出表单字段名
     */
    private fun getFormFieldName(part: MultipartBody.Part?): String {
        // Returns the text from the first Content-Disposition value that starts with "form-data;
        // name=", or "" when the part is null, has no headers or nothing matches. Only that prefix
        // and the quotes are removed, so `form-data; name="files[]"; filename="a.jpg"` becomes
        // `files[]; filename=a.jpg`.
        if (part == null) return ""

        if (part.headers?.size ?: 0 > 0) {
            val headers = part.headers?.values("Content-Disposition")
            if (!headers.isNullOrEmpty()) {
                for (content in headers) {
                    //form-data; name="files[]"; filename="751ab38e-0822-4715-8295-071ae56edf4a--#--picker1673580819723.jpg"
                    //form-data; name="contact_way"
                    //form-data; name="inventory_type"
                    //form-data; name="files[]"; filename="8938143a-210a-40e2-822b-b201ff27a139--#--picker1673580819721.jpg"

                    if (content != null && content.startsWith("form-data; name=")){
                        val name = content.replace("form-data; name=","")
                            .replace("\"", "")

                        return name.trim { it <= ' ' }
                    }
                }
            }

        }
        return ""
    }

    /**
     * 去除缓存的请求中的timestamp字段
     */
    private fun removeTimestampForCache(request: Request): HttpUrl {
        // Drops every "ts" query parameter only when the Cache-Control text starts with "max-age";
        // the returned URL is both signed and sent.
        val url = request.url
        val cacheControl = request.cacheControl.toString()
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.startsWith("max-age")) {
            return url.newBuilder().removeAllQueryParameters("ts").build()
        }
        return url
    }

    private fun signGetRequest(request: Request): Request {
        val url = removeTimestampForCache(request)
        // The keys come from a set, so a repeated parameter is signed once, with queryParameter
        // giving its first value. A parameter written without a value is signed as "".
        val keys = ArrayList(url.queryParameterNames)
        val map = HashMap<String, String>()
        for (key in keys) {
            map[key] = URLEncoder.encode(url.queryParameter(key) ?: "", "UTF-8")
        }

        // "sn" is appended after the existing parameters of the possibly ts-stripped URL.
        val newUrl = url.newBuilder()
            .addQueryParameter("sn", computeSign(keys, map))
            .build()
        return request.newBuilder().url(newUrl).build()
    }

    private fun signBodyRequest(request: Request): Request {
        val body = request.body
        when (body) {
            is FormBody -> {
                // Each decoded value is re-encoded with URLEncoder and added as already encoded,
                // so "a b" is sent as "a+b". The same encoded string goes into map, so the sent
                // and signed values match.
                val builder = FormBody.Builder()
                for (i in 0 until body.size) {
                    builder.addEncoded(body.encodedName(i), URLEncoder.encode(body.value(i), "UTF-8"))
                }

                val map = HashMap<String, String>()
                val keys = ArrayList<String>()
                val mapLog = HashMap<String, String>()
                // map is keyed by encoded name, so a repeated field keeps only its last value,
                // while keys lists the name once per occurrence.
                for (i in 0 until body.size) {
                    keys.add(body.encodedName(i))
                    if (AppEnv.isDebug()){
                        mapLog[body.name(i)] = body.value(i)
                    }
                    map[body.encodedName(i)] = URLEncoder.encode(body.value(i), "UTF-8")
                }

                // Debug only: logs the decoded names and values as JSON, then clears the log map.
                if (AppEnv.isDebug()){
                    Log.i("okhttp:",GsonUtils.toJson(mapLog))
                    mapLog.clear()
                }

                builder.addEncoded("sn", computeSign(keys, map))
                return request.newBuilder()
                    .method(request.method, builder.build()).build()
            }
            is MultipartBody -> {
                val parts: List<MultipartBody.Part> = body.parts

                val builder = MultipartBody.Builder()
                val multipartType = "multipart/form-data".toMediaTypeOrNull()
                if (multipartType != null) {
                    builder.setType(multipartType)
                }

                val map = HashMap<String, String>()
                val keys = ArrayList<String>()

                // Parts whose field name starts with the file_name_key header value are left out
                // of the signature; without that header the prefix "-`-`-" is used.
                val requestFileNameKey = if (TextUtils.isEmpty(request.headers["file_name_key"])) {
                    "-`-`-"
                }else{
                    "${request.headers["file_name_key"]}"
                }

                // Every part is copied into the new body in its original order. Only parts whose
                // content type is not exactly "application/octet-stream" and whose name lacks the
                // prefix are read, trimmed, URL-encoded and signed. A later part with the same
                // name overwrites the value, while keys gets the name twice.
                parts.forEach { part ->
                    val isFileStreamPart =
                        TextUtils.equals(
                            part.body.contentType()?.toString() ?: "",
                            "application/octet-stream"
                        )
                    if (!isFileStreamPart){
                        val fieldName = getFormFieldName(part)

                        if (!fieldName.startsWith(requestFileNameKey)){
                            val buffer = Buffer()
                            part.body.writeTo(buffer)
                            val v = buffer.readUtf8().trim { it <= ' ' }

                            map[fieldName] = URLEncoder.encode(v, "UTF-8")
                            keys.add(fieldName)
                        }
                    }

                    builder.addPart(part)
                }

                // The rebuilt body is typed multipart/form-data whatever subtype the original had,
                // and it ends with an "sn" part.
                builder.addFormDataPart("sn", computeSign(keys, map))
                return request.newBuilder()
                    .method(request.method, builder.build()).build()
            }
            else -> {
                // A POST, PUT or DELETE without a body is signed through its query string, like a
                // GET.
                if (body == null) return signGetRequest(request)
                request.newBuilder()
                val buffer = Buffer()
                body!!.writeTo(buffer)
                // The body text is decoded with the content type's charset, or with UTF-8 when
                // none is given.
                var charset = UTF8
                val contentType = body.contentType()
                if (contentType != null) {
                    charset = contentType.charset(UTF8) ?: UTF8
                }
                val params = HashMap<String, Any?>()
                val keys = ArrayList<String>()
                val body = buffer.readString(charset)
                // Only text containing "{" is parsed; other text, and JSON whose top level is not
                // an object, leave the request unchanged.
                if (body.contains("{")) {
                    val jsonObject = JSON.parse(body) as? Map<*, *> ?: return request
                    for ((key, value) in jsonObject) {
                        val v = "$key"
                        // A JSON null value stays null; values are signed as parsed objects, not
                        // encoded strings.
                        params[v] = value
                        keys.add(v)
                    }
                    // sn is put into params after signing, so it covers only the original keys.
                    // Gson then serialises the whole map, sn included, as the new JSON body.
                    params["sn"] = computeSign(keys, params)
                    val json = GsonUtils.toJson(params)
                    val requestBody = RequestBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), json)
                    return request.newBuilder()
                        .method(request.method, requestBody).build()
                }
            }
        }
        return request
    }

    private fun computeSign(keys: MutableList<String>, paramsMap: MutableMap<String, *>): String {
        return RequestSigner.signParams(keys, paramsMap)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // Requests to the AppConfig.getHostName() host are sent unsigned and without the grey
        // header; every other host is signed.
        if (oldRequest.url.host == AppConfig.getHostName()) {
            return chain.proceed(oldRequest)
        }
        // Methods other than GET, POST, PUT and DELETE go out unsigned but still get the grey
        // header in debug builds.
        val newRequest: Request = when (oldRequest.method) {
            "GET" -> signGetRequest(oldRequest)
            "POST" -> signBodyRequest(oldRequest)
            "PUT" -> signBodyRequest(oldRequest)
            "DELETE" -> signBodyRequest(oldRequest)
            else -> oldRequest
        }
        //2.加入灰度发布参数

        return chain.proceed(addGreyParam(newRequest))
    }
}
