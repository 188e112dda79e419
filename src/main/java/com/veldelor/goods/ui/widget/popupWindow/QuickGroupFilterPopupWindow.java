/*
 * Shows every child group of a filter tab as stacked QuickGroupFilterView rows inside a
 * height-limited scroll view, dropped down under an anchor. showPopup deep-copies the condition's
 * selection map and resets changed and confirmed. It then rebuilds one view per group, handing
 * each the same copy. The changed state is collected from the views' changed fields. Reset clears
 * every view and reports, while confirm drops groups whose lists are empty and reports; both use
 * the callback type declared by QuickExpandFilterPopupWindow. A dismissal without confirm clears
 * the views through markChangedViews, and onPopupDismissed is called after every dismissal.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.widget.QuickGroupFilterView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filter.FilterPopup;

public class QuickGroupFilterPopupWindow extends PopupWindow implements View.OnClickListener, FilterPopup {

    private View contentView;
    private Context context;

    private int screenHeight;

    private ScrollView scrollView;

    /**
     * Emptied and refilled with one view per child group on each showPopup.
     */
    private LinearLayout tabContainer;
    /**
     * The list is also held strongly in tabViewList, so it is not reclaimed while the popup
     * uses it.
     */
    private SoftReference<List<QuickGroupFilterView>> tabViews;
    private List<QuickGroupFilterView> tabViewList;

    /**
     * Working copy of the selections keyed by group id, replaced on each showPopup and set to an
     * empty map when the copy is null.
     */
    private Map<String, List<FilterTabBean>> selectedTabs;
    private FilterTabBean currentTab;
    private QuickExpandFilterPopupWindow.FilterSelectCallback listener;

    private boolean changed;
    private boolean confirmed;

    public QuickGroupFilterPopupWindow(Activity activity, final QuickExpandFilterPopupWindow.FilterSelectCallback listener) {
        super(activity);

        this.context = activity.getApplicationContext();
        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_quick_group_filter, null);

        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        computeScreenHeight(activity);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(contentView);

        initViews();
    }

    /**
     * The popup fills the space from the anchor's bottom to screenHeight. Each group adds a 32 dp
     * title, up to three rows of 38 dp and a 12 dp gap. Groups of 5 and 10 children give 2 and 3
     * rows (ceil(10/3) = 4 is capped), so 120 + 158 = 278 dp of scroll height.
     */
    private void updateListHeight(View targetView, List<FilterTabBean> tabs) {
        int[] positions = new int[2];
        targetView.getLocationOnScreen(positions);
        //获得目标控件的底部Y轴坐标
        int y = positions[1] + targetView.getHeight();
        setHeight(screenHeight - y);

        int tabTitleHeight = AndroidUtil.dpToPxInt(context, 32);
        int tabChildItemHeight = AndroidUtil.dpToPxInt(context, 38);
        int bottom = AndroidUtil.dpToPxInt(context, 12);

        int maxHeight = (int) (screenHeight * 0.5) - AndroidUtil.dpToPxInt(context, 62);
        int scrollHeight = 0;
        if (!ListUtils.isEmpty(tabs)) {
            for (FilterTabBean tab : tabs) {
                int rows = Math.min((int) Math.ceil(ListUtils.getSize(tab.getTabs()) * 1.0 / 3), 3);
                scrollHeight += tabTitleHeight + rows * tabChildItemHeight + bottom;
            }
        }
        // A total of zero, as with no groups, falls back to the maximum, so the scroll view is
        // never collapsed to nothing.
        if (scrollHeight > maxHeight || scrollHeight == 0) {
            scrollHeight = maxHeight;
        }
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = scrollHeight;
        scrollView.requestLayout();
    }

    /**
     * Same calculation as in QuickExpandFilterPopupWindow: the navigation bar height is subtracted
     * only when the real height minus both bars equals the visible frame height.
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
     * Calls clearSelected on every view, and any view that returns true sets changed. It does
     * nothing when the soft reference is unset or cleared, and exceptions are swallowed.
     */
    private void markChangedViews() {
        try {
            if (null != tabViews) {
                List<QuickGroupFilterView> views = tabViews.get();
                if (null == views) {
                    return;
                }
                for (QuickGroupFilterView view : views) {
                    if (view.clearSelected()) {
                        changed = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void initViews() {

        scrollView = contentView.findViewById(R.id.sl_filter);
        tabContainer = contentView.findViewById(R.id.lo_filter_tab);

        ((TextView) contentView.findViewById(R.id.tv_reset)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(this);
        contentView.findViewById(R.id.lo_dismiss).setOnClickListener(this);

        // Only a confirm keeps the views' selections; dismissing through the dim area, reset or
        // the framework clears them first.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!confirmed) {
                    markChangedViews();
                }
                if (null != listener) {
                    listener.onPopupDismissed();
                }
            }
        });
    }

    /**
     * ORs each view's changed field into changed; it never sets the flag back to false.
     */
    private void refreshChangedState() {
        if (null != tabViews) {
            List<QuickGroupFilterView> views = tabViews.get();
            if (null == views) {
                return;
            }
            for (QuickGroupFilterView view : views) {
                changed = changed || view.changed;
            }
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
            currentTab = tab;
            selectedTabs = AndroidUtil.deepCopySerializable((HashMap) conditionBean.getSelectFilterTabsMap());
            if (null == selectedTabs) {
                selectedTabs = new HashMap<>();
            }
            updateListHeight(targetView, tab.getTabs());
            changed = false;
            confirmed = false;
            // Old group views are removed so views from a previous tab do not remain below the new
            // ones.
            if (tabContainer.getChildCount() > 0) {
                tabContainer.removeAllViews();
            }
            // Clears the old soft reference before it is replaced, so markChangedViews and
            // refreshChangedState never see views that were just removed.
            if (null != tabViews) {
                tabViews.clear();
            }
            List<QuickGroupFilterView> mTabViews = new ArrayList<>(ListUtils.getSize(tab.getTabs()));
            for (FilterTabBean itemTab : tab.getTabs()) {
                // Each view gets the parent tab's id, its own group and the shared selectedTabs
                // copy.
                QuickGroupFilterView tabView = new QuickGroupFilterView(context, tab.getId(), itemTab, selectedTabs);
                mTabViews.add(tabView);
                tabContainer.addView(tabView);
            }
            tabViewList = mTabViews;
            tabViews = new SoftReference<>(mTabViews);

            if (!this.isShowing()) {
                this.showAsDropDown(targetView);
            }
        } catch (Exception e) {
        }
    }

    public void setListener(QuickExpandFilterPopupWindow.FilterSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lo_dismiss:
                dismiss();
                break;
            // The views are cleared before refreshChangedState, so cleared selections count toward
            // changed; confirmed stays false, so the dismiss listener clears them once more.
            case R.id.tv_reset:
                markChangedViews();
                if (null != listener) {
                    refreshChangedState();
                    listener.onFilterConfirmed(selectedTabs, changed);
                }
                dismiss();
                break;
            // confirmed is set before dismiss so the dismiss listener leaves the views' selections
            // in place.
            case R.id.tv_confirm:
                confirmed = true;
                if (null != listener) {
                    refreshChangedState();
                    // 去除没有选中项的分组
                    List<String> removedGroup = new ArrayList<>();
                    // Ids are gathered first and removed afterwards, because removing from
                    // selectedTabs while iterating its keySet would throw
                    // ConcurrentModificationException.
                    for (String id : selectedTabs.keySet()) {
                        if (selectedTabs.get(id).isEmpty()) {
                            removedGroup.add(id);
                        }
                    }
                    for (int i = 0; i < removedGroup.size(); i++) {
                        selectedTabs.remove(removedGroup.get(i));
                    }
                    listener.onFilterConfirmed(selectedTabs, changed);
                }
                dismiss();
                break;
        }
    }
}
