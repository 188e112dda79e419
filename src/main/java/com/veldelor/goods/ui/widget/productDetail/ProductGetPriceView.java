/*
 * A rounded row shows a product's marketing text and/or its best coupon, followed by an arrow.
 * bindOffer rebuilds the row from an offer and hides it when there is nothing to show. The XML
 * constructors pass null, so such views stay empty until bindOffer is called with data.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ScreenUtil;

public class ProductGetPriceView extends LinearLayout {
    private Context context;

    public ProductGetPriceView(@NonNull Activity context, ProductDetailOfferBean offer) {
        super(context);
        this.context = context.getApplicationContext();
        bindOffer(offer);
    }

    public ProductGetPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        bindOffer(null);
    }

    public ProductGetPriceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        bindOffer(null);
    }

    /**
     * A null offer returns early and keeps whatever was shown before. A non-null offer clears all
     * children, so the row can be rebuilt without duplicating tags.
     */
    public void bindOffer(ProductDetailOfferBean offer) {
        if(offer==null){
            return;
        }
        if(getChildCount()>0){
            removeAllViews();
        }
        // The activity tag needs a non-empty marketing description. The coupon tag needs a
        // positive gift id.
        boolean showActivity = !TextUtils.isEmpty(offer.getMarketingDesc());
        boolean showCoupon = offer.getOptimalGiftId() > 0;
        if (!showActivity && !showCoupon) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 8);
        setPadding(padding, 0, padding, 0);
        // The row replaces its own layout params with a 32dp-high, wrap-width
        // LinearLayout.LayoutParams with a 12dp top margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32));
        layoutParams.topMargin = DensityUtils.dp2px(context, 12);
        setLayoutParams(layoutParams);
        setBackground(DensityUtils.createShapeDrawable(context, 0xFFFFF8F8, 4f, 0, 0));

        int paddingLR_4 = DensityUtils.dp2px(context, 4);
        int paddingRight = DensityUtils.dp2px(context, 6);

        if (showActivity) {
            TextView itemActivity = createTagView(false);
            int maxWidth = ScreenUtil.getScreenWidth(getContext());
            // For example, on a 1080px screen where 68dp is 204px, (1080 - 204) / 2 leaves 438px
            // when a coupon follows. Without a coupon, 60dp (180px) is subtracted and nothing is
            // halved, leaving 900px.
            maxWidth -= (showCoupon ? DensityUtils.dp2px(getContext(), 68) : DensityUtils.dp2px(getContext(), 60));
            if (showCoupon) {
                maxWidth = maxWidth / 2;
            }
            itemActivity.setMaxWidth(maxWidth);
            itemActivity.setBackground(DensityUtils.createShapeDrawable(context, 0xFFFFF8F8, 1f, 1f, 0x26FF726D));
            itemActivity.setText(offer.getMarketingDesc().trim());
            itemActivity.setPadding(paddingLR_4, 0, paddingLR_4, 0);
            addView(itemActivity);
        }

        if (showCoupon) {
            // The 8dp left margin is applied only when the activity tag comes before the coupon
            // tag.
            TextView itemCoupon = createTagView(showActivity);
            itemCoupon.setBackgroundResource(R.drawable.img_price_coupon_bg);
            // A null coupon description shows as empty text instead of failing on trim.
            itemCoupon.setText(offer.getOptimalGiftDesc() == null ? "" : offer.getOptimalGiftDesc().trim());
            itemCoupon.setPadding(paddingLR_4, 0, paddingRight, 0);
            addView(itemCoupon);
        }

        // The arrow is always added last, 8dp after the tags.
        ImageView rightArrow = new ImageView(context);
        rightArrow.setImageResource(R.mipmap.img_detail_price_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = padding;
        rightArrow.setLayoutParams(arrowParams);
        addView(rightArrow);
    }

    /**
     * Each tag is a single line, 18dp tall, with 12sp fake-bold text and an ellipsis at the end
     * when it exceeds its max width.
     */
    private TextView createTagView(boolean isMargin) {
        int validHeight = DensityUtils.dp2px(context, 18);
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFF726D);
        textView.setTextSize(12);
        textView.getPaint().setFakeBoldText(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, validHeight);
        if (isMargin) {
            layoutParams.leftMargin = DensityUtils.dp2px(context, 8);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
