package com.veldelor.goods.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.imageswitcher.ben.ZhierLocalMedia

/**
 * Image grid of a page that picks photos: an entry with isAdd shows the add tile, the others show
 * their picture (a network URL or a local path) with a close mark.
 */
class ImagePhotoSelectAdapter(data: MutableList<ZhierLocalMedia>, private val callback: ImagerSelectCallback?) :
    BaseQuickAdapter<ZhierLocalMedia, BaseViewHolder>(R.layout.item_image_photo_select, data) {

    override fun convert(holder: BaseViewHolder, item: ZhierLocalMedia) {
        val image = holder.getView<ImageView>(R.id.iv_image)
        val close = holder.getView<ImageView>(R.id.iv_close)
        val add = holder.getView<View>(R.id.add_view)
        if (item.isAdd) {
            image.visibility = View.GONE
            close.visibility = View.GONE
            add.visibility = View.VISIBLE
            add.setOnClickListener { callback?.onAddImager() }
        } else {
            add.visibility = View.GONE
            image.visibility = View.VISIBLE
            close.visibility = View.VISIBLE
            Glide.with(context).load(item.path).centerCrop().into(image)
            image.setOnClickListener { callback?.onPreviewImager(item) }
            close.setOnClickListener { callback?.onImagerClose(item) }
        }
    }
}
