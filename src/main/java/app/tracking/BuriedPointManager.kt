/*
 * Builds tracking events and hands them to the recorder imported as BuriedPointRecorder. Each
 * helper fills a fresh property map and calls track, which calls trackEvent with no extra params.
 * trackEvent stops when the recorder reports itself disabled. Otherwise it starts from
 * CommonParams.buildParams, whose page titles come from the activity stack at call time. It then
 * adds the event name and extra params, copies the properties into a nested "properties" map with
 * numeric values turned into strings, and prefixes preset keys with "$" before calling addRecord.
 */
package app.tracking

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.buried.work.BuriedPointManager as BuriedPointRecorder
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.activity.WelcomeActivity
import com.veldelor.goods.util.DateTimeUtils
import com.veldelor.goods.weex.WeexActivity

//PageView事件，面浏览事件
// cpt	当前页面标题	String	YES	无
// ppt	上页标题	String	YES	无

object BuriedPointManager {
    // 预置属性，上报时加 $ 前缀
    private val eventKeys: ArrayList<String> = ArrayList()

    /**
     * Fills the preset key list once, when the object is first used. trackEvent checks every
     * outgoing top-level key against this list, so adding a key here changes its sent name, e.g.
     * "cpt" goes out as "$cpt".
     */
    init {
        eventKeys.add("event")//事件名
        eventKeys.add("eventTime")//上报时间
        eventKeys.add("cpt")//当前页面标题
        eventKeys.add("ppt")//上页标题
        eventKeys.add("userType")//用户身份
        eventKeys.add("url")//当前页面url
        eventKeys.add("version")//当前App版本
        eventKeys.add("h5Version")//当前Hes版本号
        eventKeys.add("weexVersion")//当前Weex版本号
        eventKeys.add("deviceId")//设备唯一标识ID
        eventKeys.add("platform")//平台
        eventKeys.add("mpb")//手机品牌
        eventKeys.add("mpm")//手机型号
        eventKeys.add("dc")//渠道
        eventKeys.add("userId")//用户id
        eventKeys.add("deviceNotify")//设备是否允许推送：1 非系统层级的 0 系统层级关
        eventKeys.add("agreePP")//APP 隐私协议初次授权
        eventKeys.add("langType")//设置语言所用的类型（0 是中文 1是英文）
        eventKeys.add("lang")//设置语言（中文=zh 英文=en）
    }

    /**
     * A new map per event, so no two events share property state.
     */
    private fun newParams(): HashMap<String, Any?> {
        return HashMap()
    }

    /**
     * The given map ends up as the nested "properties" entry. Every helper below goes through
     * here, so none of them sets top-level fields.
     */
    fun track(event: String, properties: HashMap<String, Any?>?) {
        trackEvent(event, null, properties)
    }

    /**************************************************************/

    /**
     * App启动事件
     * @param launchType String
     */
    fun trackAppLaunch(launchType: String) {
        val params = newParams()
        params["launchType"] = launchType
        track("AppLaunch", params)
    }

    /**
     * 启动页广告点击事件
     * @param operationType String
     * @param elementContent String
     * @param elementId String
     */
    fun trackAppLaunchAd(
        operationType: String,
        elementContent: String,
        elementId: String) {
        val params = newParams()
        params["operationType"] = operationType//操作类型
        params["elementContent"] = elementContent//操作元素内容
        params["elementId"] = elementId//操作元素id
        track("AppLaunchAd", params)
    }

    /**
     * 面浏览事件
     * @param activity Activity
     */
    fun trackPageView(activity: Activity) {
        // Weex, web and welcome pages send nothing from here. Any other activity sends an event
        // with no properties, so its only page data is the cpt and ppt common params taken from
        // the activity stack.
        if (activity is WeexActivity
            || activity is WebLoadActivity
            || activity is WelcomeActivity
        ) {
        } else {
            track("PageView", null)
        }
    }

    fun trackBottomNavigationClick(positionId: String) {
        val params = newParams()
        params["positionId"] = positionId
        track("BottomNavigationBarClick", params)
    }

    //点击问大家按钮
    fun trackClickAskProduct(sceneId: String) {
        val params = newParams()
        params["sceneId"] = sceneId
        track("ClickAskProduct", params)
    }

    fun trackClickAllLiveInLiveRoom(sceneId: String) {
        val params = newParams()
        params["sceneId"] = sceneId
        track("ClickAllLiveInLiveRoom", params)
    }

    //===========直播=================

    fun trackClickMoreLiveProductGoAsk(sceneId: String) {
        val params = newParams()
        params["sceneId"] = sceneId
        track("ClickMoreLiveProductGoAsk", params)
    }

    fun trackClickShoppingBagInLiveRoom(sceneId: String) {
        val params = newParams()
        params["sceneId"] = sceneId
        track("ClickShoppingBagInLiveRoom", params)
    }

    fun trackCustomerServiceBindWeChatFailed(message: String?) {
        val params = newParams()
        // A null message leaves the key out instead of sending null.
        if (message != null) {
            params["message"] = message
        }
        track("CustomerServiceBindWeChatFailed", params)
    }

    /**
     * 首页按钮点击事件
     * @param elementId String
     * @param elementContent String
     * @param positionId String
     * @param action String
     */
    fun trackHomePagePositionViewClick(
        elementId: String,
        elementContent: String,
        positionId: String,
        action: String
    ) {
        val params = newParams()
        params["elementId"] = elementId//组件 ID
        params["elementContent"] = elementContent//组件名称
        params["positionId"] = positionId//点击的模块 ID
        params["action"] = action//点击的行为
        track("HomePagePositionViewClick", params)
    }

    fun trackLivePlaybackClick(liveId: String, productId: String) {
        val params = newParams()
        params["liveId"] = liveId
        params["productId"] = productId
        track("LivePlaybackClick", params)
    }

    fun trackLiveRequestExplainClick(
        sceneId: String,
        productId: String,
        askFrom: Int,
        accountId: String,
        entrance: String?
    ) {
        val params = newParams()
        params["liveId"] = sceneId
        params["productId"] = productId
        params["askFrom"] = askFrom
        // Entrance is set to "" first, so a null entrance is sent as an empty string and the key
        // is always present.
        params["entrance"] = ""
        if (entrance != null) {
            params["entrance"] = entrance
        }
        params["accountId"] = accountId
        track("LiveRequestExplainClick", params)
    }

    /**
     * @param liveId String
     * @param liveName String
     * @param entrance String 入口位置
     */
    fun trackLiveRoom(liveId: String, liveName: String?, entrance: String?) {
        val params = newParams()
        params["liveId"] = liveId
        // TextUtils.isEmpty treats null and "" alike, so both are sent as "".
        if (!TextUtils.isEmpty(liveName)) {
            params["liveName"] = liveName
        } else {
            params["liveName"] = ""
        }
        if (!TextUtils.isEmpty(entrance)) {
            params["entrance"] = entrance
        } else {
            params["entrance"] = ""
        }
        track("LiveRoom", params)
    }

    fun trackLiveRoomBrowseDuration(enterTime: Long, leaveTime: Long, sceneId: String) {
        val params = newParams()
        params["enterTime"] = DateTimeUtils.formatDateTime(enterTime)
        params["leaveTime"] = DateTimeUtils.formatDateTime(leaveTime)
        params["sceneId"] = sceneId
        // Duration is whole seconds, truncated. For example, enter 1000 and leave 4500 ms give
        // 3500 / 1000 = 3, sent as "3". Equal or reversed times give 0.
        if (leaveTime > enterTime) {
            params["duration"] = ((leaveTime - enterTime) / 1000).toString()
        } else {
            params["duration"] = 0
        }
        track("LiveRoomBrowseDuration", params)
    }

    fun trackPushMsgClick(msgType: Int, routerUrl: String) {
        val params = newParams()
        params["routerUrl"] = routerUrl//跳转地址
        params["msgType"] = msgType//消息类型
        track("PushMsgClick", params)
    }

    fun trackScanClick() {
        // An empty map still yields an empty "properties" entry rather than none.
        track("ScanClick", newParams())
    }

    fun trackScanResult(
        elementContent: String?,
        scanResult: String?
    ) {
        val params = newParams()
        // Null values stay null through trackEvent's copy.
        params["elementContent"] = elementContent
        params["scanResult"] = scanResult
        track("ScanResult", params)
    }

    /**
     * @param IsFuzzy Int//0 否 1 是
     * @param IsHistory Int//0 否 1 是
     * @param IsRecommend Int//0 否 1 是
     * @param IsDefault Int//0 否 1 是
     * @param isAssociate Int//0 否 1 是
     * @param keyWord String//关键词
     * @param haveAssociate Int//0 否 1 是 是否有关联词
     */
    fun trackSearch(
        IsFuzzy: Int,
        IsHistory: Int,
        IsRecommend: Int,
        IsDefault: Int,
        isAssociate: Int,
        keyWord: String?,
        haveAssociate: Int
    ) {
        val params = newParams()
        // haveAssociate is stored as an Int below, but trackEvent still turns it into its string
        // form, since that form is numeric.
        params["isFuzzy"] = IsFuzzy.toString()//是否模糊搜索
        params["isHistory"] = IsHistory.toString() //是否点击搜索历史
        params["isRecommend"] = IsRecommend.toString()//是否发现分类搜索
        params["isDefault"] = IsDefault.toString()//是否搜索框内默认搜索词
        params["isAssociate"] = isAssociate.toString()//是否点击联想词
        params["keyWord"] = keyWord//关键词
        params["haveAssociate"] = haveAssociate//是否有关联词
        track("Search", params)
    }

    fun trackShareWechatInLiveRoom(channel: Int, sceneId: String) {
        val params = newParams()
        params["channel"] = channel
        params["sceneId"] = sceneId
        track("ShareWechatInLiveRoom", params)
    }

    /**************************************************************/
    /**
     * 普通事件与系统事件埋点
     * @param event String
     * @param extraParams HashMap<String, Any?>?
     * @param properties HashMap<String, Any?>?
     */
    fun trackEvent(
        event: String,
        extraParams: HashMap<String, Any?>?,
        properties: HashMap<String, Any?>?
    ) {
        // This log runs even when recording is off, so debug output lists every attempted event.
        // The second log lists only those that pass the switch.
        if (AppEnv.isDebug()) {
            Log.i("BuriedPointManager", "track$event")
        }
        if (!BuriedPointRecorder.isEnabled()) {
            return
        }
        if (AppEnv.isDebug()) {
            Log.i("BuriedPointManager", "开始track$event")
        }
        // Extra params are copied after the common fields and the event name, so an extra key with
        // the same name replaces them.
        val params = CommonParams.buildParams()
        params["event"] = event
        if (extraParams != null) {
            val keys = extraParams.keys
            for (key in keys) {
                params[key] = extraParams[key]
            }
        }
        // 把接受到的数据对要上报的数据赋值
        if (properties != null) {
            // Properties are copied into a new map, so the caller's map is not changed. A value is
            // kept as is when its string form is not a number, and otherwise replaced by
            // that string.
            try {
                // For example, {count: 3, name: "a"} becomes {count: "3", name: "a"}, and a null
                // value is kept as null.
                val sa_properties: MutableMap<String, Any?> = HashMap()
                for (key in properties.keys) {
                    if (properties[key] != null) {
                        if (properties[key]!!.toString().toDoubleOrNull() == null) {
                            sa_properties[key] = properties[key]
                        } else {
                            sa_properties[key] = properties[key].toString()
                        }
                    } else {
                        sa_properties[key] = properties[key]
                    }
                }
                params["properties"] = sa_properties
            } catch (e: Exception) {
                // If the copy throws, the caller's own map is sent as it is.
                params["properties"] = properties
            }
        }
        // Renaming runs last, so it also covers keys that came from extraParams. Keys not in
        // eventKeys, such as "properties", keep their names.
        val paramsNew: MutableMap<String, Any?> = HashMap()
        for (key in params.keys) {
            if (eventKeys.contains(key)) {
                paramsNew["$$key"] = params[key]
            } else {
                paramsNew[key] = params[key]
            }
        }
        // Only the renamed map reaches the recorder.
        BuriedPointRecorder.addRecord(paramsNew)
    }

}
