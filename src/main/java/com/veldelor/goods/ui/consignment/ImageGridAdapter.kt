/*
 * Binds ImageKeyData entries to grid cells that each show a picture slot, a delete button and a
 * title. A cell loads its picture from the network URL first, then the local path, then a default
 * image or the entry's add resource. isAdd entries act as an add button. Taps and deletes go out
 * through ImageCallListener, and updateSelection sets which position is highlighted and which
 * images count as chosen for the delete check.
 */
package com.veldelor.goods.ui.consignment

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.util.AndroidUtil
import viewutil.ViewVisibilityUtil

class ImageGridAdapter(data: MutableList<ImageKeyData>, mOnImageCallListener: ImageCallListener) :
    BaseQuickAdapter<ImageKeyData, BaseViewHolder>(
        R.layout.item_image_list,
        data
    ) {
    /**
     * This starts at 0, so the first cell is highlighted until updateSelection changes it.
     */
    private var selectedPosition: Int = 0
    /**
     * Images passed to updateSelection. canDelete uses their requestNames to allow deleting
     * entries that have no picture yet.
     */
    private val mSelectedImageList: ArrayList<ImageKeyData>
    var mOnImageCallListener: ImageCallListener? = mOnImageCallListener
    init {
        mSelectedImageList = ArrayList<ImageKeyData>()
    }
    /**
     * Add entries are never deletable, and an entry with a network or local image always is. An
     * empty entry is deletable only when a chosen image has the same requestName.
     */
    private fun canDelete(mImageKeyData: ImageKeyData): Boolean {
        if (mImageKeyData.isAdd) {
            return false
        }
        if (TextUtils.isEmpty(mImageKeyData.networkImageUrl) && TextUtils.isEmpty(mImageKeyData.localImgUrl)) {
            for (mImKeyData in mSelectedImageList) {
                if (mImKeyData.requestName == mImageKeyData.requestName) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun convert(holder: BaseViewHolder, item: ImageKeyData) {
        val imageTitle = holder.getView<ImageView>(R.id.imageTitle)
        val imageType_tv = holder.getView<TextView>(R.id.imageType_tv)
        val iv = holder.getView<ImageView>(R.id.iv)
        val iv_del = holder.getView<ImageView>(R.id.iv_del)
        val addIv = holder.getView<ImageView>(R.id.iv_add)
        // Listeners are reset on every bind and read holder.layoutPosition only when tapped, so a
        // reused holder reports its current position.
        holder.getView<View>(R.id.minImageLayout).setOnClickListener {
            if (item.isAdd) {
                mOnImageCallListener?.onItemAdd()
            } else {
                mOnImageCallListener?.onClickItem(holder.layoutPosition)
            }
        }
        // Visibility is reset before branching because holders are reused. Only an empty non-add
        // slot shows the add overlay.
        iv.visibility = View.VISIBLE
        addIv.visibility = View.GONE
        if (item.isAdd) {
            iv.setImageResource(item.localAddUrl)
        } else {
            if (TextUtils.isEmpty(item.localImgUrl) && TextUtils.isEmpty(item.networkImageUrl)) {
                addIv.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.defaultImageUrl)) {
                    Glide.with(iv).load(item.defaultImageUrl).into(iv)
                } else {
                    iv.setImageResource(item.localAddUrl)
                }
            } else {
                if (!TextUtils.isEmpty(item.networkImageUrl)) {
                    ViewVisibilityUtil.loadImage(iv, item.networkImageUrl!!)
                } else {
                    val url = item.localImgUrl
                    Glide.with(iv).load(url).into(iv)
                }
            }
        }
        if (canDelete(item)) {
            iv_del.setVisibility(View.VISIBLE)
            iv_del.setOnClickListener {
                mOnImageCallListener?.onDeleteImg(item, holder.layoutPosition)
            }
        } else {
            iv_del.setVisibility(View.GONE)
        }
        val floatPixel: Int = AndroidUtil.dpToPxInt(context, 12)
        if (!item.isRequired) {
            val style = SpannableStringBuilder(item.requestName + "(选填)")
            // The suffix is 4 characters long, so this span sizes only the bracketed tag, at 25
            // px.
            style.setSpan(AbsoluteSizeSpan(25), style.length - 4, style.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            imageType_tv.setText(style)
        } else {

            // Required entries get a leading asterisk; this span covers index 0 only, giving it a
            // 12 dp size and its own colour.
            val appearanceSpan = TextAppearanceSpan(
                null, 0, floatPixel,
                ColorStateList.valueOf(context.getResources().getColor(R.color.color_E42746)), null
            )
            val style = SpannableStringBuilder("* " + item.requestName)
            style.setSpan(appearanceSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            imageType_tv.setText(style)
        }
        // The colour set here applies to the whole title, while the asterisk keeps the colour of
        // its span.
        if (selectedPosition == holder.layoutPosition) {
            imageTitle.setImageResource(R.mipmap.icon_point_opt)
            imageType_tv.setTextColor(context.getResources().getColor(R.color.color_F4B401))
        } else {
            imageType_tv.setTextColor(context.getResources().getColor(R.color.color_FFFFFF))
            imageTitle.setImageResource(R.mipmap.icon_point_normal)
        }
    }

    /**
     * Only stores state without notifying the adapter, so visible cells keep their old highlight
     * and delete buttons until they are rebound.
     */
    fun updateSelection(position: Int, extraImageList: ArrayList<ImageKeyData>) {
        selectedPosition = position
        mSelectedImageList.clear()
        mSelectedImageList.addAll(extraImageList)
    }
}
