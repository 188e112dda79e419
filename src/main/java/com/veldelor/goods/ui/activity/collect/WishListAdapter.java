package com.veldelor.goods.ui.activity.collect;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.bean.WishListBean;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * The user's wish lists, one WishItemView card each. Mode 0 shows "look more" on each card, any other
 * mode the edit and delete buttons (see WishItemView.setData).
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishViewHolder> {

    private final Context context;
    private List<WishListBean> data;
    private int mode;
    private WishItemView.OperationListener operationListener;

    public WishListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WishListBean> data) {
        this.data = data;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnOperationListener(WishItemView.OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public int getDataCount() {
        return ListUtils.size(data);
    }

    @NonNull
    @Override
    public WishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WishItemView itemView = new WishItemView(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WishViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WishViewHolder holder, int position) {
        holder.card.setOnOperationListener(operationListener);
        holder.card.applyTopMargin(position);
        holder.card.setData(position, mode, data.get(position));
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    static class WishViewHolder extends RecyclerView.ViewHolder {
        final WishItemView card;

        WishViewHolder(WishItemView card) {
            super(card);
            this.card = card;
        }
    }
}
