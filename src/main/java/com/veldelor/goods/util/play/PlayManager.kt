/*
 * Runs in-app payment by attaching a pay fragment to the given activity and forwarding pay
 * requests to it. It also opens a script-driven pay page through the app's URI router. The
 * constructor builds one fragment type, chosen by isNewPlay. It puts a full-size FrameLayout into
 * the activity's content view and commits the fragment synchronously, so calls made right after
 * construction find it attached. The companion methods build a jspage URI from query parameters
 * and need neither an instance nor a fragment.
 */
package com.veldelor.goods.util.play

import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.WeexPayInfo
import com.veldelor.goods.bean.WeexPayUrlInfo
import com.veldelor.goods.ui.router.AppUriRouter
import java.util.HashMap
import app.util.UrlParamUtils

/**
 * Only the fragment matching isNewPlay is created. playWithUrl and playSqbPay use newPlayFragment,
 * so they do nothing unless isNewPlay was true; play uses appPlayFragment (isNewPlay false).
 */
class PlayManager(activity: AppCompatActivity, isNewPlay: Boolean = false) {
    /**
     * At most one of the two fragment fields is set. Both stay null if the activity was already
     * finishing at construction, and then every pay method here returns without effect.
     */
    private var appPlayFragment: AppPlayFragment? = null

    private var newPlayFragment: NewAppPlayFragment? = null

    private var isNewPlay: Boolean = false
    private var activity: AppCompatActivity? = null

    init {
        this.activity = activity
        this.isNewPlay = isNewPlay
        // If the activity was finishing, newPlayFragment stays null and the safe call skips
        // initPlay.
        if (isNewPlay) {
            addNewPlayFragment()
            newPlayFragment?.initPlay(activity)
        }else{
            addAppPlayFragment()
        }
    }

    private fun addAppPlayFragment() {
        val activity = activity
        if (null != activity && !activity.isFinishing) {
            val decorView = activity.window.decorView
            //取得根布局
            val decorContent = decorView.findViewById<ViewGroup>(android.R.id.content)!!
            val frameLayout = FrameLayout(activity)
            // The fragment transaction below finds its container by this id.
            frameLayout.id = (R.id.app_play_view)
            // Index 0 puts the container first among the content view's children, so it is drawn
            // beneath the activity's own layout.
            decorContent.addView(frameLayout, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

            appPlayFragment = AppPlayFragment()
            // commitNow runs the transaction before returning, so the fragment is added by the
            // time the constructor finishes.
            activity?.supportFragmentManager?.beginTransaction()?.add(R.id.app_play_view, appPlayFragment!!)?.commitNow()
        }
    }

    private fun addNewPlayFragment() {
        val activity = activity
        if (null != activity && !activity.isFinishing) {
            val decorView = activity.window.decorView
            //取得根布局
            val decorContent = decorView.findViewById<ViewGroup>(android.R.id.content)!!
            val frameLayout = FrameLayout(activity)
            frameLayout.id = (R.id.app_play_view)
            decorContent.addView(frameLayout, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            newPlayFragment = NewAppPlayFragment()
            // commitNow adds the fragment synchronously, so the initPlay call in init reaches an
            // already added fragment.
            activity?.supportFragmentManager?.beginTransaction()?.add(R.id.app_play_view, newPlayFragment!!)?.commitNow()
        }
    }

    /**
     * Starts the pay flow of the AppPlayFragment added when isNewPlay is false: it loads the pay
     * types of the order, lets the user choose, and tells listener how the payment goes.
     */
    fun play(playInfo: PlayInfo, listener: PlayStatusListener?) {
        val fragment = appPlayFragment ?: return
        // startPlay hands over the order, activity and listener before initData runs.
        fragment.startPlay(playInfo, activity, listener)
        fragment.initData()
    }

    /**
     * The url is passed unchanged. isWexPlay true goes to toWexPlay, and false goes to toZFBPlay.
     */
    fun playWithUrl(url: String,isWexPlay:Boolean, listener: PlayListener? = null) {
        if(isWexPlay){
            newPlayFragment?.toWexPlay(url)
        }else{
            newPlayFragment?.toZFBPlay(url)
        }
    }

    fun playSqbPay(mWeexPayInfo: WeexPayInfo, mWeexPayUrlInfo: WeexPayUrlInfo, isWxPay: Boolean) {
        // The fragment takes the URL info before the pay info, which is the reverse of this
        // method's parameter order.
        newPlayFragment?.toSQBWxZfbPlay(mWeexPayUrlInfo, mWeexPayInfo,isWxPay)
    }


    /**
     * These navigators open the pay page by URI and do not touch either pay fragment.
     */
    companion object PayNavigator {

        /**
         * 打开选择支付方式的页面
         */
        fun openPayPage(
            mActivity: AppCompatActivity,
            mPlayInfo: PlayInfo,
            popType: Int?,
            isC2C: Int?,
            isYiJia: Int?,
            firstProductId: String,
            mOnPlayLinener: PlayStatusListener?
        ) {
            val uriMaps = HashMap<String, String>()
            uriMaps["orderId"] = "${mPlayInfo.orderId}"
            uriMaps["orderNo"] = mPlayInfo.orderNo
            uriMaps["productNum"] = "${mPlayInfo.products}"
            // String templates turn null into text, so a null popType is sent as "null" rather
            // than being left out. The same holds for isC2C and isYiJia.
            uriMaps["popType"] = "$popType"
            uriMaps["countDown"] = "${mPlayInfo.countDownTime}"
            uriMaps["payOrderType"] = mPlayInfo.payOrderType
            uriMaps["userId"] = "${AppConfig.getUserId()}"
            uriMaps["payType"] = "${mPlayInfo.payType}"
            uriMaps["isC2C"] = "$isC2C"
            uriMaps["isYiJia"] = "$isYiJia"
            uriMaps["firstProductId"] = firstProductId
            // Both openers set the same jsbundle value, so both open the same pay page.
            uriMaps["jsbundle"] = "app/pay/PayPage.js"
            val uri = UrlParamUtils.buildUrl("zhier://jspage?", uriMaps)
            AppUriRouter.launch(mActivity, uri)
        }

        fun openPayPageWithResult(maps: Map<String, String>, resultKey: String) {
            val uriMaps = HashMap<String, String>()
            uriMaps.putAll(maps)
            // This is set after putAll, so a "jsbundle" key in maps is always overwritten.
            uriMaps["jsbundle"] = "app/pay/PayPage.js"
            val uri = UrlParamUtils.buildUrl("zhier://jspage?", uriMaps)
            // The page opens from whichever activity is on top of ActivityStack at call time, not
            // from one chosen by the caller.
            val currentActivity = ActivityStack.getInstance().getTopActivity()
            AppUriRouter.launchWithResultKey(currentActivity, uri, resultKey)
        }
    }
}
