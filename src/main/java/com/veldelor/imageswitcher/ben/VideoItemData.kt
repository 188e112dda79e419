/*
 * Wraps one required list of ImgVideSelectData entries in a mutable property.
 */
package com.veldelor.imageswitcher.ben

data class VideoItemData(
    var videoPath: List<ImgVideSelectData>

)
