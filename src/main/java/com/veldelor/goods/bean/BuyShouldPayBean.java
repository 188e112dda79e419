package com.veldelor.goods.bean;

/**
 * Trial calculation of what a buy order costs: goods, freight, the deductions chosen and what is
 * left to pay.
 */
public class BuyShouldPayBean {
    private float subtotal; // goods total
    private float freightMoney;
    private String freightDesc;
    private float couponMoney; // paid with points (二贝)
    private float giftMoney; // paid with a coupon
    private float discountMoney;
    private float bargainDiff;
    private float walletMoney; // paid from the wallet
    private float userWallet; // wallet balance
    private int cashCoupon; // points usable on this order
    private int userPoint; // the user's points
    private float canUseCouponMoney; // money the usable points cover
    private String disableUseCashCouponDesc;
    private int getCashCoupon; // points this order earns
    private int canUsePromotionCode; // 0: no promotion code allowed
    private float promotionCodeAmount;
    private String promotionCodeTips;
    private float payMoney; // to pay now
    private int payModel; // 3: deposit presale
    private float waitPayDepositPrice;
    private float waitPayBalancePrice;
    private String depositAgreementRoute;

    public float getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public float getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(float freightMoney) {
        this.freightMoney = freightMoney;
    }

    public String getFreightDesc() {
        return freightDesc;
    }

    public void setFreightDesc(String freightDesc) {
        this.freightDesc = freightDesc;
    }

    public float getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    public float getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(float giftMoney) {
        this.giftMoney = giftMoney;
    }

    public float getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(float discountMoney) {
        this.discountMoney = discountMoney;
    }

    public float getBargainDiff() {
        return bargainDiff;
    }

    public void setBargainDiff(float bargainDiff) {
        this.bargainDiff = bargainDiff;
    }

    public float getWalletMoney() {
        return walletMoney;
    }

    public void setWalletMoney(float walletMoney) {
        this.walletMoney = walletMoney;
    }

    public float getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(float userWallet) {
        this.userWallet = userWallet;
    }

    public int getCashCoupon() {
        return cashCoupon;
    }

    public void setCashCoupon(int cashCoupon) {
        this.cashCoupon = cashCoupon;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public float getCanUseCouponMoney() {
        return canUseCouponMoney;
    }

    public void setCanUseCouponMoney(float canUseCouponMoney) {
        this.canUseCouponMoney = canUseCouponMoney;
    }

    public String getDisableUseCashCouponDesc() {
        return disableUseCashCouponDesc;
    }

    public void setDisableUseCashCouponDesc(String disableUseCashCouponDesc) {
        this.disableUseCashCouponDesc = disableUseCashCouponDesc;
    }

    public int getGetCashCoupon() {
        return getCashCoupon;
    }

    public void setGetCashCoupon(int getCashCoupon) {
        this.getCashCoupon = getCashCoupon;
    }

    public int getCanUsePromotionCode() {
        return canUsePromotionCode;
    }

    public void setCanUsePromotionCode(int canUsePromotionCode) {
        this.canUsePromotionCode = canUsePromotionCode;
    }

    public float getPromotionCodeAmount() {
        return promotionCodeAmount;
    }

    public void setPromotionCodeAmount(float promotionCodeAmount) {
        this.promotionCodeAmount = promotionCodeAmount;
    }

    public String getPromotionCodeTips() {
        return promotionCodeTips;
    }

    public void setPromotionCodeTips(String promotionCodeTips) {
        this.promotionCodeTips = promotionCodeTips;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public int getPayModel() {
        return payModel;
    }

    public void setPayModel(int payModel) {
        this.payModel = payModel;
    }

    public float getWaitPayDepositPrice() {
        return waitPayDepositPrice;
    }

    public void setWaitPayDepositPrice(float waitPayDepositPrice) {
        this.waitPayDepositPrice = waitPayDepositPrice;
    }

    public float getWaitPayBalancePrice() {
        return waitPayBalancePrice;
    }

    public void setWaitPayBalancePrice(float waitPayBalancePrice) {
        this.waitPayBalancePrice = waitPayBalancePrice;
    }

    public String getDepositAgreementRoute() {
        return depositAgreementRoute;
    }

    public void setDepositAgreementRoute(String depositAgreementRoute) {
        this.depositAgreementRoute = depositAgreementRoute;
    }
}
