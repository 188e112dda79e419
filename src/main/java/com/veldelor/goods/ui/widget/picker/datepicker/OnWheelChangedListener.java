/*
 * Reports a WheelView selection moving from oldValue to newValue.
 */
package com.veldelor.goods.ui.widget.picker.datepicker;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
