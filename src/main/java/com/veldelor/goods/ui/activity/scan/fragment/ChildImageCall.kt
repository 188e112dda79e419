/*
 * Contract the album fragment uses to drive whichever child list is showing, local album or
 * history, and to receive its selections.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 历史和相册列表回调
 */
interface ChildImageCall {
    fun notifyHistoryImage()
    fun onExpandCollapse(isUnfold: Boolean): View?
    fun setOnPhotoImageCall(photoImageCall: PhotoImageCall)
    fun scrollToPosition(position: Int)
    fun setOnSelectImageCall(selectImageCall: SelectImageCall?)
    fun getTouchRecyclerView(): RecyclerView?
}
