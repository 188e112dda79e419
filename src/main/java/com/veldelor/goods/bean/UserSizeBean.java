package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The user's height and size groups, with the heights to choose from.
 */
public class UserSizeBean implements Serializable {

    private String height;
    private List<String> heightList;
    private List<UserSizeGroupBean> size;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * No height is stored: empty, or "0".
     */
    public boolean isHeightEmpty() {
        return TextUtils.isEmpty(height) || TextUtils.equals(height, "0");
    }

    public List<String> getHeightList() {
        return heightList;
    }

    public void setHeightList(List<String> heightList) {
        this.heightList = heightList;
    }

    public List<UserSizeGroupBean> getSize() {
        return size;
    }

    public void setSize(List<UserSizeGroupBean> size) {
        this.size = size;
    }
}
