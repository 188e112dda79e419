/*
 * Holds one product row with SKU, image, category and brand names, sell price, returnBrokerage,
 * and use flags and texts. Some getters are aliases: isCanUse returns isUse, and getCantUseReason
 * returns unUseReason, so each pair reads the same field.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ReturnBrokerProductBean implements Serializable {

	private String productSku;
	private String productIco;
	private String categoryName;
	private String brandName;
	private double sellPrice;
	private int isSellerBearPromotion;
	private double returnBrokerage;
	private String unUseReason;
	private boolean isUse;
	/**
	 * isFirstCantUse and lastCanUse are only stored here; nothing in this class derives or checks
	 * them.
	 */
	private boolean isFirstCantUse;
	private boolean lastCanUse;
	private String statusDesc;
	private String router;

	private long productId;

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductSku() {
		return productSku;
	}

	public void setProductSku(String productSku) {
		this.productSku = productSku;
	}

	public String getProductIco() {
		return productIco;
	}

	public void setProductIco(String productIco) {
		this.productIco = productIco;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public double getReturnBrokerage() {
		return returnBrokerage;
	}

	public void setReturnBrokerage(double returnBrokerage) {
		this.returnBrokerage = returnBrokerage;
	}

	public boolean isUse() {
		return isUse;
	}

	public void setUse(boolean use) {
		isUse = use;
	}

	public boolean isCanUse() {
		return isUse;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getUnUseReason() {
		return unUseReason;
	}

	public void setUnUseReason(String unUseReason) {
		this.unUseReason = unUseReason;
	}

	public String getCantUseReason() {
		return unUseReason;
	}

	/**
	 * Ignores the fields and checks only its argument: it returns true for null, empty, '0' or the
	 * literal text 'null', and any other text, e.g. '0.00', gives false.
	 */
	public boolean isPriceZero(String cantUseReason) {
		return TextUtils.isEmpty(cantUseReason) || "0".equals(cantUseReason)||"null".equals(cantUseReason);
	}

	public boolean isFirstCantUse() {
		return isFirstCantUse;
	}

	public void setFirstCantUse(boolean firstCantUse) {
		isFirstCantUse = firstCantUse;
	}

	public boolean isLastCanUse() {
		return lastCanUse;
	}

	public void setLastCanUse(boolean lastCanUse) {
		this.lastCanUse = lastCanUse;
	}

	public int getIsSellerBearPromotion() {
		return isSellerBearPromotion;
	}

	public void setIsSellerBearPromotion(int isSellerBearPromotion) {
		this.isSellerBearPromotion = isSellerBearPromotion;
	}

	public String getPriceLabel() {
		// Values of 0 or below give the sale-price label, and values above 0 give the
		// promotion-price label.
		return isSellerBearPromotion <= 0 ? "售价：" : "促销价：";
	}

	public String getRouter() {
		return router;
	}

	public void setRouter(String router) {
		this.router = router;
	}
}
