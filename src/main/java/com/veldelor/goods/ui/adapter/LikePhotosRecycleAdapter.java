/*
 * Shows liked photos grouped under date headers. Each LikePhotosBean is one group with a header
 * and one child per photo, and no group has a footer. The grouped base adapter turns flat
 * positions into group and child indices through getGroupCount and getChildCount. The child view
 * type comes from the group's photo count, and bindChildHolder reuses it to choose the image URL
 * size. Photo taps pass the group id and the photo to OnPhotoClickListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.LikePhotosBean;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import grouped.GroupedRecyclerAdapter;

public class LikePhotosRecycleAdapter extends GroupedRecyclerAdapter<PhotoDateViewHolder, PhotoViewHolder, RecyclerView.ViewHolder> {
    private List<LikePhotosBean> photos;
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;

    public LikePhotosRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<LikePhotosBean> photos) {
        this.photos = photos;
        // Replacing the list refreshes every group and child.
        notifyDataSetChanged();
    }

    @Override
    protected PhotoDateViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_like_photo_date, parent, false);
        return new PhotoDateViewHolder(view);
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // One child per photo in the group's item list.
        return ListUtils.size(photos.get(groupPosition).getItemList());
    }

    @Override
    protected int getGroupCount() {
        return ListUtils.size(photos);
    }

    @Override
    protected int getHeaderViewType(int groupPosition) {
        return super.getHeaderViewType(groupPosition);
    }

    @Override
    protected int getFooterViewType(int groupPosition) {
        return super.getFooterViewType(groupPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected boolean hasFooter(int groupPosition) {
        // Footers are turned off for every group; the footer create and bind methods below do
        // nothing.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        return null;
    }

    // Child view type depends on how many photos the group holds
    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        // Group size, not child index, decides the type, e.g. 1 photo gives 101, 2 give 102 and 5
        // give 103.
        int size = ListUtils.size(photos.get(groupPosition).getItemList());
        if (size == 1) {
            return 101;
        }
        if (size == 2) {
            return 102;
        }
        return 103;
    }

    @Override
    protected PhotoViewHolder createChildHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's params are not resolved against the
        // list. All three child types share this layout.
        View view = inflater.inflate(R.layout.item_like_photo, null);
        return new PhotoViewHolder(view);
    }

    @Override
    protected void bindFooterHolder(RecyclerView.ViewHolder holder, int groupPosition) {
    }

    @Override
    protected void bindHeaderHolder(PhotoDateViewHolder dateHolder, int groupPosition) {
        // Each header shows the group's publish time as formatted by DateUtil.
        String date = DateUtil.formatDate(photos.get(groupPosition).getPublishTime());
        dateHolder.tv_date.setText(date);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindChildHolder(PhotoViewHolder holder, int groupPosition, int childPosition) {
        LikePhotosBean likePhotos = photos.get(groupPosition);
        List<LikePhotosBean.LikePhotoBean> itemPhotos = likePhotos.getItemList();
        // Returns before any image, video marker or click handler is set on the holder.
        if (ListUtils.isEmpty(itemPhotos)) {
            return;
        }
        final LikePhotosBean.LikePhotoBean photo = itemPhotos.get(childPosition);
        // Type 103 (three or more photos) loads minimum-size images; groups of one or two load
        // middle-size ones.
        String url = getChildViewType(groupPosition, childPosition) == 103 ? AppGlobals.baseConfig.getImageUrlMin(photo.getPictureUrl()) : AppGlobals.baseConfig.getImageUrlMiddle(photo.getPictureUrl());
        ImageLoader.loadImage(url, holder.iv_photo);

        // Set on every bind so a recycled holder drops a previous photo's video marker.
        holder.iv_video.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // likeId is the id of the whole group, not of the single photo.
                    listener.onPhotoClick(likePhotos.getId(), photo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    public interface OnPhotoClickListener {
        void onPhotoClick(String likeId, LikePhotosBean.LikePhotoBean photo);
    }
}
