/*
 * Models a promotion or live-stream entry offer: fields are filled from JSON, and derived getters
 * build the page title, button text, content and join tip. Every derived text getter branches on
 * isLiveActivity, so conveneType chooses between fixed live wording and wording built from name,
 * discount and the start and end times. The @JSONField(serialize = false) marks keep these
 * computed values out of fastjson output, so only stored fields round-trip. getActivityProductList
 * merges the two product lists for display, with waiting items first.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallDetailBean {
    /**
     * %1$s receives "直播间" for live entries, otherwise name.
     */
    private static final String ACTIVITY_JOIN_TIP = "确认后商品会以促销价加入%1$s曝光，若中途调价高于促销价，将失去活动曝光机会。";
    /**
     * %1$s receives discount as given: discount "8" gives "限时 8 折促销活动", and a null discount prints
     * "null".
     */
    private static final String ACTIVITY_TITLE = "限时 %1$s 折促销活动";
    private static final String ACTIVITY_CONTENT = "加入后商品将于%1$s-%2$s以促销价参加Acme%3$s活动，促销价仅在活动期间生效，非活动时段维持原售价";
    /**
     * Fixed text returned by getActivityContent for live entries instead of the time range.
     */
    private static final String ACTIVITY_CONTENT_LIVE = "商品预计将于7天内以促销价参加直播，将在50天内有机会多次上播，促销价仅在直播期间生效，非直播时段维持原售价";

    private String brief;//	字符串	活动简介
    private long conveneId;//	数值	活动Id
    private int conveneType;   //  活动类型,3-直播
    private String description;//	字符串	活动描述
    private String detailImg;//	字符串	活动大图
    private String discount;//	字符串	折扣
    /**
     * endTime and startTime are in seconds; getActivityContent multiplies each by 1000 before
     * formatting with DateUtil, so 1 becomes 1000 ms.
     */
    private long endTime;//	数值	活动结束时间
    /**
     * Products already joined; may be null, which getActivityProductList treats as empty.
     */
    private List<ProductBean> haveJoinItems;
    private String name;//	字符串	活动名字
    private long startTime;//	数值	活动开始时间
    /**
     * Products still waiting to join; listed before haveJoinItems in getActivityProductList.
     */
    private List<ProductBean> waitJoinItems;

    public int getConveneType() {
        return conveneType;
    }

    public void setConveneType(int conveneType) {
        this.conveneType = conveneType;
    }

    /**
     * conveneType 3 is the only value treated as live; any other value, including the default 0,
     * gives the regular-activity wording.
     */
    @JSONField(serialize = false)
    public boolean isLiveActivity() {
        return 3 == conveneType;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public long getConveneId() {
        return conveneId;
    }

    public void setConveneId(long conveneId) {
        this.conveneId = conveneId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<ProductBean> getHaveJoinItems() {
        return haveJoinItems;
    }

    public void setHaveJoinItems(List<ProductBean> haveJoinItems) {
        this.haveJoinItems = haveJoinItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<ProductBean> getWaitJoinItems() {
        return waitJoinItems;
    }

    public void setWaitJoinItems(List<ProductBean> waitJoinItems) {
        this.waitJoinItems = waitJoinItems;
    }

    @JSONField(serialize = false)
    public String getActivityPageTitle() {
        return isLiveActivity() ? "参加直播" : "参加活动";
    }

    @JSONField(serialize = false)
    public String getActivityTitle() {
        return String.format(ACTIVITY_TITLE, discount);
    }

    @JSONField(serialize = false)
    public String getJoinBtnText() {
        return isLiveActivity() ? "我要参加直播" : "我要上活动";
    }

    @JSONField(serialize = false)
    public String getActivityRealName() {
        // Live entries return "直播" in place of name; otherwise name is returned as stored,
        // possibly null.
        return isLiveActivity() ? "直播" : name;
    }

    @JSONField(serialize = false)
    public String getActivityContent() {
        // Live entries get the fixed text; others get "活动时间: " followed by the start and end dates
        // joined by a dash, both converted from seconds.
        return isLiveActivity() ? ACTIVITY_CONTENT_LIVE : "活动时间: " + DateUtil.formatDate(startTime * 1000) + "—" + DateUtil.formatDate(endTime * 1000);
    }

    @JSONField(serialize = false)
    public String getActivityJoinTip() {
        return String.format(ACTIVITY_JOIN_TIP, isLiveActivity() ? "直播间" : name);
    }

    @JSONField(serialize = false)
    public List<ProductBean> getActivityProductList() {
        // Builds a fresh list on every call, so adding to or removing from it never changes the
        // bean's own lists; the items themselves are shared.
        List<ProductBean> list = new ArrayList<>();
        // Null or empty lists are skipped, so the result is never null: 2 waiting and 1 joined
        // give 3 items, with the waiting ones at index 0 and 1.
        if (!ListUtils.isEmpty(waitJoinItems)) {
            list.addAll(waitJoinItems);
        }
        if (!ListUtils.isEmpty(haveJoinItems)) {
            list.addAll(haveJoinItems);
        }
        return list;
    }

    /**
     * Per-product data for an entry; every accessor is plain field access.
     */
    public static class ProductBean {
        private int bargainSwitch;
        private String brandName;
        private String categoryName;
        private double extraUserGain;
        private String isOpenVipBrokerage;
        private long productId;
        private String productImage;
        /**
         * Boxed Double, so a price absent from the data stays null, unlike userGain and
         * extraUserGain, which default to 0.0.
         */
        private Double promotionPrice;
        private List<SellerVipPatternsInfo> sellerVipPatterns;
        private int source;
        private double userGain;

        public int getBargainSwitch() {
            return bargainSwitch;
        }

        public void setBargainSwitch(int bargainSwitch) {
            this.bargainSwitch = bargainSwitch;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public double getExtraUserGain() {
            return extraUserGain;
        }

        public void setExtraUserGain(double extraUserGain) {
            this.extraUserGain = extraUserGain;
        }

        public String getIsOpenVipBrokerage() {
            return isOpenVipBrokerage;
        }

        public void setIsOpenVipBrokerage(String isOpenVipBrokerage) {
            this.isOpenVipBrokerage = isOpenVipBrokerage;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public Double getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(Double promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public List<SellerVipPatternsInfo> getSellerVipPatterns() {
            return sellerVipPatterns;
        }

        public void setSellerVipPatterns(List<SellerVipPatternsInfo> sellerVipPatterns) {
            this.sellerVipPatterns = sellerVipPatterns;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public double getUserGain() {
            return userGain;
        }

        public void setUserGain(double userGain) {
            this.userGain = userGain;
        }
    }
}
