package com.veldelor.goods.ui.activity.express;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule lines of a sending way (OrderExpressDescBean.RulesBean.getRule()), one text row each,
 * numbered from 1.
 */
public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleHolder> {
    private final List<String> rules;

    public RuleAdapter(List<String> rules) {
        this.rules = rules != null ? rules : new ArrayList<>();
    }

    @NonNull
    @Override
    public RuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = DensityUtils.dp2px(parent.getContext(), 4);
        view.setPadding(0, pad, 0, pad);
        view.setTextColor(0xFF666666);
        view.setTextSize(12);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RuleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleHolder holder, int position) {
        holder.text.setText((position + 1) + ". " + rules.get(position));
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RuleHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
