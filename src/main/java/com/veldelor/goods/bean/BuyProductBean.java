package com.veldelor.goods.bean;

import java.util.List;

import countdown.CountdownTime;

/**
 * One order of the buy order lists, with its products (item). The payment countdown (seconds
 * left, countdown) also feeds the CountdownTime the row's countdown view reads.
 */
public class BuyProductBean extends CountdownTime {
    private long id;
    private String sn;
    private int status;
    private String statusDesc;
    private int statusColor;
    private int itemSize;
    private float amount;
    private float realPay;
    private float refundMoney;
    private int payModel;
    private int lastPayMethod;
    private int mainType;
    private int orderEvaluationButton;
    private String orderEvaluationButtonRouter;
    private float totalWaitPayPrice;
    private float waitPayBalancePrice;
    private float waitPayDepositPrice;
    private boolean c2COrder;
    private boolean c2CRejectOrder;
    private boolean canApplyRefund;
    private boolean canCancel;
    private boolean canPay;
    private boolean canUrgeDeliver;
    private boolean canSubPurchase;
    private boolean nowShowWay;
    private boolean hasReturn;
    private List<ProductItemBean> item;
    private long countdown;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
        setTime(countdown);
    }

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

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getRealPay() {
        return realPay;
    }

    public void setRealPay(float realPay) {
        this.realPay = realPay;
    }

    public float getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(float refundMoney) {
        this.refundMoney = refundMoney;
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

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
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

    public boolean isC2COrder() {
        return c2COrder;
    }

    public void setC2COrder(boolean c2COrder) {
        this.c2COrder = c2COrder;
    }

    public boolean isC2CRejectOrder() {
        return c2CRejectOrder;
    }

    public void setC2CRejectOrder(boolean c2CRejectOrder) {
        this.c2CRejectOrder = c2CRejectOrder;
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

    public boolean canSubPurchase() {
        return canSubPurchase;
    }

    public void setCanSubPurchase(boolean canSubPurchase) {
        this.canSubPurchase = canSubPurchase;
    }

    public boolean isNowShowWay() {
        return nowShowWay;
    }

    public void setNowShowWay(boolean nowShowWay) {
        this.nowShowWay = nowShowWay;
    }

    public boolean isHasReturn() {
        return hasReturn;
    }

    public void setHasReturn(boolean hasReturn) {
        this.hasReturn = hasReturn;
    }

    public List<ProductItemBean> getItem() {
        return item;
    }

    public void setItem(List<ProductItemBean> item) {
        this.item = item;
    }

    /** One product of the order. */
    public static class ProductItemBean {
        private String thumb;
        private String brand;
        private String name;
        private float price;
        private float marketPrice;
        private String real_size;
        private boolean productNew;
        private long returnId;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getReal_size() {
            return real_size;
        }

        public void setReal_size(String real_size) {
            this.real_size = real_size;
        }

        public boolean productNew() {
            return productNew;
        }

        public void setProductNew(boolean productNew) {
            this.productNew = productNew;
        }

        public long getReturnId() {
            return returnId;
        }

        public void setReturnId(long returnId) {
            this.returnId = returnId;
        }
    }
}
