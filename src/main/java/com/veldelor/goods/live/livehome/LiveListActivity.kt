/*
 * Shows a vertical list of live sessions, loads it through the view model, and picks the card to
 * play as the one most visible after scrolling stops. Scene list data reaches bindDataList through
 * the observers in startObserve. bindDataList preselects an upcoming session, preferring the one
 * whose id was passed at launch, then creates or refreshes the adapter and asks which upcoming
 * sessions the user has booked. The scroll listener and the lifecycle methods share
 * currentFirstItem, the player manager and several flags. onPause resets a playing player and
 * marks the list for reload, and onResume acts on those flags.
 */
package com.veldelor.goods.live.livehome

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.coms.PushComponent
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.LiveCancerItemData
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity
import com.veldelor.goods.live.player.ZhierPlayerManager
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel
import com.veldelor.goods.ui.adapter.LiveCancerClickListener
import com.veldelor.goods.ui.adapter.LiveCancerListAdapter
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.NotificationHelper
import app.databinding.PlainRecyclerBinding
import app.dialog.DialogHelper
import kotlin.math.abs
import app.util.ToastUtils

//普通列表 不可左右滑动
class LiveListActivity: VbBaseActivity<LiveViewModel, PlainRecyclerBinding>(), LiveCancerClickListener {

    /**
     * Session id read from the launch intent, or -1 if none was passed; bindDataList prefers the
     * upcoming session with this id when choosing the initial position.
     */
    private var sceneid:Long = -1

    companion object {
        /**
         * The extra key must match the one initView reads back with getLongExtra.
         */
        fun launch(context: Context, sceneid: Long) {
            val intent = Intent(context, LiveListActivity::class.java)
            intent.putExtra("sceneid", sceneid)
            context.startActivity(intent)
        }
    }

    override fun providerVMClass(): Class<LiveViewModel> = LiveViewModel::class.java

    /**
     * Created on the first data in bindDataList; the scroll listener and onResume use it
     * null-safely, so they do nothing before data arrives.
     */
    var mLiveCancerListAdapter: LiveCancerListAdapter? = null
    private var mZhierPlayerManager: ZhierPlayerManager? = null
    /**
     * Set in onPause when a playing player was reset, so onResume rebinds the card at
     * currentFirstItem.
     */
    private var isJumpLivewRoom = false
    /**
     * Adapter position currently chosen for playback; compared after each scroll so release and a
     * full rebind happen only when the choice changes.
     */
    private var currentFirstItem:Int = 0
    /**
     * Last list bound, kept so getBookingList can re-check bookings without a reload.
     */
    private var liveList:List<LiveCancerItemData>? = null
    private var isOpenLogin = false
    private var isOpenNotifyCall = false
    /**
     * Set on every onPause, so every return to the foreground reloads the scene list through
     * initData.
     */
    private var isReloadList = false

    override fun getVbBindingView(): ViewBinding {
        return PlainRecyclerBinding.inflate(layoutInflater)
    }

    override fun getPagerDescribe(): String {
        return "示例直播"
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    /**
     * Progress stays up until one of the observers in startObserve hides it, on either data or
     * error.
     */
    override fun initData() {
        showProgressDialog()
        mViewModel.getSceneList()
    }

    override fun initView() {
        intent?.let {
            sceneid = it.getLongExtra("sceneid", -1)
        }

        setTitleName("透明仓商品 直播讲解")
        // Created before any data so the adapter built later in bindDataList receives this
        // instance.
        mZhierPlayerManager = ZhierPlayerManager(false)

        binding.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the choice is made only once scrolling
                // stops.
                if (newState == 0) {
                    val mLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                    var firstItem = mLayoutManager.findFirstVisibleItemPosition()

                    // Only the first visible item and the one after it compete, so the played
                    // position moves forward by at most one per check.
                    val lastItem: Int = firstItem + 1

                    if (currentFirstItem == firstItem) {
                        //...暂时不处理
                    }
                        // Despite the names, these hold screen Y coordinates: the top of each
                        // card's root view and of its bottom line. They stay 0 unless the view's
                        // tag is a LiveCancerItemData with sceneStatus 1, which leaves such a card
                        // with zero visible height below.
                        var firstShowPercent = 0
                        var fistBottomY = 0
                        var secondShowPercent = 0
                        var secondTopY = 0

                    // The measure depends on the item data being set as the tag on both root_view
                    // and v_bom_line.
                    val firstView = recyclerView.layoutManager?.findViewByPosition(firstItem)
                    firstView?.let {firstViewIt ->
                        val firstCardView = firstViewIt.findViewById<View>(R.id.root_view)
                        firstCardView?.let {
                            val firstViewItemData = it.tag
                            if (firstViewItemData is LiveCancerItemData && firstViewItemData.sceneStatus == 1) {
                                val location = IntArray(2)
                                it.getLocationOnScreen(location)
                                firstShowPercent = location[1]
                            }
                        }
                        val firstBomLine = firstViewIt.findViewById<View>(R.id.v_bom_line)
                        firstBomLine?.let {
                            val firstViewItemData = it.tag
                            if (firstViewItemData is LiveCancerItemData && firstViewItemData.sceneStatus == 1)
                            {
                                val location = IntArray(2)
                                it.getLocationOnScreen(location)
                                fistBottomY = location[1]
                            }
                        }
                    }


                    recyclerView.layoutManager?.findViewByPosition(lastItem)?.let {
                        val secondCardView = it.findViewById<View>(R.id.root_view)
                        secondCardView?.let{
                            val secondViewItemData = it.tag
                            if (secondViewItemData is LiveCancerItemData && secondViewItemData.sceneStatus == 1) {
                                val location = IntArray(2)
                                it.getLocationOnScreen(location)
                                secondShowPercent = location[1]

                            }
                        }
                        val secondBomLine = it.findViewById<View>(R.id.v_bom_line)
                        secondBomLine?.let{
                            val secondViewItemData = it.tag
                            if (secondViewItemData is LiveCancerItemData && secondViewItemData.sceneStatus == 1) {
                                val location = IntArray(2)
                                it.getLocationOnScreen(location)
                                secondTopY = location[1]
                            }
                        }
                    }

                    // Visible window of the list in screen coordinates.
                    val rvLocation = IntArray(2)
                    recyclerView.getLocationOnScreen(rvLocation)
                    val visibleTop = rvLocation[1]
                    val visibleBottom = rvLocation[1] + recyclerView.height
                    // Visible height is the span from the card top to its bottom line, clipped to
                    // the window and floored at 0. Example: window 200..1400, first card 100..700
                    // gives 500, second card 720..1300 gives 580, so the second wins.
                    val firstShowY = maxOf(minOf(fistBottomY, visibleBottom) - maxOf(firstShowPercent, visibleTop), 0)
                    val secondShowY = maxOf(minOf(secondTopY, visibleBottom) - maxOf(secondShowPercent, visibleTop), 0)

                    // A tie keeps the first item.
                    if (secondShowY > firstShowY)
                        firstItem += 1

                    // The old playback is released before the adapter gets the new playPosition
                    // and is fully rebound.
                    if (currentFirstItem != firstItem) {
                        currentFirstItem = firstItem
                        mZhierPlayerManager?.release()

                        mLiveCancerListAdapter?.playPosition = firstItem

                        mLiveCancerListAdapter?.notifyDataSetChanged()
                    }


                }
            }
        })
    }

    /**
     * Called on each scene list emission. An empty list shows the no-data view and returns before
     * the adapter or bookings are touched. Among items with sceneStatus 0, the one whose sceneId
     * equals sceneid wins; otherwise the first such item is chosen, and with none the position
     * stays -1. Example: statuses [1,0,0], ids [5,6,7]: sceneid 7 gives 2, sceneid 9 gives 1.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun bindDataList(liveList: List<LiveCancerItemData>) {
        this.liveList = liveList

        if (liveList.isEmpty()) {
            showNotDataView()
            return
        }

        var selectPosition = -1
        //优先选中与 sceneid 相同的预告场次，否则选中第一个预告场次
        var findPosition = -1
        sceneid.let { selectSceneId ->
            //确定播放位置
            liveList.forEachIndexed() { index, item ->
                when (item.sceneStatus) {
                    0 -> {//预告
                        if (item.sceneId == selectSceneId) {
                            findPosition = index
                        } else {
                            if (selectPosition == -1) {
                                selectPosition = index
                            }
                        }
                    }
                }
            }

            if (findPosition != -1) {
                selectPosition = findPosition
            }
        }

        // The computed position reaches the adapter only when the adapter is first created here;
        // later loads only replace its list. The layout manager set here is the one the scroll
        // listener casts to LinearLayoutManager.
        if (mLiveCancerListAdapter == null) {
            mLiveCancerListAdapter =
                LiveCancerListAdapter(
                    liveList.toMutableList(),
                    mZhierPlayerManager,
                    selectPosition,
                    this
                )

            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = mLiveCancerListAdapter
        } else {
            mLiveCancerListAdapter?.setList(liveList)
            mLiveCancerListAdapter?.notifyDataSetChanged()
        }

        // Booking state is re-fetched after every bind, because the adapter's list may have been
        // replaced.
        getBookingList()
    }

    /**
     * Sends the ids of upcoming (status 0) sessions as strings and sends no request when there are
     * none. Each call observes a new LiveData and hands its result to the adapter as the booked
     * set.
     */
    private fun checkBooking(list: List<LiveCancerItemData>?){
        val checkList = mutableListOf<String>()
        list?.let {
            list.forEach {
                if (it.sceneStatus == 0) {
                    checkList.add(it.sceneId.toString())
                }
            }
        }
        if (checkList.size > 0) {
            mViewModel.subscriptionUserCheck(checkList).observe(this){
                mLiveCancerListAdapter?.setBookedScenes(it)
            }
        }

    }

    /**
     * Does nothing until a list has been bound.
     */
    private fun getBookingList() {
        isOpenLogin = false
        liveList?.let {
            checkBooking(it)
        }
    }

    //直播预约
    private fun upLiveBooking(data:LiveCancerItemData) {
        // On success the scene is marked booked in the adapter at once. A toast follows if
        // notifications are enabled; otherwise the guide dialog opens.
        mViewModel.upLiveBooking(data.sceneId.toString()).observe(this){
            mLiveCancerListAdapter?.addBookedScene(data.sceneId.toString())

            if (NotificationManagerCompat.from(this@LiveListActivity).areNotificationsEnabled()) {
                ToastUtils.showCenterToastText("预约成功，届时通过系统消息提醒观看直播")
            }else {
                openNotify()
            }
        }
    }

    /**
     * Re-checks the notification setting itself, so no dialog appears when notifications are on.
     * The right button opens system settings and sets isOpenNotifyCall so onResume can check the
     * outcome on return.
     */
    private fun openNotify() {
        //如果APP 通知未开启 弹出引导
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DialogHelper.DialogBuilder.create()
                .setLeftMsg("暂不开启")
                .setRightMsg("立即开启")
                .setTitle("开启消息通知")
                .setContentMsg("直播预约成功，请开启消息通知，及时获取直播开播等重要消息。")
                .setCallback(object : DialogHelper.ButtonClickCallback {
                    override fun onLeftClickCall(msg: String) {

                    }

                    override fun onRightClickCall(msg: String) {
                        NotificationHelper.openNotificationSettings(this@LiveListActivity)
                        isOpenNotifyCall = true
                    }
                })
                .build(this)
                .show()
        }
    }

    /**
     * Repeats the initial load.
     */
    override fun onReloadData() {
        initData()
    }

    /**
     * Opens the live room for the tapped session, passing its id and playback URL.
     */
    override fun onJumpLiveRoom(mLiveCancerItemData: LiveCancerItemData?) {
        LiveHomeActivity.router(this, mLiveCancerItemData!!.sceneId, mLiveCancerItemData.livingUrl, null, "示例直播", 5)
    }

    /**
     * Each flag is cleared before it is acted on. A reload runs after any pause.
     * PushComponent.init runs only if notifications are enabled when the user comes back from
     * settings.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        if (isJumpLivewRoom) {
            isJumpLivewRoom = false

            mLiveCancerListAdapter?.notifyItemChanged(currentFirstItem)
        }

        if (isOpenNotifyCall) {
            isOpenNotifyCall = false

            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                PushComponent.init()
            }
        }

        if (isOpenLogin) {
            getBookingList()
        }

        if (isReloadList) {
            isReloadList = false

            initData()
        }

    }

    /**
     * Resets the player only if it is playing, and records that with isJumpLivewRoom so onResume
     * rebinds that card.
     */
    override fun onPause() {
        super.onPause()

        mZhierPlayerManager?.let {
            if (it.isPlaying()) {
                it.reset()
                isJumpLivewRoom = true
            }
        }

        isReloadList = true
    }

    /**
     * Releases the player for good when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mZhierPlayerManager?.release()
    }

    /**
     * Both error paths hide the progress dialog and show a toast; code 1004 also shows the load
     * error view.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.getErrorMessageLiveData().observeEvent(this) {
            hideProcessDialog()
            ToastUtils.showCenterToastText(it.msg)
            if (it.code == 1004) showLoadError()
        }

        mViewModel.getMutableExceptionLiveData().observeEvent(this) {
            hideProcessDialog()
            ToastUtils.showCenterToastText(it.message)
        }

        mViewModel.getSceneListData().observe(this) {
            hideProcessDialog()

            bindDataList(it)
        }
    }

    /**
     * When logged in, books at once. Otherwise it starts the login flow: success re-checks
     * bookings without booking, and failure calls goToLogin.
     */
    override fun onBookingClick(mLiveCancerItemData: LiveCancerItemData?, isCancel: Boolean) {
        if (AppConfig.isLoggedIn()) {
            upLiveBooking(mLiveCancerItemData!!)
        }else {
            LoginUtil.loginWithCallback(true) {
                if (it) {
                    getBookingList()
                }else {
                    LoginUtil.goToLogin(false)
                }
            }
        }
    }

}
