/*
 * Shows a full-screen, swipeable pager of images taken from the launch bundle, either as URL
 * strings or as local drawable resource ids, starting at the page given by POI. beforeInitView
 * fills the list fields and flags that initView then reads to build the pager. The page listener
 * keeps the current position and URL in fields, and the shared long-press listener reads them to
 * open the save dialog. That dialog and a one-time guide overlay are used only when the bundle
 * marks the launch as coming from a product detail.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailPhotoGuideView;
import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog;
import com.veldelor.imagerpreview.photoview.PhotoView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    public static final String POI = "poi";
    public static final String IMGS = "imgs";
    public static final String RES = "res";

    private int poi = 0;
    private List<String> imgs;
    private List<Integer> localImgs;
    private ViewPager photoViewPager;
    private TextView tv_num;

    private RelativeLayout fl_root;

    private boolean isProductDetail = false;
    private long productId;
    private ProductDetailPhotoGuideView photoGuideView;
    private int currentImgPosition;
    private String currentImgUrl;
    private SaveGoodsImgDialog saveGoodsImgDialog;

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if (bundle != null) {
            // URL strings take precedence: when both keys are present only imgs is filled, and
            // localImgs stays null.
            if (bundle.containsKey(IMGS)) {
                imgs = bundle.getStringArrayList(IMGS);
            } else if (bundle.containsKey(RES)) {
                localImgs = bundle.getIntegerArrayList(RES);
            }
            isProductDetail = bundle.getBoolean("isProductDetail", false);
            productId = bundle.getLong("productId", 0);
            // Bundle.getInt returns 0 when the key is absent, so the pager then opens on the first
            // image.
            poi = bundle.getInt(POI);
        }
    }

    @Override
    public void initView() {
        fl_root = (RelativeLayout) findView(R.id.fl_root);
        tv_num = findView(R.id.tv_num, TextView.class);
        photoViewPager = findView(R.id.pop_photo, ViewPager.class);
        // Converts a 15dp gap to pixels, e.g. density 3.0 gives 45px between pages.
        photoViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        ImageView imageClose = (ImageView) findView(R.id.iv_photo_close);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Counts whichever list was supplied, preferring imgs when it is non-null.
                return ListUtils.getSize(imgs != null ? imgs : localImgs);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // check is enough here.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PhotoViewActivity.this);
                // One listener is shared by every page and reads the current-page fields, not the
                // pressed view.
                photoView.setOnLongClickListener(onLongClickListener);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Local resources are used only when localImgs has entries; otherwise imgs is
                // indexed directly. Strings starting with "file:/" are loaded as given, and others
                // go through getImageUrlMax first.
                if (ListUtils.isEmpty(localImgs)) {
                    if (imgs.get(position).startsWith("file:/")) {
                        ImageLoader.loadImage(imgs.get(position), photoView);
                    } else {
                        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMax(imgs.get(position)), photoView);
                    }
                } else {
                    photoView.setImageResource(localImgs.get(position));
                }
                container.addView(photoView);

                //点击关闭
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any image closes the viewer through AppManager, while the close
                        // icon calls finish() directly.
                        AppManager.getInstance().finishActivity(PhotoViewActivity.this);
                    }
                });

                return photoView;
            }
        });
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored in every mode, but the URL and the counter apply only to
                // URL lists. For example, selecting index 2 of 5 URLs shows "3/5".
                currentImgPosition = position;
                if (!ListUtils.isEmpty(imgs)) {
                    currentImgUrl = imgs.get(position);
                    tv_num.setText((position + 1) + "/" + ListUtils.getSize(imgs));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When poi is 0 the pager is already on that page and no selection callback fires, so the
        // URL and counter for the start page are set directly below.
        photoViewPager.setCurrentItem(poi, false);
        if (!ListUtils.isEmpty(imgs)) {
            // poi must be a valid index into imgs, or get throws.
            currentImgUrl = imgs.get(poi);
            tv_num.setText((poi + 1) + "/" + ListUtils.getSize(imgs));
        }

        if (isProductDetail) {
            showFirstGuide();
        }
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Outside product-detail mode a long press does nothing.
            if (!isProductDetail) {
                return false;
            }
            // The dialog is created lazily on the first long press and reused afterwards.
            if (saveGoodsImgDialog == null) {
                saveGoodsImgDialog = new SaveGoodsImgDialog(PhotoViewActivity.this);
            }
            // The arguments are the URL and index of the page last selected, together with
            // productId from the bundle (0 if absent).
            saveGoodsImgDialog.show(currentImgUrl, productId, currentImgPosition);
            return false;
        }
    };

    /**
     * Shows the guide overlay once. It is skipped when AppPreferences reports it as already shown,
     * and the null check keeps a second overlay from being added.
     */
    public void showFirstGuide() {

        boolean b = AppPreferences.isPhotoGuideShown(getApplicationContext());
        if (b) {
            return;
        }
        if (photoGuideView == null) {
            photoGuideView = new ProductDetailPhotoGuideView(getApplicationContext());
            // The overlay is sized to fill the root layout so that it covers the whole viewer.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fl_root.addView(photoGuideView, layoutParams);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pop_photo;
    }
}
