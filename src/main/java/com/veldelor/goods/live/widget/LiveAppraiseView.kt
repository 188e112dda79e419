/*
 * A satisfaction-feedback prompt for live rooms and playback with three score buttons. show checks
 * login, subscribes to the feedback event and reads the room's feedback config. If no submission
 * time is cached under CacheKey, or the cached one is older than showCycle days, it starts a
 * CountdownTimer for the configured stay time, and onTick then reveals the view and sizes the
 * buttons. Button taps mark a selection. The footer button submits score 3 through LiveViewModel,
 * while the other two open a web dialog with score 2 or 1. A confirmed submission caches the time,
 * posts the feedback event and hides the view. attach must supply the activity and view model
 * first; without them, taps only change the selection.
 */
package com.veldelor.goods.live.widget

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.databinding.FramedTextBinding
import eventbus.EventBus2
import eventbus.EventObserver
import app.util.GsonUtils
import app.util.ScreenUtils
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.coms.OnWebCall
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel
import com.veldelor.goods.ui.widget.dialog.WebViewDialog
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.DateTimeUtils
import com.veldelor.goods.util.LoginUtil
import org.json.JSONObject

class LiveAppraiseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, CountdownTimer.CountdownCallback {

    private var binding: FramedTextBinding? = null
    private var activity: Activity? = null
    private var liveRoomDetail: LiveRoomDetailBean? = null
    private var liveViewModel: LiveViewModel? = null
    private var timer: CountdownTimer? = null
    /**
     * Row width in pixels used to size the buttons; read from the view after layout, or computed
     * in updateLayout while it is still 0.
     */
    private var buttonWidth = 0
    /**
     * Order is footerView, subtitleView, titleView; setSelectedPosition and onClick rely on these
     * indexes.
     */
    private val buttonList = ArrayList<TextView>()
    /**
     * Either "live_feedback" or "playback_feedback". It picks which stay time show uses and which
     * width formula updateLayout applies.
     */
    private var type = "live_feedback"

    init {
        initViews(context)
    }

    /**
     * Runs when the feedback event is posted while this instance observes it. submitSuccess calls
     * unbind before posting, so that post is meant for the other observers.
     */
    private val eventObserver = EventObserver { o: Any? ->
        unbind()
        ViewVisibilityUtil.hideView(this@LiveAppraiseView)
    }

    // Converts a stored date string to milliseconds; numeric values are returned as they are
    private fun addTime(value: String?): String {
        // Null and empty values both yield "", which show treats as never submitted.
        val time: String = if (!TextUtils.isEmpty(value)) value!! else ""
        // A numeric value such as "123456" comes back unchanged; any other non-empty text is
        // parsed by DateTimeUtils.parseDateTime and returned as its string form.
        return if (!TextUtils.isEmpty(time) && !isNumeric(time)) {
            DateTimeUtils.parseDateTime(time).toString()
        } else {
            time
        }
    }

    private fun isNumeric(str: String): Boolean {
        // For example, "12a" gives false and "-5" gives true.
        return str.toLongOrNull() != null
    }

    private fun measureView() {
        // Runs from the runnable posted in initViews; it may still be 0 then, in which case
        // updateLayout computes the width.
        buttonWidth = width
    }

    private fun showHtmlPage(score: Int) {
        if (liveRoomDetail == null || activity == null) {
            return
        }
        val params: MutableMap<String, String> = HashMap()
        val ext: MutableMap<String, String> = HashMap()
        if (liveRoomDetail != null) {
            ext["store"] = liveRoomDetail!!.storeName
            ext["askUser"] = liveRoomDetail!!.anchorName
            ext["pickStoreId"] = liveRoomDetail!!.pickStoreId
        }
        params["hideHeader"] = "1"
        params["businessId"] = liveRoomDetail!!.sceneId.toString()
        params["score"] = score.toString() + ""
        val param = GsonUtils.toJson(ext)
        // The ext map is serialized to JSON and URI-encoded before it goes into the page
        // parameters.
        params["param"] = Uri.encode(param, "utf-8")
        params["scene"] = "9"
        params["type"] = "2"
        val url: String = WebUrls.liveFeedbackDialog
        val dialog: WebViewDialog =
            WebViewDialog.Factory.createWithWebCall(
                (activity as AppCompatActivity?)!!, url, params, object : OnWebCall {
                    override fun onWebCall(data: String) {}
                    override fun onWebResultNotNullCall(data: String) {
                        // A missing key defaults to "-1". A value of 1 means the page submitted,
                        // which counts as success. Any other non-empty value clears the button
                        // selection so the user can pick again.
                        val isSubmited = JSONObject(data).optString("isSubmited", "-1")
                        if (!TextUtils.isEmpty(isSubmited)) {
                            if (isSubmited.toIntOrNull() == 1) {
                                submitSuccess()
                            } else {
                                setSelectedPosition(-1)
                            }
                        }
                    }
                },
            )
        dialog.show()
    }

    private fun submitSuccess() {
        // Stores the current time in milliseconds, so show suppresses the prompt for showCycle
        // days.
        CacheDataManager.putValue(CacheKey.feedbackKey(), System.currentTimeMillis().toString() + "")
        unbind()
        EventBus2.get("LiveSatisfactionFeedbackEventName").post(null)
        ViewVisibilityUtil.hideView(this@LiveAppraiseView)
    }

    private fun updateLayout() {
        // Example for live_feedback on a 1080 px screen at density 3: 1080 − 426 = 654 px, then
        // (654 − 120) / 3 = 178 px per button.
        if (buttonWidth == 0) {
            post {
                if (type == "live_feedback") {
                    buttonWidth =
                        ScreenUtils.getScreenWidth() - AndroidUtil.dpToPxInt(context, 142)
                } else {
                    buttonWidth = AndroidUtil.dpToPxInt(context, 221)
                }
                updateButtonWidth((buttonWidth - AndroidUtil.dpToPxInt(context, 40)) / 3)
            }
        } else {
            updateButtonWidth((buttonWidth - AndroidUtil.dpToPxInt(context, 40)) / 3)
        }
    }

    private fun addEvaluation(score: Int) {
        if (liveRoomDetail == null) {
            return
        }
        val extData: MutableMap<String, String> = HashMap()
        if (liveRoomDetail != null) {
            extData["store"] = liveRoomDetail!!.storeName
            extData["askUser"] = liveRoomDetail!!.anchorName
            extData["pickStoreId"] = liveRoomDetail!!.pickStoreId
        }
        if (liveViewModel == null) {
            return
        }
        // Unlike the web dialog path, this submits the score directly with scene "9"; only a
        // successful reply caches the time and hides the prompt.
        liveViewModel!!.submitFeedback(
            score,
            "9", liveRoomDetail!!.sceneId.toString(), GsonUtils.toJson(extData),
            object : ResultCallback<Any> {
                override fun onError(e: ErrorMessage) {
                    ToastUtils.showCenterToastText(e.msg)
                }

                override fun onSuccess(data: Any) {
                    ToastUtils.showCenterToastText("感谢你的反馈")
                    submitSuccess()
                }
            })
    }

    private fun updateButtonWidth(width: Int) {
        val len = buttonList.size
        for (i in 0 until len) {
            val textView = buttonList[i]
            val params = textView.layoutParams
            // Resizing also resets every button to the default background, so any earlier
            // selection is cleared.
            textView.setBackgroundResource(R.drawable.shape_button_default_bg)
            params.width = width
            textView.layoutParams = params
        }
    }

    /**
     * An index of -1 matches no button, so every button returns to the default background.
     */
    private fun setSelectedPosition(position: Int) {
        val len = buttonList.size
        for (i in 0 until len) {
            val textView = buttonList[i]
            if (i == position) {
                textView.setBackgroundResource(R.drawable.shape_button_select_bg)
            } else {
                textView.setBackgroundResource(R.drawable.shape_button_default_bg)
            }
        }
    }

    /**
     * Shows the prompt and sizes the buttons. show also calls it directly, with 0, when userSkip
     * is set.
     */
    override fun onTick(millisUntilFinished: Long) {
        ViewVisibilityUtil.show(this@LiveAppraiseView)
        updateLayout()
    }

    fun initViews(context: Context) {
        // Clearing first keeps repeated calls from adding duplicate buttons, and the add order
        // below fixes indexes 0 to 2.
        buttonList.clear()
        binding =
            FramedTextBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        binding!!.frame.setOnClickListener(this)
        binding!!.subtitleView.setOnClickListener(this)
        binding!!.footerView.setOnClickListener(this)
        binding!!.titleView.setOnClickListener(this)
        buttonList.add(binding!!.footerView)
        buttonList.add(binding!!.subtitleView)
        buttonList.add(binding!!.titleView)
        // Deferred so the width is read after the view has had a layout pass.
        post { measureView() }
    }

    fun unbind() {
        ViewVisibilityUtil.hideView(this@LiveAppraiseView)
        // Stops any pending countdown and the event subscription; a later show registers the
        // observer again.
        timer?.dispose()
        timer = null
        EventBus2.get("LiveSatisfactionFeedbackEventName").removeObserver(eventObserver)
    }

    fun attach(activity: Activity, viewModel: LiveViewModel?) {
        this.activity = activity
        liveViewModel = viewModel
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the frame counts as done: it caches the time and suppresses the prompt for
            // showCycle days without sending a score.
            R.id.frame -> submitSuccess()
            // Index 1 opens the web page with score 2; a logged-out user is sent to login and no
            // button is selected.
            R.id.subtitle_view -> if (AppConfig.isLoggedIn()) {
                setSelectedPosition(1)
                showHtmlPage(2)
            } else {
                LoginUtil.goToLogin(false)
            }
            // Index 0 sends score 3 straight to the server.
            R.id.footer_view -> if (AppConfig.isLoggedIn()) {
                setSelectedPosition(0)
                addEvaluation(3)
            } else {
                LoginUtil.goToLogin(false)
            }
            // Index 2 opens the web page with score 1.
            R.id.title_view -> if (AppConfig.isLoggedIn()) {
                showHtmlPage(1)
                setSelectedPosition(2)
            } else {
                LoginUtil.goToLogin(false)
            }
        }
    }

    fun show(
        roomDetailBean: LiveRoomDetailBean?,
        type: String,
        userSkip: Boolean,
    ) {
        // Hidden first, so a call that returns early, whether logged out, without config or still
        // in its cycle, leaves the prompt hidden.
        ViewVisibilityUtil.hideView(this@LiveAppraiseView)
        if (!AppConfig.isLoggedIn()) {
            return
        }
        // Registered on every logged-in call, even when the config check below returns early;
        // unbind removes it.
        EventBus2.get("LiveSatisfactionFeedbackEventName").observe(eventObserver)
        liveRoomDetail = roomDetailBean
        this.type = type
        val config = roomDetailBean?.getFeedbackConfig() ?: return
        if (type == "live_feedback") {
            if (config.showCycle > 0 && config.stayTimeInLive > 0) {
                var lastTime: String = addTime(CacheDataManager.getValue(CacheKey.feedbackKey()))
                // Doing the math in Long matters: for showCycle 25, 25 × 86,400,000 =
                // 2,160,000,000 ms, which would overflow an Int.
                if (TextUtils.isEmpty(lastTime) || System.currentTimeMillis() - lastTime.toLong() > config.showCycle.toLong() * 24 * 60 * 60 * 1000) {
                    timer?.dispose()
                    // Shows the prompt at once, skipping the stay time.
                    if (userSkip) {
                        onTick(0)
                    } else {
                        // 显示评价
                        timer = CountdownTimer()
                        timer?.startCountdown(
                            config.stayTimeInLive.toLong() * 1000,
                            this
                        )
                    }
                }
            }
        } else if (type == "playback_feedback") {
            // Playback uses its own stay time and has no shortcut for an immediate prompt.
            if (config.showCycle > 0 && config.stayTimeInPlayback > 0) {
                var lastTime: String = addTime(CacheDataManager.getValue(CacheKey.feedbackKey()))
                if (TextUtils.isEmpty(lastTime) || System.currentTimeMillis() - lastTime.toLong() > config.showCycle.toLong() * 24 * 60 * 60 * 1000) {
                    timer?.dispose()
                    timer = CountdownTimer()
                    timer?.startCountdown(
                        config.stayTimeInPlayback.toLong() * 1000,
                        this
                    )
                }
            }
        }
    }

    /**
     * Builds the cache key under which the last submission time is stored.
     */
    companion object CacheKey {

        fun feedbackKey(): String {
            if (AppConfig.isLoggedIn()) {
                // Keyed by user id, so each account keeps its own submission time and cycle.
                return "LiveSatisfaction-" + AppConfig.getUser().id
            }
            return ""
        }
    }

}
