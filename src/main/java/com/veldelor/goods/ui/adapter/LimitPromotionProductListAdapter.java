/*
 * Fills a product grid for a limited-time promotion list, binding one product per row from a list
 * set with setProducts. onBindViewHolder shifts the adapter position past an optional header.
 * bindProduct then fills the image, activity badge, size and new marks, sold status, brand, name,
 * prices, a direct-reduction label, the live or video indicator, the live-subscribe hint and the
 * coupon tags. Row clicks and each bind are reported through the click and visibility listeners
 * typed by ProductListGridAdapter. Two spacing values are static and shared by every instance,
 * computed once by the first constructor that finds them unset.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.CouponTagUtil;

import java.util.ArrayList;
import java.util.List;

public class LimitPromotionProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Static, so the dp-to-pixel conversion runs once per process rather than once per adapter;
     * spaceSmall is filled in the same step as spaceLarge.
     */
    private static int spaceLarge;
    private static int spaceSmall;

    private ProductListGridAdapter.OnProductItemClick itemClickListener;
    private ProductListGridAdapter.OnItemVisible itemVisibleListener;

    class ProductViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_item;
        public LinearLayout ll_info;
        public ImageView iv_product_img;
        public ImageView iv_product_act_img;
        public TextView tv_product_brand;
        public TextView tv_product_sale_status;
        public WrapLayout wl_coupon;
        public TextView tv_product_desc;
        public NewAndSizeView nas_view;
        public TextView tv_product_price;
        public TextView tv_product_original_price;
        public TextView tv_direct_descent;
        public TextView tv_product_original_price_next_line;

        LinearLayout ll_living;
        LivingIcon iv_living;
        ImageView iv_video;
        TextView tv_enable_sub_live;

        public ProductViewHolder(View itemView) {
            super(itemView);
            fl_item = itemView.findViewById(R.id.fl_item);
            ll_info = itemView.findViewById(R.id.ll_info);
            iv_product_img = itemView.findViewById(R.id.iv_product_img);
            iv_product_act_img = itemView.findViewById(R.id.iv_product_activity);
            tv_product_brand = itemView.findViewById(R.id.tv_product_brand);
            tv_product_sale_status = itemView.findViewById(R.id.tv_product_sale_status);
            tv_product_desc = itemView.findViewById(R.id.tv_product_desc);
            nas_view = itemView.findViewById(R.id.nas_view);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_product_original_price = itemView.findViewById(R.id.tv_product_original_price);
            tv_direct_descent = itemView.findViewById(R.id.tv_direct_descent);
            // setPaintFlags replaces the paint's flags with strike-through only, so anti-aliasing
            // is turned back on right after. The next-line price view repeats the same two steps.
            tv_product_original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_product_original_price.getPaint().setAntiAlias(true);

            tv_product_original_price_next_line = itemView.findViewById(R.id.tv_product_original_price_next_line);
            tv_product_original_price_next_line.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_product_original_price_next_line.getPaint().setAntiAlias(true);

            ll_living = itemView.findViewById(R.id.ll_living);
            iv_living = itemView.findViewById(R.id.iv_living);
            iv_video = itemView.findViewById(R.id.iv_video);
            tv_enable_sub_live = itemView.findViewById(R.id.tv_enable_sub_live);

            wl_coupon = itemView.findViewById(R.id.wl_coupon);
        }
    }


    /**
     * When true, adapter position 0 is the header, and each product index sits one below its
     * adapter position.
     */
    public boolean hasHeader;
    private List<ProductInfoBean> products;

    public LimitPromotionProductListAdapter(Context context) {
        // A null context falls back to the application instance, so the inflater and the dp
        // conversion below still have a context.
        if (context == null) {
            context = AppApplication.getInstance();
        }

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Zero means not yet computed; both values are set together, 16 dp and 4 dp converted to
        // pixels.
        if (spaceLarge == 0) {
            spaceLarge = DensityUtils.dp2px(context, 16);
            spaceSmall = DensityUtils.dp2px(context, 4);
        }
    }

    /**
     * With a header, adapter position 3 maps to products index 2; without one, the position is
     * used as is.
     */
    private int adjustPosition(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader) {
            return position - 1;
        } else {
            return position;
        }
    }

    private void bindProduct(final int position, final ProductViewHolder holder) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous bind showed.
        final ProductInfoBean product = products.get(position);
        if (product == null) return;

        //商品
        holder.iv_product_img.setImageDrawable(null);
        // The image was cleared just above, so a recycled row does not show the previous product
        // while this min-size image loads.
        ImageLoader.displayFit(AppConfig.baseConfig.getImageUrlMin(product.getProductImage()), holder.iv_product_img, false);

        //商品活动标
        holder.iv_product_act_img.setImageDrawable(null);
        // An empty activity mark hides the badge; otherwise the middle-size mark image is loaded
        // and shown.
        if (TextUtils.isEmpty(product.getActivityMark())) {
            holder.iv_product_act_img.setVisibility(View.GONE);
        } else {
            ImageLoader.displayFit(AppConfig.baseConfig.getImageUrlMiddle(product.getActivityMark()), holder.iv_product_act_img, false);
            holder.iv_product_act_img.setVisibility(View.VISIBLE);
        }

        //商品尺码标
        holder.nas_view.setCommoditySize(product.getConvertSize());
        holder.nas_view.setIsCommodityNew(product.isProductNew());
        //商品标签
        holder.tv_product_sale_status.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
        //商品品牌
        holder.tv_product_brand.setText(product.getBrandName());
        //商品描述
        holder.tv_product_desc.setText(product.getProductName());
        //商品价格
        holder.tv_product_price.setText("¥" + product.getPrice());
        // This inline original price is then shown or hidden by the reduce-tag branch below.
        holder.tv_product_original_price.setText("¥" + product.getInvalidPrice());
        // A fresh listener is attached on each bind, capturing this product and its products
        // index, so a click reports the index after the header shift.
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.click(product, holder.iv_product_img, position);
                }
                // The click is passed to the analytics helper whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        boolean hasReduceTag = product.hasReduceTag();
        if (hasReduceTag) {
            // For a reduce scope of 30 this reads "直降 ¥30 ", trailing space included.
            String reduceText = "直降 ¥" + product.getReduceScope() + " ";
            holder.tv_direct_descent.setText(reduceText);
            holder.tv_direct_descent.setVisibility(View.VISIBLE);
            // In both branches exactly one of the two struck-through original-price views is
            // visible: the next-line view when the reduction label is shown, the inline view
            // otherwise.
            holder.tv_product_original_price.setVisibility(View.GONE);
            holder.tv_product_original_price_next_line.setText("¥" + product.getInvalidPrice());
            holder.tv_product_original_price_next_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_direct_descent.setVisibility(View.GONE);
            holder.tv_product_original_price.setText("¥" + product.getInvalidPrice());
            holder.tv_product_original_price.setVisibility(View.VISIBLE);
            holder.tv_product_original_price_next_line.setVisibility(View.GONE);
        }

        //直播标签
        boolean living = product.hasLivingTag();
        // The live tag takes precedence over the video mark, so at most one of the two indicators
        // is visible. Every branch that hides the live row also calls clearImage() on iv_living.
        if (living) {
            holder.iv_video.setVisibility(View.GONE);
            holder.ll_living.setVisibility(View.VISIBLE);
            holder.iv_living.setImgResource(R.drawable.ic_playing);
        } else {
            boolean hasVideo = !TextUtils.isEmpty(product.getVideoMark());
            if (hasVideo) {
                holder.iv_video.setVisibility(View.VISIBLE);
                holder.ll_living.setVisibility(View.GONE);
                holder.iv_living.clearImage();
            } else {
                holder.ll_living.setVisibility(View.GONE);
                holder.iv_living.clearImage();
                holder.iv_video.setVisibility(View.GONE);
            }
        }

        //预约直播
        holder.tv_enable_sub_live.setVisibility(product.enableSubscribeLive() ? View.VISIBLE : View.GONE);

        //设置优惠券
        bindCoupons(holder, product);

        // Fires on every bind, so the same product is reported again each time its row is rebound,
        // and never for a null entry.
        if (itemVisibleListener != null) itemVisibleListener.onVisible(position, product);
    }

    /**
     * 设置优惠券
     *
     * @param product ProductInfoBean
     */
    private void bindCoupons(ProductViewHolder holder, ProductInfoBean product) {
        // Tags are collected in a fixed order: the limited-promotion tag, then the gift text, then
        // the marketing text. A product with none of them yields an empty list.
        final List<CouponTagUtil.CouponTag> tagItems = new ArrayList<>();
        if (product.isPromotionPrice())
            tagItems.add(new CouponTagUtil.CouponTag("限时促销", true));
        if (!TextUtils.isEmpty(product.getGiftFullText())) {
            tagItems.add(new CouponTagUtil.CouponTag(product.getGiftFullText(), false));
        }
        if (!TextUtils.isEmpty(product.getMarketingInfo())) {
            tagItems.add(new CouponTagUtil.CouponTag(product.getMarketingInfo(), true));
        }

        // Clearing first is needed because holders are recycled; without it, the previous
        // product's tags would stay in the layout next to the new ones.
        holder.wl_coupon.removeAllViews();
        CouponTagUtil.TagLayouter.addTagViews(holder.wl_coupon.getContext(), holder.wl_coupon, tagItems);

    }

    public void setProducts(List<ProductInfoBean> products) {
        // The list is kept by reference and no notify method is called, so the caller has to
        // refresh the adapter for RecyclerView to rebind.
        this.products = products;
    }

    public void setOnItemVisible(ProductListGridAdapter.OnItemVisible itemVisibleListener) {
        this.itemVisibleListener = itemVisibleListener;
    }

    public void setOnProductItemClick(ProductListGridAdapter.OnProductItemClick listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(products);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        // The header shift happens before the type check, so bindProduct always receives a
        // products index.
        int position = adjustPosition(holder, adapterPosition);

        if (holder instanceof ProductViewHolder) {
            bindProduct(position, (ProductViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same grid item layout, because viewType is not consulted.
        View view = inflater.inflate(R.layout.adapter_product_grid_item, parent, false);
        return new ProductViewHolder(view);
    }


}
