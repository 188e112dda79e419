/*
 * Shows the user's coupons in two tabs, each a UserCouponListFragment created lazily with type 1
 * for buying or 2 for selling, plus a field for redeeming a code. The starting tab comes from the
 * "tab" param. Redeeming checks the code, sends it with the user's mobile to ConversionApi, and on
 * success clears the field and refreshes both lists after a delay. Every resume except the first
 * also refreshes both lists, so they catch up when the user returns to this screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.UserCouponListFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.PhoneValidator;

import com.veldelor.goods.service.ConversionApi;

public class UserCouponActivity extends BaseSlideActivity {

    //界面控件
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EditText et_cdKey;
    private TextView tv_exchange;

    //Fragment
    private UserCouponListFragment buyFragment;
    /**
     * Cached so the pager gets the same instance each time and refreshData can reach it; null
     * until the pager first asks for that position.
     */
    private UserCouponListFragment sellFragment;

    /**
     * Skips the refresh on the first resume, when the lists have only just been created.
     */
    private boolean isFirst = true;
    
    /**
     * These indices follow the order of titles and the switch in getItem.
     */
    public static final int TAB_BUY = 0;
    public static final int TAB_SELL = 1;

    /**
     * Its length sets the page count and the offscreen limit.
     */
    private String[] titles = new String[]{"购物优惠券", "卖闲置优惠券"};
    //适配器
    private CouponPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_coupon_tabs;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.user_coupon_title);
        iv_header_left.setOnClickListener(this);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager, ViewPager.class);
        // With a limit equal to the tab count (2), both fragments stay alive, so a refresh reaches
        // the hidden tab too.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        et_cdKey = findView(R.id.et_cdKey, EditText.class);
        tv_exchange = findView(R.id.tv_exchange, TextView.class);
        tv_exchange.setOnClickListener(this);
        int tab;
        if (getParam() != null) {
            tab = getParam().getInt("tab", TAB_BUY);
        } else {
            tab = TAB_BUY;
        }
        // Any value other than TAB_BUY opens the sell tab. For example, 1 or 5 selects sell, and a
        // missing param selects buy.
        viewPager.setCurrentItem(tab != TAB_BUY ? TAB_SELL : TAB_BUY);
        et_cdKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A whitespace-only entry still enables the button, which is why exchangeCoupon
                // trims the text and checks it again.
                tv_exchange.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_exchange:
                exchangeCoupon();
                break;
        }
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {
        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null, and getCount keeps the pager within
            // those two.
            Fragment f = null;
            switch (position) {
                case TAB_BUY:
                    if (buyFragment == null) {
                        buyFragment = UserCouponListFragment.newInstance(1);
                    }
                    f = buyFragment;
                    break;
                case TAB_SELL:
                    if (sellFragment == null) {
                        sellFragment = UserCouponListFragment.newInstance(2);
                    }
                    f = sellFragment;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    private void exchangeCoupon() {
        // Does nothing when no user is logged in, since the request needs the user's mobile.
        if (UserManager.getUser() == null) {
            return;
        }
        String cdKey = et_cdKey.getText().toString().trim();
        // Trimming makes input like "  " count as empty and show the toast.
        if (TextUtils.isEmpty(cdKey)) {
            makeToast("兑换码不能为空");
            return;
        }
        // Codes rejected by PhoneValidator get a dialog and never reach the server.
        if (!PhoneValidator.isValid(cdKey)) {
            showCommonRemind(null, "兑换码无效", "宝宝知道了", null, null, null);
            return;
        }
        showProcessDialogMode();
        ConversionApi.getInstance().exchangeCode(UserManager.getUser().getMobile(), cdKey, new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                // Positive codes show a dialog with the server message, or "兑换失败" when that is
                // blank; zero or negative codes show only a toast.
                if (error.getCode() > 0) {
                    String msg = !TextUtils.isEmpty(error.getMsg()) ? error
                            .getMsg() : "兑换失败";
                    showCommonRemind(null, msg, "宝宝知道了", null, null, null);
                } else {
                    makeToast(error.getMsg());
                }
            }

            @Override
            public void onSuccess(ResultObject resultObject) {
                hideProcessDialog();
                makeToast("兑换成功");
                et_cdKey.setText("");
                // Both lists reload one second after a successful redeem.
                refreshData(1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // Later resumes reload after 300 ms.
            refreshData(300);
        }

    }

    private void refreshData(int delayMillis) {
        // The header view is set only in initView, and its postDelayed serves as the timer, so the
        // refresh is skipped until that view exists.
        if (iv_header_left == null) {
            return;
        }
        iv_header_left.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each fragment is checked because it exists only after the pager has requested
                // it.
                if (buyFragment != null) {
                    buyFragment.refreshData();
                }
                if (sellFragment != null) {
                    sellFragment.refreshData();
                }
            }
        }, delayMillis);
    }
}
