/*
 * Shows a horizontal list of live-show products, each card with an image, stock and promotion
 * badges, a brand and two prices, and passes card taps to a listener. The adapter keeps a stack of
 * item views inflated ahead of time. Creating a view holder takes a view from that stack first,
 * and inflates a new one only once the stack is empty. refreshProducts swaps the data through the
 * base adapter's setData and redraws every item. The click listener is read at tap time, so it may
 * be registered before or after binding.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.ui.adapter.BaseHorizonScrollMoreAdapter;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;
import java.util.Stack;

public class LiveHistoryAdapter extends BaseHorizonScrollMoreAdapter<LiveForeshowBean.Product> {

    private ProductClickListener productListener;
    private LayoutInflater inflater;
    /**
     * Filled with four views in the constructor and only ever popped, so at most the first four
     * holders reuse these views before fresh inflation takes over.
     */
    private Stack<View> recycledViews = new Stack<>();

    public LiveHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        //初始化四个itemView
        recycledViews.add(inflater.inflate(R.layout.live_history_product_layout, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_product_layout, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_product_layout, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_product_layout, null));
    }


    public void refreshProducts(List<LiveForeshowBean.Product> data) {
        setData(data);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View productItemView;
        // Taking from the stack first lets the first four holders skip inflation. The fifth and
        // later holders are inflated against the real parent with attachToRoot false, because
        // RecyclerView attaches item views itself.
        if (recycledViews.size() > 0) {
            productItemView = recycledViews.pop();
        } else {
            productItemView = null;
        }
        if (productItemView == null) {
            productItemView = inflater.inflate(R.layout.live_history_product_layout, parent, false);
        }

        return new ProductViewHolder(productItemView);
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        LiveForeshowBean.Product product = getItem(position);
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(product.getProductUrl()), productViewHolder.productImage);
        // A stock of exactly 0 shows the status badge, and any other count hides it. Only an
        // isReduceScope value of 1 shows the direct-descent badge.
        productViewHolder.statusText.setVisibility(product.getStockNum() == 0 ? View.VISIBLE : View.GONE);
        productViewHolder.directDescentText.setVisibility(product.getIsReduceScope() == 1 ? View.VISIBLE : View.GONE);
        // Each optional badge is shown or hidden on every bind, because reused holders would
        // otherwise keep the previous item's badge. A null or empty gift text hides the coupon
        // badge.
        if (TextUtils.isEmpty(product.getGiftText())) {
            productViewHolder.couponText.setVisibility(View.GONE);
        } else {
            productViewHolder.couponText.setText(product.getGiftText());
            productViewHolder.couponText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(product.getMarketingSimpleInfo())) {
            productViewHolder.reduceText.setVisibility(View.GONE);
        } else {
            productViewHolder.reduceText.setText(product.getMarketingSimpleInfo());
            productViewHolder.reduceText.setVisibility(View.VISIBLE);
        }
        productViewHolder.brandNameText.setText(product.getBrandName());
        // Whatever the price getters return is joined after the yen sign with no formatting.
        productViewHolder.priceText.setText("¥" + product.getSalePrice());
        productViewHolder.marketPriceText.setText("¥" + product.getMarketPrice());

        // A new listener is set on every bind, so its closure captures this position's product. A
        // tap with no listener registered still reaches the analytics tracking call.
        productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (productListener != null) {
                    productListener.onProductClick(product);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOnClickProductListener(ProductClickListener listener){
        this.productListener = listener;
    }

    public interface ProductClickListener {
        void onProductClick(LiveForeshowBean.Product product);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView statusText;
        TextView directDescentText;
        TextView reduceText;
        TextView couponText;
        TextView brandNameText;
        TextView priceText;
        TextView marketPriceText;
        TextView lookHistoryText;

        ProductViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.iv_product_img);
            statusText = itemView.findViewById(R.id.tv_product_status);
            directDescentText = itemView.findViewById(R.id.tv_direct_descent);
            reduceText = itemView.findViewById(R.id.tv_reduce);
            couponText = itemView.findViewById(R.id.tv_coupon);
            brandNameText = itemView.findViewById(R.id.tv_product_brand_name);
            priceText = itemView.findViewById(R.id.tv_price);
            marketPriceText = itemView.findViewById(R.id.tv_market_price);
            lookHistoryText = itemView.findViewById(R.id.tv_look_history);
            // setPaintFlags replaces the whole flag set with strike-through alone, which is why
            // anti-aliasing is switched back on in the next line.
            marketPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceText.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

}
