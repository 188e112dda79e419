/*
 * Builds the product filter screen from the search condition it is given. Each "品类" entry becomes
 * an expandable group holding the "种类" entries whose parent id matches that entry's value. The
 * other filter types become plain groups, and a price view keyed "价格" follows them. Every tick,
 * untick, price choice or reset edits the shared condition and goes through applyFilters, which
 * shows a progress dialog and posts an EventSearchConditionRefresh. The reply arrives as an
 * EventFilterRefresh, and its tabs and product count go back into updateFilterViews to refresh the
 * groups or build them again. The flags inputFocused, parentExpanded and priceChanged carry what
 * the user last did across the gap between that post and the reply.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppCache;
import com.veldelor.goods.app.AppCacheLoader;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.event.EventFilterRefresh;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.ui.widget.ExpandFilterConditionView;
import com.veldelor.goods.ui.widget.FilterConditionView;
import com.veldelor.goods.ui.widget.FilterPriceView;
import com.veldelor.goods.ui.widget.tagView.FilterViewCallbacks;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 筛选
 */
public class ProductSearchFilterActivity extends LoadDataBaseActivity {

    private ImageView backButton;
    private TextView titleView, resetButton, completeButton;
    private LinearLayout filterContainer;
    private ScrollView scrollView;

    /**
     * Passed unchanged in every EventSearchConditionRefresh this screen posts; it is -1 when the
     * launch parameters have no "homeRefresh" entry.
     */
    private int homeRefresh;
    /**
     * Search condition from the launch parameters, edited in place. Its filter-type list holds the
     * current selections and its price param holds the current price range. The methods below use
     * it without null checks once views are being built.
     */
    private ProductSearchConditionBean condition;
    /**
     * Filter views keyed by group name, with the price view under "价格". A second group with the
     * same name replaces the first entry. Every lookup checks the referent for null because the
     * soft references can be cleared.
     */
    private Map<String, SoftReference<FilterViewCallbacks.FilterConditionHost>> filterViews=new HashMap<>();

    /**
     * inputFocused means the user last focused the custom price input, so the next reply closes
     * the screen. parentExpanded means the last tick was on a top-level option, so the reply
     * re-notifies the views with selectedParentId. priceChanged means the last action was a price
     * choice, which stops the scroll back to the top.
     */
    private boolean inputFocused=false,parentExpanded=false,priceChanged=false;
    /**
     * Parent id of the last top-level option ticked. It is read by the refresh reply and by the
     * price view update, and only a top-level tick sets it.
     */
    private String selectedParentId;

    @Override
    public void beforeInitView() {
        // Registered here and unregistered in onDestroy, so EventFilterRefresh replies reach this
        // screen only while it is alive.
        EventBus.getDefault().register(this);
        if (getParam() != null) {
            homeRefresh = getParam().getInt("homeRefresh", -1);
            condition = (ProductSearchConditionBean) getParam().getSerializable("condition");
        }

        //缓存为空时重新获取一次
        if (AppCache.cachedItems.size()==0){
            AppCacheLoader.loadCache();
        }
    }

    @Override
    protected boolean shouldLoadData() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_filter_condition_layout;
    }

    @Override
    public void initView() {
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        resetButton = findView(R.id.tv_btn_reset, TextView.class);
        resetButton.setOnClickListener(this);
        completeButton = findView(R.id.tv_btn_complete, TextView.class);
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText("筛选");
        filterContainer = findView(R.id.ll_filter_condition_container, LinearLayout.class);
        scrollView = findView(R.id.sv_filter_condition, ScrollView.class);

        // With no condition, no group is built here and the screen waits for a reply.
        if (condition != null) {
            updateFilterViews(condition.getTab(), condition.getProductCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Leaves without posting anything; each earlier edit was already posted by
                // applyFilters when it happened.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_btn_reset:
                parentExpanded = false;
                resetFilters(filterContainer);
                break;
            case R.id.tv_btn_complete:
                // When the user has typed a custom price, the typed value is applied and the
                // screen stays open. onEventMainThread then finishes it when the reply arrives,
                // because inputFocused is still true. Empty input, or no live price view, falls
                // through to finishing at once.
                if (inputFocused&&!filterViews.isEmpty()&&filterViews.containsKey("价格")){
                    FilterViewCallbacks.FilterConditionHost filterViewHost=filterViews.get("价格").get();
                    if (filterViewHost!=null){
                        String price=filterViewHost.getPriceFilterParamWithInput();
                        if (!TextUtils.isEmpty(price)){
                            condition.setPriceFilterParam(price);
                            applyFilters();
                            break;
                        }
                    }
                }
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    //筛选事件接收处理
    @Subscribe
    public void onEventMainThread(EventFilterRefresh event) {
        // Rebuilds or refreshes the groups from the reply's tabs and count. When the last tick was
        // a top-level option, it then tells every view which parent id is active.
        updateFilterViews(event.getTabs(),event.getProductCount());
        if (parentExpanded) notifyFilterViews(selectedParentId);
        // Closes the dialog that applyFilters opened.
        hideProcessDialog();
        if (inputFocused)
            ActivityStack.getInstance().finishActivity(this);
    }

    //更新筛选界面
    private void updateFilterViews(List<SearchProductResultBean.FilterType> list,int num) {
        // The count label is formatted on every call but shown only while some condition is
        // selected; with no selection the button reads "完成".
        String filterNum = StringUtils.formatString(getApplicationContext(), R.string.common_product_filter_num,num);
        completeButton.setText(CollectionUtils.isEmpty(condition.getFilterTypes()) ? "完成" : filterNum);//初始状态显示完成
        // Reset reply: no tabs came back, selections remain and views exist. Only views with
        // nothing ticked whose type id matches no selected condition are cleared through
        // refresh(null, null); every other view keeps its state.
        if (CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(condition.getFilterTypes()) && !filterViews.isEmpty()) {
            //重置处理
            for (String key : filterViews.keySet()) {
                FilterViewCallbacks.FilterConditionHost host = filterViews.get(key).get();
                if (host != null && !host.hasSelection() && isTypeUnselected(host.getTypeId()))
                    host.refresh(null, null);
            }
        } else {
            List<SearchProductResultBean.FilterType> parents = new ArrayList<>(), others = new ArrayList<>();
            // No tabs, but there are selections and no views yet. The groups are rebuilt from the
            // selected conditions alone, and a price view is added after them.
            if (CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(condition.getFilterTypes()) && filterViews.isEmpty()) {
                //根据已选条件生成选项
                List<String> typeIds = new ArrayList<>();
                for (SearchProductResultBean.FilterCondition i : condition.getFilterTypes()) {
                    if (-1 == typeIds.indexOf(i.getTypeId()))
                        typeIds.add(i.getTypeId());
                }
                for (String typeId : typeIds) {
                    SearchProductResultBean.FilterType parent = new SearchProductResultBean.FilterType();
                    parent.setId(typeId);
                    for (SearchProductResultBean.FilterCondition i : condition.getFilterTypes()) {
                        if (typeId.equals(i.getTypeId())) {
                            // A group is expandable when its selected conditions carry a parent
                            // id. Its name and expandability come from the last matching
                            // condition, because each match overwrites them.
                            parent.setExpandable(!TextUtils.isEmpty(i.getParentId()));
                            parent.setName(i.getTypeName());
                            parent.getTabs().add(i);
                        }
                    }
                    parents.add(parent);
                }
                for (int t = 0; t < parents.size(); t++) {
                    SearchProductResultBean.FilterType item = parents.get(t);
                    if (item.isExpandable()) {//可以展开的选项
                        // isExpandSelected decides which expandable groups start open. While any
                        // condition is selected, the groups it does not mark are hidden with GONE.
                        boolean selected = isExpandSelected(t, condition.getFilterTypes(), item.getTabs());
                        ExpandFilterConditionView childView = new ExpandFilterConditionView(ProductSearchFilterActivity.this, selected, filterListener, item, condition.getFilterTypes());
                        filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                        filterContainer.addView(childView);
                        if (!CollectionUtils.isEmpty(condition.getFilterTypes()) && !selected)
                            childView.setVisibility(View.GONE);
                    } else {      //不能展开的选项
                        FilterConditionView childView = new FilterConditionView(ProductSearchFilterActivity.this, filterListener, item, condition.getFilterTypes(), !CollectionUtils.isEmpty(condition.getFilterTypes()));
                        filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                        filterContainer.addView(childView);
                    }
                }

                // Added after every group and seeded with the parent id of the first selected
                // condition that has one, plus the stored price param.
                FilterPriceView priceView = new FilterPriceView(ProductSearchFilterActivity.this, priceListener, getSelectedParentId(), condition.getPriceFilterParam());
                filterViews.put("价格", new SoftReference<FilterViewCallbacks.FilterConditionHost>(priceView));
                filterContainer.addView(priceView);
            } else if (!CollectionUtils.isEmpty(list)) {
                // Sorts the reply into the "品类" type, the "种类" type and everything else. If two
                // entries share one of those names, the later one wins.
                SearchProductResultBean.FilterType kinds = null, types = null;
                for (SearchProductResultBean.FilterType i : list) {
                    if ("品类".equals(i.getName())) {
                        kinds = i;
                    } else if ("种类".equals(i.getName())) {
                        types = i;
                    } else {
                        others.add(i);
                    }
                }
                // Without both a "品类" and a "种类" type, nothing is built or refreshed, not even the
                // price view, and no scroll happens.
                if (kinds != null && types != null) {
                    List<SearchProductResultBean.FilterCondition> kindList = kinds.getTabs(), typeList = types.getTabs();
                    for (SearchProductResultBean.FilterCondition i : kindList) {
                        // Each kind becomes an expandable group named by its key, carrying the
                        // "种类" type's id. It takes the type entries whose parent id equals the
                        // kind's value; for example, kind value "3" collects every type entry with
                        // parent id "3". Entries with an empty parent id join no group.
                        SearchProductResultBean.FilterType parent = new SearchProductResultBean.FilterType();
                        parent.setExpandable(true);
                        parent.setId(types.getId());
                        parent.setName(i.getKey());
                        for (SearchProductResultBean.FilterCondition j : typeList) {
                            if (!TextUtils.isEmpty(j.getParentId()) && TextUtils.equals(j.getParentId(), i.getValue()))
                                parent.getTabs().add(j);
                        }
                        parents.add(parent);
                    }
                    // Plain types come after all kind groups, in reply order.
                    parents.addAll(others);
                    // First build. This path also runs after resetFilters has emptied the map, so
                    // a reset reply with tabs rebuilds every group.
                    if (filterViews.isEmpty()) {
                        //首次加载
                        int size = parents.size();
                        for (int t = 0; t < size; t++) {
                            SearchProductResultBean.FilterType item = parents.get(t);
                            if (item.isExpandable()) {//可以展开的选项
                                // Built the same way as the rebuild from selections above, but
                                // from the reply tabs.
                                boolean selected = isExpandSelected(t, condition.getFilterTypes(), item.getTabs());
                                ExpandFilterConditionView childView = new ExpandFilterConditionView(ProductSearchFilterActivity.this, selected, filterListener, item, condition.getFilterTypes());
                                filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                                filterContainer.addView(childView);
                                if (!CollectionUtils.isEmpty(condition.getFilterTypes()) && !selected)
                                    childView.setVisibility(View.GONE);
                            } else {      //不能展开的选项
                                FilterConditionView childView = new FilterConditionView(ProductSearchFilterActivity.this, filterListener, item, condition.getFilterTypes(), !CollectionUtils.isEmpty(condition.getFilterTypes()));
                                filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                                filterContainer.addView(childView);
                            }
                        }

                        FilterPriceView priceView = new FilterPriceView(ProductSearchFilterActivity.this, priceListener, getSelectedParentId(), condition.getPriceFilterParam());
                        filterViews.put("价格", new SoftReference<FilterViewCallbacks.FilterConditionHost>(priceView));
                        filterContainer.addView(priceView);
                    } else {
                        //更新已有选项
                        for (SearchProductResultBean.FilterType item : parents) {
                            if (filterViews.containsKey(item.getName())) {
                                FilterViewCallbacks.FilterConditionHost host = filterViews.get(item.getName()).get();
                                if (host != null)
                                    host.refresh(item, condition.getFilterTypes());
                            } else {
                                // New groups go just before the price view so it stays at the
                                // bottom. If the price view's reference was cleared,
                                // indexOfChild(null) gives -1 and the group is appended instead.
                                int priceIndex = filterContainer.indexOfChild((View) filterViews.get("价格").get());
                                if (item.isExpandable()) {
                                    ExpandFilterConditionView childView = new ExpandFilterConditionView(ProductSearchFilterActivity.this, false, filterListener, item, condition.getFilterTypes());
                                    filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                                    if (-1!=priceIndex)
                                        filterContainer.addView(childView, priceIndex);
                                    else
                                        filterContainer.addView(childView);
                                } else {
                                    FilterConditionView childView = new FilterConditionView(ProductSearchFilterActivity.this, filterListener, item, condition.getFilterTypes(), !CollectionUtils.isEmpty(condition.getFilterTypes()));
                                    filterViews.put(item.getName(), new SoftReference<FilterViewCallbacks.FilterConditionHost>(childView));
                                    if (-1!=priceIndex)
                                        filterContainer.addView(childView, priceIndex);
                                    else
                                        filterContainer.addView(childView);
                                }
                            }
                        }
                        //更新价格选项
                        FilterViewCallbacks.FilterConditionHost priceHost = filterViews.get("价格").get();
                        // Uses the field selectedParentId, unlike the constructors, which take the
                        // id from the selections.
                        if (priceHost!=null) priceHost.refreshPrice(selectedParentId,condition.getPriceFilterParam());

                        //重置一级选项状态
                        if (TextUtils.isEmpty(getSelectedParentId()) || CollectionUtils.isEmpty(condition.getFilterTypes()))
                            notifyFilterViews("-1");
                    }
                    // After any change except a price choice, the list scrolls back to the top.
                    // The 300 ms delay makes the scroll run after the views just added or
                    // refreshed.
                    if (!priceChanged) {
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * True when no selected condition has this type id, and also true when nothing is selected.
     */
    private boolean isTypeUnselected(String typeId) {
        if (!CollectionUtils.isEmpty(condition.getFilterTypes())){
            for (SearchProductResultBean.FilterCondition i : condition.getFilterTypes()){
                if (typeId.equals(i.getTypeId())) return false;
            }
        }
        return true;
    }

    /**
     * Returns the parent id of the first selected condition that has one, or an empty string when
     * none does or nothing is selected.
     */
    private String getSelectedParentId() {
        if (!CollectionUtils.isEmpty(condition.getFilterTypes())) {
            for (SearchProductResultBean.FilterCondition k : condition.getFilterTypes()) {
                if (!TextUtils.isEmpty(k.getParentId()))
                    return k.getParentId();
            }
        }
        return "";
    }

    /**
     * Decides whether the expandable group at index starts open. With no prior selection, an empty
     * group, or a first entry without a parent id, only index 0 opens. Otherwise the group opens
     * when some selected condition shares its first entry's parent id; for example, group 2 with
     * parent id "7" opens if a selected condition has parent id "7".
     */
    private boolean isExpandSelected(int index, List<SearchProductResultBean.FilterCondition> prevSelect, List<SearchProductResultBean.FilterCondition> same) {
        if (CollectionUtils.isEmpty(prevSelect) || CollectionUtils.isEmpty(same)) {
            return index == 0;
        } else {
            String pid = same.get(0).getParentId();
            if (TextUtils.isEmpty(pid)) {
                return index == 0;
            } else {
                for (SearchProductResultBean.FilterCondition i : prevSelect) {
                    if (!TextUtils.isEmpty(i.getParentId()) && pid.equals(i.getParentId()))
                        return true;
                }
            }
        }
        return false;
    }

    /***************************************************************************************
     * 筛选处理
     ***************************************************************************************/
    private FilterViewCallbacks.ConditionCheckedListener filterListener = new FilterViewCallbacks.ConditionCheckedListener() {
        // add is true for a tick and false for an untick; upgrade marks a top-level option. A null
        // bean changes nothing, but the three flags are cleared first either way.
        @Override
        public void onCheckedChanged(Object bean, boolean add, boolean upgrade) {
            priceChanged=false;
            inputFocused=false;
            parentExpanded=false;
            SearchProductResultBean.FilterCondition condition1 = (SearchProductResultBean.FilterCondition) bean;
            if (condition1 != null) {
                if (condition.getFilterTypes() == null)
                    condition.setFilterTypes(new ArrayList<SearchProductResultBean.FilterCondition>());
                if (add) {
                    // Skips duplicates by equals, so the same condition is never listed twice.
                    if (!condition.getFilterTypes().contains(condition1))
                        condition.getFilterTypes().add(condition1);
                    //点击一级选项
                    if (upgrade) {
                        parentExpanded = upgrade;//用于判断是否点击父级选项
                        selectedParentId = condition1.getParentId();//点击父级选项后的父id
                    }
                    applyFilters();
                } else {
                    // Unticking a top-level option clears every selection and the price and
                    // rebuilds the views, rather than removing one entry.
                    if (upgrade) {
                        //重置全部选项
                        resetFilters(filterContainer);
                    } else {
                        //删除选项
                        removeCondition(condition1);
                        applyFilters();
                    }

                    // Once the last selection is gone, every live view gets the "-1" reset signal.
                    // After a full reset the map is already empty, so this reaches no view.
                    if (CollectionUtils.isEmpty(condition.getFilterTypes())) {
                        notifyFilterViews("-1");//重置全部模块状态
                    }
                }
            }
        }
    };

    /**
     * Callbacks from the price view, fired when the user focuses the custom input or picks a
     * range.
     */
    private FilterViewCallbacks.FilterTagListener priceListener =new FilterViewCallbacks.FilterTagListener(){
        @Override
        public void onPriceInputFocus(final int position){
            //输入自定义价格
            inputFocused=true;
            // After 300 ms the list scrolls to the bottom and focus moves to the EditText whose
            // view id is the given position value.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    findView(position, EditText.class).requestFocus();
                }
            }, 300);
        }

        @Override
        public void onPriceSelected(String priceParams){
            inputFocused=false;
            priceChanged=true;
            parentExpanded=false;
            // The chosen range replaces the stored price param. applyFilters can still overwrite
            // it if text is typed in the price input.
            condition.setPriceFilterParam(priceParams);
            applyFilters();
        }
    };

    /**
     * Sends the parent id to every live view and skips cleared references; "-1" is the reset
     * value.
     */
    private void notifyFilterViews(String parentId) {
        //通知属性或选项更新一级状态
        for (String key : filterViews.keySet()) {
            FilterViewCallbacks.FilterConditionHost filterViewHost = filterViews.get(key).get();
            if (filterViewHost!=null) filterViewHost.updateParentState(parentId);
        }
    }

    /***************************************************************************************
     * 条件操作
     ***************************************************************************************/
    //删除一个条件
    private void removeCondition(SearchProductResultBean.FilterCondition obj) {
        // Removes the first entry equal to obj. If no entry is equal, it removes the first entry
        // with the same key. A null or empty list is left as it is.
        if (!CollectionUtils.isEmpty(condition.getFilterTypes())) {
            int indexToRemove = condition.getFilterTypes().indexOf(obj);
            if (-1 == indexToRemove) {
                for (SearchProductResultBean.FilterCondition i : condition.getFilterTypes()) {
                    if (i.getKey().equals(obj.getKey())) {
                        indexToRemove = condition.getFilterTypes().indexOf(i);
                        break;
                    }
                }
                condition.getFilterTypes().remove(indexToRemove);
            } else {
                condition.getFilterTypes().remove(obj);
            }
        }
    }

    /**
     * Full reset: selections and price are cleared, all child views are removed and the map is
     * emptied. The next reply with tabs then takes the first-build path. A null container does
     * nothing.
     */
    private void resetFilters(ViewGroup container) {
        if (container == null) return;
        if (!CollectionUtils.isEmpty(condition.getFilterTypes()))
            condition.getFilterTypes().clear();
        condition.setPriceFilterParam("");
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        filterViews.clear();
        applyFilters();

    }

    /***************************************************************************************
     * 执行处理
     ***************************************************************************************/
    private void applyFilters(){
        // The dialog stays up until onEventMainThread hides it.
        showProcessDialog();//显示加载进度
        // Typed price text, when present, overrides the stored price param before the condition is
        // posted.
        syncPriceInput();
        EventBus.getDefault().post(new EventSearchConditionRefresh(homeRefresh, condition));
    }

    private void syncPriceInput(){
        if (!filterViews.isEmpty()&&filterViews.containsKey("价格")){
            FilterViewCallbacks.FilterConditionHost filterViewHost=filterViews.get("价格").get();
            if (filterViewHost!=null){
                String price=filterViewHost.getPriceFilterParamWithInput();
                if (!TextUtils.isEmpty(price)){
                    condition.setPriceFilterParam(price);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
