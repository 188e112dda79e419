/*
 * Shows the user's coupons under two tabs, 0 and 1. Each tab is backed by a child
 * UserCouponListFragment, created on first use with argument 1 or 2 and then shown or hidden. A
 * redemption-code box sends the trimmed code with the user's mobile number to ConversionApi. A
 * successful exchange, and every resume after the first, schedules refreshData on both coupon
 * lists after a delay.
 */
package com.veldelor.goods.ui.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.service.ConversionApi;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PhoneValidator;

public class UserRedPackFragment extends BaseFragment {
    private TextView buyTab;
    private View buyIndicator;
    private TextView sellTab;
    private View sellIndicator;
    private EditText codeInput;
    private TextView exchangeButton;

    private UserCouponListFragment buyCouponFragment;
    private UserCouponListFragment sellCouponFragment;
    private FragmentManager fragmentManager;

    /**
     * Starts at -1 so the first switchTab(0) is not stopped by the same-tab guard.
     */
    private int currentTab = -1;
    /**
     * The first onResume comes right after setup and posts no refresh. Every later resume
     * refreshes after 300 ms.
     */
    private boolean isFirstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_pack_layout;
    }

    @Override
    public void initView() {
        super.initView();

        buyTab = findView(R.id.tv_tab_buy, TextView.class);
        buyIndicator = findView(R.id.v_tab_buy, View.class);
        sellTab = findView(R.id.tv_tab_sell, TextView.class);
        sellIndicator = findView(R.id.v_tab_sell, View.class);
        buyTab.setOnClickListener(this);
        sellTab.setOnClickListener(this);

        codeInput = findView(R.id.et_cdKey, EditText.class);
        exchangeButton = findView(R.id.tv_exchange, TextView.class);
        exchangeButton.setOnClickListener(this);

        fragmentManager = getChildFragmentManager();
        // Finding the children by tag reuses fragments the child FragmentManager has restored, so
        // switchTab shows them instead of adding a second copy under the same tag.
        buyCouponFragment = (UserCouponListFragment) fragmentManager.findFragmentByTag("buy_coupon");
        sellCouponFragment = (UserCouponListFragment) fragmentManager.findFragmentByTag("sell_coupon");
        // currentTab is -1 here, so this call always runs: it shows the buy list and hides any
        // restored sell list.
        switchTab(0);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text enables the button, but exchangeCoupon trims the code and
                // rejects it as empty.
                exchangeButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_buy:
                // Tracking happens before the same-tab guard in switchTab, so tapping the active
                // tab is still recorded.
                trackEvent("Event_ClickBuyCoupon");
                switchTab(0);
                break;
            case R.id.tv_tab_sell:
                trackEvent("Event_ClickSellCoupon");
                switchTab(1);
                break;
            case R.id.tv_exchange:
                exchangeCoupon();
                break;
        }
    }

    private void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }

        buyTab.setTextColor(tab == 0 ?
                getResources().getColor(R.color.text_color_333333) :
                getResources().getColor(R.color.text_color_999999));
        sellTab.setTextColor(tab == 1 ?
                getResources().getColor(R.color.text_color_333333) :
                getResources().getColor(R.color.text_color_999999));

        // Add or show and hide go into one transaction, so the visible list changes in a single
        // commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentTab = tab;
        switch (currentTab) {
            case 0:
                if (buyCouponFragment == null) {
                    buyCouponFragment = UserCouponListFragment.newInstance(1);
                    transaction.add(R.id.fl_container, buyCouponFragment, "buy_coupon");
                } else {
                    transaction.show(buyCouponFragment);
                }
                if (sellCouponFragment != null) {
                    transaction.hide(sellCouponFragment);
                }

                buyIndicator.setVisibility(View.VISIBLE);
                sellIndicator.setVisibility(View.GONE);
                break;
            case 1:
                if (sellCouponFragment == null) {
                    sellCouponFragment = UserCouponListFragment.newInstance(2);
                    transaction.add(R.id.fl_container, sellCouponFragment, "sell_coupon");
                } else {
                    transaction.show(sellCouponFragment);
                }
                if (buyCouponFragment != null) {
                    transaction.hide(buyCouponFragment);
                }

                buyIndicator.setVisibility(View.GONE);
                sellIndicator.setVisibility(View.VISIBLE);
                break;
        }
        // Allows the switch to be committed even after state has been saved. A change committed
        // then may be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void exchangeCoupon() {
        // With no logged-in user it returns silently, before any tracking or validation.
        if (AppConfig.user == null) {
            return;
        }
        String cdKey = codeInput.getText().toString().trim();
        // Records the trimmed code before validation, so empty and invalid codes are also tracked.
        trackEventWithProperty("Event_ClickConversion", "conversionCode", cdKey);
        if (TextUtils.isEmpty(cdKey)) {
            makeToast("兑换码不能为空");
            return;
        }
        // Format check made before any network call. Failing it shows a dialog instead of a toast.
        if (!PhoneValidator.isValidCode(cdKey)) {
            showCommonRemind(null, "兑换码无效", null, null, "宝宝知道了", null);
            return;
        }

        showProcessDialog();
        ConversionApi.getInstance().exchangeCode(AppConfig.user.getMobile(), cdKey, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject ro) {
                hideProcessDialog();
                makeToast("兑换成功");
                codeInput.setText("");
                // Waits 1000 ms before asking both lists to reload.
                refreshCouponListDelayed(1000);
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                // A positive error code shows a dialog with the server message, or a fallback text
                // when the message is empty. Zero or negative codes show the message as a toast.
                if (error.getCode() > 0) {
                    String msg = TextUtils.isEmpty(error.getMsg()) ? "兑换失败" : error.getMsg();
                    showCommonRemind(null, msg, null, null, "宝宝知道了", null);
                } else {
                    makeToast(error.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstResume) {
            isFirstResume = false;
        } else {
            refreshCouponListDelayed(300);
        }
    }

    private void refreshCouponListDelayed(int delay) {
        // buyTab is null before initView, and it also provides the view queue the delayed task is
        // posted to.
        if (buyTab == null) {
            return;
        }

        buyTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both lists are refreshed whichever tab is visible, and a list never created is
                // skipped.
                if (buyCouponFragment != null) {
                    buyCouponFragment.refreshData();
                }
                if (sellCouponFragment != null) {
                    sellCouponFragment.refreshData();
                }
            }
        }, delay);
    }
}
