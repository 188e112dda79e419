/*
 * Passes a brand JSON string unchanged to the JavaScript handler. On error it shows the message as
 * a centered toast and does not complete the handler.
 */
package com.veldelor.goods.ui.router

import app.util.ToastUtils
import com.veldelor.goods.app.coms.resources.OnBrandDataLinsener
import wendu.dsbridge.CompletionHandler

class BrandDataCallback(val function: CompletionHandler<Any>?) : OnBrandDataLinsener
{
    override fun onGetBrandJsonCall(brandBeans: String?)
    {
        function?.complete(brandBeans)
    }

    override fun onGetBrandError(msg: String?)
    {
        ToastUtils.showCenterToastText(msg)
    }
}
