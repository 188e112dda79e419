/*
 * Gives implementers one no-argument hook, onUpdated, for being told of a change.
 */
package com.veldelor.goods.ui.fragment.home

/**
 * 回调接口
 */
interface HomeStateCallback {
    fun onUpdated();
}
