/*
 * Record of paths, a MIME type and an int type, where only afterCompressionPath must be given.
 */
package com.veldelor.imageswitcher.ben

data class ImgVideSelectData(
   var path:String="",
   var afterCompressionPath: String,
   var netWorkPath:String="",
   var mimeType:String="",
   var type: Int = 0
)
