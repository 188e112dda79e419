/*
 * Binds each ExplainingCancerData to a row: a cover image, a zero-padded sort number, a queue
 * status line chosen by userAskExplainStatus, an optional wait-time line and a divider. Row clicks
 * go to the listener given through setOnItemClickCall, which may be set before or after binding.
 */
package app.explain

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.coms.OnItemClickCall
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.util.image.ImageLoader2
import viewutil.ViewVisibilityUtil

class ExplainAdapter(mContext: Context, data: MutableList<ExplainingCancerData>) :
    BaseQuickAdapter<ExplainingCancerData, BaseViewHolder>(R.layout.sq_item_zhibo, data) {
    private var itemClickCall: OnItemClickCall<ExplainingCancerData>? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ExplainingCancerData) {
        // itemClickCall and layoutPosition are read when the click happens, so a listener set
        // after binding still receives the click.
        holder.getView<View>(R.id.root_view).setOnClickListener { v: View? ->
            if (null != itemClickCall) itemClickCall!!.onItemClick(
                holder.layoutPosition,
                item
            )
        }
        val view = holder.getView<View>(R.id.view_line)
        val iv = holder.getView<ImageView>(R.id.iv_cover)
        val tvSort = holder.getView<TextView>(R.id.tv_goods_index)
        val tvUpSrc = holder.getView<TextView>(R.id.tv_up_src)
        val tvQueue = holder.getView<TextView>(R.id.tv_queue)
        // Holders are recycled, so texts and visibilities are reset here; otherwise a row could
        // keep the status of the item it showed before.
        tvQueue.text = ""
        tvUpSrc.text = ""

        ViewVisibilityUtil.hide(tvUpSrc)
        ViewVisibilityUtil.show(tvQueue)
        val s: String
        when (item.userAskExplainStatus) {
            1 -> {
                //即将送往直播间
                tvQueue.text = "即将送往直播间"
            }

            // Queued: a positive line number shows how many items are ahead, and the wait line
            // appears only when the minutes are positive.
            2 -> {
                //排号中
                if (item.userAskExplainLineNum > 0) {
                    tvQueue.text = "前面还有" + item.userAskExplainLineNum + "件"
                } else tvQueue.text = "即将开始讲解"
                if (item.userAskExplainLineMinutes > 0) {
                    //显示排队文案
                    ViewVisibilityUtil.show(tvUpSrc)
                    tvUpSrc.text = "预计等待" + item.userAskExplainLineMinutes + "分钟"
                }
            }

            3 -> {
                //讲解中
                tvQueue.text = "讲解中"
            }

            4 -> {
                //已讲解
                tvQueue.text = "已讲解"
            }

            6 -> {
                //已过号
                // 展示文案：已过号
                tvQueue.text = "已过号"
            }

            8 -> {
                tvQueue.text = "即将送往直播间"
            }

            else -> {
                // Any other status, such as 0, 5 or 7, hides both lines.
                ViewVisibilityUtil.hide(tvUpSrc)
                ViewVisibilityUtil.hide(tvQueue)
            }
        }
        s = item.sceneProductSort.toString()
        // Values 1 to 9 get a leading zero, so 7 shows as 07; 0 and values of 10 or more show
        // unchanged.
        tvSort.text = if (item.sceneProductSort < 10 && 0 != item.sceneProductSort) "0" + item.sceneProductSort else s
        ImageLoader2.loadImage(iv, item.productUrl)
        // The divider shows under every row but the last: with five items, positions 0 to 3 show
        // it and position 4 hides it.
        if (holder.layoutPosition < data.size - 1) {
            ViewVisibilityUtil.show(view)
        } else {
            ViewVisibilityUtil.hide(view)
        }
    }

    fun setOnItemClickCall(z: OnItemClickCall<ExplainingCancerData>?) {
        itemClickCall = z
    }
}
