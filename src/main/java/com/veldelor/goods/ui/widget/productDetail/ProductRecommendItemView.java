/*
 * Renders one recommended product as a grid card inflated from a layout. At construction it fills
 * the image, badges, prices, coupon tags and live or video markers from a ProductBean. It also
 * observes an exposure notifier, where each notification carries a visible-area Rect and a page
 * tag. The card logs one exposure, tagged with its grid position, each time it comes into view.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ProductRecommendItemView extends FrameLayout implements Observer {

    private Context context;
    private ProductBean product;
    /**
     * Grid position sent with each exposure record.
     */
    private int position;

    private ImageView productImage;
    private ImageView actImage;
    private TextView brandText;
    private TextView descText;
    private TextView newTag;
    private TextView sizeTag;
    private TextView saleStatus;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView descentText;
    private WrapLayout couponLayout;
    private LinearLayout livingLayout;
    private ImageView videoIcon;
    private LivingIcon livingIcon;
    private TextView subLiveText;

    /**
     * Static, so all cards share these; each bindViews call recomputes them from 16dp and 4dp.
     */
    private static int tagHeight;
    private static int tagPadding;

    /**
     * True while the card is counted as on screen, which blocks repeat exposure reports until it
     * has left the visible area.
     */
    private boolean exposed;

    /**
     * Only this constructor inflates and binds; the product must be non-null because setData reads
     * it straight away.
     */
    public ProductRecommendItemView(@NonNull Context context, ProductBean product, int position) {
        super(context);
        this.context = context;
        this.product = product;
        this.position = position;

        View view = LayoutInflater.from(context).inflate(R.layout.product_list_grid_item_layout, this);
        bindViews(view);

        setData(product);
    }

    /**
     * These constructors inflate nothing, so the child fields and product stay null, and update
     * returns without logging.
     */
    public ProductRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View view) {
        if (view == null) return;

        tagHeight = DensityUtils.dp2px(getContext(), 16);
        tagPadding = DensityUtils.dp2px(getContext(), 4);

        productImage = (ImageView) view.findViewById(R.id.iv_product_img);
        actImage = (ImageView) view.findViewById(R.id.iv_product_act_img);
        brandText = (TextView) view.findViewById(R.id.tv_product_brand);
        saleStatus = (TextView) view.findViewById(R.id.tv_product_sale_status);
        descText = (TextView) view.findViewById(R.id.tv_product_desc);
        newTag = (TextView) view.findViewById(R.id.tv_product_tag_new);
        sizeTag = (TextView) view.findViewById(R.id.tv_product_tag_size);
        priceText = (TextView) view.findViewById(R.id.tv_product_price);
        originalPriceText = (TextView) view.findViewById(R.id.tv_product_original_price);
        descentText = (TextView) view.findViewById(R.id.tv_direct_descent);
        couponLayout = (WrapLayout) view.findViewById(R.id.wl_coupon);
        livingLayout = (LinearLayout) view.findViewById(R.id.ll_living);
        livingIcon = (LivingIcon) view.findViewById(R.id.iv_living);
        videoIcon = (ImageView) view.findViewById(R.id.iv_video);
        subLiveText = (TextView) view.findViewById(R.id.tv_enable_sub_live);
    }

    private void setData(ProductBean product) {
        // The drawable is cleared before each load so no earlier image is left in place.
        productImage.setImageDrawable(null);
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(product.getImage()), productImage, false);
        actImage.setImageDrawable(null);
        // An empty list mark hides the activity badge; otherwise the badge's middle-size image URL
        // is loaded.
        if (TextUtils.isEmpty(product.getListMark())) {
            actImage.setVisibility(GONE);
        } else {
            ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(product.getListMark()), actImage, false);
            actImage.setVisibility(VISIBLE);
        }
        saleStatus.setVisibility(product.isSold() ? VISIBLE : GONE);
        brandText.setText(product.getBrand());
        descText.setText(product.getName());
        newTag.setVisibility(product.productNew() ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(product.getConvert_size())) {
            sizeTag.setVisibility(VISIBLE);
            sizeTag.setText(product.getConvert_size());
        } else {
            sizeTag.setVisibility(GONE);
        }
        priceText.setText("¥" + product.getPrice());
        originalPriceText.setText("¥" + product.getInvalidPrice());
        // setPaintFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is
        // switched back on right after.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);

        // Example: a reduce scope of 50 shows 直降 ¥50 followed by a space.
        if (product.hasReduceTag()) {
            String descent = "直降 ¥" + product.getReduceScope() + " ";
            descentText.setText(descent);
            descentText.setVisibility(VISIBLE);
        } else {
            descentText.setVisibility(GONE);
        }

        setProductTags(product);

        // A live tag takes priority over a video mark, so at most one of the two markers shows;
        // the live icon's image is cleared whenever its row is hidden.
        if (product.hasLivingTag()) {
            videoIcon.setVisibility(GONE);
            livingLayout.setVisibility(VISIBLE);
            livingIcon.setImgResource(R.drawable.live_icon_white);
        } else if (!TextUtils.isEmpty(product.getVideoMark())) {
            videoIcon.setVisibility(VISIBLE);
            livingLayout.setVisibility(GONE);
            livingIcon.clearImage();
        } else {
            livingLayout.setVisibility(GONE);
            livingIcon.clearImage();
            videoIcon.setVisibility(GONE);
        }
        subLiveText.setVisibility(product.enableSubscribeLive() ? VISIBLE : GONE);
    }

    /**
     * Rebuilds the coupon row with up to two tags: the marketing text, and the gift text with a
     * coupon icon beside it, each tagHeight tall. If noCouponTags is false but both texts are
     * empty, the row is shown with no children.
     */
    private void setProductTags(ProductBean product) {
        if (product.noCouponTags()) {
            couponLayout.setVisibility(GONE);
        } else {
            couponLayout.removeAllViews();
            if (!TextUtils.isEmpty(product.getMarketingInfo())) {
                TextView tagView = createTagView(getContext());
                tagView.setText(product.getMarketingInfo());
                couponLayout.addView(tagView, getTagLayoutParam());
            }

            if (!TextUtils.isEmpty(product.getGiftFullText())) {
                LinearLayout tagLayout = new LinearLayout(getContext());
                tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView tagView = createTagView(getContext());
                // The gift text and its icon share a horizontal sub-row, so they stay together as
                // one child of the WrapLayout.
                tagLayout.addView(tagView, getTagLayoutParam());
                ImageView couponIcon = createCouponIcon(getContext());
                tagLayout.addView(couponIcon, getTagLayoutParam());

                tagView.setText(product.getGiftFullText());
                couponLayout.addView(tagLayout, getTagLayoutParam());
            }

            couponLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Fresh params for each tag: wrap-content width and the shared tagHeight.
     */
    private ViewGroup.LayoutParams getTagLayoutParam() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
    }

    private TextView createTagView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setPadding(tagPadding, 0, tagPadding, 0);

        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundResource(R.drawable.product_coupon_tag_bg);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    private ImageView createCouponIcon(Context context) {
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.mipmap.img_product_list_coupon_tag_icon);
        return iconView;
    }

    /**
     * 接收曝光通知，进入可见区域时上报一次商品曝光
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Any failure, such as arg not being a HashMap or a value of the wrong type, is swallowed
        // and nothing is logged.
        try {
            if (arg != null && product != null) {
                HashMap<String, Object> expose = (HashMap<String, Object>) arg;
                if (expose == null || expose.isEmpty()) return;
                // Missing keys fall back to a null rect and an empty page tag.
                Rect rect = expose.containsKey("rect") ? (Rect) expose.get("rect") : null;
                String ppt = expose.containsKey("ppt") ? (String) expose.get("ppt") : "";
                // getLocalVisibleRect writes the card's visible part into the supplied Rect and
                // returns false when none of it is on screen. Leaving view resets exposed, so the
                // next entry reports again.
                if (!getLocalVisibleRect(rect)) {
                    exposed = false;
                } else {
                    // Already reported during this stay on screen.
                    if (exposed) return;
                    exposed = true;
                    // Sold products are logged with 0 and others with 1, alongside the id, grid
                    // position, the fixed page name 商品详情 and the notifier's page tag.
                    ProductExposureLogger.getInstance().recordExposure(
                            product.getId(),
                            product.isSold() ? 0 : 1,
                            position,
                            "商品详情",
                            ppt);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
