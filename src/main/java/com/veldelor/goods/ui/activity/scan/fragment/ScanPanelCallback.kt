/*
 * Three no-argument callbacks for the album panel being hidden or shown and for refreshing history
 * images.
 */
package com.veldelor.goods.ui.activity.scan.fragment

interface ScanPanelCallback {
    fun onPhotoAlbumHidden()

    fun onPhotoAlbumShown()

    fun notifyHistoryImage()
}
