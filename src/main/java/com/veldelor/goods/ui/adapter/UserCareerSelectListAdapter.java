/*
 * Shows careers in a RecyclerView where at most one row is highlighted as selected.
 * selectedPosition holds that row, with -1 meaning none. A tap stores the new position, reports
 * the career to the listener and redraws every row so the old highlight clears. setCareers resets
 * the selection, while setCareersWithSelection keeps one supplied by the caller.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.CareerItemBean;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class UserCareerSelectListAdapter extends RecyclerView.Adapter<UserCareerSelectListAdapter.ProductViewHolder> {

    private LayoutInflater inflater;
    private List<CareerItemBean.CareerChildItemBean> careers;
    private OnCareerItemSelectListener listener;
    private int selectedPosition = -1;

    public UserCareerSelectListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final CareerItemBean.CareerChildItemBean career = careers.get(position);

        holder.tv_career.setText(career.getKey());
        // Only the selected position gets the highlight color; with selectedPosition -1, no row
        // does.
        holder.tv_career.setTextColor(position == selectedPosition ? 0xFFFF7469 : 0xFF333333);

        //底部线
        holder.view_bottom_line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        holder.tv_career.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time; tapping the row that is already
                // selected does nothing and does not call the listener again.
                if(position == selectedPosition) return;
                selectedPosition = position;
                if (listener != null) listener.onCareerSelect(career);
                // A full refresh is used so that both the old and the new selected rows are
                // rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public UserCareerSelectListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.layout_user_career_select_list_item, viewGroup, false);
        return new UserCareerSelectListAdapter.ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(careers);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_career;
        public View view_bottom_line;

        public ProductViewHolder(View view) {
            super(view);
            tv_career = (TextView) view.findViewById(R.id.tv_career);
            view_bottom_line = view.findViewById(R.id.view_bottom_line);
        }
    }

    public void setCareers(List<CareerItemBean.CareerChildItemBean> careers) {
        this.careers = careers;
        // A new list clears the selection, since the old index could point to a different career.
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is not checked against the list size; an index outside it highlights no
     * row.
     */
    public void setCareersWithSelection(List<CareerItemBean.CareerChildItemBean> careers,  int selectedPosition) {
        this.careers = careers;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnCareerItemSelectListener(OnCareerItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCareerItemSelectListener {
        void onCareerSelect(CareerItemBean.CareerChildItemBean career);
    }
}
