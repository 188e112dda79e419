/*
 * Carries a single Int flag, isNavShrink, which is 0 unless given.
 */
package com.veldelor.goods.bean.web

data class HomeWebTopStatus(var isNavShrink: Int = 0)
