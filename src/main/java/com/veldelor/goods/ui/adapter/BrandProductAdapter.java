package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * A row of a brand's products for a LinearListView: picture and price per product. The last
 * entry, when it is an empty product (id 0) put there by the caller, is the "more" card, unless
 * the adapter was made with hideMore.
 */
public class BrandProductAdapter extends BaseAdapter {

    public interface BrandProductAdapterListener {
        void onItemClick(int position);

        void onMoreClick();
    }

    private final LayoutInflater inflater;
    private final boolean hideMore;
    private List<ProductBean> products;
    private BrandProductAdapterListener listener;

    public BrandProductAdapter(Context context) {
        this(context, false);
    }

    public BrandProductAdapter(Context context, boolean hideMore) {
        this.inflater = LayoutInflater.from(context);
        this.hideMore = hideMore;
    }

    public void setListener(BrandProductAdapterListener listener) {
        this.listener = listener;
    }

    public void setData(List<ProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(products);
    }

    @Override
    public ProductBean getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isMoreItem(int position) {
        return !hideMore && position == getCount() - 1 && getItem(position).getId() == 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_brand_product, parent, false);
        ImageView imageView = view.findViewById(R.id.iv_product);
        TextView moreView = view.findViewById(R.id.tv_more);
        TextView priceView = view.findViewById(R.id.tv_price);
        final boolean more = isMoreItem(position);
        if (more) {
            moreView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
            priceView.setText("");
        } else {
            ProductBean product = getItem(position);
            moreView.setVisibility(View.GONE);
            ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(product.getImage()), imageView);
            priceView.setText(TextUtils.isEmpty(product.getPrice()) ? "" : "¥" + product.getPrice());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (more) {
                    listener.onMoreClick();
                } else {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
