/*
 * Callbacks from the image grid for deleting, opening and adding image entries.
 */
package com.veldelor.goods.ui.consignment

import com.veldelor.goods.bean.ImageKeyData

interface ImageCallListener {
    fun onDeleteImg(mImageKeyData: ImageKeyData, position: Int)
    fun onClickItem(position: Int)
    fun onItemAdd()
}
