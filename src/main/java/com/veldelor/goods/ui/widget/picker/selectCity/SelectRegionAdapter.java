/*
 * Wheel adapter over a list of RegionBean that shows each region's name. The dialog keeps one
 * adapter per wheel level and calls getSelectedRegion to map the wheel's current index back to its
 * bean, so indices must lie within the list.
 */
package com.veldelor.goods.ui.widget.picker.selectCity;

import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelAdapter;
import com.veldelor.goods.util.DataUtil;

import java.util.List;

public class SelectRegionAdapter implements WheelAdapter {

    private List<RegionBean> regions = null;

    public SelectRegionAdapter(List<RegionBean> regions){
        this.regions = regions;
    }

    @Override
    public int getItemsCount() {
        return DataUtil.getSize(regions);
    }

    @Override
    public String getItem(int index) {
        return regions.get(index).getName();
    }

    @Override
    public int getMaximumLength() {
        return 15;
    }

    public RegionBean getSelectedRegion(int index){
        return regions.get(index);
    }
}
