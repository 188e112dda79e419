/*
 * Custom search bar that rotates hot-search keywords in a TextSwitcher, can show a scan button
 * that hosts a ScanItFragment, and restyles itself for a home atmosphere. Hot keys live in
 * cachedHotKeyData, a companion field shared by every instance. The constructor first shows
 * whatever SearchHotKeyManager holds and then fetches fresh data. A successful fetch updates both
 * caches and posts HotKeyRefreshEvent, so every attached SearchView restarts its rotation. Events
 * arrive only between onAttachedToWindow and onDetachedFromWindow, and the rotation advances only
 * while fragmentVisible is true.
 */
package com.veldelor.goods.ui.firstpage.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import com.veldelor.goods.R
import com.veldelor.goods.app.AppGlobals
import com.veldelor.goods.app.coms.SearchHotKeyManager
import com.veldelor.goods.bean.SearchHotKeyBean
import com.veldelor.goods.httpbase.HttpCallback
import com.veldelor.goods.httpbase.Result
import com.veldelor.goods.ui.fragment.ScanItFragment
import com.veldelor.goods.util.ColorUtil
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.util.RepeatingTimer
import event.HotKeyRefreshEvent
import event.RoomRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchView : FrameLayout {
    /**
     * Gates each rotation tick; onWindowVisibilityChanged and setCurrentFragmentVisibility both
     * write it, so the last caller wins.
     */
    private var fragmentVisible = false
    private var activity: AppCompatActivity? = null
    private var searchLayout: RelativeLayout? = null
    private var scanButton: ImageView? = null
    private var scanIcon: ImageView? = null
    private var hotKeySwitcher: TextSwitcher? = null
    private var scanFragment: ScanItFragment? = null

    private var hotKeyTimer: RepeatingTimer? = null
    /**
     * Index of the next key to display, not of the one on screen.
     */
    private var hotKeyIndex = 0
    private var loading = false
    /**
     * Keyword on screen, readable from outside; empty while hot keys are hidden.
     */
    var currentHotKey = ""
        private set
    private var isShowHotKey = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Reading the shared cache before showHotKeys lets a new instance show keys at once
        // instead of waiting for the request.
        cachedHotKeyData = SearchHotKeyManager.instance().getSearchHotKeyData()
        initViews()
        showHotKeys()
        getHotKeyData()
    }

    private fun initViews() {
        hotKeyTimer = RepeatingTimer()
        fragmentVisible = true
        inflate(context, R.layout.view_firstpage_search, this)
        hotKeySwitcher = findViewById(R.id.hotKeySwitcher)
        searchLayout = findViewById(R.id.rl_search_layout)
        scanButton = findViewById(R.id.iv_it)
        scanIcon = findViewById(R.id.icon_scan)
        // TextSwitcher builds its two child TextViews from this factory when it is set, so later
        // colour changes must recolour those children directly, as setAtmosphereStyle does.
        hotKeySwitcher?.setFactory {
            val view = TextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.setTextColor(Color.parseColor(hotKeyColor))
            view
        }
        // Without scanning the button is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (AppGlobals.baseConfig.isOpenScanCode) {
            scanButton?.visibility = VISIBLE
            scanButton?.setOnClickListener { openScan() }
        } else {
            scanButton?.visibility = INVISIBLE
        }
        postInvalidate()
    }

    private var hotKeyColor = "#999999"
    private fun getHotKeyData() {
        if (loading) {
            return
        }
        loading = true
        // A success with null data leaves both the cache and the shown keys unchanged.
        ApiClient.getInstance().getSearchHotKey(object : HttpCallback<SearchHotKeyBean?>(null) {
            override fun onError(result: Result<SearchHotKeyBean?>?) {
                super.onError(result)
                loading = false
            }

            public override fun onSuccess(result: Result<SearchHotKeyBean?>) {
                loading = false
                val data = result.data
                if (data != null) {
                    SearchHotKeyManager.instance().setSearchHotKeyData(data)
                    cachedHotKeyData = data
                    // Every registered SearchView, this one included, receives this event and
                    // re-runs showHotKeys.
                    EventBus.getDefault().post(HotKeyRefreshEvent(""))
                }
            }
        })
    }

    private fun showHotKeys() {
        // Loaded data without any hot keys falls back to a default keyword
        if (cachedHotKeyData != null && (cachedHotKeyData?.searchShadingList?.size ?: 0) <= 0) {
            currentHotKey = "Gucci"
            hotKeySwitcher?.setText("Gucci")
        }
        // An empty list still reaches startHotKeyRotation, which returns without overwriting the
        // default; with no cached data at all, nothing is shown.
        if (cachedHotKeyData?.searchShadingList != null) {
            startHotKeyRotation(cachedHotKeyData?.searchShadingList!!)
        }
    }

    /**
     * Shows the first key at once and then moves one key per tick. With three keys the switcher
     * shows key 0, then 1, 2, 0, 1 on ticks, because hotKeyIndex is set to 1 after the first key
     * and wraps to 0 once it reaches size.
     */
    private fun startHotKeyRotation(hotKeyList: List<SearchHotKeyBean.SearchKey>) {
        hotKeyIndex = 0
        val size = hotKeyList.size
        // The running timer is stopped and a fresh one created, so repeated calls never leave two
        // rotations ticking.
        if (hotKeyTimer != null) {
            hotKeyTimer!!.stop()
            hotKeyTimer = RepeatingTimer()
        }
        if (hotKeyList.isNotEmpty()) {
            currentHotKey = hotKeyList[0].word
            hotKeySwitcher?.setText(currentHotKey)
            hotKeyIndex = 1
        }
        // A single key needs no rotation, so no timer is started.
        if (hotKeyList.size <= 1) {
            return
        }
        // Cycle through the hot keys every 3 seconds while the view is visible
        hotKeyTimer?.start(3000L, object : RepeatingTimer.TickListener {
            override fun onTick(tick: Long) {
                // Ticks while hidden are skipped without moving the index, so the rotation resumes
                // where it stopped.
                if (fragmentVisible) {
                    val hotKeyBean = hotKeyList[hotKeyIndex]
                    currentHotKey = hotKeyBean.word
                    hotKeySwitcher?.setText(currentHotKey)
                    hotKeyIndex++
                    if (hotKeyIndex >= size) {
                        hotKeyIndex = 0
                    }
                }
            }
        })
    }

    /**
     * Does nothing until showScanFragment has created a fragment. A fragment whose activity is
     * gone or finishing is rebuilt with the stored activity and the QR view open; otherwise the
     * existing fragment starts scanning.
     */
    private fun openScan() {
        scanFragment?.let {
            if (it.activity == null || it.requireActivity().isFinishing) {
                showScanFragment(activity, true)
            } else {
                it.toScanItCode()
            }
        }
    }

    fun showScanFragment(
        appCompatActivity: AppCompatActivity?,
        openQRView: Boolean
    ) {
        activity = appCompatActivity
        activity?.let { activity ->
            if (activity.isDestroyed) {
                return@let
            }
            // The container is inserted at index 0 of the activity's content view, so it fills it
            // but is drawn beneath the existing content, and the fragment is placed into it by id.
            val pa = activity.window.decorView
                .findViewById<ViewGroup>(android.R.id.content)
            val view = FrameLayout(activity)
            view.id = R.id.scan_fragment_root
            pa!!.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val scanFragment = ScanItFragment()
            scanFragment.isOpenQr = openQRView
            this.scanFragment = scanFragment
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss runs the transaction even after the activity has saved its
            // state, so the change can be lost if the activity is restored.
            fragmentTransaction.replace(R.id.scan_fragment_root, scanFragment).commitAllowingStateLoss()
        }
    }


    /**
     * Registering here and unregistering on detach ties event delivery to window attachment.
     */
    override fun onAttachedToWindow() {
        EventBus.getDefault().register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        hotKeyTimer?.stop()
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEventMainThread(event: HotKeyRefreshEvent) {
        if (isShowHotKey) {
            showHotKeys()
        }
    }


    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        fragmentVisible = visibility == VISIBLE
    }

    /**
     * The home atmosphere's look: the search icon and the scan button's icon from image paths, the
     * hot-key text colour, and the search box as a left-to-right gradient. Empty values keep the
     * current look.
     */
    fun setAtmosphereStyle(
        searchIcon: String?,
        wordColor: String?,
        leftColor: String?,
        rightColor: String?,
        codeIcon: String?
    ) {
        if (!TextUtils.isEmpty(searchIcon)) {
            ImageLoader.load(AppGlobals.baseConfig.getImageUrl(searchIcon), findViewById<ImageView>(R.id.iv_search_icon))
        }
        if (!TextUtils.isEmpty(codeIcon)) {
            scanButton?.let { ImageLoader.load(AppGlobals.baseConfig.getImageUrl(codeIcon), it) }
        }
        if (!TextUtils.isEmpty(wordColor)) {
            hotKeyColor = wordColor!!
            val color = ColorUtil.parseColor(wordColor, Color.parseColor("#999999"))
            for (i in 0 until (hotKeySwitcher?.childCount ?: 0)) {
                (hotKeySwitcher?.getChildAt(i) as? TextView)?.setTextColor(color)
            }
        }
        // The gradient is applied only when both ends are given; a single colour leaves the
        // background as it is.
        if (!TextUtils.isEmpty(leftColor) && !TextUtils.isEmpty(rightColor)) {
            searchLayout?.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(ColorUtil.parseColor(leftColor, Color.WHITE), ColorUtil.parseColor(rightColor, Color.WHITE))
            )
        }
    }

    fun setCurrentFragmentVisibility(isCurrentFragment: Boolean) {
        fragmentVisible = isCurrentFragment
    }

    /**
     * Hiding clears both the shown and the exposed keyword, and while hidden neither
     * HotKeyRefreshEvent nor RoomRefreshEvent touches the keys.
     */
    fun setIsShowHotKey(isShowHotKey: Boolean) {
        this.isShowHotKey = isShowHotKey
        if(!isShowHotKey) {
            currentHotKey =""
            hotKeySwitcher?.setText("")
        }
    }

    @Subscribe
    fun onEventMainThread(event: RoomRefreshEvent?) {
        if (isShowHotKey) {
            // A room refresh starts a new fetch, which ends in HotKeyRefreshEvent on success.
            getHotKeyData()
        }
    }

    companion object {
        /**
         * Shared by all instances for the life of the process and kept in step with what
         * SearchHotKeyManager stores.
         */
        private var cachedHotKeyData: SearchHotKeyBean? = null
    }

}
