/*
 * Binds live room cards showing a cover, an anchor avatar and name, the room name, and a status
 * area. The status area depends on whether the item's liveScenesId equals sceneId. The current
 * room shows a fixed label on the watching background; every other room shows the status layout
 * with the live_roll drawable loaded through Glide. Clicks go to onCurrentLive for the current
 * room and to onSelectLiveRoom with the item for any other.
 */
package app.live

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.bean.LiveItemData
import com.veldelor.goods.util.ImageLoader2 as ImageLoadUtil
import listener.LiveItemListener
import viewutil.ViewVisibilityUtil

class LiveRoomAdapter(data: MutableList<LiveItemData>, sceneId: Long, mOnLiveRoomClickLinsener: LiveItemListener?) :
    BaseQuickAdapter<LiveItemData, BaseViewHolder>(R.layout.item_live_room, data) {
    private var listener: LiveItemListener? = mOnLiveRoomClickLinsener
    /**
     * Id of the room compared against each item to decide which card is the current one.
     */
    private var sceneId: Long

    init {
        this.sceneId = sceneId
    }

    override fun convert(holder: BaseViewHolder, item: LiveItemData) {
        val coverImage = holder.getView<ImageView>(R.id.iv_cover_image)
        val anchorImage = holder.getView<ImageView>(R.id.iv_anchor_image)
        val statusLabel = holder.getView<TextView>(R.id.tv_status_label)
        val statusLayout = holder.getView<RelativeLayout>(R.id.rl_status_bg)
        val liveLay = holder.getView<ImageView>(R.id.iv_live)

        // Computed at bind time and captured by the click lambda, so a card keeps its old role
        // until it is rebound.
        val isCurrent = sceneId == item.liveScenesId
        val container = holder.getView<View>(R.id.fl_item)
        container.setOnClickListener(View.OnClickListener { v -> onLiveRoomClick(isCurrent, this, item, v) })
        // Both image URLs go through getImageUrlMiddle before loading.
        ImageLoadUtil.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(item.bannerUrl), coverImage)
        if (isCurrent) {
            ViewVisibilityUtil.hide(statusLayout)
            ViewVisibilityUtil.show(statusLabel)
            statusLabel.text = "观看中"
            statusLabel.setBackgroundResource(R.drawable.bg_label_watching)
        } else {
            ViewVisibilityUtil.show(statusLayout)
            ViewVisibilityUtil.show(liveLay)
            Glide.with(liveLay).load(R.drawable.live_roll).into(liveLay)

            // Non-current cards hide the fixed label so a reused holder does not show it.
            ViewVisibilityUtil.hide(statusLabel)
        }

        ImageLoadUtil.loadUrl(
            AppConfig.getBaseConfig().getImageUrlMiddle(item.chiefAnnouncerAvatarUrl),
            anchorImage
        )
        holder.setText(R.id.tv_anchor_name, item.chiefAnnouncerName)
        holder.setText(R.id.tv_live_room_name, item.liveScenesName)
    }

    private fun onLiveRoomClick(isCurrent: Boolean, adapter: LiveRoomAdapter, item: LiveItemData, view: View) {
        // The same boolean that chose the card's look also chooses the callback, so what the card
        // shows and what the click does stay consistent.
        if (isCurrent) {
            adapter.listener?.onCurrentLive()
        } else {
            adapter.listener?.onSelectLiveRoom(item)
        }
    }

    /**
     * No notify call is made here; visible cards keep their previous state until the caller
     * refreshes the list.
     */
    fun setSceneId(sceneId: Long) {
        this.sceneId = sceneId
    }
}
