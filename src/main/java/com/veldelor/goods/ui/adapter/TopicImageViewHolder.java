/*
 * RecyclerView holder that looks up the topic image view once at construction, so binding code can
 * set it without further lookups.
 */
package com.veldelor.goods.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;

class TopicImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_topic_img;

    public TopicImageViewHolder(View itemView) {
        super(itemView);
        iv_topic_img = (ImageView) itemView.findViewById(R.id.iv_topic_img);
    }
}
