package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.ImagesView;

/**
 * RecyclerView holder for one bargain row of PublishBargainItemAdapter: the select mark, the
 * price, the description and the images of the offers.
 */
class BargainViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView selectImage;
    public TextView priceText;
    public TextView descText;
    public ImagesView imagesView;

    public BargainViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        selectImage = (ImageView) itemView.findViewById(R.id.iv_select);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        imagesView = (ImagesView) itemView.findViewById(R.id.images_view);
    }
}
