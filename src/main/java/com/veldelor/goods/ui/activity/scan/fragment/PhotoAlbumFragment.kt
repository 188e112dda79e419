/*
 * A bottom panel whose touchLayout height slides between a collapsed height of 171dp and the full
 * screen height minus the status bar, with two tabs that swap a local-album child fragment for a
 * history child fragment. The active child is held in mOnChildImageCall. Picks from the child are
 * wrapped, forwarded to mOnSelectImageCall, and collapse an expanded panel after 300 ms. Drags go
 * through a PhotoAlbumTouchHelper, which is built only once a child hands over its RecyclerView
 * through onAdapterListCall. The helper reports finger release to onTouchUp, which settles the
 * panel expanded or collapsed and animates it there.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.bean.HistoryImage
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.CountdownTimer
import app.databinding.ScanItemBinding
import app.photo.PhotoAlbumTouchHelper
import app.photo.TouchUpListener
import app.util.ScreenUtils
import kotlin.math.abs

/**
 * 相册列表
 */
class PhotoAlbumFragment : Fragment(), View.OnClickListener, TouchUpListener, PhotoImageCall {
    /**
     * Rebuilt on every onAdapterListCall and null before the first one, so every use is
     * null-guarded.
     */
    private var mPhotoAlbumTouchManger: PhotoAlbumTouchHelper? = null
    /**
     * True while expanded; changed by taps, by drag release in onTouchUp and by the delayed close
     * after a pick.
     */
    private var photoAlbumIsUnfold = false
    /**
     * It is only ever false, so the addButtonRectF call in showPhotoAlbumIsUnfold always takes the
     * remove branch.
     */
    private var isShowPhotoAlbumFolder = false
    /**
     * Both heights are in pixels and are overwritten in initView before any helper or animation
     * reads them.
     */
    private var defaultPhotoAlbumHeight = 127
    private var unfoldPhotoAlbumHeight = 980

    private var mOnSelectImageCall: SelectImageCall? = null
    /**
     * Delays the text and icon update until the 500 ms release animation has run; the close timer
     * below drives the 300 ms collapse after a pick. onDestroyView disposes both.
     */
    private val mRxTimerUtil = CountdownTimer()
    private val mRxCloseTimerUtil = CountdownTimer()

    /**
     * Non-null only between onCreateView and onDestroyView; delayed callbacks check it before
     * touching views.
     */
    private var binding: ScanItemBinding? = null
    var mOnChildImageCall: ChildImageCall? = null
    /**
     * Starts true, so the first child created is LocalImagesFragment.
     */
    private var isLocalImage: Boolean = true //选择的是什么图片


    /**
     * addShowFragment gives each new child its own wrapper, so the listener stored here is reached
     * through that wrapper.
     */
    fun setOnSelectImageCall(mOnSelectImageCall: SelectImageCall?) {
        this.mOnSelectImageCall = mOnSelectImageCall
        mOnChildImageCall?.setOnSelectImageCall(mOnSelectImageCall)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScanItemBinding.inflate(getLayoutInflater())
        return binding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The heights must be set before addShowFragment, because it may build the touch helper at
     * once with them. For example, a 2400 px screen with an 80 px status bar gives an unfolded
     * height of 2320.
     */
    private fun initView() {
        defaultPhotoAlbumHeight =
            AndroidUtil.dpToPxInt(context, 171) //相册上滑默认高度
        unfoldPhotoAlbumHeight =
            ScreenUtils.getScreenHeight() - AndroidUtil.getStatusBarHeight(context)
        if (binding == null) return
        binding!!.dividerView.setOnClickListener(this)
        binding!!.bodyLayout.setOnClickListener(this)
        binding!!.countText.setOnClickListener(this)
        binding!!.priceText.setOnClickListener(this)
        // The helper usually doesn't exist yet, and then the posted rect is dropped;
        // onAdapterListCall registers the divider again.
        addButtonRectF(binding!!.dividerView, true)
        addShowFragment()
    }

    /**
     * Each call replaces the container content with a fresh child, so tab switches don't reuse
     * earlier child instances.
     */
    private fun addShowFragment() {
        if (isLocalImage) {//本地图片
            val fragment = LocalImagesFragment()
            mOnChildImageCall = fragment
            getChildFragmentManager().beginTransaction().replace(R.id.photoImageFragment, fragment)
                .commit()
        } else {//历史记录
            val fragment = HistoryImagesFragment()
            mOnChildImageCall = fragment
            getChildFragmentManager().beginTransaction().replace(R.id.photoImageFragment, fragment)
                .commit()
        }
        // The wrapper forwards the pick to the outer listener, then schedules the delayed
        // collapse.
        mOnChildImageCall!!.setOnSelectImageCall(object : SelectImageCall {
            override fun onSelectImageCall(mLocalMedia: LocalMedia) {
                if (mOnSelectImageCall != null) {
                    mOnSelectImageCall!!.onSelectImageCall(mLocalMedia)
                }
                setDelayClose()
            }

            override fun onSelectHistoryImage(historyImage: HistoryImage) {
                if (mOnSelectImageCall != null) mOnSelectImageCall!!.onSelectHistoryImage(
                    historyImage
                )
                setDelayClose()
            }
        })
        mOnChildImageCall!!.setOnPhotoImageCall(this)
        // Gives the new child the panel's current state, so a tab switch while expanded keeps it
        // expanded.
        mOnChildImageCall!!.onExpandCollapse(photoAlbumIsUnfold)
        // If the list isn't ready yet, the helper waits for the child to report it through the
        // PhotoImageCall registered just above.
        val childrenImageView: RecyclerView? = mOnChildImageCall!!.getTouchRecyclerView()
        if (childrenImageView != null) onAdapterListCall(childrenImageView)
    }

    //选中图片后延迟收起相册
    private fun setDelayClose() {
        // A collapsed panel has nothing to close, so no timer starts; when it fires, the panel
        // collapses with animation.
        if (photoAlbumIsUnfold) {
            mRxCloseTimerUtil.startCountdown(300L, object : CountdownTimer.CountdownCallback {
                override fun onTick(l: Long) {
                    photoAlbumIsUnfold = false
                    showPhotoAlbumIsUnfold()
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setInputWidthAnimation(
        isUnfold: Boolean,
        fromHeight: Int
    ) { //isUnfold是否展开 false 关闭
        // Animates touchLayout from fromHeight to the target height over 500 ms by setting the
        // layout height on each frame. Collapsing from 2320 ends at 171dp in pixels.
        val myView = binding!!.touchLayout
        val animator: ValueAnimator
        if (isUnfold) {
            animator = ValueAnimator.ofInt(fromHeight, unfoldPhotoAlbumHeight)
        } else {
            animator = ValueAnimator.ofInt(fromHeight, defaultPhotoAlbumHeight)
        }
        animator.setDuration(500)
        //更新区显示隐藏区大小
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val lp =
                myView.getLayoutParams()
            lp.height = animation.getAnimatedValue() as Int
            myView.requestLayout()
        })
        animator.addListener(object : AnimatorListenerAdapter() { // 动画的监听器
            override fun onAnimationEnd(animation: Animator) {
                // At the end, the helper stores the settled height as its new baseline and the
                // list jumps back to the top.
                mPhotoAlbumTouchManger?.saveOriginalHeight()
                if (mOnChildImageCall != null) mOnChildImageCall!!.scrollToPosition(0)
            }
        })
        animator.start()
    }

    override fun onClick(view: View?) {
        val id = view?.id ?: return
        // Tapping the divider or the body toggles the panel. After onDestroyView the binding is
        // null, so no id matches.
        if (id == binding?.dividerView?.id || id == binding?.bodyLayout?.id) {
            photoAlbumIsUnfold = !photoAlbumIsUnfold
            showPhotoAlbumIsUnfold()
        } else if (id == binding?.countText?.id) {
            setTopTabClick(true)
        } else if (id == binding?.priceText?.id) {
            setTopTabClick(false)
        }
    }

    private fun setTopTabClick(isLocalImage: Boolean) {//true:相册列表 false:历史记录
        // Tapping the active tab does nothing, which avoids recreating the same child.
        if (isLocalImage == this.isLocalImage) return
        this.isLocalImage = isLocalImage
        val viewBinding = binding
        // The active tab gets the bg_white colour and the other gets title_b, and then the
        // matching child is loaded.
        if (isLocalImage) {
            viewBinding?.countText?.setTextColor(resources.getColor(R.color.bg_white))
            viewBinding?.priceText?.setTextColor(resources.getColor(R.color.title_b))
        } else {
            viewBinding?.countText?.setTextColor(resources.getColor(R.color.title_b))
            viewBinding?.priceText?.setTextColor(resources.getColor(R.color.bg_white))
        }
        addShowFragment()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showPhotoAlbumIsUnfold(isAnimator: Boolean = true) {
        val viewBinding = binding
        // Delayed timers can fire after the view is gone, so this guard stops them from touching
        // views.
        if (viewBinding == null || isDetached) return
        if (photoAlbumIsUnfold) {
            if (isAnimator) setInputWidthAnimation(true, defaultPhotoAlbumHeight)
            viewBinding.titleText.text = requireContext().resources.getString(R.string.txt_close)
            viewBinding.iconImage.setImageResource(R.mipmap.icon_camera_selected)
        } else {
            isShowPhotoAlbumFolder = false
            if (isAnimator) setInputWidthAnimation(false, unfoldPhotoAlbumHeight)
            viewBinding.titleText.text = requireContext().resources.getString(R.string.txt_unfold)
            viewBinding.iconImage.setImageResource(R.mipmap.index_icon_close)
        }
        // The child returns a view whose bounds are handed to addButtonRectF, and then the helper
        // is told the new state.
        mOnChildImageCall?.onExpandCollapse(photoAlbumIsUnfold)
            ?.let { addButtonRectF(it, isShowPhotoAlbumFolder) }
        mPhotoAlbumTouchManger?.setPhotoAlbumUnfolded(photoAlbumIsUnfold)
    }

    //---------------------------------------公共方法
    override fun onAdapterListCall(view: RecyclerView?) {
        // A new helper is created for the reported list with the current state, and this fragment
        // is set to receive finger releases.
        if (view == null || binding == null) return
        mPhotoAlbumTouchManger =
            PhotoAlbumTouchHelper(view, binding!!.touchLayout, photoAlbumIsUnfold)
        mPhotoAlbumTouchManger!!.setTouchConfig(
            defaultPhotoAlbumHeight,
            unfoldPhotoAlbumHeight,
            this
        ) //初始化手势
        addButtonRectF(binding!!.dividerView, true)
    }

    override fun onTouchUp(moveY: Float, fromMaxHeight: Int) {
        // A movement of 50 px or less keeps the previous state, so the panel springs back. With
        // moveY = -120 it expands, with moveY = 80 it collapses, and with moveY = 30 it stays as
        // it was.
        if (moveY != 0f) {
            if (abs(moveY) > 50) {
                photoAlbumIsUnfold = moveY <= 0f
            }
        }
        setInputWidthAnimation(photoAlbumIsUnfold, fromMaxHeight) //底部动画
        // The 500 ms wait matches the animation length, so the title and icon change as it
        // settles.
        mRxTimerUtil.startCountdown(500, object : CountdownTimer.CountdownCallback {
            override fun onTick(time: Long) {
                showPhotoAlbumIsUnfold(false)
            }
        })
    }

    fun notifyHistoryImage() {
        // Only the history child has anything to refresh; on the local tab the call is ignored.
        if (!isLocalImage) mOnChildImageCall?.notifyHistoryImage()
    }

    //显示隐藏按钮处理触摸
    private fun addButtonRectF(view: View?, add: Boolean) {
        // Posting waits for layout, so left, top, right and bottom hold real bounds relative to
        // the parent. Any exception is swallowed, and a null helper at run time means nothing is
        // registered.
        if (view == null) return
        view.post {
            try {
                val l = view.left
                val t = view.top
                val r = view.right
                val b = view.bottom
                val rect = RectF(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())
                if (add) {
                    if (mPhotoAlbumTouchManger != null) {
                        mPhotoAlbumTouchManger!!.addChildRect(rect)
                    }
                } else {
                    if (mPhotoAlbumTouchManger != null) mPhotoAlbumTouchManger!!.removeChildRect(
                        rect
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the timers stops pending ticks from updating the panel after the view is torn
        // down.
        mRxTimerUtil.dispose()
        mRxCloseTimerUtil.dispose()
        binding = null
    }
}
