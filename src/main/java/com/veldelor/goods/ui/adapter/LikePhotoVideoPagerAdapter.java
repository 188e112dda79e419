/*
 * Shows a list of like items as pages, each either a still photo or a playable video depending on
 * its type. getItemViewType maps each item to view type 1 or 2, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then dispatches on the holder class to bindPhotoItem or
 * bindVideoItem, which read the same items list by position. setItems replaces the list by
 * reference and calls no notify method, so RecyclerView only sees a new list after the caller
 * triggers a refresh.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikePhotoVideoBean;
import com.veldelor.goods.ui.widget.LikeSimpleVideoView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class LikePhotoVideoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LikePhotoVideoBean.LikeItemBean> items;

    private void bindPhotoItem(int position, LikePhotoViewHolder holder) {
        LikePhotoVideoBean.LikeItemBean bean = items.get(position);
        // Photos load the middle-size variant of the picture URL taken from the app's base config.
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(bean.getPictureUrl()), holder.iv_like_photo);
    }

    private void bindVideoItem(int position, LikeVideoViewHolder holder) {
        LikePhotoVideoBean.LikeItemBean bean = items.get(position);
        // A video page uses the same middle-size picture as its thumbnail, then gets the raw video
        // URL.
        holder.simpleVideoView.setThumb(AppConfig.baseConfig.getImageUrlMiddle(bean.getPictureUrl()));
        holder.simpleVideoView.setVideoUrl(bean.getVideoUrl());
    }

    public void setItems(List<LikePhotoVideoBean.LikeItemBean> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }


    /**
     * 1:图片，2：视频
     *
     * @param position position
     * @return ItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        // Any failure while reading the item, such as a null list, an out-of-range position or a
        // null element, falls back to the photo type. A type of 2 gives 2, and any other value,
        // for example 0 or 3, gives 1.
        try {
            return 2 == items.get(position).getType() ? 2 : 1;
        } catch (Exception ignore) {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LikePhotoViewHolder) {
            bindPhotoItem(position, (LikePhotoViewHolder) holder);
        }
        // The two holder classes are unrelated, so at most one of these branches runs for a given
        // holder.
        if (holder instanceof LikeVideoViewHolder) {
            bindVideoItem(position, (LikeVideoViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new LikePhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_like_list, parent, false));
        } else if (2 == viewType) {
            return new LikeVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_like_video_list, parent, false));
        }
        return null;
    }

    static class LikePhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_like_photo;

        public LikePhotoViewHolder(View itemView) {
            super(itemView);
            iv_like_photo = itemView.findViewById(R.id.iv_like_photo);
        }
    }

    public static class LikeVideoViewHolder extends RecyclerView.ViewHolder {
        public LikeSimpleVideoView simpleVideoView;

        public LikeVideoViewHolder(View itemView) {
            super(itemView);
            simpleVideoView = itemView.findViewById(R.id.simpleVideoView);
        }
    }
}
