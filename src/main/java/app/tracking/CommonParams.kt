/*
 * Assembles the top-level fields sent with every tracking event: app, device and user values held
 * in this object, language and privacy flags read on each call, and current and previous page
 * titles. App and device values are read once, when the object is first used. Only userId changes
 * afterwards, through setUserId or updateUserId, and it stays empty until one of them is called.
 */
package app.tracking

import app.mapnav.PageTitleSource
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.bean.UserBean
import com.veldelor.goods.util.DateTimeUtils

object CommonParams {

    private var userId = ""
    private var url = ""
    private var appVersion = ""
    private var h5Version = ""
    private var weexVersion = ""
    private var deviceId = ""
    private var platform = 2.toString()
    private var mobileBrand = "未知"
    private var mobileModel = "未知"
    private var appChannel = "未知"

    init {
        appVersion = AppConfig.extraInfo
        appChannel = AppConfig.getAppChannel()
        deviceId = AppConfig.getDeviceNo()
        mobileBrand = AppConfig.getMobilePhoneBrand()
        mobileModel = AppConfig.getMobilePhoneModel()
    }

    /**
     * A non-null customParams supplies both titles and skips the activity stack.
     */
    fun buildParams(customParams: PageTitleSource? = null): HashMap<String, Any?> {
        val params = buildBaseParams()
        if (customParams != null) {
            params["cpt"] = customParams.pageTitle
            params["ppt"] = customParams.prePageTitle
        } else {
            // With no top activity, the map has neither cpt nor ppt.
            val currentActivity = ActivityStack.getInstance().topActivity ?: return params

            if (currentActivity is PageTitleSource) {
                val customTitle = currentActivity as PageTitleSource
                params["cpt"] = customTitle.pageTitle
                params["ppt"] = customTitle.prePageTitle
            } else {
                params["cpt"] = currentActivity.title

                // Without a previous activity, ppt is left out. A previous activity that is a
                // PageTitleSource contributes its own pageTitle, not its prePageTitle.
                val preActivity = ActivityStack.getInstance().getPreviousActivity(currentActivity)

                //无上一页
                if (preActivity == null) {
                    return params
                }
                if (preActivity is PageTitleSource) {
                    val customTitle = preActivity as PageTitleSource
                    params["ppt"] = customTitle.pageTitle
                } else {
                    params["ppt"] = preActivity.title
                }
            }
        }
        return params
    }

    private fun buildBaseParams(): HashMap<String, Any?> {
        val params: HashMap<String, Any?> = HashMap()
        params["userId"] = userId//用户id
        params["url"] = url//h5请求地址
        params["version"] = appVersion//app版本号
        params["h5Version"] = h5Version//hes版本号
        params["weexVersion"] = weexVersion//weex版本号
        params["deviceId"] = deviceId//设备唯一标识
        params["platform"] = platform//平台
        params["mpb"] = mobileBrand//手机品牌
        params["mpm"] = mobileModel//手机型号
        params["dc"] = appChannel//渠道
        val languageConfig = LanguageManager
        // Display language type 2 gives "en" here and "1" in langType. Any other type gives "zh"
        // and "0".
        params["lang"] = if (languageConfig.getDisplayLanguageType() == 2) "en" else "zh"//设置语言（中文=zh 英文=en）
        params["eventTime"] = DateTimeUtils.nowGmt8Text()//上报时间
        params["deviceNotify"] =
            if (AppApplication.isPrivacyAgreed) "1" else "0"//允许推送：1 非系统层级的 0 系统层级关
        // agreePP is "2" once privacy is confirmed and "1" otherwise.
        params["agreePP"] =
            if (PrivacyConfirmManager.isConfirmed()) "2" else "1"//APP 隐私协议初次授权
        params["langType"] =
            if (languageConfig.getDisplayLanguageType() == 2) "1" else "0" //设置语言所用的类型（0 是中文 1是英文）
        return params
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * A null user clears userId to "".
     */
    fun updateUserId(user: UserBean?) {
        userId = if (user != null) {
            user.id.toString()
        } else {
            ""
        }
        setUserId(userId)
    }
}
