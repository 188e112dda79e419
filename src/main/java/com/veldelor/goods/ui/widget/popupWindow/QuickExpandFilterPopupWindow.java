/*
 * Shows one filter group's options as a three-column grid in a dropdown under an anchor view,
 * where the user toggles options and then resets or confirms. showPopup deep-copies the search
 * condition's selection map into selectedTabs, sizes the list and loads the adapter with the
 * current tab and that copy. Adapter toggles come back through updateSelection, which edits the
 * copy and raises changed. Reset and confirm pass the copy and the changed flag to the
 * FilterSelectCallback and then dismiss. The dismiss listener clears the adapter's selection
 * unless confirm was pressed, and then calls onPopupDismissed.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.adapter.QuickExpandFilterAdapter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import decoration.GridSpaceItemDecoration;
import filter.FilterPopup;

public class QuickExpandFilterPopupWindow extends PopupWindow implements View.OnClickListener, FilterPopup {

    private View contentView;
    private Context context;

    /**
     * Usable screen height in pixels, set once by computeScreenHeight; both the popup height and
     * the list cap are derived from it.
     */
    private int screenHeight;

    private RecyclerView recyclerView;

    private QuickExpandFilterAdapter adapter;

    /**
     * Working copy of the selections, keyed by group id (the current tab's id), with the chosen
     * child tabs as values; it is replaced on every showPopup, so toggles reach the condition
     * bean's map only through the callback.
     */
    private Map<String, List<FilterTabBean>> selectedTabs;
    private FilterTabBean currentTab;
    private FilterSelectCallback listener;

    /**
     * Set when a selection is added or removed, or when the whole group is dropped, and reset to
     * false by showPopup.
     */
    private boolean changed;
    private boolean confirmed;

    public QuickExpandFilterPopupWindow(Activity activity, final FilterSelectCallback listener) {
        super(activity);

        this.context = activity.getApplicationContext();
        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_quick_expand_filter, null);

        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        computeScreenHeight(activity);
        // Dark translucent background; because the popup runs down to the screen bottom, the area
        // below the list is dimmed.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(contentView);

        initViews();
    }

    /**
     * The popup spans from the anchor's bottom edge to screenHeight, while the grid gets 38 dp per
     * row of three plus 30 dp, capped at half the screen minus 56 dp; for example 7 items give
     * ceil(7/3) = 3 rows, so 3*38+30 = 144 dp, used unless that exceeds the cap.
     */
    private void updateListHeight(View targetView, int itemCount) {
        int[] positions = new int[2];
        targetView.getLocationOnScreen(positions);
        //获得目标控件的底部Y轴坐标
        int y = positions[1] + targetView.getHeight();
        setHeight(screenHeight - y);

        int maxHeight = (int) (screenHeight * 0.5) - AndroidUtil.dpToPxInt(context, 56);
        // Multiplying by 1.0 makes the division floating so a partial last row still counts; zero
        // items give zero rows and a 30 dp list.
        int rows = (int) Math.ceil(itemCount * 1.0 / 3);
        int listHeight = Math.min(AndroidUtil.dpToPxInt(context, rows * 38 + 30), maxHeight);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = listHeight;
        recyclerView.requestLayout();
    }

    /**
     * Subtracts the status and navigation bar heights from the real display height and compares
     * the result with the visible frame height. When they match, the navigation bar takes up
     * screen space and its height is removed; otherwise the full real height is kept. For example,
     * real 2340 with status 80 and navigation 130 gives 2130, and a visible frame of 2130 yields
     * 2340-130 = 2210.
     */
    private void computeScreenHeight(Activity activity) {
        // 屏幕高度
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity
                .getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(outMetrics);
        int mNavigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        int mStatusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int mActiveScreenHeight = outMetrics.heightPixels - mStatusBarHeight - mNavigationBarHeight;
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        boolean isNavigationBarCovered = mActiveScreenHeight == r.height();
        screenHeight = isNavigationBarCovered ? outMetrics.heightPixels - mNavigationBarHeight : outMetrics.heightPixels;
    }

    /**
     * With isRemove true this drops the current group's entry, and changed becomes true exactly
     * when that entry existed; with either field null, nothing happens.
     */
    private void recordRemovedTab(boolean isRemove) {
        if (null != selectedTabs && null != currentTab) {
            if (isRemove) {
                changed = selectedTabs.containsKey(currentTab.getId());
                selectedTabs.remove(currentTab.getId());
            }
        }
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.rv_filter);
        // Three columns, matching the divide-by-three row count in updateListHeight and the span
        // given to GridSpaceItemDecoration.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new QuickExpandFilterAdapter();
        adapter.setOnItemSelectListener(new QuickExpandFilterAdapter.FilterItemSelectListener() {
            @Override
            public void onItemSelect(int position, boolean isSelect) {
                updateSelection(position, isSelect);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(context, 10, 10, 3));
        ((TextView) contentView.findViewById(R.id.tv_reset)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(this);
        contentView.findViewById(R.id.lo_dismiss).setOnClickListener(this);

        // Runs after every dismissal, including those from reset and confirm; confirmed is true
        // only after the confirm button, so other dismissals discard the adapter's visible
        // selection.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!confirmed && null != adapter) {
                    adapter.clearSelection();
                }
                if (null != listener) {
                    listener.onPopupDismissed();
                }
            }
        });
    }

    /**
     * position indexes currentTab's children, and the map entry for the current group is created
     * on first use. Any exception, for example currentTab being null or position out of range, is
     * swallowed and the map is left as it stood at that point.
     */
    private void updateSelection(int position, boolean isSelect) {
        try {
            if (null == selectedTabs) {
                selectedTabs = new HashMap<>();
            }
            String groupId = currentTab.getId();
            List<FilterTabBean> tabs = currentTab.getTabs();
            if (ListUtils.isEmpty(tabs)) {
                return;
            }
            FilterTabBean itemTab = tabs.get(position);
            List<FilterTabBean> groupTabList;
            if (selectedTabs.containsKey(groupId)) {
                groupTabList = selectedTabs.get(groupId);
            } else {
                groupTabList = null;
            }
            if (null == groupTabList) {
                groupTabList = new ArrayList<>();
            }
            // Deselect removes the first entry whose id equals the item's id (TextUtils.equals
            // tolerates null ids) and still stores the list, so a group can map to an empty list.
            // Select appends only when indexOf finds no equal item, so duplicates are not added
            // and changed stays unchanged.
            if (!isSelect) {
                //去除选中
                for (Iterator<FilterTabBean> it = groupTabList.iterator(); it.hasNext(); ) {
                    if (TextUtils.equals(it.next().getId(), itemTab.getId())) {
                        changed = true;
                        it.remove();
                        break;
                    }
                }
                selectedTabs.put(groupId, groupTabList);
            } else {
                //新增选中
                if (-1 == groupTabList.indexOf(itemTab)) {
                    changed = true;
                    groupTabList.add(itemTab);
                    selectedTabs.put(groupId, groupTabList);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissPopup() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public boolean isPopupShowing() {
        return this.isShowing();
    }

    @Override
    public void showPopup(View targetView, FilterTabBean tab, ProductSearchConditionBean conditionBean) {
        try {
            if (null == targetView || null == tab || null == conditionBean) {
                return;
            }
            // Re-showing while visible clears the old grid selection before the new tab is loaded.
            if (this.isShowing()) {
                adapter.clearSelection();
            }
            currentTab = tab;
            // The deep copy keeps toggles from touching the bean's own map; the cast requires that
            // map to be a HashMap, otherwise the exception is caught below and the popup is not
            // shown.
            selectedTabs = AndroidUtil.deepCopySerializable((HashMap) conditionBean.getSelectFilterTabsMap());
            updateListHeight(targetView, ListUtils.getSize(tab.getTabs()));
            adapter.selectChildIds(currentTab, selectedTabs);
            adapter.setTabs(tab.getTabs());
            recyclerView.scrollToPosition(0);
            // Both flags restart for each show, so changed describes only edits made during this
            // showing.
            changed = false;
            confirmed = false;
            if (!this.isShowing()) {
                this.showAsDropDown(targetView);
            }
        } catch (Exception e) {
        }
    }

    public void setListener(FilterSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lo_dismiss:
                dismiss();
                break;
            // Reset leaves confirmed false, so the dismiss listener clears the adapter again; the
            // group is removed from the reported map when the adapter reports no selection.
            case R.id.tv_reset:
                if (null != adapter) {
                    adapter.clearSelection();
                }
                if (null != listener) {
                    recordRemovedTab(!adapter.hasSelection());
                    listener.onFilterConfirmed(selectedTabs, changed);
                }
                dismiss();
                break;
            // confirmed is set before dismiss so the dismiss listener keeps the selection; a group
            // left with no selection is removed rather than reported as an empty list.
            case R.id.tv_confirm:
                confirmed = true;
                if (null != listener) {
                    recordRemovedTab(!adapter.hasSelection());
                    listener.onFilterConfirmed(selectedTabs, changed);
                }
                dismiss();
                break;
        }
    }

    /**
     * onFilterConfirmed receives the working map and the changed flag from reset or confirm, and
     * onPopupDismissed follows every dismissal.
     */
    public interface FilterSelectCallback {

        void onFilterConfirmed(Map<String, List<FilterTabBean>> selectedTabs, boolean changed);

        void onPopupDismissed();
    }
}
