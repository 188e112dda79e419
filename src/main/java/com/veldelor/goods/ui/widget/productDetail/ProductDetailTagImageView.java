/*
 * A product-detail header that stacks a square product image, an optional activity badge, an
 * optional off-screen "more" strip and, when objective labels are enabled, an inflated layer of
 * animated tags for the brand and up to two objective labels. Construction builds the views in
 * z-order: the inflated tag layer, then the product image beneath it, the badge above the image,
 * and the strip on top. setImageList binds the data once and positions the tags. Tapping a tag
 * records analytics and opens the brand or label page. stopAnimations halts the tag animations of
 * whatever tags were created.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.activity.ObjectiveLabelActivity;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.List;

/**
 * 商品详情的商品图片
 */
public class ProductDetailTagImageView extends FrameLayout {
    /**
     * productImageView is either supplied by the caller or created as a screen-width square;
     * activityImageView exists only when showActivityImage is set.
     */
    private ImageView productImageView, activityImageView;
    private LinearLayout moreContainer;
    private ImageView arrowMoreImageView;
    private TextView moreTextView;
    /**
     * These stay null unless the tag layout was inflated, which depends on showObjectiveLabels.
     */
    private ProductImgTagView brandTag, otherTagOne, otherTagTwo;
    /**
     * Besides holding the data, a non-null productDetail marks the view as bound, so setImageList
     * ignores later calls.
     */
    private ProductDetailBean productDetail;
    private ProductBrandBean brand;
    private List<ProductDetailTagBean> objectiveLabels;
    private boolean showObjectiveLabels = false, showMoreTag, showActivityImage;
    /**
     * Kept as the application context, so every activity started from here needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * A caller-supplied image view must not already have a parent, because initView adds it to
     * this layout. A null image view is replaced by a generated one.
     */
    public ProductDetailTagImageView(@NonNull Context context, ImageView productImageView, boolean showMoreTag, boolean showObjectiveLabels, boolean showActivityImage) {
        super(context);
        this.context = context.getApplicationContext();
        this.productImageView = productImageView;
        this.showMoreTag = showMoreTag;
        this.showObjectiveLabels = showObjectiveLabels;
        this.showActivityImage = showActivityImage;
        View view = null;
        if (showObjectiveLabels) {
            // Inflating with attachToRoot true adds the tag layer as a child before initView runs.
            // This is why the product image, inserted at index 0, ends up beneath the tags.
            view = LayoutInflater.from(context).inflate(R.layout.view_product_detail_tag_image_layout, this, true);
        }
        initView(view);
    }

    /**
     * Inflated from XML, this view always shows objective labels and builds its own image, but
     * never the activity badge or the more strip.
     */
    public ProductDetailTagImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        this.showObjectiveLabels = true;
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_detail_tag_image_layout, this, true);
        initView(view);
    }

    public ProductDetailTagImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        this.showObjectiveLabels = true;
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_detail_tag_image_layout, this, true);
        initView(view);
    }

    /**
     * Only the first call with a non-null bean binds. Repeated calls cannot reposition the tags or
     * switch them to different data.
     */
    public void setImageList(ProductDetailDataBean productDetailDataBean) {
        if (productDetail != null || productDetailDataBean == null) return;
        productDetail = productDetailDataBean.getDetail();
        brand = productDetailDataBean.getBrand();
        objectiveLabels = productDetail.getObjectiveLabel();
        if (showObjectiveLabels) {
            updateTagViews();
        }
    }

    private void initView(View view) {
        if (productImageView == null) {
            productImageView = createProductImageView();
        }
        addView(productImageView, 0);

        if (showActivityImage) {
            activityImageView = createActivityImageView();
            addView(activityImageView, 1);
        }

        if (showMoreTag) {
            addView(createMoreContainer());
        }
        // With no inflated tag layer there are no tags to wire, so the tag fields stay null.
        if (view == null) return;

        brandTag = view.findViewById(R.id.brand_tag);
        // Each tag starts its animation automatically and shares the single clickListener, which
        // tells the tags apart by view id.
        brandTag.setAutoStartAnimation(true);
        brandTag.setOnClickListener(clickListener);

        otherTagOne = view.findViewById(R.id.other_tag_one);
        otherTagOne.setAutoStartAnimation(true);
        otherTagOne.setOnClickListener(clickListener);

        otherTagTwo = view.findViewById(R.id.other_tag_two);
        otherTagTwo.setAutoStartAnimation(true);
        otherTagTwo.setOnClickListener(clickListener);
    }

    private ImageView createActivityImageView() {
        ImageView activityImageView = new ImageView(getContext());
        activityImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int imgSize = DensityUtils.dp2px(getContext(), 70);
        // The badge is 70dp square, placed 8dp from the left and 44dp below the status bar.
        int marginTop = ScreenUtil.getStatusBarHeight(getContext()) + DensityUtils.dp2px(getContext(), 44);
        int marginLeft = DensityUtils.dp2px(getContext(), 8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgSize, imgSize);
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        activityImageView.setLayoutParams(params);
        return activityImageView;
    }

    private ImageView createProductImageView() {
        ImageView productImageView = new ImageView(getContext());
        productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Both sides equal the screen width, so the image is a full-width square cropped to fill.
        productImageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        return productImageView;
    }

    private View createMoreContainer() {
        moreContainer = new LinearLayout(getContext());
        moreContainer.setBackgroundColor(0xfff5f5f5);
        moreContainer.setGravity(Gravity.CENTER);

        int moreWidth = DensityUtils.dp2px(getContext(), 64);
        // Shifting the strip right by its own 64dp width places it just past the right edge while
        // its layout gravity is RIGHT. It stays out of sight until its translation is changed
        // through getMoreContainer.
        moreContainer.setTranslationX(moreWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(moreWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        moreContainer.setLayoutParams(params);

        arrowMoreImageView = new ImageView(getContext());
        arrowMoreImageView.setImageResource(R.mipmap.icon_product_arrow_left);
        moreContainer.addView(arrowMoreImageView);

        // The text starts empty and is filled through getMoreTextView. The default horizontal
        // orientation puts it to the right of the arrow, 8dp away.
        moreTextView = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        moreTextView.setTextSize(12);
        moreTextView.setTextColor(0xff666666);
        moreTextView.setLayoutParams(textParams);
        moreContainer.addView(moreTextView);

        return moreContainer;
    }

    private void updateTagViews() {
        // Margins are derived from the image's current height, which is 0 before layout; in that
        // case the tags fall back to the fixed dp offsets.
        int imageSize = productImageView.getHeight();

        String brandName = brand == null ? "" : brand.getName();
        if (TextUtils.isEmpty(brandName)) {
            brandTag.setVisibility(View.GONE);
        } else {
            brandTag.setVisibility(View.VISIBLE);
            int margin = ScreenUtil.getStatusBarHeight(getContext()) + DensityUtils.dp2px(getContext(), 118);
            // The cast relies on the tags' parents in the inflated layout being RelativeLayouts.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brandTag.getLayoutParams();
            // For example, a 1080px image with 32dp equal to 96px gives a right margin of (1080 -
            // 96) / 2 = 492px.
            params.rightMargin = (imageSize - DensityUtils.dp2px(context, 32)) / 2;
            params.topMargin = margin;
            brandTag.setLayoutParams(params);
            brandTag.setTagName(brandName);
        }

        // Only the first two labels are shown. The second tag is made INVISIBLE rather than GONE,
        // so it still occupies its space.
        int size = ListUtils.getSize(objectiveLabels);
        if (size > 0) {
            otherTagOne.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams tagOneParams = (RelativeLayout.LayoutParams) otherTagOne.getLayoutParams();
            // With the same 1080px image and 14dp equal to 42px, the first label sits 540 + 42 =
            // 582px from the left.
            tagOneParams.leftMargin = imageSize / 2 + DensityUtils.dp2px(context, 14);
            otherTagOne.setLayoutParams(tagOneParams);
            otherTagOne.setTagName(objectiveLabels.get(0).getLabelName());
            if (size > 1) {
                otherTagTwo.setVisibility(View.VISIBLE);
                otherTagTwo.setTagName(objectiveLabels.get(1).getLabelName());
            } else {
                otherTagTwo.setVisibility(View.INVISIBLE);
            }
        } else {
            otherTagOne.setVisibility(View.INVISIBLE);
            otherTagTwo.setVisibility(View.INVISIBLE);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The intent and bundle are built for every click but are used only by the brand
            // branch.
            switch (v.getId()) {
                case R.id.other_tag_one:
                    onObjectiveLabelClick(0);
                    break;
                case R.id.other_tag_two:
                    onObjectiveLabelClick(1);
                    break;
                case R.id.brand_tag:
                    // Without brand data the tap opens nothing, but it is still reported to the
                    // click tracker below.
                    if (brand == null) break;
                    Analytics.trackBrandClick("商品细节图标签", brand.getName(), brand.getIsShowGiftMark() == 1);
                    intent.setClass(context, BrandAggregationActivity.class);
                    bundle.putLong("brandId", brand.getId());
                    bundle.putString("brandName", brand.getName());
                    intent.putExtra("param", bundle);
                    // The brand id and name go in a bundle under the "param" extra.
                    context.startActivity(intent, bundle);
                    break;
            }
            // Runs after the switch, so every tag click is reported, whichever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public ImageView getActivityImageView() {
        return activityImageView;
    }

    public LinearLayout getMoreContainer() {
        return moreContainer;
    }

    public ImageView getArrowMoreImageView() {
        return arrowMoreImageView;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }

    /**
     * tag is the label's position in objectiveLabels: 0 for the first tag, 1 for the second.
     */
    private void onObjectiveLabelClick(int tag) {
        Analytics.trackObjectiveLabelClick(String.valueOf(productDetail.getId()), objectiveLabels.get(tag).getLabelName());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ObjectiveLabelActivity.class);
        bundle.putLong("id", objectiveLabels.get(tag).getLabelId());
        intent.putExtra("param", bundle);
        context.startActivity(intent, bundle);
    }

    /**
     * Null checks are needed because the tags exist only when the tag layer was inflated.
     */
    public void stopAnimations() {
        if (brandTag != null) {
            brandTag.stopAnimation();
        }
        if (otherTagOne != null) {
            otherTagOne.stopAnimation();
        }
        if (otherTagTwo != null) {
            otherTagTwo.stopAnimation();
        }
    }
}
