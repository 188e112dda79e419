package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * A buy order's detail (order/detail): prices, times, address, flags and the products in it.
 * Money amounts are yuan; times are epoch milliseconds.
 */
public class BuyOrderDetailBean implements Serializable {
    private long id;
    private String sn;
    private int status;
    private String statusDesc;
    private String subDesc;
    private String topHint;
    private float amount;
    private float payAmount;
    private float orderAmount;
    private float express;
    private String freightDesc;
    private float discount;
    private float discountAmount;
    private float point;
    private String orderPointDesc;
    private float wallet;
    private float bargainDiff;
    private float promotionCodeAmount;
    private float depositPrice;
    private float hasPayPrice;
    private float totalWaitPayPrice;
    private float waitPayBalancePrice;
    private float waitPayDepositPrice;
    private int payModel;
    private int lastPayMethod;
    private int orderSellWay;
    private long create;
    private long time;
    private long payTime;
    private long deliverTime;
    private long receiptTime;
    private long cancelTime;
    private long countDownTime;
    private int countDownTextType;
    private long finishDownTime;
    private String consignee;
    private String mobile;
    private AddressBean.Region province;
    private AddressBean.Region city;
    private AddressBean.Region district;
    private String address;
    private String canEditSale;
    private String saleNickName;
    private String saleRoleName;
    private int isReject;
    private int orderEvaluationButton;
    private String orderEvaluationButtonRouter;
    private String applyRefundDesc;
    private boolean usedCoupon;
    private boolean usedShareMoney;
    private boolean usedWalletMoney;
    private boolean bargainPriceOrder;
    private boolean c2COrder;
    private boolean japanOrder;
    private boolean canApplyRefund;
    private boolean canCancel;
    private boolean canPay;
    private boolean canUrgeDeliver;
    private List<BuyProductBean> item;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public String getTopHint() {
        return topHint;
    }

    public void setTopHint(String topHint) {
        this.topHint = topHint;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public float getExpress() {
        return express;
    }

    public void setExpress(float express) {
        this.express = express;
    }

    public String getFreightDesc() {
        return freightDesc;
    }

    public void setFreightDesc(String freightDesc) {
        this.freightDesc = freightDesc;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public String getOrderPointDesc() {
        return orderPointDesc;
    }

    public void setOrderPointDesc(String orderPointDesc) {
        this.orderPointDesc = orderPointDesc;
    }

    public float getWallet() {
        return wallet;
    }

    public void setWallet(float wallet) {
        this.wallet = wallet;
    }

    public float getBargainDiff() {
        return bargainDiff;
    }

    public void setBargainDiff(float bargainDiff) {
        this.bargainDiff = bargainDiff;
    }

    public float getPromotionCodeAmount() {
        return promotionCodeAmount;
    }

    public void setPromotionCodeAmount(float promotionCodeAmount) {
        this.promotionCodeAmount = promotionCodeAmount;
    }

    public float getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(float depositPrice) {
        this.depositPrice = depositPrice;
    }

    public float getHasPayPrice() {
        return hasPayPrice;
    }

    public void setHasPayPrice(float hasPayPrice) {
        this.hasPayPrice = hasPayPrice;
    }

    public float getTotalWaitPayPrice() {
        return totalWaitPayPrice;
    }

    public void setTotalWaitPayPrice(float totalWaitPayPrice) {
        this.totalWaitPayPrice = totalWaitPayPrice;
    }

    public float getWaitPayBalancePrice() {
        return waitPayBalancePrice;
    }

    public void setWaitPayBalancePrice(float waitPayBalancePrice) {
        this.waitPayBalancePrice = waitPayBalancePrice;
    }

    public float getWaitPayDepositPrice() {
        return waitPayDepositPrice;
    }

    public void setWaitPayDepositPrice(float waitPayDepositPrice) {
        this.waitPayDepositPrice = waitPayDepositPrice;
    }

    public int getPayModel() {
        return payModel;
    }

    public void setPayModel(int payModel) {
        this.payModel = payModel;
    }

    public int getLastPayMethod() {
        return lastPayMethod;
    }

    public void setLastPayMethod(int lastPayMethod) {
        this.lastPayMethod = lastPayMethod;
    }

    public int getOrderSellWay() {
        return orderSellWay;
    }

    public void setOrderSellWay(int orderSellWay) {
        this.orderSellWay = orderSellWay;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    /** True when at least one product of the order can be sold again (sub-purchased). */
    public boolean canSubPurchase() {
        if (item == null) return false;
        for (BuyProductBean product : item) {
            if (product != null && product.canSubPurchase()) return true;
        }
        return false;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getCountDownTextType() {
        return countDownTextType;
    }

    public void setCountDownTextType(int countDownTextType) {
        this.countDownTextType = countDownTextType;
    }

    public long getFinishDownTime() {
        return finishDownTime;
    }

    public void setFinishDownTime(long finishDownTime) {
        this.finishDownTime = finishDownTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AddressBean.Region getProvince() {
        return province;
    }

    public void setProvince(AddressBean.Region province) {
        this.province = province;
    }

    public AddressBean.Region getCity() {
        return city;
    }

    public void setCity(AddressBean.Region city) {
        this.city = city;
    }

    public AddressBean.Region getDistrict() {
        return district;
    }

    public void setDistrict(AddressBean.Region district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCanEditSale() {
        return canEditSale;
    }

    public void setCanEditSale(String canEditSale) {
        this.canEditSale = canEditSale;
    }

    public String getSaleNickName() {
        return saleNickName;
    }

    public void setSaleNickName(String saleNickName) {
        this.saleNickName = saleNickName;
    }

    public String getSaleRoleName() {
        return saleRoleName;
    }

    public void setSaleRoleName(String saleRoleName) {
        this.saleRoleName = saleRoleName;
    }

    public int getIsReject() {
        return isReject;
    }

    public void setIsReject(int isReject) {
        this.isReject = isReject;
    }

    public int getOrderEvaluationButton() {
        return orderEvaluationButton;
    }

    public void setOrderEvaluationButton(int orderEvaluationButton) {
        this.orderEvaluationButton = orderEvaluationButton;
    }

    public String getOrderEvaluationButtonRouter() {
        return orderEvaluationButtonRouter;
    }

    public void setOrderEvaluationButtonRouter(String orderEvaluationButtonRouter) {
        this.orderEvaluationButtonRouter = orderEvaluationButtonRouter;
    }

    public String getApplyRefundDesc() {
        return applyRefundDesc;
    }

    public void setApplyRefundDesc(String applyRefundDesc) {
        this.applyRefundDesc = applyRefundDesc;
    }

    public boolean isUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(boolean usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public boolean isUsedShareMoney() {
        return usedShareMoney;
    }

    public void setUsedShareMoney(boolean usedShareMoney) {
        this.usedShareMoney = usedShareMoney;
    }

    public boolean isUsedWalletMoney() {
        return usedWalletMoney;
    }

    public void setUsedWalletMoney(boolean usedWalletMoney) {
        this.usedWalletMoney = usedWalletMoney;
    }

    public boolean isBargainPriceOrder() {
        return bargainPriceOrder;
    }

    public void setBargainPriceOrder(boolean bargainPriceOrder) {
        this.bargainPriceOrder = bargainPriceOrder;
    }

    public boolean isC2COrder() {
        return c2COrder;
    }

    public void setC2COrder(boolean c2COrder) {
        this.c2COrder = c2COrder;
    }

    public boolean isJapanOrder() {
        return japanOrder;
    }

    public void setJapanOrder(boolean japanOrder) {
        this.japanOrder = japanOrder;
    }

    public boolean isCanApplyRefund() {
        return canApplyRefund;
    }

    public void setCanApplyRefund(boolean canApplyRefund) {
        this.canApplyRefund = canApplyRefund;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public boolean canUrgeDeliver() {
        return canUrgeDeliver;
    }

    public void setCanUrgeDeliver(boolean canUrgeDeliver) {
        this.canUrgeDeliver = canUrgeDeliver;
    }

    public List<BuyProductBean> getItem() {
        return item;
    }

    public void setItem(List<BuyProductBean> item) {
        this.item = item;
    }

    /**
     * One product of the order.
     */
    public static class BuyProductBean implements Serializable {
        private long id;
        private long itemId;
        private long returnId;
        private String name;
        private String brand;
        private String thumb;
        private String img;
        private float price;
        private float marketPrice;
        private String wellPrice;
        private String real_size;
        private String returnText;
        private String rejectReason;
        private int status;
        private int returnStatus;
        private int forbidden;
        private List<String> images;
        private boolean packSell;
        private boolean bags;
        private boolean specialProduct;
        private boolean c2C;
        private boolean canReturnGoods;
        private boolean canSubPurchase;
        private int newSign;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public long getReturnId() {
            return returnId;
        }

        public void setReturnId(long returnId) {
            this.returnId = returnId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getWellPrice() {
            return wellPrice;
        }

        public void setWellPrice(String wellPrice) {
            this.wellPrice = wellPrice;
        }

        public String getReal_size() {
            return real_size;
        }

        public void setReal_size(String real_size) {
            this.real_size = real_size;
        }

        public String getReturnText() {
            return returnText;
        }

        public void setReturnText(String returnText) {
            this.returnText = returnText;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(int returnStatus) {
            this.returnStatus = returnStatus;
        }

        public int getForbidden() {
            return forbidden;
        }

        public void setForbidden(int forbidden) {
            this.forbidden = forbidden;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public boolean isPackSell() {
            return packSell;
        }

        public void setPackSell(boolean packSell) {
            this.packSell = packSell;
        }

        public boolean isBags() {
            return bags;
        }

        public void setBags(boolean bags) {
            this.bags = bags;
        }

        public boolean isSpecialProduct() {
            return specialProduct;
        }

        public void setSpecialProduct(boolean specialProduct) {
            this.specialProduct = specialProduct;
        }

        public boolean isC2C() {
            return c2C;
        }

        public void setC2C(boolean c2C) {
            this.c2C = c2C;
        }

        public boolean canReturnGoods() {
            return canReturnGoods;
        }

        public void setCanReturnGoods(boolean canReturnGoods) {
            this.canReturnGoods = canReturnGoods;
        }

        public boolean canSubPurchase() {
            return canSubPurchase;
        }

        public void setCanSubPurchase(boolean canSubPurchase) {
            this.canSubPurchase = canSubPurchase;
        }

        public int getNewSign() {
            return newSign;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        /**
         * Only exactly 1 marks the product as new.
         */
        public boolean productNew() {
            return 1 == newSign;
        }

        /**
         * The product name as styled text for the order rows.
         */
        public SpannableStringBuilder getProductRichText(Context context) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (name != null) {
                ssb.append(name);
            }
            return ssb;
        }
    }
}
