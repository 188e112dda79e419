/*
 * Holds two mutable integer measurements, both zero until set.
 */
package com.veldelor.goods.bean

data class HomeHeadInfo(var topHeaderHeight: Int = 0, var scanCenterY: Int = 0)
