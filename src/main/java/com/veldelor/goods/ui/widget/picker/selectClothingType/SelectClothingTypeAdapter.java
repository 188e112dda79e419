/*
 * Feeds a wheel picker from a list of clothing types. The count comes from DataUtil.getSize, each
 * row shows the type's name, and the dialog reads the chosen bean back by wheel index.
 */
package com.veldelor.goods.ui.widget.picker.selectClothingType;

import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelAdapter;
import com.veldelor.goods.util.DataUtil;

import java.util.List;

public class SelectClothingTypeAdapter implements WheelAdapter {
    private List<ClothingTypeBean> types = null;

    public SelectClothingTypeAdapter(List<ClothingTypeBean> regions) {
        this.types = regions;
    }

    @Override
    public int getItemsCount() {
        return DataUtil.getSize(this.types);
    }

    @Override
    public String getItem(int index) {
        return types.get(index).getName();
    }

    @Override
    public int getMaximumLength() {
        return 15;
    }

    /**
     * The index must lie within the list; callers pass the wheel's current item.
     */
    public ClothingTypeBean getSelectedClothingType(int currentIndex) {
        return  types.get(currentIndex);
    }
}
