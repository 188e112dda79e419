/*
 * Renders one filter group: a title row and a wrapping grid of tag views, one for each child tab
 * of the group tab. Selected child ids live in a local set that drives tag styling. A map passed
 * in by the creator, keyed by the group tab's id, holds the selected child beans. Each tag tap
 * toggles the set, restyles that tag and updates the map, setting hasChanges when the map gains or
 * loses an entry. Groups with more than six tags start limited to two lines and can be expanded.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：filter_view包含多个子View，一个子view为一个标签
 **/
public class QuickGroupFilterView extends LinearLayout implements View.OnClickListener, AutoWrapView.ItemViewFactory, AutoWrapView.OnItemClickListener {
    private Context context;
    private FilterTabBean tab;
    /**
     * Passed in by the creator; this group's entry is added to, trimmed or removed here.
     */
    private Map<String, List<FilterTabBean>> selectedTabMap;

    private LinearLayout expandLayout;
    private TextView expandTitle;
    private ImageView expandArrow;
    private AutoWrapView wrapView;

    /**
     * Ids currently selected in this group; the set is created on the first toggle.
     */
    private HashSet<String> selectedIds;
    /**
     * Current line cap for the wrap view, either 2 or Integer.MAX_VALUE.
     */
    private int lineLimit = 2;
    /**
     * Set only when a tap adds a child to, or removes one from, the map; clearSelections leaves it
     * as is.
     */
    public boolean hasChanges;

    /**
     * These constructors inflate nothing and bind no views; only the three-argument constructor
     * builds the group.
     */
    public QuickGroupFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickGroupFilterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuickGroupFilterView(@NonNull Context context, FilterTabBean tab, Map<String, List<FilterTabBean>> selectedTabMap) {
        super(context);
        this.context = context.getApplicationContext();
        this.tab = tab;
        this.selectedTabMap = selectedTabMap;
        View view = LayoutInflater.from(context).inflate(R.layout.view_quick_group_filter_layout, this);
        bindViews(view);
    }

    private void bindViews(View rootView) {
        if (rootView == null || null == tab)
            return;

        expandLayout = (LinearLayout) rootView.findViewById(R.id.ll_expand);
        expandTitle = (TextView) rootView.findViewById(R.id.tv_expand_title);
        expandArrow = (ImageView) rootView.findViewById(R.id.iv_expand_arrow);
        wrapView = (AutoWrapView) rootView.findViewById(R.id.filter_wrap_view);
        wrapView.setOnGetView(this);
        wrapView.setOnItemClickListener(this);

        // Only groups with more than six tags get the expand control. Level 1 is the same arrow
        // level onClick sets when going back to two lines.
        if (ListUtils.getSize(tab.getTabs()) > 6) {
            expandLayout.setOnClickListener(this);
            expandArrow.setVisibility(View.VISIBLE);
            expandArrow.setImageLevel(1);
        }

        if (null != selectedTabMap) {
            if (selectedTabMap.containsKey(tab.getId())) {
                List<FilterTabBean> tabList = selectedTabMap.get(tab.getId());
                // Replays saved selections through toggleSelection, so an id listed twice ends up
                // unselected. This runs before setData so that createTagView can style the
                // selected tags.
                for (FilterTabBean filterTabBean : tabList)
                    toggleSelection(filterTabBean.getId());
            }
        }

        expandTitle.setText(tab.getName());
        wrapView.setData(tab.getTabs());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_expand) {
            // Switches between two lines and no limit; the arrow gets level 0 when expanding and
            // level 1 when collapsing back.
            int newLineLimit = 2 == lineLimit ? Integer.MAX_VALUE : 2;

            int level = 2 == lineLimit ? 0 : 1;
            expandArrow.setImageLevel(level);

            lineLimit = newLineLimit;
            wrapView.setLineCount(newLineLimit);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View createItemView(int position, Object item) {
        return createTagView((FilterTabBean) item);
    }

    @Override
    public void onItemClick(View convertView, int position, Object data) {
        try {
            FilterTabBean item = (FilterTabBean) data;
            // toggleSelection returns the new state, which then drives both the tag's style and
            // the map update.
            boolean selection = toggleSelection(item.getId());
            applyTextStyle(convertView, selection);
            updateTabList(item, selection);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a null item; otherwise builds a 38dp-high, single-line, ellipsized tag
     * styled from the current selection set.
     */
    private TextView createTagView(FilterTabBean item) {
        try {
            if (getContext() == null || item == null) {
                return null;
            }

            TextView textView = new TextView(getContext());
            textView.setText(item.getName());
            textView.setGravity(Gravity.BOTTOM);
            textView.setTextSize(12);
            textView.setTextColor(0xFF666666);
            textView.setMaxLines(1);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            int h = DensityUtils.dp2px(getContext(), 38);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            applyTextStyle(textView, isSelected(item.getId()));
            return textView;
        } catch (Exception e) {
        }
        return null;
    }

    private boolean toggleSelection(String id) {
        // Empty ids are never recorded and always report as unselected.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }

        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            return false;
        } else {
            selectedIds.add(id);
            return true;
        }
    }

    private boolean isSelected(String id) {
        if (TextUtils.isEmpty(id))
            return false;

        if (selectedIds != null && !selectedIds.isEmpty())
            return selectedIds.contains(id);

        return false;
    }

    private void applyTextStyle(View view, boolean isSelected) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            int color = 0xFF666666;
            if (isSelected) {
                color = 0xFFFF7469;
            }
            textView.setTextColor(color);

            int style = Typeface.NORMAL;
            if (isSelected) {
                style = Typeface.BOLD;
            }
            textView.setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    /**
     * Returns true only when something was selected. It also drops this group's key from the map
     * and sets the data again, so every tag is rebuilt unselected.
     */
    public boolean clearSelections() {
        if (null != selectedIds && !selectedIds.isEmpty()) {
            selectedIds.clear();
            if (null != selectedTabMap && selectedTabMap.containsKey(tab.getId()))
                selectedTabMap.remove(tab.getId());
            wrapView.setData(tab.getTabs());
            return true;
        } else
            return false;
    }

    /**
     * 更新子标签列表
     *
     * @param item       当前项
     * @param isSelected 是否选择中
     */
    private void updateTabList(final FilterTabBean item, final boolean isSelected) {
        // The Runnable runs at once on the calling thread, so the map is updated before
        // onItemClick returns.
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (item == null) {
                        return;
                    }

                    if (null == selectedTabMap)
                        selectedTabMap = new HashMap<>();

                    String key = tab.getId();
                    List<FilterTabBean> tabs = null;
                    if (null != selectedTabMap && selectedTabMap.containsKey(key))
                        tabs = selectedTabMap.get(key);
                    if (tabs == null) {
                        tabs = new ArrayList<>();
                    }
                    // On deselect, removes the first entry with the same id and writes the list
                    // back, so the key stays even when the list becomes empty. The loop variable
                    // shadows the tab field, but key was already read from it.
                    if (!isSelected) {
                        Iterator<FilterTabBean> iterator = tabs.iterator();
                        while (iterator.hasNext()) {
                            FilterTabBean tab = iterator.next();
                            if (TextUtils.equals(tab.getId(), item.getId())) {
                                hasChanges = true;
                                iterator.remove();
                                break;
                            }
                        }
                        selectedTabMap.put(key, tabs);
                        return;
                    }

                    // indexOf compares with FilterTabBean's equals, so a bean already present is
                    // not added twice and hasChanges stays as it was.
                    if (-1 == tabs.indexOf(item)) {
                        hasChanges = true;
                        tabs.add(item);
                        selectedTabMap.put(key, tabs);
                    }
                } catch (Exception e) {
                }
            }
        }.run();
    }
}
