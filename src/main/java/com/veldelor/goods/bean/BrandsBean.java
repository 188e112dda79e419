package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The brand list as the server sends it for the brand table: the brands and the time of that
 * snapshot (kept as "brandUpdateTime" and sent back with the next request).
 */
public class BrandsBean implements Serializable {
    private List<BrandBean> list;
    private long timestamp;

    public List<BrandBean> getList() {
        return list;
    }

    public void setList(List<BrandBean> list) {
        this.list = list;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
