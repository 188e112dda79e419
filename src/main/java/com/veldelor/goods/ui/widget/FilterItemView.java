/*
 * Shows one filter category as a block with a title, a summary of the selected option names, a
 * "more" entry and a grid or list of option chips backed by FilterAllAdapter. The main constructor
 * stores the category code (parentId), compact flag, shared view pool and title before calling
 * initView, which reads all of them. initView trims some categories to six options, marks shown
 * options as selected by id or name, and hands both to the adapter. Later FilterItemView2 calls
 * push selection and summary changes into the adapter and text view, and tapping "more" posts a
 * TabSelectEvent and notifies the FilterCallback.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.GridSpacingItemDecoration;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.adapter.FilterAllAdapter;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;
import com.veldelor.goods.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.TabSelectEvent;
import filter.FilterCallback;
import filter.FilterItemView2;

/**
 * Description: 列表筛选每类的筛选项入口view
 */
public class FilterItemView extends FrameLayout implements FilterItemView2 {

    /**
     * Stays null when initView gets no beans, so updateSelection and clearSelection check it
     * before use.
     */
    private FilterAllAdapter adapter;

    private TextView selectedText;

    private TextView moreText;
    private TextView titleText;
    private RecyclerView recyclerView;

    private RecyclerView.RecycledViewPool recycledViewPool;
    FilterCallback filterCallback;

    /**
     * Category code that picks the layout, single-select mode and "more" handling, and is sent
     * with events; it starts as "" so the equals calls work on views built from XML.
     */
    private String parentId = "";
    private String title = "";
    private boolean compactItems = false;

    /**
     * consructor
     *
     * @param context 容器的上下文
     */
    public FilterItemView(Context context, boolean compact, RecyclerView.RecycledViewPool recycledViewPool, FilterCallback filterCallback, String itemTitle, String itemId, List<FilterTabBean> allBeans, List<FilterTabBean> selectTabBeans) {
        super(context);
        // These fields must be assigned before initView runs, because it reads parentId,
        // compactItems, recycledViewPool and title while building the list.
        this.recycledViewPool = recycledViewPool;
        this.parentId = itemId;
        this.compactItems = compact;
        title = itemTitle;
        initView(filterCallback, allBeans, selectTabBeans);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(null, null, null);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(null, null, null);
    }

    /**
     * The names come from selectTabBeans in order, including any not among the shown options, and
     * are joined with a full-width comma: names A and B give "A，B". A null or empty selection
     * gives "".
     */
    private String joinSelectedNames(List<FilterTabBean> allBeans, List<FilterTabBean> selectTabBeans) {
        if (ListUtils.isEmpty(selectTabBeans)) return "";
        StringBuilder sb = new StringBuilder();
        List<String> selectedName = new ArrayList<>();
        int len = ListUtils.size(allBeans);
        int selectLen = ListUtils.size(selectTabBeans);
        for (int i = 0; i < selectLen; i++) {
            selectedName.add(selectTabBeans.get(i).getName());
        }
        if (ListUtils.isEmpty(selectedName))
            return "";
        // isCountHidden always returns true, so the "(已选n)" count prefix is never added here.
        if (!isCountHidden())
            sb.append("(已选" + selectedName.size() + ")");
        return sb.append(TextUtils.join("，", selectedName)).toString();
    }

    /**
     * A fixed switch shared by joinSelectedNames and setSelectedText that turns off the
     * selected-count prefix.
     */
    private boolean isCountHidden() {
        return true;
    }

    /**
     * 初始化
     */
    private void initView(FilterCallback filterCallback, List<FilterTabBean> allBeans, List<FilterTabBean> selectTabBeans) {
        this.filterCallback = filterCallback;
        // With null or empty beans nothing is inflated, so every view field and the adapter stay
        // null and the null-guarded methods below do nothing.
        if (ListUtils.isEmpty(allBeans)) {
            return;
        }
        int len = ListUtils.size(allBeans);

        // Inflating with a null root drops the layout root's own layout params; addView then
        // applies this FrameLayout's defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_item, null, false);

        addView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The pool passed in lets several filter blocks reuse each other's item views.
        recyclerView.setRecycledViewPool(recycledViewPool);
        selectedText = view.findViewById(R.id.selected_text_tv);
        selectedText.setText(joinSelectedNames(allBeans, selectTabBeans));
        ((RelativeLayout) view.findViewById(R.id.more_text_view)).setOnClickListener(clickListener);
        moreText = view.findViewById(R.id.more_text_tv);
        titleText = view.findViewById(R.id.title_text_tv);
        // For expandable categories "more" shows at six or more options: 5 options hide it, 6 show
        // it with all six chips, 8 show it with only the first six chips.
        if (isExpandable()) {
            moreText.setVisibility(len < 6 ? View.GONE : View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.name_text_tv)).setText(title);
        if (isExpandable() && len > 6) {
            // subList returns a view backed by the caller's list, not a copy, so the beans below
            // are the caller's own objects.
            allBeans = allBeans.subList(0, 6);
        }
        adapter = new FilterAllAdapter();
        adapter.setStyleCode(parentId);
        adapter.setOnFilterClickListener(filterCallback);
        // Single-select mode is on only for the category code "1000".
        adapter.setSingleSelect(isSpecialType());
        HashSet<String> selectedIds = new HashSet<>();
        for (FilterTabBean tabBean : allBeans) {
            // Every shown bean is tagged with this category's code; beans cut off by the six-item
            // limit are left untouched.
            tabBean.setParentId(parentId);
            if (selectTabBeans == null) {
                continue;
            }
            for (FilterTabBean selectTabBean : selectTabBeans) {
                // A shown bean counts as selected on an id or name match. The id stored is the
                // shown bean's id, so it always matches an item in the adapter.
                if (tabBean.getId().equals(selectTabBean.getId()) || tabBean.getName().equals(selectTabBean.getName())) {
                    selectedIds.add(tabBean.getId());
                    break;
                }
            }
        }
        adapter.setData(allBeans, compactItems);
        adapter.restoreSelection(selectedIds);

        // Three columns with vertical scrolling turned off, so the grid lays out every row and the
        // surrounding container does the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Category "307" gets a plain vertical list with no spacing decoration; all others get the
        // three-column grid.
        if (parentId.equals("307")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            //计算item之间的间隔
            int padding = ScreenUtils.getScreenShortSide(getContext()) - AndroidUtil.dpToPx(getContext(), 50.0F) - AndroidUtil.dpToPx(getContext(), (compactItems ? 73.0F : 105.0F)) * 3;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(padding, 3));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * True only when parentId is exactly "1000"; an empty code returns false.
     */
    private boolean isSpecialType() {
        if (TextUtils.isEmpty(parentId)) {
            return false;
        }
        return "1000".equals(parentId);
    }

    /**
     * Only these category codes can show "more" and are cut to six options.
     */
    private boolean isExpandable() {
        return TextUtils.equals("5", parentId)
                || TextUtils.equals("7", parentId)
                || TextUtils.equals("4", parentId)
                || TextUtils.equals("101", parentId)
                || TextUtils.equals("102", parentId)
                || TextUtils.equals("104", parentId)
                || TextUtils.equals("103", parentId)
                || TextUtils.equals("105", parentId)
                || TextUtils.equals("106", parentId);

    }

    @Override
    public void updateSelection(List<FilterTabBean> list, List<FilterTabBean> allSelectedFilter) {
        if (adapter != null)
            adapter.refreshSelection(list, allSelectedFilter);

    }

    @Override
    public void setSelectedText(int count, String text) {
        if (selectedText == null) {
            return;
        }
        if (text == null) {
            selectedText.setText("");
            return;
        }
        if (!isCountHidden() && count > 0) {
            text = "(已选" + count + ")" + text;
        }
        selectedText.setText(text);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void clearSelection() {
        if (adapter != null)
            adapter.selectAll(false);
        if (selectedText != null)
            selectedText.setText("");
    }

    @Override
    public String[] getMinAndMaxPrice() {
        return new String[]{"", ""};
    }

    @Override
    public String getPriceFilterParamWithInput() {
        return null;
    }

    /**
     * Only acts while "more" is visible, so taps on the row with "more" hidden are ignored; it
     * returns early when ClickUtils.isClickAllowed reports false, then posts TabSelectEvent on the
     * default EventBus before calling onMoreClick.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_text_view:
                    if (moreText.getVisibility() == VISIBLE) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        EventBus.getDefault().post(new TabSelectEvent(parentId));
                        if (filterCallback != null) {
                            filterCallback.onMoreClick(parentId);
                        }
                    }
                    break;
            }
        }
    };
}
