/*
 * Builds the buy-tab strip: it loads the tab list from the cached config or from the API, picks a
 * starting tab, drops the live tab when live is disabled, and hands the tab layout, list and start
 * index to an InitTabsListener. That listener also creates each tab's fragment, which
 * getFragmentByIndex caches by tab name. The pager, listener, colors and push category are set
 * only through newInstance, so they must be in place before initView binds the tab layout to the
 * pager. Selecting a tab scrolls the recorded FirstPageView to the top and logs the click.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.widget.GifIconTabView;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.TabLayoutHelper;

import api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import page.FirstPageView;

public class BuyTabsFragment extends LoadDataBaseFragment {

    //数据

    /**
     * 需要选中的品类id
     */
    private int push_category_id;

    //控件
    private TabLayout table;
    private ViewPager viewPager;

    //引用
    private List<BuyTabBean> tabs = new ArrayList<>();
    /**
     * Keyed by tab name, so two tabs with the same name share one fragment.
     */
    private HashMap<String, Fragment> fragmentHashMap = new HashMap<>();
    private FirstPageView firstPageView;
    private GifIconTabView gifIconTabView;
    private InitTabsListener initTabsListener;
    private int defaultColor;
    private int controlColor;

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // This scrolls the page recorded before this selection; the newly selected tab's page
            // is recorded just below.
            if (firstPageView != null) {
                firstPageView.scrollToTop();
            }

            // Tab positions match list indices because the live tab was already removed from the
            // list. If the fragment is not cached yet, recordCurPageView gets null and the
            // previous page stays recorded.
            BuyTabBean tabBean = tabs.get(tab.getPosition());
            if (tabBean != null) {
                String key = tabBean.getName();
                Fragment fragment = fragmentHashMap.get(key);
                recordCurPageView(fragment);
            }
            //智能埋点相关
            //点击事件记录
            EventTracker.trackTabClick(tab.getText().toString());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 初始化tab
     */
    private void initTabs() {
        if (ListUtils.isEmpty(tabs)) {
            return;
        }

        int currentIndex = 0;

        // A tab type of 2 marks the live tab. In both loops the last match wins, and currentIndex
        // stays 0 when nothing matches.
        int liveTabIndex = -1;

        if (push_category_id > 0) {//推送消息直接跳转到对应的首次品类页
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getCategory() == push_category_id) {
                    currentIndex = i;
                }
                if (2 == tabs.get(i).getTabType()) {
                    liveTabIndex = i;
                }
            }
        } else {//没有推送消息
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).isDefault()) {
                    currentIndex = i;
                }
                if (2 == tabs.get(i).getTabType()) {
                    liveTabIndex = i;
                }
            }
        }
        // Removing the live tab shifts later tabs down by one. With tabs [A, Live, B, C] and
        // currentIndex 3, C moves to index 2, so currentIndex drops to 2. If currentIndex was the
        // live tab itself, it now points at the tab that followed it. tabs may be the very list
        // held in AppConfig.buyTabs, so this removal changes that list too.
        if (!ChannelChecker.INSTANCE.isLiveEnabled() && liveTabIndex >= 0) {//没有开启直播，则直接移除直播选项
            tabs.remove(liveTabIndex);
            if (currentIndex > liveTabIndex) {
                currentIndex--;
            }
            liveTabIndex = -1;
        }

        //标签较多时可滚动(0)，否则固定(1)
        table.setTabMode(ListUtils.getSize(tabs) > FixedModeLimit ? 0 : 1);

        // Without a listener the selection listener is not attached either.
        if(initTabsListener != null) {
            table.addOnTabSelectedListener(onTabSelectedListener);
            initTabsListener.onTabsReady(table, tabs, currentIndex);
        }

        int dp12 = DensityUtils.dp2px(table.getContext(), 12);
        int dp8 = DensityUtils.dp2px(table.getContext(), 8);
        TabLayoutHelper.setTabMargin(table, dp12, dp8);

        // Posting delays showing the strip until after the queued layout work has run.
        table.post(new Runnable() {
            @Override
            public void run() {
                table.setVisibility(View.VISIBLE);
            }
        });

        final int selectedIndex = liveTabIndex;
        // After 200 ms the live tab gets its icon and animated custom view. The gifIconTabView
        // check makes this happen only once. After the live tab is removed, selectedIndex is -1
        // and nothing is done.
        table.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (-1 != selectedIndex) {
                    TabLayout.Tab tab = table.getTabAt(selectedIndex);
                    if (tab != null && gifIconTabView == null) {
                        tab.setIcon(R.drawable.icon_live);
                        if (getContext() != null) {
                            gifIconTabView = new GifIconTabView(getContext(), defaultColor, controlColor);
                            tab.setCustomView(gifIconTabView);
                        }

                    }
                }
            }
        }, 200);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_tabs;
    }

    @Override
    public void initView() {
        table = findView(R.id.table, TabLayout.class);
        // viewPager is null unless the fragment was built through newInstance.
        table.setupWithViewPager(viewPager);
        // The same color is used for both states until setTabLayoutColor supplies a separate
        // selected color.
        if (defaultColor != 0) {
            table.setTabTextColors(defaultColor, defaultColor);
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A non-empty cached list skips the network request.
        if (!ListUtils.isEmpty(AppConfig.buyTabs)) {
            tabs = AppConfig.buyTabs;
            initTabs();
            return;
        }

        ApiClient.getInstance().getAppOption(new HttpCallback<List<BuyTabBean>>(this) {
            @Override
            public void onSuccess(Result<List<BuyTabBean>> result) {
                tabs = result.getData();
                initTabs();
            }

            @Override
            public void onError(Result<List<BuyTabBean>> result) {
                // On failure the tabs are not built; only the listener is told.
                if (initTabsListener != null) {
                    initTabsListener .onTabsFail(result);
                }
            }
        });
    }

    /**
     * Returns null for an index past the end or when no listener is set; a negative index throws.
     * Tab type 2 gives a live list, a tab with an empty URL gives a category page, and any other
     * tab gives a first page. Null results are not cached, so the listener is asked again on the
     * next call.
     */
    public Fragment getFragmentByIndex(int index) {
        if (index >= tabs.size()) {
            return null;
        }
        BuyTabBean buyTabBean = tabs.get(index);
        String key = buyTabBean.getName();
        Fragment fragment = fragmentHashMap.get(key);
        if (fragment != null) {
            return fragment;
        }
        if (buyTabBean.getTabType() == 2) {
            fragment = initTabsListener != null ? initTabsListener.getLiveListFragment(buyTabBean) : null;
        } else {
            if (TextUtils.isEmpty(buyTabBean.getUrl())) {
                fragment = initTabsListener != null ? initTabsListener.getFirstCategoryFragment(buyTabBean) : null;
            } else {
                fragment = initTabsListener != null ? initTabsListener.getFirstPageFragment(buyTabBean) : null;
            }
        }
        if (fragment != null) {
            fragmentHashMap.put(key, fragment);
        }
        recordCurPageView(fragment);
        return fragment;
    }

    /**
     * Only FirstPageView instances are recorded; anything else, including null, leaves the
     * previous page in place.
     */
    private void recordCurPageView(Object object) {
        if (object instanceof FirstPageView) {
            firstPageView = (FirstPageView) object;
        }
    }

    public static BuyTabsFragment newInstance(ViewPager viewPager, InitTabsListener initTabsListener, int push_category_id, int defaultColor, int controlColor) {
        Bundle args = new Bundle();
        BuyTabsFragment fragment = new BuyTabsFragment();
        fragment.setArguments(args);
        fragment.viewPager = viewPager;
        fragment.initTabsListener = initTabsListener;
        fragment.push_category_id = push_category_id;
        fragment.defaultColor = defaultColor;
        fragment.controlColor = controlColor;

        return fragment;
    }

    /**
     * Tab count above which the strip switches to scrollable mode.
     */
    private final static int FixedModeLimit = 5;

    /**
     * Unlike initTabs, the first matching tab wins here, and no match selects index 0. What
     * reaches onSelectIndex is that tab index, not the category. Nothing happens until the tabs
     * have loaded, though the category is still stored.
     */
    public void setCurrentTab(int category){
        this.push_category_id = category;
        if(!ListUtils.isEmpty(tabs)){
            int index = 0;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getCategory() == category) {
                    index = i;
                    break;
                }
            }
            if(initTabsListener != null){
                initTabsListener.onSelectIndex(index);
            }
        }
    }

    public void setTabLayoutColor(int defaultColor, int controlColor) {
        // A controlColor of 0 is ignored, as is any call made before initView.
        if(table != null && controlColor != 0){
            table.setTabTextColors(defaultColor, controlColor);
        }
    }

    public void setLiveTabColor(int defaultColor, int controlColor) {
        // This has effect only after the delayed live-tab setup in initTabs has created the view.
        if (gifIconTabView != null) {
            gifIconTabView.setColors(defaultColor, controlColor);
        }
    }

    /**
     * The host supplies the per-tab fragments and reacts to tab loading and to selection requests.
     */
    public interface InitTabsListener {
        void onTabsReady(TabLayout tabLayout, List<BuyTabBean> tabs, int currentIndex);
        void onTabsFail(Result<List<BuyTabBean>> result);
        Fragment getFirstCategoryFragment(BuyTabBean tab);
        Fragment getFirstPageFragment(BuyTabBean tab);
        Fragment getLiveListFragment(BuyTabBean tab);
        void onSelectIndex(int category);
    }
}
