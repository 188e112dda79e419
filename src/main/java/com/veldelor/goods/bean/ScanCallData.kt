/*
 * Pairs an optional list of HmsScan results with a Bitmap that callers must always pass, even as
 * null.
 */
package com.veldelor.goods.bean

import android.graphics.Bitmap
import com.huawei.hms.ml.scan.HmsScan

data class ScanCallData(
    var scanList : List<HmsScan>? = null ,
    var bitmap : Bitmap?
)
