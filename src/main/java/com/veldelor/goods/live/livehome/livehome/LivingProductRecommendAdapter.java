/*
 * Binds recommended live products into item views showing image, brand, price, struck-through
 * market price, sold-out tag and promotion tags, and passes item clicks to a listener. The
 * constructor inflates preloadCount + 1 item views into a stack. createViewBinder pops from that
 * stack before it inflates any new view and wraps each view in a ProductViewHolder, which
 * bindViewHolder then fills for a position.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LivingProductRecommendAdapter extends BaseAdapter<LiveForeshowBean.LiveProduct> {
    private LayoutInflater inflater;
    private int preloadCount; // 预加载的数量
    /**
     * Filled only in inflatePreloadViews and emptied by createViewBinder; views are never pushed
     * back.
     */
    private Stack<View> recycledViews = new Stack<>(); // 用于存储可复用的View
    private OnProductClickListener productClickListener;

    // Constructor
    LivingProductRecommendAdapter(Context context, int preloadCount) {
        inflater = LayoutInflater.from(context);
        this.preloadCount = preloadCount;
        // 预先加载一定数量的View
        inflatePreloadViews();
    }

    // Load image from URL for the product
    private void loadProductImage(final ImageView imageView, LiveForeshowBean.LiveProduct product) {
        // Clearing first keeps a reused view from showing the previous product's image until the
        // posted load runs.
        imageView.setImageDrawable(null);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(product.getImage()), imageView);
            }
        });
    }

    // Preload a certain number of views
    private void inflatePreloadViews() {
        // Inflates one more view than requested, so a preloadCount of 3 yields 4, and they are
        // inflated without a parent, unlike the fallback in createViewBinder.
        for (int i = 0; i < preloadCount +1; i++) {
            View view = inflater.inflate(R.layout.foreshow_recommend_product_item, null);
            recycledViews.push(view);
        }
    }

    // Bind view holder
    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final LiveForeshowBean.LiveProduct product = getItem(position);

        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // setFlags replaces all paint flags with anti-aliasing plus strike-through.
        viewHolder.marketPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        loadProductImage(viewHolder.productImage, product);
        viewHolder.brandNameText.setText(product.getBrandName());
        viewHolder.priceText.setText("¥" + product.getPrice());
        viewHolder.marketPriceText.setText("¥" + product.getMarketPrice());

        // Set visibility of sold out tag
        viewHolder.soldOutTag.setVisibility(product.getStockNum() > 0 ? View.GONE : View.VISIBLE);

        // Set tags
        List<CouponTagBinder.CouponInfo> tags = new ArrayList<>();
        // Tags are added in a fixed order (promotion, gift text, marketing info) and an empty list
        // is still passed to the binder.
        if (product.getIsSellerBearPromotion() == 1) {
            tags.add(new CouponTagBinder.CouponInfo("促销", true));
        }
        if (!TextUtils.isEmpty(product.getGiftText())) {
            tags.add(new CouponTagBinder.CouponInfo(product.getGiftText(), false));
        }
        if (!TextUtils.isEmpty(product.getMarketingSimpleInfo())){
            tags.add(new CouponTagBinder.CouponInfo(product.getMarketingSimpleInfo(), true));
        }
        CouponTagBinder.INSTANCE.addRoundedTags(viewHolder.tagLayout.getContext(), viewHolder.tagLayout, tags);

        // Set click listener
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productClickListener != null) {
                    productClickListener.onProductClick(position, product);
                }
            }
        });
    }

    // Create view binder
    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        View view = null;
        if (!recycledViews.isEmpty()) { // 检查是否有可复用的View
            // Preloaded views are used first; a new view is inflated into the parent's layout
            // params only once the stack is empty.
            view = recycledViews.pop();
        }
        if (view == null) { // 如果没有可复用的View，则创建新的View
            view = inflater.inflate(R.layout.foreshow_recommend_product_item, parent, false);
        }
        ProductViewHolder viewHolder = new ProductViewHolder();
        viewHolder.itemLayout = view.findViewById(R.id.item_layout);
        viewHolder.productImage = view.findViewById(R.id.iv_product_img);
        viewHolder.soldOutTag = view.findViewById(R.id.sold_out_tag);
        viewHolder.brandNameText = view.findViewById(R.id.brand_name_text);
        viewHolder.priceText = view.findViewById(R.id.price_text);
        viewHolder.marketPriceText = view.findViewById(R.id.market_price_text);
        viewHolder.tagLayout = view.findViewById(R.id.tag);
        return new ViewBinder(view, viewHolder);
    }

    // View Holder
    class ProductViewHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        ImageView productImage;
        TextView soldOutTag;
        TextView brandNameText;
        TextView priceText;
        TextView marketPriceText;
        WrapLayout tagLayout;
    }

    // Interface for product click listener
    public interface OnProductClickListener {
        void onProductClick(int position , LiveForeshowBean.LiveProduct product);
    }

    // Method to set product click listener
    public void setOnProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

}
