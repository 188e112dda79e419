/*
 * Builds a panel of fixed height with two tabs, each a LiveHomeProductsFragment that the pager
 * adapter creates with its own scene key and mode value. The first data-loaded signal from either
 * fragment is passed once to the outer listener. setSceneKeys has to run before the adapter first
 * asks for its fragments, since getItem reads the keys then, and setHasLiving decides the page
 * shown and whether swiping is allowed.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.LiveHomeProductsFragment;
import com.veldelor.goods.ui.widget.NoScrollViewPager;
import com.veldelor.goods.ui.widget.linear.LinearIndicator;

public class BottomListView extends FrameLayout implements LiveHomeProductsFragment.DataLoadOkListener {
    private final int panelHeight;
    private View rootView;
    private FrameLayout emptyContainer;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private LinearIndicator indicator;
    private TabPagerAdapter pagerAdapter;
    private LiveHomeProductsFragment liveFragment;
    private LiveHomeProductsFragment bookFragment;
    // 是否有正在直播
    private boolean splitLineEnabled = true;
    /**
     * Stays true until the first setHasLiving call, which is the only one that stores its chosen
     * page in selectedPage.
     */
    private boolean firstLayout = true;
    FragmentManager fragmentManager;
    private int selectedPage = 0;
    private String liveSceneKey;
    private String bookSceneKey;
    private final String[] tabTitles = new String[]{"正在直播", "预约看货"};

    /**
     * Set by the first data-loaded signal and never reset, so the outer listener hears at most
     * once even though both fragments report here.
     */
    private boolean dataLoaded = false;
    private OnDataLoadOkListener dataLoadListener;


    public BottomListView(Context context, int panelHeight, FragmentManager fragmentManager) {
        super(context);
        this.panelHeight = panelHeight;
        this.fragmentManager = fragmentManager;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent; addView then gives it default FrameLayout params, which is
        // why getLayoutParams() is non-null when panelHeight is applied below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_live_foreshow_bottom, null);
        addView(rootView);
        this.rootView = rootView;
        emptyContainer = findViewById(R.id.liveEmptyContainer);
        emptyContainer.setVisibility(View.GONE);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);

        indicator = this.findViewById(R.id.linearIndicator);
        rootView.getLayoutParams().height = panelHeight;
        rootView.requestLayout();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setIndicatorPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setupPager();
    }

    /**
     * Runs once, since a later call finds the adapter already set. In the constructor
     * splitLineEnabled still holds its default true, so the empty container and swiping start
     * enabled until setHasLiving changes them.
     */
    private void setupPager() {
        if (null != pagerAdapter) {
            return;
        }

        emptyContainer.setVisibility(splitLineEnabled ? View.VISIBLE : View.GONE);
        viewPager.setScrollEnable(splitLineEnabled);
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedPage);
    }


    @Override
    public void onDataLoadOk2() {
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;

        if (dataLoadListener != null) {
            dataLoadListener.onDataLoadOk();
        }
    }

    /**
     * Only fragments the adapter has already created and that report loadAble are reloaded, with
     * true passed to loadData.
     */
    public void reloadData() {
        if (liveFragment != null && liveFragment.loadAble()) {
            liveFragment.loadData(true);
        }
        if (bookFragment != null && bookFragment.loadAble()) {
            bookFragment.loadData(true);
        }
    }

    public void scrollListsToTop() {
        if (liveFragment != null) {
            liveFragment.scrollToTop();
        }
        if (bookFragment != null) {
            bookFragment.scrollToTop();
        }
    }

    public void setSceneKeys(String liveSceneKey, String bookSceneKey) {
        this.liveSceneKey = liveSceneKey;
        this.bookSceneKey = bookSceneKey;
    }

    /**
     * 是否有正在直播的分页
     */
    public void setHasLiving(boolean hasLiving) {
        // Without a live tab the pager moves to page 1 and swiping is locked; with one it keeps
        // its current page. Only the first call saves that page, e.g. a first setHasLiving(false)
        // sets selectedPage to 1.
        final int page;
        if (firstLayout) {
            page = hasLiving ? viewPager.getCurrentItem() : 1;
            selectedPage = page;
        } else {
            page = hasLiving ? viewPager.getCurrentItem() : 1;
        }

        viewPager.setScrollEnable(hasLiving);
        emptyContainer.setVisibility(hasLiving ? View.VISIBLE : View.GONE);
        if (null != pagerAdapter) {
            viewPager.setCurrentItem(page, false);
        }
        firstLayout = false;
        // Stored last, so fragments created after this call copy the new value into
        // hasFilterSplitLine.
        splitLineEnabled = hasLiving;
    }

    public void setOnDataLoadOkListener(OnDataLoadOkListener listener) {
        this.dataLoadListener = listener;
    }

    public interface OnDataLoadOkListener {
        void onDataLoadOk();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pull-to-refresh is turned off and hasFilterSplitLine is copied when the fragment is
         * made; later setHasLiving calls do not reach fragments that already exist.
         */
        private LiveHomeProductsFragment createFragment(String sceneKey, int mode) {
            LiveHomeProductsFragment fragment = LiveHomeProductsFragment.newInstance(sceneKey, mode, true);
            fragment.pullRefreshEnable = false;
            fragment.hasFilterSplitLine = splitLineEnabled;
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            // Tabs are matched by title, so tab 0 builds the live fragment and tab 1 the booking
            // fragment, each kept in a field for reloadData and scrollListsToTop; a title matching
            // neither gives null.
            if (TextUtils.equals("正在直播", tabTitles[i])) {
                liveFragment = createFragment(liveSceneKey, 135425);
                liveFragment.setOnDataLoadOkListener(BottomListView.this);
                return liveFragment;
            } else if (TextUtils.equals("预约看货", tabTitles[i])) {
                bookFragment = createFragment(bookSceneKey, 135426);
                bookFragment.setOnDataLoadOkListener(BottomListView.this);
                return bookFragment;
            }
            return null;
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
