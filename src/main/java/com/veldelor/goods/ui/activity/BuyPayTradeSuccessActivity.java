/*
 * Shows a post-payment or trade-completed page. Its texts are chosen from the paySuccess and
 * tradeSuccess flags and from orderType, which the inline note marks 0 as CBC and 4 as C2C.
 * initView fills the header texts, builds a UserCouponEmptyFragment from getRemindTitles and
 * getPageTitle, and passes it with the guess-you-like layout into a GuessYouLikeFragment placed in
 * R.id.fragment. The header share icon calls share() on that coupon fragment.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.GuessYouLikeFragment;
import com.veldelor.goods.ui.fragment.UserCouponEmptyFragment;
import com.veldelor.goods.util.StringUtils;
import com.zxing.R;

/**
 * 描述：交易成功页面
 */

public class BuyPayTradeSuccessActivity extends BaseSlideActivity {

    private ImageView iv_header_left, iv_header_right;

    private TextView tv_pay_state_title;
    private TextView tv_pay_state_msg;

    private boolean isPaySuccess = false, isTradeSuccess = false;
    private UserCouponEmptyFragment userCouponEmptyFragment;
    /**
     * Read with a default of 0, so a missing key is treated as CBC.
     */
    private int orderType;//0CBC ， 4C2C

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_pay_trade_success;
    }

    private String[] getHeadStateText() {
        String[] result = new String[2];
        if (isPaySuccess) {
            result[0] = getResources().getString(R.string.pay_success_title);
            // Type 4 builds the C2C text from the C2C wait days: with a value of 7 it reads "卖家将在
            // 7 天内发货给您…". Type 3 uses the Japan wait number and type 0 the default one. Any other
            // type leaves result[1] null.
            switch (orderType) {
                case 4:
                    //C2C商品提示文案
                    result[1] = "卖家将在 " + AppConfig.baseConfig.getC2CWaitNum() + " 天内发货给您，如未发货钱款将原路退回";
                    break;
                case 3:
                    result[1] = StringUtils.format(getApplicationContext(), R.string.pay_success_msg, AppConfig.baseConfig.getJapanWaitNum());
                    break;
                case 0:
                    result[1] = StringUtils.format(getApplicationContext(), R.string.pay_success_msg, AppConfig.baseConfig.getDefaultWaitNum());
                    break;
            }
        } else if (isTradeSuccess) {
            result[0] = getResources().getString(R.string.trade_success_title);
            result[1] = getResources().getString(R.string.trade_success_msg);
        } else {
            result[0] = getResources().getString(R.string.pay_fail_title);
            result[1] = getResources().getString(R.string.pay_fail_msg);
        }
        return result;
    }

    private String[] getRemindTitles() {
        String[] result = new String[2];
        if (isPaySuccess) {
            result[0] = "剁手不心疼，快给钱包回血! ";
            result[1] = "邀请好友得优惠券";
        } else if (isTradeSuccess) {
            //交易成功
            result[0] = "邀请好友得优惠券，下次购物更划算!";
            // In the trade-success state the second reminder line is empty, while the other two
            // states share the same pair of lines.
            result[1] = "";
        } else {
            //未支付
            result[0] = "剁手不心疼，快给钱包回血! ";
            result[1] = "邀请好友得优惠券";
        }
        return result;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            isPaySuccess = getParam().getBoolean("paySuccess", false);
            isTradeSuccess = getParam().getBoolean("tradeSuccess", false);
            orderType = getParam().getInt("orderType", 0);
        }
    }

    @Override
    public String getPageTitle() {
        if (isPaySuccess) {
            // Only orderType 4 gets the C2C label, so types 0 and 3 are both reported as CBC. Any
            // state that is not paySuccess, failure included, uses the trade-success titles.
            return 4 == orderType ? "支付成功C2C" : "支付成功CBC";
        } else {
            return 4 == orderType ? "交易成功C2C" : "交易成功CBC";
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setOnClickListener(this);
        String[] stateTexts = getHeadStateText();
        tv_pay_state_title = findView(R.id.tv_pay_state_title, TextView.class);
        tv_pay_state_title.setText(stateTexts[0]);
        tv_pay_state_msg = findView(R.id.tv_pay_state_msg, TextView.class);
        tv_pay_state_msg.setText(stateTexts[1]);

        // Grey styling applies only when both flags are false, so a trade-success page keeps its
        // normal header.
        if (!isPaySuccess && !isTradeSuccess) {
            findView(R.id.rl_header, RelativeLayout.class).setBackgroundColor(0xfff4f4f4);
            findView(R.id.iv_pay_state_icon, ImageView.class).setImageResource(R.mipmap.ic_falid);
            tv_pay_state_title.setTextColor(getResources().getColor(R.color.pay_state_grey));
            tv_pay_state_msg.setTextColor(getResources().getColor(R.color.pay_state_grey));
        }

        String[] remindTitles = getRemindTitles();
        // The coupon fragment is created here but not added to this activity; it goes only into
        // GuessYouLikeFragment, and the header icon relies on that instance.
        userCouponEmptyFragment = UserCouponEmptyFragment.newInstance(1, remindTitles[0], remindTitles[1], getPageTitle());

        // Any state other than paySuccess, failure included, passes "交易成功" as the message.
        String message = isPaySuccess ? "支付成功" : "交易成功";
        LinearLayout guessLayout = findView(R.id.ll_guess_like, LinearLayout.class);
        // The fragment replaces any fragment already in R.id.fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, GuessYouLikeFragment.newInstance(guessLayout, message, userCouponEmptyFragment, R.id.selling_show_fragment))
                .commit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(BuyPayTradeSuccessActivity.this);
                break;
            case R.id.iv_header_right:
                if (userCouponEmptyFragment != null) {
                    userCouponEmptyFragment.share();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
