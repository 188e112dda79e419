package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in user, as the user endpoints return it and as UserPrefs stores it (JSON under
 * "userInfo").
 */
public class UserBean implements Serializable {

    private long id;
    private String token;
    private String mobile;
    private String avatar;
    private String reviewingAvatar;
    private String nickName;
    private String intro;
    private int gender;
    private int userType;
    private String birthday;
    private float point;
    private int giftNum;
    private float giftMoney;
    private int transNum;
    private String wallet;
    private String authority;
    private int grade;
    private int privacy;
    private int sizePrivacy;
    private int sellOutProductPrivacy;
    private String userHeight;
    private UserExtendInfo.UserSize userSize;
    private String userSizeText;
    private String userCareer;
    private int isSubscribeOfficialAccount;
    private int openInterestCollectPage;
    private String reviewingNickName;
    private String reviewingIntro;
    private AuditTag avatarTag;
    private AuditTag nickTag;
    private AuditTag introTag;
    private int isCanUseFirstBrokerageDiscount;
    private int newBuyUser;
    private int newSellUser;
    private int dialingCode;
    private boolean setPassword;
    private String authDesc;
    private int sellUser;
    private int buyUser;
    private int sellVipUser;
    private int buyVipUser;
    private int sellVipShow;
    private int buyVipShow;
    private String sellVipUrl;
    private String buyVipUrl;
    private String sellVipDesc;
    private String buyVipDesc;
    private String allAttentionNum;
    private int collectProductNum;
    private String userCodeRedirect;
    private String storeUrl;
    private int evaluateNewTag;

    /** The authentication line shown under the name; empty when the user is not authenticated. */
    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    /** 1 when the user has sold; the "mine" tab then opens on the sell page. */
    public boolean isSellUser() {
        return sellUser == 1;
    }

    public void setSellUser(int sellUser) {
        this.sellUser = sellUser;
    }

    /** 1 when the user has bought. */
    public boolean isBuyUser() {
        return buyUser == 1;
    }

    public void setBuyUser(int buyUser) {
        this.buyUser = buyUser;
    }

    public boolean isSellVipUser() {
        return sellVipUser == 1;
    }

    public void setSellVipUser(int sellVipUser) {
        this.sellVipUser = sellVipUser;
    }

    public boolean isBuyVipUser() {
        return buyVipUser == 1;
    }

    public void setBuyVipUser(int buyVipUser) {
        this.buyVipUser = buyVipUser;
    }

    /** 1 when the seller VIP entrance is shown. */
    public boolean isSellVipShow() {
        return sellVipShow == 1;
    }

    public void setSellVipShow(int sellVipShow) {
        this.sellVipShow = sellVipShow;
    }

    /** 1 when the buyer VIP entrance is shown. */
    public boolean isBuyVipShow() {
        return buyVipShow == 1;
    }

    public void setBuyVipShow(int buyVipShow) {
        this.buyVipShow = buyVipShow;
    }

    public String getSellVipUrl() {
        return sellVipUrl;
    }

    public void setSellVipUrl(String sellVipUrl) {
        this.sellVipUrl = sellVipUrl;
    }

    public String getBuyVipUrl() {
        return buyVipUrl;
    }

    public void setBuyVipUrl(String buyVipUrl) {
        this.buyVipUrl = buyVipUrl;
    }

    /** The line shown beside the seller level on the "mine" tab. */
    public String getSellVipDesc() {
        return sellVipDesc;
    }

    public void setSellVipDesc(String sellVipDesc) {
        this.sellVipDesc = sellVipDesc;
    }

    /** The line shown beside the buyer level on the "mine" tab. */
    public String getBuyVipDesc() {
        return buyVipDesc;
    }

    public void setBuyVipDesc(String buyVipDesc) {
        this.buyVipDesc = buyVipDesc;
    }

    /** The count of users and brands the user follows, as the server writes it. */
    public String getAllAttentionNum() {
        return allAttentionNum;
    }

    public void setAllAttentionNum(String allAttentionNum) {
        this.allAttentionNum = allAttentionNum;
    }

    /**
     * The followed count plus the followed live anchors (liveAttentionNum); a missing or
     * non-numeric count counts as 0.
     */
    public int getAllAttentionNumber(int liveAttentionNum) {
        int num = 0;
        try {
            if (allAttentionNum != null) {
                num = Integer.parseInt(allAttentionNum.trim());
            }
        } catch (NumberFormatException e) {
            num = 0;
        }
        return num + liveAttentionNum;
    }

    public int getCollectProductNum() {
        return collectProductNum;
    }

    public void setCollectProductNum(int collectProductNum) {
        this.collectProductNum = collectProductNum;
    }

    /** The link the scan icon opens; empty hides the icon. */
    public String getUserCodeRedirect() {
        return userCodeRedirect;
    }

    public void setUserCodeRedirect(String userCodeRedirect) {
        this.userCodeRedirect = userCodeRedirect;
    }

    /** The user's own store page; empty hides the store entrance. */
    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /** 1 while the price-evaluation entrance carries the "new" tag. */
    public int getEvaluateNewTag() {
        return evaluateNewTag;
    }

    public void setEvaluateNewTag(int evaluateNewTag) {
        this.evaluateNewTag = evaluateNewTag;
    }

    /** The country dialing code of the mobile (86 for China); 0 when not given. */
    public int getDialingCode() {
        return dialingCode;
    }

    public void setDialingCode(int dialingCode) {
        this.dialingCode = dialingCode;
    }

    /** Whether the user has set a login password. */
    public boolean isSetPassword() {
        return setPassword;
    }

    public void setSetPassword(boolean setPassword) {
        this.setPassword = setPassword;
    }

    public int getNewBuyUser() {
        return newBuyUser;
    }

    public void setNewBuyUser(int newBuyUser) {
        this.newBuyUser = newBuyUser;
    }

    /** 1 while the user has not sold yet. */
    public boolean isNewSellUser() {
        return newSellUser == 1;
    }

    public void setNewSellUser(int newSellUser) {
        this.newSellUser = newSellUser;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReviewingAvatar() {
        return reviewingAvatar;
    }

    public void setReviewingAvatar(String reviewingAvatar) {
        this.reviewingAvatar = reviewingAvatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getGender() {
        return gender;
    }

    /** 她 / 他 for gender 0 / 1, as UserHomePageBean; other values give "Ta". */
    @JSONField(serialize = false)
    public String getGenderText() {
        if (gender == 0) {
            return "她";
        } else if (1 == gender) {
            return "他";
        }
        return "Ta";
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public float getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(float giftMoney) {
        this.giftMoney = giftMoney;
    }

    public int getTransNum() {
        return transNum;
    }

    public void setTransNum(int transNum) {
        this.transNum = transNum;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    /** The wallet balance as a number; empty or malformed text reads as 0. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public float getWalletFloat() {
        return (float) com.veldelor.goods.util.PriceParser.toDouble(wallet);
    }

    /** Money on its way into the wallet, not yet available. */
    private double freezeWallet;

    public double getFreezeWallet() {
        return freezeWallet;
    }

    public void setFreezeWallet(double freezeWallet) {
        this.freezeWallet = freezeWallet;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getSizePrivacy() {
        return sizePrivacy;
    }

    public void setSizePrivacy(int sizePrivacy) {
        this.sizePrivacy = sizePrivacy;
    }

    public int getSellOutProductPrivacy() {
        return sellOutProductPrivacy;
    }

    public void setSellOutProductPrivacy(int sellOutProductPrivacy) {
        this.sellOutProductPrivacy = sellOutProductPrivacy;
    }

    public String getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(String userHeight) {
        this.userHeight = userHeight;
    }

    public UserExtendInfo.UserSize getUserSize() {
        return userSize;
    }

    public void setUserSize(UserExtendInfo.UserSize userSize) {
        this.userSize = userSize;
    }

    public String getUserSizeText() {
        return userSizeText;
    }

    public void setUserSizeText(String userSizeText) {
        this.userSizeText = userSizeText;
    }

    public String getUserCareer() {
        return userCareer;
    }

    public void setUserCareer(String userCareer) {
        this.userCareer = userCareer;
    }

    public int getIsSubscribeOfficialAccount() {
        return isSubscribeOfficialAccount;
    }

    public void setIsSubscribeOfficialAccount(int isSubscribeOfficialAccount) {
        this.isSubscribeOfficialAccount = isSubscribeOfficialAccount;
    }

    public int getOpenInterestCollectPage() {
        return openInterestCollectPage;
    }

    public void setOpenInterestCollectPage(int openInterestCollectPage) {
        this.openInterestCollectPage = openInterestCollectPage;
    }

    public String getReviewingNickName() {
        return reviewingNickName;
    }

    public void setReviewingNickName(String reviewingNickName) {
        this.reviewingNickName = reviewingNickName;
    }

    public String getReviewingIntro() {
        return reviewingIntro;
    }

    public void setReviewingIntro(String reviewingIntro) {
        this.reviewingIntro = reviewingIntro;
    }

    public AuditTag getAvatarTag() {
        return avatarTag;
    }

    public void setAvatarTag(AuditTag avatarTag) {
        this.avatarTag = avatarTag;
    }

    public AuditTag getNickTag() {
        return nickTag;
    }

    public void setNickTag(AuditTag nickTag) {
        this.nickTag = nickTag;
    }

    public AuditTag getIntroTag() {
        return introTag;
    }

    public void setIntroTag(AuditTag introTag) {
        this.introTag = introTag;
    }

    public int getIsCanUseFirstBrokerageDiscount() {
        return isCanUseFirstBrokerageDiscount;
    }

    public void setIsCanUseFirstBrokerageDiscount(int isCanUseFirstBrokerageDiscount) {
        this.isCanUseFirstBrokerageDiscount = isCanUseFirstBrokerageDiscount;
    }

    /**
     * Review state of one profile field: type 0 approved, 1 under review, 2 rejected (reason says why).
     */
    public static class AuditTag implements Serializable {
        private int type;
        private String reason;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
