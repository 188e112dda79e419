/*
 * Builds the launch requests that open the app's in-app web pages, an external browser or a
 * half-screen login dialog. Most methods combine a fixed URL from WebUrls with a string parameter
 * map and pass both to a WebLoadActivity starter. Nearly every map receives "hideHeader" = "1".
 * Whether caller entries can replace these fixed keys depends on order: some methods set the fixed
 * keys first and then copy the caller's map, while others copy first and then overwrite.
 * PhoneCodeWebCall converts the region page's JSON reply into a typed callback.
 */
package com.veldelor.goods.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.coms.OnWebCall
import com.veldelor.goods.app.coms.OnWebDataCll
import com.veldelor.goods.bean.PoneCodeData
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.router.JsBridge
import com.veldelor.goods.ui.widget.dialog.LoginActivityWebDialog
import app.util.GsonUtils
import app.util.ToastUtils
import java.util.HashMap

object WebRouter {

    /**
     * Goes through startActivityWithBundle, so WebLoadActivity receives "url" and "title" inside
     * the "param" extra bundle, not as top-level extras.
     */
    fun openWebPage(context: Context?, url: String?, title: String?) {
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", title)
        startActivityWithBundle(context, WebLoadActivity::class.java, bundle)
    }

    /**
     * Opens the login page in a new task with an empty parameter map.
     */
    fun openWechatLogin(mActivity: Context) {
        val map: MutableMap<String, String> = HashMap<String, String>()
        WebLoadActivity.startInNewTask(mActivity, WebUrls.weichatLoginUrl, map)
    }

    /**
     * Shows a chooser when an app can handle the VIEW intent; otherwise it only shows a centered
     * toast. A null url still reaches Uri.parse.
     */
    fun openInBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.resolveActivity(context.packageManager)
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            ToastUtils.showCenterToastText("链接错误或无浏览器")
        }
    }

    /**
     * "hideHeader" is set before putAll, so a caller map that contains "hideHeader" replaces the
     * default "1".
     */
    fun openLogisticsIndex(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(context, WebUrls.logisticsIndexUrl, params)
    }

    fun openLogisticsModify(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(context, WebUrls.logisticsModifyUrl, params)
    }

    /**
     * Uri.encode escapes the image URL, so its own '?' and '&' stay inside the imgUrl value. For
     * example, "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
     */
    fun openImagePreview(context: Context, imgUrl: String) {
        WebLoadActivity.startWithUrl(
            context,
            WebUrls.takePhotoResultUrl + "&imgUrl=" + Uri.encode(imgUrl)
        )
    }

    fun openDetail(
        context: Context,
        productId: String,
        map: MutableMap<String, String>?
    ) {

        // A null or empty map is replaced by a new HashMap. A non-empty map is used as given, so
        // the keys below are written into the caller's own map.
        var params = map
        if (null == map || map.isEmpty()) {
            params = HashMap()
        }
        params!!["hideHeader"] = "1"
        // An empty productId leaves out the "productId" key, and any "productId" already in the
        // caller's map is kept.
        if (!TextUtils.isEmpty(productId)) {
            params["productId"] = productId
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.saleProductDetailUrl, params)
    }

    fun openProductPage(context: Context, productId: String) {
        WebLoadActivity.startWithUrl(
            context,
            WebUrls.setPriceUrl + "&productId=" + productId
        )
    }

    /**
     * Same as openProductDetailWithParams with no extra parameters.
     */
    fun openProductDetail(context: Context, productId: String) {
        WebRouter.openProductDetailWithParams(
            context,
            productId,
            null
        )
    }

    fun openProductDetailWithParams(
        context: Context,
        productId: String,
        params: Map<String, String>?
    ) {
        // Copies the caller's entries first, then sets "id", "hideHeader" and "isLiveHidden".
        // These fixed keys therefore override caller values, so passing "hideHeader" = "0" still
        // yields "1".
        val paramMap = HashMap<String, String>()
        if (params != null) {
            paramMap.putAll(params)
        }
        if (!TextUtils.isEmpty(productId)) {
            paramMap["id"] = productId
        }
        paramMap["hideHeader"] = "1"
        // The flag is the inverse of the channel check: live enabled gives "0", and live disabled
        // gives "1".
        paramMap["isLiveHidden"] = if (ChannelChecker.isLiveEnabled()) "0" else "1"
        WebLoadActivity.startWithUrlParams(context, WebUrls.buyProductDetailUrl, paramMap)
    }

    /**
     * As in openDetail, a non-empty map is changed in place. "type" is added only when type is
     * non-empty, and a null or "" type leaves out the key.
     */
    fun openSaleList(context: Context, type: String?, map: MutableMap<String, String>?) {
        var params = map
        if (null == map || map.isEmpty()) {
            params = HashMap()
        }
        if (!TextUtils.isEmpty(type)) {
            params!!["type"] = type!!
        }
        params!!["hideHeader"] = "1"
        WebLoadActivity.startWithUrlParams(context, WebUrls.saleOrderListUrl, params)
    }

    fun openProductLink(context: Context, productId: String) {
        WebLoadActivity.startWithUrl(
            context,
            WebUrls.cutPriceUrl + "&productId=" + productId
        )
    }

    fun openAccountSecurity(mContext: Context, showWechatGuide: String) {
        val map = HashMap<String, String>()
        map["showWechatGuide"] = showWechatGuide
        map["hideHeader"] = "1"
        WebLoadActivity.startWithUrlParams(mContext, WebUrls.accountSecurityUrl, map)
    }

    fun openAccountList(context: Context, map: Map<String, String>?) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        if (null != map && !map.isEmpty()) {
            params.putAll(map)
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.collectionAccountUrl, params)
    }

    /**
     * A null context makes this do nothing. A null bundle is still attached under "param".
     */
    fun startActivityWithBundle(context: Context?, cls: Class<*>?, bundle: Bundle?) {
        if (context == null) return
        val intent = Intent(context, cls)
        intent.putExtra("param", bundle)
        context.startActivity(intent)
    }

    fun openHarvestAddress(
        context: Context,
        map: MutableMap<String, String>?,
        resultKey: String? = "",
        type: String? = ""
    ) {
        // The same map rules as openDetail apply. The default type is "", not null, so a call
        // without type still puts "type" = "". Only an explicit null leaves the key out.
        var params = map
        if (null == map || map.isEmpty()) {
            params = HashMap<String, String>()
        }
        params!!["hideHeader"] = "1"
        if (type != null) {
            params["type"] = type
        }
        // A null resultKey is passed on as "", so the starter always receives a non-null key.
        WebLoadActivity.startWithResultKey(
            context,
            WebUrls.receiveAddressUrl,
            params,
            resultKey ?: ""
        )
    }

    fun openWaitSent(context: Context, productId: String) {

        val map = HashMap<String, String>()
        map["hideHeader"] = "1"
        map["productId"] = productId
        WebLoadActivity.startWithUrlParams(
            context,
            WebUrls.waitSentUrl,
            map
        )
    }

    fun openBuyCart(context: Context) {
        val map = HashMap<String, String>()
        map["hideHeader"] = "1"
        WebLoadActivity.startWithUrlParams(context, WebUrls.cartUrl, map)
    }

    fun openBuyOrder(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(context, WebUrls.buyOrderUrl, params)
    }

    /**
     * Unlike the other pages, this login opens in LoginActivityWebDialog rather than
     * WebLoadActivity.
     */
    fun openHalfWechatLogin(mActivity: Context, type: String) {
        val map: MutableMap<String, String> = HashMap<String, String>()
        map["type"] = type
        map["hideHeader"] = "1"
        LoginActivityWebDialog.start(mActivity, WebUrls.halfWeichatLoginUrl, map)
    }

    fun openHomeLogin(mActivity: Context) {
        WebLoadActivity.startInNewTask(mActivity, WebUrls.homeLoginUrl, HashMap())
    }

    fun openSeriesLabel(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(
            context,
            WebUrls.objectiveLabelProductListUrl,
            params
        )
    }

    fun openAftersalesInfo(context: Context, map: Map<String, String>?) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        if (null != map && !map.isEmpty()) {
            params.putAll(map)
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.afterSalesInfoUrl, params)
    }

    fun openLogoutPage(context: Context, map: Map<String, String>?) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        if (null != map && !map.isEmpty()) {
            params.putAll(map)
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.accountCancelUrl, params)

    }


    fun openOrderDetail(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(context, WebUrls.buyOrderDetailUrl, params)
    }

    fun openSearchIndex(context: Context, map: Map<String, String>?) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        if (null != map && !map.isEmpty()) {
            params.putAll(map)
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.searchResultUrl, params)
    }

    /**
     * Bridges the web page's string reply to a typed listener. Empty replies and a null listener
     * are ignored, and onWebResultNotNullCall does nothing.
     */
    class PhoneCodeWebCall(private val cll: OnWebDataCll<PoneCodeData>?) : OnWebCall {

        override fun onWebCall(s: String) {
            if (!TextUtils.isEmpty(s)) {
                // The reply is treated as JSON for PoneCodeData, and the parsed object is passed
                // on without further checks.
                val data = GsonUtils.fromJson(s, PoneCodeData::class.java)
                if (null != cll) {
                    cll.onWebDataCll(data)
                }
            }
        }

        override fun onWebResultNotNullCall(result: String) {}
    }


    fun openPhoneCodeSelector(cll: OnWebDataCll<PoneCodeData>?) {
        // Uses the current top activity from ActivityStack instead of a caller context, so it can
        // be started from code that holds no Context.
        val activity = ActivityStack.getInstance().topActivity
        val call = PhoneCodeWebCall(cll)
        // A new callback tag from JsBridge.helper is created for each call, and the starter
        // receives null for the parameter map.
        WebLoadActivity.startWithCall(activity, WebUrls.regionUrl, null, JsBridge.helper.newCallbackTag(), call)
    }

    fun openProductReturn(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(context, WebUrls.productReturnUrl, params)
    }

    fun openWalletHome(context: Context, map: Map<String, String>?) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        // Unlike similar methods, this one does not check for an empty map. The result is the
        // same, because copying an empty map adds nothing.
        if (null != map) {
            params.putAll(map)
        }
        WebLoadActivity.startWithUrlParams(context, WebUrls.walletUrl, params)
    }

    /**
     * "hideHeader" is set before the copy, so a "hideHeader" entry from the caller wins.
     */
    fun openWalletDetail(context: Context, map: Map<String, String>) {
        val params = HashMap<String, String>()
        params["hideHeader"] = "1"
        params.putAll(map)
        WebLoadActivity.startWithUrlParams(
            context,
            WebUrls.walletDetailUrl,
            params
        )
    }


}
