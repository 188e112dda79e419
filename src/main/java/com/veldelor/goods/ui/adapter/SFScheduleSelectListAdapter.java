/*
 * Shows a list of schedule time slots and lets the user pick one. The choice is remembered by
 * position, drawn in a highlight colour and reported to the OnTimeItemSelectListener; setTimeList
 * replaces the slots and clears the choice.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.DebangTimeBean.DebangTime;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class SFScheduleSelectListAdapter extends RecyclerView.Adapter<SFScheduleSelectListAdapter.ProductViewHolder> {
    /**
     * -1 means no slot is chosen, since no row has that position.
     */
    private int selectedPosition = -1;
    private List<DebangTime> timeList;

    private OnTimeItemSelectListener timeSelectListener;
    private LayoutInflater inflater;

    public SFScheduleSelectListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        final DebangTime time = timeList.get(position);

        holder.tv_time.setText(time.getName());
        // The chosen row gets the highlight colour and the others dark grey; both are set because
        // rows are recycled.
        holder.tv_time.setTextColor(position == selectedPosition ? Color.parseColor("#FF457F7C") : 0xFF333333);
        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the slot already chosen does nothing, so the listener is not told twice.
                if(position == selectedPosition) return;

                selectedPosition = position;
                if (null != timeSelectListener) {
                    timeSelectListener.onTimeSelect(time);
                }
                // A full redraw is needed so the previously chosen row loses its highlight too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_sf_schedule_select, parent, false);
        return new ProductViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(timeList);
    }

    public void setTimeList(List<DebangTime> timeList) {
        this.timeList = timeList;
        // Positions from the old list mean nothing in the new one, so the choice is reset.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnTimeItemSelectListener(OnTimeItemSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public static interface OnTimeItemSelectListener {
        public void onTimeSelect(DebangTime time);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;

        public ProductViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
