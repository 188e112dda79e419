package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

/**
 * One photo cell of LikePhotosRecycleAdapter: the picture and the mark shown on videos.
 */
class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_photo;
    public ImageView iv_video;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
    }
}
