/*
 * Holds the app's remote configuration as a Serializable bean shaped for fastjson, with field
 * defaults so that absent values still give usable results; getDefaultConfig returns an instance
 * holding only those defaults. Nested beans carry the buyback and reject addresses, the pickup
 * freight line and the wallet withdrawal limits. Lookup helpers turn the consignment maps, keyed
 * by type id text, into a ratio string or a lowest fee, falling back to "" or 0. Getters marked
 * serialize=false derive values, such as image URLs from ImageUrlBuilder or a joined phone string,
 * and stay out of fastjson output.
 */
package com.veldelor.goods.app;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.bean.ZipResourcesItemInfo;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StringMaskUtil;
import com.veldelor.goods.util.image.ImageUrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseConfig implements Serializable {

    private boolean isLiveVisible;
    private String shareCoreIncludeText;
    /**
     * Base search host; getSearchUrlNew appends a path segment to it.
     */
    private String searchUrl = "https://search.shop.example";
    /**
     * Image host and size style suffixes; the getImageUrl helpers below read none of these four.
     */
    private String url = "https://img.shop.example/";
    private String style = "@!thumb";
    private String middleStyle = "@!middle";
    private String maxStyle = "@!detail-thumb";
    /**
     * Null until set, and getWaitDeliver returns it as is.
     */
    private HashMap<String, String> waitDeliver;
    /**
     * Consignment fee per clothing type id (as a string key): the ratio text (e.g. "15") and the
     * lowest fee in yuan. Null until the config sets them.
     */
    private HashMap<String, String> consignRatio;
    private HashMap<String, Integer> consignLowestPrice;
    /**
     * Starts as an empty pair of AddressBeans, so getZhierAddress().getBuyback() is non-null
     * unless setZhierAddress stores null or a bean with null parts.
     */
    private ZhierAddress zhierAddress = new ZhierAddress();
    /** SF pickup freight line shown on the appointment screens; null when the config has none. */
    private AppointFreight appointFreight;
    /** Background image of the sale-limit (specials) page; null when the config has none. */
    private String specialsImg;
    private boolean closeThirdLogin = false;
    private boolean isProductDetailDisableLogin = false;
    private String appLcpNumber = "";
    private String appLcpUrl = "";
    /**
     * Stored as an int, 0 by default.
     */
    private int androidNewScanCodeSwitch = 0;
    /** Whether the search bar shows the scan entry. */
    private boolean openScanCode;
    /** How many topic tags one product may join. */
    private int tagLimitNum;
    /** Return fee of a rejected and of an accepted sell item, and the cap on their sum. */
    private float rejectReturnPrice;
    private float acceptReturnPrice;
    private float maxReturnPrice;
    private float pointRate;
    /** Amount and text of the consignment bubble on the main page. */
    private String consignBubbleMoney;
    private String consignBubbleDesc;
    /**
     * From here the switch-like fields are strings rather than booleans, defaulting to "" or "0".
     */
    private String isAhiWebView = "";
    private String isStartCheckCache = "";
    private String isReloadWebView = "";
    private String isManualRecyclingWebView = "";
    private String isDelayedSend = "";
    private String sensorSwitch = "0";
    private String searchResult = "";
    private String isAtmosphereOpened = "0";
    private String homeTabClose = "0";
    private String fontSystem = "0";
    /**
     * Both zip resource entries stay null until set.
     */
    private ZipResourcesItemInfo zipBrandResource;
    private ZipResourcesItemInfo zipAreaResource;
    private String storeBubbleRemindText = "";
    private String storeBubbleRemindTextEn = "";
    private String freeShipping;//包邮说明，商品详情保障栏显示
    private String isPageVisibleNotify = "";
    /**
     * Zero when the config gives no value.
     */
    private int photoSearchDetectWindowSeconds = 0;
    private String appIconRoute = "";
    private String isFilterImgLoad = "";
    private String isCleanProhibited = "";
    /** When the v3 brokerage rules start; empty while no upgrade notice is due. */
    private String brokerageUpgradeV3Time = "";

    public boolean isLiveVisible() {
        return isLiveVisible;
    }

    public void setLiveVisible(boolean liveVisible) {
        isLiveVisible = liveVisible;
    }

    public String getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getShareCoreIncludeText() {
        return shareCoreIncludeText;
    }

    public void setShareCoreIncludeText(String shareCoreIncludeText) {
        this.shareCoreIncludeText = shareCoreIncludeText;
    }

    public int getPhotoSearchDetectWindowSeconds() {
        return photoSearchDetectWindowSeconds;
    }

    public void setPhotoSearchDetectWindowSeconds(int photoSearchDetectWindowSeconds) {
        this.photoSearchDetectWindowSeconds = photoSearchDetectWindowSeconds;
    }

    public String getBrokerageUpgradeV3Time() {
        return brokerageUpgradeV3Time;
    }

    public void setBrokerageUpgradeV3Time(String brokerageUpgradeV3Time) {
        this.brokerageUpgradeV3Time = brokerageUpgradeV3Time;
    }

    public String getIsCleanProhibited() {
        return isCleanProhibited;
    }

    public void setIsCleanProhibited(String isCleanProhibited) {
        this.isCleanProhibited = isCleanProhibited;
    }

    public String getIsFilterImgLoad() {
        return isFilterImgLoad;
    }

    public void setIsFilterImgLoad(String isFilterImgLoad) {
        this.isFilterImgLoad = isFilterImgLoad;
    }

    public String getIsPageVisibleNotify() {
        return isPageVisibleNotify;
    }

    public void setIsPageVisibleNotify(String isPageVisibleNotify) {
        this.isPageVisibleNotify = isPageVisibleNotify;
    }

    public String getStoreBubbleRemindText() {
        return storeBubbleRemindText;
    }

    public void setStoreBubbleRemindText(String storeBubbleRemindText) {
        this.storeBubbleRemindText = storeBubbleRemindText;
    }

    public String getStoreBubbleRemindTextEn() {
        return storeBubbleRemindTextEn;
    }

    public void setStoreBubbleRemindTextEn(String storeBubbleRemindTextEn) {
        this.storeBubbleRemindTextEn = storeBubbleRemindTextEn;
    }

    public ZipResourcesItemInfo getZipBrandResource() {
        return zipBrandResource;
    }

    public void setZipBrandResource(ZipResourcesItemInfo zipBrandResource) {
        this.zipBrandResource = zipBrandResource;
    }

    public ZipResourcesItemInfo getZipAreaResource() {
        return zipAreaResource;
    }

    public void setZipAreaResource(ZipResourcesItemInfo zipAreaResource) {
        this.zipAreaResource = zipAreaResource;
    }

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchUrlNew() {
        return searchUrl + "/V4.7.0";
    }

    public String getFontSystem() {
        return fontSystem;
    }

    public void setFontSystem(String fontSystem) {
        this.fontSystem = fontSystem;
    }

    public String getHomeTabClose() {
        return homeTabClose;
    }

    public void setHomeTabClose(String homeTabClose) {
        this.homeTabClose = homeTabClose;
    }

    public String getIsAtmosphereOpened() {
        return isAtmosphereOpened;
    }

    public void setIsAtmosphereOpened(String isAtmosphereOpened) {
        this.isAtmosphereOpened = isAtmosphereOpened;
    }

    public String getSensorSwitch() {
        return sensorSwitch;
    }

    public void setSensorSwitch(String sensorSwitch) {
        this.sensorSwitch = sensorSwitch;
    }

    public String getIsDelayedSend() {
        return isDelayedSend;
    }

    public void setIsDelayedSend(String isDelayedSend) {
        this.isDelayedSend = isDelayedSend;
    }

    public String getIsManualRecyclingWebView() {
        return isManualRecyclingWebView;
    }

    public void setIsManualRecyclingWebView(String isManualRecyclingWebView) {
        this.isManualRecyclingWebView = isManualRecyclingWebView;
    }

    public String getIsReloadWebView() {
        return isReloadWebView;
    }

    public void setIsReloadWebView(String isReloadWebView) {
        this.isReloadWebView = isReloadWebView;
    }

    public String getIsStartCheckCache() {
        return isStartCheckCache;
    }

    public void setIsStartCheckCache(String isStartCheckCache) {
        this.isStartCheckCache = isStartCheckCache;
    }

    public String getIsAhiWebView() {
        return isAhiWebView;
    }

    public void setIsAhiWebView(String isAhiWebView) {
        this.isAhiWebView = isAhiWebView;
    }

    public int getTagLimitNum() {
        return tagLimitNum;
    }

    public void setTagLimitNum(int tagLimitNum) {
        this.tagLimitNum = tagLimitNum;
    }

    public float getRejectReturnPrice() {
        return rejectReturnPrice;
    }

    public void setRejectReturnPrice(float rejectReturnPrice) {
        this.rejectReturnPrice = rejectReturnPrice;
    }

    public float getAcceptReturnPrice() {
        return acceptReturnPrice;
    }

    public void setAcceptReturnPrice(float acceptReturnPrice) {
        this.acceptReturnPrice = acceptReturnPrice;
    }

    public float getMaxReturnPrice() {
        return maxReturnPrice;
    }

    public void setMaxReturnPrice(float maxReturnPrice) {
        this.maxReturnPrice = maxReturnPrice;
    }

    public float getPointRate() {
        return pointRate;
    }

    public void setPointRate(float pointRate) {
        this.pointRate = pointRate;
    }

    public String getConsignBubbleMoney() {
        return consignBubbleMoney;
    }

    public void setConsignBubbleMoney(String consignBubbleMoney) {
        this.consignBubbleMoney = consignBubbleMoney;
    }

    public String getConsignBubbleDesc() {
        return consignBubbleDesc;
    }

    public void setConsignBubbleDesc(String consignBubbleDesc) {
        this.consignBubbleDesc = consignBubbleDesc;
    }

    public int getAndroidNewScanCodeSwitch() {
        return androidNewScanCodeSwitch;
    }

    public void setAndroidNewScanCodeSwitch(int androidNewScanCodeSwitch) {
        this.androidNewScanCodeSwitch = androidNewScanCodeSwitch;
    }

    public boolean isOpenScanCode() {
        return openScanCode;
    }

    public void setOpenScanCode(boolean openScanCode) {
        this.openScanCode = openScanCode;
    }

    public String getAppIconRoute() {
        return appIconRoute;
    }

    public void setAppIconRoute(String appIconRoute) {
        this.appIconRoute = appIconRoute;
    }

    public String getAppLcpNumber() {
        return appLcpNumber;
    }

    public void setAppLcpNumber(String appLcpNumber) {
        this.appLcpNumber = appLcpNumber;
    }

    public String getAppLcpUrl() {
        return appLcpUrl;
    }

    public void setAppLcpUrl(String appLcpUrl) {
        this.appLcpUrl = appLcpUrl;
    }

    public boolean isProductDetailDisableLogin() {
        return isProductDetailDisableLogin;
    }

    public void setProductDetailDisableLogin(boolean productDetailDisableLogin) {
        isProductDetailDisableLogin = productDetailDisableLogin;
    }

    public boolean isCloseThirdLogin() {
        return closeThirdLogin;
    }

    public void setCloseThirdLogin(boolean closeThirdLogin) {
        this.closeThirdLogin = closeThirdLogin;
    }

    public ZhierAddress getZhierAddress() {
        return zhierAddress;
    }

    public AppointFreight getAppointFreight() {
        return appointFreight;
    }

    public void setAppointFreight(AppointFreight appointFreight) {
        this.appointFreight = appointFreight;
    }

    public String getSpecialsImg() {
        return specialsImg;
    }

    public void setSpecialsImg(String specialsImg) {
        this.specialsImg = specialsImg;
    }

    public void setZhierAddress(ZhierAddress zhierAddress) {
        this.zhierAddress = zhierAddress;
    }

    public HashMap<String, String> getWaitDeliver() {
        return waitDeliver;
    }

    public void setConsignRatio(HashMap<String, String> consignRatio) {
        this.consignRatio = consignRatio;
    }

    public void setConsignLowestPrice(HashMap<String, Integer> consignLowestPrice) {
        this.consignLowestPrice = consignLowestPrice;
    }

    /** The consignment fee ratio of a clothing type; "" when the config has none. */
    public String getConsignRatio(int typeId) {
        // Keys are the decimal text of typeId, so typeId 3 looks up "3"; a null map and a missing
        // key both end in "".
        String ratio = consignRatio == null ? null : consignRatio.get(String.valueOf(typeId));
        return ratio == null ? "" : ratio;
    }

    /** The lowest consignment fee of a clothing type; 0 when the config has none. */
    public int getConsignLowestPriceByType(int typeId) {
        // Unboxes only after the null check, so a missing key returns 0 instead of throwing.
        Integer price = consignLowestPrice == null ? null : consignLowestPrice.get(String.valueOf(typeId));
        return price == null ? 0 : price;
    }

    public void setWaitDeliver(HashMap<String, String> waitDeliver) {
        this.waitDeliver = waitDeliver;
    }

    public String getMaxStyle() {
        return maxStyle;
    }

    public void setMaxStyle(String maxStyle) {
        this.maxStyle = maxStyle;
    }

    public String getMiddleStyle() {
        return middleStyle;
    }

    public void setMiddleStyle(String middleStyle) {
        this.middleStyle = middleStyle;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * A fresh instance on each call holding only field defaults, e.g. WithdrawConfig min 2, max
     * 25, ratio 0.15 and empty addresses.
     */
    public static BaseConfig getDefaultConfig() {
        return new BaseConfig();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * serialize=false keeps these helpers out of fastjson output. The URL comes from
     * ImageUrlBuilder, and this method reads none of this object's url or style fields.
     */
    @JSONField(serialize = false)
    public String getImageUrlMin(String imageUrl) {
        return ImageUrlBuilder.INSTANCE.toThumbUrl(imageUrl);
    }

    /**
     * Middle, Max and full variants use the middle, detail-thumb and full conversions of
     * ImageUrlBuilder, again without this object's fields.
     */
    @JSONField(serialize = false)
    public String getImageUrlMiddle(String imageUrl) {
        return ImageUrlBuilder.INSTANCE.toMiddleUrl(imageUrl);
    }

    @JSONField(serialize = false)
    public String getImageUrlMax(String imageUrl) {
        return ImageUrlBuilder.INSTANCE.toDetailThumbUrl(imageUrl);
    }

    @JSONField(serialize = false)
    public String getImageUrl(String imageUrl) {
        return ImageUrlBuilder.INSTANCE.toFullUrl(imageUrl);
    }

    /** SF pick-up switch of the sell screens, and the days to delivery of C2C, Japan and other orders. */
    private int shunfeng;
    private int c2CWaitNum;
    private int japanWaitNum;
    private int defaultWaitNum;
    /** Withdrawal limits of the wallet. */
    private WithdrawConfig withdraw = new WithdrawConfig();

    public int getShunfeng() {
        return shunfeng;
    }

    public void setShunfeng(int shunfeng) {
        this.shunfeng = shunfeng;
    }

    public int getC2CWaitNum() {
        return c2CWaitNum;
    }

    public void setC2CWaitNum(int c2CWaitNum) {
        this.c2CWaitNum = c2CWaitNum;
    }

    public int getJapanWaitNum() {
        return japanWaitNum;
    }

    public void setJapanWaitNum(int japanWaitNum) {
        this.japanWaitNum = japanWaitNum;
    }

    public int getDefaultWaitNum() {
        return defaultWaitNum;
    }

    public void setDefaultWaitNum(int defaultWaitNum) {
        this.defaultWaitNum = defaultWaitNum;
    }

    public WithdrawConfig getWithdraw() {
        return withdraw;
    }

    /**
     * Bargain and consignment-cycle values are held as strings and stay null until set, so any
     * numeric use needs parsing by the reader.
     */
    private String bargainLockHour;
    private String bargainExpire;
    private String bargainDeduct;
    private String consignCycDate;

    public String getBargainLockHour() {
        return bargainLockHour;
    }

    public void setBargainLockHour(String bargainLockHour) {
        this.bargainLockHour = bargainLockHour;
    }

    public String getBargainExpire() {
        return bargainExpire;
    }

    public void setBargainExpire(String bargainExpire) {
        this.bargainExpire = bargainExpire;
    }

    public String getBargainDeduct() {
        return bargainDeduct;
    }

    public void setBargainDeduct(String bargainDeduct) {
        this.bargainDeduct = bargainDeduct;
    }

    public String getConsignCycDate() {
        return consignCycDate;
    }

    public void setConsignCycDate(String consignCycDate) {
        this.consignCycDate = consignCycDate;
    }

    public void setWithdraw(WithdrawConfig withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * The ADDR_ constants name the two address kinds; both beans start empty rather than null.
     */
    public static class ZhierAddress implements Serializable {
        public static final String ADDR_BUYBACK = "buyBack";
        public static final String ADDR_REJECT = "reject";
        private AddressBean buyback = new AddressBean();
        private AddressBean reject = new AddressBean();

        public AddressBean getBuyback() {
            return buyback;
        }

        public void setBuyback(AddressBean buyback) {
            this.buyback = buyback;
        }

        public AddressBean getReject() {
            return reject;
        }

        public void setReject(AddressBean reject) {
            this.reject = reject;
        }
    }

    /**
     * Strings default to "" and tel to null, so getTelStr returns "" until phones are set.
     */
    public static class AddressBean implements Serializable {
        private List<String> tel;
        private String name = "";
        private String detail = "";
        private String city = "";
        private String address = "";
        private String telStr;

        private void initTel() {
            tel = new ArrayList<>();
            tel.add("13800000000");
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getTel() {
            return tel;
        }

        public void setTel(List<String> tel) {
            this.tel = tel;
        }

        /**
         * Joins tel with full-width semicolons and caches the text; for ["a","b"] it builds
         * "a；b；", drops the trailing separator and returns "a；b".
         */
        @JSONField(serialize = false)
        public String getTelStr() {
            // Once telStr is non-empty it is returned as is, even after setTel changes the list.
            if (!TextUtils.isEmpty(telStr)) return telStr;
            // A null or empty list returns "" without caching, so a later setTel is still picked
            // up.
            if (ListUtils.isEmpty(tel)) return "";
            StringBuilder str = new StringBuilder();
            for (String t : tel) {
                str.append(t);
                str.append("；");
            }
            // Reached only with at least one element, so there is always a separator to delete.
            str.deleteCharAt(str.length() - 1);
            telStr = str.toString();
            return telStr;
        }

        @JSONField(serialize = false)
        public String getNameMobileStr() {
            return name + " " + StringMaskUtil.checkNotEmptySafely(getTelStr());
        }
    }

    public static class AppointFreight implements Serializable {
        private String freight;
        private int activity;

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        /**
         * Only the value 1 counts as active; the default 0 or any other number gives false.
         * Excluded from fastjson output so it is not written next to activity.
         */
        @JSONField(serialize = false)
        public boolean isActivity() {
            return activity == 1;
        }
    }

    /**
     * Defaults are min 2, max 25 and ratio 0.15; setWithdraw(null) on the outer config makes
     * getWithdraw return null instead.
     */
    public static class WithdrawConfig implements Serializable {
        private float min = 2;
        private float max = 25;
        private float ratio = 0.15f;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }
}
