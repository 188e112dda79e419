/*
 * Shows a full-screen panel of filter groups, one FilterCategoryItemView per group tab, and
 * returns the chosen tabs to the caller. beforeInitView reads the launch params, and
 * groupSelectConditions matches the preselected tabs against the groups on a background thread,
 * filing them by group id in selectConditionMap. A MSG_GEN_FILTER_ITEM message then runs
 * generateFilterViews, which builds the views off the main thread and posts MSG_INIT_FILTER_ITEM
 * so initFilterViews can attach them. The item views report changes through
 * filterConditionCheckListener, which keeps selectConditionMap current, and save flattens that map
 * into the "selectList" result. mHandler carries each step back to its own thread and is nulled in
 * onDestroy, after which handleMessage ignores messages.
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

import java.io.Serializable;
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
 * 分类或尺码选择
 */
public class ProductFilterCategoryActivity extends LoadDataBaseActivity implements Handler.Callback {
    /**
     * Message codes routed by handleMessage; building and attaching are separate messages, so each
     * step starts on the handler's thread only after the background work before it has finished.
     */
    private static final int MSG_INIT_FILTER_ITEM = 0X2211;
    private static final int MSG_FILTER_NO_DATA = 0X2212;
    private static final int MSG_GEN_FILTER_ITEM = 0X2213;

    /**
     * From the "categoryId" param, defaulting to empty; it picks the title, is handed to every
     * item view and is sent back unchanged in the result.
     */
    private String categoryId;
    /**
     * Group id to its item view, kept in insertion order so views are attached in the order of
     * groupedFilterTabs; soft references mean a view can be cleared, so every reader skips null
     * referents.
     */
    private Map<String, SoftReference<FilterItemView2>> filterViews = new LinkedHashMap<>();
    /**
     * Group id (a tab's parentId) to the tabs chosen in that group; a key can map to null after a
     * group is emptied, and save skips such entries.
     */
    private Map<String, List<FilterTabBean>> selectConditionMap = new HashMap<>();
    /**
     * Holds the "selectTabs" param on entry; save clears it and refills it with the final choice.
     */
    private List<FilterTabBean> selectConditions = new ArrayList<>();//选中筛选条件
    /**
     * Groups from the "tabs" param; each group's getTabs() lists the tabs that can be chosen in
     * it.
     */
    private List<FilterTabBean> groupedFilterTabs;

    /**
     * Bound to this activity as its Handler.Callback, so every message lands in handleMessage.
     */
    private Handler mHandler = new Handler(this);

    private TextView tv_title;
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
     * Reads the launch params and starts grouping and view building; without params the empty
     * state is shown instead.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            groupedFilterTabs = (List<FilterTabBean>) getParam().getSerializable("tabs");
            selectConditions = (List<FilterTabBean>) getParam().getSerializable("selectTabs");
            categoryId = getParam().getString("categoryId", "");

            // Always ends by building the views, either directly or through MSG_GEN_FILTER_ITEM.
            groupSelectConditions();
        } else {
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

        tv_title = findView(R.id.tv_title);
        // categoryId "5" and "7" each get their own title; any other value, including the empty
        // default, gets the generic one. Relies on beforeInitView having set categoryId.
        if ("5".equals(categoryId)) {
            tv_title.setText("选择分类");
        } else if ("7".equals(categoryId)) {
            tv_title.setText("选择尺码");
        } else {
            tv_title.setText("选择");
        }
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    /**
     * Zero resources request no window transition for the close, leaving the panel slide as the
     * only visible exit.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    /**
     * Colour 0 is fully transparent, so the layout shows through the immersive status bar.
     */
    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Builds one FilterCategoryItemView per group on a background thread, giving each the group's
     * current selection from selectConditionMap (null when none), then posts MSG_INIT_FILTER_ITEM.
     * With no groups it posts the empty state and builds nothing.
     */
    private void generateFilterViews() {
        if (ListUtils.isEmpty(groupedFilterTabs)) {
            mHandler.sendEmptyMessage(MSG_FILTER_NO_DATA);
            return;
        }

        // Captured as a local because onDestroy nulls the field while this task may still be
        // running.
        final Map<String, SoftReference<FilterItemView2>> views = filterViews;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (FilterTabBean tab : groupedFilterTabs) {
                    String id = tab.getId();

                    FilterCategoryItemView view = new FilterCategoryItemView(ProductFilterCategoryActivity.this, categoryId, filterConditionCheckListener, tab, selectConditionMap.get(id), true);
                    views.put(id, new SoftReference<FilterItemView2>(view));
                }
                // Re-read here: if onDestroy has already nulled it, nothing is posted and the
                // views are never attached.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_INIT_FILTER_ITEM);
                }
            }
        });
    }

    /**
     * Runs on the handler's thread, adds each view the GC has not cleared to the container in map
     * order, then leaves the loading state.
     */
    private void initFilterViews() {
        for (Map.Entry<String, SoftReference<FilterItemView2>> mapItem : filterViews.entrySet()) {
            FilterItemView2 filterView = mapItem.getValue().get();
            if (filterView == null) {
                continue;
            }
            ll_filter_container.addView((View) filterView);
        }
        setLoadViewSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back button and the dimmed mask both slide the panel out without setting a result.
            case R.id.iv_back:
            case R.id.fl_mask:
                PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
                break;
            // Asks each live item view to clear its own selection; this branch does not touch
            // selectConditionMap itself.
            case R.id.iv_reset:
                if (filterViews != null && !filterViews.isEmpty()) {
                    for (Map.Entry<String, SoftReference<FilterItemView2>> mapItem : filterViews.entrySet()) {
                        FilterItemView2 filterView = mapItem.getValue().get();
                        if (filterView == null) {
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
     * RESULT_OK and the same categoryId. Order across groups follows HashMap iteration, not the
     * on-screen order of the groups.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("categoryId", categoryId);

        // The "selectTabs" param may have been absent, leaving the field null.
        if (selectConditions == null) {
            selectConditions = new ArrayList<>();
        }
        // The preselected list is reused as the output, so its old contents must go first; entries
        // mapped to null or an empty list add nothing.
        selectConditions.clear();

        Iterator<Map.Entry<String, List<FilterTabBean>>> entries = selectConditionMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<FilterTabBean>> entry = entries.next();

            if (ListUtils.isEmpty(entry.getValue())) {
                continue;
            }
            selectConditions.addAll(entry.getValue());
        }
        intent.putExtra("selectList", (Serializable) selectConditions);
        setResult(Activity.RESULT_OK, intent);
        PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
    }

    @Override
    public void onBackPressed() {
        PanelSlideUtil.INSTANCE.slideOutPanel(fl_content, this, null);
    }

    /**
     * Receives selection changes from the item views and mirrors them into selectConditionMap.
     */
    private FilterCallback filterConditionCheckListener = new FilterCallback() {

        // isTab true adds the tab to its parent group's list and false removes it; the group's
        // view, looked up by the tab's parentId, is then told to onPrepare so it reflects the
        // changed state.
        @Override
        public void onTabChecked(Object data, boolean isTab, boolean isSame) {
            FilterTabBean tabBean = (FilterTabBean) data;
            if (tabBean == null) {
                return;
            }
            if (isTab) {
                selectConditionAdd(tabBean);
            } else {
                selectConditionRemove(tabBean);
            }

            SoftReference<FilterItemView2> tempView = filterViews.get(tabBean.getParentId());
            FilterItemView2 tempItemView = tempView.get();
            if (tempItemView != null) {
                tempItemView.onPrepare();
            }
        }

        // Replaces a whole group's selection. Empty tabs with isSame is ignored; empty tabs
        // without isSame stores null for the group, which save then skips.
        @Override
        public void onTabsSelected(List tabs, String categoryTag, boolean isSame) {
            if (ListUtils.isEmpty(tabs) && isSame) {
                return;
            }
            SoftReference<FilterItemView2> tempView = filterViews.get(categoryTag);
            FilterItemView2 tempItemView = tempView.get();

            if (ListUtils.isEmpty(tabs) && !isSame) {
                selectConditionMap.put(categoryTag, null);
                return;
            }
            // isSame refills the existing list object in place, so any holder of that instance
            // sees the new contents; otherwise a fresh copy replaces it.
            if (isSame) {
                List<FilterTabBean> _selectTabs = selectConditionMap.get(categoryTag);
                if (_selectTabs == null) {
                    _selectTabs = new ArrayList<>();
                }
                _selectTabs.clear();
                _selectTabs.addAll(tabs);
                selectConditionMap.put(categoryTag, _selectTabs);
            } else {
                selectConditionMap.remove(categoryTag);

                List<FilterTabBean> _selectTabs = new ArrayList<>(tabs);
                selectConditionMap.put(categoryTag, _selectTabs);
            }
        }

        @Override
        public void onCategoryChanged(String categoryTag) {
        }
    };

    /**
     * Appends a tab to its parentId's list unless a tab with the same id is already there; tabs
     * without a parentId are ignored. Example: with {"g2": [id 3]}, adding id 4 under g2 gives [3,
     * 4], adding id 3 again changes nothing, and adding under an absent key "g1" creates a new
     * one-item list.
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
        // Once onDestroy has nulled mHandler, late messages are ignored. Returning false lets the
        // Handler's own handleMessage run too, which does nothing for a plain Handler.
        if (mHandler == null) {
            return false;
        }
        switch (msg.what) {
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
        if (ListUtils.isEmpty(tabs)) {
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
        if (selectConditionMap == null || !selectConditionMap.containsKey(categoryId)) {
            return "";
        }
        return getSelectedText(selectConditionMap.get(categoryId));
    }

    /**
     * Files the preselected tabs under their groups before the views are built. If either list is
     * empty the views are built at once; otherwise a background task matches each preselected tab
     * to the first group tab with the same id and name, sets that group tab's parentId to its
     * group's id, and appends it to selectConditionMap under that id.
     */
    private void groupSelectConditions() {
        if (ListUtils.isEmpty(selectConditions) || ListUtils.isEmpty(groupedFilterTabs)) {
            generateFilterViews();
            return;
        }

        final Handler handler = mHandler;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<FilterTabBean> selectItems = new ArrayList<>();
                for (FilterTabBean selectItem : selectConditions) {
                    boolean g = false;
                    for (FilterTabBean categoryItem : groupedFilterTabs) {
                        String categoryId = categoryItem.getId();
                        for (FilterTabBean _item : categoryItem.getTabs()) {
                            // Both id and name must match. Example: preselected (3, "M") against
                            // g1 [(3, "L")] and g2 [(3, "M")] matches only in g2, giving {"g2":
                            // [that tab]}.
                            if (selectItem.getId().equals(_item.getId()) && selectItem.getName().equals(_item.getName())) {
                                _item.setParentId(categoryId);
                                // The group's own tab object is kept, not the passed-in one, and
                                // it is that object whose parentId was just set.
                                selectItems.add(_item);
                                g = true;
                                break;
                            }
                        }
                        if (g) {
                            break;
                        }
                    }
                }

                // With no matches nothing is filed, but the views are still built.
                if (ListUtils.isEmpty(selectItems)) {
                    handler.sendEmptyMessage(MSG_GEN_FILTER_ITEM);
                    return;
                }

                for (FilterTabBean selectItem : selectItems) {
                    String categoryId = selectItem.getParentId();
                    List<FilterTabBean> tabBeans = selectConditionMap.get(categoryId);
                    if (tabBeans == null) {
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
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (filterViews != null) {
            filterViews.clear();
            filterViews = null;
        }
    }
}
