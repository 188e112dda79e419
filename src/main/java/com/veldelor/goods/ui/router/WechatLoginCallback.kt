/*
 * Sends a WeChat login result to JavaScript as JSON. On error it builds an object with "code" and
 * "msg" and serializes that instead.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import com.alibaba.fastjson.JSONObject
import com.veldelor.goods.bean.WechatLoginResult
import wendu.dsbridge.CompletionHandler

class WechatLoginCallback(val function: CompletionHandler<Any>?) : app.wechat.WechatLoginCallback
{
    override fun onSuccess(wechatLoginResult: WechatLoginResult)
    {
        function?.complete(GsonUtils.toJson(wechatLoginResult))
    }

    override fun onError(code: Int, message: String)
    {
        val error = JSONObject()
        error["code"] = code
        error["msg"] = message
        function?.complete(GsonUtils.toJson(error))
    }
}
