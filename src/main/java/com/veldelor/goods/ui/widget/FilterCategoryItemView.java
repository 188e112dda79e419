/*
 * Builds one filter category panel: a title, a three-column grid of sub-tabs taken from a
 * FilterTabBean, an arrow toggle and, for filter type "5", a check-all row. The ids of chosen
 * sub-tabs are kept in selectedIds. Grid clicks, the check-all row and clearSelection change that
 * set, then call refreshCheckAll to sync the checkbox and its text colour. Grid and check-all
 * events are passed on to the FilterCallback. Only the first constructor builds the views; the XML
 * constructors pass a null bean, so setupView returns early.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.adapter.FilterAllAdapter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;
import filter.FilterCallback;
import filter.FilterItemView2;
import app.ui.GridSpacingItemDecoration;

import java.util.HashSet;
import java.util.List;

public class FilterCategoryItemView extends FrameLayout implements FilterItemView2 {
    private RecyclerView recyclerView;
    private TextView titleView;

    private FilterTabBean tabBean;
    private String tabId = "";

    private Drawable arrowDrawable;

    private LinearLayout checkAllLayout;
    private CheckBox checkAllBox;
    private TextView checkAllText;
    private boolean allChecked = false;

    /**
     * Raw set of chosen sub-tab ids, compared by count with the bean's sub-tabs in
     * refreshCheckAll.
     */
    private HashSet selectedIds = new HashSet();
    private FilterCallback selectListener;
    FilterAllAdapter adapter;
    private String filterType;

    /**
     * Comes from the constructor's enableSelect flag. It shows the category name and, together
     * with filter type "5", the check-all row.
     */
    private boolean showTitle = true;

    public FilterCategoryItemView(Context context, String filterType, FilterCallback callback, FilterTabBean filterTabBean, List<FilterTabBean> selectedList, boolean enableSelect) {
        super(context);
        showTitle = enableSelect;
        this.filterType = filterType;
        setupView(callback, filterTabBean, selectedList);
    }

    public FilterCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setupView(null, null, null);
    }

    public FilterCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(null, null, null);
    }

    /**
     * Applies one check-all state everywhere, in this order: text colour, the box (only when
     * isFresh), every adapter cell, the callback with the full sub-tab list, then selectedIds. It
     * reads checkAllText and tabBean, so setupView must have built the views first.
     */
    private void setAllChecked(boolean isAllChecked, boolean isFresh) {
        if (isAllChecked) {
            checkAllText.setTextColor(getResources().getColor(R.color.main_red_2));
        } else {
            checkAllText.setTextColor(getResources().getColor(R.color.top_guangge_text_color));
        }
        if (isFresh) {
            checkAllBox.setChecked(isAllChecked);
        }
        if (adapter != null) {
            adapter.selectAll(isAllChecked);
        }

        if (selectListener != null) {
            selectListener.onSelectAll(tabBean.getTabs(), tabBean.getId(), isAllChecked);
        }
        setAllTabSelected(isAllChecked);
    }

    private void refreshCheckAll() {
        if(tabBean== null || selectedIds == null){
            return;
        }
        // This uses >= rather than ==, so the count is treated as a lower bound on the sub-tabs
        // chosen.
        if (selectedIds.size() >= tabBean.getTabs().size()) {
            // Example: 3 sub-tabs with 3 ids set allChecked; an empty sub-tab list does too, since
            // 0 >= 0.
            allChecked = true;
            checkAllText.setTextColor(getResources().getColor(R.color.main_red_2));
        } else {
            allChecked = false;
            checkAllText.setTextColor(getResources().getColor(R.color.top_guangge_text_color));
        }
        // setChecked does not fire the box's OnClickListener, so syncing here starts no toggle.
        checkAllBox.setChecked(allChecked);
    }

    private void setupView(FilterCallback selectListener, FilterTabBean filterTabBean, List<FilterTabBean> selectedList) {
        if (filterTabBean == null) {
            return;
        }
        this.selectListener = selectListener;
        tabBean = filterTabBean;
        tabId = filterTabBean.getId();
        // Inflated without a parent, so the root's layout attributes are dropped and addView uses
        // FrameLayout's default parameters.
        View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.filter_item_category_layout, null);
        addView(categoryView);

        recyclerView = categoryView.findViewById(R.id.recycler_all);
        titleView = categoryView.findViewById(R.id.filter_item_title);
        TextView arrowView = categoryView.findViewById(R.id.filter_item_action);
        // The left compound drawable of the action view; level 1 marks every sub-tab as selected
        // and level 0 marks anything less. At setup it becomes 1 only when the preselected list is
        // as long as the sub-tab list.
        arrowDrawable = arrowView.getCompoundDrawables()[0];

        if (ListUtils.size(selectedList) != 0) {
            arrowDrawable.setLevel(ListUtils.size(selectedList) == ListUtils.size(filterTabBean.getTabs()) ? 1 : 0);
        }

        // Looked up on this view, which works because categoryView has just been added.
        checkAllLayout = findViewById(R.id.checkbox_layout);
        checkAllBox = findViewById(R.id.cb_select_all);
        checkAllText = findViewById(R.id.tv_select_all);
        TextView indicatorView = categoryView.findViewById(R.id.filter_item_indicator);

        arrowView.setOnClickListener(arrowClickListener);

        if (showTitle) {
            indicatorView.setText(filterTabBean.getName());
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
        }

        adapter = new FilterAllAdapter();
        adapter.setOnFilterClickListener(new FilterCallback() {
            @Override
            public void onSelectAll(List list, String id, boolean isSelected) {
                // Both forwards use the callback passed to setupView, which is also the one stored
                // in the field.
                selectListener.onSelectAll(list, id, isSelected);
            }

            @Override
            public void onSelectId(String id) {
            }

            @Override
            public void onItemSelected(Object obj, boolean isAll, boolean selected) {
                selectListener.onItemSelected(obj, isAll, selected);
                FilterTabBean tabBean = (FilterTabBean) obj;
                // The adapter's isAll flag decides whether this sub-tab's id joins or leaves
                // selectedIds before the check-all row is synced.
                if (isAll) {
                    selectedIds.add(tabBean.getId());
                } else {
                    selectedIds.remove(tabBean.getId());
                }
                refreshCheckAll();
            }
        });

        // Vertical scrolling is turned off, so the grid itself never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        if (filterType.equals("5") && showTitle) {
            checkAllLayout.setVisibility(VISIBLE);
            checkAllBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAllChecked(!allChecked, true);
                }
            });
            checkAllText.setOnClickListener(v -> onCheckAllClick(v));
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            checkAllLayout.setVisibility(INVISIBLE);
        }

        // Each sub-tab is stamped with this bean's id as its parent. A sub-tab counts as
        // preselected when its id or name matches; the first match wins, and the sub-tab's own id
        // is stored.
        for (FilterTabBean _tab : filterTabBean.getTabs()) {
            _tab.setParentId(filterTabBean.getId());
            if (selectedList != null) {
                for (FilterTabBean selectedTab : selectedList) {
                    if(_tab.getId().equals(selectedTab.getId()) ||
                            _tab.getName().equals(selectedTab.getName())
                    ) {
                        selectedIds.add(_tab.getId());
                        break;
                    }
                }
            }
        }

        refreshCheckAll(); //更新全选按钮
        // Selections are restored into the adapter before setData hands it the sub-tabs.
        adapter.restoreSelection(selectedIds);
        adapter.setData(filterTabBean.getTabs(),false);

        // The width left over on the short screen side after a 50 dp margin and three 105 dp cells
        // is passed to the decoration with the column count. Example at density 2 on a 1080 px
        // side: 1080 - 100 - 630 = 350.
        int listPrecent = ScreenUtils.getScreenShortSide(getContext()) - AndroidUtil.dpToPx(getContext(), 50.0F) - AndroidUtil.dpToPx(getContext(), 105.0F) * 3;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(listPrecent, 3));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateSelection(List<FilterTabBean> commonList, List<FilterTabBean> priceList) {

    }

    @Override
    public String getPriceFilterParamWithInput() {
        return null;
    }

    @Override
    public String[] getMinAndMaxPrice() {
        // Two empty strings rather than null, so callers reading [0] and [1] get no price bounds.
        return new String[]{"", ""};
    }

    @Override
    public void setSelectedText(int selectCount, String selectName) {
        // A null name clears the title. A positive count adds a prefix: count 2 and name X give
        // "(已选2)X".
        if (selectName == null) {
            this.titleView.setText("");
        } else {
            if (selectCount > 0) {
                selectName = "(已选" + selectCount + ")" + selectName;
            }
            this.titleView.setText(selectName);
        }
    }

    @Override
    public void onPrepare() {
        if (adapter != null) {
            // Syncs the arrow level with the adapter's all-selected state.
            arrowDrawable.setLevel(adapter.isAllSelected() ? 1 : 0);
        }
    }

    private OnClickListener arrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter_item_action: {
                    // Level 0 means not all sub-tabs are selected, so a click selects all and sets
                    // level 1; level 1 clears all and sets level 0. This path changes only the
                    // adapter and the arrow, not selectedIds or the callback.
                    int level = arrowDrawable.getLevel();
                    arrowDrawable.setLevel(level == 0 ? 1 : 0);
                    if (adapter != null) {
                        adapter.selectAll(level == 0);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void clearSelection() {
        // Resets the adapter, arrow and id set together. refreshCheckAll then turns the check-all
        // row off, unless there are no sub-tabs.
        if (adapter != null) {
            adapter.selectAll(false);
        }
        arrowDrawable.setLevel(0);

        selectedIds.clear();
        refreshCheckAll();
    }

    //全选
    private void onCheckAllClick(View view) {
        setAllChecked(!allChecked, true);
    }

    private void setAllTabSelected(Boolean isSelect) {
        List<FilterTabBean> list = tabBean.getTabs();
        // Adds or removes every sub-tab id, recreating the set if it is null. The loop's tabBean
        // is the sub-tab and shadows the field.
        for (int i = 0; i < list.size(); i++) {
            FilterTabBean tabBean = list.get(i);
            if (selectedIds == null) {
                selectedIds = new HashSet();
            }
            if (isSelect) {
                selectedIds.add(tabBean.getId());
            } else {
                selectedIds.remove(tabBean.getId());
            }
        }
        refreshCheckAll();
    }
}
