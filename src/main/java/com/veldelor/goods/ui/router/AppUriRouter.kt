/*
 * Routes app-scheme links to native screens, web pages, Weex pages and mini-program customer
 * service, and also handles http links, tel: links and WebView resource requests, on top of
 * SimpleUriRouter. router first drops a link whose userid does not match the logged-in user, then
 * passes it to SimpleUriRouter's router. appRouter chooses a target from the URI host. Many
 * targets first check login; when the user is logged out, that check passes the link URL to
 * AppConfig.setToken and starts login through handleLoginCancel instead of navigating.
 * fullScreenLogin is reset and then set at the start of each appRouter call, and handleLoginCancel
 * reads it later in the same call, so the flag must be set before any login check runs. After the
 * host branch, redirect=1 closes the current page unless a branch returned early or cleared
 * closeAfter.
 */
package com.veldelor.goods.ui.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import app.dialog.DialogHelper
import event.TabSwitchEvent
import app.popup.PopupDialogManager
import app.util.ToastUtils
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.worktask.OfflineCacheListener
import com.veldelor.goods.app.worktask.WebCacheManager
import com.veldelor.goods.bean.MiniProgramData
import com.veldelor.goods.live.livehome.LiveListActivity
import com.veldelor.goods.live.livehome.foreshow.LiveForeshowActivity
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity
import com.veldelor.goods.ui.activity.AboutZhierActivity
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity
import com.veldelor.goods.ui.activity.CustomerServiceDetailActivity
import com.veldelor.goods.ui.activity.ExpressCompanyActivity
import com.veldelor.goods.ui.activity.HundredGoodsActivity
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.ui.activity.NewGoodsActivity
import com.veldelor.goods.ui.activity.NotificationSettingActivity
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity
import com.veldelor.goods.ui.activity.ReturnConfirmActivity
import com.veldelor.goods.ui.activity.ReturnFreeCouponActivity
import com.veldelor.goods.ui.activity.SearchProductActivity
import com.veldelor.goods.ui.activity.SelectReturnBrokerageActivity
import com.veldelor.goods.ui.activity.UserInfoActivity
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.activity.scan.ScanShoppingActivity
import com.veldelor.goods.ui.activity.scancode.ScanNavigator
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.AppInstallUtil
import com.veldelor.goods.util.LogUtils
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.NotificationHelper
import com.veldelor.goods.util.WebRouter
import com.veldelor.goods.util.play.PlayManager
import com.veldelor.goods.weex.WeexActivity
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView

import org.greenrobot.eventbus.EventBus

import share.MiniProgramHelper

import webcache.WebCacheInterceptor

import wendu.dsbridge.router.RouterParams
import wendu.dsbridge.router.SimpleUriRouter

/**
 *    desc   : app统一路由
 */
open class AppUriRouter : SimpleUriRouter() {

    companion object {
        /**
         * Creates a new router for every link, so the fullScreenLogin flag left by one link is
         * never reused by another. The instance is returned so the caller can keep a reference to
         * it.
         */
        fun launch(context: Context, url: String): AppUriRouter {
            val router = AppUriRouter()
            router.router(RouterParams(url), context)
            return router
        }

        /**
         * Same as launch, but attaches resultKey to the RouterParams. Branches then pass it on: to
         * setPendingLink when login is needed, to page extras under "resultKey", "result_key" or
         * "res_key", and to the pay, scan and address helpers.
         */
        fun launchWithResultKey(context: Context, url: String, resultKey: String): AppUriRouter {
            val router = AppUriRouter()
            router.router(RouterParams(url, resultKey), context)
            return router
        }
    }

    //是否显示全屏登录页（注册页）
    private var fullScreenLogin = false

    /**
     * redirect=1 时关闭当前页面
     * - 若有 Activity 上下文：直接 finish()
     * - 若无 Activity 上下文：从 ActivityStack 取顶层关闭
     */
    private fun finishIfRedirect(params: RouterParams, context: Context?) {
        // Only the exact value 1 closes a page. Any other value leaves the current page open.
        if (params.getParamOfInt("redirect") == 1) {
            if (context != null && context is Activity) {
                context.finish()
            } else {
                // With a null context, which is what checkLogin passes, or with a non-Activity
                // context, whichever page ActivityStack holds on top at this moment is the one
                // finished.
                ActivityStack.getInstance().finishTopActivity()
            }
        }
    }

    override fun router(params: RouterParams, context: Context) {
        // userid 校验
        var userId = params.getParamOfLong("userid")
        // The userid check runs only for a logged-in user and a non-zero userid. For example,
        // userid=42 while AppConfig.getUser().id is 7 makes the whole link a silent no-op,
        // including any redirect close. Logged-out users always pass.
        if (UserPrefs.isLoggedIn() && userId != 0L) {
            if (userId != AppConfig.getUser().id) {
                return
            }
        }
        // Reached only when there is no userid mismatch. All further dispatch is done by the base
        // class.
        super.router(params, context)
    }

    /**
     * uiCtx falls back to ActivityStack's current activity when the given context is null or is
     * not an AppCompatActivity. This way page launches use a visible screen even when a link
     * arrives from a service or the application context. Every return inside the host branches
     * also skips the redirect close at the end of this method.
     */
    override fun appRouter(params: RouterParams, context: Context?) {
        //取出ui上下文
        val uiCtx: Context = if (context == null || context !is AppCompatActivity) ActivityStack.getInstance().currentActivity()
                    else context
        //日志
        LogUtils.logInfo("router:", params.url)

        //设置全屏登录页（注册页）
        fullScreenLogin = false
        // Only the exact strings "1" and "true" turn on full-screen login. Values such as "TRUE"
        // or "yes" leave it false. The reset just above keeps a previous call on the same instance
        // from leaking its value into this one.
        if (params.hasParam("isLoginFullScreen")) {
            val loginFullScreen = params.getParamOfString("isLoginFullScreen")
            if (!TextUtils.isEmpty(loginFullScreen) && (loginFullScreen == "1" || loginFullScreen == "true")) {
                fullScreenLogin = true
            }
        }
        //路由结束后是否按 redirect 参数关闭当前页面
        var closeAfter = true

        //路由判断
        when (params.host) {
            //登录 || 注册
            "login", "register" -> {
                // An already logged-in user gets nothing from a login or register link. The early
                // return also skips the redirect close.
                if (UserPrefs.isLoggedIn()) return
                // Unlike the other login gates, this branch does not call AppConfig.setToken
                // first. It only stores resultKey and starts login.
                handleLoginCancel(params.resultKey)
            }

            //判断是否需要登录跳转
            "jspage" -> {
                // The Weex page is gated only when needLogin is above zero. needLogin=0, or no
                // needLogin value, opens it directly.
                if (params.getParamOfInt("needLogin") > 0 && !UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                // openWeex hands the whole link URI to WeexActivity as intent data, so the Weex
                // side receives every query parameter unchanged.
                openWeex(params, uiCtx)
            }

            //切换底部tab
            "minemain" -> {
                // This login gate returns out of appRouter, so redirect=1 is not honored while the
                // user is logged out. A failed checkLogin(params) works differently: it falls
                // through, and the page can still close.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                // The three main-tab hosts map to tab indexes 3, 1 and 2. minemain takes its
                // sub-tab from "tab", buymain takes it from "id", and salemain always uses 0.
                // Because openMainTab skips clearing the stack for tab 1, salemain leaves any
                // pages above the home screen open.
                openMainTab(uiCtx, 3, params.getParamOfInt("tab"))
            }
            "salemain" -> {
                // Tab 1 with sub-tab 0. No login is required.
                openMainTab(uiCtx, 1, 0)
            }
            "buymain" -> {
                // Tab 2. The sub-tab comes from the "id" parameter.
                openMainTab(uiCtx, 2, params.getParamOfInt("id"))
            }

            //退出当前页面
            "back" -> {
                // The home tabs screen is never closed by this host. If redirect=1 is also set,
                // finishIfRedirect can close a second page afterwards.
                ActivityStack.getInstance().currentActivity()?.let {
                    if (it !is MainTabsActivity) {
                        it.finish()
                    }
                }
            }

            //原生界面
            "storehomedetail" -> WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.shop_detail, params.parmHeaderMaps)
            "storehome" -> WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.shop_home, params.parmHeaderMaps)
            "scanpage" -> ActivityStack.getInstance().currentActivity()?.let {
                // scanpage uses the top activity instead of uiCtx. When the stack is empty,
                // nothing is launched. resultKey lets the scanner report back to the caller.
                ScanNavigator.startScanWithResultKey(it, params.getParamOfInt("type"), params.resultKey)
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////卖家相关页面////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "selladdproduct" -> {
                // finishOnFail=true makes checkLogin apply redirect itself before starting login.
                // The else branch then clears closeAfter so the same page is not closed twice.
                if (checkLogin(params, true)) {
                    val parMaps = params.parmMaps
                    // The create-consign page gets hideHeader=1 by default. A value supplied in
                    // the link is kept as it is.
                    if (!parMaps.containsKey("hideHeader")) {
                        parMaps["hideHeader"] = "1"
                    }
                    // resultKey is forwarded to the web page only when it is non-empty.
                    if (!TextUtils.isEmpty(params.resultKey)) {
                        parMaps["resultKey"] = params.resultKey
                    }
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.createConsign, parMaps)
                } else {
                    // checkLogin has already handled redirect here, so the final finishIfRedirect
                    // is skipped.
                    closeAfter = false
                }
            }
            "makeshopwindow" -> {
                // No login check. Header parameters are passed straight to the window-making web
                // page.
                val option = params.parmHeaderMaps
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.windsow_make, option)
            }
            "waitapplyreturn" -> {
                // A failed checkLogin returns false after starting login. closeAfter stays true,
                // so redirect=1 still closes the current page.
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.wait_return, option)
                }
            }
            "waitapplyconfirmreturn" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.wait_return_confirm, option)
                }
            }
            "afterputawaybabydetail" -> {
                if (checkLogin(params)) {
                    // Opens the detail through WebRouter with an empty first argument and the raw
                    // parameter map.
                    WebRouter.openDetail(uiCtx, "", params.parmMaps)
                }
            }
            "soldbabydetail" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfLong("productId")
                    // The base URL constant must already contain a query string, because productId
                    // is appended with "&". For example, productId=123 yields the base URL
                    // followed by "&productId=123".
                    WebLoadActivity.startWithUrl(uiCtx, WebUrls.SALE_PRODUCT_DETAIL_HIDE_HEADER_URL + "&productId=" + pid)
                }
            }
            "beforeputawaybabydetail" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfLong("productId")
                    WebLoadActivity.startWithUrl(uiCtx, WebUrls.BEFORE_PUTAWAY_DETAIL_URL + "&productId=" + pid)
                }
            }
            "receivesnapshot" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfLong("productId")
                    WebLoadActivity.startWithUrl(uiCtx, WebUrls.RECEIVE_SNAPSHOT_URL + "&productId=" + pid)
                }
            }
            "substandardapplyreturn" -> {
                if (checkLogin(params)) {
                    // Forwards all link parameters to the product-return page.
                    WebRouter.openProductReturn(uiCtx, params.parmMaps)
                }
            }
            "substandardconfirmreturn" -> {
                // The builder copies selected link parameters into a Bundle by name. startActivity
                // then puts that Bundle under the "param" extra.
                startActivity(uiCtx, ReturnConfirmActivity::class.java, params.builder()
                        .mapString("productId", "productId")
                        .mapString("retId", "orderId")
                        .mapString("newReturnList", "returnList")
                        .mapString("newReturnAddress", "returnAddress")
                        .create())
            }
            "salereturndetail" -> {
                // No login check. type 4 selects this sale-return variant of
                // PackOffSellOrderDetailNewActivity, and the insale hosts below use 3.
                startActivity(uiCtx, PackOffSellOrderDetailNewActivity::class.java, Bundle().apply {
                    putLong("productId", params.getParamOfLong("productId"))
                    putString("orderId", params.getParamOfString("orderId"))
                    putInt("type", 4)
                })
            }
            "seelogisticsdetail" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.logistic_info, option)
                }
            }
            "logisticsdetail" -> { //物流详情
                // startActivityOrLogin calls handleLoginCancel with an empty key, so no pending
                // link is stored even when the caller supplied a resultKey.
                startActivityOrLogin(uiCtx, CommonLogisticsInfoActivity::class.java, Bundle().apply {
                    putLong("id", params.getParamOfLong("id"))
                    putInt("type", params.getParamOfInt("type"))
                }, params.url)
            }
            "waitsentlogisticsdetail" -> {
                if (checkLogin(params)) {
                    // Opens the logistics index with the full parameter map once the user is
                    // logged in.
                    WebRouter.openLogisticsIndex(uiCtx, params.parmMaps)
                }
            }
            "saleidle" -> {
                val pid = params.getParamOfString("productId")
                // productId is read as a String here and passed without a login check.
                WebRouter.openWaitSent(uiCtx, pid)
            }
            "saleidlelist" -> {
                if (checkLogin(params)) {
                    // Starts the Weex cache download with callbacks that do nothing. Navigation
                    // continues right after the call, without waiting for either callback.
                    WebCacheManager().downloadWeexCache(object : OfflineCacheListener {
                        override fun onSucceed(packegKey: String) {}

                        override fun onFailed(packegKey: String, msg: String) {}
                    })
                    WebRouter.openSaleList(uiCtx, "", params.parmMaps)
                }
            }
            "aftersales" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.ale_after_detail, option)
                }
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////买家相关页面////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "pay" -> {
                if (checkLogin(params)) {
                    // The pay page receives all link parameters, plus resultKey so the payment
                    // outcome can be reported back.
                    PlayManager.openPayPageWithResult(params.parmMaps, params.resultKey)
                }
            }
            "makeprice" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfString("productId")
                    // makeprice and adjustprice both read productId as a String but open different
                    // WebRouter pages.
                    WebRouter.openProductPage(uiCtx, pid)
                }
            }
            "adjustprice" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfString("productId")
                    WebRouter.openProductLink(uiCtx, pid)
                }
            }
            "cart" -> {
                if (checkLogin(params)) {
                    // The cart takes no parameters from the link.
                    WebRouter.openBuyCart(uiCtx)
                }
            }
            "myparcel" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.logistic_package, option)
                }
            }
            "payresult" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.pay_result, option)
                }
            }
            "dealsuccess" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.deal_sucess, option)
                }
            }
            "hundredgoodgoods" -> {
                startActivity(uiCtx, HundredGoodsActivity::class.java, params.builder()
                        .mapString("randPage", "rand")
                        .mapString("title", "title")
                        .create())
            }
            "convenedetail" -> {
                // No login check for this page.
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.sale_home, params.getParmHeaderMaps())
            }
            "opensystembrowser" -> {
                // Only the "url" parameter is used. When it is empty, nothing is launched.
                var url = params.getParamOfString("url")
                if (!TextUtils.isEmpty(url)) {
                    val action = Intent()
                    action.action = Intent.ACTION_VIEW
                    // NEW_TASK is added because uiCtx may not be an Activity.
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action.data = Uri.parse(url)
                    uiCtx.startActivity(action)
                }
            }
            "payorder" -> {
                if (checkLogin(params)) {
                    // Same fire-and-forget cache download as saleidlelist, followed right away by
                    // the order-confirm page.
                    WebCacheManager().downloadWeexCache(object : OfflineCacheListener {
                        override fun onSucceed(packegKey: String) {}

                        override fun onFailed(packegKey: String, msg: String) {}
                    })
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.comfir_oder_pay, option)
                }
            }
            "buyorderlist" -> {
                // Inline login gate. It returns out of appRouter, so the redirect close is
                // skipped.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                WebCacheManager().downloadWeexCache(object : OfflineCacheListener {
                    override fun onSucceed(packegKey: String) {}

                    override fun onFailed(packegKey: String, msg: String) {}
                })
                // Navigation does not wait for the cache download started just above.
                WebRouter.openBuyOrder(uiCtx, params.parmHeaderMaps)
            }
            "buyorderdetail" -> {
                if (checkLogin(params)) {
                    // Opens the order detail with the full parameter map after a successful login
                    // check.
                    WebRouter.openOrderDetail(uiCtx, params.parmMaps)
                }
            }
            "insaleapplyreturn" -> {
                // No login check. productId is copied as a long, and type 3 is added after
                // create().
                startActivity(uiCtx, PackOffSellOrderDetailNewActivity::class.java, params.builder()
                        .mapLong("productId", "productId")
                        .create().apply {
                            putInt("type", 3)
                        })
            }
            "insaleconfirmreturn" -> {
                // Same screen and type as insaleapplyreturn, but keyed by orderId as a String
                // instead of productId.
                startActivity(uiCtx, PackOffSellOrderDetailNewActivity::class.java, params.builder()
                        .mapString("orderId", "orderId")
                        .create().apply {
                            putInt("type", 3)
                        })
            }
            "returndetail" -> {
                // Maps returnid and itemid from the link as longs. If the user is logged out,
                // login is started with no pending link.
                startActivityOrLogin(uiCtx, CustomerServiceDetailActivity::class.java, params.builder()
                        .mapLong("returnId", "returnid")
                        .mapLong("itemId", "itemid")
                        .create(), params.url)
            }
            "accountsecurity" -> {
                if (checkLogin(params)) {
                    // showWechatGuide is passed through as a raw string.
                    val showWechatGuide = params.getParamOfString("showWechatGuide")
                    WebRouter.openAccountSecurity(uiCtx, showWechatGuide)
                }
            }
            "integral" -> {
                // Inline login gate with an early return, like the other wallet and point pages.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                val option = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.wallet_point, option)
            }
            "redpacket" -> {
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                // Same login gate pattern as integral, for the coupon wallet page.
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.wallet_coupon, params.parmHeaderMaps)
            }
            "couponuseableproducts" -> WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.redpacket_product_list, params.parmHeaderMaps)
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////留言板 / 客服小程序//////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "messagelist" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.message_list, option)
                }
            }
            "customerservice" -> {
                // These keys control the call itself, so they are kept out of the extras forwarded
                // to the mini program.
                val ignoreKeys = ArrayList<String>()
                ignoreKeys.add("miniAppKey")
                ignoreKeys.add("miniPath")
                ignoreKeys.add("extraParams")
                ignoreKeys.add("type")
                ignoreKeys.add("source")
                ignoreKeys.add("ppt")
                val type: Int
                // "source" takes priority over "type". For example, source=5&type=2 gives type 5,
                // and type=2 alone gives 2.
                type = if (params.hasParam("source")) params.getParamOfInt("source")
                else params.getParamOfInt("type")

                // A missing miniAppKey or miniPath becomes an empty string rather than a value
                // read from params.
                val miniAppKey = if (params.hasParam("miniAppKey")) params.getParamOfString("miniAppKey") else ""
                val miniPath = if (params.hasParam("miniPath")) params.getParamOfString("miniPath") else ""

                val extras = HashMap<String, String>()
                val maps = params.parmMaps
                // Every other non-empty key is copied, with its value stringified. For example,
                // miniAppKey=k&type=2&orderId=9 leaves extras as {orderId: "9"}.
                for ((key, value) in maps) {
                    if (!ignoreKeys.contains(key) && !TextUtils.isEmpty(key)) {
                        extras[key] = value.toString()
                    }
                }
                val miniData = MiniProgramData(
                    miniAppKey,
                    miniPath,
                    extras
                )
                val extraParams = params.getParamOfString("extraParams")
                val paramMaps = HashMap<String, String>()
                // extraParams is parsed as a JSON object, and each value is turned into a string.
                // For example, {"a":1} becomes {a: "1"}. When extraParams is absent or empty,
                // paramMaps stays empty.
                if (!TextUtils.isEmpty(extraParams)) {
                    val json = JSON.parseObject(extraParams)
                    for ((key, value) in json.entries) {
                        paramMaps[key] = value.toString()
                    }
                }
                // The mini-program data, the chosen type and the JSON-derived map all go to
                // MiniProgramHelper.gotoServer.
                MiniProgramHelper.gotoServer(miniData, type, paramMaps)
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////商品相关页面//////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "productdetail" -> {
                // The product detail opens without a login check, with an empty first argument and
                // the header parameter map.
                WebRouter.openProductDetailWithParams(uiCtx, "", params.parmHeaderMaps)
            }
            "shopwindowproductlist" -> {
                // Inline login gate. It returns early, so the redirect close is skipped.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                val option = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.window_products, option)
            }
            "similarproducts" -> {
                // The following product-list hosts need no login. Each passes the header parameter
                // map to its own web page constant.
                val maps = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.similar_products, maps)
            }
            "maybeinterestedproducts" -> {
                val maps = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.interested, maps)
            }
            "rankinglist" -> {
                val maps = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.Leaderboard, maps)
            }
            "justreduceprice" -> {
                val maps = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.jus_dropped_the_price, maps)
            }
            "camerasearch" -> {
                // A non-empty "type" is converted with toInt. A missing or empty value keeps shop
                // type 0.
                val type = params.getParamOfString("type")
                var cameraShopType = 0
                if (type != null && !TextUtils.isEmpty(type)) {
                    cameraShopType = type.toInt()
                }
                ScanShoppingActivity.start(uiCtx, cameraShopType)
            }
            "brandaggregateregion" -> {
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.Brand_home_page, params.parmHeaderMaps)
            }
            "makeappointinfo" -> {
            }
            "evaluatefirst" -> {
                // Opens a fixed URL. No link parameters are forwarded.
                WebLoadActivity.startWithUrl(uiCtx, WebUrls.valuationHome)
            }
            "evaluateresult" -> {
                val option = params.getParmHeaderMaps()
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.evaluationResult, option)
            }
            "objectivetagdetail" -> {
                // Forwards the full parameter map to the series-label page.
                WebRouter.openSeriesLabel(uiCtx, params.parmMaps)
            }
            "substandardappraisal" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfLong("productId")
                    // Same "&productId=" append as the other detail pages, behind a login check.
                    WebLoadActivity.startWithUrl(uiCtx, WebUrls.SUBSTANDARD_DETAIL_URL + "&productId=" + pid)
                }
            }
            "todayupdate" -> {
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.new_today, params.parmHeaderMaps)
            }
            "allnew" -> {
                // Copies the id and title parameters into the NewGoodsActivity bundle.
                startActivity(uiCtx, NewGoodsActivity::class.java, params.builder()
                        .mapString("productId", "id")
                        .mapString("title", "title")
                        .create())
            }
            "mustvisitbrand" -> {
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.Must_visit_brands, params.parmHeaderMaps)
            }
            "modifylogistics" -> {
                WebRouter.openLogisticsModify(uiCtx, params.parmMaps)
            }
            "shopmap" -> {
            }
            "search" -> {
                // Passes the text and router parameters to the native search screen.
                startActivity(uiCtx, SearchProductActivity::class.java, params.builder()
                        .mapString("hintKey", "text")
                        .mapString("router", "router")
                        .create())
            }
            "searchresult" -> {
                // Search results open in a web page built from the full parameter map.
                WebRouter.openSearchIndex(uiCtx, params.parmMaps)
            }
            "homecategory" -> {
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.home_category, params.parmHeaderMaps)
            }
            "systemsettings" -> {
                // Opens the system notification settings for this app, not an in-app screen.
                NotificationHelper.openNotificationSettings(uiCtx)
            }
            "generalsetting" -> {//通用设置
                // Launched without NEW_TASK, so this relies on uiCtx being an Activity.
                uiCtx.startActivity(Intent(uiCtx, NotificationSettingActivity::class.java))
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////钱包相关页面//////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "wallet", "traderecord" -> {
                // Both hosts open the wallet home. Only the parameter map tells the page which
                // view to show.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }

                // Reached only by logged-in users.
                WebRouter.openWalletHome(uiCtx, params.parmMaps)
            }
            "withdraw" -> {
                if (checkLogin(params)) {
                    // The withdraw page is gated with checkLogin, so redirect=1 still applies when
                    // the user is logged out.
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.wallet_withdrawCash, params.parmHeaderMaps)
                }
            }
            "addAddress" -> {
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.cartList, params.parmHeaderMaps)
            }
            "accountlist" -> {
                if (checkLogin(params)) {
                    // The account list receives the header parameter map.
                    WebRouter.openAccountList(uiCtx, params.parmHeaderMaps)
                }
            }
            "alipay" -> WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.addalipay, params.parmHeaderMaps)
            "bankcard" -> WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.BankList, params.parmHeaderMaps)
            "editbankcard" -> {
            }
            "persondata" -> { //个人中心
                // No parameters are forwarded, and the Activity is started without NEW_TASK.
                if (checkLogin(params)) {
                    val intent = Intent(uiCtx, UserInfoActivity::class.java)
                    uiCtx.startActivity(intent)
                }
            }
            "walletdetail" -> {
                if (checkLogin(params)) {
                    // Forwards the full parameter map to the wallet detail page after login.
                    WebRouter.openWalletDetail(uiCtx, params.parmMaps)
                }
            }
            "bargaindetail" -> {
                if (checkLogin(params)) {
                    val pid = params.getParamOfLong("productId")
                    // Same "&productId=" append pattern. The base URL must already contain a
                    // query.
                    WebLoadActivity.startWithUrl(uiCtx, WebUrls.bargainDetailUrl + "&productId=" + pid)
                }
            }
            "bargainpayorder" -> {
            }
            "bargainrecordlist" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    // Bargain record pages are gated by checkLogin and receive the header
                    // parameter map.
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.bargain_record_detail, option)
                }
            }
            "bargainorderdetail" -> {
                if (checkLogin(params)) {
                    val option = params.getParmHeaderMaps()
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.bargain_detail, option)
                }
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////个人信息//////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "personmain" -> {
                val option = params.parmHeaderMaps
                // The personal home page opens without a login check.
                WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.personHome_index, option)
            }
            "personinfo" -> {
                // A fixed URL. No parameters are forwarded.
                WebLoadActivity.startWithUrl(uiCtx, WebUrls.userInfoUrl)
            }
            "modifyaddress" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.exit_up_address_url, option)
                }
            }
            "addresslist" -> {
                if (checkLogin(params)) {
                    ActivityStack.getInstance().currentActivity()?.let {
                        // Uses the top activity, so nothing opens when the stack is empty.
                        // resultKey lets the address picker return its choice.
                        WebRouter.openHarvestAddress(it, params.parmMaps, params.resultKey)
                    }
                }
            }
            "aboutzzer" -> {
                // Started from uiCtx without NEW_TASK.
                uiCtx.startActivity(Intent(uiCtx, AboutZhierActivity::class.java))
            }
            "bindrebatecoupon" -> {
                if (checkLogin(params)) {
                    startActivity(uiCtx, SelectReturnBrokerageActivity::class.java, params.builder()
                            .mapLong("productId", "productId")
                            .mapLong("sellPrice", "sellPrice")
                            .create().apply {
                                // resultKey is added to the bundle after create() so the
                                // broker-selection screen can report back.
                                putString("resultKey", params.resultKey)
                            })
                }
            }
            "feedbackcommit" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    // Both feedback hosts need login and pass the header parameter map.
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.feedbackcommit, option)
                }
            }
            "feedback" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.feedback, option)
                }
            }
            "gotoappstore" -> {
                // Opens the store page for this app from the current UI context.
                AppInstallUtil.openAppStore(uiCtx)
            }
            "toTheReplayVideo" -> {
                val sceneId = params.getParamOfString("sceneId")
                val videoUrl = params.getParamOfString("videoUrl")
                val productId = params.getParamOfString("productId")
                // Launches the replay only when videoUrl or productId is non-empty. A missing or
                // non-numeric sceneId becomes 0 through toLongOrNull. This call passes the
                // original context, not uiCtx.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(productId)) {
                    val hideBackLiveRoom =
                        if (params.hasParam("hideBackLiveRoom")) params.getParamOfInt("hideBackLiveRoom") else 0
                    LiveReplayActivity.router(
                        context,
                        sceneId?.toLongOrNull() ?: 0L,
                        videoUrl,
                        productId,
                        hideBackLiveRoom
                    )
                }
            }
            // 注销账号
            "cancelaccount" -> {
                // No login check. Forwards all parameters to the account-cancellation page.
                WebRouter.openLogoutPage(uiCtx, params.parmMaps)
            }
            "gotostore" -> {
                // Opens UserInfoActivity with no bundle when the user is logged in. Otherwise it
                // starts login with no pending link.
                startActivityOrLogin(uiCtx, UserInfoActivity::class.java, null, params.url)
            }
            "selectReturnCoupon" -> {
                val intent = Intent(uiCtx, ReturnFreeCouponActivity::class.java)
                val bundle = Bundle()
                // The bundle is placed under the "param" extra, like the startActivity helper
                // does. But this intent gets no NEW_TASK flag, so it relies on uiCtx being an
                // Activity.
                bundle.putString("productIds", params.getParamOfString("productIds"))
                bundle.putString("selectedAddress", params.getParamOfString("selectedAddress"))
                bundle.putLong("couponId", params.getParamOfLong("couponId"))
                bundle.putString("resultKey", params.resultKey)
                intent.putExtra("param", bundle)
                uiCtx.startActivity(intent)
            }
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////直播相关页面//////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            "livehome" -> if (ChannelChecker.isLiveEnabled()) { // 直播频道可用
                // When live channels are disabled, the user is sent to the main tabs in a new task
                // instead.
                LiveListActivity.launch(uiCtx, params.getParamOfLong("sceneid"))
            } else {
                startActivityNewTask(uiCtx, MainTabsActivity::class.java)
            }
            "livemain" -> {
                // Only sceneid is copied, as a long. No channel check is made here.
                startActivity(uiCtx, LiveForeshowActivity::class.java, params.builder()
                        .mapLong("sceneId", "sceneid")
                        .create())
            }
            "livedetail" -> {
                if (ChannelChecker.isLiveEnabled()) { // 直播频道可用
                    // The sceneid value has its spaces removed before conversion. For example, "12
                    // 34" becomes 1234. An empty sceneid leaves id at 0.
                    val url = params.getParamOfString("url")
                    val entrance = params.getParamOfString("entrance")
                    val sceneId = params.getParamOfString("sceneid")
                    var id: Long = 0
                    if (!TextUtils.isEmpty(sceneId)) {
                        val newId = sceneId.replace(" ", "")
                        id = newId.toLong()
                    }
                    // The last argument is fixed at 1, and the fourth argument is passed as null.
                    LiveHomeActivity.router(uiCtx, id, url, null, entrance, 1)
                } else {
                    startActivityNewTask(uiCtx, MainTabsActivity::class.java)
                }
            }
            "opennewweb" -> {
                // Both values come from the link. needLogin above zero with no logged-in user
                // starts login and skips the redirect close.
                val needLogin = params.getParamOfInt("needLogin")
                val back = params.getParamOfInt("back")
                if (needLogin > 0 && !UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                // back above zero reuses an existing web page when one is already showing the same
                // URL path.
                if (back > 0) { //若存在相同的 URL 实例，则关闭其上的页面并返回
                    val url = params.getParamOfString("url")
                    var webLoadActivity: WebLoadActivity? = null
                    val activities = ActivityStack.getInstance().getActivitiesOfClass(WebLoadActivity::class.java)
                    for (activity in activities) {
                        var urlNoQuery = activity.getUrlNoQuery()
                        if (TextUtils.equals(urlNoQuery, stripQuery(url))) {
                            webLoadActivity = activity
                            break
                        }
                    }
                    if (webLoadActivity != null) {
                        // Closes the pages above the matched one and returns, so no new page opens
                        // and redirect is not applied.
                        ActivityStack.getInstance().finishActivitiesAbove(webLoadActivity)
                        return
                    }
                    // With no match, this falls back to the same launch as the back=0 case. Note
                    // the extra key is "result_key" here, not "resultKey".
                    val bundle = params.builder()
                            .mapString("url")
                            .mapInt("needShare", "zhierShare")
                            .mapString("ppt")
                            .create()
                    bundle.putString("result_key", params.resultKey)
                    startActivity(uiCtx, WebLoadActivity::class.java, bundle)
                } else {
                    // zhierShare is copied into needShare as an int, along with url and ppt.
                    val bundle = params.builder()
                            .mapString("url")
                            .mapInt("needShare", "zhierShare")
                            .mapString("ppt")
                            .create()
                    bundle.putString("result_key", params.resultKey)
                    startActivity(uiCtx, WebLoadActivity::class.java, bundle)
                }
            }
            "appointSF" -> {
                if (checkLogin(params)) {
                    val option = params.parmHeaderMaps
                    // Behind a login check. Passes the header parameter map to the
                    // shipping-appointment page.
                    WebLoadActivity.startWithUrlParams(uiCtx, WebUrls.appointmentShip, option)
                }
            }
            "aftersaleslogisticsdetai" -> {
                // Inline login gate with an early return, so the redirect close is skipped.
                if (!UserPrefs.isLoggedIn()) {
                    AppConfig.setToken(params.url)
                    handleLoginCancel(params.resultKey)
                    return
                }
                WebRouter.openAftersalesInfo(uiCtx, params.parmMaps)
            }
            "expresscompanylist" -> {
                val intent = Intent(uiCtx, ExpressCompanyActivity::class.java)
                // This screen receives the key as "res_key", a name different from the other
                // hosts.
                intent.putExtra("res_key", params.resultKey)
                uiCtx.startActivity(intent)
            }
            "openApp" -> {
                // Both packName and url are required. If either is empty, a toast is shown and
                // nothing opens.
                val packName = params.getParamOfString("packName")
                val url = params.getParamOfString("url")
                if (!TextUtils.isEmpty(packName) && !TextUtils.isEmpty(url)) {
                    val isAppAvailable = AndroidUtil.isPackageInstalled(uiCtx, packName)
                    // The top activity is captured before the URL is opened, so the page finished
                    // afterwards is the one that was on top when the link arrived.
                    val topActivity = ActivityStack.getInstance().currentActivity()
                    if (isAppAvailable) {
                        // Only when the named package is installed is the url opened, and then the
                        // captured top page is closed. Otherwise a toast tells the user the app is
                        // missing.
                        AndroidUtil.openUrlInBrowser(uiCtx, url)
                        topActivity?.finish()
                    } else {
                        ToastUtils.showCenterToastText("未安装APP")
                    }
                } else {
                    ToastUtils.showCenterToastText("关键参数为空")
                }
            }
            else -> {
                //老版本
                showUpgradeDialog()
            }
        }
        // 路由完成后按 redirect 参数关闭当前页面（未登录的 selladdproduct 除外）
        if (closeAfter) finishIfRedirect(params, uiCtx)
    }

    /**
     * When the link came from a WebView, it is loaded in place. Otherwise a new WebLoadActivity is
     * started with zhierShare copied into needShare.
     */
    override fun httpRouter(params: RouterParams, context: Context) {
        if (params.webView != null) {
            params.webView.loadUrl(params.url)
            if (params.getParamOfInt("zhierShare") == 1) {
                // Posting to the main looper defers onReturnRefresh until the current main-thread
                // work finishes. It runs only when zhierShare is exactly 1.
                Handler(Looper.getMainLooper()).post { onReturnRefresh(true) }
            }
        } else {
            startActivity(context, WebLoadActivity::class.java, params.builder()
                    .apply { create().putString("url", params.url) }
                    .mapInt("needShare", "zhierShare")
                    .create())
        }
    }

    /**
     * Serves WebView requests from the local web cache when WebCacheInterceptor has a response. A
     * null request, or a null result, leaves the request to the WebView's normal loading.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (request == null) {
            return null
        }
        return WebCacheInterceptor.loadLocalResponse(request.url.toString())
    }

    /**
     * Dials the part after the first colon. For example, "tel:10086" gives "10086". With no colon,
     * indexOf returns -1 and the whole string is used. An empty number dials nothing, and any
     * exception is ignored.
     */
    override fun telRouter(tel: String, context: Context) {
        try {
            var telStr = tel.substring(tel.indexOf(":") + 1)
            if (!TextUtils.isEmpty(telStr)) {
                AndroidUtil.dialPhone(context, telStr)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * No-op hook that subclasses can override. httpRouter calls it with true after loading a link
     * that has zhierShare=1.
     */
    open fun onReturnRefresh(refresh: Boolean) {
    }

    /**
     * Despite its name, this starts login. It stores a non-empty resultKey as the pending link,
     * then uses fullScreenLogin to choose between LoginUtil.goToLogin(false) and
     * PopupDialogManager.onMainPageShown(true).
     */
    private fun handleLoginCancel(resultKey: String?) {
        if (!TextUtils.isEmpty(resultKey)) {
            AppApplication.getInstance().setPendingLink(resultKey)
        }
        if (fullScreenLogin) {
            LoginUtil.goToLogin(false)
        } else {
            PopupDialogManager.getInstance().onMainPageShown(true)
        }
    }

    /**
     * Shown for any host appRouter does not recognize. Without a top activity, nothing is shown.
     * The left button does nothing, and the right button opens the app store.
     */
    private fun showUpgradeDialog() {
        val topActivity: Activity? = ActivityStack.getInstance().currentActivity()
        if (topActivity == null) return

        val showDialog = DialogHelper.DialogBuilder.create()
        showDialog.setContentMsg("升级App后才能使用该功能哦").setLeftMsg("暂不升级").setRightMsg("立即升级").setCallback(object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
            }

            override fun onRightClickCall(msg: String) {
                AppInstallUtil.openAppStore(topActivity)
            }
        }).build(topActivity).show()
    }

    private fun stripQuery(url: String): String? {
        if (TextUtils.isEmpty(url)) return null
        val idx = url.indexOf('?')
        return if (idx > 0) url.substring(0, idx) else url
    }

    /**
     * NEW_TASK lets this start from a non-Activity context. It is used to fall back to the main
     * tabs.
     */
    private fun startActivityNewTask(context: Context, target: Class<*>) {
        val intent = Intent(context, target)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Passes the link URI as data and resultKey as an extra. NEW_TASK is set because context may
     * not be an Activity.
     */
    private fun openWeex(params: RouterParams, context: Context) {
        val intent = Intent(context, WeexActivity::class.java)
        intent.data = params.uri
        intent.putExtra("resultKey", params.resultKey)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 未登录拦截：未登录时触发登录流程并返回 false。
     * @param finishOnFail true = 未登录时先按 redirect 参数关闭当前页面
     */
    private fun checkLogin(params: RouterParams, finishOnFail: Boolean = false): Boolean {
        // A logged-in user passes right away. Otherwise the link URL goes to AppConfig.setToken,
        // login starts, and false tells the caller to skip navigation.
        if (UserPrefs.isLoggedIn()) return true
        if (finishOnFail) finishIfRedirect(params, null)
        AppConfig.setToken(params.url)
        handleLoginCancel(params.resultKey)
        return false
    }

    /**
     * Every launch gets NEW_TASK, and any bundle travels under the "param" extra. A null bundle
     * adds no extra at all.
     */
    private fun startActivity(context: Context, cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(context, cls)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (bundle != null) {
            intent.putExtra("param", bundle)
        }
        context.startActivity(intent)
    }

    /**
     * Stores the link URL and starts login when the user is logged out. The empty key means no
     * pending link is recorded.
     */
    private fun startActivityOrLogin(context: Context, cls: Class<*>, bundle: Bundle?, url: String) {
        if (UserPrefs.isLoggedIn()) {
            startActivity(context, cls, bundle)
        } else {
            AppConfig.setToken(url)
            handleLoginCancel("")
        }
    }
    /**
     * If the home screen is already up, this clears the pages above it (except for tab 1) and then
     * posts TabSwitchEvent right away. Otherwise it starts MainTabsActivity and sends the event
     * 200 ms later, through postTabSwitch, rather than together with the start request.
     */
    fun openMainTab(context: Context, tab: Int, subTab: Int) {
        //已经在首页
        if (MainTabsActivity.isMainHome) {
            if (tab != 1) {
                //关闭除了首页的所有页面
                ActivityStack.getInstance().finishActivitiesAboveClass(MainTabsActivity::class.java)
            }
            if (AndroidUtil.isAppInForeground(AppApplication.getInstance()))
                AndroidUtil.bringAppToFront()
            EventBus.getDefault().post(TabSwitchEvent(tab, subTab))
        } else {
            startActivity(context, MainTabsActivity::class.java, null)
            Handler().postDelayed({ postTabSwitch(tab, subTab) }, 200)
        }
    }
    /**
     * Posts the same TabSwitchEvent that openMainTab sends directly when the home screen is
     * already showing.
     */
    private fun postTabSwitch(tab: Int, subTab: Int) {
        EventBus.getDefault().post(TabSwitchEvent(tab, subTab))
    }
}
