/*
 * Shows discount sections in a RecyclerView, one row per DiscountListBean. Each row has a slashed
 * title when the category differs from the previous row, a discount label, and a wrapping grid of
 * product tiles that may end with a "more" tile. setDiscountList supplies the rows.
 * bindDiscountViewHolder formats the discount map once and hands the result to bindProducts as the
 * section's tracking name. Tiles stay as children of the row's AutoWrapView and are reused across
 * binds through holders stored in each child's tag. One shared click listener opens product detail
 * or the section's sale list, and records the tapped section name in pageTitle, which the adapter
 * exposes as a PageTrackable.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ProductTrackHelper;
import com.veldelor.goods.bean.DiscountListBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.ui.PageTrackable;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.SaleLimitActivity;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.SlashLineSpan;

import java.util.List;
import java.util.Map;

/**
 * Uses a single view type, so every holder is a DiscountViewHolder; the adapter itself is also
 * passed as the PageTrackable to product click tracking.
 */
public class DiscountBillboardListAdapter extends RecyclerView.Adapter implements PageTrackable {

    /**
     * Kept by reference and indexed by adapter position, both while binding and when a more tile
     * is clicked.
     */
    private List<DiscountListBean> discountList;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Section name of the last tapped product, e.g. "3 - 5折专区"; null until the first product
     * click, and returned by getPageTitle.
     */
    private String pageTitle;

    public DiscountBillboardListAdapter(Context context) {
        // The application context is kept for starting activities, which is why each launch adds
        // FLAG_ACTIVITY_NEW_TASK; the inflater is built from the given context and so keeps its
        // theme.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    public void setDiscountList(List<DiscountListBean> discountList) {
        // Replaces the list reference and rebinds every row, with no diffing.
        this.discountList = discountList;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiscountViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createDiscountViewHolder is the only place holders are made.
        bindDiscountViewHolder((DiscountViewHolder) holder, position);
    }

    public DiscountViewHolder createDiscountViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_sale_limit_billboard_layout, parent, false);
        DiscountViewHolder holder = new DiscountViewHolder(itemView);
        return holder;
    }

    public void bindDiscountViewHolder(DiscountViewHolder holder, int position) {
        DiscountListBean data = discountList.get(position);
        String[] discountParts = formatDiscountParts(data.getDiscount());

        String categoryName = data.getCategoryName();
        // For the first row the previous name is its own, so the comparison alone would hide its
        // header; the position == 0 check below forces it.
        String lastCategoryName = position - 1 < 0 ? categoryName : discountList.get(position - 1).getCategoryName();

        // Example with categories A, A, B: rows 0 and 2 show titles, and only row 2 also shows the
        // divider line.
        if (position == 0 || !TextUtils.equals(categoryName, lastCategoryName)) {
            holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.titleView.setText(buildSlashedTitle(holder.titleView.getContext(), data.getTitleName()));
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
        }

        holder.labelView.getPaint().setFakeBoldText(true);

        // E.g. {low:5} with no high shows "更多超值" instead of "5 折以上"; the formatted parts are still
        // used for the tracking name.
        if (isFlatDiscount(data.getDiscount())) {
            holder.labelView.setText("更多超值");
        } else {
            holder.labelView.setText(buildDiscountLabel(discountParts[0], discountParts[1]));
        }
        // Only the last row shows the end-of-list marker; every other row resets it to GONE, since
        // holders are recycled.
        holder.noMoreView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // Tracking name such as "3 - 5折专区"; with a null or empty map it is just "专区".
        bindProducts(holder, data, position, discountParts[0] + discountParts[1] + "专区");
    }

    /**
     * True only when high is 0 or absent and low is at least 5; a null or empty map gives false.
     */
    private boolean isFlatDiscount(Map<String, Integer> discountMap) {
        if (discountMap == null || discountMap.isEmpty()) {
            return false;
        }
        int highDiscount = discountMap.containsKey("high") ? discountMap.get("high") : 0;
        int lowDiscount = discountMap.containsKey("low") ? discountMap.get("low") : 0;
        return highDiscount == 0 && lowDiscount >= 5;
    }

    /**
     * Puts " # " between characters and a SlashLineSpan on each '#'. E.g. "ABC" becomes "A # B #
     * C" with spans over 2–3 and 6–7. Null gives an empty string, and any exception falls back to
     * the plain text.
     */
    public SpannableString buildSlashedTitle(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString(text == null ? "" : text);
        }

        try {
            StringBuilder sb = new StringBuilder();
            char[] chars = text.toCharArray();
            int length = chars.length;
            sb.append(chars[0]);
            for (int j = 1; j < length; j++) {
                char c = chars[j];
                sb.append(" # ");
                sb.append(String.valueOf(c));
            }

            // A text of n characters has n - 1 separators, so one span per gap.
            int len = length - 1;
            SpannableString spannableString = new SpannableString(sb.toString());
            int pointer = 0;
            for (int j = 0; j < len; j++) {
                // Searching from just past the previous mark finds the separators in order.
                int start = sb.indexOf("#", pointer);
                int end = start + 1;
                spannableString.setSpan(new SlashLineSpan(context, R.mipmap.img_slash_line, 2), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                pointer = end;
            }

            return spannableString;
        } catch (Exception ignored) {

        }
        return new SpannableString(text);
    }

    /**
     * Returns [number text, unit]. E.g. {high:3} gives ["3","折以下"], {low:5} gives ["5","折以上"],
     * {low:3,high:5} gives ["3 - 5","折"], and both 0 give ["0 - 0","折"]. A null or empty map gives
     * two empty strings.
     */
    private String[] formatDiscountParts(Map<String, Integer> discountMap) {
        String discountText;
        String unitText;
        if (discountMap == null || discountMap.isEmpty()) {
            return new String[]{"", ""};
        }

        // A missing key counts as 0, as in isFlatDiscount.
        int lowDiscount = discountMap.containsKey("low") ? discountMap.get("low") : 0;
        int highDiscount = discountMap.containsKey("high") ? discountMap.get("high") : 0;

        if (lowDiscount == 0 && highDiscount != 0) {
            discountText = String.valueOf(highDiscount);
            unitText = "折以下";
        } else if (highDiscount == 0 && lowDiscount != 0) {
            discountText = String.valueOf(lowDiscount);
            unitText = "折以上";
        } else {
            discountText = lowDiscount + " - " + highDiscount;
            unitText = "折";
        }
        return new String[]{discountText, unitText};
    }

    /**
     * Joins number and unit with a space and enlarges the number plus that space by 1.26x. E.g. "3
     * - 5" and "折" give "3 - 5 折", with the span over 0–6. If either part is empty, the plain
     * concatenation comes back with no span.
     */
    private SpannableString buildDiscountLabel(String discountText, String unitText) {
        if (TextUtils.isEmpty(discountText) || TextUtils.isEmpty(unitText)) {
            return new SpannableString(discountText + unitText);
        }

        SpannableString spannableString = new SpannableString(discountText + " " + unitText);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.26f);

        spannableString.setSpan(relativeSizeSpan, 0, discountText.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void bindProducts(DiscountViewHolder holder, DiscountListBean data, int position, String name) {
        try {
            List<ProductBean> list = data.getList();
            int size = CollectionUtils.size(list);
            // An empty product list clears the grid and adds no more tile.
            if (size == 0) {
                holder.productWrapView.removeAllViews();
                return;
            } else {
                // Dropping children past the product count also removes a more tile left at the
                // end by an earlier bind; bindMoreView re-adds one when needed.
                int count = holder.productWrapView.getChildCount();
                if (count > size) {
                    // 需要删除部分view
                    holder.productWrapView.removeViews(size, count - size);
                }
                // Each index reuses its existing child when that child already carries a
                // ProductHolder.
                for (int i = 0; i < size; i++) {
                    bindProductView(holder.productWrapView, i, list.get(i), name);
                }
            }
            // The more tile goes at index size, right after the last product.
            bindMoreView(holder.productWrapView, size, position, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * 绑定商品view
     */
    private void bindProductView(ViewGroup parent, int index, ProductBean product, String name) {
        ProductHolder holder;
        // Reuse needs the child's tag to be a ProductHolder; otherwise a new tile is inflated and
        // its holder stored in its tag.
        if (parent.getChildAt(index) != null &&
                parent.getChildAt(index).getTag() instanceof ProductHolder) {
            holder = (ProductHolder) parent.getChildAt(index).getTag();
        } else {
            // 创建item view
            holder = new ProductHolder();
            // Inflated without a parent, so the layout root's params are not applied; addView
            // gives it the wrap view's default params instead.
            View itemView = inflater.inflate(R.layout.item_sale_limit_billboard_product_layout, null);

            holder.rootLayout = itemView.findViewById(R.id.fl_click_root);
            holder.productImage = itemView.findViewById(R.id.iv_product_img);
            holder.saleStatusView = itemView.findViewById(R.id.tv_product_sale_status);
            holder.nameView = itemView.findViewById(R.id.tv_product_name);
            holder.priceView = itemView.findViewById(R.id.tv_price);
            holder.originPriceView = itemView.findViewById(R.id.tv_price_origin);
            holder.originPriceView.setPaintFlags(holder.originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.directDescentTag = itemView.findViewById(R.id.tv_direct_descent_tag);
            holder.reduceTag = itemView.findViewById(R.id.tv_reduce);
            holder.couponTag = itemView.findViewById(R.id.tv_coupon);
            itemView.setTag(holder);

            // 本位置已经有view，需要删除
            if (parent.getChildAt(index) != null &&
                    !(parent.getChildAt(index).getTag() instanceof ProductHolder)) {
                parent.removeViewAt(index);
            }

            // addView appends, so the tile lands at index only when any replaced child was the
            // last one. The trim in bindProducts keeps that true, since the only non-product child
            // is the trailing more tile.
            parent.addView(itemView);
        }

        if (holder == null) {
            return;
        }

        // The product and the section name ride on the clickable root's tags so the shared
        // listener can read them at click time.
        holder.rootLayout.setTag(R.id.tag_discount_item, product);
        holder.rootLayout.setTag(R.id.tag_discount_track_text, name);
        holder.rootLayout.setOnClickListener(itemClickListener);

        String img = AppConfig.baseConfig.getImageUrlMin(product.getImage());
        // Cleared first so a reused tile does not show the previous product's image while the new
        // one loads.
        holder.productImage.setImageDrawable(null);
        ImageLoader.display(img, holder.productImage, R.mipmap.brand_default_logo);

        // The sold marker appears only for sold products.
        holder.saleStatusView.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
        holder.nameView.setText(product.getBrand());
        holder.priceView.setText("¥" + product.getPrice());
        holder.originPriceView.setText("¥" + product.getInvalidPrice());
        // The strike-through is applied again on every bind, matching the flag set when the tile
        // was created.
        holder.originPriceView.setPaintFlags(holder.originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.directDescentTag.setVisibility(product.hasReduceTag() ? View.VISIBLE : View.GONE);
        // The reduce and coupon tags are shown only when their text is non-empty.
        holder.reduceTag.setVisibility(TextUtils.isEmpty(product.getMarketingSimpleInfo()) ? View.GONE : View.VISIBLE);
        holder.reduceTag.setText(product.getMarketingSimpleInfo());
        holder.couponTag.setText(product.getGiftText());
        holder.couponTag.setVisibility(TextUtils.isEmpty(product.getGiftText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定查看更多view
     */
    private void bindMoreView(ViewGroup parent, int index, int position, DiscountListBean data) {
        // index is the product count. The tile appears only when total_count is larger, e.g. 6
        // shown of 20 gives "共 20 件".
        int total = data.getTotal_count();
        if (total <= index) {
            // 商品不足无需显示查看更多
            return;
        }

        ProductMoreHolder holder;
        // Same reuse rule as product tiles, keyed on a ProductMoreHolder tag.
        if (parent.getChildAt(index) != null &&
                parent.getChildAt(index).getTag() instanceof ProductMoreHolder) {
            holder = (ProductMoreHolder) parent.getChildAt(index).getTag();
        } else {
            // 创建more view
            holder = new ProductMoreHolder();
            View itemView = inflater.inflate(R.layout.item_sale_limit_billboard_product_more_layout, null);

            holder.root = itemView.findViewById(R.id.fl_click_more);
            holder.totalView = itemView.findViewById(R.id.tv_total);
            itemView.setTag(holder);

            // 本位置已经有view，需要删除
            if (parent.getChildAt(index) != null &&
                    !(parent.getChildAt(index).getTag() instanceof ProductMoreHolder)) {
                parent.removeViewAt(index);
            }

            parent.addView(itemView);
        }

        // The row position is stored as an Integer tag; the listener unboxes it and looks the row
        // up in discountList at click time.
        holder.root.setTag(position);
        holder.root.setOnClickListener(itemClickListener);
        holder.totalView.setText("共 " + data.getTotal_count() + " 件");
    }

    /**
     * Shared by every product and more tile; it tells them apart by the clicked view's id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_click_root:
                    try {
                        ProductBean product = (ProductBean) v.getTag(R.id.tag_discount_item);
                        // Set before trackClick, which receives this adapter, so getPageTitle
                        // returns the tapped section's name.
                        pageTitle = (String) v.getTag(R.id.tag_discount_track_text);

                        if (product != null) {
                            ProductTrackHelper.trackClick(DiscountBillboardListAdapter.this
                                    , pageTitle
                                    , product.getSku()
                                    , product.getCategoryOne()
                                    , product.getCategoryTwo()
                                    , product.getBrand()
                                    , product.getPlatformPriceType()
                                    , product.getCoefficient()
                                    , product.getIfReasonable()
                                    , product.getModifyBasePrice()
                                    , product.getIfAllowance()
                                    , product.getPrice()
                                    , product.getOpenBargain()
                                    , product.hasReduceTag()
                                    , !TextUtils.isEmpty(product.getMarketingInfo())
                                    , !TextUtils.isEmpty(product.getGiftFullText())
                                    , !TextUtils.isEmpty(product.getListMark()));
                            Bundle bundle = new Bundle();
                            bundle.putLong("productId", product.getId());
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            // Required because context is the application context rather than an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("param", bundle);
                            context.startActivity(intent);
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case R.id.fl_click_more:
                    // 点击查看更多
                    try {
                        // Any failure here, such as a missing tag or a stale position, is
                        // swallowed and nothing opens.
                        int position = (int) v.getTag();
                        DiscountListBean data = discountList.get(position);
                        Bundle filterBundle = new Bundle();
                        filterBundle.putBoolean("showShareAndBg", false);
                        // The section's ext_ppath, sort and title travel under the "param" extra,
                        // the same key used for product detail.
                        filterBundle.putString("ppath", data.getExt_ppath());
                        filterBundle.putString("sort", data.getSort());
                        filterBundle.putString("title", data.getTitle());
                        Intent intent = new Intent(context, SaleLimitActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("param", filterBundle);
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    break;
            }
            // Runs after either branch, even when an exception was swallowed or the id matched
            // neither case.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public int getItemCount() {
        return CollectionUtils.size(discountList);
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public String getPrePageTitle() {
        // Always reports the same fixed previous page title.
        return "主页";
    }

    /**
     * Stored in each product tile's tag; an instanceof check on that tag tells product tiles apart
     * from the more tile.
     */
    static class ProductHolder {
        FrameLayout rootLayout;
        ImageView productImage;
        TextView saleStatusView;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        TextView directDescentTag;
        TextView reduceTag;
        TextView couponTag;
    }

    /**
     * Stored in the more tile's tag so a later bind can reuse the tile.
     */
    static class ProductMoreHolder {
        FrameLayout root;
        TextView totalView;
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder {
        public View lineView;
        public TextView titleView;
        public TextView labelView;
        public AutoWrapView productWrapView;
        public TextView noMoreView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.view_item_line);
            titleView = itemView.findViewById(R.id.tv_discount_title);
            labelView = itemView.findViewById(R.id.tv_discount_label);
            productWrapView = itemView.findViewById(R.id.auto_wrap_view);
            noMoreView = itemView.findViewById(R.id.tv_no_more);
        }
    }
}
