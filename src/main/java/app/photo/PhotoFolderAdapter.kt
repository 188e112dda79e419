/*
 * Lists LocalMediaFolder entries with a cover, a name and an image count, and calls a listener
 * when a row is tapped. The listener field is read at click time, so setting it through
 * setFolderSelectListener after binding still takes effect; while it is null, taps do nothing.
 */
package app.photo

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMediaFolder
import com.veldelor.goods.R
import com.veldelor.goods.util.image.ImageLoader2

class PhotoFolderAdapter(data: MutableList<LocalMediaFolder>) :
    BaseQuickAdapter<LocalMediaFolder, BaseViewHolder>(R.layout.item_choose_category, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: LocalMediaFolder) {

        val imageView = holder.getView<ImageView>(R.id.image)
        val tvCategoryName = holder.getView<TextView>(R.id.tv_category_name)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        // Count is the size of data with 张 appended, e.g. 12张. SetTextI18n is suppressed for this
        // concatenation.
        tvCount.text = item.data.size.toString() + "张"
        tvCategoryName.text = item.folderName

        // The cover comes from firstImagePath and is loaded as a raw path, without an ImageSize.
        ImageLoader2.loadRawImage(imageView, item.firstImagePath)

        holder.getView<View>(R.id.root).setOnClickListener {
            folderSelectListener?.onPhotoFolderSelectCall(item)
        }
    }

    private var folderSelectListener: PhotoFolderSelectListener? = null

    fun setFolderSelectListener(listener: PhotoFolderSelectListener?) {
        folderSelectListener = listener
    }

}
