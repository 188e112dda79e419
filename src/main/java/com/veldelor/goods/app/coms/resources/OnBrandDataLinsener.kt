/*
 * Callback pair for brand data requests: the JSON string, or an error message.
 */
package com.veldelor.goods.app.coms.resources

interface OnBrandDataLinsener {
    fun onGetBrandJsonCall(json:String?)
    fun onGetBrandError(msg:String?)
}
