/*
 * Turns an OkHttp request's query string and body into JSON maps and computes an MD5 signature
 * over sorted parameters plus a user token. encodeQueryParams first passes the URL through
 * buildHeaders, which drops ts when max-age caching is set. buildBodyParams handles form,
 * multipart and other bodies separately, and signParams reads the token through getToken2.
 */
package app.cache

import android.text.TextUtils
import app.util.GsonUtils
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.util.DigestUtils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okio.Buffer
import java.net.URLEncoder

object RequestSigner {

    //提取表单字段名
    private fun extractFormFieldName(part: MultipartBody.Part?): String {
        // Every failure path returns an empty string, so parts without a name end up under the
        // empty key in buildBodyParams.
        if (null == part) return ""
        val headers = part.headers
        if (headers != null && headers.size > 0) {
            val headerList: List<String> = headers.values("Content-Disposition") as List<String>
            if (headerList.isNotEmpty()){
                val contentDisposition = headerList.firstOrNull{ it.contains("form-data; name=")}?:return ""
                // Example: form-data; name="phone" becomes phone once the prefix and quotes are
                // removed and the result is trimmed.
                return contentDisposition.replace("form-data; name=", "").replace("\"", "").trim { it <= ' ' }
            }
        }
        return ""
    }

    private fun buildHeaders(request: Request): HttpUrl {
        val url = request.url
        val cacheControl = request.cacheControl.toString()
        // Example: with max-age set, /list?page=1&ts=99 becomes /list?page=1.
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.contains("max-age")) {
            //移除ts参数
            return url.newBuilder().removeAllQueryParameters("ts").build()
        }
        return url
    }

    fun encodeQueryParams(request: Request):String{
        val url = buildHeaders(request)
        val paramNames = mutableListOf<String>().apply { addAll(url.queryParameterNames) }
        val paramsMap = HashMap<String, String>()
        for (paramName in paramNames){
            // queryParameter gives only the first value of a repeated name, and a name without a
            // value maps to an empty string before encoding.
            paramsMap[paramName] = URLEncoder.encode(url.queryParameter(paramName) ?: "","UTF-8")
        }
        return GsonUtils.toJson(paramsMap)
    }

    //构建body
    fun buildBodyParams(request: Request): String {
        val requestBody = request.body
        // Form values are stored raw, not URL-encoded, and a repeated field name keeps its last
        // value.
        if (requestBody is FormBody) {
            val formBodyBuilder = FormBody.Builder()
            for (i in 0 until requestBody.size) {
                formBodyBuilder.add(requestBody.name(i), requestBody.value(i))
            }
            val paramsMap = HashMap<String, String>()
            val paramNames = mutableListOf<String>()
            for (i in 0 until requestBody.size) {
                paramNames.add(requestBody.name(i))
                paramsMap[requestBody.name(i)] = requestBody.value(i)
            }
            return GsonUtils.toJson(paramsMap)
        } else if (requestBody is MultipartBody) {
            val parts = requestBody.parts
            val multipartBuilder = MultipartBody.Builder()
            "multipart/form-data".toMediaTypeOrNull()?.let { multipartBuilder.setType(it) }
            val paramsMap = HashMap<String, String>()
            val paramNames = mutableListOf<String>()
            for (part in parts) {
                val contentType = part.body.contentType()?.toString() ?: ""
                // Parts typed application/octet-stream are skipped; other parts are read whole as
                // UTF-8, trimmed and URL-encoded.
                if ("application/octet-stream" != contentType) {
                    val fieldName = extractFormFieldName(part)
                    val buffer = Buffer()
                    part.body.writeTo(buffer)
                    val value = buffer.readUtf8().trim { it <= ' ' }
                    paramsMap[fieldName] = URLEncoder.encode(value, "UTF-8")
                    paramNames.add(fieldName)
                }
            }
            return GsonUtils.toJson(paramsMap)
        } else {
            // Any other body yields the request tag's string form, or an empty string when there
            // is no tag.
            return request.tag()?.toString() ?: ""
        }
    }

    //获取token2
    fun getToken2(): String {
        val user = AppConfig.getUser()
        // The stored user's token is used only when the user exists, has a positive id and has a
        // non-empty token; otherwise a fixed constant is returned.
        if (null != user && user.id > 0 && !TextUtils.isEmpty(user.token)) {
            return user.token
        }
        return "123456"
    }

    //签名参数
    fun signParams(keys: MutableList<String>, paramsMap: MutableMap<String, *>): String {
        // Sorting changes the caller's list. Example: keys [b, a] with a=1 and b=2 give
        // a=1&b=2&token=<token2>, and its MD5 is returned; a key missing from the map appends
        // null.
        keys.sort() //参数名排序
        val sb = StringBuilder()
        for (paramName in keys) {
            sb.append(paramName)
            sb.append("=")
            sb.append(paramsMap[paramName])
            sb.append("&")
        }
        val paramsStr = StringBuilder()
            .append(sb.toString().trim { it <= ' ' }) //拼接字符串
            .append("token=").append(getToken2()) //拼接token2
            .toString()
        return DigestUtils.MD5(paramsStr)
    }

}
