/*
 * Carries the details of one seckill product (string prices, stock, category names, two payment
 * breakdowns and a status code) and feeds its countdown into the inherited CountdownTime state.
 * setCountDownTime is the only setter with a side effect: it stores the raw value and also passes
 * a scaled copy to setTime, so the field and the inherited time stay in step only when set through
 * it. Status helpers map seckillStatus 0, 1 and 2 to their states. The rolling and rotation
 * getters replace non-positive values with the class defaults.
 */
package com.veldelor.goods.bean;

import countdown.CountdownTime;

import java.io.Serializable;

public class SeckillDetailBean extends CountdownTime {

    /**
     * Starting value of rollingDuration, and the value getRollingDuration falls back to when the
     * field is zero or negative.
     */
    public static final int DEFAULT_LOADING_TIME = 5;
    /**
     * Starting value of rotationInterval, and the fallback getRotationInterval uses under the same
     * rule.
     */
    public static final int DEFAULT_POLL_INTERVAL = 1;

    private double userWalletAmount;
    private String procDegree;
    private long productId;
    private long countDownTime;
    private String productName;
    private String productSku;
    private String brandName;
    private String categoryName;
    private String secondCategoryName;
    private int newSign;
    private PayDetailBean subtotalWithWallet;
    private PayDetailBean subtotalWithoutWallet;
    private String productImage;
    /**
     * Read by the three status helpers. Its default of 0 means a freshly built bean reports not
     * started.
     */
    private int seckillStatus;

    private long userId;

    private String returnText;
    private String sellPrice;
    private String marketPrice;
    private String price;
    private String real_size;
    private int stock;



    /**
     * Starts at the default, but a setter or deserializer can still store 0 or a negative value;
     * the getters mask those values, the setters do not.
     */
    private int rollingDuration = DEFAULT_LOADING_TIME;
    private int rotationInterval = DEFAULT_POLL_INTERVAL;

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * Parses the string price. A null, empty or non-numeric marketPrice throws inside parseFloat
     * and is caught here, so an unparsable price and a price of 0 give the same result.
     */
    public float getMarketPriceFloat(){
        try {
            return Float.parseFloat(marketPrice);
        } catch (Exception e) {
            return 0f;
        }
    }

    public int getNewSign() {
        return newSign;
    }

    public String getPrice() {
        return price;
    }

    public String getProcDegree() {
        return procDegree;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getReal_size() {
        return real_size;
    }

    public String getReturnText() {
        return returnText;
    }

    public int getRollingDuration() {
        // Example: a stored 0 or -3 returns 5, while a stored 8 returns 8.
        return rollingDuration <= 0 ? DEFAULT_LOADING_TIME : rollingDuration;
    }

    public int getRotationInterval() {
        // Same rule as getRollingDuration: a stored 0 returns 1, while a stored 3 returns 3.
        return rotationInterval <= 0 ? DEFAULT_POLL_INTERVAL : rotationInterval;
    }

    public int getSeckillStatus() {
        return seckillStatus;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public int getStock() {
        return stock;
    }

    public PayDetailBean getSubtotalWithWallet() {
        return subtotalWithWallet;
    }

    public PayDetailBean getSubtotalWithoutWallet() {
        return subtotalWithoutWallet;
    }

    public long getUserId() {
        return userId;
    }

    public double getUserWalletAmount() {
        return userWalletAmount;
    }

    /**
     * True only when newSign is exactly 1.
     */
    public boolean productNew(){
        return newSign == 1;
    }

    /** 秒杀中 */
    public boolean seckillIsIng() {
        return seckillStatus == 1;
    }

    /** 秒杀结束 */
    public boolean seckillIsOver() {
        return seckillStatus == 2;
    }

    /** 未开始 */
    public boolean seckillNoStart() {
        // A status value outside 0, 1 and 2 makes all three status helpers return false.
        return seckillStatus == 0;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
        // Integer division drops the remainder. For example, 65500 becomes 65 and 999 becomes 0,
        // so any value under 1000 hands setTime a zero.
        setTime(countDownTime / 1000L);
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProcDegree(String procDegree) {
        this.procDegree = procDegree;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public void setReal_size(String real_size) {
        this.real_size = real_size;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public void setRollingDuration(int rollingDuration) {
        this.rollingDuration = rollingDuration;
    }

    public void setRotationInterval(int rotationInterval) {
        this.rotationInterval = rotationInterval;
    }

    public void setSeckillStatus(int seckillStatus) {
        this.seckillStatus = seckillStatus;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubtotalWithWallet(PayDetailBean subtotalWithWallet) {
        this.subtotalWithWallet = subtotalWithWallet;
    }

    public void setSubtotalWithoutWallet(PayDetailBean subtotalWithoutWallet) {
        this.subtotalWithoutWallet = subtotalWithoutWallet;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserWalletAmount(double userWalletAmount) {
        this.userWalletAmount = userWalletAmount;
    }


    /**
     * Payment breakdown used twice in the outer bean, through subtotalWithWallet and
     * subtotalWithoutWallet. It holds four double amounts, and no code here links their values.
     */
    public static class PayDetailBean implements Serializable{

        private double wallet_amount;
        /** 小计 */
        private double subtotal;
        private double pay_amount;
        /** 运费 */
        private double freight_amount;

        public double getFreight_amount() {
            return freight_amount;
        }

        public double getPay_amount() {
            return pay_amount;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public double getWallet_amount() {
            return wallet_amount;
        }

        public void setFreight_amount(double freight_amount) {
            this.freight_amount = freight_amount;
        }

        public void setPay_amount(double pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public void setWallet_amount(double wallet_amount) {
            this.wallet_amount = wallet_amount;
        }

    }
}
