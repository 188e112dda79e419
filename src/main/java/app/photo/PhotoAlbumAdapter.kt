/*
 * Shows local media as square thumbnails of imageSize pixels and forwards taps on each item root
 * to the optional PhotoAlbumItemListener with the tapped LocalMedia.
 */
package app.photo

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.imageswitcher.ImagerSelectManager

class PhotoAlbumAdapter(data: MutableList<LocalMedia>, private var imageSize: Int, private var selectListener: PhotoAlbumItemListener?) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_photo_album, data) {

    override fun convert(holder: BaseViewHolder, item: LocalMedia) {

        // Unlike HistoryImageAdapter, the callback gets only the item, not its position.
        holder.getView<View>(R.id.history_image_root).setOnClickListener {
            selectListener?.onPhotoAlbumItem(item)
        }

        val ivImg = holder.getView<ImageView>(R.id.iv_img)
        // Both sides get the same imageSize, so every cell is square whatever size the layout file
        // gives iv_img.
        ivImg.layoutParams.width = imageSize
        ivImg.layoutParams.height = imageSize

        // The path comes from getMediaPath and goes to loadRawImage, with no ImageSize
        // argument.
        ImageLoader2.loadRawImage(ivImg, ImagerSelectManager.getMediaPath(item))
    }
}
