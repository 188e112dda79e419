/*
 * Carries a picked image to its listener, as a LocalMedia from the album or as a HistoryImage.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.bean.HistoryImage

interface SelectImageCall {
    fun onSelectImageCall(mLocalMedia: LocalMedia)

    fun onSelectHistoryImage(mHistoryImage: HistoryImage)
}
