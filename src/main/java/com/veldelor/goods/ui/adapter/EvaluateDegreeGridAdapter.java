/*
 * Shows a grid of degree options, with at most one selected. The selection is the position held in
 * selectedPosition, where -1 means none. Binding styles each cell by whether its position equals
 * selectedPosition. A click on an unselected cell moves the selection, redraws every cell, then
 * tells the listener. setData clears the selection, and getSelectedId maps the selected position
 * back to that item's degree id. The context used for backgrounds is stored in onCreateViewHolder,
 * which RecyclerView always calls before binding a holder.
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
import com.veldelor.goods.bean.EvaluateDegreeBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class EvaluateDegreeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EvaluateDegreeBean> items;

    /**
     * The selection is an adapter position, so it only stays meaningful for the current list; that
     * is why setData resets it to -1.
     */
    private int selectedPosition = -1;

    /**
     * Set on each onCreateViewHolder and read by bind to build backgrounds. The field keeps the
     * application context rather than the parent's, so it does not reference the hosting screen.
     */
    private Context context;

    static class DegreeViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_root;
        TextView tv_degree_name;
        TextView tv_degree_desc;
        ImageView iv_choose;

        public DegreeViewHolder(View itemView) {
            super(itemView);
            fl_root = itemView.findViewById(R.id.fl_grid_root);
            tv_degree_name = itemView.findViewById(R.id.tv_degree_name);
            tv_degree_desc = itemView.findViewById(R.id.tv_degree_desc);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EvaluateDegreeBean item = items.get(position);

        final DegreeViewHolder viewHolder = (DegreeViewHolder) holder;
        viewHolder.tv_degree_name.setText(item.getDegreeName());
        viewHolder.tv_degree_desc.setText(item.getDegreeExt());

        // Every style property is set for both the selected and the unselected case, so a recycled
        // holder never keeps the look of the cell it showed before.
        boolean check = selectedPosition == position;
        int bgColor = check ? 0xFFE3ECEB : 0xFFF9F9F9;
        viewHolder.fl_root.setBackground(DisplayUtil.createRoundRectDrawable(
                context,
                bgColor, 4, 0, 0
        ));

        viewHolder.tv_degree_name.getPaint().setFakeBoldText(check);
        viewHolder.tv_degree_name.setTextColor(check ? 0xFF457F7C : 0xFF333333);
        viewHolder.tv_degree_desc.setTextColor(check ? 0xBF457F7C : 0xFF999999);
        viewHolder.iv_choose.setVisibility(check ? View.VISIBLE : View.GONE);


        viewHolder.fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicking the cell that is already selected keeps it selected and only records
                // the click; nothing is redrawn and the listener is not called.
                if (selectedPosition == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The selection is changed before notifyDataSetChanged rebinds all cells, so the
                // old cell loses its highlight in the same pass. The listener then receives the
                // new position.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_degree_grid, parent, false);
        DegreeViewHolder viewHolder = new DegreeViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }


    private OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** New items clear the selection. */
    public void setData(List<EvaluateDegreeBean> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The id of the selected item, -1 when none is selected. */
    public long getSelectedId() {
        // The range check also covers a selection left over from a larger list; for example,
        // selection 4 with 3 items returns -1.
        if (selectedPosition < 0 || selectedPosition >= ListUtils.size(items)) return -1;
        return items.get(selectedPosition).getDegreeId();
    }
}
