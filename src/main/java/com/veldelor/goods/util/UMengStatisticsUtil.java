/*
 * Wraps Umeng's MobclickAgent: lifecycle and page hooks pass straight through, while the event
 * helpers build a string map with os and version from AppConfig plus event fields. Buy and sell
 * funnels are tracked through records kept in the user's ACache. onEventFunnelStart sets both
 * records to step 1, and later steps are reported only in order and within funnelValidTime of the
 * stored start time.
 */
package com.veldelor.goods.util;

import android.content.Context;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.FunnelValidTimeBean;
import com.veldelor.goods.cache.CacheHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * @des 友盟统计
 */
public class UMengStatisticsUtil {

    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 页面跳转页面时长统计
     *
     * @param openActivityDurationTrackStat
     */
    public static void openActivityDurationTrack(boolean openActivityDurationTrackStat) {
        MobclickAgent.setPageCollectionMode(openActivityDurationTrackStat
                ? MobclickAgent.PageMode.LEGACY_AUTO : MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * onResume is meant to be paired with onPause for the same context, and onPageStart with
     * onPageEnd for the same name.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String classStr) {
        MobclickAgent.onPageStart(classStr);
    }

    public static void onPageEnd(String classStr) {
        MobclickAgent.onPageEnd(classStr);
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, event, map);
    }

    public static final String event_click_product = "productClick";
    public static final String event_filter_product = "productFilter";
    public static final String event_share = "share";

    public static final String event_search_keyword = "searchKeyword";
    public static final String event_sell_help = "sellHelp";

    //卖家签收漏斗
    public static final String event_sell_step_1 = "userLogin";
    public static final String event_sell_step_2 = "sellStep2ClickSellTab";
    public static final String event_sell_step_3 = "sellStep3StartSell";
    public static final String event_sell_step_4 = "sellStep4CreateOrder";
    public static final String event_sell_step_5 = "sellStep5Deliver";
    public static final String event_sell_step_6 = "sellStep6Confirmed";

    //购买漏斗
    public static final String event_buy_step_1 = "userLogin";
    public static final String event_buy_step_2 = "buyStep2ProductDetail";
    public static final String event_buy_step_3 = "buyStep3AddShoppingCart";
    public static final String event_buy_step_4 = "buyStep4CreateOrder";
    public static final String event_buy_step_5 = "buyStep5PaySuccess";

    //宝贝详情
    public static void onClickProduct(Context context, String sku) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("sku", sku);
        onEvent(context, event_click_product, map);
    }

    /**
     * 筛选数据
     *
     * @param context
     * @param type        类型
     * @param size        尺寸
     * @param priceOrder  价格排序
     * @param stock       库存
     */
    public static void onFilterProduct(Context context, int type, int size, int priceOrder, int stock) {
        // Every map value is a String, so numeric fields are turned into text with + "".
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("type", type + "");
        map.put("size", size + "");
        map.put("priceOrder", priceOrder + "");
        map.put("stock", stock + "");
        onEvent(context, event_filter_product, map);
    }

    /**
     * 筛选数据
     *
     * @param context
     * @param type        类型
     * @param size        尺寸
     * @param priceOrder  价格排序
     * @param stock       库存
     */
    public static void onFilterProduct(Context context, int type, String size, int priceOrder, int stock) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("type", type + "");
        // The size string goes in as given, so a null size leaves a null value in the map.
        map.put("size", size);
        map.put("priceOrder", priceOrder + "");
        map.put("stock", stock + "");
        onEvent(context, event_filter_product, map);
    }

    /**
     * 分享
     *
     * @param context
     * @param type    分享类型
     * @param plt     SHARE_MEDIA.WEIXIN记为wx，SHARE_MEDIA.WEIXIN_CIRCLE记为wx_circle，其余记为weibo
     */
    public static void onShare(Context context, int type, SHARE_MEDIA plt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("type", type + "");
        map.put("channel", plt == SHARE_MEDIA.WEIXIN ? "wx" : plt == SHARE_MEDIA.WEIXIN_CIRCLE ? "wx_circle" : "weibo");
        onEvent(context, event_share, map);
    }

    /**
     * 604800 seconds, compared against the seconds elapsed since a funnel record's stored time.
     */
    public static final int funnelValidTime = 7 * 24 * 60 * 60; //单位秒

    private static FunnelValidTimeBean getEventStep(String step) {
        FunnelValidTimeBean curStep = null;
        // A read failure is treated like a missing record, and a missing record starts at step 0
        // with the current time, so only step 1 can pass the check in onStepEvent.
        try {
            curStep = (FunnelValidTimeBean) CacheHelper.getUserACache().getAsObject(step);
        } catch (Exception e) {
        }
        if (curStep == null)
            curStep = new FunnelValidTimeBean(System.currentTimeMillis() / 1000, 0);
        return curStep;
    }

    private static void saveEventStep(String key, FunnelValidTimeBean validTime, int step) {
        try {
            // A null record starts with the current time; a passed record keeps its original time,
            // so the window runs from the funnel start, not from the last step. Write failures are
            // dropped.
            if (validTime == null)
                validTime = new FunnelValidTimeBean(System.currentTimeMillis() / 1000, 0);
            validTime.setStep(step);
            CacheHelper.getUserACache().put(key, validTime);
        } catch (Exception e) {
        }
    }

    private static void onEventFunnel(Context context, String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        // Needs AppConfig.user to be set, since its id is read here.
        map.put("user_id", AppConfig.user.getId() + "");
        // currentTimeMillis is above TimeUtil's seconds bound, so it is formatted unchanged.
        map.put("time", TimeUtil.getLocalTimeAll(System.currentTimeMillis()));
        onEvent(context, event, map);
    }

    private static void onStepEvent(Context context, int step, String event, String key) {
        // Without a logged-in user nothing is read, saved or reported.
        if (AppConfig.user != null) {
            FunnelValidTimeBean curStep = getEventStep(key);
            long validateTime = System.currentTimeMillis() / 1000 - curStep.getTime();
            // Example: stored step 2 with a start 3 days ago lets step 3 pass, since 2 equals 3
            // minus 1 and 259200 is within 604800; a repeated step 3 then fails, as does a jump
            // from 2 to 4.
            if (curStep.getStep() == step - 1 && validateTime <= funnelValidTime) {//符合漏斗
                saveEventStep(key, curStep, step);
                onEventFunnel(context, event);
            }
        }
    }

    /**
     * 购买漏斗
     *
     * @param context
     * @param event
     * @param step
     */
    public static void onEventBuyFunnel(Context context, String event, int step) {
        // Each funnel has its own cache key, so buy and sell advance independently.
        onStepEvent(context, step, event, "buyFunnelEvent");
    }

    /**
     * 卖家签收漏斗
     *
     * @param context
     * @param event
     * @param step
     */
    public static void onEventSellFunnel(Context context, String event, int step) {
        onStepEvent(context, step, event, "sellFunnelEvent");
    }

    /**
     * 卖家签收漏斗和购买漏斗起点
     *
     * @param context
     */
    public static void onEventFunnelStart(Context context) {
        // Sends the login event once for both funnels, then resets both records to step 1 with the
        // current time, restarting their seven-day windows.
        onEventFunnel(context, event_sell_step_1);
        saveEventStep("sellFunnelEvent", null, 1);
        saveEventStep("buyFunnelEvent", null, 1);
    }

    /**
     * 卖家头部Tab
     *
     * @param context
     * @param type    类型
     */
    public static void onEventSellHelp(Context context, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("type", type + "");
        onEvent(context, event_sell_help, map);
    }

    /**
     * 搜索关键词
     *
     * @param context
     * @param keyword
     */
    public static void onEventSearchKeyword(Context context, String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", AppConfig.deviceType);
        map.put("version", AppConfig.version);
        map.put("keyword", keyword);
        onEvent(context, event_search_keyword, map);
    }
}
