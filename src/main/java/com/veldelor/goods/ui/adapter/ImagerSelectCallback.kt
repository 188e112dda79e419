package com.veldelor.goods.ui.adapter

import com.veldelor.imageswitcher.ben.ZhierLocalMedia

/**
 * Taps in the image grid of ImagePhotoSelectAdapter: the add tile, an image's close mark and the
 * image itself.
 */
interface ImagerSelectCallback {
    fun onAddImager()

    fun onImagerClose(mImageItem: ZhierLocalMedia)

    fun onPreviewImager(mImageItem: ZhierLocalMedia)
}
