/*
 * Shows one row per buyback item with its brand and category name. An accept icon is loaded
 * through Picasso only when the item's result is 1 and the adapter was built with show set. The
 * list is held by reference, so changes the caller makes appear only after notifyDataSetChanged.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuybackItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BuybackItemAdapter extends BaseAdapter {
	private List<BuybackItem> itemList;
	private final Context context;
	private boolean isShow = false;

	public BuybackItemAdapter(Context context, List<BuybackItem> list,
			boolean show) {
		this.context = context;
		this.itemList = list;
		this.isShow = show;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuybackItem item = itemList.get(position);
		ViewHolderType holder = null;
		if (convertView == null) {
			holder = new ViewHolderType();
			convertView = View.inflate(context, R.layout.buybackitem_item, null);
			holder.vIcon = (ImageView) convertView.findViewById(R.id.vIcon);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvCategory = (TextView) convertView
					.findViewById(R.id.tvCategory);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderType) convertView.getTag();
		}
		// Hidden first because rows are recycled. Without this reset, a row reused for an item
		// whose result is not 1 would keep the icon from its previous item.
		holder.vIcon.setVisibility(View.GONE);
		if (item.result == 1) {
			if (isShow) {
				holder.vIcon.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load(R.drawable.item_accept_icon)
						.into(holder.vIcon); 
			}
		}
		holder.tvBrand.setText(item.brand);
		// item.category must be non-null, or this throws.
		holder.tvCategory.setText(item.category.getName());
		return convertView;
	}

	class ViewHolderType {
		ImageView vIcon;
		TextView tvBrand;
		TextView tvCategory;
	}
}
