/*
 * Binds up to ten history images into fixed-size cells with rounded corners, and shows only five
 * while collapsed. convert and getItemCount both read the expanded and edit-mode flags. Setting
 * either flag through its property redraws every cell. While the adapter is collapsed and holds
 * more than five images, the fifth cell also carries an expand control, and a click on it switches
 * the adapter to expanded.
 */
package com.veldelor.goods.ui.fragment

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.HistoryImage
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize
import kotlin.math.min

 class HistoryImageAdapter(
     data: MutableList<HistoryImage>,
     private val imageSize: Int,
     private val radius: Int
 ) : BaseQuickAdapter<HistoryImage, BaseViewHolder>(
     R.layout.item_fg_history_image, data
 ) {

     private var editMode = false
     private var expanded = false

     interface OnExpandListener

     /**
      * Only setting the property, not the backing field, triggers the full rebind that shows or
      * hides the delete icons.
      */
     var isEditMode: Boolean
         get() = editMode
         set(editMode) {
             this.editMode = editMode
             notifyDataSetChanged()
         }

     fun setOnExpandListener(listener: OnExpandListener?) {
     }

     var isExpanded: Boolean
         get() = expanded
         set(expanded) {
             this.expanded = expanded
             notifyDataSetChanged()
         }

     override fun convert(helper: BaseViewHolder, item: HistoryImage) {
         val position = helper.layoutPosition
         val imageView = helper.getView<ImageView>(R.id.item_iv)
         imageView.layoutParams.width = imageSize
         imageView.layoutParams.height = imageSize
         imageView.clipToOutline = true
         // Clips the image to a rounded rectangle with the given radius, using the view's size at
         // the time the outline is computed.
         imageView.outlineProvider = object : ViewOutlineProvider() {
             override fun getOutline(view: View, outline: Outline) {
                 outline.setRoundRect(
                     0,
                     0,
                     view.width,
                     view.height,
                     radius.toFloat()
                 )
             }
         }
         ImageLoader2.loadImage(imageView, item.url, ImageSize.MIN_IMG)
         // While collapsed with more than five images, the fifth cell becomes the expand button
         val showExpand =
             if (isExpanded) false else data.size > 5 && position == 4
         val rlExpand = helper.getView<View>(R.id.rl_expand)
         // On the expand cell both the delete and drag icons are hidden, so the cell acts only as
         // the expand control.
         if (showExpand) {
             rlExpand.visibility = View.VISIBLE
             rlExpand.setOnClickListener { isExpanded = true }
             helper.getView<View>(R.id.iv_delete).visibility = View.GONE
             helper.getView<View>(R.id.iv_drag).visibility = View.GONE
         } else {
             rlExpand.visibility = View.GONE
             // Clearing the listener matters because holders are recycled. Otherwise a reused
             // former expand cell would still expand on click.
             rlExpand.setOnClickListener(null)
             // In edit mode the delete icon shows and the drag icon hides. Outside edit mode it is
             // the reverse.
             helper.getView<View>(R.id.iv_delete).visibility = if (editMode) View.VISIBLE else View.GONE
             helper.getView<View>(R.id.iv_drag).visibility = if (editMode) View.GONE else View.VISIBLE
         }
     }

     override fun getItemCount(): Int {
         // For example, 12 images give 5 cells while collapsed and 10 when expanded. 4 images give
         // 4 cells either way.
         val size: Int = min(data.size, 10)
         return if (!expanded && size > 5) {
             5
         } else size
     }
 }
