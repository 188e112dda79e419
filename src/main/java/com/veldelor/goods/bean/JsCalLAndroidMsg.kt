/*
 * Wraps a function name and an untyped payload, and turns the payload into JSON text or a fastjson
 * JSONObject.
 */
package com.veldelor.goods.bean

import com.alibaba.fastjson.JSONObject
import com.veldelor.goods.util.JsonUtil
import app.util.GsonUtils

data class JsCalLAndroidMsg(var func: String = "", var data: Any? = "") {

    fun dataToString(): String {
        // A null payload yields an empty string rather than Gson's JSON null.
        return if (data == null)
            ""
        else {
            GsonUtils.toJson(data)
        }
    }

    fun parseData(): JSONObject {
        // Serialises the payload with Gson, then parses that text again with JsonUtil.
        return JsonUtil.parseJsonObject(GsonUtils.toJson(data))
    }
}
