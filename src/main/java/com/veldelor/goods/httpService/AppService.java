/*
 * Issues the app-wide requests for the version check, configuration, lookup tables, feedback,
 * notices, tips, start-up ads and the device token. Each method fills a map from getMap and makes
 * a RequestParam. It picks a ResultType that says how the reply's data is converted, sometimes
 * adds a CacheTime, and calls executeJsonRequest. Several calls also use CacheHelper's common
 * cache. getRegion can answer from a cached AreaBean without any request, getNotices and getTips
 * read a cached value to send along, and updateDeviceToken remembers the last token it sent.
 */
package com.veldelor.goods.httpService;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.AppVersionBean;
import com.veldelor.goods.bean.AreaBean;
import com.veldelor.goods.bean.ClothingPriceBean;
import com.veldelor.goods.bean.ErrorCodeMap;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.bean.NoticeBean;
import com.veldelor.goods.bean.OriginPriceBean;
import com.veldelor.goods.bean.ProductQualityMap;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.bean.TipsBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * app相关
 */
public class AppService extends BaseHttpService {
    /**
     * 检查版本更新
     */
    private static final String getVersion = "https://api.shop.example/v3/site/version";
    /**
     * 查询配置
     */
    private static final String getConfig = "https://api.shop.example/v3/site/config";
    /**
     * 地区列表
     */
    private static final String getRegion = "https://api.shop.example/v3/region/list";
    /**
     * 物流公司列表
     */
    private static final String getExpressCom = "https://api.shop.example/v3/delivery/list";
    /**
     * 尺码列表
     */
    private static final String getSizeList = "https://api.shop.example/v3/size/list";
    /**
     * 提示语
     */
    private static final String getTips = "https://api.shop.example/v3/buyback/tips";
    /**
     * 退货原因列表
     */
    private static String getReturnReason = "https://api.shop.example/v3/order/returnReasonList";
    /**
     * 商品质量选项参照表
     */
    private static final String getProductQuality = "https://api.shop.example/v3/site/quality";
    /**
     * 意见反馈
     */
    private static String adviceFeedback = "https://api.shop.example/v3/message/feedback";
    /**
     * 查询错误码
     */
    private static String getErrCodeMap = "https://api.shop.example/v3/site/errorCode";
    /**
     * 查询公告信息
     */
    private static String getNotices = "https://api.shop.example/v3/message/notice";
    /**
     * 查询商品类型对应价格表
     */
    private static String getPriceList = "https://api.shop.example/v3/buyback/price";
    /**
     * 查询商品类型对应商品原价范围
     */
    private static String getOriginPriceList = "https://api.shop.example/v3/product/priceRange";
    /**
     * 获取启动页广告
     */
    private static String getStartupAd = "https://api.shop.example/v3/message/startup";
    /**
     * 友盟设备token
     */
    private static final String updateDeviceToken = "https://api.shop.example/v3/site/changeUmToken";
    /**
     * The single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static AppService instance;

    /**
     * 获取实例
     */
    public static AppService getInstance() {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get the service.
     */
    private AppService() {

    }

    /**
     * 获取版本号
     */
    public void getVersion(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("system", "2");
        RequestParam param = getRequestParam(getVersion, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, AppVersionBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 获取系统配置参数
     */
    public void getConfig(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getConfig, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, BaseConfig.class);
        // Configuration gets a 30-minute CacheTime. Regions get 30 days, and couriers, return
        // reasons and error codes get one day.
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.minutes, 30);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 查询地区
     */
    public void getRegion(final BaseRequestListener<ResultObject> listener) {
        try {
            // The AreaBean cached under "area" is tried first. A missing entry, a value of another
            // type or a cache failure is swallowed and falls through to the network request.
            AreaBean areaBean = (AreaBean) CacheHelper.getCommonACache().getAsObject("area");
            if (areaBean != null && !DataUtil.isEmpty(areaBean.getRegions())) {
                ResultObject result;
                result = new ResultObject(100000, areaBean);
                // A cached copy with regions goes to fromCache, and the return skips the request
                // entirely.
                listener.fromCache(result);
                return;// 不需要获取最新，直接返回数据
            }
        } catch (Exception ignored) {
        }
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getRegion, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, RegionBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 30);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 获取物流公司列表
     */
    public void getExpressCom(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getExpressCom, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ExpressComBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 1);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 查询尺码列表
     */
    public void getSizeList(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getSizeList, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, SizeBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询退货原因列表
     */
    public void getReturnReason(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getReturnReason, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ReturnReasonBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 1);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 意见反馈
     */
    public void adviceFeedback(final String content, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("content", content);
        RequestParam param = getRequestParam(adviceFeedback, map);
        executeJsonRequest(param, listener);
    }

    /**
     * 查询错误码
     */
    public void getErrCodeMap(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getErrCodeMap, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ErrorCodeMap.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 1);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 查询公告信息
     *
     * @param isNew 是否带上缓存的公告ID
     */
    public void getNotices(boolean isNew, final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        // 0 is sent when isNew is false or no usable id is cached.
        int noticeId = 0;
        if (isNew) {
            try {
                // Casting the cached Object to int throws NullPointerException when the key is
                // missing and ClassCastException when the value is not an Integer. Both are
                // swallowed, so noticeId stays 0.
                noticeId = (int) CacheHelper.getCommonACache().getAsObject("noticeId");
            } catch (Exception ignored) {
            }
        }
        map.put("noticeId", noticeId);
        RequestParam param = getRequestParam(getNotices, map);
        // Number.MANY, unlike ONE, takes the whole data field rather than only the first value of
        // a data map.
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY,
                NoticeBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品类型对应价格表
     */
    public void getPriceList(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getPriceList, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ClothingPriceBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.minutes, 30);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 更新友盟设备token
     */
    public void updateDeviceToken() {
        // Nothing is sent unless AppConfig.user is set and AppConfig.umToken is non-empty.
        if (AppConfig.user != null && !TextUtils.isEmpty(AppConfig.umToken)) {
            String tokenCache = CacheHelper.getCommonACache().getAsString("deviceToken");
            // TextUtils.equals treats a null cached token as different from a non-empty one, so
            // the first call with no cached token always sends it.
            if (!TextUtils.equals(tokenCache, AppConfig.umToken)) {
                Map<String, Object> map = getMap();
                map.put("umToken", AppConfig.umToken);
                RequestParam param = getRequestParam(updateDeviceToken, map);
                executeJsonRequest(param, new SimpleRequestListener<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject response) {
                        // The token is cached only after a successful reply. A failed upload is
                        // therefore retried on the next call, while an unchanged token is not sent
                        // again.
                        CacheHelper.getCommonACache().put("deviceToken", AppConfig.umToken);
                    }
                });
            }
        }
    }

    /**
     * 查询商品质量选项参照表
     */
    public void getProductQuality(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getProductQuality, map);
        // The anonymous TypeReference subclass keeps the nested generic type at runtime, which a
        // plain Class cannot, so the quality table can be parsed as a map of string-to-string
        // maps.
        TypeReference<ProductQualityMap<String, HashMap<String, String>>> typeReference
                = new TypeReference<ProductQualityMap<String, HashMap<String, String>>>() {
        };
        // MAP_COMPLEX with the TypeReference takes the place of the bean class used by the other
        // calls; the result may be kept for 5 hours.
        ResultType resultType = getResultType(ResultType.Type.MAP_COMPLEX, ResultType.Number.MANY, typeReference);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.hours, 5);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 查询提示语
     */
    public void getTips(final BaseRequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        long time = 0;
        try {
            // The value cached under "tips" is sent as ct. A missing entry or one that is not a
            // Long throws on the cast, is swallowed, and ct stays 0.
            time = (long) CacheHelper.getCommonACache().getAsObject("tips");
        } catch (Exception ignored) {
        }
        map.put("ct", time);
        RequestParam param = getRequestParam(getTips, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY,
                TipsBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品类型对应商品原价范围
     */
    public void getOriginPriceList(final BaseRequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getOriginPriceList, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, OriginPriceBean.class);
        // A one-day CacheTime, built with the constructor rather than through getCacheTime.
        CacheTime cacheTime = new CacheTime(CacheTime.TimeType.days, 1);
        executeJsonRequest(param, resultType, cacheTime, listener);
    }

    /**
     * 获取启动页广告
     */
    public void getStartupAd(final RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getStartupAd, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, StartupBean.class);
        executeJsonRequest(param, resultType, null, listener);
    }
}
