/*
 * Binds a list of live scenes in two layouts: view type 1 rows carry an inline video player and
 * view type 0 rows carry a booking button. The type 1 row whose layout position equals
 * playPosition gets a fresh MySurfacView wired to the shared ZhierPlayerManager, and every other
 * type 1 row clears its surface and shows the cover image. Booking state lives in bookedScenes,
 * which addBookedScene and setBookedScenes fill, and each of those redraws the whole list. Taps on
 * vsRight and tvBooking are passed to the LiveCancerClickListener through jumpLiveRoom and
 * bookingClick.
 */
package com.veldelor.goods.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.bean.LiveCancerItemData
import com.veldelor.goods.live.player.MySurfacView
import com.veldelor.goods.live.player.ZhierPlayerManager
import com.veldelor.goods.ui.widget.img.SelectableRoundedImageView
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ImageLoader2
import app.netmonitor.NetworkType
import player.PlayerEventListener
import app.util.ScreenUtils
import viewutil.ViewVisibilityUtil

/**
 * notifyIndex seeds selectedPosition for the highlight on type 0 rows. Both collaborators may be
 * null; then playback or click forwarding does nothing.
 */
class LiveCancerListAdapter(
    data: MutableList<LiveCancerItemData>,
    mZhierPlayerManager: ZhierPlayerManager?,
    notifyIndex: Int ,
    mOnFollowedClickLiner: LiveCancerClickListener?
) : BaseMultiItemQuickAdapter<LiveCancerItemData, BaseViewHolder>(data) {
    val playerManager: ZhierPlayerManager? = mZhierPlayerManager
    private var listener: LiveCancerClickListener? = mOnFollowedClickLiner
    /**
     * Layout position of the type 0 row that shows vsSelected; -1 matches no row.
     */
    private var selectedPosition = -1
    /**
     * Pixel height of the player container and of the surface outline; init replaces the 1105
     * default.
     */
    private var itemHeight = 1105
    private val ratio = 1.3
    init {
        selectedPosition = notifyIndex
        addItemType(1, R.layout.item_live_cancer_playing)
        addItemType(0, R.layout.item_live_cancer)

        // Screen width minus a 20dp margin on each side, times 1.3: on a 1080px screen where 20dp
        // converts to 60px, (1080 - 120) * 1.3 = 1248.
        itemHeight = ((ScreenUtils.getScreenWidth() - AndroidUtil.dpToPxInt(AppApplication.getInstance(), 20) * 2) * ratio).toInt()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun addBookedScene(scId:String){
        // The ArrayList accepts the same id twice; lookups use contains, so a duplicate changes
        // nothing on screen.
        bookedScenes.add(scId)
        notifyDataSetChanged()
    }
    private val bookedScenes = ArrayList<String>()

    private var showChineseName = true

    private var playingView: View? = null
    /**
     * Each assignment first saves the old value in mLastPlayPosition; the initial 0 does not go
     * through the setter, so mLastPlayPosition starts at its own -1.
     */
    var playPosition: Int = 0;set(value) {
        mLastPlayPosition = field;field = value
    }
    private var mLastPlayPosition = -1
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: LiveCancerItemData) {
        holder.itemView.setTag( holder.layoutPosition)
        var vsRight: View? = null
        var vsSelect: View? = null
        if (holder.itemViewType == 1) {
            var anchorName = holder.getView<TextView>(R.id.tvName)
            val vsPlayContainer = holder.getView<RelativeLayout>(R.id.vsPlayContainer)

            // Every playing card gets the same computed height, so container and outline match.
            vsPlayContainer.layoutParams.height = itemHeight
            vsRight = holder.getView<View>(R.id.vsRight)
            vsSelect = holder.getView<View>(R.id.vsSelect)
            val imgLoading = holder.getView<ImageView>(R.id.imgLoading)
            Glide.with(imgLoading).load(R.drawable.img_play).into(imgLoading)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val iv_live_icon = holder.getView<ImageView>(R.id.imgCover)
            val img = holder.getView<ImageView>(R.id.img)
            val fl_surface = holder.getView<FrameLayout>(R.id.rlTextureView)
            val tvStoreName = holder.getView<TextView>(R.id.tvStoreName)
            // When showChineseName is false, an empty English name falls back to the Chinese one,
            // for store and scene alike.
            if (showChineseName){
                tvStoreName.text = item.storeName
                tvTitle.text = item.sceneName
            }else{
                tvStoreName.text = if (TextUtils.isEmpty(item.storeNameEn)) item.storeName else item.storeNameEn
                tvTitle.text = if (TextUtils.isEmpty(item.sceneNameEn)) item.sceneName else item.sceneNameEn
            }
            // Tapping vsRight hands the bound item to onJumpLiveRoom.
            vsRight.setOnClickListener { v -> jumpLiveRoom(this, item, v) }
            ViewVisibilityUtil.loadAvatar(img, item.accountAvatar)
            anchorName.text = item.anchorName
            ImageLoader2.loadUrlWithTransform(
                iv_live_icon,
                item.coverImgUrl,
                AndroidUtil.dpToPxInt(context, 10)
            )
            // Only the row at playPosition plays; playingView keeps that row's vsRight.
            if (holder.layoutPosition == playPosition) {
                playingView = vsRight
                // A new surface is made on every bind of the playing row, and removeAllViews drops
                // any earlier one from the frame.
                var surfaceView = MySurfacView(context)
                fl_surface.removeAllViews()
                // The frame stays invisible until onRenderingStart, so the cover remains in view
                // until the first frame is drawn.
                fl_surface.visibility = View.INVISIBLE
                fl_surface.addView(surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                surfaceView.visibility = View.VISIBLE
                surfaceView.setOutlineProvider(
                    object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            val rect = Rect()
                            // Only the width of the visible rect is used; the outline height is
                            // always itemHeight, with corners rounded by 10dp.
                            view.getGlobalVisibleRect(rect)
                            val leftMargin: Int = 0
                            val topMargin: Int = 0
                            outline.setRoundRect(Rect(
                                leftMargin, topMargin,
                                rect.right - rect.left - leftMargin,
                                itemHeight
                            ), AndroidUtil.dpToPx(context, 10f).toFloat(),
                            )
                        }
                    },
                )
                surfaceView.clipToOutline = true

                // The player gets the new surface and listener before setPaused(true) and start()
                // end the chain; each call is skipped when playerManager is null or a step returns
                // null.
                playerManager?.play(item.livingUrl, item.sceneId, 111)
                    ?.setSurfaceView(surfaceView)?.setListener(object :PlayerEventListener{
                        override fun onPlayProgress(timeMs: Long) {

                        }

                        override fun onPlayState(state: Int) {
                            // On state 7 the cover comes back and the shared player is released.
                            if (state == 7) {
                                iv_live_icon.visibility = View.VISIBLE

                                playerManager?.release()
                            }
                        }

                        override fun onRenderingStart(time: Long) {
                            // First rendered frame: the cover is hidden and the surface frame is
                            // shown.
                            iv_live_icon.visibility = View.GONE
                            fl_surface.visibility = View.VISIBLE
                        }

                        override fun onPlayerLeave() {

                        }

                        override fun onNetworkChanged(type: NetworkType) {

                        }

                    })?.setPaused(true)?.start()
            } else {
                // Rows that are not playing drop any surface and show only the cover, so a
                // recycled holder keeps no old video view.
                fl_surface.removeAllViews()
                fl_surface.visibility = View.GONE
                iv_live_icon.visibility = View.VISIBLE
            }


        } else if(holder.itemViewType == 0){
            vsRight = holder.getView<View>(R.id.vsRight)
            vsSelect = holder.getView<View>(R.id.vsSelect)
            val img = holder.getView<SelectableRoundedImageView>(R.id.vsImg)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            val vsSelected = holder.getView<View>(R.id.vsSelected)
            val tvBooking = holder.getView<TextView>(R.id.tvBooking)
            val tvStoreName = holder.getView<TextView>(R.id.tvStoreName)
            if (showChineseName){
                tvStoreName.text = item.storeName
                tvTitle.text = item.sceneName
            }else{
                tvStoreName.text = if (TextUtils.isEmpty(item.storeNameEn)) item.storeName else item.storeNameEn
                tvTitle.text = if (TextUtils.isEmpty(item.sceneNameEn)) item.sceneName else item.sceneNameEn
            }

            // The highlight follows the layout position, not the item.
            if (holder.layoutPosition == selectedPosition) {
                vsSelected.visibility = View.VISIBLE
            } else {
                vsSelected.visibility = View.GONE
            }
            // A booked scene gets the booked style and text and no click handler; any other scene
            // gets a handler that calls bookingClick.
            if (bookedScenes.contains(item.sceneId.toString())) {
                //已经预约过
                tvBooking.setBackgroundResource(R.drawable.bg_booked_bt)
                tvBooking.text =  "已预约"
                tvBooking.setOnClickListener(null)
            } else {
                tvBooking.setBackgroundResource(R.drawable.bg_gradient_1_15)
                tvBooking.text = "预约"
                tvBooking.setOnClickListener { v -> bookingClick(this, item, v) }
            }
            ViewVisibilityUtil.loadImage(img, item.coverImgUrl)
            tvTime.text = item.liveScenesTimeDesc
        }

        // Both tappable views carry the bound item as their tag; for a view type other than 0 or 1
        // both stay null and nothing is tagged.
        vsRight?.tag = item
        vsSelect?.tag = item
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBookedScenes(list: List<String>?) {
        // A non-empty list is added to the ids already held, not swapped in (holding [a] and
        // passing [b] gives [a, b]); null or an empty list clears all of them.
        if (list != null && list.size > 0) {
            bookedScenes.addAll(list)
        } else {
            bookedScenes.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Forwards to onJumpLiveRoom only when a listener is set; v is not used.
     */
    private fun jumpLiveRoom(adapter: LiveCancerListAdapter, info: LiveCancerItemData?, v: View?) {
        if (adapter.listener != null) {
            adapter.listener?.onJumpLiveRoom(info)
        }
    }
    private fun bookingClick(adapter: LiveCancerListAdapter, info: LiveCancerItemData?, v: View?) {
        if (adapter.listener != null) {
            // The second argument is whether bookedScenes contains this item's sceneId.
            adapter.listener?.onBookingClick(info, info != null && adapter.bookedScenes.contains(info.sceneId.toString()))
        }
    }
}
