/*
 * Holds the product detail images, a photo button and three image tags, with every click going
 * through one shared listener. The photo button and image clicks open a full-screen photo viewer
 * at an index. Tag clicks send a tracking event that depends on the label type, then follow the
 * tag's router. The view keeps the application context for starting activities, which is why its
 * intents carry FLAG_ACTIVITY_NEW_TASK. openPhotoViewer and onTagClicked do nothing while
 * imageUrls or tagBeans are null.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.ui.activity.imager.PhotoViewActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.AutoWrapView;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesView extends LinearLayout {

    private List<String> imageUrls;
    private List<ProductDetailTagBean> tagBeans;
    private ProductBrandBean brand;

    private ProductDetailBean detail;

    private Context context;

    private LinearLayout tagContainer;
    private AutoWrapView wrapView;
    private ImageView photoButton;
    private ProductImgTagView firstTag;
    private ProductImgTagView secondTag;
    private ProductImgTagView thirdTag;

    public boolean expanded = true;

    public ProductImagesView(Context context) {
        super(context);
        // The application context has no task of its own, so any activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_images, this, true);
        bindViews(view);
    }

    public ProductImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_images, this, true);
        bindViews(view);
    }

    public ProductImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_images, this, true);
        bindViews(view);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindViews attaches it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = 0;
            switch (v.getId()) {
                // The photo button always opens the viewer at index 0.
                case R.id.iv_photo_button://查看大图
                    openPhotoViewer(id);
                    break;
                case R.id.wiv_img:
                    int idx;
                    // An image view carries its index as a tag. If that tag is missing or is not
                    // an Integer, the unboxing or the cast throws, and the viewer opens at index 0
                    // instead.
                    try {
                        idx = (int) v.getTag(R.id.wiv_img_tag_id);
                    } catch (Exception e) {
                        openPhotoViewer(id);
                        break;
                    }
                    openPhotoViewer(idx);
                    break;
                // The three tag views map to indexes 0, 1 and 2 of tagBeans.
                case R.id.view_tag_one:
                    onTagClicked(0);
                    break;
                case R.id.view_tag_two:
                    onTagClicked(1);
                    break;
                case R.id.view_tag_three:
                    onTagClicked(2);
                    break;
            }
        }
    };

    /**
     * Passes the URL list, the start index "poi" and a product-detail flag in a Bundle under
     * "param". The same bundle is also given as start options. The list must be an ArrayList
     * instance, or the cast throws.
     */
    private void openPhotoViewer(int id) {
        if (imageUrls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        intent.setClass(context, PhotoViewActivity.class);
        bundle.putStringArrayList("imgs", (ArrayList<String>) imageUrls);
        bundle.putInt("poi", id);
        bundle.putBoolean("isProductDetail", true);
        intent.putExtra("param", bundle);
        context.startActivity(intent, bundle);
    }

    private void onTagClicked(int index) {
        if (tagBeans == null) {
            return;
        }
        // If tagBeans has fewer entries than index + 1, get throws. Nothing in the click path
        // catches it.
        ProductDetailTagBean tag = tagBeans.get(index);
        // Label type 1 tracks a label click with the detail id, and type 0 tracks a brand click
        // with whether the gift-mark flag equals 1. Tracking is skipped when detail or brand is
        // null.
        if (tag.getLabelType() == 1) {
            if (detail != null) {
                AppTracker.trackLabelClick(String.valueOf(detail.getId()), tag.getLabelName());
            }
        } else if (tag.getLabelType() == 0) {
            if (brand != null) {
                AppTracker.trackBrandClick(
                        "商品细节图标签"
                        , brand.getName()
                        , brand.getIsShowGiftMark() == 1
                );
            }
        }
        // Navigation runs for any label type whenever the tag has a non-empty router.
        if (!TextUtils.isEmpty(tag.getRouter())) {
            ActivityRouter.INSTANCE.navigate(getContext(), tag.getRouter());
        }
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        wrapView = view.findViewById(R.id.wrap_view);
        photoButton = view.findViewById(R.id.iv_photo_button);
        photoButton.setOnClickListener(clickListener);
        tagContainer = view.findViewById(R.id.ll_tag_container);
        firstTag = view.findViewById(R.id.view_tag_one);
        firstTag.setOnClickListener(clickListener);
        secondTag = view.findViewById(R.id.view_tag_two);
        secondTag.setOnClickListener(clickListener);
        thirdTag = view.findViewById(R.id.view_tag_three);
        thirdTag.setOnClickListener(clickListener);
    }
}
