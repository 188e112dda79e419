/*
 * A one-row offer banner. bindOffer rebuilds the banner from an offer as a marketing-description
 * tag, a gift tag and a trailing arrow, and hides it when there is neither description nor gift.
 * The constructors call bindOffer(null), which returns at once, so the view stays as declared
 * until real data is bound.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.util.CouponTagUtil;
import com.veldelor.goods.util.DisplayUtil;

public class ProductGetPriceView extends LinearLayout {
    private Context appContext;

    public ProductGetPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();

        bindOffer(null);
    }

    public ProductGetPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();

        bindOffer(null);
    }

    public void bindOffer(ProductDetailOfferBean offer) {
        if (offer == null) {
            return;
        }

        // Clearing first keeps repeated binds from stacking tags.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        boolean showDesc = !TextUtils.isEmpty(offer.getMarketingDesc());
        // A description shows when it is non-empty and a gift only when its id is positive; an id
        // of 0 means no gift.
        boolean showGift = offer.getOptimalGiftId() > 0;
        if (!showDesc && !showGift) {
            // Children are already removed at this point, so a hidden banner holds no stale tags.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dp(appContext, 8);
        setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dp(appContext, 32)
        );
        // Each bind replaces the layout params: wrap-content width, 32 dp height, 12 dp left and
        // top margins.
        lp.leftMargin = lp.topMargin = DisplayUtil.dp(appContext, 12);
        setLayoutParams(lp);
        setBackground(DisplayUtil.createBackground(
                appContext, Color.parseColor("#FCF7F6"), 4, 0, 0));

        //左右
        int paddingLR = DisplayUtil.dp(appContext, 4);
        int paddingR = DisplayUtil.dp(appContext, 6);
        //上下
        int paddingTB = DisplayUtil.dp(appContext, 2);
        //折扣描述
        if (showDesc) {
            LayoutParams p = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            p.rightMargin = padding;
            // The description tag always gets true, and the gift tag gets true only when no
            // description precedes it, so the first tag in the row is always the one created with
            // true.
            TextView view = CouponTagUtil.TagLayouter.createTag(getContext(), true);
            view.setText(offer.getMarketingDesc().trim());
            view.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            addView(view, p);
        }

        //赠品
        if (showGift) {
            TextView view = CouponTagUtil.TagLayouter.createTag(getContext(), !showDesc);
            // A null gift description yields an empty tag instead of failing on trim.
            view.setText(offer.getOptimalGiftDesc() == null ? "" : offer.getOptimalGiftDesc().trim());
            // The gift tag gets 6 dp right padding against the 4 dp used on the description.
            view.setPadding(paddingLR, paddingTB, paddingR, paddingTB);
            addView(view);
        }

        // The arrow is always added last, 8 dp after the tags.
        ImageView imageView = new ImageView(appContext);
        imageView.setImageResource(R.drawable.item_product_get_price_arrow);
        LayoutParams p = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        p.leftMargin = padding;
        imageView.setLayoutParams(p);
        addView(imageView);
    }
}
