/*
 * Reports when a WheelView starts and stops scrolling.
 */
package com.veldelor.goods.ui.widget.picker.datepicker;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
