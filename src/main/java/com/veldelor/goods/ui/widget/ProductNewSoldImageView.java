/*
 * Product thumbnail with a badge overlay. It inflates its layout into itself, applies a margin
 * attribute to all four sides of the product image, and exposes setters for the image URL, the
 * click listener and the badge. One badge view serves both setBrandNew and setSold, so the last
 * call decides what is shown.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ImageLoader2;

public class ProductNewSoldImageView extends FrameLayout {
    private ImageView productImage, badgeImage;
    private View contentView;
    private FrameLayout clickContainer;
    private int imageMargin;

    public ProductNewSoldImageView(Context context) {
        this(context, null);
    }

    public ProductNewSoldImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductNewSoldImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductNewSoldImageView);
        // Margin in pixels from the attribute at index 0 of the styleable, or 0 when it is unset.
        imageMargin=   typedArray.getDimensionPixelSize(0,0);
        typedArray.recycle();

        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.product_new_sold_image_view_layout, null);
        addView(contentView);

        clickContainer= (FrameLayout) contentView.findViewById(R.id.click_container);
        productImage = (ImageView) contentView.findViewById(R.id.product_iv);
        badgeImage = (ImageView) contentView.findViewById(R.id.product_new_sold_iv);

        // The cast requires the product image's parent to be a FrameLayout. The margins are
        // written into its existing params and take effect at the next layout.
        LayoutParams layoutParams = (LayoutParams) productImage.getLayoutParams();
        layoutParams.leftMargin=imageMargin;
        layoutParams.topMargin=imageMargin;
        layoutParams.rightMargin=imageMargin;
        layoutParams.bottomMargin=imageMargin;
    }

    public ImageView getProductImageView() {
        return productImage;
    }

    public void setBrandNew(boolean isNew) {
        if (isNew) {
            badgeImage.setImageResource(R.mipmap.icon_tag_new);
            badgeImage.setVisibility(VISIBLE);
        } else {
            // Hiding here also hides a sold badge set earlier, and setSold(false) likewise hides
            // the new badge.
            badgeImage.setVisibility(GONE);
        }
    }



    public void setOnProductClick(OnClickListener listener){
        clickContainer.setOnClickListener(listener);
    }

    public void setProductImage(String imageUrl){
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.loadUrlConditional(imageUrl, productImage, false);
        } else {
            // An empty or null URL clears the image, so an earlier picture does not remain.
            productImage.setImageDrawable(null);
        }
    }

    public void setSold(boolean isSold) {
        if (isSold) {
            badgeImage.setImageResource(R.drawable.zhier_cert_sold);
            badgeImage.setVisibility(VISIBLE);
        } else {
            badgeImage.setVisibility(GONE);
        }
    }
}
