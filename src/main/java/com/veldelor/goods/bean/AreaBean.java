package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The region tree as cached locally under "area".
 */
public class AreaBean implements Serializable {
    private List<RegionBean> regions;

    public List<RegionBean> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionBean> regions) {
        this.regions = regions;
    }
}
