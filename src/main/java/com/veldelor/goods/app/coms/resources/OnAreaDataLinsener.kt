/*
 * Callback pair for region data requests: the loaded list, or an error message.
 */
package com.veldelor.goods.app.coms.resources

import com.veldelor.goods.bean.RegionBean

interface OnAreaDataLinsener {
    fun onGetAreaCall(list:List<RegionBean?>?)
    fun onGetAreaError(msg:String?)
}
