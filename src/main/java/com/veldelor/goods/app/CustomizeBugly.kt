/*
 * Reports a custom message as a caught exception: on an IO coroutine it packs the message, user id
 * and current time into JSON and posts a Throwable carrying that JSON text to the crash reporter.
 */
package com.veldelor.goods.app

import com.alibaba.fastjson.JSONObject
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CustomizeBugly {
    fun sendCustomize(msg:String) {
        GlobalScope.launch(Dispatchers.IO) {
            val json = JSONObject()
            json["msg"] = msg
            json["userId"] = AppConfig.getUserId()
            json["time"] = System.currentTimeMillis().toString()
            //上传到bugly
            val throwable = Throwable(json.toJSONString())
            CrashReport.postCatchedException(throwable)
        }
    }
}
