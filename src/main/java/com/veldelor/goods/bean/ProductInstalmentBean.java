/*
 * Holds the instalment offer for a product: the number of periods, the price per period, reminder
 * text and image, a show flag and entry text. getInstalmentStr builds the display string from the
 * period price and count.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductInstalmentBean {
    private String stagNum;//总分期数
    private String stagPrice;//单期价格
    private String stagRemindDesc;//温馨提示
    private String stagRemindImage;//图片
    /**
     * A plain int with no boolean helper. Callers compare the value themselves.
     */
    private int isShow;//是否显示
    private String entranceDesc;//入口描述

    public String getEntranceDesc() {
        return entranceDesc;
    }
    @JSONField(serialize = false)
    public String getInstalmentStr() {
        String single = "¥" + stagPrice;
        String total = stagNum;
        return single + " x " + total;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getStagNum() {
        return stagNum;
    }

    public String getStagPrice() {
        return stagPrice;
    }

    public String getStagRemindDesc() {
        return stagRemindDesc;
    }

    public String getStagRemindImage() {
        return stagRemindImage;
    }

    public void setEntranceDesc(String entranceDesc) {
        this.entranceDesc = entranceDesc;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setStagNum(String stagNum) {
        this.stagNum = stagNum;
    }

    public void setStagPrice(String stagPrice) {
        this.stagPrice = stagPrice;
    }

    public void setStagRemindDesc(String stagRemindDesc) {
        this.stagRemindDesc = stagRemindDesc;
    }

    public void setStagRemindImage(String stagRemindImage) {
        this.stagRemindImage = stagRemindImage;
    }
}
