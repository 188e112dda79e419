package menu

import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.FileMenuItemInfo

/**
 * Rows of the local settings menu; the cache entry also shows its size and its limit.
 */
class FileMenuAdapter(data: MutableList<FileMenuItemInfo>) :
    BaseQuickAdapter<FileMenuItemInfo, BaseViewHolder>(R.layout.item_file_menu, data) {

    override fun convert(holder: BaseViewHolder, item: FileMenuItemInfo) {
        holder.setText(R.id.tv_menu_name, item.name)
        if (item.type == 1) {
            holder.setText(
                R.id.tv_menu_size,
                Formatter.formatFileSize(context, item.size) + "/" + Formatter.formatFileSize(context, item.romSize)
            )
            holder.setGone(R.id.tv_menu_size, false)
        } else {
            holder.setGone(R.id.tv_menu_size, true)
        }
    }
}
