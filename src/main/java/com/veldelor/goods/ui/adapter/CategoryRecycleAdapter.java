/*
 * Shows category tabs as a grouped list with no footers. Each CategoryTabDetailBean is a group:
 * its title row comes first, followed by one child cell per entry in its item list. The count,
 * create and bind hooks here serve the GroupedListAdapter base. Tapping a child passes its tab and
 * its item to the OnItemClickListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.CategoryTabDetailBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import groupedlist.GroupedListAdapter;

public class CategoryRecycleAdapter extends GroupedListAdapter<CategoryRecycleAdapter.GroupViewHolder, ChildViewHolder, RecyclerView.ViewHolder> {

    /**
     * Null until setData is called; getChildCount answers 0 while it is null.
     */
    List<CategoryTabDetailBean> tabs;

    private LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;

    /**
     * The inflater comes from the constructor's context and serves both the group and the child
     * cells.
     */
    public CategoryRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Only swaps the list; the caller notifies the adapter. */
    public void setData(List<CategoryTabDetailBean> tabs) {
        this.tabs = tabs;
    }

    /** The title row of one tab. */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        GroupViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Receives the tab that owns the tapped item along with the item itself.
     */
    public interface OnItemClickListener {
        void onItemClick(CategoryTabDetailBean tabDetailBean, CategoryTabDetailBean.CategoryItem categoryItem);
    }

    @Override
    protected GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_recycle_group, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * A null tab counts as a group with no children; for example, tabs [A, null] give A's item
     * count and then 0.
     */
    @Override
    protected int getChildCount(int groupPosition) {
        if (tabs == null) return 0;
        CategoryTabDetailBean bean = tabs.get(groupPosition);
        return bean == null ? 0 : ListUtils.getSize(bean.getItemList());
    }

    @Override
    protected int getGroupCount() {
        return ListUtils.getSize(tabs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition) {
        final CategoryTabDetailBean tabDetailBean = tabs.get(groupPosition);
        // A null tab or an empty item list is checked before indexing, so such a group binds
        // nothing here.
        if (tabDetailBean == null || tabDetailBean.getItemList() == null || tabDetailBean.getItemList().size() == 0)
            return;
        final CategoryTabDetailBean.CategoryItem categoryItem = tabDetailBean.getItemList().get(childPosition);
        holder.tv_name.setText(categoryItem.getName());

        // Cleared first so a reused cell shows no old image while the new one loads.
        holder.iv_image.setImageDrawable(null);
        String imgUrl = AppGlobals.baseConfig.getImageUrlMin(categoryItem.getImageUrl());
        ImageLoader.displayImage(imgUrl, holder.iv_image);

        // A new listener per bind captures this cell's tab and item, so a recycled cell reports
        // the entry it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tabDetailBean, categoryItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void bindGroupViewHolder(GroupViewHolder holder, int groupPosition) {
        if (tabs == null) return;
        CategoryTabDetailBean bean = tabs.get(groupPosition);
        holder.tv_title.setText(bean.getTitle());
    }

    @Override
    protected ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_recycle_child, parent, false);
        return new ChildViewHolder(view);
    }

    /**
     * False for every group; the footer hooks below bind nothing and create no holder.
     */
    @Override
    protected boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder footerViewHolder, int groupPosition) {

    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }
}
