package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Why a pack-sell product was returned (dsc) and the address it goes back to.
 */
public class PackSellReturnInfoBean implements Serializable {
    private String dsc;
    private Address address;

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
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
