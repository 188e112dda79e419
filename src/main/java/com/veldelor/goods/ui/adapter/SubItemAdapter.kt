/*
 * Shows sub-items as an icon with a name and opens each item's router target when tapped. The
 * language is read once in init: in English mode nameEn is shown, with a fallback to name when it
 * is empty. Icons load from the URL that the base config builds from item.image.
 */
package com.veldelor.goods.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.bean.SubItemData
import com.veldelor.goods.ui.router.AppUriRouter
import com.veldelor.goods.util.ImageLoader2

class SubItemAdapter(private val activity: Activity?, data: MutableList<SubItemData>) :
    BaseQuickAdapter<SubItemData, BaseViewHolder>(R.layout.item_sub_item, data) {
    private var showChineseName = true

    override fun convert(holder: BaseViewHolder, item: SubItemData) {
        val imgLogo = holder.getView<ImageView>(R.id.imgLogo)
        val tvText = holder.getView<TextView>(R.id.tvText)
        if (showChineseName){
            tvText.text = item.name
        }else{
            if (!TextUtils.isEmpty(item.nameEn)){
                tvText.text = item.nameEn
            }else{
                tvText.text = item.name
            }
        }
        // getBaseConfig() is dereferenced directly, so it must be non-null when rows bind.
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(item.image), imgLogo)
        holder.getView<View>(R.id.vsSubItem).setOnClickListener { v ->
            subItemClick(
                this@SubItemAdapter,
                item,
                v
            )
        }
    }

    init {
        showChineseName = LanguageManager.isNotEnglish
    }

    private fun subItemClick(adapter: SubItemAdapter, element: SubItemData, v: View) {
        // Navigation uses the adapter's context rather than the activity passed in.
        AppUriRouter.launch(adapter.context, element.router)
    }
}
