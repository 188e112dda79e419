/*
 * Horizontal strip of liked photos and videos, built on a base adapter that supplies items through
 * getItem. Each cell loads a thumbnail, marks videos with an icon and may draw a right-hand
 * divider on the last cell. A tap on a photo reports its position to an optional listener and to
 * analytics.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikePhotoWallBean;
import com.veldelor.goods.util.ImageLoader;

public class LikeAlbumListAdapter extends BaseHorizonScrollMoreAdapter<LikePhotoWallBean> {

	private OnPhotoItemClickListener photoClickListener;
	private boolean hideLastSplit = false;

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
		LikePhotoWallBean likePhotoWallBean = getItem(position);

		// type 2 marks a video entry
		holder.iv_video_icon.setVisibility(2 == likePhotoWallBean.getType() ? View.VISIBLE : View.GONE);
		ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(likePhotoWallBean.getPictureUrl()), holder.iv_photo);

		// Only the cell at getItemCount() - 1 can show the divider, and only while hideLastSplit
		// is false. For example, with 5 cells, position 4 shows it by default and no cell shows it
		// once the flag is set.
		boolean lastOne = position == getItemCount() - 1;
		boolean showRightSplit = lastOne && !hideLastSplit;
		holder.view_right_split.setVisibility(showRightSplit ? View.VISIBLE : View.GONE);

		// The position is captured on each bind, so a recycled cell reports the position it shows
		// now.
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (null != photoClickListener) {
					photoClickListener.onItemClick(position);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View albumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_album_photo, parent, false);
		return new AlbumViewHolder(albumView);
	}

	/**
	 * Read during binding, so a change shows on cells bound afterwards; this setter does not
	 * refresh the list itself.
	 */
	public void setHideLastSplit(boolean hideLastSplit) {
		this.hideLastSplit = hideLastSplit;
	}

	public void setOnPhotoItemClickListener(OnPhotoItemClickListener photoClickListener) {
		this.photoClickListener = photoClickListener;
	}

	public interface OnPhotoItemClickListener {
		void onItemClick(int position);
	}

	static class AlbumViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_photo;
		ImageView iv_video_icon;
		View view_right_split;

		public AlbumViewHolder(View itemView) {
			super(itemView);

			iv_photo = itemView.findViewById(R.id.iv_photo);
			iv_video_icon = itemView.findViewById(R.id.iv_video_icon);
			view_right_split = itemView.findViewById(R.id.view_right_split);
		}
	}
}
