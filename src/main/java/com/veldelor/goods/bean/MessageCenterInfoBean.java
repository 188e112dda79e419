/*
 * Holds message-center data: per-category counts in StatisticsModule, one promoted item in
 * PromotionModule, and a WeChat-notification flag. The only logic is getDescHtmlStr, which turns a
 * promotion's source type and price drop into a small HTML snippet for display and returns null
 * whenever either one is unusable.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MessageCenterInfoBean implements Serializable {

    private StatisticsModule statisticsModule;
    private PromotionModule promotionModule;
    /**
     * Primitive flag, so it reads false when absent from the input.
     */
    private boolean openWechatNotify;

    public PromotionModule getPromotionModule() {
        return promotionModule;
    }

    public StatisticsModule getStatisticsModule() {
        return statisticsModule;
    }

    public boolean isOpenWechatNotify() {
        return openWechatNotify;
    }

    public void setOpenWechatNotify(boolean openWechatNotify) {
        this.openWechatNotify = openWechatNotify;
    }

    public void setPromotionModule(PromotionModule promotionModule) {
        this.promotionModule = promotionModule;
    }

    public void setStatisticsModule(StatisticsModule statisticsModule) {
        this.statisticsModule = statisticsModule;
    }

    /**
     * Promotion tied to a source item identified by sourceType and sourceId, with its reduction
     * amount kept as text in reduceScope.
     */
    public static class PromotionModule implements Serializable {


        /**
         * sourceType : 1：购物车。2：收藏,
         */

        private String router;
        private String image;
        private int sourceType;
        /**
         * Kept as a string; getDescHtmlStr parses it only to test that it is positive, then
         * inserts the original text unchanged.
         */
        private String reduceScope;
        private String sourceId;
        private String brandName;

        public String getBrandName() {
            return brandName;
        }

        /**
         * Only sourceType 1 and 2 map to a verb, 加购 and 收藏; any other value returns null before
         * reduceScope is looked at.
         */
        public String getDescHtmlStr() {
            String operType = null;
            if (sourceType == 1) {
                operType = "加购";
            } else if (sourceType == 2) {
                operType = "收藏";
            }
            if (TextUtils.isEmpty(operType)) {
                return null;
            }

            // A null or unparsable reduceScope makes parseFloat throw. The exception is ignored
            // and the value stays 0, so the method returns null, as it also does for "0" or any
            // negative amount.
            float decreasePrice = 0;
            try {
                decreasePrice = Float.parseFloat(reduceScope);
            } catch (Exception e) {

            }
            if (decreasePrice <= 0) {
                return null;
            }


            // Uses reduceScope as written, not the parsed float. For example, sourceType 2 with
            // reduceScope "15.50" gives the prefix 比收藏时 followed by a bold red 直降¥15.50, keeping
            // the trailing zero.
            return "比"
                    + operType
                    + "时<b><font color='#BD281E'>直降¥"
                    + reduceScope
                    + "</font></b>";
        }

        public String getImage() {
            return image;
        }

        public String getReduceScope() {
            return reduceScope;
        }

        public String getRouter() {
            return router;
        }

        public String getSourceId() {
            return sourceId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setReduceScope(String reduceScope) {
            this.reduceScope = reduceScope;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * Three counters, one per message category, held as ints that default to 0 when absent.
     */
    public static class StatisticsModule implements Serializable {
        private int buyStatistics;
        private int consignStatistics;
        private int systemStatistics;

        public int getBuyStatistics() {
            return buyStatistics;
        }

        public int getConsignStatistics() {
            return consignStatistics;
        }

        public int getSystemStatistics() {
            return systemStatistics;
        }

        public void setBuyStatistics(int buyStatistics) {
            this.buyStatistics = buyStatistics;
        }

        public void setConsignStatistics(int consignStatistics) {
            this.consignStatistics = consignStatistics;
        }

        public void setSystemStatistics(int systemStatistics) {
            this.systemStatistics = systemStatistics;
        }
    }
}
