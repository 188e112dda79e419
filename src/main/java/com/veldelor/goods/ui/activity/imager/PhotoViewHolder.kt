/*
 * Holds the PhotoView found under ResourceIds.pt_view in the item view, and throws if that view is
 * missing.
 */
package com.veldelor.goods.ui.activity.imager

import android.view.View

import app.res.ResourceIds

import com.veldelor.imagerpreview.photoview.PhotoView

import you.chen.bannerlibrary.b_2

class PhotoViewHolder(itemView: View) : b_2(itemView) {
    val photoView: PhotoView = itemView.findViewById<PhotoView>(ResourceIds.pt_view)!!
}
