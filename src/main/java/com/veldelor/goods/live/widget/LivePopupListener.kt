/*
 * Callback pair for the live popup's confirm and cancel buttons.
 */
package com.veldelor.goods.live.widget

interface LivePopupListener {

    /**
     * 确定
     */
    fun onConfirm();

    /**
     * 取消
     */
    fun onCancel();

}
