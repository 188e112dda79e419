/*
 * Gives a WheelView its item count, item text and maximum item length.
 */
package com.veldelor.goods.ui.widget.picker.datepicker;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
