package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

/**
 * Date header of one post group in LikePhotosRecycleAdapter.
 */
class PhotoDateViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_date;

    public PhotoDateViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
    }
}
