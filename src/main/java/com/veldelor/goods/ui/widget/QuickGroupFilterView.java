/*
 * Shows one filter group as a title row, a wrapping grid of tab chips and an optional select-all
 * row, and tracks which tabs are picked. The picked ids live in selectedIds. Each change is
 * mirrored into the caller's tabsByParent map, which is also read at construction to restore
 * earlier picks. Only the four-argument constructor inflates the layout and wires the views; the
 * other constructors leave every view field null. Chip clicks and select-all go through
 * toggleSelected or selectAll, then updateTabCache, then refreshSelectAll, so the id set, the map,
 * the chip backgrounds and the check box stay in step.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuickGroupFilterView extends LinearLayout implements AutoWrapView.ItemViewFactory, AutoWrapView.OnItemClickListener, View.OnClickListener {
    private AutoWrapView tabWrapView;
    private CheckBox selectAllCheckBox;
    private TextView selectAllText;
    private RelativeLayout expandLayout;
    private TextView titleView;
    private ImageView expandIcon;
    /**
     * Visible line limit of the chip grid; onClick flips it between 2 and Integer.MAX_VALUE.
     */
    private int lineCount = 2;
    private boolean allSelected = false;
    /**
     * Compared with "5" in initViews to decide whether the select-all row is shown.
     */
    private String type = "";
    private LinearLayout selectAllLayout;
    private Context appContext;
    private FilterTabBean tabBean;
    /**
     * Shared with the caller. It holds lists of picked tabs keyed by the group's parent id, or by
     * the group id when there is no parent id. updateTabCache creates it if it is null.
     */
    private Map<String, List<FilterTabBean>> tabsByParent;
    /**
     * Null until the first id is added.
     */
    private HashSet<String> selectedIds;
    /**
     * updateTabCache sets this to true whenever a stored list gains or loses a tab; nothing in
     * this class sets it back to false.
     */
    public boolean changed;

    public QuickGroupFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickGroupFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickGroupFilterView(Context context, String type, FilterTabBean tabBean, Map<String, List<FilterTabBean>> tabsByParent) {
        super(context);
        // The application context is kept and later used to inflate each chip.
        this.appContext = context.getApplicationContext();
        this.type = type;
        this.tabBean = tabBean;
        this.tabsByParent = tabsByParent;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quick_group_filter, this);
        // initViews needs type, tabBean and tabsByParent to be assigned already. It returns early
        // without touching any view when tabBean is null.
        initViews(view);
    }

    /**
     * Colors the select-all label, optionally syncs the check box, then applies the choice to
     * every tab. Both click handlers pass updateUi as true. selectAll ends with refreshSelectAll,
     * which recomputes allSelected from the ids.
     */
    private void updateSelectAll(boolean selected, boolean updateUi) {
        if (selected) {
            selectAllText.setTextColor(getResources().getColor(R.color.color_e54));
        } else {
            selectAllText.setTextColor(getResources().getColor(R.color.color_666));
        }
        if (updateUi) {
            selectAllCheckBox.setChecked(selected);
        }

        selectAll(selected);
    }

    private void setTabBackground(View childView, boolean selected) {
        if (childView instanceof TextView) {
            TextView textView = (TextView) childView;
            textView.setBackgroundResource(selected ? R.drawable.bg_quick_group_filter_selected : R.drawable.bg_quick_group_filter_normal);
        }
    }

    /**
     * Marks the group as all selected only when every tab id of this group is in selectedIds.
     */
    private void refreshSelectAll() {
        if (tabBean == null || selectedIds == null) {
            return;
        }
        boolean containsAll = true;
        // An empty tab list leaves containsAll true, so the group counts as all selected.
        for (FilterTabBean tab : tabBean.getTabs()) {
            containsAll &= selectedIds.contains(tab.getId());
        }
        if (containsAll) {
            allSelected = true;
            selectAllText.setTextColor(getResources().getColor(R.color.color_e54));
        } else {
            allSelected = false;
            selectAllText.setTextColor(getResources().getColor(R.color.color_666));
        }
        selectAllCheckBox.setChecked(allSelected);
    }

    /**
     * Builds one chip for the wrap view, with its background taken from the current selection. It
     * returns null for a null bean or if inflation throws.
     */
    private View createTabView(FilterTabBean filterTabBean) {
        try {
            if (getContext() == null || filterTabBean == null) {
                return null;
            }
            View itemView = View.inflate(appContext, R.layout.layout_quick_group_filter_tab, null);
            TextView textView = itemView.findViewById(R.id.tv_name);
            textView.setText(filterTabBean.getName());
            setTabBackground(textView, isSelected(filterTabBean.getId()));
            return itemView;
        } catch (Exception ignored) {
        }
        return null;
    }

    private void initViews(View view) {
        if (view == null || tabBean == null) {
            return;
        }
        selectAllCheckBox = view.findViewById(R.id.cb_select_all);
        selectAllText = findViewById(R.id.tv_select_all);
        expandLayout = view.findViewById(R.id.layout_expand);
        titleView = view.findViewById(R.id.tv_title);
        selectAllLayout = findViewById(R.id.layout_select_all);
        expandIcon = view.findViewById(R.id.img_expand);
        tabWrapView = view.findViewById(R.id.list_tabs);
        tabWrapView.setOnGetView(this);
        tabWrapView.setOnItemClickListener(this);

        // Without a title, the header (and with it the expand control) is hidden and every line of
        // chips is shown.
        if (!tabBean.isShowTitle()) {
            expandLayout.setVisibility(GONE);
            tabWrapView.setLineCount(Integer.MAX_VALUE);
        }
        // More than 6 tabs turns the header into a toggle; image level 1 marks the collapsed
        // state.
        if (ListUtils.size(tabBean.getTabs()) > 6) {
            expandLayout.setOnClickListener(this);
            expandIcon.setVisibility(VISIBLE);
            expandIcon.setImageLevel(1);
        }
        // Restores earlier picks before setData, so createTabView draws restored chips as
        // selected. Each stored id is toggled, so an id stored twice ends up unselected. The list
        // under the group id is tried first; only a group whose parent id is "5" falls back to the
        // list stored under that parent.
        if (tabsByParent != null) {
            if (tabsByParent.containsKey(tabBean.getId())) {
                List<FilterTabBean> tabList = tabsByParent.get(tabBean.getId());
                for (FilterTabBean tab : tabList) {
                    toggleSelected(tab.getId());
                }
            } else if (!TextUtils.isEmpty(tabBean.getParentId()) && tabBean.getParentId().equals("5")
                    && tabsByParent.containsKey(tabBean.getParentId())) {
                List<FilterTabBean> tabList = tabsByParent.get(tabBean.getParentId());
                for (FilterTabBean tab : tabList) {
                    toggleSelected(tab.getId());
                }
            }
        }

        titleView.setText(tabBean.getName());
        tabWrapView.setData(tabBean.getTabs());
        refreshSelectAll();

        // The select-all row appears only for type "5". Otherwise INVISIBLE keeps its space in the
        // layout.
        if (type.equals("5")) {
            selectAllLayout.setVisibility(VISIBLE);
            selectAllCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectAll(!allSelected, true);
                }
            });
            selectAllText.setOnClickListener(this::onSelectAllClick);
        } else {
            selectAllLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * True only for a non-empty id already in selectedIds; a null set reads as nothing selected.
     */
    private boolean isSelected(String tabId) {
        return !TextUtils.isEmpty(tabId)
                && !(selectedIds == null || selectedIds.isEmpty())
                && selectedIds.contains(tabId);
    }

    private void onSelectAllClick(View v) {
        updateSelectAll(!allSelected, true);
    }

    /**
     * Flips one id and returns its new state, where true means now selected. An empty id is
     * ignored and reports false.
     */
    private boolean toggleSelected(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return false;
        }
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }

        if (selectedIds.contains(tabId)) {
            selectedIds.remove(tabId);
            return false;
        } else {
            selectedIds.add(tabId);
            return true;
        }
    }

    /**
     * Applies one state to every tab by index. It repaints the chip the wrap view holds at that
     * index, if any, and updates the id set and the shared map even for tabs without a view.
     */
    private void selectAll(Boolean selected) {
        List<FilterTabBean> tabs = tabBean.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            FilterTabBean item = tabs.get(i);
            View view = tabWrapView.getItemViewAt(i);
            if (view != null) {
                TextView textView = view.findViewById(R.id.tv_name);
                setTabBackground(textView, selected);
            }

            if (selectedIds == null) {
                selectedIds = new HashSet<>();
            }

            if (selected) {
                selectedIds.add(item.getId());
            } else {
                selectedIds.remove(item.getId());
            }
            updateTabCache(item, selected);
        }
        refreshSelectAll();
    }


    /**
     * Runs on the calling thread, so tabsByParent and changed are written on the UI thread.
     * Entries are filed under the parent id when present, else under the group id. Removal matches
     * by id, while adding uses indexOf, which relies on the bean's equals. changed is set only
     * when the list really changes.
     */
    private void updateTabCache(final FilterTabBean tab, boolean selected) {
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (tab == null) {
                        return;
                    }
                    if (tabsByParent == null) {
                        tabsByParent = new HashMap<>();
                    }

                    // Picks the key. For example, a group with id "12" and an empty parent id
                    // files under "12"; with parent id "3" it files under "3", so groups with the
                    // same parent id share one list.
                    String parentId = tabBean.getId();
                    if (!TextUtils.isEmpty(tabBean.getParentId())) {
                        parentId = tabBean.getParentId();
                    }

                    List<FilterTabBean> tabList = null;
                    if (tabsByParent.containsKey(parentId)) {
                        tabList = tabsByParent.get(parentId);
                    }
                    // A missing key gets a fresh list, which the put calls below store.
                    if (tabList == null) {
                        tabList = new ArrayList<>();
                    }

                    // Only the first entry with a matching id is removed, and the list is put back
                    // even when nothing matched.
                    if (!selected) {
                        Iterator<FilterTabBean> iterator = tabList.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next().getId(), tab.getId())) {
                                changed = true;
                                iterator.remove();
                                break;
                            }
                        }
                        tabsByParent.put(parentId, tabList);
                    } else if (-1 == tabList.indexOf(tab)) {
                        changed = true;
                        tabList.add(tab);
                        tabsByParent.put(parentId, tabList);
                    }
                } catch (Exception ignored) {
                }
            }
        }.run();
    }

    @Override
    public View createItemView(int position, Object itemData) {
        return createTabView((FilterTabBean) itemData);
    }

    @Override
    public void onItemClick(View itemView, int position, Object itemData) {
        try {
            FilterTabBean tab = (FilterTabBean) itemData;
            boolean selected = toggleSelected(tab.getId());
            TextView textView = itemView.findViewById(R.id.tv_name);
            setTabBackground(textView, selected);

            updateTabCache(tab, selected);
            refreshSelectAll();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when nothing was picked. Otherwise it empties the set, drops the whole lists
     * stored under both the parent id and the group id, and rebinds the tabs so every chip is
     * redrawn unselected.
     */
    public boolean clearSelected() {
        if (selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        selectedIds.clear();

        if (tabsByParent != null && !TextUtils.isEmpty(tabBean.getParentId()) && tabsByParent.containsKey(tabBean.getParentId())) {
            tabsByParent.remove(tabBean.getParentId());
        }
        if (tabsByParent != null && tabsByParent.containsKey(tabBean.getId())) {
            tabsByParent.remove(tabBean.getId());
        }

        tabWrapView.setData(tabBean.getTabs());
        refreshSelectAll();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_expand) {
            int lineCount = 2;
            if (2 == this.lineCount) {
                lineCount = Integer.MAX_VALUE;
            }
            expandIcon.setImageLevel((2 == this.lineCount) ? 0 : 1);
            this.lineCount = lineCount;
            tabWrapView.setLineCount(lineCount);
        }
    }
}
