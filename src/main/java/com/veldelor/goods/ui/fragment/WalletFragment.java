/*
 * Renders the wallet part of the user centre from the cached user and keeps that cache current by
 * fetching user info. Each successful fetch replaces AppConfig.user, saves it through UserPrefs,
 * redraws the labels and tells an optional OnUserRefreshListener. The pull-to-refresh layout
 * belongs to the host activity, not to this fragment, so the spinner is stopped only while this
 * page is the visible one. Taps open a help dialog, the coupon list or the wallet screen.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import network.UserApi;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.UserCenterActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.util.StringUtils;

/**
 * Shows the coupon count and balance from AppConfig.user. The data is fetched again on every
 * resume and on the host activity's pull-to-refresh.
 */
public class WalletFragment extends BaseFragment {

    private ImageView ivQuestion;
    private TextView tvShareMoney;
    private TextView tvShareCoupon;
    private LinearLayout llShareMoney;
    private SwipeRefreshLayout refreshLayout;

    public OnUserRefreshListener userRefreshListener;
    private UserCenterActivity userCenterActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UserCenterActivity; any other host makes this cast throw.
        userCenterActivity = (UserCenterActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_layout;
    }

    @Override
    public void initView() {
        // Looked up on the activity because the refresh layout is the activity's; it stays null
        // until initView runs.
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        ivQuestion = (ImageView) rootView.findViewById(R.id.iv_question);
        tvShareCoupon = (TextView) rootView.findViewById(R.id.tv_share_coupon);
        tvShareMoney = (TextView) rootView.findViewById(R.id.tv_share_money);
        llShareMoney = (LinearLayout) rootView.findViewById(R.id.ll_share_money);

        ivQuestion.setOnClickListener(this);
        tvShareCoupon.setOnClickListener(this);
        llShareMoney.setOnClickListener(this);

        // The activity's refresh reaches every registered page, so only the visible page fetches,
        // and a hidden page does not send a duplicate request.
        userCenterActivity.addOnRefreshListener(new UserCenterActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                if (getUserVisibleHint()) {
                    requestUserInfo();
                }
            }
        });
        // Draws the cached values at once so the labels are not blank while the fetch started in
        // onResume is in flight.
        updateWalletInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-enables the shared layout whenever this page is shown; before initView the layout is
        // still null, so the null check avoids a crash.
        if (isVisibleToUser && refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    private void updateWalletInfo() {
        // Does nothing when no user is cached, which leaves the layout's default text in place.
        if (AppConfig.user != null) {
            int couponNum = AppConfig.user.getGiftNum();
            tvShareCoupon.setText(StringUtils.format(getContext(), R.string.user_wallet_tv_share_coupon, couponNum));
            // The balance is cast to int before display, so it is shown as a whole number.
            tvShareMoney.setText("余额¥" + (int) AppConfig.user.getPoint());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question:
                showCommonRemind("二豆", getString(R.string.share_money_remind_content), null, null, "知道了", null);
                break;
            case R.id.tv_share_coupon:
                gotoActivity(UserCouponActivity.class);
                break;
            case R.id.ll_share_money:
                gotoActivity(UserWalletActivity.class);
                break;
        }
    }

    private void requestUserInfo() {
        UserApi.getInstance().getUserInfo(new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                UserBean userInfo = (UserBean) ((ResultObject) result).getData();
                // Null data leaves the cached AppConfig.user as it was.
                if (userInfo != null) {
                    AppConfig.user = userInfo;
                    UserPrefs.saveUser(getContext(), userInfo);
                    updateWalletInfo();
                    // Only the visible page stops the activity's spinner, since the spinner may
                    // belong to a refresh started while another page was shown.
                    if (getUserVisibleHint()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (userRefreshListener != null) {
                        userRefreshListener.onUserInfoRefreshed(userInfo);
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                // A failed fetch keeps the cached user and labels and only stops the spinner.
                if (getUserVisibleHint()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnUserRefreshListener(OnUserRefreshListener listener) {
        this.userRefreshListener = listener;
    }

    public interface OnUserRefreshListener {
        void onUserInfoRefreshed(UserBean userInfo);
    }
}
