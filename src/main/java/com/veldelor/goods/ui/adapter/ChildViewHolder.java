package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

/**
 * One category cell of CategoryRecycleAdapter: its picture and name; the whole cell is clickable.
 */
class ChildViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView iv_image;
    public TextView tv_name;

    public ChildViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
