/*
 * Shows a slide-in filter panel for a product list and hands the edited search condition back over
 * EventBus. initView reads the launch bundle, then groupCategoryFilters builds an optional price
 * view plus one FilterItemView per tab on a background thread, keyed in filterViews, and posts
 * MSG_INIT_FILTER_ITEM so handleMessage attaches them to the container. Checks from the item views
 * and results from category sub-pages edit selectedConditionMap, a map from category id to
 * selected tabs. Confirm writes the price and selections into searchFilterCondition off the main
 * thread, records analytics, slides the panel out and posts EventSearchConditionRefresh.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.NetWorkRequestData;
import com.veldelor.goods.base.http.BaseViewModel;
import com.veldelor.goods.base.viewbase.NewBaseActivity;
import com.veldelor.goods.bean.EventRefreshFastFilter;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.widget.FilterItemView;
import com.veldelor.goods.ui.widget.FilterPriceView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.Callback;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PanelSlideUtil;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.TabSelectEvent;
import task.BackgroundTask;
import task.BackgroundTask2;
import filter.FilterCallback;
import filter.FilterItemView2;
import filter.PriceFilterListener;

/**
 * 筛选页面
 */
public class ProductFilterActivity extends NewBaseActivity<BaseViewModel> implements Handler.Callback, View.OnClickListener {

    /**
     * Message codes for handleMessage: MSG_INIT_FILTER_ITEM attaches the built views,
     * MSG_FILTER_NO_DATA (sent when there is no launch bundle) does nothing, and
     * MSG_NOTIFY_FAST_FILTER posts an EventRefreshFastFilter.
     */
    private static final int MSG_INIT_FILTER_ITEM = 0x1211;
    private static final int MSG_FILTER_NO_DATA = 0x1212;
    private static final int MSG_NOTIFY_FAST_FILTER = 0x1213;

    /**
     * Request code for the category sub-pages started in onEevent; onActivityResult reacts to this
     * code only.
     */
    private final static int REQUEST_CODE_NEXT_ALL = 1;

    private FrameLayout fl_filter_right;
    private LinearLayout ll_filter_container;
    private ScrollView scrollView;
    /**
     * Key "price" holds the price view and every other key is a tab id; getFilterConditionImpl
     * reads from here. Values are soft references, so get() can return null, and every reader
     * skips a null view.
     */
    private LinkedHashMap<String, SoftReference<FilterItemView2>> filterViews = new LinkedHashMap<>();


    /**
     * Echoed unchanged in EventRefreshFastFilter and EventSearchConditionRefresh; it is -1 when
     * the bundle has no "homeRefresh".
     */
    private int refreshType;
    private String positionTag;
    private String trackCustName;
    private List<FilterTabBean> tabs;
    private String priceFilter = "";
    /**
     * Category id to selected tabs. It is only set in groupCategoryFilters when the condition has
     * tabs, and it is the same map object as the condition's own map, so edits here also change
     * the condition.
     */
    private Map<String, List<FilterTabBean>> selectedConditionMap;
    private ProductSearchConditionBean searchFilterCondition;
    private Map<String, Object> requestParams;
    /**
     * Created during field initialisation on the activity's thread with this activity as callback,
     * so messages posted from the background build run handleMessage on that thread.
     */
    private Handler mHandler = new Handler(this);

    /**
     * True while the slide-out runs; finishAnimation uses it to drop repeated close or confirm
     * requests until the animation's callback resets it.
     */
    private boolean isAnimation;
    /**
     * Becomes true on any selection change, on clearing a non-empty selection, on a sub-page
     * result, or when the price differs from the original. It is sent with the refresh event.
     */
    private boolean doFilter = false;
    /**
     * 是否有价格筛选
     */
    private boolean hasPriceFilter = true;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_product_filter;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isClickCloseKeyBoard() {
        return true;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        // Registration is needed for onEevent to receive TabSelectEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getParam() != null) {
            // Without the key, refreshType stays -1, the strings default to "" and hasPriceFilter
            // defaults to true.
            refreshType = getParam().getInt("homeRefresh", -1);
            positionTag = getParam().getString("positionTag", "");
            trackCustName = getParam().getString("trackCustName", "");
            ppath = getParam().getString("ppath", "");
            searchFilterCondition = (ProductSearchConditionBean) getParam().getSerializable("condition");
            hasPriceFilter = getParam().getBoolean("hasPriceFilter", true);
            isCheckPromotion = getParam().getBoolean("isCheckPromotion", false);
            requestParams = (Map<String, Object>) getParam().getSerializable("requestParams");
            // All the fields above must be set first, because the background build reads the
            // condition, the flags and ppath.
            groupCategoryFilters();
        } else {
            // With no bundle, no views are built and the message is handled as a no-op, so the
            // panel stays empty.
            mHandler.sendEmptyMessage(MSG_FILTER_NO_DATA);
        }

        findViewById(R.id.iv_filter_back).setOnClickListener(this);
        fl_filter_right = findViewById(R.id.fl_filter_right);
        // The panel is shown only after its first layout pass. The listener removes itself, so it
        // runs once.
        fl_filter_right.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_filter_right.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fl_filter_right.setVisibility(View.VISIBLE);
            }
        });

        ((TextView) findViewById(R.id.tv_filter_clear)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_filter_confirm)).setOnClickListener(this);
        // Tapping the dimmed background closes the panel the same way the back icon does.
        findViewById(R.id.filter_black_bg).setOnClickListener(this);

        ll_filter_container = findViewById(R.id.ll_filter_container);
        scrollView = findViewById(R.id.scrollView);
    }

    private boolean isCheckPromotion;

    /**
     * 价格筛选控件的回调
     */
    private final PriceFilterListener priceFilterConditionListener = new PriceFilterListener() {
        @Override
        public void onSelectedCountChanged(int selectCount) {
        }
    };

    /**
     * 组装分类
     */
    private void groupCategoryFilters() {
        // Views are built off the main thread. Any exception is swallowed, and then
        // MSG_INIT_FILTER_ITEM is never sent and nothing is attached.
        BackgroundExecutor.execute(() -> {
            try {
                if (searchFilterCondition != null && searchFilterCondition.getPriceFilterParam() != null) {
                    // The default "" is replaced only by a non-null price parameter, which becomes
                    // the price view's initial value.
                    this.priceFilter = searchFilterCondition.getPriceFilterParam();
                }
                if (hasPriceFilter) {
                    /**
                     * 创建价格筛选控件
                     */
                    FilterPriceView priceFilterView = new FilterPriceView(this,
                            priceFilterConditionListener, priceFilter);
                    // Stored under the reserved key "price", which initFilterItem and
                    // onFilterComplete look up.
                    filterViews.put("price", new SoftReference(priceFilterView));
                }

                if (searchFilterCondition != null &&
                        !ListUtils.isEmpty(searchFilterCondition.getFilterTabs())) {
                    this.priceFilter = searchFilterCondition.getPriceFilterParam();
                    tabs = searchFilterCondition.getFilterTabs();
                    if (searchFilterCondition.getSelectFilterTabsMap() != null) {
                        // Reuses the condition's map object, so later add and remove calls edit
                        // the condition's selection in place.
                        selectedConditionMap = searchFilterCondition.getSelectFilterTabsMap();
                    }
                    //如果为null初始化，防止空指针
                    if (selectedConditionMap == null) {
                        selectedConditionMap = new HashMap<>();
                    }
                    //选中官方标
                    reSelectPromotion();
                    //快捷条件选中条件
                    reSelectFilterItems();

                    //筛选的时候通知快捷tab
                    if (isCheckPromotion || !TextUtils.isEmpty(ppath)) {
                        // This runs after the promotion and ppath preselection, so the event
                        // carries a condition that already holds those selections.
                        mHandler.sendEmptyMessage(MSG_NOTIFY_FAST_FILTER);
                    }

                    // One view per tab, keyed by tab id; a repeated id replaces the earlier view.
                    // Each view starts from that category's saved selection, or from null when
                    // none exists.
                    for (FilterTabBean tab : tabs) {
                        String categoryId = tab.getId();
                        List<FilterTabBean> selectList = selectedConditionMap.containsKey(categoryId) ?
                                selectedConditionMap.get(categoryId) : null;

                        // Every item view gets the same RecycledViewPool and
                        // filterConditionCheckListener, so all checks go through onItemChecked.
                        FilterItemView filterItemView = new FilterItemView(this,
                                false, mRecycledViewPool,
                                filterConditionCheckListener,
                                tab.getName(), categoryId,
                                tab.getTabs(), selectList);

                        filterViews.put(categoryId, new SoftReference(filterItemView));
                    }
                }
                // Sent even when the condition has no tabs, so a price view alone is still
                // attached.
                mHandler.sendEmptyMessage(MSG_INIT_FILTER_ITEM);
            } catch (Exception ex) {

            }
        });
    }

    /**
     * A field initialiser, so it exists before initView starts the background build that passes it
     * to every FilterItemView.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread. It returns false in every case.
        switch (msg.what) {
            case MSG_INIT_FILTER_ITEM:
                initFilterItem();
                break;
            case MSG_FILTER_NO_DATA:
                break;
            case MSG_NOTIFY_FAST_FILTER:
                EventBus.getDefault().post(new EventRefreshFastFilter(refreshType, searchFilterCondition));
                break;
        }
        return false;
    }

    /**
     * Shared by all item views; only onItemChecked changes state.
     */
    private final FilterCallback filterConditionCheckListener = new FilterCallback() {

        @Override
        public void onItemChecked(Object item, boolean checked, boolean isSingle) {
            // doFilter is set before the null check, so even a null item marks the filter as
            // changed.
            doFilter = true;
            FilterTabBean selectTab = (FilterTabBean) item;
            if (selectTab == null) {
                return;
            }
            if (checked) {
                searchConditionAdd(selectTab, isSingle);
            } else {
                searchConditionRemove(selectTab);
            }
            // After the map update, the owning view's header is refreshed from its parent id. For
            // example, checking tabs named A and B in one category gives count 2 and the names
            // joined with ",".
            FilterItemView2 filterView = getFilterConditionImpl(selectTab.getParentId());
            if (filterView != null) {
                filterView.setSelectedText(getSelectedCount(selectTab.getParentId()),
                        getSelectedText(selectTab.getParentId()));
            }
        }

        @Override
        public void onSelectionChanged(List selectedItems, String categoryId, boolean isSingle) {

        }

        @Override
        public void onTextChanged(String text) {

        }
    };

    /**
     * 获取控件
     */
    private FilterItemView2 getFilterConditionImpl(String categoryId) {
        // Returns null after onDestroy (filterViews is nulled), for an unknown key, or when the
        // soft reference has been cleared.
        if (filterViews == null || filterViews.isEmpty()) {
            return null;
        }
        if (filterViews.containsKey(categoryId)) {
            return filterViews.get(categoryId).get();
        }
        return null;
    }

    /**
     * 筛选条件 取消选择的条件
     *
     * @param selectTab 选择的条件
     */
    private void searchConditionRemove(FilterTabBean selectTab) {
        if (selectTab == null) {
            return;
        }
        String categoryId = selectTab.getParentId();
        // Selections are grouped by the tab's parent id. With no list for it, there is nothing to
        // remove.
        List<FilterTabBean> selectedList = selectedConditionMap.get(categoryId);
        if (ListUtils.isEmpty(selectedList)) {
            return;
        }
        // indexOf relies on equals. When no equal element is found, the first entry with the same
        // id is used instead, so a copy of a tab still removes the stored one.
        int removeIndex = selectedList.indexOf(selectTab);
        if (-1 == removeIndex) {//解决同对象不是同一个地址对象的情况
            for (FilterTabBean checkInfo : selectedList) {
                //根据ID判断是否同个对象
                if (selectTab.getId().equals(checkInfo.getId())) {
                    removeIndex = selectedList.indexOf(checkInfo);
                    break;
                }
            }
        }
        // A tab matched neither by equals nor by id leaves removeIndex at -1, and the list is
        // unchanged.
        if (removeIndex >= 0 && removeIndex < selectedList.size()) {
            selectedList.remove(removeIndex);
        }
        // A category whose last tab is removed is dropped from the map, so the map holds only
        // non-empty lists and getSelectedCount returns 0 for it.
        if (ListUtils.isEmpty(selectedList)) {
            removeFilterKey(categoryId);//删除大类id
        } else {
            selectedConditionMap.put(categoryId, selectedList);
        }
    }

    /**
     * 删除大类id
     */
    private void removeFilterKey(String categoryId) {
        //删除大类id
        if (selectedConditionMap != null && !selectedConditionMap.isEmpty()) {
            // Removing through the key set's iterator deletes the mapping from the map itself. It
            // stops at the first id equal to categoryId.
            Set<String> keys = selectedConditionMap.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String id = iter.next();
                if (id.equals(categoryId)) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * 筛选条件 增加
     */
    private void searchConditionAdd(FilterTabBean selectTab, boolean isSingle) {
        if (selectTab == null) {
            return;
        }
        String categoryId = selectTab.getParentId();
        // A missing list is created here and stored only by the put below.
        List<FilterTabBean> selectedList = selectedConditionMap.get(categoryId);
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        // Single choice clears earlier picks first: list [A], choosing B with isSingle gives [B].
        // Re-choosing A gives [A] again, because after the clear indexOf is -1.
        if (isSingle) {
            selectedList.clear();
        }
        // In multi-choice a tab already present by equals is not added again.
        if (-1 == selectedList.indexOf(selectTab)) {
            selectedList.add(selectTab);
            selectedConditionMap.put(categoryId, selectedList);
        }
    }

    /**
     * 筛选条件 已选数量
     */
    private int getSelectedCount(String categoryId) {
        // 0 when there is no map or no entry for the category.
        if (selectedConditionMap == null || !selectedConditionMap.containsKey(categoryId)) {
            return 0;
        }
        return ListUtils.sizeOf(selectedConditionMap.get(categoryId));
    }

    /**
     * 筛选条件 已选名称
     */
    private String getSelectedText(String categoryId) {
        if (selectedConditionMap == null ||
                TextUtils.isEmpty(categoryId) ||
                !selectedConditionMap.containsKey(categoryId)) {
            return "";
        }
        // Empty string for a missing map, an empty id or an absent category; otherwise the names
        // joined with ",".
        return AndroidUtil.joinFilterTabNames(selectedConditionMap.get(categoryId), ",");
    }

    /**
     * 筛选条件 已选Id
     */
    private List<String> getSizeId(String categoryId) {
        // Ids of the selected tabs, or a new empty list when the category has no selection.
        if (selectedConditionMap != null &&
                !TextUtils.isEmpty(categoryId) &&
                selectedConditionMap.containsKey(categoryId)) {
            return AndroidUtil.getFilterTabIds(selectedConditionMap.get(categoryId));
        }
        return new ArrayList<>();
    }

    /**
     * 初始化筛选条件控件
     */
    private void initFilterItem() {
        // The price view is attached first whatever the map order. The loop then adds the rest in
        // insertion order, skipping "price" so it is not added twice, and skipping cleared
        // references.
        if (hasPriceFilter) {
            FilterItemView2 priceFilterView = getFilterConditionImpl("price");
            if (priceFilterView != null) {
                ll_filter_container.addView((View) priceFilterView);
            }
        }
        for (Map.Entry<String, SoftReference<FilterItemView2>> entry : filterViews.entrySet()) {
            if (entry.getKey().equals("price")) {
                continue;
            }
            FilterItemView2 item = entry.getValue().get();
            if (item == null) {
                continue;
            }
            ll_filter_container.addView((View) item);

        }
    }

    /**
     * 执行线程任务
     */
    public void doTask(BackgroundTask2 task) {
        // Wraps the task in a BackgroundTask and starts it.
        new BackgroundTask(task).execute();
    }

    /**
     * The confirm path: exe stores the price and selections and records analytics. onExeFinish
     * closes the panel and asks for a refresh only when exe returned true.
     */
    private void onFilterComplete() {
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                try {
                    FilterItemView2 priceFilterView = null;
                    if (hasPriceFilter) {
                        priceFilterView = getFilterConditionImpl("price");
                        if (priceFilterView != null) {
                            // The price parameter includes typed input and is compared with the
                            // original, where null counts as "". For example, original null and
                            // new "" leaves doFilter unchanged, while any non-empty new value sets
                            // it to true.
                            String priceFilterParam = priceFilterView.getPriceFilterParamWithInput();

                            String originPriceFilter = searchFilterCondition.getPriceFilterParam();
                            originPriceFilter = originPriceFilter == null ? "" : originPriceFilter;
                            doFilter = !TextUtils.equals(priceFilterParam, originPriceFilter) || doFilter;
                            searchFilterCondition.setPriceFilterParam(priceFilterParam);
                        }
                    }
                    // If an exception is thrown here or above, for example from a null condition,
                    // exe returns false, so the panel closes without posting a refresh.
                    searchFilterCondition.setSelectFilterTabsMap(selectedConditionMap);

                    filterTrack(priceFilterView);
                } catch (Exception ex) {
                    return false;
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean result) {
                // Once the activity is destroyed, no animation or event follows.
                if (getGetAcitivityIsDestroy()) {
                    return;
                }
                finishAnimation(result);
            }
        });

    }

    /**
     * 统计
     *
     * @param priceFilterView 价格筛选View
     */
    private void filterTrack(FilterItemView2 priceFilterView) {
        // Nothing is recorded when no category is selected, even if a price was entered.
        if (selectedConditionMap == null || selectedConditionMap.isEmpty()) {
            return;
        }
        // Index 0 is the minimum and index 1 the maximum. Both are "" when there is no price view
        // or no array.
        String[] minAndMax = priceFilterView == null ? null : priceFilterView.getMinAndMaxPrice();
        String minPrice = minAndMax == null ? "" : minAndMax[0];
        String maxPrice = minAndMax == null ? "" : minAndMax[1];
        // Fixed category ids are read for tracking. An absent id yields "" from getSelectedText
        // and an empty list from getSizeId.
        String trackAcreage = getSelectedText("76");
        String trackFunction = getSelectedText("13");
        String trackBrand = getSelectedText("4");
        String trackHeadQuarter = getSelectedText("5");
        List<String> trackHeadQuarterIds = getSizeId("105");
        List<String> trackTradeCircleIds = getSizeId("106");
        String trackVestStyle = getSelectedText("101");
        String trackVestColor = getSelectedText("104");
        String trackRoomStyle = getSelectedText("102");
        List<String> trackColorIds = getSizeId("103");
        String trackMarket = getSelectedText("1000");
        AnalyticsTracker.trackFilter(trackCustName, trackAcreage, trackFunction,
                trackTradeCircleIds, trackHeadQuarterIds, trackBrand, minPrice, maxPrice, trackHeadQuarter,
                trackMarket, trackVestStyle, trackRoomStyle, trackVestColor, trackColorIds,
                getPageTitle(), getPrePageTitle());
    }

    /**
     * 上次页面的Title
     */
    @Override
    public String getPrePageTitle() {
        try {
            // The previous activity from ActivityStack is cast to BaseActivity. Its own previous
            // title is used, with "启动页" when empty. Any exception, such as a failed cast, falls
            // back to super.
            Activity activity = ActivityStack.getInstance().getPreviousActivity(this);
            WeakReference<Activity> weakReference = new WeakReference<>(activity);
            String prePageTitle = "";
            if (weakReference.get() != null) {
                prePageTitle = ((BaseActivity) weakReference.get()).getPrePageTitle();
                prePageTitle = TextUtils.isEmpty(prePageTitle) ? "启动页" : prePageTitle;
                weakReference.clear();
                return prePageTitle;
            }
        } catch (Exception e) {
        }

        return super.getPrePageTitle();
    }

    /**
     * 当前页面的Title
     */
    @Override
    public String getPageTitle() {
        try {
            String pageTitle = "";
            // For "4-0" the title is "搜索结果页", unless the tab with id "5" has exactly one child,
            // which gives that child's name. "1-" gives "购买首页-" plus trackCustName. Any other tag
            // takes the previous activity's title, or "" when there is none. A null positionTag
            // (no bundle) throws in the switch and falls back to super.
            switch (positionTag) {
                case "4-0"://搜索结果页
                    pageTitle = "搜索结果页";
                    if (!ListUtils.isEmpty(tabs)) {
                        for (FilterTabBean tab : tabs) {
                            if (TextUtils.equals(tab.getId(), "5") && ListUtils.sizeOf(tab.getTabs()) == 1) {
                                pageTitle = tab.getTabs().get(0).getName();
                                break;
                            }
                        }
                    }
                    break;
                case "1-"://购买首页
                    pageTitle = "购买首页-" + trackCustName;
                    break;
                default:
                    Activity activity = ActivityStack.getInstance().getPreviousActivity(this);
                    WeakReference<Activity> weakReference = new WeakReference<>(activity);
                    if (weakReference.get() != null) {
                        pageTitle = ((BaseActivity) weakReference.get()).getPageTitle();
                        weakReference.clear();
                    }
                    break;
            }
            return pageTitle;
        } catch (Exception e) {
            return super.getPageTitle();
        }
    }

    /**
     * 当前页面的描述
     */
    @Override
    public String getPagerDescribe() {
        return "筛选";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-page result replaces the whole selection of its category. An empty or missing list
        // removes the category key instead.
        if (requestCode == REQUEST_CODE_NEXT_ALL) {
            if (resultCode == RESULT_OK && data != null) {
                doFilter = true;
                // Unchecked cast of the serialized list returned by the sub-page.
                List<FilterTabBean> selectedTabs = (ArrayList<FilterTabBean>) data.getSerializableExtra("selectList");
                String categoryId = data.getStringExtra("categoryId");
                if (ListUtils.isEmpty(selectedTabs)) {
                    removeFilterKey(categoryId);//删除大类id
                } else {
                    selectedConditionMap.put(categoryId, selectedTabs);
                }
                FilterItemView2 filterView = getFilterConditionImpl(categoryId);
                if (filterView != null) {
                    // Keeps the view's checked items and header in line with the map.
                    filterView.updateSelection(selectedTabs, null);
                    filterView.setSelectedText(ListUtils.sizeOf(selectedTabs), AndroidUtil.joinFilterTabNames(selectedTabs, ","));
                }
            }
        }
    }

    @Override
    public void onNetWorkRequestError(NetWorkRequestData netWorkRequestData) {

    }

    @Override
    public void onNotNetWorkErrror(NetWorkRequestData netWorkRequestData) {

    }

    @Override
    public void onClick(View v) {
        // Clear and confirm ignore fast double taps through ClickUtils; closing has no such guard.
        switch (v.getId()) {
            case R.id.filter_black_bg:
            case R.id.iv_filter_back://关闭
                finishAnimation(false);
                break;
            case R.id.tv_filter_clear://清空操作
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // doFilter changes only when there was a selection to clear.
                if (selectedConditionMap != null && !selectedConditionMap.isEmpty()) {
                    doFilter = true;
                    selectedConditionMap.clear();
                }
                // Also covers the "price" key, so the price view's selection is cleared as well.
                for (String categoryId : filterViews.keySet()) {
                    FilterItemView2 filterView = getFilterConditionImpl(categoryId);
                    if (filterView != null) {
                        filterView.clearSelection();
                    }
                }
                break;
            case R.id.tv_filter_confirm://确定
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onFilterComplete();
                break;
        }
    }

    /**
     * 筛选页的动画
     *
     * @param postRefresh 提交刷新列表
     */
    private void finishAnimation(boolean postRefresh) {
        // A second call during the slide-out is ignored; the completion callback resets the flag.
        if (isAnimation) {
            return;
        }
        isAnimation = true;
        // After the slide finishes, the refresh event is posted only for postRefresh true. Back,
        // the back icon and the background always pass false.
        PanelSlideUtil.INSTANCE.slideOutPanel(fl_filter_right, this, new Callback() {
            @Override
            public void onComplete() {
                isAnimation = false;
                if (postRefresh) {
                    EventBus.getDefault().post(new EventSearchConditionRefresh(refreshType, searchFilterCondition, doFilter));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAnimation(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so initFilterItem or the fast-filter post cannot run after
        // destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (filterViews != null) {
            filterViews.clear();
            filterViews = null;
        }
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEevent(TabSelectEvent event) {
        // Ignored when the id is empty or matches no tab in tabs.
        String categoryId = event.getCategoryId();
        int index = findTabIndex(categoryId);
        if ((TextUtils.isEmpty(categoryId)) || (-1 == index)) {
            return;
        }
        Bundle bundle = new Bundle();
        Class nextClass = null;
        // Ids "5" and "7" open the category page with all tabs, "4" opens the brand page with the
        // tab's children, and any other id opens the whole-list page with the tab itself.
        if ("5".equals(categoryId) || "7".equals(categoryId)) {
            bundle.putSerializable("tabs", (Serializable) tabs.get(index).getAllTabs());
            nextClass = ProductFilterCategoryActivity.class;
        } else if ("4".equals(categoryId)) {
            bundle.putSerializable("tabs", (Serializable) tabs.get(index).getTabs());
            nextClass = FilterBrandChooseActivity.class;
        } else {
            bundle.putSerializable("allFilterTab", tabs.get(index));
            nextClass = ProductFilterWholeActivity.class;
        }
        //选中的
        if ((selectedConditionMap != null) && (selectedConditionMap.containsKey(categoryId))) {
            // The current selection and the categoryId go along, so the sub-page can return both
            // to onActivityResult.
            bundle.putSerializable("selectTabs", (Serializable) selectedConditionMap.get(categoryId));
        }
        bundle.putString("categoryId", categoryId);
        Intent intent = new Intent(this, nextClass);
        intent.putExtra("param", bundle);
        startActivityForResult(intent, REQUEST_CODE_NEXT_ALL);
    }

    /**
     * 根据categoryId,找到对应的index
     *
     * @return -1代表无效
     */
    private int findTabIndex(String categoryId) {
        // Linear scan: returns the position of the first tab whose id equals categoryId, or -1.
        int index = 0;
        for (FilterTabBean tab : tabs) {
            if (TextUtils.equals(tab.getId(), categoryId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private String ppath;

    /**
     * 选中快捷条件
     */
    private void reSelectFilterItems() {
        // ppath holds entries split by ";", each "key:v1,v2". The values after the first ":" are
        // collected, so "a:1,2;b:3" gives {1, 2, 3}. Entries without ":" are skipped.
        if (TextUtils.isEmpty(ppath)) {
            return;
        }
        try {
            if (searchFilterCondition == null || ListUtils.isEmpty(searchFilterCondition.getFilterTabs())) {
                return;
            }
            String[] allFilter = ppath.split(";");
            if (allFilter == null || allFilter.length == 0) {
                return;
            }
            HashSet<String> selectedIds = new HashSet<>();
            for (String filter : allFilter) {
                String[] param = filter.split(":");
                if (param != null && param.length >= 2) {
                    selectedIds.addAll(Arrays.asList(param[1].split(",")));
                }
            }
            if (selectedIds.isEmpty()) {
                return;
            }
            if (!selectedIds.isEmpty()) {
                //选中
                Map<String, List<FilterTabBean>> selectMap = selectedConditionMap;
                if (selectMap == null) {
                    selectMap = new HashMap<>();
                }
                List<FilterTabBean> allHeadQuantsers = new ArrayList<>();
                // Only the tab with id "5" is used. Its allTabs are taken only when its tabs list
                // has more than six entries; otherwise the method returns with no change.
                for (FilterTabBean tab : searchFilterCondition.getFilterTabs()) {
                    if (TextUtils.equals("5", tab.getId())) {
                        if (ListUtils.sizeOf(tab.getTabs()) > 6 && tab.getAllTabs() != null) {
                            allHeadQuantsers.addAll(tab.getAllTabs());
                        }
                        break;
                    }
                }
                if (ListUtils.isEmpty(allHeadQuantsers)) {
                    return;
                }
                List<FilterTabBean> headQuantsers = new ArrayList<>();
                // The loop variable shadows the ppath field. Each collected id is matched against
                // the ids of the allTabs entries, and a match adds that entry's non-empty child
                // tabs.
                for (String ppath : selectedIds) {
                    if (TextUtils.isEmpty(ppath)) {
                        continue;
                    }
                    for (FilterTabBean head : allHeadQuantsers) {
                        if (ListUtils.isEmpty(head.getTabs())) {
                            continue;
                        }
                        if (TextUtils.equals(ppath, head.getId())) {
                            headQuantsers.addAll(head.getTabs());
                            break;
                        }
                    }
                }
                if (ListUtils.isEmpty(headQuantsers)) {
                    return;
                }
                // Replaces any existing "5" selection with the gathered children, then stores the
                // map back into the condition.
                selectMap.put("5", headQuantsers);
                searchFilterCondition.setSelectFilterTabsMap(selectMap);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 选中官方标
     */
    private void reSelectPromotion() {
        try {
            // Runs only when the launch bundle asked for the promotion check.
            if (isCheckPromotion == false) {
                return;
            }
            if (searchFilterCondition == null || ListUtils.isEmpty(searchFilterCondition.getFilterTabs())) {
                return;
            }
            FilterTabBean promotionFilter = null;
            // Finds the first tab with id "1000" and its first child with id "99". When found, the
            // "1000" selection becomes exactly that one tab, replacing any earlier one.
            for (FilterTabBean tab : searchFilterCondition.getFilterTabs()) {
                if (TextUtils.equals("1000", tab.getId())) {
                    for (FilterTabBean subTab : tab.getTabs()) {
                        if (TextUtils.equals("99", subTab.getId())) {
                            promotionFilter = subTab;
                            break;
                        }
                    }
                    break;
                }
            }
            if (promotionFilter != null) {
                List<FilterTabBean> promotions = new ArrayList<>(1);
                promotions.add(promotionFilter);
                //选中
                selectedConditionMap.put("1000", promotions);
                searchFilterCondition.setSelectFilterTabsMap(selectedConditionMap);
            }
        } catch (Exception ex) {

        }
    }

}
