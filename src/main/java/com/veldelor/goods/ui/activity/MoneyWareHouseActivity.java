/*
 * Hosts a two-tab screen, wallet and points, in a ViewPager linked to a TabLayout, and refreshes
 * both pages with the user's latest data. On every resume it requests the user from UserApi. On
 * success the user is stored in AppConfig and saved with LoginHelper. refreshFragments then asks
 * the pager adapter to update whichever fragments it has already created. The adapter keeps its
 * fragments in a sparse array keyed by position, which is how the refresh calls reach them.
 */
package com.veldelor.goods.ui.activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.UserIntegrationFragment;
import com.veldelor.goods.ui.fragment.UserMoneyPackFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import app.util.StatusBarUtils;
import network.UserApi;

public class MoneyWareHouseActivity extends LoadDataBaseActivity {
    private ViewPager viewPager;
    private WareHouseFragmentPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_warehouse_layout;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.tv_header_title, TextView.class).setText(R.string.money_ware_house_title);
        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        viewPager = findView(R.id.vp_warehouse, ViewPager.class);
        // A limit of 3 is above the two pages, so neither page is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        // pagerAdapter is assigned only here, and refreshFragments dereferences it, so initView
        // must run before any refresh, including the one from loadUserInfo.
        viewPager.setAdapter(pagerAdapter = new WareHouseFragmentPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
        TabLayout tabLayout = findView(R.id.tabs, TabLayout.class);
        tabLayout.setupWithViewPager(viewPager);
        // Uses whatever user AppConfig holds at this point, and does nothing when none is set.
        refreshFragments();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Reapplies the status bar style on each page change, using the base activity's
            // statusBarLight value.
            StatusBarUtils.setStatusBarDark(statusBarLight(), MoneyWareHouseActivity.this);
        }
    };

    private void refreshFragments() {
        if (AppConfig.user == null) return;
        pagerAdapter.refreshMoneyPack();
        pagerAdapter.refreshIntegration();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the header back button has a case, but every click, handled or not, is reported to
        // analytics.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadUserInfo() {
        UserApi.getInstance().getUserInfo(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject rs) {
                UserBean user = (UserBean) rs.getData();
                // A null user leaves the stored user and both pages as they were.
                if (null != user) {
                    AppConfig.user = user;
                    LoginHelper.saveUser(MoneyWareHouseActivity.this.getApplicationContext(), user);
                    refreshFragments();
                }
            }

            @Override
            public void error(ErrorBean error) {

            }
        });
    }

    public static final class WareHouseFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The number of titles sets the page count, so a new page needs a title here and a case in
         * getItem.
         */
        private String[] titles = new String[]{"钱包", "积分"};
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public WareHouseFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // A fragment is created once per position and kept, so later refresh calls
                    // reach the instance this adapter created. Positions other than 0 and 1 get
                    // null.
                    if (fragments.get(position, null) == null) {
                        fragments.put(position, UserMoneyPackFragment.newInstance());
                    }
                    return fragments.get(position);
                case 1:
                    if (fragments.get(position, null) == null) {
                        fragments.put(position, UserIntegrationFragment.newInstance());
                    }
                    return fragments.get(position);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public void refreshMoneyPack() {
            // Nothing happens until the pager has requested page 0, since the fragment exists only
            // after getItem.
            if (fragments.get(0, null) != null) {
                ((UserMoneyPackFragment) fragments.get(0)).updateMoneyViews();
            }
        }

        public void refreshIntegration() {
            if (fragments.get(1, null) != null) {
                ((UserIntegrationFragment) fragments.get(1)).refreshPoints();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the user again and refreshes
        // both pages.
        loadUserInfo();
    }
}
