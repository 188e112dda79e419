/*
 * Shows a product's image gallery. The first URL fills a large square image that carries a brand
 * tag and up to two label tags; the next one or two URLs become full-width big images, and any
 * others go into a two-column wrapping grid. bindData stores the URLs, brand, detail and labels in
 * fields, and renderImages lays out every view from them. Later clicks read those same fields: one
 * shared listener routes taps by view id to the brand page, a label page or the photo viewer,
 * which gets the whole URL list and the tapped position. The host drives the tag pulses through
 * playTagAnimationsIfVisible and stopTagAnimations.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.activity.ObjectiveLabelActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesView extends LinearLayout {

    /**
     * Holds the application context, so every activity started from here adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
     * Activity context.
     */
    private Context context;
    private ImageView firstImage;
    private LinearLayout restImageContainer;
    private ProductImgTagView brandTag;
    private ProductImgTagView otherTagOne;
    private ProductImgTagView otherTagTwo;
    private AutoWrapView autoWrapView;

    private List<String> imageUrls;
    private ProductDetailBean detail;
    private ProductBrandBean brand;
    private List<ProductDetailTagBean> labelTags;

    public ProductImagesView(@NonNull Context context) {
        super(context);
        this.context = context.getApplicationContext();
        // The clickListener field initializer has already run by this point, because it runs right
        // after super(), so bindViews attaches a non-null listener; the same holds in the other
        // two constructors.
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_product_images_layout, this, true));
    }

    public ProductImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_product_images_layout, this, true));
    }

    public ProductImagesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_product_images_layout, this, true));
    }

    /**
     * data must be non-null, since its detail and brand are read at once. The URL list must be an
     * ArrayList, because openPhoto casts it. Calling this again renders from the new fields.
     */
    public void bindData(List<String> imageUrls, ProductDetailDataBean data, List<ProductDetailTagBean> labelTags) {
        this.imageUrls = imageUrls;
        this.detail = data.getDetail();
        this.brand = data.getBrand();
        this.labelTags = labelTags;

        renderImages();
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        this.autoWrapView = view.findViewById(R.id.auto_wrap_view);
        this.firstImage = view.findViewById(R.id.iv_first);
        this.firstImage.setOnClickListener(clickListener);
        this.restImageContainer = view.findViewById(R.id.ll_rest_big_img);
        this.brandTag = view.findViewById(R.id.brand_tag);
        this.brandTag.setOnClickListener(clickListener);
        this.otherTagOne = view.findViewById(R.id.other_tag_one);
        this.otherTagOne.setOnClickListener(clickListener);
        this.otherTagTwo = view.findViewById(R.id.other_tag_two);
        this.otherTagTwo.setOnClickListener(clickListener);
    }

    private void renderImages() {
        // With no images it returns before touching any view, so the views keep whatever an
        // earlier call set.
        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }

        int screenW = ScreenUtil.getScreenWidth(context);
        // Image side length is screen width minus 32 dp. At 1080 px and density 3 this is 1080 -
        // 96 = 984 px, used as the height of the first image and of each big image.
        int imagePicW = screenW - DensityUtils.dp2px(context, 32);
        firstImage.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, imagePicW));
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(imageUrls.get(0)), firstImage, false);
        String brandName = brand == null ? "" : brand.getName();
        if (TextUtils.isEmpty(brandName)) {
            // 不显示品牌标签
            brandTag.setVisibility(View.GONE);
        } else {
            // 显示品牌标签
            brandTag.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams brandTagLayoutParams = (RelativeLayout.LayoutParams) brandTag.getLayoutParams();
            // A right margin of half the image width, which at 984 px is 492 px.
            brandTagLayoutParams.rightMargin = imagePicW / 2;
            brandTag.setLayoutParams(brandTagLayoutParams);
            brandTag.setTagName(brandName);
        }
        int count = ListUtils.size(labelTags);
        if (count > 0) {
            //显示分类标签1
            otherTagOne.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams tagLayoutParams1 = (RelativeLayout.LayoutParams) otherTagOne.getLayoutParams();
            // Half the image width plus 14 dp, so at 984 px and density 3 the first label tag gets
            // 492 + 42 = 534 px. The second label tag keeps its layout margins.
            tagLayoutParams1.leftMargin = imagePicW / 2 + DensityUtils.dp2px(context, 14);
            otherTagOne.setLayoutParams(tagLayoutParams1);
            otherTagOne.setTagName(labelTags.get(0).getLabelName());

            if (count > 1) {
                //显示分类标签2
                otherTagTwo.setVisibility(View.VISIBLE);
                otherTagTwo.setTagName(labelTags.get(1).getLabelName());
            } else {
                otherTagTwo.setVisibility(View.GONE);
            }

        } else {
            otherTagOne.setVisibility(View.GONE);
            otherTagTwo.setVisibility(View.GONE);
        }

        // Counts the positions after the first image. A single URL gives 0 and hides both the
        // big-image column and the grid.
        int restCount = ListUtils.size(imageUrls) - 1;
        if (restCount == 0) {
            restImageContainer.setVisibility(View.GONE);
            autoWrapView.setVisibility(View.GONE);
            return;
        }

        // Worked examples. With 4 images, restCount is 3, so 1 big image and 2 small ones. With 5
        // images, restCount is 4, so 2 big images and 2 small ones. With 3 images, restCount is 2, so 2
        // big images and none small. The small count is always even.
        int bigImgCount = restCount % 2 == 0 ? 2 : 1;// 大图显示几张，如果为奇数张则显示一张，否则显示两张

        restImageContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated bindData from stacking new big images on top of earlier
        // ones.
        restImageContainer.removeAllViews();
        for (int i = 0; i < bigImgCount; i++) {
            // Big images take list positions 1 to bigImgCount, and each carries its position as a
            // tag for the click listener.
            ImageView bigImage = createBigImage(i + 1, imageUrls.get(i + 1), imagePicW);
            restImageContainer.addView(bigImage);
        }

        //使用AutoWrapView显示其他图
        int cutIndex = 0;// 剩余小图起始索引
        if (restCount - bigImgCount != 0) {
            // 存在小图
            cutIndex = bigImgCount + 1;
        }
        // cutIndex stays 0 only when there are no small images, and is at least 2 otherwise: with
        // 4 URLs it is 2, with 5 it is 3.
        if (cutIndex > 0) {
            autoWrapView.setVisibility(View.VISIBLE);
            // Each grid cell is half of screen width minus 38 dp tall. At 1080 px and density 3
            // that is (1080 - 114) / 2 = 483 px. All cells share this one params object.
            int w = (screenW - DensityUtils.dp2px(context, 38)) / 2;
            ViewGroup.LayoutParams bigParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, w);
            // cutIndex is reassigned above, so a final copy is needed for the anonymous factory to
            // capture it.
            int finalStartIndex = cutIndex;
            autoWrapView.setOnGetView(new AutoWrapView.ItemViewFactory() {

                @Override
                public View createItemView(int index, Object obj) {
                    ImageView bigImage = new ImageView(getContext());
                    // The grid index counts from the start of the sublist, so adding the start
                    // index gives the position in the full URL list. For example, grid item 0 with
                    // start 3 opens photo 3.
                    bigImage.setTag(R.id.product_img_index_tag, index + finalStartIndex);
                    bigImage.setLayoutParams(bigParams);
                    ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle((String) obj), bigImage, false);
                    return bigImage;
                }
            });
            autoWrapView.setOnItemClickListener(new AutoWrapView.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int index, Object obj) {
                    try {
                        // Reads back the full-list position the factory stored. If the tag is
                        // missing or not an int, the exception is swallowed and nothing opens.
                        int i = (int) v.getTag(R.id.product_img_index_tag);
                        openPhoto(i);
                    } catch (Exception ignored) {
                    }
                }
            });
            // Only the URLs from cutIndex to the end go to the grid. subList returns a view backed
            // by imageUrls.
            autoWrapView.setData(imageUrls.subList(cutIndex, ListUtils.size(imageUrls)));
        }
    }

    private ImageView createBigImage(int pos, String imageUrl, int w) {
        ImageView bigImage = new ImageView(getContext());
        // Every big image shares this id, so the single case for it in the click listener handles
        // all of them and tells them apart by the index tag.
        bigImage.setId(R.id.product_detail_big_image);
        bigImage.setOnClickListener(clickListener);
        bigImage.setTag(R.id.product_img_index_tag, pos);
        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w);
        bigParams.topMargin = DensityUtils.dp2px(getContext(), 6);
        bigImage.setLayoutParams(bigParams);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(imageUrl), bigImage);
        return bigImage;
    }

    private void openLabel(int index) {
        // index must fall within labelTags. The listener passes 0 or 1 from the two label tags,
        // and renderImages shows each tag only when that many labels exist. detail must be
        // non-null for the analytics call.
        Analytics.trackLabelClick(String.valueOf(detail.getId()), labelTags.get(index).getLabelName());
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        intent.setClass(context, ObjectiveLabelActivity.class);
        bundle.putLong("id", labelTags.get(index).getLabelId());
        // The label id travels in the bundle under the key param, and the same bundle is also
        // passed as the start options.
        intent.putExtra("param", bundle);
        context.startActivity(intent, bundle);
    }

    private void openPhoto(int poi) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        intent.setClass(context, PhotoViewActivity.class);
        // Needs the list given to bindData to be an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<String> imgs = (ArrayList<String>) imageUrls;
        bundle.putStringArrayList("imgs", imgs);
        // poi is the tapped position in the full list: 0 for the first image, or the tag value for
        // big and grid images.
        bundle.putInt("poi", poi);
        bundle.putBoolean("isProductDetail", true);
        intent.putExtra("param", bundle);
        context.startActivity(intent, bundle);
    }

    /**
     * Routes taps by view id. Each case that opens a screen fills the fresh intent and bundle
     * built just above.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.brand_tag:
                    // Without a brand, nothing is tracked and nothing opens.
                    if (brand == null) {
                        break;
                    }
                    Analytics.trackBrandClick("商品细节图标签",
                            brand.getName(),
                            brand.getIsShowGiftMark() == 1);

                    intent.setClass(context, BrandAggregationActivity.class);
                    bundle.putLong("brandId", brand.getId());
                    bundle.putString("brandName", brand.getName());
                    intent.putExtra("param", bundle);
                    context.startActivity(intent, bundle);
                    break;
                case R.id.iv_first:
                    openPhoto(0);
                    break;
                case R.id.other_tag_one:
                    openLabel(0);
                    break;
                case R.id.other_tag_two:
                    openLabel(1);
                    break;
                case R.id.product_detail_big_image:
                    int index = 0;
                    try {
                        // A missing or non-int tag falls back to 0, and the finally block opens
                        // the viewer either way, so at worst the tap opens the first photo.
                        index = (int) v.getTag(R.id.product_img_index_tag);
                    } catch (Exception e) {
                        index = 0;
                    } finally {
                        openPhoto(index);
                    }
                    break;
            }
        }
    };

    /**
     * Tests the brand tag's window y position against the given bounds. With nested scrolling on,
     * the tag must be below the window top and at least 150 px above bottom. With it off, it must
     * lie within 50 px above top: top 200 and y 180 passes, since 180 <= 200 and 230 >= 200. All
     * three tags are started together.
     */
    public void playTagAnimationsIfVisible(boolean nestedScrollingEnabled, int top, int bottom) {
        if (brandTag == null || otherTagOne == null || otherTagTwo == null) {
            return;
        }
        int[] l = new int[2];
        brandTag.getLocationInWindow(l);
        if ((nestedScrollingEnabled && l[1] > 0 && l[1] + 150 <= bottom) || (!nestedScrollingEnabled && l[1] <= top && l[1] + 50 >= top)) {
            brandTag.startAnimation();
            otherTagOne.startAnimation();
            otherTagTwo.startAnimation();
        }
    }

    /**
     * Each tag is null-checked on its own, so this can run before the views are bound.
     */
    public void stopTagAnimations() {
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
