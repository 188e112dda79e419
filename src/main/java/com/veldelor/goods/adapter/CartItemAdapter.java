/*
 * Renders cart products with a thumbnail, brand, name, price and struck-through market price. In
 * check mode each row also gets a selection checkbox and out-of-stock overlays. Clicks on the
 * checkbox or on the whole row go to the Callback with the row position stored in the clicked
 * view's tag, so the callback reads the position from there. The check-mode flag is static and so
 * shared by every instance; both the constructor and setShowCheck overwrite it.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends BaseAdapter {

	private List<Product> listProduct = new ArrayList<Product>();

	/**
	 * Always two decimals, so 12.5 prints as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Static, so setting it on one adapter changes every CartItemAdapter. It must be non-null when
	 * getView runs, because it is unboxed there.
	 */
	private static Boolean showCheck;

	private final Context context;
	private Toast mToast;
	private Callback mCallback;

	public CartItemAdapter(Context context, Callback callback, Boolean showCheck) {
		this.context = context;
		this.mCallback = callback;
		CartItemAdapter.showCheck = showCheck;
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
			convertView = View.inflate(context, R.layout.cart_product_item,
					null);
			holder.itemCart = convertView.findViewById(R.id.itemCart);
			holder.btnCheck = (CheckBox) convertView.findViewById(R.id.btnCheck);
			holder.ivThumb = (MyImageView) convertView
					.findViewById(R.id.ivThumb);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvMprice = (TextView) convertView.findViewById(R.id.tvMprice);
			holder.ivCheckStock = (ImageView) convertView.findViewById(R.id.ivCheckStock);
			holder.ivStock = (ImageView) convertView.findViewById(R.id.ivStock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image address is the config url, then the product thumb, then the config style,
		// joined with no separator. RGB_565 uses 2 bytes per pixel instead of 4, halving memory
		// for the 200×200 thumbnail.
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append(MyApplication.sConfig.url).append(product.thumb)
				.append(MyApplication.sConfig.style);
		Picasso.with(context).load(urlBuf.toString()).resize(200, 200)
				.config(Bitmap.Config.RGB_565).into(holder.ivThumb);
		if (showCheck) {
			holder.btnCheck.setVisibility(View.VISIBLE);
			// An isCheck of 0 means unchecked; any other value means checked.
			holder.btnCheck.setChecked(product.isCheck == 0 ? false : true);
			// Zero stock shows both overlays and removes any click listener from ivCheckStock.
			if(product.stock == 0){
				holder.ivCheckStock.setVisibility(View.VISIBLE);
				holder.ivStock.setVisibility(View.VISIBLE);
				holder.ivCheckStock.setOnClickListener(null);
			}
			else{
				holder.ivCheckStock.setVisibility(View.GONE);
				holder.ivStock.setVisibility(View.GONE);
			}
		} else {
			holder.btnCheck.setVisibility(View.GONE);
			holder.btnCheck.setClickable(false);
		}
		// Listeners are reattached on every call because a recycled view's old listener would
		// capture the position of the row it last showed.
		holder.btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(position);
				mCallback.itemClick(v);
			}
		});

		holder.itemCart.setOnClickListener( new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              v.setTag(position);
              mCallback.itemClick(v);
          }
      });

		holder.tvBrand.setText(product.brand);
		holder.tvName.setText(product.name);
		holder.tvPrice.setText("¥" + df.format(product.price));
		holder.tvMprice.setText("¥" + df.format(product.marketPrice));
		// OR-ing in the strike-through flag keeps the paint's other flags intact.
		holder.tvMprice.getPaint().setFlags(holder.tvMprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		return convertView;
	}

	class ViewHolder {
	  View itemCart;
		CheckBox btnCheck;
		MyImageView ivThumb;
		TextView tvBrand;
		TextView tvName;
		TextView tvPrice;
		TextView tvMprice;
		ImageView ivCheckStock;
		ImageView ivStock;
	}

	/**
	 * Reuses one Toast, so rapid calls replace the text on screen rather than queueing several
	 * toasts.
	 */
	public void showInfo(String str) {
		if (mToast == null) {
			mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Replaces the list reference with the caller's list instead of copying it. A null list gives
	 * a count of 0.
	 */
	public void addAllCartItem(List<Product> data) {
		this.listProduct = data;
		notifyDataSetChanged();
	}

	public void setShowCheck(Boolean showCheck) {
		CartItemAdapter.showCheck = showCheck;
	}
	
	public interface Callback {
		public void itemClick(View view);
	}
}
