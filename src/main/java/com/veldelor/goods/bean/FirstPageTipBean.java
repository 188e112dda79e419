/*
 * Holds the first-page tip data kept in AppGlobals.firstPageTip, and its static methods decide
 * whether each first-page dialog may show. Every can-show check reads that global instance. Some
 * also consult a TipControl of recorded times, loaded lazily from CacheManager under the key
 * fistPageDialogShow and kept in a static field. updateTipControl records new times and writes the
 * control back; closeTipControl overwrites the cached entry with a blank control, and closeTipData
 * drops the in-memory copy so the next check reloads from the cache.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.ui.manager.TipManager;
import com.veldelor.goods.util.DateUtil;

import java.io.Serializable;
import java.util.List;

public class FirstPageTipBean implements Serializable {
    private Tip buyTipAppVo;
    /**
     * Candidates that canShowBuyFirstDialog hands to TipManager.pickShowTip; no check here reads
     * buyTipAppVo itself.
     */
    private List<Tip> buyTipAppVoList;
    /**
     * Coupon block behind the red-packet checks and the buy-new icon and router getters.
     */
    private NewCoupon newBuyAppVo;
    private Tip sellTipAppVo;
    /**
     * Set as a side effect of canShowBuyFirstDialog, which replaces it with TipManager's pick from
     * buyTipAppVoList on every call, so read it only after that check.
     */
    public Tip showBuyTip;
    /**
     * Public field that also has a getter and setter; no check in this class reads it.
     */
    public Tip sellerTips;

    /**
     * Record of the times passed to updateTipControl, persisted whole through CacheManager. For
     * the buy, sell and sell-new dialogs, a value of 0 means nothing was recorded yet and the
     * dialog may open.
     */
    private static class TipControl implements Serializable {
        /**
         * Compared with DateUtil.getCurrentDay() rather than with zero, so the red-packet dialog
         * is allowed again whenever the stored value differs from the current day's value.
         */
        private long redPacketDialogClickTime = 0;
        private long buyFirstPageDialogClickTime;
        private long sellFirstPageDialogClickTime;
        private long sellNewPageDialogClickTime;
        /**
         * Raised by one each time updateTipControl gets a positive newPageOldPeopleTime.
         */
        private int sellNewOpenCount;
        private String userId = "";

        /**
         * Once any positive buy time is recorded, this stays false until closeTipControl and
         * closeTipData together replace the control.
         */
        private boolean enableOpenBuyFirstDialog() {
            return buyFirstPageDialogClickTime == 0;
        }

        private boolean enableOpenRedPacketDialog() {
            return redPacketDialogClickTime != DateUtil.getCurrentDay();
        }

        private boolean enableOpenSellFirstDialog() {
            return sellFirstPageDialogClickTime == 0;
        }

        private boolean enableOpenSellNewDialog() {
            return sellNewPageDialogClickTime == 0;
        }

        public long getBuyFirstPageDialogClickTime() {
            return buyFirstPageDialogClickTime;
        }

        public long getRedPacketDialogClickTime() {
            return redPacketDialogClickTime;
        }

        public long getSellFirstPageDialogClickTime() {
            return sellFirstPageDialogClickTime;
        }

        public int getSellNewOpenCount() {
            return sellNewOpenCount;
        }

        public long getSellNewPageDialogClickTime() {
            return sellNewPageDialogClickTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setBuyFirstPageDialogClickTime(long buyFirstPageDialogClickTime) {
            this.buyFirstPageDialogClickTime = buyFirstPageDialogClickTime;
        }

        public void setRedPacketDialogClickTime(long redPacketDialogClickTime) {
            this.redPacketDialogClickTime = redPacketDialogClickTime;
        }

        public void setSellFirstPageDialogClickTime(long sellFirstPageDialogClickTime) {
            this.sellFirstPageDialogClickTime = sellFirstPageDialogClickTime;
        }

        public void setSellNewOpenCount(int sellNewOpenCount) {
            this.sellNewOpenCount = sellNewOpenCount;
        }

        public void setSellNewPageDialogClickTime(long sellNewPageDialogClickTime) {
            this.sellNewPageDialogClickTime = sellNewPageDialogClickTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Coupon promotion block. The static checks read isShow, isTip, router and iconUrl straight
     * from the fields, not through the accessors named isIsShow and isTip.
     */
    public static class NewCoupon implements Serializable {
        private String backgroundReceiveImage;
        private String backgroundWaitImage;
        private String buttonReceiveImage;
        private String buttonWaitImage;
        private long buyerCouponId;
        private int buyerCouponType;
        private String iconUrl;
        private boolean isShow;
        private boolean isTip;
        private String router;

        public String getBackgroundReceiveImage() {
            return backgroundReceiveImage;
        }

        public String getBackgroundWaitImage() {
            return backgroundWaitImage;
        }

        public String getButtonReceiveImage() {
            return buttonReceiveImage;
        }

        public String getButtonWaitImage() {
            return buttonWaitImage;
        }

        public long getBuyerCouponId() {
            return buyerCouponId;
        }

        public int getBuyerCouponType() {
            return buyerCouponType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getRouter() {
            return router;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public boolean isTip() {
            return isTip;
        }

        public void setBackgroundReceiveImage(String backgroundReceiveImage) {
            this.backgroundReceiveImage = backgroundReceiveImage;
        }

        public void setBackgroundWaitImage(String backgroundWaitImage) {
            this.backgroundWaitImage = backgroundWaitImage;
        }

        public void setButtonReceiveImage(String buttonReceiveImage) {
            this.buttonReceiveImage = buttonReceiveImage;
        }

        public void setButtonWaitImage(String buttonWaitImage) {
            this.buttonWaitImage = buttonWaitImage;
        }

        public void setBuyerCouponId(long buyerCouponId) {
            this.buyerCouponId = buyerCouponId;
        }

        public void setBuyerCouponType(int buyerCouponType) {
            this.buyerCouponType = buyerCouponType;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIsShow(boolean show) {
            isShow = show;
        }

        public void setIsTip(boolean tip) {
            isTip = tip;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }

    public static class Tip implements Serializable {

        /**
         * tipId is the ORMLite id column and is distinct from id; neither constructor sets it.
         */
        @DatabaseField(id = true)
        private String tipId;
        @DatabaseField
        private String id;
        @DatabaseField
        private String name;
        @DatabaseField
        private String router;
        @DatabaseField
        private int sort;
        @DatabaseField
        private int maxNum;
        @DatabaseField
        private String imageUrl;
        @DatabaseField
        private int displayTimes;
        @DatabaseField
        private long displayTime;
        @DatabaseField
        private String userKey;

        /**
         * ORMLite needs a no-argument constructor to build rows read from the table.
         */
        public Tip() {

        }

        /**
         * Sets only id, name, sort and maxNum; tipId, router, imageUrl, userKey and both display
         * fields keep their defaults.
         */
        public Tip(String id, String name, int sort, int maxNum) {
            this.id = id;
            this.name = name;
            this.sort = sort;
            this.maxNum = maxNum;
        }

        public long getDisplayTime() {
            return displayTime;
        }

        public int getDisplayTimes() {
            return displayTimes;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public String getName() {
            return name;
        }

        public String getRouter() {
            return router;
        }

        public int getSort() {
            return sort;
        }

        public String getTipId() {
            return tipId;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setDisplayTime(long displayTime) {
            this.displayTime = displayTime;
        }

        public void setDisplayTimes(int displayTimes) {
            this.displayTimes = displayTimes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTipId(String tipId) {
            this.tipId = tipId;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }

    /**
     * Lazily loaded copy of the cached TipControl, shared by all static checks. It is null until
     * the first read or update and is reset to null by closeTipData.
     */
    private static TipControl tipControl;

    /**
     * When the global data exists, each call re-picks showBuyTip from the list, then allows the
     * dialog only if the pick is non-null and has a non-empty image URL. Unlike the sell and
     * red-packet checks, it does not consult TipControl.
     */
    public static boolean canShowBuyFirstDialog() {
        if (AppGlobals.firstPageTip != null) {
            AppGlobals.firstPageTip.showBuyTip = TipManager.pickShowTip(AppGlobals.firstPageTip.getBuyTipAppVoList());
        }
        return AppGlobals.firstPageTip != null && AppGlobals.firstPageTip.showBuyTip != null && !TextUtils.isEmpty(AppGlobals.firstPageTip.showBuyTip.getImageUrl());
    }

    /**
     * The day gate is checked first, so a matching day blocks the dialog even when coupon data is
     * present. After that, a logged-in user also needs newBuyAppVo.isTip to be true, while a
     * logged-out user needs only a non-null newBuyAppVo; for example, a logged-out user with isTip
     * false still gets true.
     */
    public static boolean canShowPacketDialog() {
        if (!getTipControl().enableOpenRedPacketDialog()) {
            return false;
        }
        if (AppPreferences.isLogin()) {
            return AppGlobals.firstPageTip != null && AppGlobals.firstPageTip.newBuyAppVo != null && AppGlobals.firstPageTip.newBuyAppVo.isTip;
        } else {
            return AppGlobals.firstPageTip != null && AppGlobals.firstPageTip.newBuyAppVo != null;
        }
    }

    /**
     * Ignores TipControl entirely and depends only on newBuyAppVo being present, isShow being true
     * and router being non-empty.
     */
    public static boolean canShowPacketFloatDialog() {
        return AppGlobals.firstPageTip != null && AppGlobals.firstPageTip.newBuyAppVo != null && AppGlobals.firstPageTip.newBuyAppVo.isShow && !TextUtils.isEmpty(AppGlobals.firstPageTip.newBuyAppVo.router);
    }

    /**
     * Blocked for good once a positive sell time is recorded; otherwise it needs sellTipAppVo with
     * a non-empty image URL.
     */
    public static boolean canShowSellFirstDialog() {
        if (!getTipControl().enableOpenSellFirstDialog()) {
            return false;
        }
        return AppGlobals.firstPageTip != null && AppGlobals.firstPageTip.sellTipAppVo != null && !TextUtils.isEmpty(AppGlobals.firstPageTip.sellTipAppVo.getImageUrl());
    }

    /**
     * Only the cached entry is replaced with a blank control. The static tipControl keeps its old
     * values, so checks keep using them until closeTipData clears it. Cache errors are dropped
     * silently.
     */
    public static void closeTipControl() {
        try {
            CacheManager.getInstance().put("fistPageDialogShow", new TipControl());
        } catch (Exception e) {
        }
    }

    /**
     * Forces the next getTipControl or updateTipControl to read the cache again, which picks up a
     * blank control written by closeTipControl.
     */
    public static void closeTipData() {
        tipControl = null;
    }

    /**
     * Returns an empty string when there is no global tip data or no coupon; a present coupon
     * returns iconUrl as stored, which may be null.
     */
    @JSONField(serialize = false)
    public static String getBuyNewIcon() {
        if (AppGlobals.firstPageTip != null) {
            NewCoupon AppVo = AppGlobals.firstPageTip.getNewBuyAppVo();
            if (AppVo != null) {
                return AppVo.iconUrl;
            }
        }
        return "";
    }

    /**
     * Same fallback as getBuyNewIcon, but returns the coupon's router field.
     */
    public static String getBuyNewRouter() {
        if (AppGlobals.firstPageTip != null) {
            NewCoupon AppVo = AppGlobals.firstPageTip.getNewBuyAppVo();
            if (AppVo != null) {
                return AppVo.router;
            }
        }
        return "";
    }

    /**
     * Returns the static copy if set. Otherwise it reads the cache and keeps the result, or keeps
     * a new blank control when the cache holds nothing. If the read or the cast throws, it returns
     * a fresh control without storing it, so the static field stays null and the next call retries
     * the cache.
     */
    private static TipControl getTipControl() {
        try {
            if (tipControl != null) {
                return tipControl;
            }
            Object v = CacheManager.getInstance().get("fistPageDialogShow");
            tipControl = (TipControl) v;
            if (tipControl == null) {
                tipControl = new TipControl();
            }
            return tipControl;
        } catch (Exception e) {
            return new TipControl();
        }
    }

    /**
     * Each argument above zero overwrites its matching field, and zero or below leaves it
     * unchanged. For example, updateTipControl(0, t, 0, 0) records only the buy time, after which
     * enableOpenBuyFirstDialog is false. A positive newPageOldPeopleTime also adds one to
     * sellNewOpenCount, so two such calls take it from 0 to 2.
     */
    public static void updateTipControl(long newTime, long buyTime, long oldTime, long newPageOldPeopleTime) {
        if (tipControl == null) {
            // Starts from the cached control, or a blank one when none can be read. The put below
            // then replaces the cached entry with it.
            tipControl = getTipControl();
        }

        if (newTime > 0) {
            tipControl.setRedPacketDialogClickTime(newTime);
        }
        if (buyTime > 0) {
            tipControl.setBuyFirstPageDialogClickTime(buyTime);
        }
        if (oldTime > 0) {
            tipControl.setSellFirstPageDialogClickTime(oldTime);
        }
        if (newPageOldPeopleTime > 0) {
            tipControl.setSellNewPageDialogClickTime(newPageOldPeopleTime);
            tipControl.setSellNewOpenCount(tipControl.getSellNewOpenCount() + 1);
        }

        // The in-memory change stands even if this write fails, since the exception is swallowed;
        // the cached copy then lags behind until a later write succeeds.
        try {
            CacheManager.getInstance().put("fistPageDialogShow", tipControl);
        } catch (Exception e) {
        }
    }

    public Tip getBuyTipAppVo() {
        return buyTipAppVo;
    }

    public List<Tip> getBuyTipAppVoList() {
        return buyTipAppVoList;
    }

    public NewCoupon getNewBuyAppVo() {
        return newBuyAppVo;
    }

    public Tip getSellTipAppVo() {
        return sellTipAppVo;
    }

    public Tip getSellerTips() {
        return sellerTips;
    }

    public void setBuyTipAppVo(Tip buyTipAppVo) {
        this.buyTipAppVo = buyTipAppVo;
    }

    public void setBuyTipAppVoList(List<Tip> buyTipAppVoList) {
        this.buyTipAppVoList = buyTipAppVoList;
    }

    public void setNewBuyAppVo(NewCoupon newBuyAppVo) {
        this.newBuyAppVo = newBuyAppVo;
    }

    public void setSellTipAppVo(Tip sellTipAppVo) {
        this.sellTipAppVo = sellTipAppVo;
    }

    public void setSellerTips(Tip sellerTips) {
        this.sellerTips = sellerTips;
    }
}
