package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a live scene's products, with the total count of the scene's products.
 */
public class LiveProductsBean implements Serializable {

    private int total;
    private List<LiveRoomDetailBean.Product> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LiveRoomDetailBean.Product> getList() {
        return list;
    }

    public void setList(List<LiveRoomDetailBean.Product> list) {
        this.list = list;
    }
}
