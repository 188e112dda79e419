/*
 * Supplies rows for reviewed buyback items, each showing brand, category name, reason text and an
 * icon. The icon is loaded from the network only when the item's result is 0, using the url and
 * middleStyle of the static MyApplication config; other results get the default icon. The list
 * given to the constructor is used directly and must be non-null, since getCount reads its size.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuybackItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReviewedItemAdapter extends BaseAdapter {
    private final Context context;
    private List<BuybackItem> itemList;

    public ReviewedItemAdapter(Context context, List<BuybackItem> list) {
        this.context = context;
        this.itemList = list;
    }

    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BuybackItem item = itemList.get(position);
        ViewHolderType holder = null;
        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.reviewed_item, null);

            holder.vIcon = (ImageView) convertView.findViewById(R.id.vIcon);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            holder.tvMemo = (TextView) convertView.findViewById(R.id.tvMemo);

            convertView.setTag(holder);
        }
        holder = (ViewHolderType) convertView.getTag();
        holder.tvBrand.setText(item.brand);
        // item.category must be non-null here, since getName is called on it directly.
        holder.tvCategory.setText(item.category.getName());

        // Only a result of 0 builds a URL from url, image and middleStyle and loads it with the
        // default icon as placeholder.
        if (item.result == 0) {
            String url = MyApplication.sConfig.url + item.image + MyApplication.sConfig.middleStyle;
            Picasso.with(context).load(url).placeholder(R.drawable.reviewed_default_icon).into(holder.vIcon);
        } else {
            // Cancelling first stops a pending load started for this recycled view from replacing
            // the default icon when it completes.
            Picasso.with(context).cancelRequest(holder.vIcon);
            holder.vIcon.setImageResource(R.drawable.reviewed_default_icon);
        }
        holder.tvMemo.setText(item.reason);

        return convertView;
    }

    class ViewHolderType {
        ImageView vIcon;
        TextView tvBrand;
        TextView tvCategory;
        TextView tvMemo;
    }
}
