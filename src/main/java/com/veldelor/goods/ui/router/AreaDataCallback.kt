/*
 * Returns region data to a JavaScript caller: on success it marks the builder ok, stores the list
 * under "data" and completes with the builder's JSON. On failure it only shows a toast.
 */
package com.veldelor.goods.ui.router

import app.util.ToastUtils
import com.veldelor.goods.app.coms.resources.OnAreaDataLinsener
import com.veldelor.goods.bean.RegionBean
import wendu.dsbridge.CompletionHandler

class AreaDataCallback(
        val builder: JsBridge.ResponseBuilder,
        val function: CompletionHandler<Any>?) : OnAreaDataLinsener
{
    override fun onGetAreaCall(data: List<RegionBean?>?)
    {
        builder.setOk().put("data", data)
        val resultMsg = builder.toJsonString()
        function?.complete(resultMsg)
    }

    override fun onGetAreaError(msg: String?)
    {
        // The handler is not completed on this path, so JavaScript gets no reply.
        ToastUtils.showCenterToastText("没有获取到区域数据:$msg")
    }
}
