/*
 * Holds a seriesId, image and name as three required, mutable strings.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class SeriesInfo(
    var seriesId: String,
    var seriesImg: String,
    var seriesName: String
)
