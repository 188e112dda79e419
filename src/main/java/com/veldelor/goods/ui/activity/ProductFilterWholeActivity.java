/*
 * Shows a single filter group, passed in as "allFilterTab", as one selectable
 * FilterCategoryItemView panel and returns the chosen tabs to the caller. beforeInitView reads the
 * params, and groupSelectConditions matches the preselected tabs against that group's tabs on a
 * background thread, filing them in selectConditionMap under the group id. MSG_GEN_FILTER_ITEM
 * then runs generateFilterViews, which builds the view off the main thread and posts
 * MSG_INIT_FILTER_ITEM so initFilterViews can attach it. The view reports changes through
 * filterConditionCheckListener, and save flattens selectConditionMap into the "selectList" result.
 * mHandler sequences these steps on its thread and is nulled in onDestroy, after which
 * handleMessage ignores messages.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.widget.FilterCategoryItemView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PanelSlideUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import filter.FilterCallback;
import filter.FilterItemView2;

/**
 * 筛选全部
 */
public class ProductFilterWholeActivity extends LoadDataBaseActivity implements Handler.Callback{
    /**
     * Message codes routed by handleMessage, one for each of building, showing the empty state and
     * attaching.
     */
    private static final int MSG_INIT_FILTER_ITEM = 0X2211;
    private static final int MSG_FILTER_NO_DATA = 0X2212;
    private static final int MSG_GEN_FILTER_ITEM = 0X2213;

    /**
     * From the "categoryId" param, defaulting to empty; handed to the item view and sent back
     * unchanged in the result.
     */
    private String categoryId;
    /**
     * Group id to its item view behind a soft reference, so readers skip a cleared view;
     * generateFilterViews puts only allFilterTab's view here.
     */
    private Map<String, SoftReference<FilterItemView2>> filterViews = new LinkedHashMap<>();
    /**
     * Group id to the tabs chosen in it; an entry may be null after the group is emptied, and save
     * skips it.
     */
    private Map<String, List<FilterTabBean>> selectConditionMap = new HashMap<>();
    /**
     * Typed as ArrayList so it can go into the result Intent directly as a Serializable extra.
     */
    private ArrayList<FilterTabBean> selectConditions = new ArrayList<>();//选中筛选条件
    /**
     * The group shown; its getTabs() are the choosable tabs and its name completes the title.
     */
    private FilterTabBean allFilterTab;

    /**
     * Bound to this activity as its Handler.Callback, so every message lands in handleMessage.
     */
    private Handler mHandler = new Handler(this);

    private View fl_content;
    private LinearLayout ll_filter_container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_category;
    }

    @Override
    protected boolean isCodeSetScreen() {
        return true;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * Reads "allFilterTab", "selectTabs" and "categoryId" (default empty) and starts grouping;
     * without params the empty state is shown instead.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if(getParam()!=null){
            allFilterTab = (FilterTabBean) getParam().getSerializable("allFilterTab");
            selectConditions = (ArrayList<FilterTabBean>) getParam().getSerializable("selectTabs");
            categoryId = getParam().getString("categoryId", "");

            groupSelectConditions();
        }else{
            mHandler.sendEmptyMessage(MSG_FILTER_NO_DATA);
        }
    }

    @Override
    public void initView() {
        super.initView();

        ImageView iv_back = findView(R.id.iv_back, ImageView.class);
        fl_content = findView(R.id.fl_content);
        View fl_mask = findView(R.id.fl_mask, View.class);
        iv_back.setOnClickListener(this);
        fl_mask.setOnClickListener(this);
        findView(R.id.iv_reset, TextView.class).setOnClickListener(this);
        findView(R.id.iv_save, TextView.class).setOnClickListener(this);

        ll_filter_container = findView(R.id.ll_filter_container, LinearLayout.class);

        TextView tv_title = findView(R.id.tv_title);
        // Title is the fixed prefix followed by the group name; without a group the layout's own
        // text stays.
        if(allFilterTab!=null){
            tv_title.setText(new StringBuilder("选择").append(allFilterTab.getName()));
        }
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    /**
     * Colour 0 is fully transparent, so the layout shows through the immersive status bar.
     */
    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Builds the one item view for allFilterTab on a background thread with its current selection
     * from selectConditionMap (null if none), then posts MSG_INIT_FILTER_ITEM. Without the group
     * or any of its tabs it posts the empty state and builds nothing.
     */
    private void generateFilterViews() {
        if(allFilterTab==null || ListUtils.isEmpty(allFilterTab.getTabs())){
            mHandler.sendEmptyMessage(MSG_FILTER_NO_DATA);
            return;
        }
        // Map and handler are captured up front because onDestroy nulls both fields while the task
        // may still be running.
        final Map<String, SoftReference<FilterItemView2>> views = filterViews;
        final Handler handler = mHandler;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String id = allFilterTab.getId();
                FilterCategoryItemView view = new FilterCategoryItemView(ProductFilterWholeActivity.this, categoryId, filterConditionCheckListener, allFilterTab, selectConditionMap.get(id), false);
                views.put(id, new SoftReference<FilterItemView2>(view));
                handler.sendEmptyMessage(MSG_INIT_FILTER_ITEM);
            }
        });
    }

    private void initFilterViews() {
        for (Map.Entry<String, SoftReference<FilterItemView2>> mapItem : filterViews.entrySet()) {
            // An entry keyed "price" is never attached; since only allFilterTab's id is put, this
            // applies only when that id is "price".
            if (mapItem.getKey().equals("price")) {
                continue;
            }
            FilterItemView2 filterView = mapItem.getValue().get();
            if (filterView == null) {
                continue;
            }
            ll_filter_container.addView((View) filterView);
        }
        // Leaves the loading state even when no view was attached.
        setLoadViewSuccess();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {

            case R.id.iv_back:
            // Back button and the dimmed mask both slide the panel out without setting a result.
            case R.id.fl_mask:
                PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
                break;
            case R.id.iv_reset:
                // Asks each live item view to clear its own selection; this branch does not touch
                // selectConditionMap itself.
                if(filterViews!=null && !filterViews.isEmpty()){
                    for (Map.Entry<String,SoftReference<FilterItemView2>> mapItem : filterViews.entrySet()) {
                        FilterItemView2 filterView = mapItem.getValue().get();
                        if(filterView == null){
                            continue;
                        }
                        filterView.clearSelection();
                    }
                }
                break;
            case R.id.iv_save:
                // Drops a tap that ClickUtils counts as too quick after the last one, so save does
                // not run twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                save();
                break;
        }
    }

    /**
     * Flattens selectConditionMap into selectConditions and returns it as "selectList" with
     * RESULT_OK and the same categoryId, then slides the panel out.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("categoryId", categoryId);

        // The "selectTabs" param may have been absent, leaving the field null.
        if(selectConditions==null){
            selectConditions = new ArrayList<>();
        }
        // The preselected list is reused as the output, so its old contents must go first; entries
        // mapped to null or an empty list add nothing.
        selectConditions.clear();

        Iterator<Map.Entry<String,List<FilterTabBean>>> entries = selectConditionMap.entrySet().iterator();
        while(entries.hasNext()){
            Map.Entry<String,List<FilterTabBean>> entry = entries.next();

            if (ListUtils.isEmpty(entry.getValue())) {
                continue;
            }
            selectConditions.addAll(entry.getValue());
        }
        intent.putExtra("selectList", selectConditions);
        setResult(Activity.RESULT_OK, intent);
        PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
    }

    @Override
    public void onBackPressed() {
        PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
    }

    /**
     * Receives selection changes from the item view and mirrors them into selectConditionMap.
     */
    private FilterCallback filterConditionCheckListener = new FilterCallback() {

        // isTab true adds the tab to its parent group's list and false removes it; the view found
        // under the tab's parentId is then told to onPrepare so it reflects the change.
        @Override
        public void onTabChecked(Object data, boolean isTab, boolean isSame) {
            FilterTabBean tabBean = (FilterTabBean) data;
            if(tabBean==null){
                return;
            }
            if (isTab) {
                selectConditionAdd(tabBean);
            } else {
                selectConditionRemove(tabBean);
            }

            SoftReference<FilterItemView2> tempView = filterViews.get(tabBean.getParentId());
            FilterItemView2 tempItemView = tempView.get();
            if(tempItemView!=null){
                tempItemView.onPrepare();
            }
        }

        // Replaces the group's whole selection. Empty tabs with isSame is ignored, and empty tabs
        // without isSame stores null for the group.
        @Override
        public void onTabsSelected(List tabs, String categoryTag, boolean isSame) {
            if(ListUtils.isEmpty(tabs) && isSame){
                return;
            }
            SoftReference<FilterItemView2> tempView = filterViews.get(categoryTag);
            FilterItemView2 tempItemView = tempView.get();

            if(ListUtils.isEmpty(tabs) && !isSame){
                selectConditionMap.put(categoryTag, null);
                return;
            }
            // Non-empty tabs always refill the existing list object in place, whether or not
            // isSame, so any holder of that instance sees the new contents.
            List<FilterTabBean> _selectTabs = selectConditionMap.get(categoryTag);
            if(_selectTabs==null){
                _selectTabs = new ArrayList<>();
            }
            _selectTabs.clear();
            _selectTabs.addAll(tabs);
            selectConditionMap.put(categoryTag, _selectTabs);
        }

        @Override
        public void onCategoryChanged(String categoryTag) {

        }
    };

    /**
     * Appends a tab to its parentId's list unless a tab with the same id is already there; tabs
     * without a parentId are ignored. Example: with {"g": [id 3]}, adding id 4 gives [3, 4] and
     * adding id 3 again changes nothing.
     */
    private void selectConditionAdd(FilterTabBean selectTabBean) {
        if (selectTabBean == null) {
            return;
        }
        String parentId = selectTabBean.getParentId();
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        if (selectConditionMap.containsKey(parentId)) {
            List<FilterTabBean> _selectTabs = selectConditionMap.get(parentId);
            // A key can hold null after onTabsSelected emptied the group, so a new list is made.
            if (_selectTabs == null) {
                _selectTabs = new ArrayList<>();
            }
            int size = ListUtils.size(_selectTabs);
            if (size == 0) {
                _selectTabs.add(selectTabBean);
                selectConditionMap.put(parentId, _selectTabs);
                return;
            }

            String id = selectTabBean.getId();
            boolean contains = false;
            for (int i = 0; i < size; i++) {
                FilterTabBean tempSelectTabBean = _selectTabs.get(i);
                if (tempSelectTabBean.getId().equals(id)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                _selectTabs.add(selectTabBean);
                selectConditionMap.put(parentId, _selectTabs);
            }
        } else {
            List<FilterTabBean> _selectTabs = new ArrayList<>();
            _selectTabs.add(selectTabBean);
            selectConditionMap.put(parentId, _selectTabs);
        }
    }

    /**
     * Removes the first tab in its parent's list with a matching id; nothing changes if the parent
     * key is absent, its list is null or empty, or no id matches. Example: [3, 4] minus id 3 gives
     * [4].
     */
    private void selectConditionRemove(FilterTabBean selectTabBean) {
        if (selectTabBean == null) {
            return;
        }
        String parentId = selectTabBean.getParentId();
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        if (selectConditionMap.containsKey(parentId)) {
            List<FilterTabBean> _selectTabs = selectConditionMap.get(parentId);

            String id = selectTabBean.getId();
            int index = -1;
            int size = ListUtils.size(_selectTabs);
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                FilterTabBean tempSelectTabBean = _selectTabs.get(i);
                if (tempSelectTabBean.getId().equals(id)) {
                    index = i;
                    break;
                }
            }
            if (-1 != index) {
                _selectTabs.remove(index);
                selectConditionMap.put(parentId, _selectTabs);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestroy has nulled mHandler, late messages are ignored; returning false lets the
        // Handler's own handleMessage run, which does nothing for a plain Handler.
        if(mHandler==null){
            return false;
        }
        switch (msg.what){
            case MSG_INIT_FILTER_ITEM:
                initFilterViews();
                break;
            case MSG_FILTER_NO_DATA:
                setLoadViewEmpty();
                break;
            case MSG_GEN_FILTER_ITEM:
                generateFilterViews();
                break;
        }
        return false;
    }

    /**
     * Empty string for a null or empty list; otherwise the names are joined by AndroidUtil with a
     * comma separator.
     */
    private String getSelectedText(List<FilterTabBean> tabs) {
        if(ListUtils.isEmpty(tabs)){
            return "";
        }
        return AndroidUtil.joinFilterTabNames(tabs, ",");
    }

    /**
     * Size of the selection stored for a group, 0 when the group has no entry.
     */
    private int getSelectedCount(String categoryId) {
        if (!selectConditionMap.containsKey(categoryId)) {
            return 0;
        }
        return ListUtils.size(selectConditionMap.get(categoryId));
    }

    /**
     * Joined names of a group's selection, empty when the group has no entry.
     */
    private String getSelectedText(String categoryId) {
        if (!selectConditionMap.containsKey(categoryId)) {
            return "";
        }
        return getSelectedText(selectConditionMap.get(categoryId));
    }

    /**
     * Files the preselected tabs under allFilterTab's id before the view is built. With no
     * preselection the view is built at once; otherwise a background task matches each preselected
     * tab to the first of the group's tabs with the same id and name, sets its parentId to the
     * group id and appends it to selectConditionMap.
     */
    private void groupSelectConditions() {
        if(ListUtils.isEmpty(selectConditions)){
            generateFilterViews();
            return;
        }

        final Handler handler = mHandler;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<FilterTabBean> selectItems = new ArrayList<>();
                for(FilterTabBean selectItem : selectConditions){
                    String categoryId = allFilterTab.getId();
                    for(FilterTabBean _item : allFilterTab.getTabs()){
                        // Both id and name must match, and the group's own tab object is kept.
                        // Example: preselected (3, "M") against tabs [(3, "L"), (3, "M")] matches
                        // only the second.
                        if(selectItem.getId().equals(_item.getId()) && selectItem.getName().equals(_item.getName())){
                            _item.setParentId(categoryId);
                            selectItems.add(_item);
                            break;
                        }
                    }
                }

                // With no matches nothing is filed, but the view is still built.
                if(ListUtils.isEmpty(selectItems)){
                    handler.sendEmptyMessage(MSG_GEN_FILTER_ITEM);
                    return;
                }

                for(FilterTabBean selectItem: selectItems){
                    String categoryId = selectItem.getParentId();
                    List<FilterTabBean> tabBeans = selectConditionMap.get(categoryId);
                    if(tabBeans==null){
                        tabBeans = new ArrayList<>();
                    }
                    tabBeans.add(selectItem);
                    selectConditionMap.put(categoryId, tabBeans);
                }

                // Posting rather than calling runs generateFilterViews back on the handler's
                // thread after grouping finishes.
                handler.sendEmptyMessage(MSG_GEN_FILTER_ITEM);
            }
        });
    }

    /**
     * Drops queued messages and nulls the handler and view map, so pending background results are
     * discarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        if(filterViews!=null){
            filterViews.clear();
            filterViews = null;
        }
    }
}
