/*
 * Shows a live room's announcement text in a card whose content can be collapsed to an arrow icon.
 * Tapping the content toggles between expanded and collapsed. Expanding, or binding new data,
 * starts a 10000 ms CountdownTimer whose onTick callback collapses the card again.
 * bindAnnouncement skips data whose sceneId is already shown. showAnnouncement also registers the
 * view with the activity lifecycle, so onDestroy calls reset, which hides the card and disposes
 * the timer.
 */
package com.veldelor.goods.live.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.databinding.CardBinding
import viewutil.ViewVisibilityUtil
import com.veldelor.goods.R
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.util.CountdownTimer

class LiveAnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private var binding: CardBinding? = null
    /**
     * True means collapsed: the right arrow is shown and the text is hidden. False means expanded.
     */
    private var isAnimationTrue = false
    private var timer: CountdownTimer? = null
    private var roomDetailBean: LiveRoomDetailBean? = null
    private var isAutoVis = true
    /**
     * Holds the string form of the last bound sceneId; bindAnnouncement compares against it to
     * skip repeats.
     */
    private var sceneId = ""

    init {
        bindViews(context)
    }

    private fun bindViews(context: Context) {
        binding = CardBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.announcementContent?.setOnClickListener { view -> onToggleClick(view) }
    }

    private fun onToggleClick(view: View) {
        isAnimationTrue = !isAnimationTrue
        updateIcon()
        // Any running countdown is dropped first. Only expanding starts a new one, so a manual
        // collapse stays collapsed without a timer.
        timer?.dispose()
        if (!isAnimationTrue) {
            startTimer()
        }
    }

    private fun updateIcon() {
        binding?.apply {
            if (isAnimationTrue) {
                announcementIcon.setImageResource(R.mipmap.icon_arrow_right_new)
                ViewVisibilityUtil.hideView(announcementText)
            } else {
                announcementIcon.setImageResource(R.mipmap.icon_arrow_left_new)
                ViewVisibilityUtil.show(announcementText)
            }
        }
    }

    private fun startTimer() {
        timer = CountdownTimer()
        // Each tick forces the collapsed state, so the text stays visible only until the
        // countdown's first callback.
        timer?.startCountdown(10000, object : CountdownTimer.CountdownCallback {
            override fun onTick(millisUntilFinished: Long) {
                isAnimationTrue = true
                updateIcon()
            }
        })
    }

    fun showAnnouncement(activity: Activity?, roomDetailBean: LiveRoomDetailBean?) {
        // Only an AppCompatActivity exposes the lifecycle used below; any other or finishing
        // activity hides the card.
        if (activity == null || activity.isFinishing || activity !is AppCompatActivity) {
            setVisibility(GONE)
            return
        }
        if (roomDetailBean == null || TextUtils.isEmpty(roomDetailBean.afficheContent)) {
            setVisibility(GONE)
            return
        }
        bindAnnouncement(roomDetailBean)
        // Lets onDestroy reset the card and release its timer when the activity goes away.
        activity.lifecycle.addObserver(this)
    }

    fun reset() {
        sceneId = ""
        setVisibility(GONE)
        timer?.dispose()
        timer = null
    }

    fun bindAnnouncement(data: LiveRoomDetailBean?) {
        if (data == null || binding == null || TextUtils.isEmpty(data.afficheContent)) {
            setVisibility(GONE)
            return
        }
        // The same scene is already shown, so the collapse state and the countdown are left
        // untouched rather than restarted on every refresh.
        if (data.sceneId.toString() == sceneId) {
            return
        }
        binding!!.announcementText.text = data.afficheContent
        sceneId = data.sceneId.toString()
        roomDetailBean = data
        setVisibility(VISIBLE)
        // New content always starts expanded and restarts the collapse countdown.
        isAnimationTrue = false
        updateIcon()
        timer?.dispose()
        startTimer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        reset()
    }

}
