/*
 * Opens a mini program from an OpenTencentData, with openByType choosing by type. Type 1 shows
 * ShareHelper's Wx login dialog and type 2 its confirm dialog, and any other type does nothing.
 * Each dialog gets a callback holding the data. Only the primary action launches through
 * PayTypeUtil, and the secondary action does nothing.
 */
package com.veldelor.goods.app

import android.content.Context
import app.util.UrlParamUtils
import com.veldelor.goods.bean.OpenTencentData
import com.veldelor.goods.bean.WxApplets
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.util.ActionListener
import com.veldelor.goods.util.ShareHelper

class TencentOpenRouter {

    private fun openWxApplet(data: OpenTencentData) {
        ShareHelper.showWxLoginDialog(WxAppletsCallback(data))
    }

    class WxAppletsCallback(private val data: OpenTencentData) : ActionListener {
        override fun onPrimary() {
            // Path and query are joined into one string that becomes wechatPath, with
            // data.userName as wechatUserName.
            val mUrlPath = UrlParamUtils.buildPath(data.path, data.query)
            val wxApplets = WxApplets()
            wxApplets.wechatPath = mUrlPath
            wxApplets.wechatUserName = data.userName
            PayTypeUtil.wxApplets(wxApplets, null)
        }

        override fun onSecondary() {

        }
    }


    private fun openZfbApplet(context: Context, data: OpenTencentData) {
        ShareHelper.showConfirmDialog(ZfbAppletsCallback(data, context))
    }

    class ZfbAppletsCallback(
        private val data: OpenTencentData,
        private val context: Context
    ) :
        ActionListener {
        override fun onPrimary() {
            // The result of buildQuery is prefixed with "&" and passed separately from data.path.
            val urlParam = "&" + UrlParamUtils.buildQuery(data.query)
            PayTypeUtil.zfbApplets(
                context, null,
                data.userName,
                data.path, urlParam
            )
        }

        override fun onSecondary() {

        }
    }

    fun openByType(context: Context, mOpenTencentData: OpenTencentData) {
        if (mOpenTencentData.type == 1) {
            openWxApplet(mOpenTencentData)
        } else if (mOpenTencentData.type == 2) {
            openZfbApplet(context, mOpenTencentData)
        }
    }
}
