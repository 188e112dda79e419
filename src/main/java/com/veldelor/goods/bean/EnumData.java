/*
 * Holds a list of enum entries and the timestamp of that list, read from the JSON keys "enumList"
 * and "timestamp". The no-arg constructor leaves the list null until it is set.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EnumData {

    /**
     * Read from the "enumList" key instead of the field name.
     */
    @JSONField(name = "enumList")
    private List<EnumDataBean> enumDataList;
    @JSONField(name = "timestamp")
    private long updateTime;

    public EnumData() {
    }

    public EnumData(List<EnumDataBean> enumDataList, long updateTime) {
        this.enumDataList = enumDataList;
        this.updateTime = updateTime;
    }

    public List<EnumDataBean> getEnumDataList() {
        return enumDataList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setEnumDataList(List<EnumDataBean> enumDataList) {
        this.enumDataList = enumDataList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
