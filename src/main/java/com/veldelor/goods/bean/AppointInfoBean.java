package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * An SF express pickup appointment: the products it carries, the pickup day and slot, the sender's
 * address, the mail number once SF has taken it, and (for C2C orders) the buyer's address.
 */
public class AppointInfoBean implements Serializable {
    private long appointId;
    private String mailNo;
    /** Pickup day as shown, e.g. "12月15日 周二". */
    private String date;
    /** Pickup slot sent back to the server. */
    private String appointTime;
    /** 1 while SF has not taken the order yet, so it can still be changed. */
    private int enableModify;
    private List<PackSellCreateBean.Product> items;
    private long sendAddressId;
    private String sendUser;
    private String sendPhone;
    private String sendProvince;
    private String sendCity;
    private String sendDistrict;
    private String sendDetail;
    private ReceiverAddressBean acceptAddress;

    public long getAppointId() {
        return appointId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The pickup day without its day of the week ("周二" / "星期二"). */
    public String getDateWithoutWeek() {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        return date.replaceAll("(周|星期)[一二三四五六日天]\\s*", "").trim();
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public int getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(int enableModify) {
        this.enableModify = enableModify;
    }

    public boolean isEnableModify() {
        return enableModify == 1;
    }

    public List<PackSellCreateBean.Product> getItems() {
        return items;
    }

    public void setItems(List<PackSellCreateBean.Product> items) {
        this.items = items;
    }

    public long getSendAddressId() {
        return sendAddressId;
    }

    public void setSendAddressId(long sendAddressId) {
        this.sendAddressId = sendAddressId;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendProvince() {
        return sendProvince;
    }

    public void setSendProvince(String sendProvince) {
        this.sendProvince = sendProvince;
    }

    public String getSendCity() {
        return sendCity;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public String getSendDistrict() {
        return sendDistrict;
    }

    public void setSendDistrict(String sendDistrict) {
        this.sendDistrict = sendDistrict;
    }

    public String getSendDetail() {
        return sendDetail;
    }

    public void setSendDetail(String sendDetail) {
        this.sendDetail = sendDetail;
    }

    public ReceiverAddressBean getAcceptAddress() {
        return acceptAddress;
    }

    public void setAcceptAddress(ReceiverAddressBean acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    /** The sender's address as the address views show it. */
    public AddressBean toAddressBean() {
        AddressBean addressBean = new AddressBean();
        addressBean.setId(sendAddressId);
        addressBean.setConsignee(sendUser);
        addressBean.setMobile(sendPhone);
        addressBean.setPhone(sendPhone);
        addressBean.setAddress(sendDetail);
        addressBean.setProvince(new AddressBean.Region(0, sendProvince));
        addressBean.setCity(new AddressBean.Region(0, sendCity));
        addressBean.setDistrict(new AddressBean.Region(0, sendDistrict));
        return addressBean;
    }
}
