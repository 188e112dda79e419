/*
 * Binds a list of products that can be booked for a live stream into rows showing image, brand,
 * prices, stock, media badges, promotion tags and a booking button. The host passes the list
 * through setProducts and refreshes the view itself, since the setter does not notify. Each bind
 * resets every view it touches, so recycled rows keep nothing from the previous product. Taps on
 * the info area and on the booking button go to an OnProductClickListener, the latter with the row
 * position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveOrderProductBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private OnProductClickListener clickListener;
    private List<LiveOrderProductBean> products;
    /**
     * Pixel sizes for 16dp and 4dp, shared by all instances; they are computed once, from
     * whichever context first builds the adapter, and a zero value marks them as not yet set.
     */
    private static int paddingLarge;
    private static int paddingSmall;

    public LiveOrderProductListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (paddingLarge == 0) {
            paddingLarge = AndroidUtil.dpToPxInt(context, 16);
            paddingSmall = AndroidUtil.dpToPxInt(context, 4);
        }
    }

    /**
     * A null entry returns early, leaving the holder with whatever the previous bind put there.
     */
    private void bindProduct(int position, ProductViewHolder holder) {
        LiveOrderProductBean product = products.get(position);
        if (product == null) return;
        // Images are cleared before the asynchronous load so that a recycled row does not briefly
        // show the previous product's picture.
        holder.iv_product_img.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(product.getProductUrl()), holder.iv_product_img, false);
        holder.iv_product_act_img.setImageDrawable(null);
        if (TextUtils.isEmpty(product.getActivityMark())) {
            holder.iv_product_act_img.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMiddle(product.getActivityMark()), holder.iv_product_act_img, false);
            holder.iv_product_act_img.setVisibility(View.VISIBLE);
        }

        // The sale-status label shows only when stock is zero or below.
        holder.tv_product_sale_status.setVisibility(product.getStockNum() > 0 ? View.GONE : View.VISIBLE);
        holder.tv_product_brand.setText(product.getBrandName());
        holder.tv_product_desc.setText(product.getProductName());
        holder.nas_view.setCommoditySize(product.getConvertSize());
        // A newSign of 1 marks the product as new on the size view.
        holder.nas_view.setIsCommodityNew(1 == product.getNewSign());

        // The reduce tag decides which of the two strike-through market-price views is used; the
        // other is hidden, and tv_direct_descent is hidden in both branches.
        if (product.hasReduceTag()) {
            holder.tv_direct_descent.setVisibility(View.GONE);
            holder.tv_product_original_price.setVisibility(View.GONE);
            holder.tv_product_original_tow_price.setVisibility(View.VISIBLE);
            holder.tv_product_original_tow_price.setText("¥" + product.getMarketPrice());
        } else {
            holder.tv_direct_descent.setVisibility(View.GONE);
            holder.tv_product_original_tow_price.setVisibility(View.GONE);
            holder.tv_product_original_price.setVisibility(View.VISIBLE);
            holder.tv_product_original_price.setText("¥" + product.getMarketPrice());
        }
        holder.tv_product_price.setText("¥" + product.getSellPrice());

        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onProductClick(product);
                }
            }
        });

        // Media badge priority: the living badge wins over the video icon, and with neither, both
        // are hidden. The living icon's image is cleared whenever it is hidden, so a recycled row
        // does not keep the animation.
        if (product.hasLivingTag()) {
            holder.iv_video.setVisibility(View.GONE);
            holder.ll_living.setVisibility(View.VISIBLE);
            ImageLoader2.loadResource(R.drawable.living_gif, holder.iv_living);
        } else {
            if(!TextUtils.isEmpty(product.getVideo())){
                holder.iv_video.setVisibility(View.VISIBLE);
                holder.ll_living.setVisibility(View.GONE);
                holder.iv_living.clearImage();
            }
           else{
                holder.ll_living.setVisibility(View.GONE);
                holder.iv_living.clearImage();
                holder.iv_video.setVisibility(View.GONE);
            }
        }

        bindCoupons(holder,product);
        //预约信息
        String liveTimeText = product.getLiveTimeText();
        holder.tv_live_order_time.setText(liveTimeText);
        holder.tv_live_order_time.setVisibility(TextUtils.isEmpty(liveTimeText) ? View.GONE : View.VISIBLE);
        holder.view_live_split_line.setVisibility(TextUtils.isEmpty(liveTimeText) ? View.GONE : View.VISIBLE);
        // An orderStatus of 1 means already booked: grey background, grey text and the booked
        // label; any other value shows the red booking button.
        boolean hasOrdered = 1 == product.getOrderStatus();
        holder.tv_live_order.setBackgroundResource(hasOrdered ? R.drawable.shape_solid_c_f1f1f1_corner_4_radius : R.drawable.shape_solid_red_corner_4_radius);
        holder.tv_live_order.setTextColor(hasOrdered ? 0xFF999999 : 0xFFFFFFFF);
        holder.tv_live_order.setText(hasOrdered ? "已预约" : "预约");
        holder.tv_live_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is the one captured at bind time, so the listener gets the index
                    // the row held when it was last bound.
                    clickListener.onOrderClick(position, product);
                }
            }
        });

    }
    /**
     * Builds the tag list in a fixed order: the time-limited promotion when isSellerBearPromotion
     * is 1, then the gift text, then the marketing text, with empty texts skipped. The whole list
     * is handed to CouponTagBinder in one call.
     */
    private void bindCoupons(ProductViewHolder holder, LiveOrderProductBean product) {
        List<CouponTagBinder.CouponInfo> tags = new ArrayList<>();

        if (product.getIsSellerBearPromotion() == 1) {
            tags.add(new CouponTagBinder.CouponInfo("限时促销", true));
        }

        if (!TextUtils.isEmpty(product.getGiftFullText())) {
            tags.add(new CouponTagBinder.CouponInfo(product.getGiftFullText(), false));
        }

        if (!TextUtils.isEmpty(product.getMarketingInfo())) {
            tags.add(new CouponTagBinder.CouponInfo(product.getMarketingInfo(), true));
        }
        // 批量加标签
        CouponTagBinder.INSTANCE.addPlainTags(
                holder.wl_coupon.getContext(),
                holder.wl_coupon,
                tags
        );
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the RecyclerView.
     */
    public void setProducts(List<LiveOrderProductBean> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(products);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        bindProduct(position, holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_live_order_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(inflate);
        return holder;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_direct_descent;
        public FrameLayout fl_item;
        public LinearLayout ll_info;
        public TextView tv_product_original_tow_price;
        public ImageView iv_product_img;
        public TextView tv_product_brand;
        public TextView tv_product_sale_status;
        public TextView tv_product_desc;
        public NewAndSizeView nas_view;
        public TextView tv_product_price;
        public TextView tv_product_original_price;
        public ImageView iv_product_act_img;
        LinearLayout ll_living;
        LivingIcon iv_living;
        ImageView iv_video;

        public WrapLayout wl_coupon;

        public View view_live_split_line;
        public TextView tv_live_order_time;
        public TextView tv_live_order;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_direct_descent = itemView.findViewById(R.id.tv_direct_descent);
            fl_item = itemView.findViewById(R.id.fl_item);
            ll_info = itemView.findViewById(R.id.ll_info);
            tv_product_original_tow_price = itemView.findViewById(R.id.tv_product_original_tow_price);
            iv_product_img = itemView.findViewById(R.id.iv_product_img);
            tv_product_brand = itemView.findViewById(R.id.tv_product_brand);
            tv_product_sale_status = itemView.findViewById(R.id.tv_product_sale_status);
            tv_product_desc = itemView.findViewById(R.id.tv_product_desc);
            nas_view = itemView.findViewById(R.id.nas_view);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_product_original_price = itemView.findViewById(R.id.tv_product_original_price);
            // setPaintFlags replaces all paint flags, so anti-aliasing is switched back on right
            // after adding the strike-through. This is done once per holder because bindProduct
            // never touches these flags.
            tv_product_original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_product_original_price.getPaint().setAntiAlias(true);
            tv_product_original_tow_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_product_original_tow_price.getPaint().setAntiAlias(true);
            iv_product_act_img = itemView.findViewById(R.id.iv_product_act_img);
            ll_living = itemView.findViewById(R.id.ll_living);
            iv_living = itemView.findViewById(R.id.iv_living);
            iv_video = itemView.findViewById(R.id.iv_video);

            wl_coupon = itemView.findViewById(R.id.wl_coupon);

            view_live_split_line = itemView.findViewById(R.id.view_live_split_line);
            tv_live_order_time = itemView.findViewById(R.id.tv_live_order_time);
            tv_live_order = itemView.findViewById(R.id.tv_live_order);
        }
    }

    public interface OnProductClickListener {
        void onProductClick(LiveOrderProductBean product);

        void onOrderClick(int position, LiveOrderProductBean product);
    }

    public void setOnProductClickListener(OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
