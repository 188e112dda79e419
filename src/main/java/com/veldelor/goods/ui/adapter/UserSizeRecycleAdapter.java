package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.SectionAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserSizeGroupBean;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sectioned list for picking sizes, with one section per UserSizeGroupBean. Each header shows the
 * group name and its current selection, and the items are the group's sizes. Tapping a size runs
 * toggleSize, which records it in selectedSizes keyed by group type, restyles the row, rewrites
 * the group's select value and reports the outcome to the listener. At most two sizes can be added
 * per group, and the second must pass group.isNearSize against the first. Callers set the groups,
 * and optionally a prior selection map, and then read results through getSelectValueByType or
 * getSelectedValues.
 */
public class UserSizeRecycleAdapter extends SectionAdapter<GroupViewHolder, SizeViewHolder, RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps each group type to the sizes chosen in it. toggleSize never grows a list beyond two
     * entries.
     */
    private Map<String, List<UserSizeGroupBean.Size>> selectedSizes = new HashMap<>();
    private List<UserSizeGroupBean> groups;
    private OnItemSelectChangeListener selectChangeListener;

    public UserSizeRecycleAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getSectionItemCount(int section) {
        if (ListUtils.isEmpty(groups)) return 0;

        return ListUtils.size(groups.get(section).getList());
    }

    @Override
    protected boolean hasFooter(int section) {return false;}

    @Override
    protected int getSectionCount() {
        return ListUtils.size(groups);
    }

    @Override
    protected GroupViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return new GroupViewHolder(inflater.inflate(R.layout.item_user_size_group, viewGroup, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    protected SizeViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new SizeViewHolder(inflater.inflate(R.layout.item_user_size_size, viewGroup, false));
    }

    @Override
    protected void onBindHeaderViewHolder(GroupViewHolder groupViewHolder, int section) {
        UserSizeGroupBean item = groups.get(section);
        groupViewHolder.title.setText(item.getName());
        groupViewHolder.valueView.setBoldText(item.getSelectValue());
        // The tag records which group this holder currently shows. If the holder is rebound to
        // another group, the old group's listener sees a different tag and leaves the header
        // alone.
        groupViewHolder.valueView.setTag(item);

        item.setOnSelectValueChangeListener(new UserSizeGroupBean.OnSelectValueChangeListener() {
            @Override
            public void onSelectValueChange(String value) {
                if (groupViewHolder.valueView.getTag() != item) return;
                groupViewHolder.valueView.setBoldText(item.getSelectValue());
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int section) {}

    @Override
    protected void onBindItemViewHolder(SizeViewHolder sizeViewHolder, int section, int position) {
        UserSizeGroupBean group = groups.get(section);
        UserSizeGroupBean.Size item = group.getSizeByIndex(position);
        if (item != null) {
            sizeViewHolder.nameView.setText(item.getKey());
            // A selected row gets background level 1, accent text and a visible check. An
            // unselected row gets level 0, dark grey text and a hidden check.
            sizeViewHolder.nameView.getBackground().setLevel(item.isSelected() ? 1 : 0);
            sizeViewHolder.nameView.setTextColor(item.isSelected() ? 0xff457f7c : 0xff333333);
            sizeViewHolder.checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }

        // Set again on every bind, so the click always acts on the holder, group and size bound
        // now.
        sizeViewHolder.nameView.setOnClickListener(v -> toggleSize(sizeViewHolder, group, item));
    }

    //选中尺码
    private void toggleSize(SizeViewHolder sizeViewHolder, UserSizeGroupBean group, UserSizeGroupBean.Size size) {
        // Creates the list for a group type on the first tap in that group.
        List<UserSizeGroupBean.Size> list = selectedSizes.get(group.getType());
        if (list == null) {
            list = new ArrayList<>();
            selectedSizes.put(group.getType(), list);
        }

        // Membership and removal use Size.equals.
        if (list.contains(size)) {//移除
            list.remove(size);
            size.setSelected(false);
            sizeViewHolder.nameView.getBackground().setLevel(0);
            sizeViewHolder.nameView.setTextColor(0xff333333);
            sizeViewHolder.checkIcon.setVisibility(View.GONE);
            updateSelectValue(list, group);

            if (selectChangeListener != null) {
                // After a removal, all groups are scanned so the listener learns whether anything
                // is still selected. For example, clearing the last size of one group while
                // another group keeps one still reports true.
                boolean hasSelected = false;
                Set<String> it = selectedSizes.keySet();
                for (String key : it) {
                    List<UserSizeGroupBean.Size> sizeList = selectedSizes.get(key);
                    if (!ListUtils.isEmpty(sizeList)) {
                        hasSelected = true;
                        break;
                    }
                }
                selectChangeListener.onSelectChange(hasSelected);
            }
        } else {//加入
            // Tapping a third size in a group that already has two reports the limit and changes
            // nothing.
            if (ListUtils.size(list) >= 2) {
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectMoreLimitNum();
                }
                return;
            }

            //判断相邻
            boolean flag = ListUtils.isEmpty(list);
            if (!ListUtils.isEmpty(list)) {
                flag = group.isNearSize(list.get(0), size);
            }
            if (!flag) {
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectNoNear();
                }
                return;
            }

            // The size is marked selected first, so the colour check on the next lines always
            // picks the accent colour.
            size.setSelected(true);
            list.add(size);
            sizeViewHolder.nameView.getBackground().setLevel(1);
            sizeViewHolder.nameView.setTextColor(size.isSelected() ? 0xff457f7c : 0xff333333);
            sizeViewHolder.checkIcon.setVisibility(View.VISIBLE);
            updateSelectValue(list, group);

            if (selectChangeListener != null) {
                selectChangeListener.onSelectChange(true);
            }
        }
    }

    /**
     * Sorts the list in place by index and joins the display keys. For example, M at index 2 and S
     * at index 1 give "S,M". An empty list gives "".
     */
    private void updateSelectValue(List<UserSizeGroupBean.Size> list, UserSizeGroupBean group) {
        if (ListUtils.isEmpty(list)) {
            group.setSelectValue("");
        } else {
            Collections.sort(list, new SizeSort());
            StringBuilder builder = new StringBuilder();
            for (UserSizeGroupBean.Size size : list) {
                builder.append(size.getKey()).append(',');
            }
            // Drops the trailing comma. The list is non-empty here, so the builder is never empty.
            builder.deleteCharAt(builder.length() - 1);
            group.setSelectValue(builder.toString());
        }
    }

    /**
     * Returns the select value of the first group whose type matches. Returns "" when there are no
     * groups or no match.
     */
    public String getSelectValueByType(String type) {
        if (ListUtils.isEmpty(groups)) return "";

        for (UserSizeGroupBean group : groups) {
            if (TextUtils.equals(group.getType(), type)) {
                return group.getSelectValue();
            }
        }
        return "";
    }

    /**
     * Builds JSON mapping each group type to its comma-joined size values, using getValue rather
     * than the display keys. Types with an empty list are left out, and an empty map returns ""
     * with no JSON at all.
     */
    public String getSelectedValues() {
        if (selectedSizes.size() == 0) return "";

        Map<String, String> params = new HashMap<>();
        Set<String> keys = selectedSizes.keySet();
        for (String key : keys) {
            StringBuilder builder = new StringBuilder();
            List<UserSizeGroupBean.Size> list = selectedSizes.get(key);
            if (ListUtils.isEmpty(list)) continue;

            for (UserSizeGroupBean.Size size : list) {
                builder.append(size.getValue()).append(',');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            params.put(key, builder.toString());
        }
        return JsonUtil.toJson(params);
    }

    public boolean hasSelectedSize(String type) {
        return !ListUtils.isEmpty(selectedSizes.get(type));
    }

    private class SizeSort implements Comparator<UserSizeGroupBean.Size> {

        @Override
        public int compare(UserSizeGroupBean.Size size, UserSizeGroupBean.Size size2) {
            // Orders sizes by ascending index.
            return size.getIndex() - size2.getIndex();
        }
    }


    /**
     * Replaces the map reference itself, so later taps add to and remove from the caller's map.
     */
    public void setSelectedSizes(Map<String, List<UserSizeGroupBean.Size>> selectedSizes) {
        this.selectedSizes = selectedSizes;
    }

    public void setGroups(List<UserSizeGroupBean> groups) {
        this.groups = groups;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    /**
     * onSelectChange fires after every accepted toggle and says whether any group has a selection.
     * onSelectMoreLimitNum fires when a third size is tapped in a group. onSelectNoNear fires when
     * a second size fails the nearness check.
     */
    public interface OnItemSelectChangeListener {
        void onSelectChange(boolean hasSelected);
        void onSelectMoreLimitNum();
        void onSelectNoNear();
    }
}
