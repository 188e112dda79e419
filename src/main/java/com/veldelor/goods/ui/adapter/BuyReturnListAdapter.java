/*
 * Binds return-order rows for a list: createViewBinder inflates the row layout once and caches its
 * child views in a ViewHolder, and bindViewHolder fills those cached views from the item at each
 * position. Tapping the operation text passes the row's position and item to the one OnListener
 * set through setOnListener, then reports the click to the analytics helper.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyReturnListItemBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.util.ImageLoader;

public class BuyReturnListAdapter extends BaseAdapter<BuyReturnListItemBean> {

	private LayoutInflater inflater;


	public BuyReturnListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
		// The cast holds because createViewBinder is the only place this adapter builds holders,
		// and it always pairs the row view with this ViewHolder type.
		ViewHolder holder = (ViewHolder) baseViewHolder;
		final BuyReturnListItemBean item = getItem(position);

		holder.tv_order_num.setText("订单号:" + item.getReturnSKU());

		// Clearing first stops a recycled row from showing the previous item's picture while the
		// new image is still loading.
		holder.iv_clothing_img.setImageDrawable(null);
		ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(item.getProductIco()), holder.iv_clothing_img);

		holder.tv_product_brand.setText(item.getBrandName());
		holder.tv_product_name.setText(item.getCategoryName());
		holder.nas_view.setCommoditySize(item.getProductSize());
		// A new-sign value of exactly 1 marks the item as new; any other value shows it as not
		// new.
		holder.nas_view.setIsCommodityNew(1 == item.getNewSign());
		holder.tv_price.setText("¥" + item.getSellPrice());
		// The market price shows as, for example, ¥299. The next step ORs strike-through into the
		// existing flags, so other paint flags are kept and repeating it on a recycled row changes
		// nothing.
		holder.tv_price_origin.setText("¥" + item.getMarketPrice());
		// Strike-through is added to the view's paint flags.
		holder.tv_price_origin.setPaintFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// A new listener on each bind captures that bind's position and item, so a recycled row
		// reports the data it shows now. With no OnListener set, the click is only tracked.
		holder.tv_operation.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (listener != null)
					listener.onLookDetail(position, item);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
		// Passing parent with attachToRoot false applies the layout's params from the parent
		// without adding the view; the list attaches it later.
		View contentView = inflater.inflate(R.layout.item_buy_return_list, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.tv_order_num = (TextView) contentView.findViewById(R.id.tv_order_num);
		holder.iv_clothing_img = (ImageView) contentView.findViewById(R.id.iv_clothing_img);
		holder.tv_product_brand = (TextView) contentView.findViewById(R.id.tv_product_brand);
		holder.tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
		holder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
		holder.tv_price_origin = (TextView) contentView.findViewById(R.id.tv_price_origin);
		holder.view_bottom_line = contentView.findViewById(R.id.view_bottom_line);
		holder.tv_operation = (TextView) contentView.findViewById(R.id.tv_operation);

		holder.nas_view = (NewAndSizeView) contentView.findViewById(R.id.nas_view);

		return new ViewBinder(contentView, holder);
	}


	/**
	 * The field is read when a click happens, not when a row is bound, so setting or replacing it
	 * also affects rows that are already on screen.
	 */
	private OnListener listener;

	public void setOnListener(OnListener listener) {
		this.listener = listener;
	}

	public interface OnListener {

		void onLookDetail(int pos, BuyReturnListItemBean item);
	}

	/**
	 * Caches the row's child views so each bind reuses them instead of looking them up again.
	 */
	private class ViewHolder extends BaseViewHolder {

		TextView tv_order_num;
		ImageView iv_clothing_img;
		TextView tv_product_brand;
		TextView tv_product_name;
		public NewAndSizeView nas_view;
		TextView tv_price;
		TextView tv_price_origin;
		View view_bottom_line;
		TextView tv_operation;
	}
}
