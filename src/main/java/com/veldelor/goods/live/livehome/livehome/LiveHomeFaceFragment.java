/*
 * Drives the overlay of a live-stream room: the comment list, join tips, cart count,
 * explained-product strip, ask-to-explain flow and the web cart dialog. A room bean arrives
 * through newInstance, setValue, updateLiveState or refreshLiveMessage, and views are filled from
 * it. loadData fetches MQTT credentials into mqttConfig, and initMessage then builds the message
 * controller, whose listener callbacks feed comments, tips, bans, view counts and product events
 * into the views. History comments and the risk hint go through OfflineMessageHandler, which calls
 * back onOffLineMessageArrived and onRemindMessageArrived. String-keyed EventBus2 channels link
 * the fragment with web pages, and onReleaseMessage followed by refreshLiveMessage moves one
 * instance from room to room.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.app.coms.PushComponent;
import com.veldelor.goods.app.db.cache.CacheDataManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.bean.CartSumUpData;
import com.veldelor.goods.bean.ExplainingCancerData;
import com.veldelor.goods.bean.ExplainingUpData;
import com.veldelor.goods.bean.LiveItemData;
import com.veldelor.goods.bean.LiveNotifyData;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.bean.MqttAuthBean;
import com.veldelor.goods.bean.PopProductData;
import com.veldelor.goods.bean.PopProductInfoData;
import com.veldelor.goods.bean.PushStatus;
import com.veldelor.goods.bean.SendExplainResult;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.explainproduct.ExplainProductFragment;
import com.veldelor.goods.live.message.LiveMessageListener;
import com.veldelor.goods.live.message.MqttConfig;
import com.veldelor.goods.live.message.ZhierMessageControl;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageBannedBean;
import com.veldelor.goods.live.msgbean.MessageNarrateBean;
import com.veldelor.goods.live.msgbean.MessagePVBean;
import com.veldelor.goods.live.msgbean.MessageRecommendBean;
import com.veldelor.goods.live.player.ZhierPlayerManager;
import com.veldelor.goods.live.widget.AdjustLinearLayoutManager;
import com.veldelor.goods.live.widget.LiveHeadView;
import com.veldelor.goods.live.widget.NormalCommingView;
import com.veldelor.goods.live.widget.VipCommingView;
import com.veldelor.goods.mvvm.api.ResultCallback;
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.widget.dialog.WebResumeDialog;
import com.veldelor.goods.ui.widget.dialog.WebViewDialog;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.api.LiveApi;
import app.databinding.LiveRoomBinding;
import app.dialog.DialogHelper;
import event.SceneEvent;
import event.SceneStatusEvent;
import event.SceneUvEvent;
import eventbus.EventBus2;
import eventbus.EventObserver;
import listener.ProductListener;
import listener.LiveItemListener;
import listener.PageEventListener;
import app.popup.LoginAuthCallback;
import app.tracking.BuriedPointManager;
import app.util.GsonUtils;
import app.util.ToastUtils;

/**
 * Acts as the single sink for the message controller, the login-auth callback, the offline message
 * handler, both child fragments' click callbacks and the live-room picker, so each interface
 * method below is driven by one of those sources.
 */
public class LiveHomeFaceFragment extends BaseFragment implements LiveMessageListener, LoginAuthCallback, OfflineMessageHandler.OfflineMessageListener, LivePleaseExplainFragment.ExplainClickListener,
        ExplainProductFragment.OnGotoBuyProductListener, LiveItemListener {
    /**
     * Created in initViewModel during beforeInitView; initView, setLiveInfo and the please-explain
     * fragment all read it, so it must exist before initView runs.
     */
    private LiveViewModel mLiveViewModel;
    /**
     * Holds a remind message that arrived with remindMessage true until the next remind batch of
     * offline messages, where it is put at the head of the list and cleared.
     */
    private MMessageObject mOlderMessageObject;

    private LinearLayout ll_input;

    private VipCommingView vipCommingView;

    private NormalCommingView normalCommingView;

    /**
     * Comment list; its dragged flag decides whether new messages auto-scroll to the end or raise
     * the new-message pill.
     */
    private LiveMessageRecycleView recycle_view;
    private LivePatchWidget img_patch;
    private MessageCommentAdapter commentAdapter;
    private AdjustLinearLayoutManager linearLayoutManager;

    private TextView tv_new_msg, tv_product_num, tv_prodcut_sum, tv_open_chart_dialog;
    private String liveSource;
    /**
     * Id of the current room; 0 means no room, which makes initMessage and isLoadData refuse to
     * start messaging. It is compared as text with ids from events, e.g. 123 becomes "123".
     */
    private long sceneId;

    private LivePleaseExplainFragment pleaseExplainFragment;
    private ExplainProductFragment explainProductFragment;

    /**
     * Built once per room by initMessage, only after both mqttConfig and a live room bean exist;
     * stopped by onLiveClose and stopped and nulled by onActivityDestroy.
     */
    private ZhierMessageControl zhierMessageControl;
    /**
     * Non-null once credentials have been fetched, which turns isLoadData false and lets
     * refreshLiveMessage go straight to initMessage.
     */
    private MqttConfig mqttConfig = null;
    /**
     * Set when the notification prompt dialog is opened, so the next onResume checks once whether
     * notifications became enabled and then starts the push component.
     */
    private boolean isOpenNotifyCall = false;
    private LiveHeadView rlLiveHeadView;
    /**
     * 上次点击发送请求的时间
     */
    private long sendAskForTime = 0;
    /**
     * Cache key for the last ask-to-explain time, so the throttle in checkClickAskFor holds across
     * fragment instances.
     */
    private String SEND_ASK_TIME_KEY = "send_ask_time";

    /**
     * True from onPause to onResume and after onReleaseMessage; while true, offline, remind and
     * tip messages are dropped and the adapter refresh does not scroll.
     */
    private boolean isPagePause;  //当前页面是否处于暂停状态
    /**
     * Returned by isMessageCancel; set by onReleaseMessage and cleared by refreshLiveMessage.
     */
    private boolean isPageRelease;

    //是否第一次订阅
    private boolean isFirstSubscriptSuccess = true;

    /**
     * Web cart dialog built lazily by openProductsDialog with the room's URL and reused afterwards
     * through resume; onReleaseMessage drops it so the next room builds a new URL.
     */
    private WebResumeDialog mWebDialog;
    /**
     * Pending ask request taken from the launching intent or showAskForExplanation;
     * checkProductTips consumes and clears it.
     */
    private AskLiveInfo mAskLiveInfo;

    private LiveRoomBinding mBinding;
    // 完整直播间数据
    private LiveRoomDetailBean liveRoomDetail;

    /**
     * Passed unchanged to the please-explain fragment.
     */
    private String entrance = "";

    /**
     * Receives history comments and the risk hint and answers through this fragment's
     * OfflineMessageListener methods; it may also take live comment batches in
     * onCommentMsgArrived.
     */
    private final OfflineMessageHandler messageHelper = new OfflineMessageHandler(this);

    /**
     * Registered on "liveNoticeMsg" in initView and removed in onDestroyView; closes the cart
     * dialog when a notify of type 1 arrives for this room.
     */
    private final EventObserver mLiveNotifyObs = new EventObserver() {
        @Override
        public void update(Object data) {
            if (data == null || !(data instanceof LiveNotifyData)) {
                return;
            }
            LiveNotifyData liveNotifyData = (LiveNotifyData) data;
            // Compares the room id as text, since the notify carries it as a string.
            if (!("" + sceneId).equals(liveNotifyData.getSceneId())) {
                return;
            }

            if (liveNotifyData.getNotifyType() != 1) {
                return;
            }
            if (mWebDialog != null && mWebDialog.isShowing()) {
                mWebDialog.dismiss();
            }
        }
    };

    /**
     * A non-null bean wins over the sceneId argument: with a bean for scene 55 and sceneId 10 the
     * fragment uses 55; with a null bean it uses 10 and has no stream URL. The values are put in
     * fields, not in the argument bundle.
     */
    public static LiveHomeFaceFragment newInstance(@Nullable LiveRoomDetailBean bean, long sceneId, String entrance) {

        Bundle args = new Bundle();

        LiveHomeFaceFragment fragment = new LiveHomeFaceFragment();
        fragment.setArguments(args);
        fragment.liveRoomDetail = bean;
        fragment.sceneId = bean != null ? bean.getSceneId() : sceneId;
        fragment.liveSource = bean != null ? bean.getPullStreamUrl() : null;
        fragment.entrance = entrance;
        return fragment;
    }

    /**
     * Host callback for the strip's screen rectangle, streamer change, room closing, page
     * switching and debug message logs; every use checks it for null.
     */
    private LiveHomeCallback mOnCallRoomViewLinsener;

    public void setOnCallRoomViewListening(LiveHomeCallback onCallRoomViewLinsener) {
        this.mOnCallRoomViewLinsener = onCallRoomViewLinsener;
    }

    /**
     * Wires views, then builds the child fragments, tries initMessage (a no-op until credentials
     * have arrived), fills the views through setValue, and finally consumes any ask request passed
     * in the activity intent through checkProductTips.
     */
    @Override
    public void initView() {
        EventBus2.get("liveNoticeMsg").observe(mLiveNotifyObs);
        vipCommingView = (VipCommingView) findView(R.id.comming_vip);
        normalCommingView = (NormalCommingView) findView(R.id.comming_normal);
        recycle_view = (LiveMessageRecycleView) findView(R.id.msg_recycle_view);
        tv_new_msg = (TextView) findView(R.id.tv_new_msg);
        tv_product_num = (TextView) findView(R.id.tv_product_num);
        tv_prodcut_sum = (TextView) findView(R.id.tv_prodcut_sum);
        tv_open_chart_dialog = (TextView) findView(R.id.tv_open_chart_dialog);

        ll_input = (LinearLayout) findView(R.id.ll_input);
        img_patch = findView(R.id.img_patch, LivePatchWidget.class);
        tv_product_num.setOnClickListener(this);
        tv_open_chart_dialog.setOnClickListener(this);
        tv_new_msg.setOnClickListener(this);

        mBinding.imageView.setOnClickListener(this);
        // Needs mLiveViewModel, which beforeInitView creates.
        mBinding.qualityView.attach(requireActivity(), mLiveViewModel);

        linearLayoutManager = new AdjustLinearLayoutManager(getActivity());
        recycle_view.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setSnapOffset(1);
        linearLayoutManager.setMsPerInch(100.0F);
        commentAdapter = new MessageCommentAdapter(recycle_view, getActivity());
        recycle_view.setAdapter(commentAdapter);
        // Hides the new-message pill once the user has scrolled back to the end and the list has
        // come to rest.
        recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                    tv_new_msg.setVisibility(View.GONE);
                }
            }
        });
        // An empty value leaves sendAskForTime at 0, so the first ask passes the interval check.
        String val = CacheDataManager.INSTANCE.getValue(SEND_ASK_TIME_KEY);
        if (!TextUtils.isEmpty(val)) {
            sendAskForTime = Long.parseLong(val);
        }
        // Called by the adapter after it adds messages: if the user has not dragged the list it
        // jumps to the last item and hides the pill, otherwise it shows the pill so the reading
        // position is kept.
        commentAdapter.setOnRefreshListener(() -> {
            if (isPagePause) {
                //不能刷新
                return;
            }
            if (!recycle_view.isDragged()) {
                recycle_view.scrollToPosition(commentAdapter.getItemCount() - 1);
                tv_new_msg.setVisibility(View.GONE);
            } else {
                tv_new_msg.setVisibility(View.VISIBLE);
            }
        });

        initBanner();
        //正在讲解的商品
        initCurExplain();
        //设置 请讲解
        initPleaseExplain();
        //初始化 消息模块
        initMessage();
        //设置 显示数据
        setValue(liveRoomDetail);

        // The ask info is read from the "param" bundle and then overwritten with null, so a later
        // read of the same bundle finds no request.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getBundleExtra("param");
            if (bundle != null) {
                mAskLiveInfo = (AskLiveInfo) bundle.getSerializable("askInfo");
                bundle.putSerializable("askInfo", null);
            }
        }
        // needRefresh true lets checkProductTips use mAskLiveInfo; the last argument is not read
        // inside that method.
        checkProductTips(liveRoomDetail, true, 2);
    }

    @Override
    public void beforeInitView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registers this fragment for login results, which arrive in getOpenLoginAuthStatus.
        LoginUtil.addLastingLoginCallback(this, requireActivity());
        initViewModel();
    }

    /**
     * Called both when the controller is created and when room info changes, so whichever comes
     * second carries the follow state across.
     */
    private void setIsOrNotAttentionAnchor() {
        if (zhierMessageControl == null || liveRoomDetail == null) return;
        zhierMessageControl.setIsAttentionAnchor(liveRoomDetail.getIsAttentionAnchor());
    }

    private void showExplaining() {
        if (explainProductFragment == null) return;
        explainProductFragment.setData(liveRoomDetail);
    }

    /**
     * Measures the explaining-products view in screen coordinates after layout and hands the
     * rectangle to the host: isShow true goes to onPreviewRectChanged, false to
     * onPlayerRectChanged.
     */
    private void getExplainingView(boolean isShow) {
            // Posted so the view has been laid out and its bounds are valid.
            mBinding.explainingProducts.post(() -> {
            try {
                final View view = mBinding.explainingProducts;
                final int left = view.getLeft();
                final int top = view.getTop();
                final int right = view.getRight();
                final int bottom = view.getBottom();
                final int width = (right - left);
                final int height = bottom - top;

                // 获取在屏幕中的坐标
                final int[] viewLoc = new int[2];
                view.getLocationOnScreen(viewLoc);
                final int screenLeft = viewLoc[0];
                final int screenTop = viewLoc[1];
                // Width and height come from the view's own bounds and the origin from its screen
                // location; e.g. bounds 20..220 by 100..400 at screen point (20,900) give the
                // rectangle (20,900,220,1200).
                final int screenRight = screenLeft + width;
                final int screenBottom = screenTop + height;

                RectF rectF = new RectF(screenLeft, screenTop, screenRight, screenBottom);
                if (mOnCallRoomViewLinsener != null) {
                    if (isShow) {
                        mOnCallRoomViewLinsener.onPreviewRectChanged(rectF);
                    } else {
                        mOnCallRoomViewLinsener.onPlayerRectChanged(rectF);
                    }
                }
            } catch (Exception ignore) {

            }
        });
    }


    /**
     * Builds the controller only when credentials exist, no controller exists yet, the scene id is
     * set and the room is loaded and not over. It is called from initView, from a successful
     * loadData and from refreshLiveMessage, so whichever call first finds all of these true
     * creates it.
     */
    private void initMessage() {

        if (mqttConfig == null || zhierMessageControl != null || sceneId == 0 || liveRoomDetail == null || liveRoomDetail.liveIsOver()) {
            //如果mqtt对象为空，场景id为空，则不初始化能是消息控制器
            return;
        }
        //初始化直播间消息收发器
        zhierMessageControl = ZhierMessageControl.createZhierMessageControl(AppApplication.getInstance(), mqttConfig, sceneId).
                setZhierMessageListener(this).
                setDispatchFreTime(1000).
                init();
        setIsOrNotAttentionAnchor();


    }

    /**
     * Ignored until the views are bound (vipCommingView is set in initView) or when the bean is
     * null. Otherwise it stores the bean and runs the per-room setup: room info, products, history
     * comments, reminder and heartbeat tracking, the anchor-away panel and the room count.
     */
    public void setValue(LiveRoomDetailBean bean) {
        if (vipCommingView == null || bean == null) {
            return;
        }
        liveRoomDetail = bean;
        mBinding.qualityView.show(liveRoomDetail, "live_feedback", false);
        EventBus2.get("js_call").observe(notifyOnObserver);

        //更新直播间信息
        setLiveInfo();
        refreshProduct();
        // Runs once per room because handleOffLineMessage checks isHandlerOffLineFirst.
        handleOffLineMessage();
        //开始提醒轮询
        startRemindTrack();
        startTrackSpecialLive();
        //是否暂停
        onLiveAnchorLeaving(bean.getIsPause() == 1);
        //获取 直播列表
        getAllLiveList();
    }

    /**
     * 设置直播间信息
     */
    private void setLiveInfo() {
        // A finished room goes through onLiveClose instead of filling the views; otherwise the ban
        // type is copied from the bean so the chat button follows the server's ban.
        if (liveRoomDetail == null || img_patch == null) return;
        if (liveRoomDetail.liveIsOver()) {
            onLiveClose();
            return;
        }
        liveSource = liveRoomDetail.getPullStreamUrl();
        setIsOrNotAttentionAnchor();
        banType = liveRoomDetail.getBanType();
        // A product count of zero or less shows "0".
        if (liveRoomDetail.getProductNum() > 0) {
            tv_prodcut_sum.setText(String.valueOf(liveRoomDetail.getProductNum()));
        } else {
            tv_prodcut_sum.setText("0");
        }
        img_patch.setPatchImage(liveRoomDetail.getTipImgUrl());
        ll_input.setVisibility(View.VISIBLE);
        mBinding.explainingProducts.setLiveViewModel(mLiveViewModel);
        setExplainingData();
    }


    /**
     * 刷新 商品列表信息
     */
    private void refreshProduct() {
        // The child is committed asynchronously in initCurExplain, so it may not be added yet. Its
        // data is also left alone while the please-explain pager is showing, so that panel is not
        // replaced.
        if (!(explainProductFragment != null && explainProductFragment.isAdded())) {
            return;
        }

        if (pleaseExplainFragment == null || !pleaseExplainFragment.isShowPager()) {
            explainProductFragment.setData(liveRoomDetail);
        }
    }

    /**
     * 初始化 当前讲解
     */
    private void initCurExplain() {
        // Replaces any fragment already in the explain container; commit() runs later, so the
        // child is not attached when this method returns.
        explainProductFragment = ExplainProductFragment.newInstance(liveRoomDetail);
        explainProductFragment.setOnGotoBuyProductListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.explain_id, explainProductFragment).commit();
    }

    /**
     * 初始化 请讲解模块
     */
    private void initPleaseExplain() {
        // The please-explain fragment shares this fragment's view model and receives the entrance
        // label.
        pleaseExplainFragment = LivePleaseExplainFragment.newInstance(sceneId, liveRoomDetail, mLiveViewModel, entrance);
        pleaseExplainFragment.setOnExplainClickListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.please_explain_id, pleaseExplainFragment).commit();
    }

    private void initBanner() {
    }

    /**
     * Returns true, after a toast with the server's limit message, when the last ask was too
     * recent. E.g. with an interval of 30 seconds and a last ask 10 seconds ago, 10000 < 30000
     * blocks it. A missing message or an interval of zero or less never blocks.
     */
    private boolean checkClickAskFor() {

        if (liveRoomDetail == null || TextUtils.isEmpty(liveRoomDetail.getAskExplainLimitMessage()) || liveRoomDetail.getAskExplainLimitIntervalSeconds() <= 0 || System.currentTimeMillis() - sendAskForTime >= liveRoomDetail.getAskExplainLimitIntervalSeconds() * 1000L) {
            //可发送
            return false;
        }

        ToastUtils.showCenterToastText(liveRoomDetail.getAskExplainLimitMessage());
        return true;
    }

    @Override
    public View getLayoutView() {
        // mBinding is created here, and initView and the later view code all depend on it.
        mBinding = LiveRoomBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    /**
     * Fetches MQTT credentials keyed by the device id; on success the config is built and
     * initMessage retried. On error nothing changes, so mqttConfig stays null and isLoadData keeps
     * asking for a load.
     */
    @Override
    public void loadData(boolean againRequest) {
        final String userName = AppConfig.getDeviceId();
        mLiveViewModel.getMqttAuth(userName, new ResultCallback<MqttAuthBean>() {
            @Override
            public void onError(ErrorMessage errorMessage) {

            }

            @Override
            public void onSuccess(MqttAuthBean mqttAuthBean) {
                if (mqttAuthBean != null) {
                    mqttConfig = MqttConfig.create(userName, mqttAuthBean);
                    initMessage();
                }
            }
        });
    }

    /**
     * Credentials are fetched only while none exist and a real scene id is set.
     */
    @Override
    protected boolean isLoadData() {
        return mqttConfig == null && sceneId > 0;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_num:
                openProductsDialog("");
                BuriedPointManager.INSTANCE.trackClickShoppingBagInLiveRoom(sceneId + "");
                break;
            case R.id.tv_open_chart_dialog:
                // Chat needs a login; a ban on this user or on everyone makes the button do
                // nothing.
                if (!checkLogin()) {
                    LoginUtil.goToLogin(false);
                    return;
                }
                if (banType == MessageBannedBean.BAN_TYPE_ONE) return;
                if (banType == MessageBannedBean.BAN_TYPE_ALL) return;
                openChartDialog();
                liveHomeClick("发送消息");
                break;
            case R.id.tv_new_msg:
                // Clearing the dragged flag lets later adapter refreshes auto-scroll again.
                recycle_view.resetDragged();
                recycle_view.smoothScrollToPosition(commentAdapter.getItemCount() - 1);
                tv_new_msg.setVisibility(View.GONE);
                break;
            // Opens the recommended-list page for this room, adding ppath and anchor id only when
            // the room bean is loaded.
            case R.id.image_view:
                HashMap<String, String> map = new HashMap<>();
                map.put("sceneId", sceneId + "");
                map.put("hideHeader", "1");
                if (liveRoomDetail != null) {
                    map.put("ppath", liveRoomDetail.getPpath());
                    map.put("accountId", liveRoomDetail.getAnchorId() + "");
                }
                WebLoadActivity.Companion.startWithUrlParams(requireActivity(), WebUrls.liveRoomRecommendListUrl, map);
                BuriedPointManager.INSTANCE.trackClickMoreLiveProductGoAsk(sceneId + "");
                break;
        }
    }

    private void liveHomeClick(String eventName) {
        AnalyticsTracker.trackLiveEngagement(eventName, String.valueOf(sceneId));
    }

    private CommentInputDialog charInputDialog = null;
    /**
     * Starts from the room bean in setLiveInfo and is replaced by ban messages aimed at the
     * current user in onBannedArrived.
     */
    private int banType;//禁言类型

    /**
     * Returns early when the activity is gone or finishing or the fragment is detached. The input
     * dialog is built once and reused; a submitted text goes out through the controller if one
     * exists and marks the please-explain panel as having sent a message.
     */
    private void openChartDialog() {


        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        if (charInputDialog == null) {
            charInputDialog = new CommentInputDialog(getActivity());//创建Dialog
            charInputDialog.setOnCommentListener(new CommentInputDialog.CommentInputListener() {
                @Override
                public void onSubmit(String msg) {//提交后的回调
                    if (zhierMessageControl != null) {
                        zhierMessageControl.sendCommentMessage(msg);
                    }
                    if (pleaseExplainFragment != null) {
                        pleaseExplainFragment.flagHasSendMsg();
                    }
                }

                @Override
                public void onHeightChanged(boolean showInput, int bootmMargin) {
                    setInputOpenAndClose(showInput, bootmMargin);
                }
            });
        }
        charInputDialog.show();
    }


    /**
     * While the keyboard input is open the surrounding overlay is hidden (the left column only
     * made invisible so it keeps its space) and restored when it closes; in both cases the right
     * column's bottom margin is set to the value the dialog reports.
     */
    private void setInputOpenAndClose(boolean isOpen, int bootmMargin) {
        if (isOpen) {
            mBinding.frameAux.setVisibility(View.GONE);
            ll_input.setVisibility(View.GONE);
            mBinding.linearLeft.setVisibility(View.INVISIBLE);
            mBinding.linearBottom.setVisibility(View.GONE);
            mBinding.frameContainer.setVisibility(View.GONE);
            if (rlLiveHeadView != null) {
                rlLiveHeadView.setVisibility(View.GONE);
            }
        } else {
            mBinding.frameAux.setVisibility(View.VISIBLE);
            mBinding.linearLeft.setVisibility(View.VISIBLE);
            mBinding.frameContainer.setVisibility(View.VISIBLE);
            ll_input.setVisibility(View.VISIBLE);
            if (rlLiveHeadView != null) {
                rlLiveHeadView.setVisibility(View.VISIBLE);
            }
            mBinding.linearBottom.setVisibility(View.VISIBLE);
        }
        // 动态设置底部边距
        try {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBinding.linearRight.getLayoutParams();
            if (params != null) {
                params.bottomMargin = bootmMargin;
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * When messageHelper takes the batch (queueIfReady returns true) the adapter is not touched
     * here; otherwise the messages are appended directly.
     */
    @Override
    public void onCommentMsgArrived(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy()) {
            return;
        }

        if (messageHelper.queueIfReady(messages)) {
            return;
        }

        if (commentAdapter != null) {
            commentAdapter.addMessages(messages, true);
        }
    }

    /**
     * An empty batch still triggers the one-time welcome message. For a remind batch the list is
     * rebuilt: cleared, the held remind message put first, then the batch added; otherwise the
     * batch is appended as pending.
     */
    @Override
    public void onOffLineMessageArrived(List<MMessageObject> messages, boolean remindMessage) {
        if (ListUtils.isEmpty(messages)) {
            handleRemindMessage();
            return;
        }
        if (getGetAcitivityIsDestroy() || isPagePause) {
            return;
        }
        if (commentAdapter != null) {
            if (remindMessage) {
                commentAdapter.clearMessages();
                if (mOlderMessageObject != null) {
                    messages.add(0, mOlderMessageObject);
                    mOlderMessageObject = null;
                }
                commentAdapter.addMessages(messages, false);
            } else {
                commentAdapter.addMessagesPending(messages, false);
            }
            handleRemindMessage();
        }
    }

    /**
     * A remind message with remindMessage true is held for the next remind batch of offline
     * messages; otherwise it is appended alone as pending.
     */
    @Override
    public void onRemindMessageArrived(MMessageObject messageObject, boolean remindMessage) {
        if (messageObject == null || getGetAcitivityIsDestroy() || isPagePause) {
            return;
        }
        if (commentAdapter != null) {

            if (remindMessage) {
                mOlderMessageObject = messageObject;
            } else {
                List<MMessageObject> messages = new ArrayList<>();
                messages.add(messageObject);
                commentAdapter.addMessagesPending(messages, true);
            }
        }
    }

    @Override
    public void notOffLineMessage() {
        handleRemindMessage();
    }

    /**
     * Removes every listed message whose id matches any id in the incoming list, then rebuilds the
     * adapter. E.g. adapter a,b,c and list b leaves a,c; when nothing matches, the adapter is left
     * as it was.
     */
    @Override
    public void onClearMsg(List<MMessageObject> list) {
        if (null == list || list.size() <= 0 || null == commentAdapter)
            return;
        List<MMessageObject> messageList = commentAdapter.getMessages();
        if (null == messageList || messageList.size() <= 0)
            return;
        List<MMessageObject> tempList = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            MMessageObject object = messageList.get(i);
            for (int j = 0; j < list.size(); j++) {
                MMessageObject messageObject = list.get(j);
                if (object.getMessageId().equals(messageObject.getMessageId())) {
                    tempList.add(object);
                }
            }
        }
        if (tempList.size() > 0) {
            messageList.removeAll(tempList);
            commentAdapter.clearMessages();
            commentAdapter.addMessages(messageList, true);
        }
    }

    /**
     * Join tips for VIP users; dropped while the page is paused or the activity is gone.
     */
    @Override
    public void onTipsMsgVipArrived(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy() || isPagePause) {
            return;
        }

        if (vipCommingView != null) {
            vipCommingView.showTips(messages);
        }
    }

    @Override
    public void onTipsMsgNormalArrived(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy() || isPagePause) {
            return;
        }

        if (normalCommingView != null) {
            normalCommingView.showTips(messages);
        }

    }

    @Override
    public void onLiveListUpStatus() {
        //更新直播间推荐商品
        refreshRecommendProduct();

    }

    /**
     * Only the last message of the batch counts; its view number is stored on the room bean and
     * broadcast as a SceneUvEvent for other subscribers.
     */
    @Override
    public void onLivePV(List<MMessageObject> messages) {

        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy()) {
            return;
        }
        MMessageObject mMessageObject = messages.get(messages.size() - 1);
        if (!(mMessageObject.getMessageBody() instanceof MessagePVBean)) {
            return;
        }
        MessagePVBean bean = (MessagePVBean) mMessageObject.getMessageBody();
        if (bean == null)
            return;
        int pvNum = bean.getPvNum();
        if (liveRoomDetail != null) {
            liveRoomDetail.setSceneUvNum(pvNum);
        }
        EventBus.getDefault().post(new SceneUvEvent(sceneId, pvNum));

    }

    /**
     * Only the last message counts, and only when the user is logged in and the ban names the
     * current user's id; the stored ban type then gates the chat button.
     */
    @Override
    public void onBannedArrived(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || !checkLogin() || getGetAcitivityIsDestroy()) {
            return;
        }
        MMessageObject mMessageObject = messages.get(messages.size() - 1);
        Object object = mMessageObject.getMessageBody();
        if (object instanceof MessageBannedBean) {
            MessageBannedBean messageBannedBean = (MessageBannedBean) object;
            if (messageBannedBean.getMemberId() == getUserId()) {
                banType = messageBannedBean.getBanType();
            }
        }
    }

    /**
     * -1 stands for no logged-in user, so it does not match a ban aimed at a real member id.
     */
    private long getUserId() {
        UserBean user = AppConfig.getUser();
        return user != null ? user.getId() : -1;
    }

    @Override
    public void onChangeTheStreamer() {
        if (mOnCallRoomViewLinsener != null) {
            mOnCallRoomViewLinsener.onChangeTheStreamer();
        }
    }

    /**
     * The last narrate message becomes the room's subscription pop, after which the explain panel,
     * the recommended strip and the web cart are all refreshed.
     */
    @Override
    public void onProductMsgArrived(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy()) {
            return;
        }
        MMessageObject mMessageObject = messages.get(messages.size() - 1);
        Object object = mMessageObject.getMessageBody();
        if (object == null || !(object instanceof MessageNarrateBean)) {
            return;
        }
        MessageNarrateBean bean = (MessageNarrateBean) object;
        if (liveRoomDetail != null) {
            liveRoomDetail.setSubscribPop(bean);
        }
        //从新刷新列表
        refreshProduct();

        //从新刷新 直播间推荐
        refreshRecommendProduct();
        refreshProductDialogData("");
    }

    /**
     * 刷新推荐商品
     */
    private void refreshRecommendProduct() {
        // Resets the strip to this scene and reloads the room count for the head view.
        if (mBinding != null) {
            mBinding.explainingProducts.setLiveScene(sceneId);
            getAllLiveList();
        }
    }

    /**
     * 更新购物车商品数量
     */

    @Override
    public void onProductsUpdate(List<MMessageObject> messages) {
        // Unlike the other handlers this one reads the first message; its body is converted
        // through Gson into CartSumUpData, and an empty product number keeps the old count.
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy()) {
            return;
        }
        if (messages.isEmpty()) return;
        MMessageObject messageObject = messages.get(0);
        Object object = messageObject.getMessageBody();
        if (object == null) return;
        CartSumUpData cartSumUpData = GsonUtils.fromJson(GsonUtils.toJson(object), CartSumUpData.class);
        if (cartSumUpData == null || TextUtils.isEmpty(cartSumUpData.getProductNum())) return;
        if (tv_prodcut_sum != null) {
            tv_prodcut_sum.setText(cartSumUpData.getProductNum());
        }
    }

    /**
     * Returns true when the explain panel is showing the given product; when it shows a different
     * product the panel is released and false is returned.
     */
    public boolean onGetCurrentExplaining(String productId) {
        if (explainProductFragment == null || !explainProductFragment.isShowPro()) {
            return false;
        }
        if (explainProductFragment.getProdcutId().equals(productId)) {
            return true;
        }
        explainProductFragment.release();
        return false;
    }

    /**
     * Only the type of the last message is checked; its content is not read, it only triggers the
     * refreshes.
     */
    @Override
    public void onRecommendProduct(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages) || getGetAcitivityIsDestroy()) {
            return;
        }
        MMessageObject mMessageObject = messages.get(messages.size() - 1);
        Object object = mMessageObject.getMessageBody();
        if (!(object instanceof MessageRecommendBean)) {
            return;
        }
        refreshRecommendProduct();
        refreshProductDialogData("");

    }

    /**
     * 点击请讲解
     */
    @Override
    public void onSendServer(PopProductInfoData data) {
        // A positive sort number is passed as text (3 becomes "3"); zero or less becomes an empty
        // string.
        if (data != null) {
            setExplainMsg(data.getSceneProductSort() > 0 ? data.getSceneProductSort() + "" : "", data.getProductUrl(), data.getProductId());
        }
    }

    @Override
    public void openCartList(int position, ExplainingCancerData data) {
        openProductsDialog(data.getProductId());
    }

    /**
     * 播放
     */
    @Override
    public void playback(PopProductInfoData data) {
        // Playback needs a video URL; the observer on "Snapped"+sceneId then turns purchases made
        // in the replay into messages.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                LiveReplayActivity.router(requireActivity(), sceneId, data.getVideoUrl(), data.getProductId(), 0);
                EventBus2.get("Snapped" + sceneId).observe(mSnappedOnObserver);
            }
        }
    }

    @Override
    public void onExplainingUp(ExplainingUpData data) {
        // Acts only for a logged-in user whose member id and scene match the event, so updates for
        // others or other rooms are ignored.
        if (!AppConfig.isLoggedIn()) return;
        //被通知的用户不是当前登录用户，不是当前页面，关闭时不刷新
        if (data == null || mBinding == null || !Objects.equals(data.getMemberId(), AppConfig.getUserId() + "") || data.getSceneId() != sceneId)
            return;
        //刷新界面
        setExplainingData();
        refreshProductDialogData("");
    }

    @Override
    public void onDestroyView() {
        // Only the quality view and the notify observer are released here; the other observers are
        // removed in onActivityDestroy.
        super.onDestroyView();
        mBinding.qualityView.unbind();
        EventBus2.get("liveNoticeMsg").removeObserver(mLiveNotifyObs);
    }

    @Subscribe
    public void onEventMainThread(SceneStatusEvent sceneStatusEvent) {
        throw null;
    }

    /**
     * Hands the current room to the please-explain fragment for reminder tracking; nothing happens
     * before that fragment exists.
     */
    private void startRemindTrack() {
        if (pleaseExplainFragment == null) {
            return;
        }
        pleaseExplainFragment.startTrack(liveRoomDetail);
    }

    private void startTrackSpecialLive() {
        // Starts the heartbeat only for a logged-in user who does not follow the room's special
        // tab and only when the room has a special tab id; onPause ends it through
        // cancelTrackSpecialLive.
        if (!checkLogin() || liveRoomDetail == null) return;
        boolean isAttentionSpecialTab = liveRoomDetail.getIsAttentionSpecialTab() <= 0;
        boolean hasSpecialId = !(liveRoomDetail.getLiveSpecialTabId() <= 0);
        if (isAttentionSpecialTab && hasSpecialId) {
            RoomSceneHeartbeat.getInstance().start(liveRoomDetail, this);
        }
    }

    /**
     * Tells the heartbeat that this scene ended; onPause calls it, paired with the start in
     * onResume.
     */
    public void cancelTrackSpecialLive() {
        // 通知服务场景结束
        RoomSceneHeartbeat.getInstance().markSceneEnded(sceneId);
    }

    /**
     * The loaded product list decides the layout: an empty list hides the strip, shows the more
     * button and reports the player rectangle; a non-empty one hides the button and shows the
     * strip, reporting the preview rectangle only for more than 3 items, e.g. 4 gives preview and
     * 3 gives player.
     */
    private void setExplainingData() {
        if (liveRoomDetail == null) {
            return;
        }
        mBinding.explainingProducts.show(requireActivity(), liveRoomDetail, sceneId, this, new ProductListener() {
            @Override
            public void onLoaded(List<ExplainingCancerData> data) {
                if (data == null || data.isEmpty()) {
                    //还原 底部View的位置
                    getExplainingView(false);
                    setMoreView(View.VISIBLE);
                    mBinding.explainingProducts.setVisibility(View.GONE);
                } else {
                    setMoreView(View.GONE);
                    mBinding.explainingProducts.setVisibility(View.VISIBLE);
                    getExplainingView(data.size() <= 3 ? false : true);
                }
            }

            @Override
            public void onFailed(String message) {
                // On failure the player rectangle is reported, as for an empty list.
                getExplainingView(false);
            }
        });
    }

    @Override
    public boolean isMessageCancel() {
        return isPageRelease;
    }

    /**
     * Called by the host when the page leaves view; it unbinds the quality view and stops the head
     * view's announcement.
     */
    public void onLivePagePause() {
        mBinding.qualityView.unbind();
        if (rlLiveHeadView != null) {
            rlLiveHeadView.stopAnnouncement();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTrackSpecialLive();
        isPagePause = false;
        if (isOpenNotifyCall) {
            isOpenNotifyCall = false;
            // Pushing is started only if the user enabled notifications while the prompt opened by
            // openNotifyDialog was up.
            if (NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
                PushComponent.init();
            }

        }
    }

    private boolean isFirstHandleRemind = true;

    /**
     * Sends the welcome risk hint once per room; onReleaseMessage resets the flag.
     */
    private void handleRemindMessage() {
        if (!isFirstHandleRemind) return;
        isFirstHandleRemind = false;
        welcomeMsg(liveRoomDetail, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        cancelTrackSpecialLive();
        isPagePause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (charInputDialog != null && charInputDialog.isShowing()) {
            charInputDialog.dismiss();
        }
    }

    @Override
    public void onFirstMqttMsg(int type, JsonObject data) {
        if (type != 38) return;
        if (data != null && data.has("productId") && data.has("sceneId")) {
            String productId = data.get("productId").getAsString();
            long sceneId = data.get("sceneId").getAsLong();
            if (this.sceneId == sceneId) {
                mBinding.qualityView.show(liveRoomDetail, "live_feedback", true);
            }
        }
    }

    /**
     * Undoes the registrations made in beforeInitView, initView and setValue and stops messaging;
     * besides the host, onReleaseMessage calls it, and it needs the current sceneId to remove the
     * "Snapped" observer.
     */
    public void onActivityDestroy() {
        LoginUtil.removeLoginCallback(this, requireActivity());
        EventBus.getDefault().unregister(this);
        if (zhierMessageControl != null) {
            zhierMessageControl.stop();
        }
        zhierMessageControl = null;
        if (pleaseExplainFragment != null) {
            pleaseExplainFragment.release();
        }
        if (mWebDialog != null) {
            mWebDialog.releaseResources();
        }
        EventBus2.get("Snapped"+sceneId).removeObserver(mSnappedOnObserver);
        EventBus2.get("js_call").removeObserver(notifyOnObserver);
    }

    /**
     * h5请求讲解
     */
    private final EventObserver notifyOnObserver = new EventObserver() {
        // Handles web-page calls posted on "js_call" by name; each branch checks that the
        // payload's sceneId matches this room before acting.
        @Override
        public void update(Object data) {
            if (data == null) return;
            if (data instanceof JsCallObserverData) {
                //请求讲解
                JsCallObserverData jsCallObserverData = (JsCallObserverData) data;
                String name = jsCallObserverData.getName();
                // An ask request uses the payload's "ico" as the product URL and "id" as the
                // product id, with an empty sort number.
                if (name.equals("AskForAnExplanationEventName")) {
                    Map<String, Object> objectMap = JsonUtil.parseJsonMap(jsCallObserverData.getData());
                    if (objectMap != null && objectMap.containsKey("id")) {
                        if (objectMap.get("sceneId").toString().equals(sceneId + "")) {
                            setExplainMsg("", objectMap.get("ico").toString(), objectMap.get("id").toString());
                        }
                    }
                }else if (name.equals("PlaybackEventName")) {
                    //跳转到录播
                    Map<String, Object> objectMap = JsonUtil.parseJsonMap(jsCallObserverData.getData());
                    // A playback request needs sceneId and videoUrl keys; it opens the replay and
                    // starts listening for purchases made there.
                    if (objectMap != null && objectMap.containsKey("sceneId") && objectMap.containsKey("videoUrl") ) {
                        String sceneIdStr = objectMap.get("sceneId").toString();
                        if (TextUtils.isEmpty(sceneIdStr) || !sceneIdStr.equals(sceneId + ""))return;
                        String videoUrl = objectMap.get("videoUrl").toString();
                        String productId = objectMap.get("productId").toString();
                        LiveReplayActivity.router(requireActivity(), sceneId, videoUrl, productId, 0);
                        EventBus2.get("Snapped"+sceneId).observe(mSnappedOnObserver);
                    }
                }else if (name.equals("BuyProductEventName")) {
                    // A buy request from the cart page is turned into the same goto-buy and
                    // statistics messages as a buy from the explain panel.
                    Map<String, Object> objectMap = JsonUtil.parseJsonMap(jsCallObserverData.getData());
                    if (objectMap == null)return;
                    String sceneIdStr = objectMap.get("sceneId").toString();
                    if (TextUtils.isEmpty(sceneIdStr) || !sceneIdStr.equals(sceneId + ""))return;
                    String productId = objectMap.get("productId").toString();
                    if (!TextUtils.isEmpty(productId)){
                        onGotoBuyProduct(Long.parseLong(productId));
                    }
                }
            }
        }
    };

    /**
     * True while an ask request is in flight; getAskProInfo rejects new asks until the request
     * returns.
     */
    private boolean isGetInfo = false;

    /**
     * Rejects the ask while one is in flight or throttled, hiding the progress dialog in both
     * cases. Otherwise it stores and persists the ask time and sends the request; isReSend true
     * suppresses the success follow-up.
     */
    private void getAskProInfo(String sceneProductSort, String productUrl, String productId, boolean isReSend) {
        if (isGetInfo) {
            ToastUtils.showCenterToastText("操作太频繁，请稍后再试");
            hideProcessDialog();
            return;
        }
        if (checkClickAskFor()) {
            hideProcessDialog();
            return;
        }

        isGetInfo = true;
        // The time is stored before the reply, so a failed request still counts against the
        // interval.
        sendAskForTime = System.currentTimeMillis();
        CacheDataManager.INSTANCE.putValue(SEND_ASK_TIME_KEY, sendAskForTime + "");
        LiveApi.getInstance().sendExplainProduct(sceneId + "", productId, sceneProductSort, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isGetInfo = false;
                // Error code 1143017 shows a single-button dialog with the server's message; any
                // other error refreshes the cart page and toasts the message.
                if (error.getCode() == 1143017) {
                    DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                            .setAloneButton(true)
                            .setTitle("超出商品排队上限")
                            .setRightMsg("我知道了")
                            .setGravity(Gravity.LEFT)
                            .setContentMsg(error.getMsg()).build(requireActivity()).show();
                } else {
                    refreshProductDialogData("");
                    ToastUtils.showCenterToastText(error.getMsg());
                }
            }

            @Override
            public void handleSuccess(ResultObject object) {
                if (object != null && object.getData() != null) {
                    SendExplainResult result = (SendExplainResult) object.getData();
                    // An IsFreezeAskSelfConsignProduct value of "1" shows the refusal dialog
                    // instead of the success follow-up.
                    if (!TextUtils.isEmpty(result.getIsFreezeAskSelfConsignProduct()) && result.getIsFreezeAskSelfConsignProduct().equals("1")) {
                        showNotSendMsg();
                    } else {
                        if (!isReSend) {
                            sendExplainMsg(result.getAskText(), productUrl, result.getLineNum(), productId, result.getWaitMinute());
                        }
                    }
                } else {
                    // A reply without data still counts as success, with blank text and a queue
                    // position of 0.
                    if (!isReSend) {
                        sendExplainMsg("", productUrl, 0, productId, "");
                    }
                }
                isGetInfo = false;
            }
        });
    }

    /**
     * 确定请求讲解
     */
    private void setExplainMsg(String sceneProductSort, String productUrl, String productId) {
        // Login comes first; the progress dialog shown here is hidden by every exit path of
        // getAskProInfo.
        if (!checkLogin()) {
            LoginUtil.goToLogin(false);
            return;
        }
        showProcessDialog();
        getAskProInfo(sceneProductSort, productUrl, productId, false);
    }

    private void showNotSendMsg() {
        DialogHelper.DialogBuilder dialogBuilder = DialogHelper.DialogBuilder.DialogBuilderFactory.create().setGravity(Gravity.CENTER)
                .setContentMsg("抱歉，你不能求讲解自己卖的商品，如有疑问，请联系客服")
                .setAloneButton(true)
                .setRightMsg("知道了");
        dialogBuilder.build(requireActivity()).show();
    }

    /**
     * 点击弹窗
     */
    private void openProductsDialog(String productId) {
        // The first call builds the dialog URL with sceneId, ppath, the URL-encoded scene name,
        // the highlighted product id and the anchor id, e.g. sceneId 88 and an empty product give
        // "...?sceneId=88&...&dibbleSeedingProductId=&accountId=...". Later calls resume the same
        // dialog and, for a product, post a highlight event to the page first.
        if (liveRoomDetail == null) {
            ToastUtils.showCenterToastText("直播详情数据为空");
            return;
        }
        if (mWebDialog == null) {
            // Only the scene name is encoded; the other values go into the query as they are.
            mWebDialog = new WebResumeDialog((AppCompatActivity) requireActivity(), WebUrls.liveCartUrl + "?sceneId=" + sceneId + "&ppath=" + liveRoomDetail.getPpath() + "&sceneName=" + Uri.encode(liveRoomDetail.getSceneName()) + "&dibbleSeedingProductId=" + productId + "&accountId=" + liveRoomDetail.getAnchorId());
            mWebDialog.show();
        } else {
            if (!TextUtils.isEmpty(productId)) {
                JsCallObserverData jsCallObserverData = new JsCallObserverData();
                jsCallObserverData.setName("ShowDibbleSeedingProductEventName");
                jsCallObserverData.setDelete(false);
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("sceneId", sceneId + "");
                objectMap.put("dibbleSeedingProductId", productId);
                jsCallObserverData.setData(GsonUtils.toJson(objectMap));
                EventBus2.get("js_call").post(jsCallObserverData);
            }
            mWebDialog.resume();
        }
    }

    public void closeCart(){
        // Closes the cart dialog only when it is showing; the dialog itself is kept.
        if (mWebDialog != null && mWebDialog.isShowing()){
            mWebDialog.dismiss();
        }
    }

    /**
     * 刷新H5
     */
    private void refreshProductDialogData(String noticeType) {
        // Posts a cart-refresh call to the web page on "js_call"; this fragment's own
        // notifyOnObserver does not handle this name. noticeType is added only when non-empty, and
        // "1" is used after a successful ask.
        JsCallObserverData jsCallObserverData = new JsCallObserverData();
        jsCallObserverData.setName("LiveCartListUpDataEventName");
        jsCallObserverData.setDelete(false);
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("sceneId", sceneId + "");
        if (!TextUtils.isEmpty(noticeType)) {
            objectMap.put("noticeType", noticeType);
        }
        jsCallObserverData.setData(GsonUtils.toJson(objectMap));
        EventBus2.get("js_call").post(jsCallObserverData);
    }

    /**
     * 开通通知弹窗
     */
    private void openNotifyDialog() {
        // Flags the open so that onResume checks the notification permission when the user comes
        // back.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hideHeader", "1");
        map.put("sceneId", sceneId + "");
        isOpenNotifyCall = true;
        WebViewDialog.factory.create((AppCompatActivity) requireActivity(), WebUrls.livePromptDialogUrl, map).show();
    }

    /**
     * 发送成功
     */
    private void sendExplainMsg(String askText, String productUrl, int lineNum, String productId, String waitMinute) {
        // Follows a successful ask: hides progress, prompts for notifications, tells the cart page
        // with noticeType "1" and reloads the strip.
        hideProcessDialog();
        openNotifyDialog();
        refreshProductDialogData("1");
        if (mBinding != null) {
            mBinding.explainingProducts.refresh();
        }
    }


    public void updateLiveState(LiveRoomDetailBean bean) {
        // Replaces the room bean and refreshes the room info and strip without the rest of
        // setValue's per-room setup.
        if (bean == null) return;
        liveRoomDetail = bean;
        setLiveInfo();
        refreshRecommendProduct();
    }

    @Override
    public void onCurrentLive() {

    }

    @Override
    public void onLiveClose() {
        isLiveStop = true;
        if (img_patch != null) {
            img_patch.reset();
        }
        if (zhierMessageControl != null) {
            zhierMessageControl.stop();
        }
        if (mWebDialog != null && mWebDialog.isShowing()) {
            mWebDialog.dismiss();
        }
        ll_input.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new SceneEvent(sceneId));
    }

    @Override
    public void onPushStatusAlter(PushStatus pushStatus) {
        // Only a push status for this scene tells the host the room closed.
        if (pushStatus != null && !TextUtils.isEmpty(pushStatus.getSceneId()) && Objects.equals(pushStatus.getSceneId(), sceneId + "")) {
            //在当前直播间内
            AppEnv.INSTANCE.isDebug();

            if (mOnCallRoomViewLinsener != null) {
                mOnCallRoomViewLinsener.onLiveClosed();
            }
        }
    }

    @Override
    public void refLayout() {
    }

    /**
     * Switches this instance to another room after onReleaseMessage. Flags are cleared, the new
     * bean applied, and messaging started with existing credentials or loaded first. initMessage
     * builds a controller only when none exists, so the old one must have been nulled beforehand.
     * EventBus and the login callback are registered again because onActivityDestroy removed them.
     */
    public void refreshLiveMessage(LiveRoomDetailBean liveRoomDetail) {
        if (liveRoomDetail == null) return;
        isPagePause = false;
        isPageRelease = false;
        this.liveRoomDetail = liveRoomDetail;
        sceneId = liveRoomDetail.getSceneId();
        liveSource = liveRoomDetail.getPullStreamUrl();
        setValue(liveRoomDetail);
        if (mqttConfig != null) {
            initMessage();
        } else {
            loadData(false);
        }
        commentAdapter.clearMessages();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginUtil.addLastingLoginCallback(this, requireActivity());
    }

    public void refreshProductData(LiveRoomDetailBean bean) {
        // Like setValue, it is ignored before the views are bound; only the explain panel is
        // refreshed.
        if (vipCommingView == null || bean == null) return;
        liveRoomDetail = bean;
        refreshProduct();
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    /**
     * The request is applied at once when a room is loaded; otherwise it waits in mAskLiveInfo for
     * the next checkProductTips.
     */
    public void showAskForExplanation(AskLiveInfo askLiveInfo) {
        mAskLiveInfo = askLiveInfo;
        if (liveRoomDetail != null) {
            checkProductTips(liveRoomDetail, true, 1);
        }
    }

    @Override
    public void onExplainProductShow() {
        if (pleaseExplainFragment != null) {
            pleaseExplainFragment.dismissRemind();
        }
    }

    @Override
    public void onPleaseExplainShow() {
        if (explainProductFragment != null) {
            explainProductFragment.release();
        }
    }

    @Override
    public void onGotoBuyProduct(long productId) {
        if (zhierMessageControl == null) {
            return;
        }
        zhierMessageControl.sendGotoBuyMessage();
        zhierMessageControl.sendStatisticsMessage(0, 0, 1, productId);
    }

    @Override
    public void onSelectLiveRoom(LiveItemData data) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PageEventListener) {
            ZhierPlayerManager.getInstance().release();
            ((PageEventListener) activity).onLivePlayDestroy(false);
        }
        LiveHomeActivity.router(requireActivity(), data.getLiveScenesId(), data.getLivingUrl(), null, "直播间详情页", 4);
    }

    /**
     * 初始化 viewmodel 数据
     */
    private void initViewModel() {
        // The view model is scoped to this fragment. Every error or exception hides the progress
        // dialog, but only error code 1002 also shows its message.
        mLiveViewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        mLiveViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                hideProcessDialog();
                if (errorMessage.getCode() == 1002) {
                    ToastUtils.showCenterToastText(errorMessage.getMsg());
                }
            }
        });

        mLiveViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception exception) {
                hideProcessDialog();
            }
        });
    }

    public void handleOffLineMessage() {
        // Hands the room's history comments to messageHelper once per room; onReleaseMessage
        // resets the flag.
        if (!isHandlerOffLineFirst) return;
        isHandlerOffLineFirst = false;
        upOffLineMessage(liveRoomDetail, false);
    }

    /**
     * Set by onLiveClose; getOpenLoginAuthStatus reads it before sending a join message.
     */
    private boolean isLiveStop = false;
    private boolean isHandlerOffLineFirst = true;

    public void upOffLineMessage(LiveRoomDetailBean bean, boolean isRemind) {
        // A null bean passes a null list, leaving the empty case to messageHelper.
        List<MMessageObject> messageObjects = bean != null ? bean.getHistoryComment() : null;
        messageHelper.onOfflineMessages(messageObjects, isRemind);
    }

    public void welcomeMsg(LiveRoomDetailBean bean, boolean isInit) {
        // Passes the room's risk hint, or null without a room, to messageHelper, which answers
        // through the remind callbacks.
        String commentRiskHint = bean != null ? bean.getCommentRiskHint(): null;
        messageHelper.onRemindComment(commentRiskHint, isInit);
    }

    /**
     * Picks the panel from the pop product. No product or no product name, or commentary status 1,
     * shows the explain panel. With no selected product, ask status 1, 2 or 6 fills the
     * please-explain panel and other statuses show the explain panel. A selected product fills the
     * please-explain panel. The ask request is cleared even when it is for another scene, e.g. an
     * ask for scene 9 in room 7 leaves productId empty.
     */
    public void checkProductTips(LiveRoomDetailBean liveRoomDetailBean, boolean needRefresh, int from) {
        if (liveRoomDetailBean == null) return;
        liveRoomDetail = liveRoomDetailBean;
        String productId = "";
        if (needRefresh && mAskLiveInfo != null) {
            if (mAskLiveInfo.getSceneId() == liveRoomDetailBean.getSceneId()) {
                productId = mAskLiveInfo.getProductId();
            }
            mAskLiveInfo = null;
        }

        final String finalSelectedProductId = productId;
        mLiveViewModel.detailPop(liveRoomDetailBean.getSceneId() + "", productId).observe(this, new Observer<PopProductData>() {
            @Override
            public void onChanged(PopProductData data) {
                if (data == null || data.getPopProduct() == null || TextUtils.isEmpty(data.getPopProduct().getProductName())) {
                    //没有商品，新品上架显示最新的商品
                    showExplaining();
                    return;
                }
                int status = data.getPopProduct().getUserAskExplainStatus();
                if (data.getPopProduct().getCommentaryStatus() == 1) {
                    //有人讲解就直接讲解
                    showExplaining();
                } else if (TextUtils.isEmpty(finalSelectedProductId)) {
                    if (status == 1 || status == 2 || status == 6) {
                        if (pleaseExplainFragment != null) {
                            pleaseExplainFragment.bindDataView(data);
                        }
                    } else {
                        showExplaining();
                    }
                } else {
                    if (pleaseExplainFragment != null) {
                        pleaseExplainFragment.bindDataView(data);
                    }
                }

            }
        });
    }

    private void setMoreView(int visibility) {
        // The more button appears only when the room has a ppath; otherwise it stays hidden
        // whatever is requested.
        if (liveRoomDetail != null && !TextUtils.isEmpty(liveRoomDetail.getPpath())) {
            mBinding.imageView.setVisibility(visibility);
        } else {
            mBinding.imageView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public void getOpenLoginAuthStatus(boolean open) {
        if (open) {
            if (zhierMessageControl != null && !isLiveStop) {
                zhierMessageControl.sendCommingMessage("");
            }
            startRemindTrack();
            startTrackSpecialLive();
        }
    }

    /**
     * Receives purchases from the replay page on "Snapped"+sceneId: a product is sent as a buy
     * message, a string asks the host to switch to page 2.
     */
    private final EventObserver mSnappedOnObserver = new EventObserver() {
        @Override
        public void update(final Object obj) {
            if (obj == null)
                return;
            if (obj instanceof LiveRoomDetailBean.Product) {
                LiveRoomDetailBean.Product product = (LiveRoomDetailBean.Product) obj;
                sendSnappedMsg(product);
            }else if (obj instanceof String) {
                if (mOnCallRoomViewLinsener != null) {
                    mOnCallRoomViewLinsener.onPageSelected(2);
                }
            }
        }
    };

    /**
     * Resets the instance so it can take another room. onActivityDestroy runs first because it
     * needs the current sceneId to remove the "Snapped" observer. The once-per-room flags are
     * restored, the views emptied, and paused and released set true so late callbacks are dropped.
     */
    public void onReleaseMessage() {
        onActivityDestroy();
        sceneId = 0l;
        liveSource = null;
        isFirstSubscriptSuccess = true;
        isFirstHandleRemind = true;
        isHandlerOffLineFirst = true;
        liveRoomDetail = null;
        if (mBinding != null) {
            mBinding.explainingProducts.release();
        }
        if (explainProductFragment != null) {
            explainProductFragment.release();
        }
        img_patch.reset();
        if (commentAdapter != null) {
            commentAdapter.clearMessages();
        }
        recycle_view.resetDragged();
        tv_new_msg.setVisibility(View.GONE);
        ll_input.setVisibility(View.INVISIBLE);
        vipCommingView.reset();
        normalCommingView.reset();
        mWebDialog = null;
        isPagePause = true;
        isPageRelease = true;
    }

    /**
     * 发送点击主播后的消息
     */
    public void sendAttentionAnchorMessage() {
        // Does nothing before the message controller exists.
        if (zhierMessageControl == null) return;
        zhierMessageControl.sendAttentionAnchorMessage();
    }

    private boolean isAtBottom() {
        // A list that cannot scroll further down is at its end.
        return !recycle_view.canScrollVertically(1);
    }

    @Override
    public void onLiveAnchorLeaving(boolean isLeave) {
        if (isLeave) {
            mBinding.linearExtra.setVisibility(View.VISIBLE);
        } else {
            mBinding.linearExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Same messages as onGotoBuyProduct, using the product id from the replay page.
     */
    private void sendSnappedMsg(LiveRoomDetailBean.Product product) {
        if (zhierMessageControl == null)
            return;
        //发送去购买的 消息
        zhierMessageControl.sendGotoBuyMessage();
        //统计
        zhierMessageControl.sendStatisticsMessage(0, 0, 1, product.getProductId());
    }

    public void setLiveHeadView(LiveHeadView rlLiveHeadView) {
        // The head view comes from the host; until it is set, the code that uses it skips it.
        this.rlLiveHeadView = rlLiveHeadView;
    }

    public void onPageSelected(LiveRoomDetailBean bean) {
        // Shows the new room's announcement in the head view.
        if (rlLiveHeadView == null || bean == null)return;
        rlLiveHeadView.updateAnnouncement(bean);
    }


    @Override
    public void onSubscriptSuccess() {
        if (isFirstSubscriptSuccess && zhierMessageControl != null) {
            isFirstSubscriptSuccess = false;
            ll_input.setVisibility(View.VISIBLE);
            if (checkLogin()) {
                zhierMessageControl.sendCommingMessage("");
            }
            zhierMessageControl.sendStatisticsMessage(1, 0, 0, 0);
        }
    }

    @Override
    public void onMqttMsgLog(int type, List<MMessageObject> messages) {
        // Message logs are forwarded to the host only in debug builds.
        if (AppEnv.INSTANCE.isDebug()) {
            if (mOnCallRoomViewLinsener != null) {
                mOnCallRoomViewLinsener.onMqttMsgLog(type, messages);
            }
        }
    }

    /**
     * 获取直播间所有的直播间列表
     */
    private void getAllLiveList() {
        // Shows in the head view how many rooms are live, taken from the size of the living list;
        // a missing list leaves the count unchanged.
        mLiveViewModel.getLiveLayer(sceneId + "", null).observe(this, liveData -> {
            if (liveData == null || liveData.getLivingList() == null) return;
            if (rlLiveHeadView != null) {
                rlLiveHeadView.setAllLiveSum(liveData.getLivingList().size());
            }
        });
    }
}
