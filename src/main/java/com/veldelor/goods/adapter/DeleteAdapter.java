/*
 * Lists buyback items as numbered rows showing brand, type name and category name. Each row has a
 * delete button that reports to the Callback with the row position in the button's tag.
 * addAllDataList replaces the contents with a fresh copy. A static ListItemDelete reference,
 * shared across instances, can be reset through ItemDeleteReset.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuybackItem;
import com.veldelor.goods.widget.ListItemDelete;

import java.util.ArrayList;
import java.util.List;

public class DeleteAdapter extends BaseAdapter {
	/**
	 * Static, so one value is shared by all instances; nothing in this class assigns it.
	 */
	public static ListItemDelete itemDelete = null;

	private List<BuybackItem> listData;

	private final Context context;
	private Callback mCallback;

	public DeleteAdapter(Context context, Callback callback) {
		this.context = context;
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		// listData stays null until the first addAllDataList, so the count is 0 before then.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_delete, null);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tvNumber);
			holder.tvBrand = (TextView) convertView
					.findViewById(R.id.tvBrand);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tvType);
			holder.tvCategory = (TextView) convertView
					.findViewById(R.id.tvCategory);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is rebuilt on each call so that a recycled row reports its current
		// position, not the one it held before.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(position);
				mCallback.itemClick(v);
			}
		});
		// Rows are numbered from 1, so position 0 shows "1".
		holder.tvNumber.setText(String.valueOf(position + 1));
		holder.tvBrand.setText(listData.get(position).brand);
		// type and category must be non-null on every item.
		holder.tvType.setText(listData.get(position).type.getName());
		holder.tvCategory.setText(listData.get(position).category.getName());

		return convertView;
	}

	class ViewHolder {
		Button btnDelete;
		TextView tvNumber;
		TextView tvBrand;
		TextView tvType;
		TextView tvCategory;
	}

	public void addAllDataList(List<BuybackItem> data) {
		// A new list is made each time, so the previous contents are dropped and later changes to
		// data do not reach the adapter.
		listData = new ArrayList<BuybackItem>();
		listData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when no item is registered.
	 */
	public static void ItemDeleteReset() {
		if (itemDelete != null)
			itemDelete.reSet();
	}
	
	public interface Callback {
		public void itemClick(View view);
	}
}
