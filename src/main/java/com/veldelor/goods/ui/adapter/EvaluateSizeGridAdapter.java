/*
 * Shows a grid of sizes, with at most one selected. The selection is the position held in
 * selectedPosition, where -1 means none. Binding styles each cell by whether it is the selected
 * one. A click on another cell moves the selection, redraws every cell, then passes the new
 * position to the listener. setData clears the selection, and getSelectedId turns the selected
 * position into that item's yard id. The context used for backgrounds is stored in
 * onCreateViewHolder, which always runs before a holder is bound.
 */
package com.veldelor.goods.ui.adapter;

import com.veldelor.goods.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.EvaluateSizeBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class EvaluateSizeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EvaluateSizeBean> items;

    private OnItemClickListener listener;

    /**
     * Holds an adapter position into the current list, or -1; setData resets it because a position
     * means nothing in a new list.
     */
    private int selectedPosition = -1;

    /**
     * Application context, taken from the parent in onCreateViewHolder and used by bind to build
     * the rounded backgrounds.
     */
    private Context context;

    static class SizeViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_root;
        TextView tv_size;
        ImageView iv_choose;

        public SizeViewHolder(View itemView) {
            super(itemView);
            fl_root = itemView.findViewById(R.id.fl_grid_root);
            tv_size = itemView.findViewById(R.id.tv_size);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
        EvaluateSizeBean item = items.get(position);

        sizeViewHolder.tv_size.setText(item.getYardName());

        // The background, bold text, text color and check icon are each set for both cases, so a
        // recycled cell drops the selected look of its last item.
        boolean check = selectedPosition == position;
        int bgColor = check ? 0xFFE3ECEB : 0xFFF9F9F9;
        sizeViewHolder.fl_root.setBackground(DisplayUtil.createRoundRectDrawable(
                context,
                bgColor, 4, 0, 0
        ));

        sizeViewHolder.tv_size.getPaint().setFakeBoldText(check);
        sizeViewHolder.tv_size.setTextColor(check ? 0xFF457F7C : 0xFF333333);
        sizeViewHolder.iv_choose.setVisibility(check ? View.VISIBLE : View.GONE);

        sizeViewHolder.fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicking the selected cell again does not clear the selection; it only records
                // the click, without a redraw or a callback.
                if (selectedPosition == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The selection is set before the full redraw so the old cell loses its highlight
                // in the same pass, and the listener runs after the redraw.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(selectedPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext().getApplicationContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_size_grid, parent, false);
        return new SizeViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }


    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** New items clear the selection. */
    public void setData(List<EvaluateSizeBean> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The id of the selected item, -1 when none is selected. */
    public long getSelectedId() {
        // For example, with selection 2 and a list of 5 sizes, this returns the yard id of the
        // third item; with selection -1 or 5, it returns -1.
        if (selectedPosition < 0 || selectedPosition >= ListUtils.size(items)) return -1;
        return items.get(selectedPosition).getYardId();
    }
}
