/*
 * Shows a sliding panel that holds a horizontal list of live rooms for one scene and loads that
 * list from LiveViewModel when the user expands it. Construction inflates the ListHeaderBinding
 * and sizes it. restorePosition then parks contentLayout near the right edge. setLiveScene stores
 * the scene id and schedules a load. Expand and collapse clicks drive toggleSlide, which animates
 * contentLayout's translationX. The animation listener swaps the frame tab and footer visibility
 * when the slide ends. Item events from LiveRoomAdapter arrive through LiveItemListener and are
 * passed on to mListener. mSlideState, mAnimating, mListLoading and mAttached are shared between
 * the click handlers, the animation listener and the async result.
 */
package com.veldelor.goods.live.livehome.livehome

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListHeaderBinding
import app.live.LiveRoomAdapter
import app.tracking.BuriedPointManager
import app.util.ToastUtils
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.bean.LiveItemData
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ScreenUtils
import listener.LiveItemListener

class LiveRecommendListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LiveItemListener {
    var mRommListAdapter: LiveRoomAdapter? = null
    var mViewLiveRoomListLayoutBinding: ListHeaderBinding? = null
    private var mViewModel: LiveViewModel? = LiveViewModel()

    private var mSceneId: Long = 0
    /**
     * Holds 0 or 1, and toggleSlide reads it as the current side: from 0 it slides to the 10dp
     * position and shows the footer, from 1 it slides back to the parked position and shows the
     * frame.
     */
    private var mSlideState = 0
    private var mAttached = false
    private val mProducts: MutableList<LiveRoomDetailBean.Product> = ArrayList()
    private var mListener: LiveItemListener? = null
    /**
     * Set while a getLiveLayer request is in flight, so repeated load calls are dropped rather
     * than queued.
     */
    private var mListLoading = false
    /**
     * Set by AnimationListener so toggleSlide and forceSlide ignore taps until the current slide
     * ends or is cancelled.
     */
    private var mAnimating = false
    private var mViewHasExist = true

    private inner class AnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            mAnimating = true
        }

        /**
         * The visibility is chosen from mSlideState after the slide, so it matches the side
         * toggleSlide moved to.
         */
        override fun onAnimationEnd(animation: Animator) {
            mAnimating = false
            if (mSlideState == 1) {
                mViewLiveRoomListLayoutBinding!!.frame.visibility = View.GONE
                mViewLiveRoomListLayoutBinding!!.footerLayout.visibility = View.VISIBLE
            } else {
                mViewLiveRoomListLayoutBinding!!.frame.visibility = View.VISIBLE
                mViewLiveRoomListLayoutBinding!!.footerLayout.visibility = View.GONE
            }
        }

        /**
         * A cancelled slide clears the flag but leaves frame and footer visibility as they were.
         */
        override fun onAnimationCancel(animation: Animator) {
            mAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private fun toggleSlide() {
        if (mAnimating) {
            return
        }
        if (mSlideState == 0) {
            mSlideState = 1
            // Target for the expanded side: contentLayout sits 10dp from the left, for example
            // 30px at density 3.
            val outSide = AndroidUtil.dpToPx(context, 10f)
            mViewLiveRoomListLayoutBinding!!.contentLayout.animate()
                .setDuration(300L)
                .setListener(AnimationListener())
                .translationX(outSide.toFloat())
                .start()
        } else {
            mSlideState = 0
            // Parked side: with a 1080px short side at density 3, this gives 1080 − 96 = 984px, so
            // about 32dp of the panel stays on screen.
            val inside = ScreenUtils.getScreenShortSide(context) - AndroidUtil.dpToPxInt(
                context,
                32
            )
            mViewLiveRoomListLayoutBinding!!.contentLayout.animate()
                .setDuration(300L)
                .setListener(AnimationListener())
                .translationX(inside.toFloat())
                .start()
        }
    }

    private fun initPosition() {
        restorePosition()
    }

    private fun initViews(context: Context) {
        // Stays invisible until restorePosition has set the starting translation, so the panel
        // never shows at an unpositioned spot.
        visibility = INVISIBLE
        mViewLiveRoomListLayoutBinding =
            ListHeaderBinding.inflate(LayoutInflater.from(context))
        mViewLiveRoomListLayoutBinding!!.apply {
            frame.visibility = VISIBLE
            footerLayout.visibility = GONE
            // Setting a listener makes contentLayout clickable, so taps inside the panel are
            // consumed here and do not reach views underneath.
            contentLayout.setOnClickListener { v: View -> onPlaceholderClick(v) }
            // The width leaves a 20dp margin on the short screen side; with a 1080px short side at
            // density 3 the panel is 1020px wide and 185dp tall, centred vertically.
            val containerWidth =
                ScreenUtils.getScreenShortSide(context) - AndroidUtil.dpToPx(
                    context,
                    20f
                )
            val params = FrameLayout.LayoutParams(containerWidth, AndroidUtil.dpToPxInt(context, 185))
            params.gravity = Gravity.CENTER_VERTICAL
            addView(mViewLiveRoomListLayoutBinding!!.root, params)
            frame.setOnClickListener { v: View -> onExpandClick(v) }
            image.setOnClickListener { v: View -> onCollapseClick(v) }
        }
        initPosition()
    }

    private fun onPlaceholderClick(view: View) {
    }

    private fun onExpandClick(view: View) {
        mViewLiveRoomListLayoutBinding!!.frame.visibility = GONE
        mViewLiveRoomListLayoutBinding!!.footerLayout.visibility = VISIBLE
        // Forcing state 0 before toggleSlide makes the slide always go to the expanded side,
        // whatever the earlier state was.
        mSlideState = 0
        //点击直播间入口
        BuriedPointManager.trackClickAllLiveInLiveRoom(mSceneId.toString())
        toggleSlide()
        loadProducts()
    }

    // 点击收起
    private fun onCollapseClick(view: View) {
        forceSlide()
    }

    private fun loadProducts() {
        // Loading needs the view to be attached and a scene id from setLiveScene; a zero id means
        // none has been set.
        if (!mAttached || mSceneId == 0L) {
            return
        }
        if (mListLoading) {
            return
        }
        mListLoading = true
        mViewModel?.getLiveLayer(
            mSceneId.toString(),
            object : ResultCallback<LiveHomeProdcutInfo> {
                override fun onSuccess(result: LiveHomeProdcutInfo) {
                    mListLoading = false
                    // The view may detach while the request runs, so results and error toasts are
                    // dropped once mAttached is false.
                    if (mAttached) {
                        setValue(result.livingList)
                    }
                }

                override fun onError(exception: ErrorMessage) {
                    mListLoading = false
                    if (mAttached) {
                        ToastUtils.showCenterToastText(exception.msg)
                    }
                }
            })
    }

    private fun restorePosition() {
        // initialHidden is shared by all instances and reset after first use; when it is false,
        // content starts parked at the short side minus 32dp.
        val x = if (initialHidden) {
            0
        } else {
            ScreenUtils.getScreenShortSide(context) - AndroidUtil.dpToPxInt(
                context,
                32
            )
        }
        mViewLiveRoomListLayoutBinding!!.contentLayout.translationX = x.toFloat()
        // Any positive offset counts as state 1; onExpandClick and forceSlide set the state
        // explicitly before sliding.
        mSlideState = if (x > 0) 1 else 0
        initialHidden = false
        visibility = VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun setValue(list: MutableList<LiveItemData>?) {
        // A null list leaves the adapter and the counts untouched.
        if (list != null) {
            // The first list creates the adapter and a horizontal layout manager; later lists
            // reuse that adapter with the current scene id.
            if (mRommListAdapter == null) {
                mRommListAdapter = LiveRoomAdapter(list, mSceneId, this)
                mViewLiveRoomListLayoutBinding?.apply {
                    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    recyclerView.adapter = mRommListAdapter
                }
            } else {
                mRommListAdapter!!.setSceneId(mSceneId)
                mRommListAdapter!!.setList(list)
            }
            //当前播放个数
            mViewLiveRoomListLayoutBinding?.titleText?.text = list.size.toString()
            // priceText shows the same item count as titleText.
            mViewLiveRoomListLayoutBinding?.priceText?.text = list.size.toString()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttached = true
    }

    override fun onDetachedFromWindow() {
        // The flag is cleared before super so pending load callbacks already see the view as
        // detached.
        mAttached = false
        super.onDetachedFromWindow()
    }

    override fun onCurrentLive() {

        // Picking the current live collapses the panel before the event is passed on; with no
        // listener set, only the collapse happens.
        forceSlide()
        if (mListener != null) {
            mListener!!.onCurrentLive()
        }
    }

    override fun onSelectLiveRoom(mLiveItemData: LiveItemData) {
        if (mListener != null) {
            mListener!!.onSelectLiveRoom(mLiveItemData)
        }
    }

    override fun openCartList(position: Int, mExplainingCancerData: ExplainingCancerData) {
    }

    fun forceSlide() {
        if (mAnimating) {
            return
        }
        // Forcing state 1 makes toggleSlide always move to the parked side.
        mSlideState = 1
        toggleSlide()
    }

    fun setLiveScene(id: Long) {
        visibility = VISIBLE
        mSceneId = id

        // The load runs 500ms later; if the view is still detached or the id is zero, loadProducts
        // does nothing.
        postDelayed({ loadProducts() },500L)
    }

    companion object {
        private var initialHidden = false
    }

    /**
     * This init block runs after all property initializers above it, so initViews sees the real
     * fields and the binding it assigns is not later reset to null.
     */
    init {
        initViews(context)
    }
}
