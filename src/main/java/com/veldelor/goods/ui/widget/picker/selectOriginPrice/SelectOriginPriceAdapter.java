/*
 * Adapts a list of price ranges to a wheel picker. Each row reads "min-max", and the last row
 * reads min followed by 以上 (and above); for example, min 500 gives "500以上".
 */
package com.veldelor.goods.ui.widget.picker.selectOriginPrice;

import com.veldelor.goods.bean.OriginPriceBean;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelAdapter;
import com.veldelor.goods.util.DataUtil;

import java.util.List;

public class SelectOriginPriceAdapter implements WheelAdapter {
    private List<OriginPriceBean> data;

    public SelectOriginPriceAdapter(List<OriginPriceBean> data) {
        this.data = data;
    }

    @Override
    public int getItemsCount() {
        return DataUtil.getSize(data);
    }

    @Override
    public String getItem(int index) {
        OriginPriceBean originPrice = data.get(index);
        // The last row ignores max, so the final range is shown as open-ended.
        return index == getItemsCount() - 1 ? (originPrice.getMin() + "以上") : (originPrice.getMin() + "-" + originPrice.getMax());
    }

    @Override
    public int getMaximumLength() {
        return 10;
    }
}
