/*
 * Holds payment setup values: a payment channel code, show, selected and close flags, wechat and
 * alipay strings, and a list of PayInitItemBean entries. Only isOpenSqb derives anything, turning
 * the integer isShouQianBaOpen into a boolean; all other members are plain getters and setters
 * over the stored fields.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class PayInitDataBean implements Serializable {
    private int isShouQianBaOpen;
    private int payChannel;
    private String wechatUserName;
    private String wechatPath;
    /**
     * Each entry carries its own amount and pay status; the getter returns the stored list as is,
     * which stays null until set.
     */
    private List<PayInitItemBean> payInitItems;
    private boolean closeEnable;
    private boolean show;
    private boolean selected;
    private String alipayAppId;
    private String alipayPath;

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public String getAlipayPath() {
        return alipayPath;
    }

    public int getIsShouQianBaOpen() {
        return isShouQianBaOpen;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public List<PayInitItemBean> getPayInitItems() {
        return payInitItems;
    }

    public String getWechatPath() {
        return wechatPath;
    }

    public String getWechatUserName() {
        return wechatUserName;
    }

    public boolean isCloseEnable() {
        return closeEnable;
    }

    /**
     * Only the value 1 counts as open; 0 or any other value returns false.
     */
    public boolean isOpenSqb() {
        return isShouQianBaOpen == 1;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public void setAlipayPath(String alipayPath) {
        this.alipayPath = alipayPath;
    }

    public void setCloseEnable(boolean closeEnable) {
        this.closeEnable = closeEnable;
    }

    public void setIsShouQianBaOpen(int isShouQianBaOpen) {
        this.isShouQianBaOpen = isShouQianBaOpen;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayInitItems(List<PayInitItemBean> payInitItems) {
        this.payInitItems = payInitItems;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setWechatPath(String wechatPath) {
        this.wechatPath = wechatPath;
    }

    public void setWechatUserName(String wechatUserName) {
        this.wechatUserName = wechatUserName;
    }

}
