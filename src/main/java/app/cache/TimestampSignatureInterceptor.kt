/*
 * Signs requests to the AppConfig.getHostName() host with SignHelper. It adds a "ts" value in Unix
 * seconds when the request has none, plus an "sn" signature, and passes requests to any other host
 * through unchanged. GET goes to signGetRequest, while POST, PUT and DELETE go to signBodyRequest,
 * which handles form, multipart and JSON bodies and sends a bodiless request down the GET path.
 * Any ts added to the form paths is both signed and sent, so the server receives the same set that
 * was signed. Debug builds add a "grey" header after signing.
 */
package app.cache

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.httpbase.SignHelper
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
 * 网络请求拦截 加上签名
 */
internal class TimestampSignatureInterceptor : Interceptor {
    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    /**
     * Applied after signing, so "grey" is never part of the signed set.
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
        // Callers compare the result with startsWith because a file part yields text such as
        // `files[]; filename=a.jpg`, not the bare field name.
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
        // For a Cache-Control starting with "max-age", any caller-supplied ts is removed, so
        // signGetRequest then adds its own current ts.
        val url = request.url
        val cacheControl = request.cacheControl.toString()
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.startsWith("max-age")) {
            return url.newBuilder().removeAllQueryParameters("ts").build()
        }
        return url
    }

    private fun signGetRequest(request: Request): Request {
        val url = removeTimestampForCache(request)
        val keys = ArrayList(url.queryParameterNames)
        val map = HashMap<String, Any>()
        // A parameter without a value is left out of map but stays in keys, so the signer receives
        // a key with no entry.
        for (key in keys) {
            val value = url.queryParameter(key)
            if (value != null) {
                map[key] = URLEncoder.encode(value, "UTF-8")
            }
        }

        // ts is whole seconds since the epoch; for example, 12345678 ms becomes "12345".
        val ts = (System.currentTimeMillis() / 1000).toString()
        // A caller-supplied ts is kept and signed as is. Only when ts is missing is a new one
        // added, both to the signed set and below to the URL.
        val hasTs = map.containsKey("ts")
        if (!hasTs){
            keys.add("ts")
            map["ts"] = ts
        }

        val sign = SignHelper.sign(keys, map)
        val builder = url.newBuilder().addQueryParameter("sn", sign)

        // The "ts" added above is signed, so it must be sent too.
        if (!hasTs){
            builder.addQueryParameter("ts", ts)
        }

        val newUrl = builder .build()
        return request.newBuilder().url(newUrl).build()
    }

    private fun signBodyRequest(request: Request): Request {
        val body = request.body

        when (body) {
            is FormBody -> {
                val builder = FormBody.Builder()
                for (i in 0 until body.size) {
                    // Names and values are copied already encoded, and the same encoded strings go
                    // into map, so signed and sent values match without re-encoding.
                    builder.addEncoded(body.encodedName(i), body.encodedValue(i))
                }

                val map = HashMap<String, Any>()
                val keys = ArrayList<String>()
                // map keeps the last value of a repeated name, while keys lists that name once per
                // occurrence.
                for (i in 0 until body.size) {
                    keys.add(body.encodedName(i))
                    map[body.encodedName(i)] = body.encodedValue(i)
                }

                // ts is added only when no field has the encoded name "ts".
                if (!map.containsKey("ts")){
                    val ts = (System.currentTimeMillis() / 1000).toString()
                    keys.add("ts")
                    map["ts"] = ts
                    builder.addEncoded("ts", ts)
                }

                builder.addEncoded("sn", SignHelper.sign(keys, map))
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

                val map = HashMap<String, Any>()
                val keys = ArrayList<String>()

                parts.forEach { part ->
                    val isFileStreamPart =
                        TextUtils.equals(
                            part.body.contentType()?.toString() ?: "",
                            "application/octet-stream"
                        )

                    // The file_name_key header is read again for every part; without it the prefix
                    // is "-`-`-".
                    val fileNameKey = if (TextUtils.isEmpty(request.headers["file_name_key"])) {
                        "-`-`-"
                    }else{
                        "${request.headers["file_name_key"]}"
                    }

                    if (!isFileStreamPart){
                        val fieldName = getFormFieldName(part)

                        // Only parts that are not octet-stream, whose name starts with the prefix
                        // and not with "files[]", are read, trimmed, URL-encoded and signed. With
                        // file_name_key "goods_", a text part "goods_title" is signed and
                        // "contact_way" is not, and every part is still copied in order.
                        if (!fieldName.startsWith("files[]") && fieldName.startsWith(fileNameKey)){
                            val buffer = Buffer()
                            part.body.writeTo(buffer)
                            val v = buffer.readUtf8().trim { it <= ' ' }
                            map[fieldName] = URLEncoder.encode(v, "UTF-8")
                            keys.add(fieldName)
                        }
                    }

                    builder.addPart(part)
                }

                // The ts part, then sn, come after all copied parts, and the new body is forced to
                // multipart/form-data.
                if (!map.containsKey("ts")){
                    val ts = (System.currentTimeMillis() / 1000).toString()
                    keys.add("ts")
                    map["ts"] = ts
                    builder.addFormDataPart("ts", ts)
                }

                builder.addFormDataPart("sn", SignHelper.sign(keys, map))
                return request.newBuilder()
                    .method(request.method, builder.build()).build()
            }
            else -> {
                // A POST, PUT or DELETE without a body is signed through its URL, like a GET, so
                // it gets ts there.
                if (body == null) return signGetRequest(request)
                request.newBuilder()
                val buffer = Buffer()
                body!!.writeTo(buffer)
                var charset = UTF8
                val contentType = body.contentType()
                if (contentType != null) {
                    charset = contentType.charset(UTF8) ?: UTF8
                }
                val params = HashMap<String, Any?>()
                val keys = ArrayList<String>()
                val body = buffer.readString(charset)
                // Any body that is neither form nor multipart is parsed as a JSON object; a body
                // that is not an object goes out unsigned and a null value is kept as null.
                val jsonObject = JSON.parse(body) as? Map<*, *> ?: return request
                for ((key, value) in jsonObject) {
                    val v = "$key"
                    params[v] = value
                    keys.add(v)
                }
                // sn is put into params after signing, so it is sent in the new JSON body but not
                // signed; unlike the form paths, no ts is added here.
                params["sn"] = SignHelper.sign(keys, params as MutableMap<String, Any>)
                val json = GsonUtils.toJson(params)
                val requestBody = RequestBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), json)
                return request.newBuilder()
                    .method(request.method, requestBody).build()
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var oldRequest = chain.request()

        // Only requests to the AppConfig.getHostName() host are signed; all others go out
        // unchanged and without the grey header.
        if (oldRequest.url.host != AppConfig.getHostName()){
            return chain.proceed(oldRequest)
        }

        // Other methods go out unsigned but still get the grey header in debug builds.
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
