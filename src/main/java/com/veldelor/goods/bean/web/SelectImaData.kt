/*
 * Holds image selection settings; by default one image is selected and cropping is off.
 */
package com.veldelor.goods.bean.web

data class SelectImaData( var compressWidth:Int = 0,
                          var fileSize:Int = 0,
                          var imageNumber:Int = 1,
                          val isCrop:Boolean = false,
                          var ratio:Int = 0
)
