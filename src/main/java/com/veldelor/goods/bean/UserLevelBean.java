/*
 * Holds a user's level profile in one bean: the user's Grade and a seller Grade of the same type,
 * a Pending pair of to-do lists, a Point balance, a VipPopipsInfo pop-up and an int red-dot flag.
 * The nested types are plain getter and setter holders. Only a few getters derive a value: two
 * guard against a missing Point, Grade scales its growth rate and reads the dialog year with a
 * null guard, and HandleState builds a status title from its count and description.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Object fields start as null, and only getPointExpiredTips and getPointNum guard against that.
 * Every other getter returns the field exactly as it was set.
 */
public class UserLevelBean implements Serializable {

    /**
     * Kept as a raw int; nothing in this class gives meaning to any of its values.
     */
    private int hasAttentionLittleRedDot;

    /**
     * The user's own grade. The sellerGrade field below reuses the same Grade type for the seller
     * side.
     */
    private Grade grade;
    /**
     * 待办事项状态
     */
    private Pending pending;
    /**
     * 积分信息
     */
    private Point point;
    /**
     * 商家角色信息
     */
    private Grade sellerGrade;
    /**
     * vip弹窗
     */
    private VipPopipsInfo vipPopups;


    public Grade getGrade() {
        return grade;
    }

    public int getHasAttentionLittleRedDot() {
        return hasAttentionLittleRedDot;
    }

    public Pending getPending() {
        return pending;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Returns an empty string when there is no Point. When a Point exists, its expiredTips is
     * returned as is, so the result can still be null.
     */
    public String getPointExpiredTips() {
        return point != null ? point.expiredTips : "";
    }

    /**
     * Falls back to the text "0" when point is null, so a profile without points reads as 0. A
     * Point whose number is null still gives null, and nothing here parses the string.
     */
    public String getPointNum() {
        return point != null ? point.number : "0";
    }

    public Grade getSellerGrade() {
        return sellerGrade;
    }

    public VipPopipsInfo getVipPopups() {
        return vipPopups;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    public void setHasAttentionLittleRedDot(int hasAttentionLittleRedDot) {
        this.hasAttentionLittleRedDot = hasAttentionLittleRedDot;
    }

    public void setPending(Pending pending) {
        this.pending = pending;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setSellerGrade(Grade sellerGrade) {
        this.sellerGrade = sellerGrade;
    }

    public void setVipPopups(VipPopipsInfo vipPopups) {
        this.vipPopups = vipPopups;
    }



    /**
     * Shared by the user and seller grades. Ratio and count fields are Strings, while the grade
     * and growth fields are numbers.
     */
    public static class Grade implements Serializable {
        /**
         * 佣金比例
         */
        private String brokerageRuleRatio;
        // 会员等级成长值增长进度百分比
        private float currentGrowthUpgradedRate;
        // vip提示
        private String vipTips;
        /**
         * 对应的等级id
         */
        private int userGrade;
        /**
         * 是否可以使用首单佣金优惠
         * 0:不可以
         * 1:可以
         * 默认是0
         */
        private int isCanUseFirstBrokerageDiscount;
        /**
         * 用户vip跳转连接
         */
        private String vipDescriptionUrl;
        /**
         * 当前成长值
         */
        private int growthValue;

        /**
         * 首单佣金比例
         */
        private String firstOrderBrokerageRuleRatio;

        /**
         * 升级至下个等级的成长值需求
         */
        private int growthUpgradeNeeded;

        /**
         * 下一个等级
         */
        private int nextGrade;

        /**
         * 权益数量
         */
        private String rightCount;

        /**
         * 权益弹框类型
         */
        private int rightsDialogType;

        /**
         * 权益弹框参数
         */
        private RightDialogValue rightsDialogValue;

        /**
         * 权益弹框按钮跳转链接
         */
        private String dialogButtonRedirectUrl;

        /**
         * 下一个等级的佣金比例
         */
        private String nextVipBrokerageRuleRatio = "";


        public String getBrokerageRuleRatio() {
            return brokerageRuleRatio;
        }

        public float getCurrentGrowthUpgradedRate() {
            return currentGrowthUpgradedRate;
        }

        public String getDialogButtonRedirectUrl() {
            return dialogButtonRedirectUrl;
        }

        public String getFirstOrderBrokerageRuleRatio() {
            return firstOrderBrokerageRuleRatio;
        }

        public int getGrowthUpgradeNeeded() {
            return growthUpgradeNeeded;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public int getIsCanUseFirstBrokerageDiscount() {
            return isCanUseFirstBrokerageDiscount;
        }

        /**
         * Turns the percentage into a fraction by dividing by 100, so a rate of 45.5 gives 0.455.
         * The value is not clamped, so 120 gives 1.2.
         */
        public float getLevelPercent() {
            return currentGrowthUpgradedRate / 100;
        }

        public int getNextGrade() {
            return nextGrade;
        }

        /**
         * Unlike the other String fields of Grade, this one starts as an empty string. It
         * therefore reads "" rather than null until a setter replaces it, and passing null to the
         * setter brings back null.
         */
        public String getNextVipBrokerageRuleRatio() {
            return nextVipBrokerageRuleRatio;
        }

        public String getRightCount() {
            return rightCount;
        }

        public int getRightsDialogType() {
            return rightsDialogType;
        }

        public RightDialogValue getRightsDialogValue() {
            return rightsDialogValue;
        }

        public int getUserGrade() {
            return userGrade;
        }

        public String getVipDescriptionUrl() {
            return vipDescriptionUrl;
        }

        public String getVipTips() {
            return vipTips;
        }

        /**
         * Returns the dialog value's year, or 0 when rightsDialogValue is null. A result of 0
         * therefore also covers a missing dialog value.
         */
        public int getYear() {
            return rightsDialogValue != null ? rightsDialogValue.getYear() : 0;
        }

        public void setBrokerageRuleRatio(String brokerageRuleRatio) {
            this.brokerageRuleRatio = brokerageRuleRatio;
        }

        public void setCurrentGrowthUpgradedRate(float currentGrowthUpgradedRate) {
            this.currentGrowthUpgradedRate = currentGrowthUpgradedRate;
        }

        public void setDialogButtonRedirectUrl(String dialogButtonRedirectUrl) {
            this.dialogButtonRedirectUrl = dialogButtonRedirectUrl;
        }

        public void setFirstOrderBrokerageRuleRatio(String firstOrderBrokerageRuleRatio) {
            this.firstOrderBrokerageRuleRatio = firstOrderBrokerageRuleRatio;
        }

        public void setGrowthUpgradeNeeded(int growthUpgradeNeeded) {
            this.growthUpgradeNeeded = growthUpgradeNeeded;
        }

        public void setGrowthValue(int growthValue) {
            this.growthValue = growthValue;
        }

        public void setIsCanUseFirstBrokerageDiscount(int isCanUseFirstBrokerageDiscount) {
            this.isCanUseFirstBrokerageDiscount = isCanUseFirstBrokerageDiscount;
        }

        public void setNextGrade(int nextGrade) {
            this.nextGrade = nextGrade;
        }

        public void setNextVipBrokerageRuleRatio(String nextVipBrokerageRuleRatio) {
            this.nextVipBrokerageRuleRatio = nextVipBrokerageRuleRatio;
        }

        public void setRightCount(String rightCount) {
            this.rightCount = rightCount;
        }

        public void setRightsDialogType(int rightsDialogType) {
            this.rightsDialogType = rightsDialogType;
        }

        public void setRightsDialogValue(RightDialogValue rightsDialogValue) {
            this.rightsDialogValue = rightsDialogValue;
        }

        public void setUserGrade(int userGrade) {
            this.userGrade = userGrade;
        }

        public void setVipDescriptionUrl(String vipDescriptionUrl) {
            this.vipDescriptionUrl = vipDescriptionUrl;
        }

        public void setVipTips(String vipTips) {
            this.vipTips = vipTips;
        }
    }

    /**
     * Either list may be null. The getters hand back the stored list itself, so changes made
     * through a returned list show up in this bean.
     */
    public static class Pending implements Serializable {
        private List<HandleState> order;
        private List<HandleState> sell;

        public List<HandleState> getOrder() {
            return order;
        }

        public List<HandleState> getSell() {
            return sell;
        }

        public void setOrder(List<HandleState> order) {
            this.order = order;
        }

        public void setSell(List<HandleState> sell) {
            this.sell = sell;
        }
    }

    /**
     * A single to-do entry; count drives both isMulti and the count prefix in getStatusTitle.
     */
    public static class HandleState implements Serializable {

        private int count;
        private long id;
        private String image;
        // 订单操作时间
        private long opTime;
        private String statusDesc;
        // 子描述
        private String subDesc;

        public int getCount() {
            return count;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public long getOpTime() {
            return opTime;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        /**
         * A null or empty statusDesc is returned unchanged. Otherwise, when the flag is set and
         * count is above 1, the count and the unit 件 are prefixed, so count 3 with description X
         * gives "3 件X". A count of 1 or less, or a false flag, returns the description alone.
         */
        public String getStatusTitle(boolean isShowPayOrderStatusCount) {
            if (TextUtils.isEmpty(statusDesc)) return statusDesc;
            if (isShowPayOrderStatusCount) {
                return count > 1 ? count + " 件" + statusDesc : statusDesc;
            } else {
                return statusDesc;
            }
        }

        public String getSubDesc() {
            return subDesc;
        }

        /**
         * Uses the same count > 1 threshold as getStatusTitle, so a count of exactly 1 is not
         * multi.
         */
        public boolean isMulti() {
            return count > 1;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOpTime(long opTime) {
            this.opTime = opTime;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setSubDesc(String subDesc) {
            this.subDesc = subDesc;
        }
    }

    /**
     * Both values are Strings, including number; the outer getPointNum returns number without
     * converting it.
     */
    public static class Point implements Serializable {
        private String expiredTips;
        private String number;

        public String getExpiredTips() {
            return expiredTips;
        }

        public String getNumber() {
            return number;
        }

        public void setExpiredTips(String expiredTips) {
            this.expiredTips = expiredTips;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Only year is carried here, and Grade.getYear reads it behind a null check.
     */
    public static class RightDialogValue implements Serializable {
        private int year;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
