package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One sell (consignment) order: its state, payment and pick-up address, the checked items
 * (ScreenData: accepted or rejected, with their price) and the items the user added (UserAdd).
 * logStatus maps a status (as a decimal string) to the time it was reached.
 */
public class SellDetailBean implements Serializable {
    private long backId;
    private String sn;
    private int status;
    private long countdown;
    private String date;
    private int acceptNum;
    private int returnNum;
    private float acceptPrice;
    private float payAmount;
    private int payMethod;
    private int accMethod;
    private String accRealName;
    private String accBankName;
    private String accBankNo;
    private Map<String, Long> logStatus;
    private Address address;
    private List<ScreenData> item;
    private List<UserAdd> userItem;

    public long getBackId() {
        return backId;
    }

    public void setBackId(long backId) {
        this.backId = backId;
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

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAcceptNum() {
        return acceptNum;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public float getAcceptPrice() {
        return acceptPrice;
    }

    public void setAcceptPrice(float acceptPrice) {
        this.acceptPrice = acceptPrice;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getAccMethod() {
        return accMethod;
    }

    public void setAccMethod(int accMethod) {
        this.accMethod = accMethod;
    }

    public String getAccRealName() {
        return accRealName;
    }

    public void setAccRealName(String accRealName) {
        this.accRealName = accRealName;
    }

    public String getAccBankName() {
        return accBankName;
    }

    public void setAccBankName(String accBankName) {
        this.accBankName = accBankName;
    }

    public String getAccBankNo() {
        return accBankNo;
    }

    public void setAccBankNo(String accBankNo) {
        this.accBankNo = accBankNo;
    }

    public Map<String, Long> getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(Map<String, Long> logStatus) {
        this.logStatus = logStatus;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<ScreenData> getItem() {
        return item;
    }

    public void setItem(List<ScreenData> item) {
        this.item = item;
    }

    public List<UserAdd> getUserItem() {
        return userItem;
    }

    public void setUserItem(List<UserAdd> userItem) {
        this.userItem = userItem;
    }

    public static class ScreenData implements Serializable {
        private long filterId;
        private String brand;
        private String brandName;
        private String categoryName;
        private String image;
        private String checkImage;
        private float sellPrice;
        private float costPrice;
        private int reject;
        private String reason;
        private int isReturn;
        private boolean flag;
        private boolean handled;

        public long getFilterId() {
            return filterId;
        }

        public void setFilterId(long filterId) {
            this.filterId = filterId;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCheckImage() {
            return checkImage;
        }

        public void setCheckImage(String checkImage) {
            this.checkImage = checkImage;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public float getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(float costPrice) {
            this.costPrice = costPrice;
        }

        public int getReject() {
            return reject;
        }

        public void setReject(int reject) {
            this.reject = reject;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
        }

        public boolean isFlag() {
            return flag;
        }

        public boolean getFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean isHandled() {
            return handled;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }
    }

    public static class UserAdd implements Serializable {
        private int brandId;
        private String brand;
        private String brandName;
        private String image;
        private int number;
        private float sellPrice;
        private float costPrice;
        private int reject;
        private String reason;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public float getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(float costPrice) {
            this.costPrice = costPrice;
        }

        public int getReject() {
            return reject;
        }

        public void setReject(int reject) {
            this.reject = reject;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    public static class Address implements Serializable {
        private String consignee;
        private String mobile;
        private String allAddress;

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

        public String getAllAddress() {
            return allAddress;
        }

        public void setAllAddress(String allAddress) {
            this.allAddress = allAddress;
        }
    }
}
