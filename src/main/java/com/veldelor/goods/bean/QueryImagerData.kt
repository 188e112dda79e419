/*
 * Holds image URLs with a current index and image type, both defaulting to zero.
 */
package com.veldelor.goods.bean

data class QueryImagerData(var imageUrlArray:ArrayList<String>,
                           var currentIndex:Int=0,var imageType:Int=0)

//查看大图使用的bean
