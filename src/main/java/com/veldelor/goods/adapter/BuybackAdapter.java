/*
 * Lists buyback records as rows showing a serial number, a day-formatted date and a status label,
 * with status 0 drawn as a filled red badge. The data only changes through addAllBuybackList,
 * which appends and refreshes, and clearBuybackList, which empties and refreshes. Each row is
 * rebuilt from a recycled view whose holder is cached in the view's tag.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.common.Global;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuybackAdapter extends BaseAdapter {
	private final Context context;
	private List<Buyback> buybackList = new ArrayList<Buyback>();
	private long date;

	public BuybackAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return buybackList.size();
	}

	@Override
	public Object getItem(int position) {
		return buybackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Buyback buyback = buybackList.get(position);
		ViewHolderType holder = null;
		if (convertView == null) {
			holder = new ViewHolderType();
			convertView = View.inflate(context, R.layout.buyback_item, null);
			holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderType) convertView.getTag();
		}
		holder.tvNo.setText(buyback.sn);
		// buyback.date is in seconds; the L suffix keeps the multiplication in long arithmetic,
		// which matters because 1,700,000,000 × 1000 is far above the int maximum of about 2.1
		// billion.
		holder.tvDate.setText(Global.DayFormatTime.format(new Date(
				buyback.date * 1000L)));
		holder.tvStatus.setText(getStatusStr(buyback.status));
		// Both branches set background and text colour because a recycled row may still carry the
		// other style from the position it showed before.
		if (buyback.status == 0) {
			holder.tvStatus.setBackgroundColor(Color.parseColor("#D6253C"));
			holder.tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.tvStatus.setBackgroundColor(Color.TRANSPARENT);
			holder.tvStatus.setTextColor(Color.parseColor("#D6253C"));
		}
		return convertView;
	}

	class ViewHolderType {
		TextView tvNo;
		TextView tvDate;
		TextView tvStatus;
	}

	/**
	 * Maps a status code to its display label. Codes 2 and 3 share one label, and any code not
	 * listed, such as 12, yields an empty string.
	 */
	private String getStatusStr(int status) {
		String statusStr = "";
		switch (status) {
		case 0:
			statusStr = "我要发货";
			break;
		case 1:
			statusStr = "已发货";
			break;
		case 2:
			statusStr = "已签收";
			break;
		case 3:
			statusStr = "已签收";
			break;
		case 4:
			statusStr = "已报价";
			break;
		case 5:
			statusStr = "接受报价";
			break;
		case 6:
			statusStr = "拒绝报价";
			break;
		case 7:
			statusStr = "部分退回";
			break;
		case 8:
			statusStr = "已打款";
			break;
		case 9:
			statusStr = "拒绝并发货";
			break;
		case 10:
			statusStr = "待退回";
			break;
		case 11:
			statusStr = "待打款";
			break;
		case 100:
			statusStr = "已完成";
			break;
		default:
			break;
		}
		return statusStr;
	}

	/**
	 * Appends rather than replaces, so call clearBuybackList first to show a fresh list.
	 * notifyDataSetChanged makes the list view query getCount and getView again.
	 */
	public void addAllBuybackList(List<Buyback> data, long date) {
		buybackList.addAll(data);
		this.date = date;
		notifyDataSetChanged();
	}

	public void clearBuybackList() {
		buybackList.clear();
		notifyDataSetChanged();
	}

}
