/*
 * Shows a pop-up card for one live-room product from which the viewer can ask for it to be
 * explained, open its detail page or play a replay. Data arrives through showAskForExplanation, or
 * through a Handler check that startTrack schedules. setValue asks the LiveViewModel for detailPop
 * data, and the observer passes it to bindDataView. bindDataView fills the card, lets
 * setExplainerTips choose the tip text and button state from the explain status, then calls
 * showRemind to animate the card in and schedule its auto-dismiss. Handler messages MSG_DISMISS
 * and MSG_CHECK drive dismissal and the check, and clicks go to the host's ExplainClickListener.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.tracking.BuriedPointManager;
import app.util.ToastUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.bean.PopProductData;
import com.veldelor.goods.bean.PopProductInfoData;
import com.veldelor.goods.live.livehome.LiveExplainTrackerManager;
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.WebRouter;

public class LivePleaseExplainFragment extends BaseFragment implements Handler.Callback {
    private static final int MSG_DISMISS = 1;
    private static final int MSG_CHECK = 2;
    /**
     * Built with this fragment as callback, so both message types end up in handleMessage on the
     * looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler(this);

    private FrameLayout fl_explain_root;
    private ImageView iv_product_img;
    private ImageView iv_close;
    private TextView tv_explain;
    private TextView explainerTips;
    private TextView productPrice;
    private TextView quality;
    private TextView tagText;
    private TextView productInfo;
    private ImageView ivPlay;

    private long sceneId;
    /**
     * True from showRemind until dismissRemind; showAskForExplanation uses it to skip re-showing
     * the same product.
     */
    private boolean isShowPager = false;
    /**
     * Reset to true on every setExplainerTips call and cleared by several statuses; when false,
     * the explain button only toasts notAskMsg.
     */
    private boolean isAskProduct = true;
    /**
     * Set only in the default status branch when a video URL exists; it works alongside the
     * isReplayVideo() method, which covers status 6.
     */
    private boolean isReplayVideo = false;
    private AskLiveInfo mAskLiveInfo;

    private PopProductInfoData mPopProductInfoData;
    private LiveRoomDetailBean liveRoomDetail;
    private LiveViewModel mLiveViewModel;
    private PopProductData mPopProductData;
    /**
     * Once flagHasSendMsg sets this, a pending MSG_CHECK no longer loads data.
     */
    private boolean hasSendMsg;

    private ExplainClickListener onExplainClickListener;
    private ShowFinishListener mOnShowFinishCall;
    /**
     * Auto-dismiss delay in milliseconds, taken from startTrack; a value of zero or less becomes
     * 10000 in showRemind.
     */
    private int showRemindTime;

    private Animation scaleAnimation;
    private String entrance = "";
    private boolean isStartTrack = false;
    /**
     * Holds the last tip text so a click on a disabled button can repeat it as a toast.
     */
    private CharSequence notAskMsg = "";

    /**
     * The Bundle stays empty; scene id, room detail, view model and entrance are stored only in
     * the instance fields.
     */
    public static LivePleaseExplainFragment newInstance(long sceneId, LiveRoomDetailBean liveRoomDetail, LiveViewModel mLiveViewModel, String entrance) {
        Bundle args = new Bundle();
        LivePleaseExplainFragment fragment = new LivePleaseExplainFragment();
        fragment.setArguments(args);
        fragment.sceneId = sceneId;
        fragment.liveRoomDetail = liveRoomDetail;
        fragment.mLiveViewModel = mLiveViewModel;
        fragment.entrance = entrance;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_please_explain;
    }

    @Override
    public void initView() {
        fl_explain_root = findView(R.id.fl_explain_root);
        iv_product_img = findView(R.id.iv_product_img);
        iv_close = findView(R.id.iv_close);
        tv_explain = findView(R.id.tv_explain);
        explainerTips = findView(R.id.explainer_tips);
        productPrice = findView(R.id.product_price);
        quality = findView(R.id.quality);
        tagText = findView(R.id.tag_text);
        productInfo = findView(R.id.product_info);
        ivPlay = findView(R.id.iv_play);

        ivPlay.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_explain.setOnClickListener(this);
        // Tapping the card body opens product detail only after bindDataView has stored product
        // data; before that it does nothing.
        fl_explain_root.setOnClickListener(v -> {
            if (mPopProductInfoData != null) {
                WebRouter.INSTANCE.openProductDetail(requireContext(), mPopProductInfoData.getProductId());
            }
        });
        bindScaleAnimation();

    }

    public boolean isShowPager() {
        return isShowPager;
    }

    private void bindScaleAnimation() {
        // The pivot is absolute (0, 120dp), so the card grows out of its left edge at 120dp down,
        // roughly its bottom-left corner given the 110 or 120dp height set later.
        int maxY = AndroidUtil.dpToPxInt(getContext(), 120);
        scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, maxY);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // showRemind hides the card as INVISIBLE before starting the animation, so it
                // becomes visible only once scaling begins.
                fl_explain_root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void checkSendMessage() {
        if (hasSendMsg) return;
        loadExplainData(0);
    }

    private boolean isReplayVideo() {
        if (mPopProductInfoData == null)
            return false;
        // True only for status 6 with a non-empty video URL.
        return mPopProductInfoData.getUserAskExplainStatus() == 6 && !TextUtils.isEmpty(mPopProductInfoData.getVideoUrl());
    }

    private void loadExplainData(long delay) {
        // Reloads only when the stored ask info belongs to this fragment's scene; otherwise
        // nothing happens.
        if (mAskLiveInfo != null && sceneId == mAskLiveInfo.getSceneId()) {
            setValue();
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    private void setExplainerTips(PopProductInfoData popProduct) {
        if (popProduct == null || explainerTips == null) return;
        CharSequence message = "";
        // Both flags are reset first so the state left by a previous product does not carry into
        // this one.
        isAskProduct = true;
        isReplayVideo = false;
        switch (popProduct.getUserAskExplainStatus()) {
            case 1:
                message = "商品正在准备中，即将送往直播间";
                isAskProduct = false;
                break;
            case 2:
                if (popProduct.getUserAskExplainLineMinutes() == 0) {
                    message = "即将开始讲解";
                } else {
                    // 记录排队数量与等待分钟的位置，用于高亮
                    StringBuilder builder = new StringBuilder();
                    builder.append("前面还有");
                    // Offsets mark where the two numbers sit so only they are colored; with 3
                    // items and 15 minutes, "3" spans 4 to 5 and "15" spans 17 to 19.
                    int numStart = builder.length();
                    builder.append(popProduct.getUserAskExplainLineNum());
                    int numEnd = builder.length();
                    builder.append("件商品等待讲解，预计需要");
                    int minutesStart = builder.length();
                    builder.append(popProduct.getUserAskExplainLineMinutes());
                    int minutesEnd = builder.length();
                    builder.append("分钟");
                    SpannableString ss = new SpannableString(builder);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1F665E"))
                            , numStart
                            , numEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1F665E"))
                            , minutesStart
                            , minutesEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message = ss;
                }
                isAskProduct = false;
                break;
            // Leaves the message empty, so the fallback text is shown, and the button is greyed
            // out.
            case 3:
                isAskProduct = false;
                break;
            // isAskProduct stays true here; with a video URL the button switches to replay through
            // isReplayVideo(), and without one it still sends an explain request.
            case 6:
                if (TextUtils.isEmpty(popProduct.getVideoUrl())) {
                    message = "已过号 | 讲解视频将在24小时内完成录制，可在APP系统消息内查看";
                } else {
                    message = "已过号 | 可查看讲解回放";
                }
                break;
            case 8:
                message = "商品正在准备中，即将送往直播间";
                isAskProduct = false;
                break;
            // Covers every status not listed above, and both branches overwrite the number or
            // recommend tag that bindDataView set just before.
            default:
                if (!TextUtils.isEmpty(popProduct.getVideoUrl())) {
                    message = "商品已讲解完成";
                    isReplayVideo = true;
                    tagText.setText("刚看过");
                    tagText.setBackgroundResource(R.drawable.known_tag_bg);
                } else {
                    message = "商品在"
                        + popProduct.getProductStoreName().replace(" ", "")
                        + ", 点击“求讲解”将为你现场讲解";
                    tagText.setText("刚看过");
                    tagText.setBackgroundResource(R.drawable.known_tag_bg);
                }
        }
        explainerTips.setText(TextUtils.isEmpty(message)?"商品信息": message);
        tv_explain.setText("求讲解");
        if (isReplayVideo()) {
            tv_explain.setText("查看讲解");
        } else if (isReplayVideo) {
            tv_explain.setText("查看讲解");
        }
        // The button is greyed only when neither asking nor replay applies.
        if (!isAskProduct && !isReplayVideo && !isReplayVideo()) {
            tv_explain.setTextColor(Color.parseColor("#CCCCCC"));
            tv_explain.setBackground(getResources().getDrawable(R.drawable.explain_bg_unuse));
        } else {
            tv_explain.setTextColor(Color.parseColor("#FA4652"));
            tv_explain.setBackground(getResources().getDrawable(R.drawable.explain_bg_use));
        }
        notAskMsg = message;
        // post waits for explainerTips to be laid out so getLineCount is valid, then after 100 ms
        // the card is sized to 110dp for one line or 120dp otherwise, and the host is told to
        // re-layout.
        explainerTips.post(() -> handler.postDelayed(() -> {

            if (explainerTips.getLineCount() <= 1) {
                fl_explain_root.getLayoutParams().height = AndroidUtil.dpToPx(getContext(), 110f);
            } else {
                fl_explain_root.getLayoutParams().height = AndroidUtil.dpToPx(getContext(), 120f);
            }

            fl_explain_root.requestLayout();

            if (onExplainClickListener != null) {
                onExplainClickListener.refLayout();
            }

        }, 100));
    }

    private void setValue() {
        if (mAskLiveInfo == null) {
            return;
        }
        if (mLiveViewModel != null) {
            String pId = mAskLiveInfo != null ? mAskLiveInfo.getProductId() : "";
            // The result arrives asynchronously through the observer registered in checkAsk, not
            // through this listener.
            checkAsk("" + sceneId, pId, new LiveHomeEmptyListener() {
            });
        }
    }

    private void showRemind() {
        isShowPager = true;
        if (onExplainClickListener != null) {
            onExplainClickListener.onPleaseExplainShow();
        }
        // Clearing any pending dismiss lets a repeat show restart the full countdown instead of
        // closing early.
        handler.removeMessages(MSG_DISMISS);
        if (showRemindTime <= 0) {
            showRemindTime = 1000 * 10;
        }
        handler.sendEmptyMessageDelayed(MSG_DISMISS, showRemindTime);
        // Registers the scene with the tracker manager; release unregisters it.
        LiveExplainTrackerManager.getInstance().registerTracker(sceneId);
        fl_explain_root.setVisibility(View.INVISIBLE);
        fl_explain_root.startAnimation(scaleAnimation);
        fl_explain_root.requestLayout();
        AnalyticsTracker.track("NeedIntroductionPv");
    }

    public void dismissRemind() {
        // Returns early when called before initView has bound the views.
        if (fl_explain_root == null) return;
        isShowPager = false;
        fl_explain_root.setVisibility(View.GONE);
        handler.removeMessages(MSG_DISMISS);
        handler.removeMessages(MSG_CHECK);
    }

    public void flagHasSendMsg() {
        this.hasSendMsg = true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Runs from onDestroy and can also be called by the host; it hides the card, cancels both
     * message types and unregisters the scene tracker.
     */
    public void release() {
        if (fl_explain_root != null) {
            fl_explain_root.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_DISMISS);
        handler.removeMessages(MSG_CHECK);
        LiveExplainTrackerManager.getInstance().unregisterTracker(sceneId);
    }

    public void setOnExplainClickListener(ExplainClickListener onExplainClickListener) {
        this.onExplainClickListener = onExplainClickListener;
    }

    public void setOnShowFinishCall(ShowFinishListener onShowFinishCall) {
    }

    public void showAskForExplanation(AskLiveInfo askLiveInfo) {
        // Skips only when the card is already showing the same product id; the stored info's
        // product id must be non-null for equals.
        if (isShowPager && mAskLiveInfo != null && askLiveInfo != null && mAskLiveInfo.getProductId().equals(askLiveInfo.getProductId()))
            return;
        mAskLiveInfo = askLiveInfo;
        setValue();
    }

    public void checkAsk(String sceneId, String productById, LiveHomeEmptyListener listener) {
        // Each call adds an observer to the returned LiveData, tied to this fragment's lifecycle,
        // and every emission rebinds the card and shows it again.
        mLiveViewModel.detailPop(sceneId, productById).observe(this, new Observer<PopProductData>() {
            @Override
            public void onChanged(PopProductData data) {
                bindDataView(data);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    public void bindDataView(PopProductData data) {
        mPopProductData = data;
        // A response without a product keeps the previous one; the method then stops before
        // touching views if there is no product or its name is empty.
        if (data.getPopProduct() != null) {
            mPopProductInfoData = data.getPopProduct();
        }
        if (null == mPopProductInfoData || TextUtils.isEmpty(mPopProductInfoData.getProductName()))
            return;
        if (!TextUtils.isEmpty(mPopProductInfoData.getDegreeName())) {
            quality.setText(mPopProductInfoData.getDegreeName());
            quality.setVisibility(View.VISIBLE);
        } else {
            quality.setVisibility(View.GONE);
        }
        String name = mPopProductInfoData.getProductName();
        if (!TextUtils.isEmpty(mPopProductInfoData.getBrandName()))
            name = mPopProductInfoData.getBrandName() + " " + name;

        if (!TextUtils.isEmpty(mPopProductInfoData.getVideoUrl())) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        productInfo.setText(name);
        productPrice.setText("¥" + mPopProductInfoData.getSellPrice());
        String num = mPopProductInfoData.getSceneProductSort() + "";
        // Zero-pads single digits, so sort 7 shows "07" and 12 stays "12".
        if (mPopProductInfoData.getSceneProductSort() < 10) {
            num = "0" + num;
        }
        //推荐状态：1=推荐
        if (mPopProductInfoData.getRecommendStatus() == 1) {
            tagText.setText(num + " 推荐");
            tagText.setBackgroundResource(R.drawable.recommend_tag_bg);
        } else {
            tagText.setText(num);
            tagText.setBackgroundResource(R.drawable.known_tag_bg);
        }
        // Runs after the tag is set so its default branch can override the tag text.
        setExplainerTips(mPopProductInfoData);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(mPopProductInfoData.getProductUrl())
                , iv_product_img);
        showRemind();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissRemind();
                break;
            case R.id.tv_explain:
                // Checks run in order: disabled state, then replay, then login, and only then is
                // the explain request tracked and sent.
                if (!isAskProduct) {
                    if (!TextUtils.isEmpty(notAskMsg))
                        ToastUtils.showCenterToast(notAskMsg);
                    return;
                }
                if (isReplayVideo() || isReplayVideo) {
                    if (onExplainClickListener != null)
                        onExplainClickListener.playback(mPopProductInfoData);
                    return;
                }
                if (!checkLogin()) {
                    LoginUtil.goToLogin(false);
                    return;
                }

                // The click is tracked before the listener check, so it is recorded even when no
                // listener is set.
                BuriedPointManager.INSTANCE.trackLiveRequestExplainClick("" + sceneId, mPopProductInfoData.getProductId(), 1, "" + liveRoomDetail.getAnchorId()
                    , entrance);
                if (onExplainClickListener == null) return;
                onExplainClickListener.onSendServer(mPopProductInfoData);
                AnalyticsTracker.track("NeedIntroductionClick");
                // After the request is handed to the host, the card closes.
                dismissRemind();
                break;
            case R.id.iv_play:
                // The play icon is shown only when a video URL exists, and this check guards the
                // same case.
                if (TextUtils.isEmpty(mPopProductInfoData.getVideoUrl())) {
                    return;
                }
                if (onExplainClickListener != null)
                    onExplainClickListener.playback(mPopProductInfoData);
                break;
        }
    }

    /**
     * 开始跟踪
     */
    public void startTrack(LiveRoomDetailBean liveRoomDetail) {
        if (!isStartTrack && liveRoomDetail != null) {
            isStartTrack = true;
            // The room value is in seconds; for example, 15 becomes 15000 ms, and 0 leaves
            // showRemind to use its 10 second default.
            showRemindTime = liveRoomDetail.getHintCommentarycloseMsgBox() * 1000;
            // isStartTrack ensures only the first call with non-null room detail posts the check,
            // which runs on the next loop pass.
            handler.sendEmptyMessageDelayed(MSG_CHECK, 0);
        }
    }

    public void onTrack(LiveExplainTrackerManager.LoaderHandle loaderHandle) {
        // Skips reloading while the card is visible so a refresh does not rebind it mid-display.
        if (fl_explain_root.getVisibility() == View.VISIBLE) return;//忽略数据刷新
        loadExplainData(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DISMISS) {
            dismissRemind();
        } else if (msg.what == MSG_CHECK) {
            checkSendMessage();
        }
        // Returning false lets Handler also run its own handleMessage after this one.
        return false;
    }

    public interface ShowFinishListener {
    }

    public interface ExplainClickListener {
        void playback(PopProductInfoData popProduct);

        void onSendServer(PopProductInfoData popProduct);

        void refLayout();

        void onPleaseExplainShow();

    }
}
