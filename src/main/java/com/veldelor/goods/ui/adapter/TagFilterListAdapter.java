/*
 * Shows filter tags as checkboxes whose checked state comes from a set of selected tag values. A
 * click updates that set and tells the registered listener which tag changed. Each bind reads the
 * set again, so reused rows show the state of the tag they now hold.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchProductResultBean.FilterType;

import java.util.HashSet;

public class TagFilterListAdapter extends BaseAdapter<FilterType> {

    private LayoutInflater inflater;
    /**
     * Keyed by tag value rather than by position, so two tags with the same value share one
     * checked state.
     */
    private HashSet<String> selectedValues = new HashSet<>();
    private OnTagChangeListener listener;

    public TagFilterListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FilterType tag = getItem(position);
        viewHolder.tag.setText(tag.getName());

        // Set on every bind because a recycled box keeps the checked state of the tag it showed
        // before.
        viewHolder.tag.setChecked(selectedValues.contains(tag.getValue()));
        viewHolder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set changes only when a listener is registered; without one, the box toggles
                // on screen, but the next bind restores it from the set.
                if (listener != null) {
                    // A CheckBox toggles itself before its click listener runs, so this is the
                    // state the user just chose.
                    boolean checked = ((CompoundButton) v).isChecked();
                    if (checked) {
                        if (!selectedValues.contains(tag.getValue())) {
                            selectedValues.add(tag.getValue());
                        }
                    } else {
                        selectedValues.remove(tag.getValue());
                    }
                    // Called after the set is updated, so the listener sees the selection that
                    // already includes this change.
                    listener.onTagChange(checked, position, tag);
                }
            }
        });

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View layoutView = inflater.inflate(R.layout.layout_filter_tag_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tag = (CheckBox) layoutView.findViewById(R.id.tag);
        return new ViewBinder(layoutView, viewHolder);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    class ViewHolder extends BaseViewHolder {
        CheckBox tag;
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTagChangeListener {
        void onTagChange(boolean checked, int position, FilterType tag);
    }

}
