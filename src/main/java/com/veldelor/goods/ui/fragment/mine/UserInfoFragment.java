/*
 * Drives the personal-center page. initView binds the header, the four counters and the level
 * views, routes their clicks to onClick, and fills the header from the user cached in
 * AppConfig.user. loadData starts three independent requests: user info, user level and live-order
 * counts. Their callbacks share state (AppConfig.user, userLevel, liveAttentionNum) and refresh
 * the counters, and a level result may open a notification reminder or a VIP popup. The host
 * passes a listener through newInstance and calls onUserInfoFragmentAppear on later appearances to
 * reload everything; isLoading and isLoadLevel keep a single user-info and a single level request
 * in flight.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserConfigInfo;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.bean.UserLiveOrderNumBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.UserAttentionAndFansActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.activity.UserInfoActivity;
import com.veldelor.goods.ui.activity.UserLiveOrderActivity;
import com.veldelor.goods.ui.activity.collect.ProductCollectActivity;
import com.veldelor.goods.ui.activity.interestCollect.InterestCollectActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.firstpage.widget.MessageBadgeView;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.TextBadgeView;
import com.veldelor.goods.ui.widget.UserImageView;
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog;
import com.veldelor.goods.util.DensityUtils;

import app.vip.VipPopupDialog;

import network.AnchorAttentionHttpClient;
import network.UserApi;

import message.MessageCenter;

import toast.ToastUtil;

/**
 * <pre>
 *     desc   : 个人中心
 * </pre>
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Not stored in the arguments Bundle, so any instance created without newInstance has it null;
     * both callback sites check for null before calling it.
     */
    private OnUserInfoLoadListener onUserInfoLoadListener;

    /**
     * Called from the network callbacks: onUserInfoLoaded after a successful user-info response,
     * even when its data is null, and onUserLevelLoaded with whatever the level response returned.
     */
    public interface OnUserInfoLoadListener {
        void onUserInfoLoaded(UserBean userBean);

        void onUserLevelLoaded(UserLevelBean userLevel);
    }

    /**
     * Lets onUserInfoFragmentAppear skip its first call, so only later appearances trigger a
     * reload.
     */
    private boolean isFirstAppear = true;
    /**
     * Blocks overlapping user-info requests; both the success and the error callback reset it, so
     * a failed request does not lock out later loads.
     */
    private boolean isLoading = false;

    /**
     * The Bundle stays empty; the listener is attached straight to the new instance rather than
     * passed as an argument.
     */
    public static UserInfoFragment newInstance(OnUserInfoLoadListener onUserInfoLoadListener) {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        fragment.onUserInfoLoadListener = onUserInfoLoadListener;
        return fragment;
    }

    private LinearLayout ll_header;
    private MessageBadgeView v_user_message;
    private UserImageView v_user_pic;
    private TextView tv_user_name;

    private TextView tv_attention_label;
    private TextView tv_collection_label;
    private TextView tv_live_order_label;
    private TextView tv_coupon_label;

    private TextBadgeView tv_attention_num;
    private TextBadgeView tv_collection_num;
    private TextBadgeView tv_live_order_num;
    private TextBadgeView tv_coupon_num;

    private ConfigViewModel mConfigViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public String getPageTitle() {
        return "我的";
    }

    private ImageView iv_barcode;

    //用户自定义背景
    private void setUserSkin() {
        // Pulls every icon, color and background from the SkinManager singleton, so the views must
        // already be bound by initView or these calls hit null fields.
        iv_user_setting_click.setImageResource(SkinManager.getInstance().settingIcon());
        v_user_message.setIcon(SkinManager.getInstance().messageIcon());
        ll_header.setBackground(SkinManager.getInstance().headerBackground());
        tv_user_name.setTextColor(SkinManager.getInstance().nameTextColor());
        tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinManager.getInstance().nameDrawable(), 0);

        // One badge color and one label color are shared by all four counters so the row stays
        // uniform.
        int badgeTextColor = SkinManager.getInstance().badgeTextColor();
        tv_attention_num.setTextColor(badgeTextColor);
        tv_collection_num.setTextColor(badgeTextColor);
        tv_live_order_num.setTextColor(badgeTextColor);
        tv_coupon_num.setTextColor(badgeTextColor);

        int labelTextColor = SkinManager.getInstance().labelTextColor();
        tv_attention_label.setTextColor(labelTextColor);
        tv_collection_label.setTextColor(labelTextColor);
        tv_live_order_label.setTextColor(labelTextColor);
        tv_coupon_label.setTextColor(labelTextColor);

    }

    private ImageView iv_user_setting_click;
    private TextView tv_goto_user_homepage;

    private FrameLayout fl_user_level_info;

    @Override
    public void initView() {
        ll_header = (LinearLayout) findView(R.id.ll_header);

        // Scoped to this fragment, so every loadData call observes config from the same ViewModel
        // instance.
        mConfigViewModel= new ViewModelProvider(this).get(ConfigViewModel.class);

        tv_goto_user_homepage = (TextView) findView(R.id.tv_goto_user_homepage);
        tv_goto_user_homepage.setOnClickListener(this);

        iv_user_setting_click = (ImageView) findView(R.id.iv_user_setting_click);
        iv_user_setting_click.setOnClickListener(this);
        v_user_message = (MessageBadgeView) findView(R.id.v_user_message);
        v_user_message.setOnClickListener(this);

        iv_barcode = (ImageView) findView(R.id.iv_barcode);
        iv_barcode.setOnClickListener(this);
        v_user_pic = (UserImageView) findView(R.id.v_user_pic);
        v_user_pic.setOnClickListener(this);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);
        // Fake bold thickens the strokes in the paint, so the name looks bold without a bold
        // typeface.
        tv_user_name.getPaint().setFakeBoldText(true);

        tv_attention_label = (TextView) findView(R.id.tv_attention_label);
        tv_collection_label = (TextView) findView(R.id.tv_collection_label);
        tv_live_order_label = (TextView) findView(R.id.tv_live_order_label);
        tv_coupon_label = (TextView) findView(R.id.tv_coupon_label);

        // All four counters get the same badge offset (0, 12) so their red dots line up.
        tv_coupon_num = findView(R.id.tv_coupon_num, TextBadgeView.class);
        tv_coupon_num.setBadgeOffset(0, 12);
        findView(R.id.ll_coupon_click, LinearLayout.class).setOnClickListener(this);
        tv_attention_num = findView(R.id.tv_attention_num, TextBadgeView.class);
        tv_attention_num.setBadgeOffset(0, 12);
        LinearLayout llAttentionClick = findView(R.id.ll_attention_click, LinearLayout.class);
        llAttentionClick.setOnClickListener(this);
        tv_collection_num = findView(R.id.tv_collection_num, TextBadgeView.class);
        tv_collection_num.setBadgeOffset(0, 12);
        findView(R.id.ll_collection_click, LinearLayout.class).setOnClickListener(this);
        tv_live_order_num = findView(R.id.tv_live_order_num, TextBadgeView.class);
        tv_live_order_num.setBadgeOffset(0, 12);

        iv_scan_code = (ImageView) findView(R.id.iv_scan_code);
        LinearLayout ll_live_order_click = findView(R.id.ll_live_order_click, LinearLayout.class);
        ll_live_order_click.setOnClickListener(this);
        // For channels without live features, the attention and live-order entries are hidden, but
        // their counters are still bound and filled by the loaders, so later updates do not hit
        // null views.
        if (!ChannelChecker.INSTANCE.isLiveEnabled()) {
            llAttentionClick.setVisibility(android.view.View.GONE);
            ll_live_order_click.setVisibility(android.view.View.GONE);
        }
        // Whether the scan icon is visible is decided later by the config observer registered in
        // loadData.
        findView(R.id.iv_scan_code, ImageView.class).setOnClickListener(this);


        fl_user_level_info = (FrameLayout) findView(R.id.fl_user_level_info);
        fl_user_level_info.setOnClickListener(this);
        //会员登记为0时
        ll_user_level_zero = (LinearLayout) findView(R.id.ll_user_level_zero);
        tv_need_dot = (TextView) findView(R.id.tv_need_dot);
        tv_upgrade_right_now = (TextView) findView(R.id.tv_upgrade_right_now);
        tv_upgrade_right_now.setOnClickListener(this);

        //会员等级
        ll_user_has_level = (LinearLayout) findView(R.id.ll_user_has_level);
        my_level = (UserLevelView) findView(R.id.my_level);

        ll_user_need_dot_to_upgrade = (LinearLayout) findView(R.id.ll_user_need_dot_to_upgrade);
        tv_user_need_dot_to_upgrade = (TextView) findView(R.id.tv_user_need_dot_to_upgrade);
        tv_upgrade_right_full = (TextView) findView(R.id.tv_upgrade_right_full);
        tv_upgrade_right_full.setOnClickListener(this);

        user_level_progress = (UserLevelProgressView) findView(R.id.user_level_progress);

        // Builds the homepage button's background through DensityUtils with the light grey
        // 0xfff5f5f5.
        GradientDrawable gd = DensityUtils.createDrawable(getContext(), 0xfff5f5f5, 9, 0, 0);
        tv_goto_user_homepage.setBackground(gd);

        // Shows the cached user at once, before any network result; setUserInfo returns early when
        // nothing is cached.
        setUserInfo();
    }

    /**
     * Guards loadUserLevelInfo the same way isLoading guards loadUserInfo.
     */
    private boolean isLoadLevel;
    private UserLevelProgressView user_level_progress;

    @Override
    public void loadData(boolean isLoadMore) {
        // isLoadMore is ignored. The three requests run in parallel and can finish in any order,
        // which is why the attention total is recomputed in both setUserInfo and
        // setAttentionAndLiveNum.
        loadUserInfo();

        loadUserLevelInfo();
        loadLiveOrderNum();
        // A switch value of 1 shows the scan icon; any other value hides it.
        mConfigViewModel.getConfigInfo().observe(this, new Observer<UserConfigInfo>() {
                    @Override
                    public void onChanged(UserConfigInfo userConfigInfo) {
                        //控制扫码是否显示
                        if (userConfigInfo.getUser().getAppointWarehouseSwitch() == 1) {
                            iv_scan_code.setVisibility(View.VISIBLE);
                        } else {
                            iv_scan_code.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private ImageView iv_scan_code;

    /**
     * Applies the same visibility rule as the loadData observer, for a caller that already holds a
     * config.
     */
    public void setScanCode(UserConfigInfo userConfigInfo) {
        //控制扫码是否显示
        if (userConfigInfo.getUser().getAppointWarehouseSwitch() == 1) {
            iv_scan_code.setVisibility(View.VISIBLE);
        } else {
            iv_scan_code.setVisibility(View.GONE);
        }
    }

    //加载直播订单数量
    private void loadLiveOrderNum() {
        AnchorAttentionHttpClient.getInstance().getUserLiveOrderNum(new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject result) {
                        // The response data is cast to UserLiveOrderNumBean; if it is null,
                        // setAttentionAndLiveNum returns without changing anything.
                        UserLiveOrderNumBean data = (UserLiveOrderNumBean) result.getData();
                        setAttentionAndLiveNum(data);

                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        // On failure only the live-order counter drops to "0"; the attention and
                        // collection counters keep their previous text.
                        if (tv_live_order_num != null) {
                            tv_live_order_num.setText("0");
                        }
                    }
                });
    }

    /**
     * Attention count from the live-order response, kept so setUserInfo can merge it with the
     * user's own counts when user info arrives later; it stays 0 until the first success.
     */
    private int liveAttentionNum;

    //加载用户信息
    private void loadUserInfo() {

        // A second call while a request is pending returns without sending another one.
        if (isLoading) {
            return;
        }
        isLoading = true;
        UserApi.getInstance().getUserInfo(new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject result) {
                        isLoading = false;
                        UserBean data = (UserBean) result.getData();
                        // With null data the cached user and header stay unchanged, but the
                        // listener still gets null and the collect-page check still runs.
                        if (data != null) {
                            // Updates the in-memory global user and the saved preferences before
                            // refreshing the header, so other code reading either sees the new
                            // user.
                            AppConfig.user = data;
                            UserPrefs.saveUser(getContext(), data);
                            setUserInfo();
                        }
                        if (onUserInfoLoadListener != null) {
                            onUserInfoLoadListener.onUserInfoLoaded(data);
                        }
                        // Runs after every successful user-info response, whether or not data came
                        // back.
                        InterestCollectActivity.checkShowCollectPage(getActivity());
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        isLoading = false;
                    }
                });
    }

    //设置收藏和直播数量
    private void setAttentionAndLiveNum(UserLiveOrderNumBean userLiveOrderNumBean) {
        if (userLiveOrderNumBean == null) {
            return;
        }

        liveAttentionNum = userLiveOrderNumBean.getAttentionCount();

        // The total comes from getAllAttentionNumber(liveAttentionNum) and needs AppConfig.user;
        // if counts arrive before any user is cached, the total waits until setUserInfo runs.
        if (tv_attention_num != null && AppConfig.user != null) {
            int attentionNum = AppConfig.user.getAllAttentionNumber(liveAttentionNum);
            tv_attention_num.setText(getMaxNumFilter(attentionNum));
        }
        //预约直播
        if (tv_live_order_num != null) {
            // Capped by getMaxNumFilter, so 1200 subscriptions show as "999+".
            tv_live_order_num.setText(getMaxNumFilter(userLiveOrderNumBean.getSubscribeCount()));
        }

        //我的收藏
        if (AppConfig.user != null) {
            // Collection shows the wish count plus the user's collected products, for example 700
            // + 400 = 1100, displayed as "999+".
            tv_collection_num.setText(getMaxNumFilter(userLiveOrderNumBean.getWishCount() + AppConfig.user.getCollectProductNum()));
        }
    }

    private void setUserInfo() {
        if (AppConfig.user == null) {
            return;
        }

        //扫一扫跳转的链接
        String barcodeUrl = AppConfig.user.getUserCodeRedirect();
        // The barcode icon appears only when the redirect link is non-empty; the link is also kept
        // as the view's tag so onClick can read it back.
        boolean ifShowBarcode = !TextUtils.isEmpty(barcodeUrl);
        iv_barcode.setVisibility((ifShowBarcode) ? View.VISIBLE : View.GONE);
        iv_barcode.setTag(AppConfig.user.getUserCodeRedirect());

        v_user_pic.setAvatarAndTag(AppConfig.user.getAvatar(), AppConfig.user.getAuthDesc());
        String name;
        // Falls back to the mobile number when the nickname is empty.
        if (TextUtils.isEmpty(AppConfig.user.getNickName())) {
            name = AppConfig.user.getMobile();
        } else {
            name = AppConfig.user.getNickName();
        }
        tv_user_name.setText(name);

        // Uses whatever liveAttentionNum holds now, which is 0 if the live-order counts have not
        // arrived yet.
        int attentionNum = AppConfig.user.getAllAttentionNumber(liveAttentionNum);
        tv_attention_num.setText(getMaxNumFilter(attentionNum));

        // The coupon count is shown as a plain number, without the 999+ cap.
        tv_coupon_num.setText(String.valueOf(AppConfig.user.getGiftNum()));
    }

    //埋点：按钮名称及是否有小红点
    private void trackTool(TextBadgeView tv) {
        // The name sent is the text shown in the counter view, and the red-dot flag is sent as the
        // string "true" or "false" depending on whether the badge number is above 0.
        String btnName = tv.getText().toString();
        boolean isBtnShow = tv.getBadgeNum() > 0;
        EventTracker.trackToolClick(this, btnName, String.valueOf(isBtnShow));
    }

    private void showDialogs(UserLevelBean userLevel) {
        // Dialogs open only while the page is showing.
        if (!isAppear()) {
            return;
        }

        // The notification reminder takes priority: when it opens, the VIP popup is skipped, so at
        // most one of the two appears per level load.
        if (openPushRemindDialog()) {
            return;
        }
        showVipPopupWindow(userLevel);
    }

    private boolean openPushRemindDialog() {
        // Opens the reminder only when NotificationRemindDialog reports it should be shown for
        // this activity; the boolean result tells showDialogs to stop.
        if (NotificationRemindDialog.ifShowNotificationDialog(getActivity())) {
            NotificationRemindDialog.launch(getActivity(), 2131624425);
            return true;
        }
        return false;
    }


    private UserLevelView my_level;
    private View v_header_view;

    private LinearLayout ll_user_level_zero, ll_user_has_level, ll_user_need_dot_to_upgrade;
    private TextView tv_need_dot;
    private TextView tv_upgrade_right_now, tv_upgrade_right_full;
    private TextView tv_user_need_dot_to_upgrade;

    private void setUserLevel() {
        // Needs both a level response and its grade; without a grade, neither the attention badge
        // nor the dialogs are updated.
        UserLevelBean.Grade grade = userLevel == null ? null : userLevel.getGrade();
        if (grade == null) {
            return;
        }

        // The attention red dot comes from the level response; clicking the attention entry resets
        // it to 0.
        tv_attention_num.setBadgeNum(userLevel.getHasAttentionLittleRedDot());

        showDialogs(userLevel);
    }

    private UserLevelBean userLevel;

    private void loadUserLevelInfo() {
        if (isLoadLevel) {
            return;
        }
        isLoadLevel = true;
        // Unlike loadUserInfo, this uses the httpbase callback with onSuccess and onError, and
        // both reset isLoadLevel.
        MessageCenter.getInstance().getUserLevelInfo(new HttpCallback<UserLevelBean>(this) {
            @Override
            public void onError(Result<UserLevelBean> result) {
                isLoadLevel = false;
                // A failure shows a toast and keeps the previous userLevel, so the upgrade links
                // still use the last known grade.
                makeToast("错误");
            }

            @Override
            public void onSuccess(Result<UserLevelBean> result) {
                isLoadLevel = false;
                // Replaced on every success, even with null; onClick reads it to find the VIP
                // description URL.
                userLevel = result.getData();
                setUserLevel();
                if (onUserInfoLoadListener != null) {
                    onUserInfoLoadListener.onUserLevelLoaded(userLevel);
                }
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * The first call only clears the flag. Later calls reload user info, level, live counts and
     * the config observer through loadData.
     */
    public void onUserInfoFragmentAppear() {
        if (isFirstAppear) {
            isFirstAppear = false;
            return;
        }
        loadData(true);
    }

    private void showVipPopupWindow(UserLevelBean userLevel) {
        // Checks the hidden state as well, since the fragment may still count as appearing while
        // hidden.
        if (isHidden()) {
            return;
        }
        // VipPopupDialog.showIfNeeded makes the final decision whether the popup shows for this
        // level.
        VipPopupDialog.showIfNeeded(getActivity(), userLevel);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every branch falls through to the single tracking
        // call at the end unless it returns early.
        int i = v.getId();
        if (i == R.id.iv_user_setting_click) {
            gotoActivity(SettingActivity.class);

        } else if (i == R.id.tv_goto_user_homepage) {
            EventTracker.trackGotoHomepage(this);

            Bundle bundle = new Bundle();
            bundle.putLong("userId", AppConfig.getUserId());
            gotoActivityWithBundle(UserHomepageActivity.class, bundle);

        } else if (i == R.id.v_user_pic) {
            gotoActivity(UserInfoActivity.class);
            EventTracker.trackAvatarClick(this);

        } else if (i == R.id.iv_barcode) {
            // Reads back the link that setUserInfo stored as the tag.
            String barcodeUrl = iv_barcode.getTag() + "";
            if (TextUtils.isEmpty(barcodeUrl)) {
                // Early returns record the click themselves because they skip the shared tracking
                // call at the end, so each click is tracked once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            gotoWeb(barcodeUrl, "");
        } else if (i == R.id.ll_attention_click) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            gotoActivityWithBundle(UserAttentionAndFansActivity.class, bundle);
            // Tracking runs before the badge is cleared, so the event records whether the red dot
            // was showing at the moment of the click.
            trackTool(tv_attention_num);

            if (tv_attention_num != null) {
                tv_attention_num.setBadgeNum(0);
            }
            // Asks MessageCenter to clear red dot type 1 after the local badge is zeroed, passing
            // no callback.
            MessageCenter.getInstance().clearRedDot(1, null);
        } else if (i == R.id.ll_collection_click) {
            gotoActivity(ProductCollectActivity.class);

        } else if (i == R.id.ll_coupon_click) {
            gotoActivity(UserCouponActivity.class);

        } else if (i == R.id.v_user_message) {
            EventTracker.trackMessageClick(this);

            gotoActivity(MessageCenterActivity.class);
        } else if (i == R.id.ll_live_order_click) {
            gotoActivity(UserLiveOrderActivity.class);

        } else if (i == R.id.fl_user_level_info || i == R.id.tv_upgrade_right_now || i == R.id.tv_upgrade_right_full) {
            // All three level views lead to the current grade's VIP description URL; nothing opens
            // if the level is not loaded, has no grade, or the URL is empty.
            UserLevelBean.Grade grade = this.userLevel == null ? null : userLevel.getGrade();
            String vipDescriptionUrl = grade == null ? null : grade.getVipDescriptionUrl();

            if (TextUtils.isEmpty(vipDescriptionUrl)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                Router.openUrl(getActivity(), vipDescriptionUrl);
            }
        } else if (i == R.id.iv_scan_code) {
            // Requests storage and camera permissions together; the scanner starts, with 4 passed
            // to startScan, only when they are granted, and a denial shows a toast.
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    ScanNavigator.INSTANCE.startScan(requireActivity(), 4);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.show("没有授予文件读写权限，不能拍照");
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA");

        }
        // The shared click-tracking call for every branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the collection red dot from the change count; it is ignored before initView binds the
     * counter or when the status is null.
     */
    public void refreshStatus(UserBuyStatusBean userBuyStatusBean) {
        if (userBuyStatusBean != null && tv_collection_num != null) {
            tv_collection_num.setBadgeNum(userBuyStatusBean.getCollectionChange());
        }
    }

    /**
     * Caps counter text at three digits: 999 shows "999", 1000 shows "999+"; smaller values,
     * including negatives, pass through unchanged.
     */
    private String getMaxNumFilter(int num) {
        return num > 999 ? "999+" : String.valueOf(num);
    }


}
