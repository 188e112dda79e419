/*
 * Builds analytics event payloads as JSON and hands them to trackEvent, or, in sendMessage, to
 * SlsErrorReporter. Most tracker methods start from buildCommonParams, which stamps platform and
 * device id and derives the current and previous page titles (cpt, ppt) from a given
 * PageTitleSource or from ActivityStack; they then chain EventParams.put for the event's own keys.
 * EventParams stores every value as its String.valueOf text, while methods that call
 * JSONObject.put directly keep raw values. trackEvent returns early on an empty id, logs the
 * payload in debug builds and re-stamps the device id; init runs its setup steps once, guarded by
 * a static flag.
 */
package com.veldelor.goods.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.mapnav.PageTitleSource;

import com.veldelor.goods.util.ListUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Set by the first init call so that later calls return at once.
     */
    private static boolean initialized;

    /**
     * Puts str under "Message" beside the common params and passes the whole object as one JSON
     * string to the error reporter instead of trackEvent, so it is not debug-logged and gets no
     * second device-id stamp. Any exception, including one from buildCommonParams, is swallowed.
     */
    public static void sendMessage(String str) {
        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            params.put("Message", str);
            SlsErrorReporter.Companion.getInstance().reportError(params.toString());
        } catch (Exception e) {
        }
    }

	/**
	 * Direct JSONObject.put stores values as given, so a null url removes the UrlString key rather
	 * than storing the text "null" as EventParams would.
	 */
	public static void trackEndLoadRemoteFile(String name, String url) {
		try {
			JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
			params.put("Message", name);
			params.put("UrlString", url);
			AnalyticsTracker.trackEvent("EndLoadRemoteFile", params);
        } catch (Exception e) {
        }
	}

    public static void registerWebView(WebView webView) {
    }

 	/**
 	 * Fluent builder over a single JSONObject; getJsonObject returns that same live object, so
 	 * puts made after it was handed out still change what the caller holds.
 	 */
 	public static class EventParams {
 		private JSONObject params;
 		private EventParams() {
 			params = new JSONObject();
 		}
 		
 		public static EventParams create() {
 			return new EventParams();
 		}
 		
 		public JSONObject getJsonObject() {
 			return params;
 		}
        /**
         * String.valueOf turns true into "true", 3 into "3" and null into the text "null", which
         * is why many callers map null to "" first. A JSONException is printed and the builder is
         * still returned, so a put chain never breaks.
         */
        public EventParams put(String key, Object value) {
			try {
				params.put(key, String.valueOf(value));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
    }
    private static void initContext(Context applicationContext) {
    }
    private static void initStub() {
    }
    /**
     * platform and device id go in first, then cpt and ppt; an explicit source wins over the
     * activity stack. With no source and no top activity the result holds only the first two keys.
     */
    public static AnalyticsTracker.EventParams buildCommonParams(PageTitleSource source) {
        AnalyticsTracker.EventParams builder = AnalyticsTracker.EventParams.create();
        builder.put("platform","2");
        builder.put("zhierDeviceId", AppConfig.getDeviceId());
        // 以下为通用属性
        if (source != null) {
            builder.put("cpt", source.getPageTitle());
            builder.put("ppt", source.getPrePageTitle());
        } else {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity == null) {
                return builder;
            }
            // A PageTitleSource activity supplies both titles itself, including its own idea of
            // the previous page.
            if (topActivity instanceof PageTitleSource) {
                PageTitleSource pageTitleSource = (PageTitleSource) topActivity;
                builder.put("cpt", pageTitleSource.getPageTitle());
                builder.put("ppt", pageTitleSource.getPrePageTitle());
            } else {
                // The activity title is stored through String.valueOf, so a null title becomes
                // "null"; ppt is then taken from the activity below it in the stack.
                builder.put("cpt", topActivity.getTitle());
                Activity prevActivity = ActivityStack.getInstance().getPreviousActivity(topActivity);
                // A stack holding only the top activity leaves ppt unset.
                if (prevActivity == null) {
                    return builder;
                }
                if (prevActivity instanceof PageTitleSource) {
                    PageTitleSource pageTitleSource = (PageTitleSource) prevActivity;
                    // The previous screen's own current page title serves as ppt here, not its
                    // getPrePageTitle.
                    builder.put("ppt", pageTitleSource.getPageTitle());
                } else {
                    builder.put("ppt", prevActivity.getTitle());
                }
            }
        }
        return builder;
    }
    /**
     * 初始化控制
     *
     * @param applicationContext 上下文
     */
    public static void init(Context applicationContext) {
        // The flag is set before the steps run, so if one of them throws, a later init still
        // returns at once without retrying.
        if (initialized) {
            return;
        }
        initialized = true;
        initStub();
        initPlaceholder();
        initContext(applicationContext);
    }
    /**
     * Event carrying only the common params derived from the current top activity.
     */
    public static void track(String eventID) {
        AnalyticsTracker.trackEvent(eventID, AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }

    // Logs the params in debug mode and tags them with the device id.
    public static void trackEvent(String eventID, JSONObject params) {
        // Null or empty id: nothing is logged and params are left untouched.
        if(TextUtils.isEmpty(eventID)) {
            return;
        }
        try {
            if (AppEnv.INSTANCE.isDebug()) {
                Log.i("sa_track", "params:"+(params!=null ? params.toString():""));
            }
            if (params != null) {
                // Overwrites the zhierDeviceId that buildCommonParams already set with a fresh
                // read, and adds it to payloads built without common params; the caller's
                // JSONObject is changed in place.
                params.put("zhierDeviceId", AppConfig.getDeviceId());
            }
        } catch (Exception e) {
        }
    }
    public static void initPlaceholder() {
    }
    public static void trackPlaceholder() {

    }
    public static void trackAfterSalesOrderDetail() {
        try {
            trackEvent("ViewAfter-SalesOrderDetail", AnalyticsTracker.buildCommonParams(null).getJsonObject());
        } catch (Exception e) {}
    }

    /** A tapped push notification: its message id and title. */
    public static void trackPushOpen(String msgId, String title) {
        trackEvent("PushOpen", AnalyticsTracker.buildCommonParams(null)
                .put("MsgID", msgId).put("Title", title)
                .getJsonObject());
    }

    /**
     * Titles come from the given pageTitleSource; passing null falls back to the activity stack.
     */
    public static void trackKvClick(PageTitleSource pageTitleSource, String kvLocation, String kvName, String url, String kvRank, String kvID) {
        trackEvent("kvclick", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("KvLocation", kvLocation).put("KvName", kvName).put("Url", url).put("KvRank", kvRank)
                .put("KvID", kvID)
                .getJsonObject());
    }

    /**
     * Booleans are stored as "true" or "false" text; only GuideLocation maps null to "", other
     * null strings become "null".
     */
    public static void trackSearch(String keyWord, boolean isHistory, boolean isRecommend, boolean isDefault, boolean isFuzzy,String GuideLocation,boolean isFeed){
        trackEvent("search", AnalyticsTracker.buildCommonParams(null)
                .put("KeyWord", keyWord)
                .put("IsHistory", isHistory)
                .put("IsRecommend", isRecommend)
                .put("Isdefault", isDefault)
                .put("IsFuzzy", isFuzzy)
                .put("GuideLocation",GuideLocation==null?"":GuideLocation)
                .put("IsFeed",isFeed)
                .getJsonObject());
    }

    public static void trackFilter(String keyWord, String degree, String brandClass, List<String> firstSizeIds, List<String> secondSizeIds,
                                   String brand, String priceMin, String priceMax, String categoryName, String serviceName,
                                   String seriesName, String styleName, String elementName, List<String> thirdSizeIds,
                                   String cpt, String ppt) {

        // Merges the three size id lists in the order first, second, third, skipping null lists;
        // for ["S"], null, ["42","43"] SizeId becomes "S,42,43", and no ids at all give "".
        List<String> sizeList = new ArrayList<>();
        if (firstSizeIds != null) {
            sizeList.addAll(firstSizeIds);
        }
        if (secondSizeIds != null) {
            sizeList.addAll(secondSizeIds);
        }
        if (thirdSizeIds != null) {
            sizeList.addAll(thirdSizeIds);
        }
        // The cpt and ppt arguments replace the titles buildCommonParams derived, with null stored
        // as "" rather than left out.
        trackEvent("Fliter", AnalyticsTracker.buildCommonParams(null)
                .put("SizeId", ListUtils.isEmpty(sizeList) ? "" : TextUtils.join(",", sizeList))
                .put("KeyWord", keyWord == null ? "":keyWord)
                .put("Degreee", degree==null?"":degree)
                .put("BrandClass", brandClass==null?"":brandClass)
                .put("Brand",brand==null?"":brand)
                .put("PriceRangeMin", priceMin == null ? "" : priceMin)
                .put("PriceRangeMax", priceMax == null ? "" : priceMax)
                .put("CategoryName", categoryName == null ? "" : categoryName)
                .put("ServiceName", serviceName == null ? "" : serviceName)
                .put("SeriesName",seriesName==null?"":seriesName)
                .put("StyleName", styleName == null ? "" : styleName)
                .put("EelementName", elementName == null ? "" : elementName)
                .put("cpt", cpt == null ? "" : cpt)
                .put("ppt", ppt == null ? "" : ppt)
                .getJsonObject());
    }

    public static void trackFilterExtra(String keyWord, String key, String value) {
        // The caller-chosen key is written after the common params, so a key such as "cpt"
        // replaces the derived value; an empty key skips the event.
        if (TextUtils.isEmpty(key)) return;
        trackEvent("Fliter", AnalyticsTracker.buildCommonParams(null)
                .put("KeyWord", keyWord == null ? "" : keyWord)
                .put(key, value == null ? "" : value)
                .getJsonObject());
    }

    public static void trackExitEditSize(String OperationType){
        trackEvent("ExitEditSize", AnalyticsTracker.buildCommonParams(null)
                .put("OperationType", OperationType)
                .getJsonObject());
    }

    /**
     * Direct JSONObject.put: a null id or ShareMethod removes that key instead of storing "null".
     */
    public static void trackShare(String ShareMethod, String id) {
        try {

            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            params.put("ShareMethod", ShareMethod);
            params.put("CommodityID", id);
            AnalyticsTracker.trackEvent("share", params);
        } catch (Exception e) {
        }
    }
    public static void trackSharePopup(PageTitleSource pageTitleSource, String type) {
        trackEvent("Sharepopup", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("Type", type)
                .getJsonObject());
    }
    public static void trackContact(String type) {
        // buildCommonParams runs outside the try, so an exception from it reaches the caller; only
        // the put and trackEvent are guarded.
        JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
        try{
            params.put("type",type);
            AnalyticsTracker.trackEvent("contact", params);
        }catch (Exception e){}
    }
    public static void trackOpenPushPopup(String operationType) {
        trackEvent("OpenPushPopup", AnalyticsTracker.buildCommonParams(null)
                .put("OperationType", operationType)
                .getJsonObject());
    }
    public static void trackBelongerHomepageShare(String CommodityBelonger, String BelongerNickname, String Type,String ShareMethod) {
        trackEvent("belongerhomepageshare", AnalyticsTracker.buildCommonParams(null)
                .put("CommodityBelonger", CommodityBelonger)
                .put("BelongerNickname", BelongerNickname)
                .put("Type", Type)
                .put("ShareMethod", ShareMethod)
                .getJsonObject());
    }
    /**
     * The cpt argument replaces the page title derived from pageTitleSource; a null one is stored
     * as "null".
     */
    public static void trackMomentEntryClick(PageTitleSource pageTitleSource, String cpt) {
        trackEvent("MomentEntryClick", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("cpt", cpt)
                .getJsonObject());
    }
    public static void trackContentDeliveryClick(String ContentType,String CompilationID,String Type) {
        trackEvent("ContentDeliveryClick", AnalyticsTracker.buildCommonParams(null)
                .put("ContentType", ContentType)
                .put("CompilationID", CompilationID)
                .put("Type", Type)
                .getJsonObject());
    }
    public static void trackHundredCommodityClick(PageTitleSource pageTitleSource, String id) {
        trackEvent("HundredCommodityClick", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("CommodityID", id == null ? "" : id)
                .getJsonObject());
    }

    public static void trackCbcPublishOperation(PageTitleSource pageTitleSource, String type) {
        trackEvent("CbcPublishOperation", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("Type", type)
                .getJsonObject());
    }
    /**
     * ifBook is sent as "1" or "0" here, while trackBookLive passes its ifBook string through
     * unchanged.
     */
    public static void trackBookLiveProdClick(String commodityId, String liveId, String liveName,boolean ifBook) {
        trackEvent("BookLiveProdClick", AnalyticsTracker.buildCommonParams(null)
                .put("CommodityID", commodityId == null ? "" : commodityId)
                .put("LiveID", liveId == null ? "" : liveId)
                .put("LiveName", liveName == null ? "" : liveName)
                .put("IfBook", ifBook ? "1" : "0")
                .getJsonObject());
    }

    public static void trackBookLive(String liveId, String liveName, String ifBook) {
        trackEvent("BookLive", AnalyticsTracker.buildCommonParams(null)
                .put("LiveID", liveId)
                .put("LiveName", liveName)
                .put("IfBook", ifBook)
                .getJsonObject());
    }
    public static void trackLiveEngagement(String ButtonName, String LiveID) {
        trackEvent("LiveEngagement", AnalyticsTracker.buildCommonParams(null)
                .put("ButtonName", ButtonName)
                .put("LiveID", LiveID)
                .getJsonObject());
    }
    public static void trackLiveRoomPv(String LiveID, String LiveName, String Entrance) {
        trackEvent("LiveRoomPV", AnalyticsTracker.buildCommonParams(null)
                .put("LiveID", LiveID)
                .put("LiveName", LiveName)
                .put("Entrance", Entrance)
                .getJsonObject());
    }
    public static void trackLiveProdClick(String CommodityID, String CommodityName, String SellPrice, String IsSelling, String Status,String IfRecommended) {
        trackEvent("LiveProdClick", AnalyticsTracker.buildCommonParams(null)
                .put("CommodityID", CommodityID)
                .put("CommodityName", CommodityName)
                .put("SellPrice", SellPrice)
                .put("IsSelling", IsSelling)
                .put("Status", Status)
                .put("IfRecommended", IfRecommended)
                .getJsonObject());
    }
    public static void trackLiveProdListClick(PageTitleSource pageTitleSource,String CommodityID, String CommodityName, String SellPrice, String Status) {
        trackEvent("LiveProdListClick", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("CommodityID", CommodityID)
                .put("CommodityName", CommodityName)
                .put("SellPrice", SellPrice)
                .put("Status", Status)
                .getJsonObject());
    }
    public static void trackLiveRoomKvClick(String LiveID, String KvID) {
        trackEvent("LiveRoomKvClick", AnalyticsTracker.buildCommonParams(null)
                .put("LiveID", LiveID)
                .put("KvID", KvID)
                .getJsonObject());
    }
    public static void trackLiveListPv() {
        trackEvent("LiveListPv", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }

    public static void trackInterestPv() {
        trackEvent("InterestPv", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static void trackLivePlayBackPv() {
        trackEvent("LivePlayBackPV", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static void trackInterestFollowClick() {
        trackEvent("InterestFollowClick", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    /**
     * The live id goes in through JSONObject.put, so a null LiveID leaves the key out;
     * trackLiveEnd behaves the same.
     */
    public static void trackLiveBegin(String LiveID) {
        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            params.put("LiveID", LiveID);
            AnalyticsTracker.trackEvent("LiveBegin", params);
        } catch (Exception e) {}
    }

    public static void trackLiveEnd(String LiveID) {
        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            params.put("LiveID", LiveID);
            AnalyticsTracker.trackEvent("LiveEnd", params);
        } catch (Exception e) {

        }
    }

    public static void trackButtonCategoryClick() {

        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            AnalyticsTracker.trackEvent("ButtonCategoryClick", params);
        } catch (Exception e) {

        }
    }
    public static void trackSearchClick() {
        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            AnalyticsTracker.trackEvent("SearchClick", params);
        } catch (Exception e) {

        }
    }


    public static void trackShopcartClick() {
        try {
            JSONObject params = AnalyticsTracker.buildCommonParams(null).getJsonObject();
            AnalyticsTracker.trackEvent("ShopcartClick", params);
        } catch (Exception e) {

        }
    }

    public static void trackEnterLiveRoom(String liveStatus,PageTitleSource pageTitleSource) {
        trackEvent("EnterLiveRoom", AnalyticsTracker.buildCommonParams(pageTitleSource)
                .put("LiveStatus", liveStatus)
                .getJsonObject());
    }
    /**
     * Built from a bare EventParams, so there is no platform, cpt or ppt; trackEvent still adds
     * the device id. position is stored as text, e.g. 3 becomes "3".
     */
    public static void trackObsessionsCommodityClick(String obsessionsId,String commodityId,int position) {
        trackEvent("ObsessionsCommodityClick", AnalyticsTracker.EventParams.create()
                .put("ObsessionsID", obsessionsId)
                .put("CommodityID", commodityId)
                .put("position", position)
                .getJsonObject());
    }



    /**
     * Uses a plain JSONObject without common params; a null errorMessage leaves only the device id
     * that trackEvent adds.
     */
    public static void trackWeexError(String errorMessage) {
        try {
            JSONObject params = new JSONObject();
            params.put("ErrorMessage", errorMessage);
            AnalyticsTracker.trackEvent("WeexError", params);
        } catch (Exception e) {
        }
    }

    public static  void trackObsessionsSearch() {
        trackEvent("ObsessionsSearch", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static  void trackObsessionsPreview() {
        trackEvent("ObsessionsPreview", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static void trackObsessionsCreateConfirm() {
        trackEvent("ObsessionsCreateConfirm", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static void trackObsessionsFinish() {
        trackEvent("ObsessionsFinish", AnalyticsTracker.buildCommonParams(null).getJsonObject());
    }
    public static void trackAppOpenNotification(String msgId, String msgTitle) {
        // Like trackObsessionsCommodityClick, this starts from a bare EventParams, so only MsgId,
        // MsgTitle and the device id are present.
        trackEvent("AppOpenNotification", AnalyticsTracker.EventParams.create()
                .put("MsgId", msgId)
                .put("MsgTitle", msgTitle)
                .getJsonObject());
    }

    /**
     * Writes $screen_name and $title into the given object in place, overwriting earlier values;
     * with a null object they go into a fresh local one. Exceptions are swallowed.
     */
    public static void trackScreen(String screen_name,String title,JSONObject object){
        try {
            if(object==null){
                object=new JSONObject();
            }
            object.put("$screen_name", screen_name);
            object.put("$title", title);
        } catch (Exception e) {
        }
    }
}
