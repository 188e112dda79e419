/*
 * Shows one filter tab's child options as a horizontal image strip and keeps the shared search
 * condition's selected-tab map in step with taps. A factory or refreshData supplies the condition
 * and tab. initView builds the adapter, then setData fills it and shows or hides the fragment. A
 * tap scrolls the strip and updates the map on a BackgroundTask2. It then posts
 * EventSearchConditionRefresh and sends analytics. Incoming events with the same refreshType
 * redraw the highlighted options. isSelfEvent stops the fragment from reapplying its own post.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.CustomizeBugly;
import com.veldelor.goods.bean.EventRefreshFastFilter;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.adapter.QuickImageFilterAdapter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.RecyclerViewScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import task.BackgroundTask2;

public class QuickImageFilterFragment extends BaseFragment {

    /**
     * Channel key. Incoming events are applied only when their refresh type equals this, and every
     * event this fragment posts carries it.
     */
    private int refreshType;
    /**
     * Shared condition whose selectFilterTabsMap is changed in place. It stays null with the
     * int-only factory until refreshData supplies one.
     */
    private ProductSearchConditionBean searchCondition;
    /**
     * Tab whose child tabs fill the strip. Its id is the key into selectFilterTabsMap and picks
     * the analytics property name.
     */
    private FilterTabBean fastImageFilterTab;
    private RecyclerView rv_filter_list;
    private QuickImageFilterAdapter quickImageAdapter;
    /**
     * Set just before posting. The next EventSearchConditionRefresh this fragment receives, of any
     * refresh type, is then not applied and clears the flag.
     */
    private boolean isSelfEvent;

    /**
     * Passed to setData from initView. When true, missing data hides the fragment and present data
     * shows it. When false, as with the int-only factory, setData neither hides nor shows.
     */
    private boolean initCheckData = true;
    /**
     * Read only when building the analytics call in filterClickTrack.
     */
    public String keyWord;
    private String filterTrackPropertyName;

    public static QuickImageFilterFragment newInstance(ProductSearchConditionBean searchCondition, FilterTabBean fastImageFilterTab, int refreshType) {
        QuickImageFilterFragment searchResultFragment = new QuickImageFilterFragment();
        searchResultFragment.searchCondition = searchCondition;
        searchResultFragment.fastImageFilterTab = fastImageFilterTab;
        searchResultFragment.refreshType = refreshType;
        return searchResultFragment;
    }

    /**
     * With no condition or tab, setData in initView returns at once without hiding. A later
     * refreshData supplies both.
     */
    public static QuickImageFilterFragment newInstance(int refreshType) {
        QuickImageFilterFragment searchResultFragment = new QuickImageFilterFragment();
        searchResultFragment.refreshType = refreshType;
        searchResultFragment.initCheckData = false;
        return searchResultFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_filter_item;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // EventBus throws if a subscriber registers twice, so unregistering first keeps a repeated
        // beforeInitView call from failing.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        rv_filter_list = findView(R.id.rv_filter_list, RecyclerView.class);
        rv_filter_list.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_filter_list.setLayoutManager(layoutManager);

        quickImageAdapter = new QuickImageFilterAdapter();
        quickImageAdapter.setOnFilterItemSelectListener(filterItemSelectListener);
        rv_filter_list.setAdapter(quickImageAdapter);
        // Needs the adapter and rv_filter_list created above, because setData writes to both.
        setData(initCheckData);
    }

    private QuickImageFilterAdapter.OnFilterItemSelectListener filterItemSelectListener = new QuickImageFilterAdapter.OnFilterItemSelectListener() {
        // Starts at 0 and lives as long as the listener, so each tap compares against the previous
        // tap.
        private int lastSelectedPosition;

        @Override
        public void onFilterItemSelect(int position, FilterTabBean selectedFilterTab, boolean isChecked) {
            // Scroll one item beyond the selection in the direction of movement
            int scrollToPosition = position;
            // The strip scrolls one past the tap in the direction of travel. Last 2, tap 5 scrolls
            // to 6. Last 5, tap 3 scrolls to 2. Tapping the same position again scrolls to the one
            // before it.
            if (position > lastSelectedPosition) {
                scrollToPosition++;
            } else {
                scrollToPosition--;
            }
            RecyclerViewScrollHelper.scrollToPosition(rv_filter_list, scrollToPosition);
            lastSelectedPosition = position;

            // The scroll above runs even without data; the selection is recorded only when both
            // condition and tab exist.
            if (searchCondition == null || fastImageFilterTab == null) {
                return;
            }
            filterTabSelect(selectedFilterTab, isChecked, fastImageFilterTab.getId());
        }
    };

    /**
     * Sends the keyword, the tab's property name and the comma-joined names now selected under
     * filterId. It runs after the map update, so the value shows the new selection.
     */
    private void filterClickTrack(String filterId) {
        AnalyticsTracker.trackFilterExtra(keyWord, filterTrackPropertyName, getTrackPropertyValue(filterId));
    }

    /**
     * The map change runs in exe and the broadcast in onExeFinish. A null tab or empty filterId
     * returns before any work starts.
     */
    private void filterTabSelect(FilterTabBean selectFilterTab, boolean isChecked, String filterId) {
        if (selectFilterTab == null || TextUtils.isEmpty(filterId)) return;
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                try {
                    // The map is created lazily and attached to the condition, so later reads
                    // through searchCondition see the same instance.
                    Map<String, List<FilterTabBean>> selectFilterTabsMap = searchCondition.getSelectFilterTabsMap();
                    if (selectFilterTabsMap == null) {
                        selectFilterTabsMap = new HashMap<>();
                        searchCondition.setSelectFilterTabsMap(selectFilterTabsMap);
                    }
                    List<FilterTabBean> selectTabs = selectFilterTabsMap.containsKey(filterId) ? selectFilterTabsMap.get(filterId) : new ArrayList<>();
                    // Checking adds the tab only if no stored tab has the same id. For example,
                    // with [a] stored, checking a again leaves [a], and checking b gives [a, b].
                    if (isChecked) {
                        if (!ListUtils.isEmpty(selectTabs)) {
                            boolean exist = false;
                            for (FilterTabBean selectTab : selectTabs) {
                                if (TextUtils.equals(selectTab.getId(), selectFilterTab.getId())) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                selectTabs.add(selectFilterTab);
                            }
                        } else {
                            selectTabs.add(selectFilterTab);
                        }
                        selectFilterTabsMap.put(filterId, selectTabs);
                    } else {
                        // Unchecking removes the first stored tab with a matching id. When that
                        // empties the list, the key is dropped, so an emptied filter leaves no key
                        // in the map.
                        if (!ListUtils.isEmpty(selectTabs)) {
                            Iterator<FilterTabBean> iterator = selectTabs.iterator();
                            while (iterator.hasNext()) {
                                FilterTabBean next = iterator.next();
                                if (TextUtils.equals(next.getId(), selectFilterTab.getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                            if (ListUtils.isEmpty(selectTabs)) {
                                selectFilterTabsMap.remove(filterId);
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                // The task may finish after the fragment has left its activity; nothing is posted
                // in that case.
                if (isDetached()) {
                    return;
                }
                if (result) {
                    // Set before post so this fragment's own EventSearchConditionRefresh handler
                    // skips the event instead of reapplying the condition it just changed.
                    isSelfEvent = true;
                    EventBus.getDefault().post(new EventSearchConditionRefresh(refreshType, searchCondition, true));
                    filterClickTrack(filterId);
                }
            }
        });
    }

    /**
     * Maps the tab id to an analytics property name; a null tab or an unlisted id gives "".
     */
    private String getTrackPropertyName(FilterTabBean filterTabBean) {
        if (filterTabBean == null) return "";
        switch (filterTabBean.getId()) {
            case "4":
                return "Brand";
            case "5":
                return "CategoryName";
            case "101":
                return "SeriesName";
            case "102":
                return "StyleName";
            case "103":
                return "YardName";
            case "104":
                return "EelementName";
            case "76":
                return "Degreee";
            case "13":
                return "BrandClass";
            case "105":
                return "ClothesSize";
            case "106":
                return "ShoesSize";
            case "1000":
                return "ServiceName";
            default:
                return "";
        }
    }

    /**
     * Returns "" when there is no condition, no map, or no entry for filterId. Otherwise it
     * returns that entry's tab names joined with ",".
     */
    private String getTrackPropertyValue(String filterId) {
        Map<String, List<FilterTabBean>> selectFilterTabsMap = searchCondition == null ? null : searchCondition.getSelectFilterTabsMap();
        if (!TextUtils.isEmpty(filterId) && selectFilterTabsMap != null && !selectFilterTabsMap.isEmpty() && selectFilterTabsMap.containsKey(filterId)) {
            return AndroidUtil.joinFilterTabNames(selectFilterTabsMap.get(filterId), ",");
        }
        return "";
    }

    /**
     * Applies condition changes posted by others on the same refreshType and redraws the
     * highlighted options. Any exception is swallowed, including one from a null searchCondition
     * before data is set.
     */
    @Subscribe
    public void onEventMainThread(EventSearchConditionRefresh refreshBus) {
        try {
            if (refreshType == refreshBus.getRefreshType() && !isSelfEvent) {
                isSelfEvent = false;
                searchCondition.refreshCondition(refreshBus.getFilterCondition());
                refreshFilterSelectStatus();
            } else {
                isSelfEvent = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the handler above, there is no self-event check. It is ignored while this fragment
     * has no child tabs to show.
     */
    @Subscribe
    public void onEventMainThread(EventRefreshFastFilter refreshBus) {
        try {
            if (fastImageFilterTab == null || ListUtils.isEmpty(fastImageFilterTab.getTabs())) {
                return;
            }
            if (refreshType == refreshBus.getRefreshType() && fastImageFilterTab != null) {
                searchCondition.refreshCondition(refreshBus.getFilterCondition());
                refreshFilterSelectStatus();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects the ids stored under this tab's id and hands them to the adapter. For example,
     * stored tabs with ids x and y give {x, y}. With no map or no entry, the empty set clears
     * every highlight.
     */
    private void refreshFilterSelectStatus() {
        HashSet<String> selectedIds = new HashSet<>();
        if (searchCondition.getSelectFilterTabsMap() != null && !searchCondition.getSelectFilterTabsMap().isEmpty()) {
            if (fastImageFilterTab != null && searchCondition.getSelectFilterTabsMap().containsKey(fastImageFilterTab.getId())) {
                List<FilterTabBean> selectTabs = searchCondition.getSelectFilterTabsMap().get(fastImageFilterTab.getId());
                for (FilterTabBean tab : selectTabs) {
                    selectedIds.add(tab.getId());
                }
            }
        }
        quickImageAdapter.setSelectedIds(selectedIds);
    }

    /**
     * With missing data, it hides the fragment only when isInitView is true and otherwise changes
     * nothing. With data, it sets padding, shows the fragment, and loads the tabs and selection.
     */
    private void setData(boolean isInitView) {
        if (searchCondition == null || fastImageFilterTab == null || ListUtils.isEmpty(fastImageFilterTab.getTabs())) {
            if (isInitView) {
                showOrHideSelf(false);
            }
            return;
        }

        if (fastImageFilterTab != null && fastImageFilterTab.getTabs() != null && fastImageFilterTab.getTabs().size() > 0) {
            rv_filter_list.setPadding(0, AndroidUtil.dpToPxInt(getContext(), 12), 0, AndroidUtil.dpToPxInt(getContext(), 3));
        } else {
            rv_filter_list.setPadding(0, AndroidUtil.dpToPxInt(getContext(), 3), 0, 0);
        }

        if (isInitView) {
            showOrHideSelf(true);
        }

        // Recomputed on every call so analytics follows the current tab after refreshData.
        filterTrackPropertyName = getTrackPropertyName(fastImageFilterTab);
        quickImageAdapter.setTabs(fastImageFilterTab.getTabs());
        refreshFilterSelectStatus();
    }

    /**
     * Replaces both inputs and always passes true, so empty new data hides the fragment. It must
     * come after initView, since setData uses the list view and adapter.
     */
    public void refreshData(ProductSearchConditionBean searchCondition, FilterTabBean fastImageFilterTab) {
        this.searchCondition = searchCondition;
        this.fastImageFilterTab = fastImageFilterTab;
        setData(true);
    }

    /**
     * Shows or hides this fragment through a parent fragment-manager transaction; failures are
     * reported to CustomizeBugly instead of thrown.
     */
    private void showOrHideSelf(boolean isShow) {
        try {
            if (isShow) {
                // A show transaction is committed only when the fragment is hidden and not
                // visible.
                if (isVisible() || !isHidden()) {
                    return;
                }
                getParentFragmentManager().beginTransaction().show(this).commit();
            } else {
                if (isHidden()) {
                    return;
                }
                // Hiding needs the parent fragment manager, which is reached only while the
                // fragment is added.
                if (isAdded()) {
                    getParentFragmentManager().beginTransaction().hide(this).commit();
                }
            }
        } catch (Exception e) {
            CustomizeBugly.INSTANCE.sendCustomize(e.toString());
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
