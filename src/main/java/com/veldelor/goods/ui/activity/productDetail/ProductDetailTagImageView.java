/*
 * A product-image header that stacks a square, screen-wide background image under up to three
 * animated tag views inflated from layout_product_img_tag. It can also add an activity image and a
 * "more" strip when their flags are set. setImageList takes product, brand and objective labels
 * from the first non-null data it receives, then positions the tags from the background's height.
 * A click on a tag maps the view id to a label index, tracks it by label type and opens the
 * label's router.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.List;

public class ProductDetailTagImageView extends FrameLayout {

    private ImageView backgroundImageView;
    private ImageView activityImageView;
    private LinearLayout moreContainer;
    private TextView moreTextView;
    private ImageView arrowMoreImageView;
    private ProductImgTagView firstTagView;
    private ProductImgTagView secondTagView;
    private ProductImgTagView thirdTagView;

    private Context appContext;
    private ProductBrandBean brand;
    private ProductDetailBean product;
    private List<ProductDetailTagBean> tagBeans;
    /**
     * setImageList positions the tags only while this is true; it starts true.
     */
    private boolean pendingLayout = true;
    private boolean showMore;
    private boolean showActivityImage;

    public ProductDetailTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context is kept for dp conversions in tag layout.
        appContext = context.getApplicationContext();

        bindTagViews(LayoutInflater.from(context).inflate(R.layout.layout_product_img_tag, this, true));
    }

    public ProductDetailTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();

        bindTagViews(LayoutInflater.from(context).inflate(R.layout.layout_product_img_tag, this, true));
    }

    /**
     * A 70 dp square placed 8 dp from the left edge (the value named rightMargin is used as
     * leftMargin) and 44 dp below the status bar.
     */
    private ImageView createActivityImageView() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int margin = DisplayUtil.dp(getContext(), 44);
        int top = ScreenUtil.statusBarHeight(getContext()) + margin;
        int rightMargin = DisplayUtil.dp(getContext(), 8);
        int wh = DisplayUtil.dp(getContext(), 70);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(wh, wh);
        p.leftMargin = rightMargin;
        p.topMargin = top;
        iv.setLayoutParams(p);
        return iv;
    }

    /**
     * Width and height are both the screen width, giving a 1:1 image across the full width.
     */
    private ImageView createBackgroundImageView() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = ScreenUtil.screenWidth(getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                width,
                width);
        iv.setLayoutParams(p);
        return iv;
    }

    private void layoutTagViews() {
        // The background is square, so its height equals the screen width once laid out; before
        // layout getHeight returns 0 and the margins below are computed from 0.
        int w = backgroundImageView.getHeight();
        // All three tags are hidden first (INVISIBLE keeps their space), so a shorter list leaves
        // no tags left over from an earlier list.
        firstTagView.setVisibility(View.INVISIBLE);
        secondTagView.setVisibility(View.INVISIBLE);
        thirdTagView.setVisibility(View.INVISIBLE);
        int size = ListUtils.size(tagBeans);
        if (size <= 0) {
            return;
        }
        // Labels beyond the third are ignored; list order maps to the first, second and third
        // view.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                firstTagView.setVisibility(View.VISIBLE);
                int topMargin = DisplayUtil.dp(getContext(), 74+44) + ScreenUtil.statusBarHeight(getContext());
                // The cast relies on the tag views sitting in a RelativeLayout in the inflated
                // layout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstTagView.getLayoutParams();
                // Worked case: height 1080 px and 32 dp = 96 px at 3× density give a first-tag
                // right margin of (1080−96)/2 = 492, and a second-tag left margin of 540+42 = 582.
                lp.rightMargin = (w - DisplayUtil.dp(appContext, 32)) / 2;
                lp.topMargin = topMargin;
                firstTagView.setLayoutParams(lp);
                firstTagView.setTagName(tagBeans.get(0).getLabelName());
            } else if (i == 1) {
                secondTagView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) secondTagView.getLayoutParams();
                lp.leftMargin = (w / 2) + DisplayUtil.dp(appContext, 14);
                secondTagView.setLayoutParams(lp);
                secondTagView.setTagName(tagBeans.get(1).getLabelName());
            } else if (i == 2) {
                thirdTagView.setVisibility(View.VISIBLE);
                // The third tag keeps the position given in the layout file; only its text
                // changes.
                thirdTagView.setTagName(tagBeans.get(2).getLabelName());
            }
        }
    }

    /**
     * A 64 dp full-height strip on the right edge, shifted right by its own width so it starts
     * outside the frame; callers can slide it in through getMoreContainer.
     */
    private View createMoreContainer() {
        moreContainer = new LinearLayout(getContext());
        moreContainer.setBackgroundColor(0xFFF5F5F5);
        moreContainer.setGravity(Gravity.CENTER);
        int width = DisplayUtil.dp(getContext(), 64);
        moreContainer.setTranslationX(width);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.RIGHT;
        moreContainer.setLayoutParams(p);

        arrowMoreImageView = new ImageView(getContext());
        arrowMoreImageView.setImageResource(R.drawable.ic_arrow_product_tag);
        moreContainer.addView(arrowMoreImageView);

        moreTextView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.leftMargin = DisplayUtil.dp(getContext(), 8);
        moreTextView.setTextSize(12);
        moreTextView.setTextColor(0xFF666666);
        moreTextView.setLayoutParams(lp);
        moreContainer.addView(moreTextView);

        return moreContainer;
    }

    /**
     * Ids other than the three tags fall through untouched; every click is reported to Sensors
     * Data tracking afterwards.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (v.getId()) {
                case R.id.firstTagView:
                    onTagClicked(0);
                    break;
                case R.id.secondTagView:
                    onTagClicked(1);
                    break;
                case R.id.thirdTagView:
                    onTagClicked(2);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Label type 1 records a product-tag click with the product id. Type 0 records a brand click
     * only when a brand exists, passing whether its gift-mark flag equals 1. Any other type is not
     * tracked, and a non-empty router is launched in every case.
     */
    private void onTagClicked(int index) {
        ProductDetailTagBean tag = tagBeans.get(index);
        if (tag.getLabelType() == 1) {

            AppTracker.trackProductTag(String.valueOf(product.getId()), tag.getLabelName());

        } else if (tag.getLabelType() == 0) {
            if (brand != null) {
                AppTracker.trackBrandTagClick("商品细节图标签",
                        brand.getName(),
                        brand.getIsShowGiftMark()==1);
            }
        }
        if (!TextUtils.isEmpty(tag.getRouter())) {
            AppUriRouter.Companion.launch(getContext(), tag.getRouter());
        }
    }

    private void bindTagViews(View view) {
        if (backgroundImageView == null) {
            backgroundImageView = createBackgroundImageView();
        }
        // Index 0 puts the background beneath the tag layout, which inflate(..., true) has already
        // attached; an activity image goes at index 1, above the background.
        addView(backgroundImageView, 0);
        if (showActivityImage) {
            activityImageView = createActivityImageView();
            addView(activityImageView, 1);
        }

        if (showMore) {
            addView(createMoreContainer());
        }

        // With no inflated view, only the frame's own children are added and the tag fields stay
        // null.
        if (view == null) {
            return;
        }

        firstTagView = view.findViewById(R.id.firstTagView);
        firstTagView.setAutoStartAnimation(true);
        firstTagView.setOnClickListener(tagClickListener);
        secondTagView = view.findViewById(R.id.secondTagView);
        secondTagView.setAutoStartAnimation(true);
        secondTagView.setOnClickListener(tagClickListener);
        thirdTagView = view.findViewById(R.id.thirdTagView);
        thirdTagView.setAutoStartAnimation(true);
        thirdTagView.setOnClickListener(tagClickListener);
    }

    public ImageView getActivityImageView() {
        return activityImageView;
    }

    public ImageView getArrowMoreImageView() {
        return arrowMoreImageView;
    }

    public LinearLayout getMoreContainer() {
        return moreContainer;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }

    /**
     * The parameter named product is the whole data bean; its detail becomes this.product.
     */
    public void setImageList(ProductDetailDataBean product) {
        //初始化布局
        if (this.product == null && product != null) {
            this.product = product.getDetail();
            this.brand = product.getBrand();
            tagBeans = this.product.getObjectiveLabel();
            if (pendingLayout) {
                layoutTagViews();
            }
        }
    }
}
