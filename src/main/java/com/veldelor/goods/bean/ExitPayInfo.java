/*
 * Carries payment details as plain fields with getters and setters and no derived logic: an
 * address, a delivery description, a pay id and type, the price to pay, a wallet balance and a
 * wallet flag.
 */
package com.veldelor.goods.bean;

public class ExitPayInfo {
    private AddressBean address;
    private String expressDesc;
    /**
     * This boolean is exposed through isWallet() and setWallet(), so by JavaBean naming the
     * property is wallet rather than isWallet.
     */
    private boolean isWallet;
    private String payId;
    private double payPrice;
    private String payType;
    private double userWallet;

    public AddressBean getAddress() {
        return address;
    }

    public String getExpressDesc() {
        return expressDesc;
    }

    public String getPayId() {
        return payId;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getPayType() {
        return payType;
    }

    public double getUserWallet() {
        return userWallet;
    }

    public boolean isWallet() {
        return isWallet;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setExpressDesc(String expressDesc) {
        this.expressDesc = expressDesc;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUserWallet(double userWallet) {
        this.userWallet = userWallet;
    }

    public void setWallet(boolean wallet) {
        isWallet = wallet;
    }
}
