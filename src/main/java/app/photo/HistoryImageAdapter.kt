/*
 * Binds each HistoryImage to a square cell of imageSize pixels and loads its url through
 * ImageLoader2 with ImageSize.MIN_IMG. Taps on the item root go to the optional listener along
 * with the holder's layout position.
 */
package app.photo

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.HistoryImage
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize

class HistoryImageAdapter(data: ArrayList<HistoryImage>, private var imageSize: Int, private var selectListener: HistoryImageSelectListener?) :
    BaseQuickAdapter<HistoryImage, BaseViewHolder>(R.layout.item_history_image, data) {
    override fun convert(holder: BaseViewHolder, item: HistoryImage) {
        // The listener is set again on every bind, so the position and item it reports always
        // belong to the row now shown.
        holder.getView<View>(R.id.history_image_root).setOnClickListener {
            selectListener?.onHistoryImageSelect(holder.layoutPosition, item)
        }

        val ivImg = holder.getView<ImageView>(R.id.iv_img)
        ivImg.layoutParams.width = imageSize
        ivImg.layoutParams.height = imageSize
        ImageLoader2.loadImage(ivImg, item.url, ImageSize.MIN_IMG)
    }
}
