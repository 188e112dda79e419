/*
 * Extracts the parameters of GET, POST, PUT and DELETE requests, rebuilds the request, and adds
 * headers that carry a signature over those parameters. intercept picks parseGetParams or
 * parseBodyParams, and each returns a RequestParameterData holding the sorted-to-be keys, a map of
 * values and the rebuilt request. applyParams then passes the keys and map to buildSignedHeaders
 * and adds every header it returns. When a request yields no keys or no map (other methods, or a
 * body that is not a JSON object), the original request proceeds without signing headers.
 */
package app.cache

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.bean.web.RequestParameterData
import com.veldelor.goods.util.DigestUtils
import app.util.GsonUtils
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Collections
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class RequestParamInterceptor : Interceptor {

    companion object {
        private val UTF8: Charset = Charset.forName("UTF-8")

        /**
         * The signature is DigestUtils.digest over the header prefix, the parameter string and
         * AppConfig.signatureSalt joined with no separators. The same request id and timestamp go
         * into both the signature and the Z-Rid and Z-Ts headers, so the two always agree.
         * paramKeys is sorted in place, which changes the caller's list order.
         */
        fun buildSignedHeaders(
            url: String,
            paramKeys: List<String>,
            paramMap: HashMap<String, String>
        ): HashMap<String, String> {
            val headerMap = HashMap<String, String>()

            // A test key equal to "umtest" becomes empty in both the device header and the
            // signature source. The variable is reused as the loop variable below, after both of
            // those have read it.
            var key = AppConfig.umengTestKey
            if (key == "umtest") {
                key = ""
            }

            val uniqueId = RequestIdGenerator.generateUniqueId()
            // Seconds since the epoch, as text.
            val currentTime = (System.currentTimeMillis() / 1000).toString()

            val appHeader = StringBuilder()
                .append("2|v=")
                .append(AppConfig.extraInfo)
                .append(";mv=;hv=")
                .append(AppConfig.sessionKey)
                .append(";wv=")
                .append(AppConfig.appToken)
                .toString()

            val deviceHeader = StringBuilder()
                .append(AppConfig.getDeviceId())
                .append("|mbp=")
                .append(URLEncoder.encode(AppConfig.getDeviceBrand(), "utf-8"))
                .append(";mbm=")
                .append(URLEncoder.encode(AppConfig.getDeviceModel(), "utf-8"))
                .append(";jdn=")
                .append(key)
                .toString()

            val protocolVersion = AppConfig.apiProtocolVersion

            // With version V, request id R, time T, extra info E, device D, test key K,
            // authorization key AK and authorization A, this gives
            // "z-g-version=V&z-rid=R&z-ts=T&z-app=2;E;;&z-device=D;K&AK=A". There is no trailing
            // "&", so the parameter string follows directly.
            val headerBuilder = StringBuilder()
                .append("z-g-version=").append(protocolVersion).append("&")
                .append("z-rid=").append(uniqueId).append("&")
                .append("z-ts=").append(currentTime).append("&")
                .append("z-app=").append("2").append(";")
                .append(AppConfig.extraInfo).append(";")
                .append(";").append("&")
                .append("z-device=").append(AppConfig.getDeviceId()).append(";")
                .append(key).append("&")
                .append(AppConfig.authorizationKey)
                .append("=")
                .append(AppConfig.getAuthorization())

            val paramBuilder = StringBuilder()
            if (paramMap != null && paramKeys != null) {
                // The sort makes the parameter string independent of insertion order.
                Collections.sort(paramKeys as MutableList<String>?)
                val lastKey = paramKeys.lastOrNull()
                for (i in paramKeys.indices) {
                    key = paramKeys[i]
                    paramBuilder.append(key)

                    // Only loginId contributes its value; every other key contributes "key=" with
                    // an empty value.
                    if ("loginId" == key) {
                        val sb = StringBuilder()
                        sb.append("")
                        sb.append(paramMap[key])
                        val value = sb.toString()
                        paramBuilder.append("=")
                        paramBuilder.append(value)
                    } else {
                        paramBuilder.append("=")
                    }

                    // "&" goes after every key except one equal to the last key. For example, keys
                    // [loginId, a] with loginId 42 sort to [a, loginId] and give "a=&loginId=42".
                    if (lastKey != key) {
                        paramBuilder.append("&")
                    }
                }
            }

            val paramsHeaderString = paramBuilder.toString()

            val signSource = headerBuilder.toString() + paramsHeaderString + AppConfig.signatureSalt

            // Logs the URL and the full signature source in debug builds only.
            if (AppEnv.isDebug()) {
                Log.i("HttpHeader", "url:$url")
                Log.i("HttpHeader", "验签参数:$signSource")
            }

            val signValue = DigestUtils.digest(signSource)

            headerMap["Z-Rid"] = uniqueId
            headerMap["Z-Ts"] = currentTime
            headerMap["Z-App"] = appHeader
            headerMap["Z-Device"] = deviceHeader
            headerMap["Z-G-Version"] = protocolVersion
            headerMap["Z-X"] = signValue
            headerMap["Authorization"] = AppConfig.getAuthorization()

            return headerMap
        }
    }

    /**
     * Headers are added only when both keys and map are present. addHeader appends, so existing
     * headers of the same name stay on the request.
     */
    private fun applyParams(request: Request, data: RequestParameterData?): Request {
        val requestBuilder = request.newBuilder()
        if (data?.paramMap != null && data.paramKeys != null) {
            val paramKeys = data.paramKeys!!
            val paramMap = data.paramMap!!
            val headerMap = buildSignedHeaders(request.url.toString(), paramKeys, paramMap)

            if (!headerMap.isEmpty()) {
                for (key in headerMap.keys) {
                    val value = headerMap[key]
                    if (value != null) {
                        requestBuilder.addHeader(key, value)
                    }
                }
            }
        }

        return requestBuilder.build()
    }

    /**
     * Returns the form field name from the part's Content-Disposition header, or "" when the part
     * is null or has no such header. For example, `form-data; name="title"` becomes title once the
     * prefix, quotes and surrounding whitespace are removed.
     */
    private fun getFormFieldName(part: MultipartBody.Part?): String {
        var name = ""
        if (part == null) {
            return name
        } else if (part.headers != null && part.headers!!.size > 0) {
            val contentDispositionList = part.headers!!.values("Content-Disposition")
            if (contentDispositionList.isEmpty()) {
                return name
            } else {
                for (contentDisposition in contentDispositionList) {
                    if (contentDisposition.contains("form-data; name=")) {
                        name = contentDisposition.replace("form-data; name=", "")
                        name = name.replace("\"", "")
                        name = name.trim { it <= ' ' }
                        break
                    }
                }
            }
        }
        return name
    }

    private fun stripTimestampParam(request: Request): HttpUrl {
        val url = request.url
        val cacheControl = request.cacheControl.toString()
        // Only requests whose Cache-Control mentions max-age get their url rebuilt without "ts".
        // All others keep the url as is.
        return if (!TextUtils.isEmpty(cacheControl) && cacheControl.contains("max-age")) {
            // For example, with max-age=60, "?id=3&ts=99" becomes "?id=3".
            url.newBuilder().removeAllQueryParameters("ts").build()
        } else {
            url
        }
    }

    // GET请求，提取请求参数
    private fun parseGetParams(request: Request): RequestParameterData {
        // Keys come from the URL after ts is removed, so ts never enters the signature for cached
        // requests.
        val url = stripTimestampParam(request)
        val keys = ArrayList(url.queryParameterNames)
        val map = HashMap<String, String>()

        for (i in keys.indices) {
            val key = keys[i]
            // queryParameter returns the first value of a repeated name, and a missing value
            // becomes "" before URL encoding.
            val value = URLEncoder.encode(url.queryParameter(key) ?: "", "UTF-8")
            map[key] = value
        }

        // The request that proceeds carries the stripped URL, so the server never receives ts when
        // max-age is set.
        val newRequest = request.newBuilder().url(url).build()
        return RequestParameterData(keys, map, newRequest)
    }

    // POST请求/PUT请求/DELETE请求，提取请求参数
    private fun parseBodyParams(request: Request): RequestParameterData {
        val oldBody = request.body
        val param = RequestParameterData(null, null, request)
        // Form keys keep body order, and the map holds URL-encoded values. The request keeps the
        // original form body unchanged.
        if (oldBody is FormBody) {
            val newFormBodyBuilder = FormBody.Builder()
            for (i in 0 until oldBody.size) {
                val key = oldBody.name(i)
                val value = URLEncoder.encode(oldBody.value(i), "UTF-8")
                newFormBodyBuilder.addEncoded(key, value)
            }

            val paramMap = HashMap<String, String>()
            val keys: MutableList<String> = ArrayList()
            val logMap = HashMap<String, String>()

            for (i in 0 until oldBody.size) {
                keys.add(oldBody.name(i))
                if (AppEnv.isDebug()) {
                    // Raw, unencoded values are logged only in debug builds.
                    logMap[oldBody.encodedName(i)] = oldBody.value(i)
                }

                paramMap[oldBody.name(i)] = URLEncoder.encode(oldBody.value(i), "UTF-8")
            }

            if (AppEnv.isDebug()) {
                Log.i("okhttp:", GsonUtils.toJson(logMap))
                logMap.clear()
            }

            param.paramKeys = keys
            param.paramMap = paramMap
            param.request = request.newBuilder().method(request.method, oldBody).build()
        } else if (oldBody is MultipartBody) {
            val multipartBody = oldBody
            val parts = (multipartBody as MultipartBody).parts
            val requestBodyBuilder = MultipartBody.Builder()
            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            if (null != mediaType) {
                requestBodyBuilder.setType(mediaType)
            }

            val paramMap = HashMap<String, String>()
            val keys = ArrayList<String>()

            for (i in parts.indices) {
                val part = parts[i]
                val contentType = part.body.contentType()
                val contentTypeString = contentType?.toString() ?: ""
                // Parts typed as application/octet-stream are left out of the signature but are
                // still copied into the new body below.
                if (TextUtils.equals(contentTypeString, "application/octet-stream")) { // 二进制数据，不参与签名
                } else {
                    val key = getFormFieldName(part)
                    // Fields whose name contains this marker are also left out of the signature.
                    if (!key.contains("-`-`-")) {
                        val formFieldBuffer = Buffer()
                        // The part body is written into a buffer to read it as text, then trimmed
                        // and URL-encoded.
                        parts[i].body.writeTo(formFieldBuffer)
                        val paramValue = formFieldBuffer.readUtf8().trim { it <= ' ' }
                        paramMap[key] = URLEncoder.encode(paramValue, "UTF-8")
                        // A repeated field name keeps a single key, and the map keeps the last
                        // value seen.
                        if (!keys.contains(key)) {
                            keys.add(key)
                        }
                    }
                }

                // Every part is copied in its original order into a new multipart/form-data body.
                requestBodyBuilder.addPart(part)
            }

            val newRequestBody = requestBodyBuilder.build()
            param.paramKeys = keys
            param.paramMap = paramMap
            param.request = request.newBuilder().method(request.method, newRequestBody).build()
        } else {
            request.newBuilder()
            val requestBuffer = Buffer()
            oldBody!!.writeTo(requestBuffer)
            var charset = UTF8
            val contentType = oldBody.contentType()
            if (contentType != null) {
                // The charset comes from the body's content type, falling back to UTF-8.
                charset = contentType.charset(UTF8) ?: UTF8
            }

            val paramMap = HashMap<String, String>()
            val jsonLinkedHashMap = HashMap<String, Any?>()
            val paramsString = requestBuffer.readString(charset)
            // Only text starting with "{" is parsed as a JSON object. Each value is stored in the
            // map as its toString(), or "" for null, and the body is serialized again as
            // application/json;charset=utf-8.
            if (paramsString.startsWith("{")) {
                val keys = ArrayList<String>()
                val map = JSON.parse(paramsString) as Map<*, *>

                for ((key, value) in map) {
                    val paramKey = "$key"
                    val paramValue = value
                    paramMap[paramKey] = paramValue?.toString() ?: ""
                    jsonLinkedHashMap[paramKey] = paramValue
                    if (!keys.contains(paramKey)) {
                        keys.add(paramKey)
                    }
                }

                val newBodyString = GsonUtils.toJson(jsonLinkedHashMap)
                val newBody = newBodyString.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
                param.paramKeys = keys
                param.paramMap = paramMap
                param.request = request.newBuilder().method(request.method, newBody).build()
            } else {
                // Any other body leaves keys and map null, so intercept proceeds with the original
                // request unsigned.
                param.request = request.newBuilder().build()
            }
        }

        return param
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request()
        val method = newRequest.method
        var param: RequestParameterData? = null

        // Any other method leaves param null.
        when (method) {
            "GET" -> param = parseGetParams(newRequest)
            "POST", "PUT", "DELETE" -> param = parseBodyParams(newRequest)
        }

        // Proceeds with the rebuilt request plus the signing headers; otherwise the request from
        // the chain goes on unchanged.
        if (null != param && param.paramMap != null && param.paramKeys != null) {
            return chain.proceed(applyParams(param.request, param))
        }

        return chain.proceed(newRequest)
    }
}
