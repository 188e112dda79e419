/*
 * Receives the picker's results as a list of ImgVideSelectData, or an error text.
 */
package com.veldelor.imageswitcher

import com.veldelor.imageswitcher.ben.ImgVideSelectData

interface VideoSelectListener {
    fun onMediaSelected(data: List<ImgVideSelectData>)
    fun onSelectError(msg: String)
}
