/*
 * Callback that receives the search field's current text when it is submitted.
 */
package com.veldelor.goods.ui.widget

interface OnEditInputListener {
    fun onTextSubmitted(text: String)
}
