package com.veldelor.goods.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.VipGearPatternsInfo;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;

import java.util.List;

/**
 * The user gain range of each seller VIP grade inside one price gear; the selected gear's rows are white
 * on its filled card, the others dark grey.
 */
public class VipGearPatternAdapter extends RecyclerView.Adapter<VipGearPatternAdapter.ViewHolder> {

    private final List<VipGearPatternsInfo> patterns;
    private final boolean selected;

    public VipGearPatternAdapter(List<VipGearPatternsInfo> patterns, boolean selected) {
        this.patterns = patterns;
        this.selected = selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_gear_pattern, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipGearPatternsInfo info = patterns.get(position);
        holder.tv_vip_gain.setText("V" + info.getSellerVipGradeId() + "：¥" + PriceFormatter.formatPriceCompact(info.getMinUserGain())
                + "-¥" + PriceFormatter.formatPriceCompact(info.getMaxUserGain()));
        holder.tv_vip_gain.setTextColor(selected ? Color.WHITE : 0xFF333333);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(patterns);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_vip_gain;

        ViewHolder(View itemView) {
            super(itemView);
            tv_vip_gain = itemView.findViewById(R.id.tv_vip_gain);
        }
    }
}
