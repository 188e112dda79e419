/*
 * Callback contract that reports a scrolled view with its maximum vertical and horizontal offsets,
 * plus a re-registration signal.
 */
package com.veldelor.goods.weex;

import android.view.View;

public interface OnPageScrollListener {
     void onScrolled(View pageScroll, int maxScrollY, int maxScrollX);

     void onReRegister();
}
