/*
 * Drives a product-search bar made of four sort buttons, a button that opens a full filter popup,
 * and a horizontal strip of quick-filter chips, all reading and writing one shared
 * ProductSearchConditionBean. Sort taps set the sort type and order on that bean, restyle the
 * buttons and pass the bean to ConditionChangeListener. Chip taps either toggle a single tab at
 * once or open one of two popups, and confirmed popup selections are written back into the bean's
 * selection map. setFilterTabData supplies the tab lists; it takes effect once the chip
 * RecyclerView exists, merges the fast tabs in a doTask task and then refreshes the chip labels.
 * EventBus events keyed by refreshType keep several bars in step, and isSelfEvent makes a bar skip
 * the echo of its own broadcast.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.CodeChecker;
import com.veldelor.goods.bean.EventRefreshFastFilter;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.adapter.QuickFilterAdapter;
import com.veldelor.goods.ui.widget.popupWindow.FilterPopupWindow;
import com.veldelor.goods.ui.widget.popupWindow.QuickExpandFilterPopupWindow;
import com.veldelor.goods.ui.widget.popupWindow.QuickGroupFilterPopupWindow;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.RecyclerViewScrollHelper;
import com.veldelor.goods.util.CountdownTimer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ConditionRefreshEvent;

import task.BackgroundTask2;
import filter.FilterPopup;

public class SearchBrandConditionFragment extends BaseFragment {
    /**
     * Read only in initView to show or hide the sort-other and filter-other containers, so it must
     * be set through newInstance before the view is built.
     */
    private boolean isNeedFilter = true;
    /**
     * The fast-filter tabs passed to setFilterTabData. filterFastTabs rewrites this list in place
     * by merging size tabs, rebuilding the "5" tab and collapsing "1000", and the adapter and
     * refreshFilterSelectStatus then read the rewritten list.
     */
    private List<FilterTabBean> filterFastTab;
    /**
     * The quick popup chosen by the latest chip tap, either quickGroupFilterPopup or
     * quickFilterPopup; closePopupWindow acts only on this one.
     */
    private FilterPopup filterPopupInterface;
    private QuickFilterAdapter quickFilterAdapter;
    private RecyclerView rv_quick_filter;
    private TextView tv_filter_default;
    private TextView tv_filter_new;
    private TextView tv_filter_discount;
    private TextView tv_filter_price;
    private FrameLayout fl_filter_other;
    private TextView tv_filter_other;
    /**
     * The right-hand compound drawables of the price, discount and filter buttons, taken in
     * initView. Their levels carry state: 0 is idle; price and discount use 1 when the sort order
     * is 1 and 2 otherwise; the filter drawable uses 1 when any filter is set.
     */
    private Drawable priceDrawable;
    private Drawable discountDrawable;
    private Drawable filterDrawable;
    private ConditionChangeListener onConditionChangeListener;
    /**
     * Shared, mutable search state holding sort type and order, filter tabs and the selected-tab
     * map keyed by group id. newInstance sets it, and clicks, popup callbacks, EventBus handlers
     * and doTask tasks change it in place.
     */
    private ProductSearchConditionBean searchCondition;
    /**
     * Kept as given and handed unchanged to FilterPopupWindow.showHomeFilter.
     */
    private Map<String, Object> requestParams;
    /**
     * Posted events carry this value, and incoming EventRefreshFastFilter and
     * EventSearchConditionRefresh events with a different value are ignored.
     */
    private int refreshType;
    /**
     * Set just before this fragment posts EventSearchConditionRefresh, so its own subscriber drops
     * that one event and clears the flag.
     */
    private boolean isSelfEvent;
    private String defaultFilterName;
    public boolean hasSplitLine = true;
    public boolean isCheckPromotionFilter = false;
    /**
     * Passed through to FilterPopupWindow.showHomeFilter.
     */
    public String votePlace = "";
    public String trackCustName = "";//筛选统计点
    /**
     * When true at initView, sort type 1 (newest) is forced before the buttons are styled, so
     * searchCondition must already be non-null by then.
     */
    public boolean defaultNewTab = false;
    /**
     * A ";"-separated list of "key:v1,v2" entries. reSelectFilterItems turns its values into
     * category selections and then clears it, and both EventBus handlers clear it as well.
     */
    public String ppath = "";
    /**
     * Delays opening FilterPopupWindow after the filter button is tapped; one instance is reused
     * across taps.
     */
    private CountdownTimer mRxTimerUtil;
    private int focusStyle = Typeface.BOLD;
    private int normalStyle = Typeface.NORMAL;
    private int focusColor = Color.parseColor("#262626");
    private int normalColor = Color.parseColor("#999999");
    /**
     * Number of fast tabs whose id passes CodeChecker.isValidCode, counted before merging. A count
     * of 1 means the lone size tab keeps its own name and hides its title.
     */
    private int sizeCount;

    private LinearLayout ll_top_filter;
    /**
     * When false, the chip strip stays hidden even if fast tabs exist; setShowQuickFilter sets it
     * before data arrives.
     */
    private boolean isShowQuickFilter = true;
    private QuickExpandFilterPopupWindow quickFilterPopup;
    private QuickGroupFilterPopupWindow quickGroupFilterPopup;
    /**
     * When true, conditionChange still restyles and broadcasts but skips the listener call.
     */
    private boolean curreIsLike = false;
    /**
     * Handles chip taps from QuickFilterAdapter. It reads quickFilterPopupListener, which is
     * declared later, only inside the callback, so that field is already initialized when a tap
     * arrives.
     */
    private final QuickFilterAdapter.QuickClickListener quickClickListener = new QuickFilterAdapter.QuickClickListener() {
        // Position of the previous tap, used to choose the scroll direction; it starts at 0.
        private int lastPosition;
        @Override
        public void onQuickItemClick(final int position, final FilterTabBean tab, boolean isHidderPopup) {
            try {
                // Every chip tap first broadcasts ConditionRefreshEvent for this refreshType,
                // before any tab is toggled or popup opened.
                EventBus.getDefault().post(new ConditionRefreshEvent(refreshType));

                // Promotion, service-live and bargain tabs toggle at once through
                // serviceConditionChange without a popup, and true lets the change reach the
                // listener.
                if (tab.isPromotion() || tab.isServiceLive() || tab.isBargain()) {
                    serviceConditionChange(tab, true);
                } else {
                    // Tabs with isLocalSize true and the "5" tab use the group popup, and all
                    // others use the expand popup. The other kind is closed first so that one
                    // quick popup is open at a time; its listener is cleared before dismissal and
                    // set again whenever that popup is chosen later.
                    if (tab.isLocalSize() || tab.getId().equals("5")) {
                        if (quickFilterPopup != null && quickFilterPopup.isPopupShowing()) {
                            quickFilterPopup.setListener(null);
                            quickFilterPopup.dismissPopup();
                        }
                        // Each popup is created once, on first need, and reused afterwards.
                        if (quickGroupFilterPopup == null) {
                            quickGroupFilterPopup = new QuickGroupFilterPopupWindow(getActivity(), quickFilterPopupListener);
                        }
                        quickGroupFilterPopup.setListener(quickFilterPopupListener);
                        filterPopupInterface = quickGroupFilterPopup;
                    } else {
                        if (quickGroupFilterPopup != null && quickGroupFilterPopup.isPopupShowing()) {
                            quickGroupFilterPopup.setListener(null);
                            quickGroupFilterPopup.dismissPopup();
                        }
                        if (quickFilterPopup == null) {
                            quickFilterPopup = new QuickExpandFilterPopupWindow(getActivity(), quickFilterPopupListener);
                        }
                        quickFilterPopup.setListener(quickFilterPopupListener);
                        filterPopupInterface = quickFilterPopup;
                    }

                    //处理在弹框展示时，按钮切换
                    if (filterPopupInterface != null) {
                        // If the chosen popup is already open, the tap either closes it and
                        // returns before any scrolling (isHidderPopup true) or shows it again with
                        // the new tab.
                        if (filterPopupInterface.isPopupShowing()) {
                            if (isHidderPopup) {
                                filterPopupInterface.dismissPopup();
                                return;
                            } else {
                                filterPopupInterface.showPopup(rv_quick_filter, tab, searchCondition);
                            }
                        } else {
                            // A closed popup opens 300 ms later. The runnable reads
                            // filterPopupInterface when it runs, so another tap within that delay
                            // decides which popup appears.
                            rv_quick_filter.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    filterPopupInterface.showPopup(rv_quick_filter, tab, searchCondition);
                                }
                            }, 300);
                        }

                        // Scrolls one item past the tapped chip in the direction of travel.
                        // Example: lastPosition 1 and a tap at position 3 give 4; a following tap
                        // at position 2, below 3, gives 1.
                        int setupPosition = position > lastPosition ? position + 1 : position - 1;
                        RecyclerViewScrollHelper.scrollToPosition(rv_quick_filter, setupPosition);
                        lastPosition = position;
                    }
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * Each newInstance overload assigns its values to fields directly and leaves the arguments
     * Bundle empty. In overloads that omit them, refreshType stays 0, isNeedFilter stays true and
     * defaultFilterName stays null.
     */
    public static SearchBrandConditionFragment newInstance(ProductSearchConditionBean searchCondition) {
        Bundle args = new Bundle();
        SearchBrandConditionFragment fragment = new SearchBrandConditionFragment();
        fragment.setArguments(args);
        fragment.searchCondition = searchCondition;
        return fragment;
    }

    public static SearchBrandConditionFragment newInstance(ProductSearchConditionBean searchCondition, int refreshType) {
        Bundle args = new Bundle();
        SearchBrandConditionFragment fragment = new SearchBrandConditionFragment();
        fragment.setArguments(args);
        fragment.searchCondition = searchCondition;
        fragment.refreshType = refreshType;
        return fragment;
    }

    public static SearchBrandConditionFragment newInstance(ProductSearchConditionBean searchCondition, int refreshType, String defaultFilterName) {
        Bundle args = new Bundle();
        SearchBrandConditionFragment fragment = new SearchBrandConditionFragment();
        fragment.setArguments(args);
        fragment.searchCondition = searchCondition;
        fragment.refreshType = refreshType;
        fragment.defaultFilterName = defaultFilterName;
        return fragment;
    }

    public static SearchBrandConditionFragment newInstance(ProductSearchConditionBean searchCondition, int refreshType, boolean isNeedFilter) {
        Bundle args = new Bundle();
        SearchBrandConditionFragment fragment = new SearchBrandConditionFragment();
        fragment.setArguments(args);
        fragment.searchCondition = searchCondition;
        fragment.refreshType = refreshType;
        fragment.isNeedFilter = isNeedFilter;
        return fragment;
    }

    public static SearchBrandConditionFragment newInstance(ProductSearchConditionBean searchCondition, int refreshType, boolean isNeedFilter, String defaultFilterName) {
        Bundle args = new Bundle();
        SearchBrandConditionFragment fragment = new SearchBrandConditionFragment();
        fragment.setArguments(args);
        fragment.searchCondition = searchCondition;
        fragment.refreshType = refreshType;
        fragment.isNeedFilter = isNeedFilter;
        fragment.defaultFilterName = defaultFilterName;
        return fragment;
    }

    /**
     * Builds a fresh condition, so index 2 takes its order from the new bean's getPriceOrder and
     * not from any existing condition. An index outside 0 to 3 returns the bean with its default
     * sort fields untouched.
     */
    public static ProductSearchConditionBean setSearchSortData(int sortIndex) {
        ProductSearchConditionBean condition = new ProductSearchConditionBean();
        if (sortIndex == 0) {//综合
            condition.setSortOrder(-1);
            condition.setSortType(0);
        } else if (sortIndex == 1) {//最新上架
            condition.setSortOrder(-1);
            condition.setSortType(1);
        } else if (sortIndex == 2) {//价格
            condition.setSortOrder(condition.getPriceOrder());
            condition.setSortType(9);
        } else if (sortIndex == 3) {//折扣倒序
            condition.setSortOrder(-1);
            condition.setSortType(14);
        }
        return condition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_brand_conditon;
    }

    @Override
    public void initView() {
        // hasSplitLine and isNeedFilter are read only here, so changing them after the view is
        // built has no effect.
        findView(R.id.view_split_line, View.class).setVisibility(hasSplitLine ? View.VISIBLE : View.GONE);
        tv_filter_default = findView(R.id.tv_filter_default, TextView.class);
        tv_filter_default.setText("综合");
        tv_filter_new = findView(R.id.tv_filter_new, TextView.class);
        FrameLayout fl_sort_other = findView(R.id.fl_sort_other, FrameLayout.class);
        fl_sort_other.setVisibility(isNeedFilter ? View.VISIBLE : View.GONE);
        tv_filter_price = findView(R.id.tv_filter_price, TextView.class);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Its level is switched later
        // to show sort direction or filter state.
        priceDrawable = tv_filter_price.getCompoundDrawables()[2];
        ll_top_filter = findView(R.id.ll_top_filter, LinearLayout.class);
        tv_filter_other = findView(R.id.tv_filter_other, TextView.class);
        fl_filter_other = findView(R.id.fl_filter_other, FrameLayout.class);
        filterDrawable = tv_filter_other.getCompoundDrawables()[2];
        fl_filter_other.setVisibility(isNeedFilter ? View.VISIBLE : View.GONE);


        tv_filter_discount = findView(R.id.tv_filter_discount, TextView.class);
        discountDrawable = tv_filter_discount.getCompoundDrawables()[2];

        // All five buttons go to onClick, which switches on the view id.
        tv_filter_default.setOnClickListener(this);
        tv_filter_new.setOnClickListener(this);
        tv_filter_price.setOnClickListener(this);
        tv_filter_other.setOnClickListener(this);
        tv_filter_discount.setOnClickListener(this);

        // Applied before changeSortIconUI so that the newest button starts highlighted. This line
        // dereferences searchCondition, which must be non-null here.
        if (defaultNewTab) {
            searchCondition.setSortType(1);
        }
        changeSortIconUI();

        // The chip strip scrolls horizontally and takes no part in nested scrolling. initAdapter
        // then attaches a QuickFilterAdapter if none is set yet.
        rv_quick_filter = (RecyclerView) findView(R.id.rv_quick_filter);
        rv_quick_filter.setNestedScrollingEnabled(false);
        rv_quick_filter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        initAdapter();
    }

    /**
     * Unregistering first makes registration repeatable, because greenrobot EventBus throws when
     * an already registered subscriber registers again.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Without a condition, no button does anything.
        if (searchCondition == null) return;

        switch (v.getId()) {
            case R.id.tv_filter_default://默认排序
                // Default and newest taps are ignored when already active, so no event or listener
                // call follows. A sort type of -1 also counts as default.
                if (searchCondition.getSortType() == 0 ||
                        searchCondition.getSortType() == -1) {
                    return;
                }

                searchCondition.setSortOrder(-1);
                searchCondition.setSortType(0);
                conditionChange();
                break;
            case R.id.tv_filter_price://价格
                // Price and discount taps are not guarded, so every tap reapplies type 9 or 14
                // with the order from getPriceOrder and notifies again.
                searchCondition.setSortType(9);
                searchCondition.setSortOrder(searchCondition.getPriceOrder());
                conditionChange();
                break;
            case R.id.tv_filter_discount://折扣顺序
                searchCondition.setSortType(14);
                searchCondition.setSortOrder(searchCondition.getPriceOrder());
                conditionChange();
                break;
            case R.id.tv_filter_new://最新上架
                if (searchCondition.getSortType() == 1) {
                    return;
                }

                searchCondition.setSortOrder(-1);
                searchCondition.setSortType(1);
                conditionChange();
                break;
            case R.id.tv_filter_other:
                // The filter button broadcasts, closes both quick popups and runs conditionChange
                // before the full popup opens.
                EventBus.getDefault().post(new ConditionRefreshEvent(refreshType));
                hideQuickPopup();
                conditionChange();
                if (requireActivity() != null) {
                    // The first tap creates the timer, and later taps dispose the running
                    // countdown before starting again. FilterPopupWindow is built when the 200
                    // countdown fires, anchored to ll_top_filter and given the current condition,
                    // request params and tracking fields.
                    if (null == mRxTimerUtil) {
                        mRxTimerUtil = new CountdownTimer();
                    } else {
                        mRxTimerUtil.dispose();
                    }
                    mRxTimerUtil.startCountdown(200, aLong -> new FilterPopupWindow((AppCompatActivity) requireActivity()).showHomeFilter(ll_top_filter, searchCondition, requestParams, refreshType, votePlace, trackCustName, ppath, isCheckPromotionFilter));
                } else {
                    new FilterPopupWindow((AppCompatActivity) requireActivity()).showHomeFilter(ll_top_filter, searchCondition, requestParams, refreshType, votePlace, trackCustName, ppath, isCheckPromotionFilter);
                }
                break;
        }
    }

    /**
     * Balances the register call in beforeInitView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * true sets level 1 with the bold, dark style. Nothing changes if initView found no right-hand
     * drawable on the filter button.
     */
    private void changeFilterIconUI(boolean show) {
        if (filterDrawable != null) {
            filterDrawable.setLevel(show ? 1 : 0);
            tv_filter_other.setTypeface(Typeface.defaultFromStyle(show ? focusStyle : normalStyle));
            tv_filter_other.setTextColor(show ? focusColor : normalColor);
        }
    }

    /**
     * Maps the sort type to one focused button and the drawable levels. Example: type 9 with order
     * 1 sets price to level 1 and discount to level 0, and makes only price bold #262626. Any
     * other sort type leaves focusId at -1, so neither levels nor text styles change.
     */
    private void changeSortIconUI() {
        if (searchCondition == null) return;

        int focusId = -1;
        switch (searchCondition.getSortType()) {
            case 0:
            case -1:
                priceDrawable.setLevel(0);
                discountDrawable.setLevel(0);
                focusId = tv_filter_default.getId();
                break;
            case 1:
                priceDrawable.setLevel(0);
                discountDrawable.setLevel(0);
                focusId = tv_filter_new.getId();
                break;
            case 9:
                priceDrawable.setLevel(searchCondition.getSortOrder() == 1 ? 1 : 2);
                discountDrawable.setLevel(0);
                focusId = tv_filter_price.getId();
                break;
            case 14:
                discountDrawable.setLevel(searchCondition.getSortOrder() == 1 ? 1 : 2);
                priceDrawable.setLevel(0);
                focusId = tv_filter_discount.getId();
                break;
        }
        if (-1 != focusId) {
            tv_filter_default.setTextColor(focusId == tv_filter_default.getId() ? focusColor : normalColor);
            tv_filter_default.setTypeface(Typeface.defaultFromStyle(focusId == tv_filter_default.getId() ? focusStyle : normalStyle));
            tv_filter_new.setTextColor(focusId == tv_filter_new.getId() ? focusColor : normalColor);
            tv_filter_new.setTypeface(Typeface.defaultFromStyle(focusId == tv_filter_new.getId() ? focusStyle : normalStyle));
            tv_filter_price.setTextColor(focusId == tv_filter_price.getId() ? focusColor : normalColor);
            tv_filter_price.setTypeface(Typeface.defaultFromStyle(focusId == tv_filter_price.getId() ? focusStyle : normalStyle));
            tv_filter_discount.setTextColor(focusId == tv_filter_discount.getId() ? focusColor : normalColor);
            tv_filter_discount.setTypeface(Typeface.defaultFromStyle(focusId == tv_filter_discount.getId() ? focusStyle : normalStyle));
        }
    }

    /**
     * Needs both a listener and a condition; without either, nothing happens, not even restyling.
     * With curreIsLike set, the UI and the event still update but the listener is skipped.
     */
    private void conditionChange() {
        if (onConditionChangeListener != null && searchCondition != null) {
            changeSortIconUI();
            EventBus.getDefault().post(new ConditionRefreshEvent(refreshType));
            hideQuickPopup();

            if (curreIsLike) return;
            onConditionChangeListener.onConditionChanged(searchCondition);
        }
    }

    public void setOnConditionChangeListener(ConditionChangeListener onConditionChangeListener) {
        this.onConditionChangeListener = onConditionChangeListener;
    }

    public void setCurreIsLike(boolean curreIsLike) {
        this.curreIsLike = curreIsLike;
    }

    /**
     * Receives the shared condition bean itself, so any change the receiver makes also changes
     * this fragment's state.
     */
    public interface ConditionChangeListener {
        void onConditionChanged(ProductSearchConditionBean filterCondition);
    }

    /**
     * Keeps the first non-null map and ignores later calls. A null argument leaves the field open
     * for a later call.
     */
    public void setRequestParams(Map<String, Object> requestParams) {
        if (this.requestParams == null)
            this.requestParams = requestParams;
    }

    /**
     * Runs only while the condition has no filter tabs yet, so once tabs are stored, later calls
     * return at once. It then needs posIndex 1 and an existing chip RecyclerView before it stores
     * allTabList, shows the top bar, keeps the fast tabs and runs the merge and the ppath
     * reselection.
     */
    public void setFilterTabData(List<FilterTabBean> allTabList, List<FilterTabBean> fastFilterTabs, int posIndex) {
        if (searchCondition != null && searchCondition.getFilterTabs() != null && !searchCondition.getFilterTabs().isEmpty())
            return;

        // Makes sure an adapter exists before filterFastTabs runs, because that method returns
        // early without one.
        if (fastFilterTabs != null && !ListUtils.isEmpty(fastFilterTabs)) {
            initAdapter();
        }

        if (rv_quick_filter != null && posIndex == 1) {
            if (searchCondition == null) searchCondition = new ProductSearchConditionBean();
            if (searchCondition.getFilterTabs() == null || searchCondition.getFilterTabs().size() <= 0) {
                searchCondition.setFilterTabs(allTabList);
            }
            ll_top_filter.setVisibility(View.VISIBLE);
            this.filterFastTab = fastFilterTabs;
            if (!isShowQuickFilter) {
                rv_quick_filter.setVisibility(View.GONE);
            } else {
                boolean isShowFastFilter = (fastFilterTabs != null && !ListUtils.isEmpty(fastFilterTabs));
                rv_quick_filter.setVisibility(isShowFastFilter ? View.VISIBLE : View.GONE);
            }
            filterFastTabs();
            reSelectFilterItems();
        }
    }

    public void test() {
    }

    /**
     * exe rewrites filterFastTab, then onExeFinish sets visibility and hands the list to the
     * adapter. The method returns at once if the fragment is detached or the adapter or the list
     * is missing.
     */
    private void filterFastTabs() {//筛选尺码和分类按钮input

        if (isDetached() || quickFilterAdapter == null || filterFastTab == null) return;

        doTask(new BackgroundTask2() {
            // Holds the promotion tab found during the merge for onExeFinish. get may return null,
            // and serviceConditionChange treats that as no tab.
            SoftReference<FilterTabBean> promotionTabRef;

            @Override
            public boolean exe() {
                try {
                    if (!ListUtils.isEmpty(filterFastTab)) {
                        //合并尺码
                        sizeCount = 0;
                        // A first pass counts the size tabs, because the merged tab's title
                        // depends on that total before any tab is removed.
                        for (FilterTabBean tabBean : filterFastTab) {
                            if (CodeChecker.isValidCode(tabBean.getId())) {
                                sizeCount++;
                            }
                        }
                        FilterTabBean sizeFilterTab = null;//合并尺码
                        FilterTabBean promotionFilterTab = null;//活动
                        // A remove followed by add puts the new element in the removed one's
                        // place, and the cursor moves past it, so the added tab is not visited
                        // again. Example: [A(size), B, C(size)] becomes [S, B], where S has id
                        // "-1", title "尺码" and holds A then C.
                        ListIterator<FilterTabBean> it = filterFastTab.listIterator();
                        while (it.hasNext()) {
                            FilterTabBean tabBean = it.next();
                            //合并尺码
                            String tabId = tabBean.getId();
                            if (CodeChecker.isValidCode(tabId)) {//尺码 合并
                                boolean isNewSizeTag = false;//是否是默认新建的尺码
                                if (sizeFilterTab == null) {
                                    // With exactly one size tab, the merged tab takes that tab's
                                    // name and the tab's own title is hidden.
                                    sizeFilterTab = new FilterTabBean("-1", sizeCount == 1 ? tabBean.getName() : "尺码");
                                    isNewSizeTag = true;
                                }
                                // Children are given parent "-1" so that refreshFilterSelectStatus
                                // can match them to the merged tab.
                                for (FilterTabBean childTabBean : tabBean.getTabs()) {
                                    childTabBean.setParentId("-1");
                                }
                                if (sizeCount == 1) {
                                    tabBean.setShowTitle(false);
                                }
                                it.remove();//默认新建则删除,不是默认则木有添加，仅仅删除而已
                                sizeFilterTab.addTab(tabBean);
                                if (isNewSizeTag) {//默认新建的添加到原地
                                    it.add(sizeFilterTab);
                                }
                            } else if ("5".equals(tabBean.getId()) && tabBean.getAllTabs() != null && tabBean.getAllTabs().size() > 0) {//分类
                                // The "5" tab is replaced by a new "5" tab titled "分类" that holds
                                // every getAllTabs entry. Those entries and their children all get
                                // parent "5", and a single entry hides its title.
                                FilterTabBean categoryTabBean = new FilterTabBean(tabBean.getId(), "分类");
                                List<FilterTabBean> tabBeanList = tabBean.getAllTabs();
                                for (int i = 0; i < tabBeanList.size(); i++) {
                                    FilterTabBean tabChildTab = tabBeanList.get(i);
                                    if (tabBeanList.size() == 1) {
                                        tabChildTab.setShowTitle(false);
                                    }
                                    for (FilterTabBean filterTabBean : tabChildTab.getTabs()) {
                                        filterTabBean.setParentId("5");
                                    }
                                    tabChildTab.setParentId(tabBean.getId());
                                    categoryTabBean.addTab(tabChildTab);
                                }
                                it.remove();
                                //默认新建的添加到原地
                                it.add(categoryTabBean);
                            } else if (TextUtils.equals("1000", tabId) && !ListUtils.isEmpty(tabBean.getTabs())) {//处理活动数据，把所有的活动合并到一起

                                // The "1000" tab is replaced by its last child with isPromotion
                                // true, and every child gets parent "1000". The tab is simply
                                // removed when no child qualifies.
                                for (FilterTabBean filterTabBean : tabBean.getTabs()) {
                                    filterTabBean.setParentId(tabId);
                                    if (filterTabBean.isPromotion()){
                                        promotionFilterTab = filterTabBean;
                                        promotionTabRef = new SoftReference<>(filterTabBean);
                                    }
                                }
                                it.remove();
                                if (promotionFilterTab != null) {
                                    it.add(promotionFilterTab);
                                }
                            }
                        }
                    }
                    // A list without any of these ids passes through unchanged. Any exception
                    // returns false, and onExeFinish then skips all UI work.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                if (isDetached() || !result) return;
                // A pending promotion preselection is used once: the flag is cleared and the tab
                // is toggled with false. The selection map, tracking and chip labels update, but
                // the listener is not called.
                if (isCheckPromotionFilter && promotionTabRef != null) {
                    isCheckPromotionFilter = false;
                    serviceConditionChange(promotionTabRef.get(), false);
                }
                if (!isShowQuickFilter) {
                    rv_quick_filter.setVisibility(View.GONE);
                } else {
                    rv_quick_filter.setVisibility((filterFastTab == null || ListUtils.isEmpty(filterFastTab)) ? View.GONE : View.VISIBLE);
                }
                // An empty list is not pushed to the adapter; the strip is hidden instead.
                if (!ListUtils.isEmpty(filterFastTab)) {
                    quickFilterAdapter.setTabs(filterFastTab);
                }
            }
        });
    }

    /**
     * Closes only the popup picked by the latest chip tap.
     */
    public void closePopupWindow() {
        if (filterPopupInterface != null && filterPopupInterface.isPopupShowing()) {
            filterPopupInterface.dismissPopup();
        }
    }

    /**
     * Closes both quick popups, whichever of them is showing.
     */
    public void hideQuickPopup() {
        if (quickFilterPopup != null && quickFilterPopup.isShowing()) {
            quickFilterPopup.dismiss();
        }
        if (quickGroupFilterPopup != null && quickGroupFilterPopup.isShowing()) {
            quickGroupFilterPopup.dismiss();
        }
    }

    /**
     * Finds the RecyclerView if needed and creates the adapter once. If the fragment has no
     * context, requireContext throws and the catch leaves the adapter null for a later call.
     */
    private void initAdapter() {
        try {
            if (rv_quick_filter == null)
                rv_quick_filter = (RecyclerView) findView(R.id.rv_quick_filter);

            if (quickFilterAdapter == null) {
                if (rv_quick_filter != null) {
                    quickFilterAdapter = new QuickFilterAdapter(requireContext());
                    rv_quick_filter.setAdapter(quickFilterAdapter);
                    quickFilterAdapter.setOnQuickClickListener(quickClickListener);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * setFilterTabData and filterFastTabs read this, so it affects only data applied after this
     * call.
     */
    public void setShowQuickFilter(boolean showQuickFilter) {
        isShowQuickFilter = showQuickFilter;
    }

    /**
     * Both quick popups share this callback. A confirmed selection becomes a condition change, and
     * a dismissal resets the adapter's promotion chip states.
     */
    private QuickExpandFilterPopupWindow.FilterSelectCallback quickFilterPopupListener = new QuickExpandFilterPopupWindow.FilterSelectCallback() {

        @Override
        public void onFilterConfirmed(Map<String, List<FilterTabBean>> selectedMap, boolean refreshConditionOnly) {
            quickFilterConditionChange(selectedMap, refreshConditionOnly);
        }

        @Override
        public void onPopupDismissed() {
            if (isDetached() || quickFilterAdapter == null) return;
            quickFilterAdapter.resetPromotionStates();
        }
    };

    /**
     * Merges a condition sent for the same refreshType, then restyles the filter button and the
     * chip labels without calling the listener. If searchCondition is null, the exception is
     * caught and nothing updates.
     */
    @Subscribe
    public void onEventMainThread(EventRefreshFastFilter event) {
        try {
            if (refreshType != event.getRefreshType()) {
                return;
            }
            isCheckPromotionFilter = false;
            ppath = "";
            searchCondition.refreshCondition(event.getFilterCondition());
            changeFilterIconUI(searchCondition.hasFilter());
            refreshFilterSelectStatus();
        } catch (Exception e) {
        }
    }

    /**
     * Skips events for another refreshType and the echo of this fragment's own post. Either skip
     * clears isSelfEvent, so an unrelated event that arrives first also uses up the flag. The
     * listener is called only when isDoFilter is true.
     */
    @Subscribe
    public void onEventMainThread(EventSearchConditionRefresh event) {
        try {
            if (refreshType != event.getRefreshType() || isSelfEvent) {
                isSelfEvent = false;
                return;
            }

            isSelfEvent = false;
            isCheckPromotionFilter = false;
            ppath = "";
            searchCondition.refreshCondition(event.getFilterCondition());
            if (onConditionChangeListener != null && event.isDoFilter()) {
                onConditionChangeListener.onConditionChanged(searchCondition);
            }
            changeFilterIconUI(searchCondition.hasFilter());
            refreshFilterSelectStatus();
        } catch (Exception e) {
        }
    }


    /**
     * Writes the selection map into the condition. Only when refreshConditionOnly is true is the
     * listener called and EventSearchConditionRefresh posted with isDoFilter true, marked as self
     * so this fragment ignores it. Tracking and the chip refresh always run.
     */
    private void quickFilterConditionChange(Map<String, List<FilterTabBean>> selectedMap, boolean refreshConditionOnly) {
        if (searchCondition != null) {
            //把选中分筛选更新到条件中
            searchCondition.setSelectFilterTabsMap(selectedMap);
            //条件有变化，通知界面
            if (onConditionChangeListener != null && refreshConditionOnly) {
                onConditionChangeListener.onConditionChanged(searchCondition);
                //通知其它界面
                isSelfEvent = true;
                EventBus.getDefault().post(new EventSearchConditionRefresh(refreshType, searchCondition, true));
            }
            //知晓打点
            filterTrack(selectedMap);
            //更新筛选按钮状态
            refreshFilterSelectStatus();
        }
    }

    /**
     * Sends the selected names or ids of fixed group keys to AnalyticsTracker.trackFilter. Absent
     * keys become "" or an empty list, and nothing is sent for a null or empty map.
     */
    private void filterTrack(Map<String, List<FilterTabBean>> map) {
        //统计
        if (map != null && !map.isEmpty()) {
            String selectText76 = getSelectTrackText(map, "76");
            String selectText13 = getSelectTrackText(map, "13");
            String selectText4 = getSelectTrackText(map, "4");
            String categoryText = getSelectTrackText(map, "5");
            List<String> sizeIds105 = getSizeId(map, "105");
            List<String> sizeIds106 = getSizeId(map, "106");
            String selectText101 = getSelectTrackText(map, "101");
            String selectText104 = getSelectTrackText(map, "104");
            String selectText102 = getSelectTrackText(map, "102");
            List<String> sizeIds103 = getSizeId(map, "103");
            String promotionText = getSelectTrackText(map, "1000");
            AnalyticsTracker.trackFilter(trackCustName, selectText76, selectText13, sizeIds106, sizeIds105,
                    selectText4, "", "", categoryText, promotionText,
                    selectText101, selectText102, selectText104, sizeIds103,
                    getPageTitle(), getPrePageTitle());
        }
    }

    /**
     * Returns "" unless the map contains the key; otherwise it returns the selected names joined
     * with ",".
     */
    private String getSelectTrackText(Map<String, List<FilterTabBean>> selectedMap, String id) {
        String trackText = "";
        if (selectedMap != null && !TextUtils.isEmpty(id) && selectedMap.containsKey(id)) {
            List<FilterTabBean> selectedTabs = selectedMap.get(id);
            trackText = AndroidUtil.joinFilterTabNames(selectedTabs, ",");
        }
        return trackText;
    }

    /**
     * Returns a new empty list unless the key is present; otherwise it returns the ids from
     * AndroidUtil.getFilterTabIds.
     */
    private List<String> getSizeId(Map<String, List<FilterTabBean>> map, String id) {
        List<String> sizeIds = new ArrayList<>();
        if (map != null && !TextUtils.isEmpty(id) && map.containsKey(id)) {
            List<FilterTabBean> selectedTabs = map.get(id);
            sizeIds = AndroidUtil.getFilterTabIds(selectedTabs);
        }
        return sizeIds;
    }

    /**
     * Applies ppath once, and only when it is non-empty and the condition has filter tabs.
     * Example: "a:12,13;b" yields the values {12, 13}, and "b" is skipped because it has no ":".
     * ppath is cleared once values are found.
     */
    private void reSelectFilterItems() {
        if (isDetached()) return;
        if (TextUtils.isEmpty(ppath)) return;
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                try {
                    if (searchCondition != null && !ListUtils.isEmpty(searchCondition.getFilterTabs())) {
                        String[] arr = ppath.split(";");
                        if (arr == null || arr.length == 0) return false;
                        HashSet<String> values = new HashSet<>();
                        for (String s : arr) {
                            String[] sArr = s.split(":");
                            if (sArr != null && sArr.length >= 2) {
                                values.addAll(Arrays.asList(sArr[1].split(",")));
                            }
                        }
                        if (values.isEmpty()) return false;
                        ppath = "";
                        if (!values.isEmpty()) {
                            Map<String, List<FilterTabBean>> selectedMap = searchCondition.getSelectFilterTabsMap();
                            if (selectedMap == null) {
                                selectedMap = new HashMap<>();
                            }
                            List<FilterTabBean> categoryTabList = new ArrayList<>();
                            for (FilterTabBean tabBean : searchCondition.getFilterTabs()) {
                                if (TextUtils.equals("5", tabBean.getId())) {
                                    // Only the first "5" tab is checked, and it is used only when
                                    // it has more than six children and a non-null getAllTabs.
                                    if (ListUtils.getSize(tabBean.getTabs()) > 6 && tabBean.getAllTabs() != null) {
                                        categoryTabList.addAll(tabBean.getAllTabs());
                                    }
                                    break;
                                }
                            }
                            if (!ListUtils.isEmpty(categoryTabList)) {
                                List<FilterTabBean> selectedCatrgoryTabList = new ArrayList<>();
                                // For each value equal to the id of an allTabs entry that has
                                // children, all those children are selected under "5" with parent
                                // "5". Example: value "12" and an entry "12" with children x and y
                                // give selectedMap["5"] = [x, y].
                                for (String categoryId : values) {
                                    if (TextUtils.isEmpty(categoryId)) continue;
                                    for (FilterTabBean tabBean : categoryTabList) {
                                        if (ListUtils.isEmpty(tabBean.getTabs()) || !TextUtils.equals(categoryId, tabBean.getId()))
                                            continue;
                                        for (FilterTabBean selected : tabBean.getTabs()) {
                                            selected.setParentId("5");
                                            selectedCatrgoryTabList.add(selected);
                                        }
                                        break;
                                    }
                                }
                                if (!ListUtils.isEmpty(selectedCatrgoryTabList)) {
                                    selectedMap.put("5", selectedCatrgoryTabList);
                                    searchCondition.setSelectFilterTabsMap(selectedMap);
                                    return true;
                                }
                            }
                        }
                    }
                    // Returns true even when no category matched, so the chip labels are still
                    // refreshed. It returns false when no values were parsed, leaving ppath set,
                    // or on an exception.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                if (result) {
                    refreshFilterSelectStatus();
                }
            }
        });
    }

    /**
     * Rebuilds the chip labels from the selection map: each entry becomes a label keyed by the
     * chip id it belongs to, with names joined by spaces, and the adapter then receives the map.
     * When no map is set, exe returns false and onExeFinish does nothing.
     */
    private void refreshFilterSelectStatus() {
        if (isDetached()) return;
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                try {
                    List<FilterTabBean> selectedList;
                    Map<String, List<FilterTabBean>> selectedMap = searchCondition.getSelectFilterTabsMap();
                    if (selectedMap == null) return false;
                    String id = "";
                    ConcurrentHashMap<String, String> customMap = new ConcurrentHashMap<>();
                    for (Map.Entry<String, List<FilterTabBean>> entrySet : selectedMap.entrySet()) {
                        // "1000" entries are keyed "1000_" plus the first selected id, or just
                        // "1000_" when the list is empty, whatever the fast tabs are.
                        if (TextUtils.equals("1000", entrySet.getKey())) {
                            if (ListUtils.isEmpty(entrySet.getValue())) {
                                id = "";
                            } else {
                                id = entrySet.getValue().get(0).getId();
                            }
                            customMap.put(entrySet.getKey() + "_" + id, AndroidUtil.joinFilterTabNames(entrySet.getValue(), " "));
                        } else if (filterFastTab != null && !ListUtils.isEmpty(filterFastTab)) {
                            // "5" and size entries collect the selections whose parent id matches
                            // a fast tab id. After filterFastTabs, size selections have parent
                            // "-1" and land under "-1". Example: a key passing isValidCode with
                            // children S and M (parent "-1") gives customMap["-1"] = "S M".
                            if (entrySet.getKey().equals("5")) {//如果是分类就需要把children也算在内
                                selectedList = new ArrayList<>();
                                for (FilterTabBean fastFilterTab : filterFastTab) {
                                    for (FilterTabBean filterTab : entrySet.getValue()) {
                                        if (fastFilterTab.getId().equals(filterTab.getParentId())) {
                                            selectedList.add(filterTab);
                                        }
                                    }
                                }
                                if (selectedList.size() > 0) {
                                    customMap.put("5", AndroidUtil.joinFilterTabNames(selectedList, " "));
                                }
                            }
                            //如果是尺码也需要把children也算在内
                            if (CodeChecker.isValidCode(entrySet.getKey())) {
                                selectedList = new ArrayList<>();
                                for (FilterTabBean fastFilterTab : filterFastTab) {
                                    for (FilterTabBean filterTab : entrySet.getValue()) {
                                        if (fastFilterTab.getId().equals(filterTab.getParentId())) {
                                            selectedList.add(filterTab);
                                        }
                                    }
                                }
                                if (selectedList.size() > 0) {
                                    customMap.put("-1", AndroidUtil.joinFilterTabNames(selectedList, " "));
                                }
                            }
                            // Any entry whose key equals a fast tab id also gets a label under
                            // that id, built from all its selections.
                            for (FilterTabBean fastFilterTab : filterFastTab) {
                                if (fastFilterTab.getId().equals(entrySet.getKey())) {
                                    selectedList = new ArrayList<>();
                                    selectedList.addAll(entrySet.getValue());
                                    customMap.put(fastFilterTab.getId(), AndroidUtil.joinFilterTabNames(selectedList, " "));
                                }
                            }
                        }
                        else {
                            // With no fast tabs, every entry is labelled under its own key.
                            customMap.put(entrySet.getKey(), AndroidUtil.joinFilterTabNames(entrySet.getValue(), " "));
                        }
                    }
                    quickFilterAdapter.setCustomNames(customMap);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                if (isDetached() || !result) return;
                // Afterwards the filter button follows hasFilter and the adapter's promotion chips
                // are reset.
                changeFilterIconUI(searchCondition.hasFilter());
                quickFilterAdapter.resetPromotionStates();
            }
        });
    }


    /**
     * Toggles one tab within its parent group. If the group's first selected id equals the tab's
     * id, the whole group is removed; otherwise the group is replaced by this tab alone. Example:
     * group "1000" holds [P1]; tapping P1 clears "1000", and tapping P2 sets it to [P2]. The
     * condition's own map is changed in place, and the quick popups are closed even when nothing
     * is toggled.
     */
    private void serviceConditionChange(FilterTabBean tabBean, boolean refreshListOnly) {
        if (tabBean != null && searchCondition != null) {
            Map<String, List<FilterTabBean>> selectedMap = searchCondition.getSelectFilterTabsMap();
            if (selectedMap == null) {
                selectedMap = new HashMap<>();
            }
            List<FilterTabBean> fastTabList = selectedMap.get(tabBean.getParentId());
            boolean isSelect = !ListUtils.isEmpty(fastTabList) && TextUtils.equals(fastTabList.get(0).getId(), tabBean.getId());
            if (isSelect) {// 在已选中列表中中ID是否存在
                selectedMap.remove(tabBean.getParentId());
            } else {
                List<FilterTabBean> selectedTabs = new ArrayList<>(1);
                selectedTabs.add(tabBean);
                selectedMap.put(tabBean.getParentId(), selectedTabs);
            }

            // 更新live 类型
            quickFilterConditionChange(selectedMap, refreshListOnly);
        }
        // 隐藏弹窗分类
        hideQuickPopup();
    }

    /**
     * Delegates to the superclass unchanged.
     */
    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

}
