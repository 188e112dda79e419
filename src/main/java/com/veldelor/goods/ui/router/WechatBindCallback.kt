/*
 * Reports a WeChat account binding to JavaScript as JSON, with "wechatBinded" set to "1" on bind
 * success and "0" on cancel or bind error. A bind error also shows its message as a toast.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import app.util.ToastUtils
import com.veldelor.goods.bean.OtherAccountBean
import com.umeng.socialize.bean.SHARE_MEDIA
import share.ShareAuthListener
import wendu.dsbridge.CompletionHandler
import java.util.HashMap

class WechatBindCallback(val handler: CompletionHandler<Any>?) : ShareAuthListener
{
    // Authorization success sends no reply; the answer comes from the bind result or a cancel.
    override fun onAuthSuccess(platform: SHARE_MEDIA)
    {
    }

    override fun onAuthCancel(platform: SHARE_MEDIA)
    {
        val data = HashMap<String, String>()
        data["wechatBinded"] = "0"
        handler?.complete(GsonUtils.toJson(data))
    }

    override fun onBindSuccess(
            platform: SHARE_MEDIA,
            accounts: List<OtherAccountBean>?
    )
    {
        // The returned accounts are not included in the reply.
        val data = HashMap<String, String>()
        data["wechatBinded"] = "1"
        handler?.complete(GsonUtils.toJson(data))
    }

    override fun onBindError(platform: SHARE_MEDIA, message: String)
    {
        ToastUtils.showCenterToastText(message)
        val data = HashMap<String, String>()
        data["wechatBinded"] = "0"
        handler?.complete(GsonUtils.toJson(data))
    }
}
