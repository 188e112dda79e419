/*
 * Wraps a product image with two overlay marks, sold and brand-new, inflated from one layout into
 * this frame. Callers set the image by URL, toggle the visibility of each mark, pass a marked flag
 * on to the sold mark, and attach a click listener to the inner frame that holds the image.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ImageLoader;

/**
 * ================================================
 * 描    述：商品显示
 * ================================================
 */
public class ProductImageView extends FrameLayout {
    private View rootView;
    private FrameLayout productFrame;
    private ImageView productImage;
    private RoundSoldMarkView soldMark;
    private ImageView brandNewMark;

    public ProductImageView(Context context) {
        this(context,null);
    }

    public ProductImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProductImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflated without a parent and then added as this frame's only child; every view field
        // below is looked up inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.product_image_view_layout, null);
        this.addView(rootView);

        productFrame = (FrameLayout) rootView.findViewById(R.id.fl_product_img);
        productImage = (ImageView) rootView.findViewById(R.id.iv_product_img);
        soldMark = (RoundSoldMarkView) rootView.findViewById(R.id.iv_already_sale_img);
        brandNewMark = (ImageView)rootView.findViewById(R.id.iv_brand_new_img);
    }

    public void setProductImage(String url){
        // An empty or null URL clears the image instead of loading one, so an earlier picture does
        // not remain.
        if(!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, productImage);
        }else {
            productImage.setImageDrawable(null);
        }
    }

    public ImageView getProductImageView(){
        return this.productImage;
    }

    public void setBrandNew(boolean isBrandNew){
        // GONE rather than INVISIBLE, so a hidden mark takes no layout space.
        brandNewMark.setVisibility(isBrandNew ? View.VISIBLE :View.GONE);
    }

    public void setSold(boolean isSold){
        soldMark.setVisibility(isSold ? View.VISIBLE : View.GONE);
    }

    public void setOnProductClick(OnClickListener onClickListener){
        // Clicks are taken on the inner frame, not on this view itself.
        productFrame.setOnClickListener(onClickListener);
    }

    public void setMark(boolean hasMarked){
        if(soldMark != null){
            soldMark.setMark(hasMarked);
        }
    }
}
