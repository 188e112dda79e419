/*
 * Shows one recommended product as a card: image, sold label, brand, rich description, size,
 * price, struck-through market price and up to three promotion tags. The bean is bound once, from
 * the constructor that inflates the layout; the other constructors skip inflation and binding,
 * leaving every view field null. All tags and their row start hidden, and each flag, or non-empty
 * marketing text, reveals its own tag together with the row.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductDetailProductRecommendBean;
import com.veldelor.goods.util.ImageLoader;

public class ProductRecommendItemView extends FrameLayout {

    private android.content.Context context;
    private LinearLayout infoContainer;
    private ImageView productImage;
    private TextView saleStatusView;
    private TextView brandView;
    private TextView descView;
    private TextView sizeView;
    private TextView priceView;
    private TextView originalPriceView;
    private LinearLayout tagContainer;

    private TextView limitDiscountView;
    private TextView redPacketView;
    private TextView discountView;

    private ProductDetailProductRecommendBean product;

    public ProductRecommendItemView(@NonNull android.content.Context context, ProductDetailProductRecommendBean product) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.product_recommend_grid_item_layout, this);
        bindViews(contentView);
        this.product = product;
        setData(product);
    }

    public ProductRecommendItemView(@NonNull android.content.Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductRecommendItemView(@NonNull android.content.Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View rootView) {
        if (rootView == null) return;
        infoContainer = (LinearLayout) rootView.findViewById(R.id.ll_info);
        productImage = (ImageView) rootView.findViewById(R.id.iv_product_img);
        saleStatusView = (TextView) rootView.findViewById(R.id.tv_product_sale_status);
        brandView = (TextView) rootView.findViewById(R.id.tv_product_brand);
        descView = (TextView) rootView.findViewById(R.id.tv_product_desc);
        sizeView = (TextView) rootView.findViewById(R.id.tv_product_size);
        priceView = (TextView) rootView.findViewById(R.id.tv_product_price);
        originalPriceView = (TextView) rootView.findViewById(R.id.tv_product_original_price);
        tagContainer = (LinearLayout) rootView.findViewById(R.id.ll_product_tag_container);

        limitDiscountView = (TextView) rootView.findViewById(R.id.tv_limit_discounts);
        redPacketView = (TextView) rootView.findViewById(R.id.tv_red_packet);
        discountView = (TextView) rootView.findViewById(R.id.tv_discount);
    }

    private void setData(ProductDetailProductRecommendBean product) {
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(product.getImage()), productImage, false);
        saleStatusView.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
        brandView.setText(product.getBrand());
        // The description is rich text that the bean builds with this view's context.
        descView.setText(product.getProductListRichText(getContext()));
        sizeView.setText(product.getConvert_size());
        // Prices show the yen sign followed by the bean's value as it is, with no formatting
        // applied here.
        priceView.setText("¥" + product.getPrice());
        originalPriceView.setText("¥" + product.getMarketPrice());
        // Strike-through is added to the view's paint flags.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Starting hidden means the tag row shows only when at least one of the three checks below
        // reveals a tag.
        tagContainer.setVisibility(GONE);

        limitDiscountView.setVisibility(GONE);
        redPacketView.setVisibility(GONE);
        discountView.setVisibility(GONE);

        // The checks are independent, so several tags can show at once; for example, no sale, a
        // red packet and empty marketing text leave only the red-packet tag visible in the row.
        if (product.isOnSale()) {
            limitDiscountView.setVisibility(VISIBLE);
            tagContainer.setVisibility(VISIBLE);
        }
        if (product.isHaveRedPacket()) {
            redPacketView.setVisibility(VISIBLE);
            tagContainer.setVisibility(VISIBLE);
        }
        // Empty or null marketing text keeps the discount tag hidden, since TextUtils.isEmpty
        // treats both as empty.
        if (!TextUtils.isEmpty(product.getMarketingInfo())) {
            discountView.setText(product.getMarketingInfo());
            discountView.setVisibility(VISIBLE);
            tagContainer.setVisibility(VISIBLE);
        }
    }
}
