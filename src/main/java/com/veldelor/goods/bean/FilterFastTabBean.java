/*
 * Pairs a single FilterTabBean held as fastImage with a list of FilterTabBean tabs, exposed only
 * through getters and setters.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class FilterFastTabBean {
    private FilterTabBean fastImage;
    private List<FilterTabBean> fastTabList;

    public FilterTabBean getFastImage() {
        return fastImage;
    }

    public List<FilterTabBean> getFastTabList() {
        return fastTabList;
    }

    public void setFastImage(FilterTabBean fastImage) {
        this.fastImage = fastImage;
    }

    public void setFastTabList(List<FilterTabBean> fastTabList) {
        this.fastTabList = fastTabList;
    }
}
