/*
 * Shows the category tab: a vertical tab list tied to a ViewPager and filled from the category tab
 * list fetched through ApiClient. loadData replaces the shared tabs list with only its supported
 * entries and refreshes the adapter. The adapter then builds one page per tab by type: a category
 * page, a brand list or a placeholder. The tab layout and the adapter both read that same list, so
 * titles and pages stay in step. The header controls open search and, for logged-in users, the
 * message center, and each tab selection is reported to EventTracker.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.CategoryTabBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.firstpage.widget.MessageBadgeView;
import com.veldelor.goods.ui.firstpage.widget.SearchView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;
import q.rorbin.verticaltablayout.widget.TabBadge;
import q.rorbin.verticaltablayout.widget.TabIcon;
import q.rorbin.verticaltablayout.widget.TabTitle;

public class MainTabOfCategoryFragment extends LoadDataBaseFragment {

    private VerticalTabLayout tabLayout;
    private ViewPager viewpager;
    private CategoryPagerAdapter categoryViewPagerAdapter;
    private SearchView v_search;
    private MessageBadgeView v_message;

    /**
     * Starts empty so the adapter reports zero pages before the first load.
     */
    private List<CategoryTabBean> tabs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_of_category;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return getString(2131820823);
    }

    @Override
    public void initView() {
        super.initView();
        fragmentTitle = getString(2131820823);
        v_search = (SearchView) findView(R.id.v_search);
        // The search view is set up with the activity and false before click handling is attached.
        v_search.showScanFragment((AppCompatActivity) getActivity(), false);
        v_search.setOnClickListener(this);
        v_message = (MessageBadgeView) findView(R.id.iv_message);
        v_message.setOnClickListener(this);
        tabLayout = findView(R.id.tabLayout, VerticalTabLayout.class);
        viewpager = findView(R.id.vp, ViewPager.class);
        viewpager.setAdapter(categoryViewPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager()));
        // Linking the tabs to the ViewPager makes the tab layout read titles from the adapter's
        // TabAdapter methods.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tabLayout.setTabHeight(DensityUtils.dp2px(getContext(),30));
        tabLayout.setTabMargin(DensityUtils.dp2px(getContext(),22));
    }

    @Override
    public void loadData(boolean isRefresh) {
        ApiClient.getInstance().getCategoryTabList(new HttpCallback<List<CategoryTabBean>>(this) {
            @Override
            public void onSuccess(Result<List<CategoryTabBean>> result) {
                tabs = result.getData();
                // Keeps only supported tabs, so a response with no supported tab shows the empty
                // view.
                tabs = filterNoSupported(tabs);
                if (!ListUtils.isEmpty(tabs)) {
                    categoryViewPagerAdapter.notifyDataSetChanged();
                    // Posted so it runs on a later pass of the message loop, after the adapter
                    // change. For example, eight tabs keep all eight pages alive.
                    viewpager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewpager.setOffscreenPageLimit(tabs.size());
                        }
                    });
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }

            @Override
            public void onError(Result<List<CategoryTabBean>> result) {
                setLoadViewFail();
                makeToast(result.getMsg());
            }
        });
    }

    private class CategoryPagerAdapter extends FragmentStatePagerAdapter implements TabAdapter {

        private CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a new tab list
            // replaces the old pages instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses the page by tab type. Only a category tab at position 0 gets true as its
            // second argument, and a tab that is neither category nor brand gets the placeholder
            // page.
            CategoryTabBean bean = tabs.get(position);
            if (bean.isCategoryTab()) {
                return CategoryRecycleFragment.newInstance(bean,position==0);
            } else if (bean.isBrandTab()) {
                return BrandListFragment.newInstance(bean);
            }else {
                return NoSupportTabTypeFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }

        @Override
        public TabTitle getTitle(int position) {
            // Built fresh on each call from the tab name, with bold text when selected.
            return new TabTitle.Builder()
                    .setContent(tabs.get(position).getName())
                    .setTextColor(0xFF333333, 0xff999999)
                    .setTextSizeAndPadding(16, 24)
                    .setSelectedBold(true)
                    .build();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_search:
                gotoActivity(SearchProductActivity.class);
                // Zero animation resources turn off the transition into search.
                if (getActivity() != null)
                    getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.iv_message:
                // The login dialog is shown only when the user is logged out and the activity is a
                // BaseActivity; every other case opens the message center.
                if (!UserPrefs.isLoggedIn() && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    gotoActivity(MessageCenterActivity.class);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private final VerticalTabLayout.OnTabSelectedListener onTabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabView tab, int position) {
            // Reports the selected tab's title text; reselecting a tab reports nothing.
            EventTracker.trackCategoryTab(tab.getTitle().getContent());
        }

        @Override
        public void onTabReselected(TabView tab, int position) {

        }

    };

    @Override
    protected void onFragmentAppear() {
        setStatusBarTheme();
    }

    private void setStatusBarTheme() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setStatusBarTheme(true);
    }

    public static MainTabOfCategoryFragment newInstance() {
        Bundle args = new Bundle();
        MainTabOfCategoryFragment fragment = new MainTabOfCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null for a null or empty input. Otherwise it builds a new list of the supported tabs
     * in their original order; for example, A (supported), B (not), C (supported) gives A and C.
     */
    private List<CategoryTabBean> filterNoSupported(List<CategoryTabBean> tabs) {
        if(ListUtils.isEmpty(tabs)){
            return  null;
        }

        List<CategoryTabBean> filterTabs = new ArrayList<>();
        for (CategoryTabBean tab: tabs) {
            if(tab.isSupported()){
                filterTabs.add(tab);
            }
        }

        return filterTabs;
    }
}
