/*
 * Shows a two-tab pager whose pages are SearchFilterCommonFragment lists, and passes each page's
 * data-load event on to one optional callback. initView links the tab strip to the pager and
 * installs the adapter. The adapter builds each page, registers this fragment as its listener and
 * turns off its default loading.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

public class LivingAndForeshowFragment extends BaseFragment implements SearchFilterCommonFragment.DataLoadListener{


    /**
     * The length of this array sets the page count, and each entry is the title of the page at
     * that index.
     */
    private String[] tabs = { "正在直播", "预约看货"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProductListPagerAdapter productListFragmentAdapter;
    /**
     * Null until setOnDataLoadListener is called, so events that arrive before then are dropped.
     */
    private DataLoadedCallback onDataLoadListener;

    public static LivingAndForeshowFragment newInstance() {
        Bundle args = new Bundle();
        LivingAndForeshowFragment fragment = new LivingAndForeshowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_livinghome_tab;
    }

    public long getTagId() {
        return 0;
    }

    @Override
    public void initView() {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager_livinghome);
        tabLayout.setupWithViewPager(viewPager);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(productListFragmentAdapter = new ProductListPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void onDataLoad(boolean fromCache, int style, boolean empty) {
        if (onDataLoadListener != null) {
            onDataLoadListener.onDataLoaded();
        }
    }

    public void setOnDataLoadListener(DataLoadedCallback onDataLoadListener) {
        this.onDataLoadListener = onDataLoadListener;
    }

    private class ProductListPagerAdapter extends FragmentPagerAdapter {
        public ProductListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 yields null; getCount keeps the pager within those
            // two.
            Fragment fragment=null;
            if (position == 0) {
                fragment=createListFragment();
            } else if (position == 1) {
                fragment=createListFragment();
            }
            return fragment;
        }

        private SearchFilterCommonFragment createListFragment(){
            SearchFilterCommonFragment fragment = SearchFilterCommonFragment.newInstance("1009", "", null,false);
            fragment.setOnDataLoadListener(LivingAndForeshowFragment.this);
            // Set on the new instance before the pager attaches it.
            fragment.defaultLoading=false;
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With two entries, any position above 1 would throw ArrayIndexOutOfBoundsException.
            return tabs[position];
        }


    }

    /**
     * The owner implements this to learn when any page has finished a load.
     */
    public interface DataLoadedCallback {

        void onDataLoaded();
    }

}
