/*
 * Groups a brand page's data: a follow flag, a BrandInfoBean, a list of coupons and a list of
 * hot-selling series, each defined as a nested static class. The outer getBrandName reads
 * BrandInfoBean's private brandName directly, which an enclosing class may do for its nested
 * classes. The main logic is BrandCouponListBean.getValidDescStr, which turns a coupon's absolute
 * times, relative window and draw state into one validity line. It uses DateUtil and two format
 * templates. Derived getters carry @JSONField(serialize = false), so fastjson leaves them out of
 * its output.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.DateUtil;

import java.util.List;

public class BrandAggregationDetailBean {

    /**
     * 是否已经关注品牌
     */
    private boolean attention;

    /**
     * 品牌数据
     */
    private BrandInfoBean brandInfo;

    /**
     * 优惠券
     */
    private List<BrandCouponListBean> brandCouponList;

    /**
     * 品牌系列
     */
    private List<BrandSeriesHotSellListBean> brandSeriesHotSellList;

    public List<BrandCouponListBean> getBrandCouponList() {
        return brandCouponList;
    }

    public BrandInfoBean getBrandInfo() {
        return brandInfo;
    }

    /**
     * Returns the empty string when brandInfo is null, but passes a null brandName through
     * unchanged. It reads brandName, not brandNameV2.
     */
    @JSONField(serialize = false)
    public String getBrandName(){
        return brandInfo == null ? "" : brandInfo.brandName;
    }

    public List<BrandSeriesHotSellListBean> getBrandSeriesHotSellList() {
        return brandSeriesHotSellList;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setBrandCouponList(List<BrandCouponListBean> brandCouponList) {
        this.brandCouponList = brandCouponList;
    }

    public void setBrandInfo(BrandInfoBean brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setBrandSeriesHotSellList(List<BrandSeriesHotSellListBean> brandSeriesHotSellList) {
        this.brandSeriesHotSellList = brandSeriesHotSellList;
    }


    /**
     * One coupon entry. Validity can be given as an absolute range (useStartTime, useEndTime), as
     * a relative window (useStartDays, duration), or both, and draw records whether the user
     * already holds the coupon.
     */
    public static class BrandCouponListBean {

        /**
         * 优惠券id
         */
        private long couponId;
        /**
         * 标题
         */
        private String title;
        /**
         * 副标题
         */
        private String subTitle;
        /**
         * 优惠券名称
         */
        private String name;
        /**
         * 优惠券描述
         */
        private String remark;
        /**
         * 使用期限类型
         */
        private int useTimeType;
        /**
         * 优惠券持续天数
         */
        private int duration;
        /**
         * 优惠券开始时间
         */
        private long useStartTime;
        /**
         * 优惠券结束时间
         */
        private long useEndTime;
        /**
         * 优惠券开始时间间隔
         */
        private int useStartDays;
        /**
         * 是否领取
         */
        private boolean draw;

        public long getCouponId() {
            return couponId;
        }

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public long getUseEndTime() {
            return useEndTime;
        }

        public int getUseStartDays() {
            return useStartDays;
        }

        public long getUseStartTime() {
            return useStartTime;
        }

        public int getUseTimeType() {
            return useTimeType;
        }

        /**
         * Builds the coupon validity text, preferring the absolute range unless an undrawn coupon
         * uses a relative window. For example, draw false, useTimeType 0, duration 7 and
         * useStartDays 0 give "领取后7天内有效", even when both times are set. Draw true with both times
         * set gives the formatted date range.
         */
        @JSONField(serialize = false)
        public String getValidDescStr() {
            // Returns "" at once when the range is incomplete and there is no positive duration,
            // for example useStartTime 0 with duration 0.
            if ((useStartTime <= 0 || useEndTime <= 0) && duration <= 0) {
                return "";
            }
            String validStr = "";
            // Sets the default text only when both times are positive; otherwise validStr stays
            // empty unless a relative branch below fills it.
            if (useStartTime > 0 && useEndTime > 0) {
                validStr = DateUtil.formatDate(useStartTime) + "-" + DateUtil.formatDate(useEndTime);
            }
            if (!draw) {
                // Undrawn coupons switch to relative text only for useTimeType 0. With any other
                // type, the date range (or empty string) set above is kept.
                if (useTimeType == 0 && duration > 0) {
                    // A positive useStartDays selects the two-number template, so values 2 and 7
                    // give "领取后2-7天内有效".
                    if (useStartDays > 0) {
                        validStr = String.format(UN_DRAW_DESC2, useStartDays, duration);
                    } else {
                        validStr = String.format(UN_DRAW_DESC, duration);
                    }
                }
            } else {
                // Drawn coupons keep a complete absolute range and fall back to relative text only
                // when either time is missing. useTimeType is not checked on this path.
                if (useStartTime <= 0 || useEndTime <= 0) {
                    //如果有效期没有设置
                    if (duration > 0) {
                        if (useStartDays > 0) {
                            validStr = String.format(UN_DRAW_DESC2, useStartDays, duration);
                        } else {
                            validStr = String.format(UN_DRAW_DESC, duration);
                        }
                    }
                }
            }
            return validStr;
        }

        /**
         * The %1s specifier sets a minimum width of one, so numbers of any length print in full.
         * The first template takes duration; the second takes useStartDays, then duration.
         */
        private final static String UN_DRAW_DESC = "领取后%1s天内有效";
        private final static String UN_DRAW_DESC2 = "领取后%1s-%2s天内有效";

        public boolean isDraw() {
            return draw;
        }

        public void setCouponId(long couponId) {
            this.couponId = couponId;
        }

        public void setDraw(boolean draw) {
            this.draw = draw;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUseEndTime(long useEndTime) {
            this.useEndTime = useEndTime;
        }

        public void setUseStartDays(int useStartDays) {
            this.useStartDays = useStartDays;
        }

        public void setUseStartTime(long useStartTime) {
            this.useStartTime = useStartTime;
        }

        public void setUseTimeType(int useTimeType) {
            this.useTimeType = useTimeType;
        }
    }

    /**
     * Brand header data; brandName is the field the outer getBrandName reads.
     */
    public static class BrandInfoBean {
        //品牌商品数量
        private int brandProductCount;
        //品牌图片
        private String brandImage;
        //品牌名称
        private String brandName;
        //品牌描述
        private String brandDesc;
        //品牌首页图片
        private String brandHomeImage;
        private String brandNameV2;

        public String getBrandDesc() {
            return brandDesc;
        }

        public String getBrandHomeImage() {
            return brandHomeImage;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandNameV2() {
            return brandNameV2;
        }

        public int getBrandProductCount() {
            return brandProductCount;
        }

        public void setBrandDesc(String brandDesc) {
            this.brandDesc = brandDesc;
        }

        public void setBrandHomeImage(String brandHomeImage) {
            this.brandHomeImage = brandHomeImage;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setBrandNameV2(String brandNameV2) {
            this.brandNameV2 = brandNameV2;
        }

        public void setBrandProductCount(int brandProductCount) {
            this.brandProductCount = brandProductCount;
        }
    }

    /**
     * One brand series entry with an id, name, logo, description and router string, exposed
     * through plain accessors only.
     */
    public static class BrandSeriesHotSellListBean {

        /**
         * 品牌系列Id
         */
        private long seriesId;
        /**
         * 品牌系列名称
         */
        private String seriesName;
        /**
         * 品牌系列logo
         */
        private String seriesLogo;
        /**
         * 品牌系列描述
         */
        private String seriesDesc;
        /**
         * 品牌系列跳转链接
         */
        private String seriesRouter;

        public String getSeriesDesc() {
            return seriesDesc;
        }

        public long getSeriesId() {
            return seriesId;
        }

        public String getSeriesLogo() {
            return seriesLogo;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesRouter() {
            return seriesRouter;
        }

        public void setSeriesDesc(String seriesDesc) {
            this.seriesDesc = seriesDesc;
        }

        public void setSeriesId(long seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesLogo(String seriesLogo) {
            this.seriesLogo = seriesLogo;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSeriesRouter(String seriesRouter) {
            this.seriesRouter = seriesRouter;
        }
    }
}
