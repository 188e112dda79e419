/*
 * Shows two product pages, live now and booked viewing, in a NoScrollViewPager under a hand-built
 * two-tab header. defaultTab and hasLiving come from the launch parameters. loadData fetches the
 * path strings for both pages from LiveApi, then initPage builds LivePagerAdapter with them and
 * picks the starting page. Without a live show, the header is hidden, swiping is turned off and
 * the second page is shown. changeTab keeps tabIndex, the header styling and the pager position in
 * step. It is reached from tab clicks, page selection and initPage.
 */
package com.veldelor.goods.ui.activity;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.bean.LiveProductPPathBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.LiveHomeProductsFragment;
import com.veldelor.goods.ui.widget.NoScrollViewPager;

import app.api.LiveApi;

public class LiveBestDetailActivity extends LoadDataBaseActivity {

    private LinearLayout ll_tab;

    private FrameLayout fl_live_tab_click;
    private TextView tv_live_tab;
    private View view_live_tab_line;

    private FrameLayout fl_order_tab_click;
    private TextView tv_order_tab;
    private View view_order_tab_line;

    private int tabIndex;
    private int defaultTab;
    private boolean hasLiving = false;

    private NoScrollViewPager vp_live_order;
    private LivePagerAdapter fragmentPagerAdapter;
    private String livingPPath;
    private String orderPPath;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            defaultTab = getParam().getInt("defaultTab", 0);
            // hasLiving defaults to false when the key is missing.
            hasLiving = getParam().getBoolean("hasLiving");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558430;
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);

        ll_tab = (LinearLayout) findView(R.id.ll_tab);
        fl_live_tab_click = (FrameLayout) findView(R.id.fl_live_tab_click);
        fl_live_tab_click.setOnClickListener(this);
        tv_live_tab = (TextView) findView(R.id.tv_live_tab);
        view_live_tab_line = (View) findView(R.id.view_live_tab_line);
        fl_order_tab_click = (FrameLayout) findView(R.id.fl_order_tab_click);
        fl_order_tab_click.setOnClickListener(this);
        tv_order_tab = (TextView) findView(R.id.tv_order_tab);
        view_order_tab_line = (View) findView(R.id.view_order_tab_line);

        vp_live_order = findView(R.id.vp_live_order, NoScrollViewPager.class);

    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoading) {
        LiveApi.getInstance().getLiveProductPpath(new ActivityCallback<ResultObject>(LiveBestDetailActivity.this) {
            @Override
            public void handleError(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void handleSuccess(ResultObject result) {
                // With a null payload both paths stay null, yet the page is still built. Only a
                // request error shows the failure state.
                LiveProductPPathBean pathBean = (LiveProductPPathBean) result.getData();
                if (pathBean != null) {
                    livingPPath = pathBean.getLive();
                    orderPPath = pathBean.getSubscription();
                }
                LiveBestDetailActivity.this.initPage();
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Swipes also go through changeTab, so the header styling follows the pager.
            changeTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 初始化页面
     */
    private void initPage() {
        // A limit of 2 keeps both pages of the two-page adapter alive.
        vp_live_order.setOffscreenPageLimit(2);
        fragmentPagerAdapter = new LivePagerAdapter(getSupportFragmentManager(), livingPPath, orderPPath);
        vp_live_order.setAdapter(fragmentPagerAdapter);
        vp_live_order.addOnPageChangeListener(onPageChangeListener);

        ll_tab.setVisibility(hasLiving ? View.VISIBLE : View.GONE);//有直播时显示tab
        vp_live_order.setScrollEnable(hasLiving);
        //没有直播时直接显示预约看货，设置默认选中tab有直播时为参数
        vp_live_order.setCurrentItem(hasLiving ? defaultTab : 1);
        // initPage has already moved the pager, so changeTab's own setCurrentItem targets the same
        // page.
        changeTab(hasLiving ? defaultTab : 1);

        AnalyticsTracker.track("LiveProdListPv");
        setLoadViewSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                ActivityStack.getInstance().finishActivity(this);
                break;
            }
            case R.id.fl_live_tab_click: {
                changeTab(0);
                break;
            }
            case R.id.fl_order_tab_click: {
                changeTab(1);
                break;
            }
        }
    }

    private void changeTab(int index) {
        // Selecting the current tab again returns early. Because tabIndex is set before
        // setCurrentItem, the onPageSelected call that follows also stops here.
        if (tabIndex == index) {
            return;
        }
        tabIndex = index;
        // The selected tab gets text color 0xFF333333 and a visible underline. The other tab gets
        // 0xFF999999, and its underline is INVISIBLE, so it still takes up space.
        tv_live_tab.setTextColor(index == 0 ? 0xFF333333 : 0xFF999999);
        view_live_tab_line.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        tv_order_tab.setTextColor(1 == index ? 0xFF333333 : 0xFF999999);
        view_order_tab_line.setVisibility(1 == index ? View.VISIBLE : View.INVISIBLE);

        vp_live_order.setCurrentItem(index);
        // A tab click before data loads has no adapter yet, so only the header and pager position
        // change.
        if (fragmentPagerAdapter == null) {
            return;
        }
        SparseArray<Fragment> fragmentSparseArray = fragmentPagerAdapter.getFragmentCache();
        if (fragmentSparseArray == null || fragmentSparseArray.size() <= 0) {
            return;
        }
        // Cache keys are page positions 0 and 1, so get(i) up to size() reaches each entry. Every
        // cached LiveHomeProductsFragment has its popup closed on a tab change.
        for (int i = 0; i < fragmentSparseArray.size(); i++) {
            Fragment fragment = fragmentSparseArray.get(i);
            if (fragment instanceof LiveHomeProductsFragment) {
                ((LiveHomeProductsFragment) fragment).closePapupWindow();
            }
        }
    }


    /**
     * 页面数据适配
     */
    static final class LivePagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the page count at two, and its entries give the page titles "live
         * now" and "booked viewing".
         */
        private String[] tabTitles = {"正在直播", "预约看货"};
        private String livingPath;
        private String orderPath;

        private SparseArray<Fragment> fragmentCache;

        public LivePagerAdapter(FragmentManager fragmentManager, String living, String order) {
            super(fragmentManager);
            fragmentCache = new SparseArray<>();
            livingPath = living;
            orderPath = order;
        }

        @Override
        public Fragment getItem(int position) {
            int pageType;
            String path;
            // Position 0 uses the live path with pageType 135425, and any other position uses the
            // booked path with 135426. Both values pass unchanged to
            // LiveHomeProductsFragment.newInstance.
            if (position == 0) {
                pageType = 135425;
                path = livingPath;
            } else {
                pageType = 135426;
                path = orderPath;
            }

            // A fragment is created once per position and kept, so the fragments that changeTab
            // walks are the same instances handed to the pager.
            if (fragmentCache.get(position, null) == null) {
                fragmentCache.put(position, LiveHomeProductsFragment.newInstance(path, pageType, false));
            }
            return fragmentCache.get(position);
        }

        public SparseArray<Fragment> getFragmentCache() {
            return fragmentCache;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
