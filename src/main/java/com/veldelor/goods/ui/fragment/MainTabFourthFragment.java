/*
 * Builds the user-centre tab. It binds the profile header, the order shortcuts and the account
 * rows, draws them from the cached user in AppConfig.user, and opens one screen for each tapped
 * row. Fresh data comes from two requests: loadData fetches the sell, buy and donation counts, and
 * loadUserInfo fetches the user, stores it in AppConfig.user and shared preferences, then redraws.
 * An EventUserInfoUpdate only marks needUpdate, and the next onResume redraws from the cache
 * before asking the server again. The EventBus registration made in beforeInitView is released in
 * onDestroy.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserStatisticsBean;
import com.veldelor.goods.busEvent.EventUserInfoUpdate;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.UserService;
import com.veldelor.goods.ui.activity.AdviceFeedbackActivity;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.SellOutOrderActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserInfoActivity;
import com.veldelor.goods.ui.activity.UserMoneybagActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.util.DuibaUtil;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.Share2MoneyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabFourthFragment extends LoadDataBaseFragment {

    private ImageView iv_setting;//设置

    private ImageView iv_user_pic_bg;//头像背景
    private ImageView iv_user_pic;//头像
    private TextView tv_user_nickname;//昵称
    private TextView tv_sell_num;//卖出次数
    private TextView tv_buy_num;//买过次数
    private TextView tv_donation_num;//捐赠

    private TextView tv_sell_clothing_order;//卖旧衣服订单
    private TextView tv_sell_bags_order;//卖包订单
    private TextView tv_buy_order;//买的订单

    private LinearLayout ll_wallet;//余额
    private TextView tv_wallet;//余额
    private LinearLayout ll_my_erdou;//二逗
    private TextView tv_my_erdou;//二逗
    private LinearLayout ll_my_coupon;//优惠券
    private TextView tv_my_coupon;//优惠券
    private TextView tv_my_erdou_market;//二逗商城
    private TextView tv_my_donation;//我的捐赠

    private TextView tv_advice;//建议反馈

    /**
     * Set when an EventUserInfoUpdate arrives and cleared by onResume once it has redrawn from the
     * cached user. Several events received while the tab is hidden lead to a single redraw.
     */
    private boolean needUpdate = false;

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy. EventBus throws if this same object registers
        // again while it is still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_fourth_layout;
    }


    @Override
    public void initView() {
        iv_setting = findView(R.id.iv_setting, ImageView.class);

        iv_user_pic_bg = findView(R.id.iv_user_pic_bg, ImageView.class);
        iv_user_pic = findView(R.id.iv_user_pic, ImageView.class);
        tv_user_nickname = findView(R.id.tv_user_nickname, TextView.class);
        tv_sell_num = findView(R.id.tv_sell_num, TextView.class);
        tv_buy_num = findView(R.id.tv_buy_num, TextView.class);
        tv_donation_num = findView(R.id.tv_donation_num, TextView.class);
        tv_sell_clothing_order = findView(R.id.tv_sell_clothing_order, TextView.class);
        tv_sell_bags_order = findView(R.id.tv_sell_bags_order, TextView.class);
        tv_buy_order = findView(R.id.tv_buy_order, TextView.class);
        ll_wallet = findView(R.id.ll_wallet, LinearLayout.class);
        tv_wallet = findView(R.id.tv_wallet, TextView.class);
        ll_my_erdou = findView(R.id.ll_my_erdou, LinearLayout.class);
        tv_my_erdou = findView(R.id.tv_my_erdou, TextView.class);
        ll_my_coupon = findView(R.id.ll_my_coupon, LinearLayout.class);
        tv_my_coupon = findView(R.id.tv_my_coupon, TextView.class);
        tv_my_erdou_market = findView(R.id.tv_my_erdou_market, TextView.class);
        tv_my_donation = findView(R.id.tv_my_donation, TextView.class);
        tv_advice = findView(R.id.tv_advice, TextView.class);
        // All twelve clickable views share this fragment's onClick, which branches on the view id.
        iv_setting.setOnClickListener(this);
        iv_user_pic.setOnClickListener(this);
        tv_user_nickname.setOnClickListener(this);
        tv_sell_clothing_order.setOnClickListener(this);
        tv_sell_bags_order.setOnClickListener(this);
        tv_buy_order.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_my_erdou.setOnClickListener(this);
        ll_my_coupon.setOnClickListener(this);
        tv_my_erdou_market.setOnClickListener(this);
        tv_my_donation.setOnClickListener(this);
        tv_advice.setOnClickListener(this);
        // Draws the cached user at once, before any request returns. It must come after every
        // lookup above because it writes to those views.
        setUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                gotoActivity(SettingActivity.class);
                break;
            // Avatar and nickname fall through to the same profile screen.
            case R.id.iv_user_pic:
            case R.id.tv_user_nickname:
                gotoActivity(UserInfoActivity.class);
                break;
            case R.id.tv_sell_clothing_order:
                gotoActivity(SellOutOrderActivity.class);
                break;
            case R.id.tv_sell_bags_order:
                gotoActivity(PackOffSellOutOrderActivity.class);
                break;
            case R.id.tv_buy_order:
                gotoActivity(BuyOrderActivity.class);
                break;
            case R.id.ll_wallet:
                gotoActivity(UserMoneybagActivity.class);
                break;
            case R.id.ll_my_erdou:
                gotoActivity(UserWalletActivity.class);
                break;
            case R.id.ll_my_coupon:
                gotoActivity(UserCouponActivity.class);
                break;
            case R.id.tv_my_erdou_market:
                // The points-shop row goes through DuibaUtil with the host activity rather than
                // opening an activity class directly.
                DuibaUtil.gotoDuiba(getActivity());
                break;
            case R.id.tv_my_donation: {
                // The page address is a fixed base plus the query string that UserService builds
                // for argument 1. The bundle passes it to WebActivity along with needShare set to
                // 2.
                String url = "https://m.shop.example/donation/donation?" + UserService.getInstance().getShareDonationParamsStr(1);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("needShare", 2);
                gotoActivityWithBundle(WebActivity.class, bundle);
            }
            break;
            case R.id.tv_advice: {
                gotoActivity(AdviceFeedbackActivity.class);
            }
            break;
        }
    }

    /**
     * Reads only the in-memory AppConfig.user. When that is null nothing is written, and the views
     * keep whatever they last showed.
     */
    private void setUserInfo() {
        UserBean userBean = AppConfig.user;
        if (userBean != null) {
            String uri = AppConfig.user.getAvatar();
            // The same avatar address feeds both the picture and its background, and each falls
            // back to the default image on failure.
            ImageLoaderUtil.displayWithFailWithAni(uri, iv_user_pic, R.mipmap.img_user_pic_default_img, false);
            ImageLoaderUtil.displayWithFailWithAni(uri, iv_user_pic_bg, R.mipmap.img_user_pic_default_img, false);
            //昵称
            if (TextUtils.isEmpty(userBean.getNickName())) {
                tv_user_nickname.setText(R.string.user_center_user_nickname_remind);
                tv_user_nickname.setTextColor(0xffbbbbbb);
            } else {
                tv_user_nickname.setText(userBean.getNickName());
                tv_user_nickname.setTextColor(getResources().getColor(R.color.title_text_color));
            }

            tv_wallet.setText(PriceFormatter.formatDecimal(userBean.getWallet()));
            // The (int) cast drops any fraction, so a point value of 12.9 shows as 12. The
            // empty-string prefix turns each number into text.
            tv_my_erdou.setText("" + (int) userBean.getPoint());
            tv_my_coupon.setText("" + userBean.getGiftNum());
        }
    }

    @Subscribe
    public void onEventMainThread(EventUserInfoUpdate event) {
        needUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the cache first so that changes made elsewhere show at once, then always
        // requests the server copy, whose success redraws again.
        if (needUpdate) {
            needUpdate = false;
            setUserInfo();
        }
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Counts and user info are requested independently. A failed statistics call is ignored,
        // and the three counts keep their previous text.
        UserService.getInstance().getSellBuyStatistics(new BaseRequestListener<ResultObject>(this) {
            @Override
            public void success(ResultObject response) {
                // The response data is cast to UserStatisticsBean. A null result passes on to
                // setSellBuyNum, which then leaves the counts alone.
                UserStatisticsBean userStatisticsBean = (UserStatisticsBean) response.getData();
                setSellBuyNum(userStatisticsBean);
            }

            @Override
            public void error(ErrorBean err) {
            }
        });
        loadUserInfo();
    }

    private void setSellBuyNum(UserStatisticsBean userStatistics) {
        if (userStatistics != null) {
            tv_sell_num.setText("" + userStatistics.getAcceptNum());
            tv_buy_num.setText("" + userStatistics.getBuyNum());
            tv_donation_num.setText("" + userStatistics.getContributeNum());
        }
    }

    /**
     * True while a user-info request is in flight. Both onResume and loadData call loadUserInfo,
     * and a second call during that time is dropped, not queued.
     */
    private boolean isLoading = false;

    private void loadUserInfo() {
        if (!isLoading) {
            isLoading = true;
            UserService.getInstance().getUserInfo(new BaseRequestListener<ResultObject>(this) {
                @Override
                public void success(ResultObject response) {
                    // The guard is cleared on both success and error, so that later calls can
                    // request again.
                    isLoading = false;
                    UserBean userBean = (UserBean) response.getData();
                    // A null user leaves the global and the saved copy unchanged. Otherwise the
                    // new user replaces the global, is persisted, and is then redrawn.
                    if (userBean != null) {
                        AppConfig.user = userBean;
                        AppSharePreference.saveUser(getContext(), userBean);
                        setUserInfo();
                    }
                }

                @Override
                public void error(ErrorBean err) {
                    isLoading = false;
                }
            });
        }
    }
}
