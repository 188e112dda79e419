/*
 * Shows the current user's wallet balance from AppConfig.user and lets the user open the
 * withdrawal record list or start a withdrawal. A withdrawal goes ahead only when the balance is
 * strictly above the configured minimum and the server reports remaining withdrawal attempts. A
 * RefreshMoneybagEvent only sets needsRefresh; the next onResume reloads user info from the
 * server, replaces and saves the global user and redraws the balance. EventBus registration in
 * beforeInitView is paired with unregistering in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.event.RefreshMoneybagEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ApiClient;
import network.WithdrawRecordApi;

/**
 * 用户我的钱包页
 */
public class UserMoneybagActivity extends BaseSlideActivity {
    private ImageView backButton;
    private TextView titleView, rightView, remindView, balanceView, withdrawView;
    private FrameLayout withdrawLayout;
    /**
     * Set by RefreshMoneybagEvent and consumed once in onResume, so a refresh waits until the page
     * is shown again.
     */
    private boolean needsRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_moneybag_layout;
    }

    @Override
    public void beforeInitView() {
        //EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        //init header view
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        rightView = findView(R.id.tv_header_right, TextView.class);
        titleView.setText(R.string.user_moneybag_header_title);
        rightView.setText(R.string.user_moneybag_header_right);
        rightView.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        rightView.setOnClickListener(this);

        remindView = findView(R.id.tv_header_remind, TextView.class);
        remindView.setText(R.string.user_moneybag_remind_new);

        balanceView = findView(R.id.tv_user_balance, TextView.class);

        withdrawView = findView(R.id.tv_goto_withdraw, TextView.class);
        withdrawLayout = findView(R.id.ll_goto_withdraw, FrameLayout.class);
        withdrawLayout.setOnClickListener(this);

        refreshBalance();
    }


    private void refreshBalance(){
        // With no user, the balance and withdraw views keep their layout defaults.
        if(AppConfig.user==null) return;
        balanceView.setText("¥" + AppConfig.user.getWallet());
        // Enabled only when the balance exceeds the minimum: with a minimum of 10, a wallet of 10
        // leaves the withdraw text disabled.
        withdrawView.setEnabled(AppConfig.user.getWalletFloat()>AppConfig.baseConfig.getWithdraw().getMin());
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;

            //记录
            case R.id.tv_header_right:
                gotoActivity(UserWithdrawRecordActivity.class);
                break;

            //提现
            case R.id.ll_goto_withdraw:
                // Same strict test as refreshBalance, applied here because the click listener sits
                // on withdrawLayout rather than on the text view that refreshBalance enables.
                if (AppConfig.user.getWalletFloat()<=AppConfig.baseConfig.getWithdraw().getMin()) {
                    makeToast("余额不足");
                    break;
                }
                showProcessDialogMode();
                WithdrawRecordApi.getInstance().getWithdrawCount(
                        new HttpCallback<ResultObject>(this) {
                            @Override
                            public void success(ResultObject data) {
                                hideProcessDialog();
                                try {
                                    // The data is read as an int count of remaining withdrawals:
                                    // above 0 opens the withdraw page, 0 or less shows a notice.
                                    // Any exception inside, such as from a null or non-integer
                                    // value, leaves the page unchanged.
                                    if ((int)data.getData()>0) {
                                        gotoActivity(UserWithdrawActivity.class);
                                    } else {
                                        showCommonRemind(
                                                null,
                                                "提现次数用光了，明天再来吧",
                                                "宝宝知道了",
                                                null, null, null);
                                    }
                                } catch (Exception e) {}
                            }

                            @Override
                            public void error(ErrorBean error) {
                                hideProcessDialog();
                                // Concatenating with an empty string turns a null message into the
                                // text null.
                                makeToast("" + error.getMsg());
                            }
                        });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        //EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshMoneybagEvent event) {
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            reloadUserInfo();
        }
    }

    private void reloadUserInfo() {
        ApiClient.getInstance().getUserInfo(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject result) {
                UserBean user = (UserBean) result.getData();
                if (user != null) {
                    AppConfig.user = user;
                    // The user is saved with the application context before the balance is redrawn
                    // from the new AppConfig.user.
                    LoginHelper.saveUser(UserMoneybagActivity.this.getApplication(), user);
                    refreshBalance();
                }
            }

            // Failures do nothing, so the old balance stays on screen.
            @Override
            public void error(ErrorBean error) {

            }
        });
    }
}
