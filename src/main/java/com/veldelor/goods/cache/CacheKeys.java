/*
 * Holds cache key names as string constants in two nested groups, Common and User, plus two
 * helpers that build a key by treating a given key as a String.format pattern.
 */
package com.veldelor.goods.cache;

public class CacheKeys {

    /**
     * Passes key to String.format as the pattern, so a plain key such as tips comes back unchanged
     * because extra arguments are ignored, while a % specifier in key is filled from replace.
     */
    public static String getCacheKey(String key, String replace) {
        return String.format(key, replace);
    }

    /**
     * Varargs form for several substitutions; a call with a single String argument binds to the
     * overload above instead.
     */
    public static String getCacheKey(String key, Object... replace) {
        return String.format(key, replace);
    }


    public static class Common {
        public static final String tips = "tips";
        public static final String deviceToken = "deviceToken";//设备惟一标识（设备token）
        public static final String ignoreVersionUpdate = "ignoreVersionUpdate";//是否忽略版本升级提示
        public static final String noticeId = "noticeId";//消息id
        public static final String noticeRead = "noticeRead";//消息是否已读
        public static final String noticeSellRemind = "noticeSellRemind";//卖家参与订单提醒消息
        public static final String area = "area";//范围
        public static final String clothingTypes = "clothingTypes";//衣物品类数据
        public static final String brandUpdateTime = "brandUpdateTime";//品牌码表的更新时间
        public static final String bankTypes = "bankTypes";//银行列表
    }

    public static class User {
        public static final String sellClothing = "sellClothing";
        public static final String sellPackOffProduct = "sellPackOffProduct";
        public static final String msgId = "msgId";
        public static final String customerServiceBadge = "customerServiceBadge";/**角标*/
        public static final String searchHistoryKeyword = "searchHistoryKeyword";/**搜索历史关键字*/
        public static final String sellFunnelEvent = "sellFunnelEvent";
        public static final String buyFunnelEvent = "buyFunnelEvent";
    }


}
