package com.veldelor.goods.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.util.PriceFormatter;

import java.util.List;

/**
 * One row per seller VIP grade: the income the seller would get at that grade (as AlterDialog
 * lists them).
 */
public class VipPatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SellerVipPatternsInfo> patterns;

    public void setData(List<SellerVipPatternsInfo> patterns) {
        this.patterns = patterns;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(0xFF595959);
        row.setTextSize(13);
        row.setPadding(0, 6, 0, 6);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SellerVipPatternsInfo pattern = patterns.get(position);
        ((TextView) holder.itemView).setText("VIP" + pattern.getSellerVipGradeId() + " 收入 ¥"
                + PriceFormatter.format(pattern.getUserGain()));
    }

    @Override
    public int getItemCount() {
        return patterns == null ? 0 : patterns.size();
    }
}
