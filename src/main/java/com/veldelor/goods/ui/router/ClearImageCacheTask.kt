/*
 * Wraps a single call that clears the image loader's disk cache.
 */
package com.veldelor.goods.ui.router

import com.veldelor.goods.util.ImageLoader2

class ClearImageCacheTask
{
    fun run()
    {
        ImageLoader2.clearDiskCache()
    }
}
