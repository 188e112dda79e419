/*
 * Lets a child list hand its RecyclerView to the album fragment for touch handling.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import androidx.recyclerview.widget.RecyclerView

interface PhotoImageCall {
    fun onAdapterListCall(view: RecyclerView?)
}
