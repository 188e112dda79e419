/*
 * Lays out recommended products as item cards in an AutoWrapView, filling each card with image,
 * brand, prices, sold-out label and tag chips. At construction, nine item views are inflated on a
 * background thread and pushed onto recycledViews. When that finishes, a message to this view's
 * Handler callback retries binding. Products reach the wrap view only once both the prefetched
 * views exist and setData has supplied a list, so either can arrive first. createItemView reuses
 * the prefetched view at the same index and inflates new cards beyond the ninth.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LivingProductRecommendBakView extends FrameLayout implements AutoWrapView.ItemViewFactory<LiveForeshowBean.LiveProduct>, Handler.Callback {
    /**
     * Filled with nine views by prefetchViews. createItemView reads them by index with get(), so
     * they are never popped.
     */
    private Stack<View> recycledViews = new Stack<>();
    private List<LiveForeshowBean.LiveProduct> products;
    private AutoWrapView autoWrapView;
    private LayoutInflater inflater;
    /**
     * Bound to the constructing thread's looper, so the background prefetch's message is handled
     * on that thread.
     */
    private Handler handler = new Handler(this);

    public LivingProductRecommendBakView(Context context) {
        this(context, null);
    }

    public LivingProductRecommendBakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingProductRecommendBakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        setupWrapView(context);
        prefetchViews();
    }

    /**
     * Clears the previous drawable at once so a reused card shows no stale image. The URL load
     * then runs on a later pass of this view's message queue.
     */
    private void loadImage(ImageView productImage, final LiveForeshowBean.LiveProduct product) {
        productImage.setImageDrawable(null);
        post(new Runnable() {
            @Override
            public void run() {
                String url = AppConfig.getBaseConfig().getImageUrlMin(product.getImage());
                ImageLoader2.loadUrl(url, productImage);
            }
        });
    }

    private void prefetchViews() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 9; i++) {
                    View view = inflater.inflate(R.layout.live_product_recommend_item, null);
                    recycledViews.push(view);
                }
                // handleMessage rebinds for any message, so the value 1 is not checked.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void setupWrapView(Context context) {
        autoWrapView = new AutoWrapView(context);
        autoWrapView.setLayoutConfig(3, 3, 12, 24);
        autoWrapView.setOnGetView(this);

        autoWrapView.setOnItemClickListener(new AutoWrapView.OnItemClickListener<LiveForeshowBean.LiveProduct>() {
            @Override
            public void onItemClick(View view, int index, LiveForeshowBean.LiveProduct item) {
                // no product listener is kept, so clicks are ignored
            }
        });

        addView(autoWrapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from both setData and handleMessage. It binds only when prefetched views exist and
     * products are set.
     */
    private void bindData() {
        if (!recycledViews.isEmpty() && products != null) {
            autoWrapView.setData(products);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        bindData();
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public View createItemView(int index, LiveForeshowBean.LiveProduct product) {
        View view;
        // Indexes 0 to 8 reuse the prefetched views in order. For example, a tenth product at
        // index 9 gets a freshly inflated card.
        if (index < recycledViews.size()) {
            view = recycledViews.get(index);
        } else {
            view = inflater.inflate(R.layout.live_product_recommend_item, null);
        }
        ImageView productImage = view.findViewById(R.id.image);
        TextView tvSoldOut = view.findViewById(R.id.tv_sold_out);
        WrapLayout wrapTags = view.findViewById(R.id.wrapTags);
        TextView tvBrandName = view.findViewById(R.id.tv_brand_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvOldPrice = view.findViewById(R.id.tv_old_price);

        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the market
        // price is drawn crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        loadImage(productImage, product);
        tvBrandName.setText(product.getBrandName());
        tvPrice.setText("¥" + product.getPrice());
        tvOldPrice.setText("¥" + product.getMarketPrice());
        // A stock count of 0 or below shows the sold-out label.
        tvSoldOut.setVisibility(product.getStockNum() > 0 ? View.GONE : View.VISIBLE);
        List<CouponTagBinder.CouponInfo> tags = new ArrayList<>();
        // Removes tags from a previous bind and then adds up to three: the promotion tag when the
        // flag equals 1, the gift text, and the marketing info. The first two pass true as the
        // second argument and the last passes false.
        wrapTags.removeAllViews();
        if (product.getIsSellerBearPromotion() == 1) {
            tags.add(new CouponTagBinder.CouponInfo("促销", true));
        }
        if (!TextUtils.isEmpty(product.getGiftText())) {
            tags.add(new CouponTagBinder.CouponInfo(product.getGiftText(), true));
        }
        if (!TextUtils.isEmpty(product.getMarketingSimpleInfo())) {
            tags.add(new CouponTagBinder.CouponInfo(product.getMarketingSimpleInfo(), false));
        }
        CouponTagBinder.INSTANCE.addRoundedTags(wrapTags.getContext(), wrapTags, tags);
        return view;
    }

    public void setData(List<LiveForeshowBean.LiveProduct> products) {
        this.products = products;
        bindData();
    }

    public void setOnProductListener(OnProductListener listener) {

    }

    public interface OnProductListener{

    }
}
