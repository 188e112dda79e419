/*
 * Horizontal list of products tied to a liked video. Each cell shows an image, a brand and either
 * a price or a pick button, depending on the pick flag, with dividers only on the first and last
 * cells. Tapping a cell opens the similar-products screen for picked products and the product
 * detail screen otherwise, passing the id in a bundle under the "param" extra.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikePhotoVideoBean;
import com.veldelor.goods.ui.activity.LikeSimilarityProductsActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class LikeAlbumVideoProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<LikePhotoVideoBean.LikeItemProductBean> products;
	/**
	 * Application context taken in onCreateViewHolder; click handlers use it to start screens.
	 */
	private Context context;

	/**
	 * No refresh is called here, so the caller must notify the adapter before new products appear.
	 */
	public void setProducts(List<LikePhotoVideoBean.LikeItemProductBean> products) {
		this.products = products;
	}

	@Override
	public int getItemCount() {
		return ListUtils.size(products);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LikeProductViewHolder likeProductViewHolder = (LikeProductViewHolder) holder;
		LikePhotoVideoBean.LikeItemProductBean product = products.get(position);
		// Example: with 3 products, position 0 gets the left divider, position 2 the right one and
		// position 1 neither; a single product gets both.
		likeProductViewHolder.view_left_split.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		likeProductViewHolder.view_right_split.setVisibility(getItemCount() - 1 == position ? View.VISIBLE : View.GONE);
		ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getImage()), likeProductViewHolder.iv_product_img);
		likeProductViewHolder.tv_brand.setText(product.getBrand());

		// A pick flag of exactly 1 hides the price and shows the pick button; any other value does
		// the reverse. The price text is set in both cases.
		final boolean isPick = 1 == product.getIsPick();
		likeProductViewHolder.tv_price.setVisibility(isPick ? View.GONE : View.VISIBLE);
		likeProductViewHolder.tv_price.setText("¥" + product.getPrice());
		likeProductViewHolder.fl_pick_btn.setVisibility(isPick ? View.VISIBLE : View.GONE);

		likeProductViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Intent intent;
				Bundle bundle = new Bundle();
				// Picked products go to the similar-products screen under the key "id"; all others
				// go to the detail screen under "productId". Both use the same product id.
				if (isPick) {
					intent = new Intent(context, LikeSimilarityProductsActivity.class);
					bundle.putLong("id", product.getId());
				} else {
					intent = new Intent(context, ProductDetailCopyActivity.class);
					bundle.putLong("productId", product.getId());
				}
				// The context is the application context, and starting an activity from a context
				// that is not an activity requires the new-task flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("param", bundle);
				context.startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The application context is stored rather than the hosting screen, so the adapter does
		// not keep that screen alive.
		context = parent.getContext().getApplicationContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_album_video_product, parent, false);
		return new LikeProductViewHolder(view);
	}

	static class LikeProductViewHolder extends RecyclerView.ViewHolder {

		LinearLayout ll_root;
		ImageView iv_product_img;
		TextView tv_brand;
		TextView tv_price;
		FrameLayout fl_pick_btn;
		View view_left_split;
		View view_right_split;

		public LikeProductViewHolder(View itemView) {
			super(itemView);

			ll_root = itemView.findViewById(R.id.ll_root);
			iv_product_img = itemView.findViewById(R.id.iv_product_img);
			tv_brand = itemView.findViewById(R.id.tv_brand);
			tv_price = itemView.findViewById(R.id.tv_price);
			fl_pick_btn = (FrameLayout) itemView.findViewById(R.id.fl_pick_btn);
			view_left_split = itemView.findViewById(R.id.view_left_split);
			view_right_split = itemView.findViewById(R.id.view_right_split);
		}
	}

}
