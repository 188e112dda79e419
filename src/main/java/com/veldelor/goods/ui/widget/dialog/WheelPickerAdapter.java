/*
 * Adapts a list of PickerImtenInfo to WheelAdapter, showing each item's name. The count comes from
 * ListUtils.size. Lookups return "" or null instead of throwing when the list is empty or the
 * index is out of range.
 */
package com.veldelor.goods.ui.widget.dialog;

import com.veldelor.goods.bean.PickerImtenInfo;
import com.veldelor.goods.util.ListUtils;

import com.veldelor.goods.ui.widget.picker.datepicker.WheelAdapter;

import java.util.List;

public class WheelPickerAdapter implements WheelAdapter {
    private List<PickerImtenInfo> items;

    public WheelPickerAdapter(List<PickerImtenInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return ListUtils.size(items);
    }

    @Override
    public String getItem(int index) {

        try {
            if (ListUtils.isEmpty(items)) return "";
            // Any exception, such as an out-of-range index, falls through to the empty string.
            return items.get(index).getName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getMaximumLength() {
        // The same length applies to every item.
        return 15;
    }

    /**
     * Returns the whole item rather than its name, or null for an empty list or a bad index.
     */
    public PickerImtenInfo getItemInfo(int index) {
        try {
            if (ListUtils.isEmpty(items)) return null;
            return items.get(index);
        } catch (Exception e) {
            return null;
        }
    }

}
