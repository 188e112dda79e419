/*
 * Shows the header of a live room as a FrameLayout: each constructor inflates the binding into
 * this view, and bind() stores a room detail, display mode, activity and action listener, then
 * fills the anchor, store, description, viewer-count and announcement views. The view is its own
 * click listener for the header children and its own popup listener. The more button opens a
 * LivePopupWindow; its confirm opens a share dialog and its cancel opens a report web dialog.
 * Share links and tracking read sceneId, so setSceneId should run before the first share.
 */
package com.veldelor.goods.live.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.R
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.live.livehome.LiveListActivity
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.ui.widget.dialog.ShareDialog2
import com.veldelor.goods.ui.widget.dialog.WebViewDialog
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ShareHelper
import com.veldelor.goods.util.image.ImageLoader2
import com.umeng.socialize.bean.SHARE_MEDIA
import app.databinding.LiveRoomBinding2
import app.tracking.BuriedPointManager
import app.util.GsonUtils
import app.util.ToastUtils
import liveaction.LiveRoomActionListener
import viewext.gone
import viewext.invisible
import viewext.visible

/**
 * 直播头部信息
 */
class LiveHeadView : FrameLayout, View.OnClickListener, LivePopupListener {

    /**
     * Null until bind() supplies a detail; updateViews hides the overlay while it is null, and
     * showShareDialog dereferences it with !!.
     */
    private var liveRoomDetail: LiveRoomDetailBean? = null
    private var bindView: LiveRoomBinding2? = null
    /**
     * Used as the context for sharing, dialogs and the live-list launch; onCancel casts it to
     * AppCompatActivity, so any other Activity type throws there.
     */
    private var activity: Activity? = null
    private var listener: LiveRoomActionListener? = null
    private var popupMenu: LivePopupWindow? = null
    /**
     * Created on the first share and reused afterwards, so its links keep the sceneId and detail
     * values read at that first open.
     */
    private var shareDialog: ShareDialog2? = null

    /**
     * Minus 45 dp converted to pixels, passed to showAsDropDown with 10 as the other offset when
     * the more popup opens.
     */
    private var popupYOffset = -AndroidUtil.dpToPxInt(context, 45)
    /**
     * Empty until setSceneId is called; it is appended to both share URLs and the mini-program
     * path, and passed to tracking calls.
     */
    private var sceneId = ""
    /**
     * A mode of 1 shows the announcement; any other value hides it.
     */
    private var displayMode = 1

    constructor(context: Context) : super(context) {
        // All three constructors inflate through initView, so bindView is set before any public
        // method runs.
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun updateViews() {
        // Returns without drawing if inflation left no binding; with a null detail it only hides
        // the overlay, leaving the other views as they were.
        val mBinding = bindView ?: return

        val liveRoomDetailBean = liveRoomDetail
        if (liveRoomDetailBean == null) {
            mBinding.overlayFrame?.gone()
            return
        }

        // The consultation row appears only when the detail carries a non-empty enterpriseWechat
        // value.
        if(!TextUtils.isEmpty(liveRoomDetailBean.enterpriseWechat)){
            mBinding.llConsultation.visible()
            mBinding.llConsultation.setOnClickListener(this)
        }else{
            mBinding.llConsultation.gone()
        }

        val sceneStatus = liveRoomDetailBean.sceneStatus

        // A sceneStatus of 2 makes the bottom frame INVISIBLE, which keeps its layout space; every
        // other status shows it.
        if (sceneStatus == 2) {
            mBinding.frameBottom?.visibility = View.INVISIBLE
        } else {
            mBinding.frameBottom?.visible()
        }

        if (displayMode == 1) {
            mBinding.announcementView?.showAnnouncement(activity, liveRoomDetailBean)
        } else {
            mBinding.announcementView?.gone()
        }

        // Listeners are set again on every bind; setting one replaces the previous listener, so
        // repeated binds add none.
        mBinding.frameMiddle?.setOnClickListener(this)
        mBinding.frameBottom?.setOnClickListener(this)
        mBinding.overlayFrame?.visible()
        ImageLoader2.loadImage(mBinding.avatar, liveRoomDetailBean.accountAvatar)
        mBinding.headerLayout.setOnClickListener(this)
        mBinding.announcementView.setOnClickListener(this)
        mBinding.ivHeaderShare.setOnClickListener(this)
        mBinding.ivHeaderLeft.setOnClickListener(this)
        mBinding.ivHeaderShare.visible()
        mBinding.ivHeaderLeft.visible()
        mBinding.flAnchorInfo.visible()
        mBinding.priceText.text = liveRoomDetailBean.anchorName
        mBinding.nameText.text = liveRoomDetailBean.anchorInfo
        mBinding.stockText.text = liveRoomDetailBean.sceneUvNumStr
        val storeName = liveRoomDetailBean.storeName
        if (!TextUtils.isEmpty(storeName)) {
            mBinding.countText.text = storeName
            mBinding.llStoresContent.visible()
        } else {
            // Before the store row is hidden, an empty store name sends a report containing the
            // whole detail serialized to JSON.
            AnalyticsTracker.sendMessage(" 直播间透明仓信息为空:" + GsonUtils.toJson(liveRoomDetail))
            mBinding.llStoresContent.gone()
        }
        if (!TextUtils.isEmpty(liveRoomDetailBean.description)) {
            mBinding.timeText.text = liveRoomDetailBean.description
            mBinding.llLiveTimeContent.visible()
        } else {
            mBinding.llLiveTimeContent.gone()
        }
    }

    private fun initView() {
        // Attaches the inflated layout as a child of this FrameLayout.
        bindView = LiveRoomBinding2.inflateWithParent(LayoutInflater.from(context), this, true)
    }

    private fun showShareDialog() {
        if (shareDialog == null) {
            val shareUrl = WebUrls.spreadLandUrl + "exampleapp://livedetail?sceneid=" + sceneId
            val imageUrl = AppConfig.getBaseConfig().getImageUrlMiddle(liveRoomDetail!!.coverImgUrl)
            val title =
                "好物正在直播，超十万件二手奢侈品，一对一讲解服务，快去看！"
            val sceneName = liveRoomDetail!!.sceneName
            shareDialog = ShareDialog2(
                activity,
                StringResolver.getStringOrDefault(R.string.str_share_to, "分享到", null)
            ) { type: Int ->
                when (type) {
                    // Type 1 shares a mini-program card to a WeChat chat, using the page path that
                    // carries sceneId. Type 2 shares a web page to WeChat Moments. Any other type
                    // does nothing beyond closing the choice.
                    1 -> {
                        BuriedPointManager.trackShareWechatInLiveRoom(
                            1,
                            sceneId
                        )
                        ShareHelper.getInstance()
                            .shareMiniProgramLanding(
                                activity,
                                SHARE_MEDIA.WEIXIN,
                                title,
                                sceneName,
                                shareUrl,
                                imageUrl,
                                "/pages/live/room/index?sceneid=" + sceneId,
                                null
                            )
                    }

                    2 -> {
                        BuriedPointManager.trackShareWechatInLiveRoom(
                            2,
                            sceneId
                        )
                        ShareHelper.getInstance()
                            .shareWebPageWithDefaultThumb(
                                activity,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                title,
                                title,
                                AppConfig.mixUrl + "/spread/circle-of-friends?sceneid=" + sceneId,
                                imageUrl,
                                null
                            )
                    }
                }
            }
        }
        shareDialog?.show()
    }

    /**
     * The popup's confirm action opens sharing. The more-button click checks the detail before
     * creating this popup, so the !! in showShareDialog has a detail there.
     */
    override fun onConfirm() {
        showShareDialog()
    }

    override fun onCancel() {

        // The report dialog needs an activity, so nothing happens before bind() supplies one.
        if (activity == null) {
            return
        }
        //举报
        WebViewDialog(activity as AppCompatActivity, WebUrls.report).show()
    }

    fun stopAnnouncement() {
        // Resets the announcement view, leaving the rest of the header as it is.
        bindView?.announcementView?.reset()
    }

    fun reset() {
        // Hides the anchor info and price layout with INVISIBLE, which keeps their space, and
        // clears the avatar. Only a later bind or setPanelVisible(true) shows them again.
        bindView?.flAnchorInfo?.invisible()
        bindView?.priceLayout?.invisible()
        bindView?.avatar?.setImageDrawable(null)
    }

    fun updateAnnouncement(mLiveRoomDetailBean: LiveRoomDetailBean) {
        // Rebinds only the announcement from a newer detail; it does not replace the stored detail
        // or redraw other views.
        bindView?.announcementView?.bindAnnouncement(mLiveRoomDetailBean)
    }

    fun bind(
        mode: Int,
        detail: LiveRoomDetailBean?,
        activity: Activity?,
        listener: LiveRoomActionListener?
    ) {
        // Every argument is stored before redrawing; a null detail hides the overlay.
        this.displayMode = mode
        this.liveRoomDetail = detail
        this.activity = activity
        this.listener = listener
        updateViews()
    }

    /**
     * Toggles the anchor info, bottom bar and price layout together; hiding uses INVISIBLE, so the
     * layout does not shift.
     */
    fun setPanelVisible(visible: Boolean) {
        if (visible) {
            bindView?.flAnchorInfo?.visible()
            bindView?.bottomBar?.visible()
            bindView?.priceLayout?.visible()
        } else {
            bindView?.bottomBar?.invisible()
            bindView?.flAnchorInfo?.invisible()
            bindView?.priceLayout?.invisible()
        }
    }

    override fun onClick(v: View?) {
        val detail = liveRoomDetail
        when (v?.id) {
            // A bottom_bar click is matched and ignored.
            R.id.bottom_bar -> {
            }
            R.id.info_layout -> {
                if(detail != null){
                    // Runs only once a detail exists, passing its work id and enterprise WeChat
                    // value.
                    PayTypeUtil.isOpenWxServer(
                        detail.getWorkId(),
                        detail.getEnterpriseWechat()
                    )
                }
            }

            R.id.more_image, R.id.fl_more -> {
                if (detail == null) {
                    ToastUtils.showCenterToastText("正在加载数据")
                    return
                }
                // Each click creates a new popup anchored under the share icon; popupMenu keeps
                // only the most recent one.
                val popup = LivePopupWindow(context, this)
                popupMenu = popup
                popup.showAsDropDown(bindView!!.ivHeaderShare, popupYOffset, 10)
            }

            // Passes the current detail, which may still be null, to the listener's close handler.
            R.id.back_image, R.id.fl_back -> listener?.onPageClose(detail)

            R.id.badge_image -> {
                BuriedPointManager.trackClickAllLiveInLiveRoom(sceneId)
                // Needs an activity from bind(), since !! throws when none was given.
                LiveListActivity.launch(activity!!, 0)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setAllLiveSum(sum: Int) {
        // For example, sum 5 gives the title "全部透明仓直播 5"; the header layout is then made visible.
        bindView?.titleText?.text = "全部透明仓直播 $sum"
        bindView?.headerLayout?.visible()
    }
    fun setSceneId(sceneId:String){
        this.sceneId = sceneId;
    }

    fun setSceneUvNumStr(uvNumStr: String){
        // Updates only the viewer-count text; the stored detail keeps its old sceneUvNumStr.
        bindView?.stockText?.text = uvNumStr
    }
}
