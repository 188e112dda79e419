/*
 * Holds the data for a return confirmation as plain fields with accessors: the return address,
 * freight and fee figures, logistics, the returned products, and a coupon-and-wallet payment
 * block. There is no logic. Every getter returns the stored field and every setter overwrites it,
 * so each value stays at its Java default (null, 0 or false) until set. Freight and payment
 * amounts are doubles while expressFee is text, and no amount is computed from another inside this
 * class.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class ReturnConfirmBean {

    /**
     * Return address, null until setAddress is called.
     */
    private AddressBean address;

    private long countdown;
    private String tips;
    private double totalFreight;
    private String retSku;
    private double freeFreight;
    private String feeTips;
    /**
     * Unlike the double-typed freight fields, this fee is a string, so any arithmetic on it needs
     * parsing first.
     */
    private String expressFee;
    private String logisticsCompanyName;//物流公司
    /**
     * Elements are PackSellQuoteBean.SimilarProduct, not the nested Products class declared
     * further down.
     */
    private List<PackSellQuoteBean.SimilarProduct> products;

    /**
     * Numeric id of the return, 0 until set.
     */
    private long retId;

    private int payType;

    /**
     * Its accessors are isShowCouponAndWallet and setShowCouponAndWallet, which JavaBeans naming
     * reads as the property showCouponAndWallet.
     */
    private boolean isShowCouponAndWallet;
    private String couponName;//优惠券名称
    private long couponId;//优惠券ID
    private boolean hasCoupon;//是否有优惠券
    private double couponFreight;//优惠券金额
    private double userWalletMoney;//用户钱包余额
    private int availableCouponCount;//可用优惠券数
    private double useWalletMoney;//使用钱包余额
    /**
     * Stored as set. It is not derived here from totalFreight, couponFreight or useWalletMoney.
     */
    private double needPay;//需要支付

    private String popupNotice;
    private int sellerGradeId;

    public long getCountdown() {
        return countdown;
    }

    public String getTips() {
        return tips;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public String getRetSku() {
        return retSku;
    }

    public double getFreeFreight() {
        return freeFreight;
    }

    public String getFeeTips() {
        return feeTips;
    }

    public List<PackSellQuoteBean.SimilarProduct> getProducts() {
        return products;
    }

    public AddressBean getAddress() {
        return address;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public void setRetSku(String retSku) {
        this.retSku = retSku;
    }

    public void setFreeFreight(double freeFreight) {
        this.freeFreight = freeFreight;
    }

    public void setFeeTips(String feeTips) {
        this.feeTips = feeTips;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setProducts(List<PackSellQuoteBean.SimilarProduct> products) {
        this.products = products;
    }

    /**
     * Holder of five string fields. They have package access, so code in this package can also
     * reach them without the accessors.
     */
    public static class Products {

        String ico;
        String sku;
        String brand;
        String category;
        String id;

        public String getIco() {
            return ico;
        }

        public String getSku() {
            return sku;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public long getRetId() {
        return retId;
    }

    public void setRetId(long retId) {
        this.retId = retId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isShowCouponAndWallet() {
        return isShowCouponAndWallet;
    }

    /**
     * Writes the field isShowCouponAndWallet, which isShowCouponAndWallet() returns.
     */
    public void setShowCouponAndWallet(boolean showCouponAndWallet) {
        isShowCouponAndWallet = showCouponAndWallet;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public double getCouponFreight() {
        return couponFreight;
    }

    public void setCouponFreight(double couponFreight) {
        this.couponFreight = couponFreight;
    }

    public double getUserWalletMoney() {
        return userWalletMoney;
    }

    public void setUserWalletMoney(double userWalletMoney) {
        this.userWalletMoney = userWalletMoney;
    }

    public int getAvailableCouponCount() {
        return availableCouponCount;
    }

    /**
     * The parameter name differs from the field, but the value is stored as availableCouponCount
     * and returned by getAvailableCouponCount.
     */
    public void setAvailableCouponCount(int userCouponCount) {
        this.availableCouponCount = userCouponCount;
    }

    public double getUseWalletMoney() {
        return useWalletMoney;
    }

    public void setUseWalletMoney(double useWalletMoney) {
        this.useWalletMoney = useWalletMoney;
    }

    public double getNeedPay() {
        return needPay;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }

    public String getPopupNotice() {
        return popupNotice;
    }

    public void setPopupNotice(String popupNotice) {
        this.popupNotice = popupNotice;
    }

    public int getSellerGradeId() {
        return sellerGradeId;
    }

    public void setSellerGradeId(int sellerGradeId) {
        this.sellerGradeId = sellerGradeId;
    }
}
