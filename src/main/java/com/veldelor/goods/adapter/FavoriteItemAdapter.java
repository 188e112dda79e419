/*
 * Shows product rows with a thumbnail, brand, name, price, struck-through market price, an
 * out-of-stock marker and a delete button. Delete clicks go to the Callback with the row position
 * in the view's tag. The image base url and style are read from UserManager's config once, at
 * construction, and reused for every row. The list is either the adapter's own empty one or a
 * caller's list; addAllProductList appends to it, clearProductList empties it, and both refresh
 * the view. A separate static ListItemDelete can be reset through ItemDeleteReset when set.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.widget.ListItemDelete;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoriteItemAdapter extends BaseAdapter {
	public static ListItemDelete itemDelete = null;

	private List<Product> listProduct = new ArrayList<Product>();

	private DecimalFormat df = new DecimalFormat("0.00");

	private final Context context;
	private Callback mCallback;
	private String url;
	private String style;

	/**
	 * Starts with the adapter's own empty list.
	 */
	public FavoriteItemAdapter(Context context,
			 Callback callback) {
		this.context = context;
		this.mCallback = callback;
		this.url = UserManager.getConfig(context).url;
		this.style = UserManager.getConfig(context).style;
	}
	
	/**
	 * url and style are read once here, as in the other constructor. The list is kept by
	 * reference, so add and clear change the caller's list.
	 */
	public FavoriteItemAdapter(Context context, List<Product> listProduct, Callback callback) {
		// A null list still gives getCount 0, but getView, addAllProductList and clearProductList
		// would then throw.
		this.listProduct = listProduct;
		this.context = context;
		this.mCallback = callback;
		this.url = UserManager.getConfig(context).url;
		this.style = UserManager.getConfig(context).style;
	}

	@Override
	public int getCount() {
		return listProduct == null ? 0 : listProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return listProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Product product = listProduct.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.favorite_product_item,
					null);
			holder.ivThumb = (MyImageView) convertView
					.findViewById(R.id.ivThumb);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvMprice = (TextView) convertView.findViewById(R.id.tvMprice);
			holder.ivStock = (ImageView) convertView.findViewById(R.id.ivStock);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StringBuffer urlBuf = new StringBuffer();
		// Joined without separators: url, then product thumb, then style.
		urlBuf.append(url).append(product.thumb).append(style);
		// Each thumbnail is decoded at 200×200 in RGB_565, which uses 2 bytes per pixel instead of
		// 4.
		Picasso.with(context).load(urlBuf.toString())
				.resize(200, 200)
				.config(Bitmap.Config.RGB_565).into(holder.ivThumb);

		// Set in both branches so that a recycled row does not keep the marker from an
		// out-of-stock product.
		if (product.stock == 0) {
			holder.ivStock.setVisibility(View.VISIBLE);
		} else {
			holder.ivStock.setVisibility(View.GONE);
		}
		holder.tvBrand.setText(product.brand);
		holder.tvName.setText(product.name);
		holder.tvPrice.setText("¥" + df.format(product.price));
		holder.tvMprice.setText("¥" + df.format(product.marketPrice));
		holder.tvMprice.getPaint().setFlags(holder.tvMprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		// Rebound on each call so that a recycled row reports the position it now shows.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(position);
				mCallback.itemClick(v);
			}
		});

		return convertView;
	}

	class ViewHolder {
		Button btnDelete;
		MyImageView ivThumb;
		ImageView ivStock;
		TextView tvBrand;
		TextView tvName;
		TextView tvPrice;
		TextView tvMprice;
	}

	/**
	 * Appends, so loading the same data twice duplicates rows; call clearProductList first to
	 * replace.
	 */
	public void addAllProductList(List<Product> data) {
		listProduct.addAll(data);
		notifyDataSetChanged();
	}

	public void clearProductList() {
		listProduct.clear();
		notifyDataSetChanged();
	}

	/**
	 * Static and shared by every FavoriteItemAdapter; does nothing while itemDelete is null.
	 */
	public static void ItemDeleteReset() {
		if (itemDelete != null)
			itemDelete.reSet();
	}
	
	public interface Callback {
		public void itemClick(View view);
	}
}
