/*
 * Holds a list of image URLs, an indicator description, a starting index and an image type.
 */
package com.veldelor.imagerpreview.ben

import java.util.ArrayList

data class QueryImagerData(
    var imageUrlArray: ArrayList<String>,
    var indicatorDesc: String?,
    var currentIndex:Int=0, //默认0
    var imageType: Int = 0 //默认0
)
