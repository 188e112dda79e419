/*
 * Shows a full-screen, swipeable preview of images, opened through one of two static
 * gotoPhotosView launchers. The URL-list launcher packs the images and start index into a Bundle
 * under the "param" extra. The QueryImagerData launcher stores its data in the static
 * mQueryImagerData and sends only the image type. initView relies on beforeInitView having filled
 * imgs or localImgs and poi, then builds the pager adapter and keeps currentImgPosition,
 * currentImgUrl and the "n/total" counter in step with the selected page. In product-detail mode a
 * long press opens a save dialog for the current image, and a one-time guide overlay is added.
 */
package com.veldelor.goods.ui.activity.imager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.bean.QueryImagerData;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailPhotoGuideView;
import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.DelayTask;

import java.util.ArrayList;
import java.util.List;

import you.chen.bannerlibrary.BannerPager;

/**
 * 图片预览
 */
public class PhotoViewActivity extends BaseActivity {
    private List<String> imgs;//要显示的图片
    private int currentImgPosition;//当前图片下标
    private String currentImgUrl;//当前图片路径

    /**
     * Keys of the bundle under the "param" extra; IMGS and POI match the literal keys the URL-list
     * launcher writes, and RES carries an integer list read into localImgs.
     */
    public static final String POI = "poi";
    public static final String IMGS = "imgs";
    public static final String RES = "res";
    private List<Integer> localImgs;
    private ViewPager photoViewPager;
    private int poi = 0;
    private BannerPager bp_image_query;
    private TextView tv_num;

    /**
     * Does nothing when the list is null or empty or the activity is null; poi is the zero-based
     * index shown first and must lie within imgs, since initView indexes imgs with it.
     */
    public static void gotoPhotosView(Activity activity, ArrayList<String>imgs, int poi) {
        if (imgs == null || imgs.size() == 0 || activity == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("poi", poi);
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("param", bundle);
        activity.startActivity(intent);
    }

    private RelativeLayout fl_root;
    @Override
    public void beforeInitView() {
        Bundle param = getParam();
        if (param != null) {
            // Type 1 means the data came through the static mQueryImagerData, which is cleared
            // after reading so a later launch cannot pick up stale data; any other value, or no
            // key at all (default -1), takes the bundle path.
            if (param.getInt("imageType", -1) == 1) {
                if (mQueryImagerData != null) {
                    imgs = mQueryImagerData.getImageUrlArray();
                    poi = mQueryImagerData.getCurrentIndex();
                    mQueryImagerData = null;
                }
            } else {
                // IMGS wins when both keys are present, so only one of imgs and localImgs is
                // filled.
                if (param.containsKey(IMGS)) {
                    imgs = param.getStringArrayList(IMGS);
                } else if (param.containsKey(RES)) {
                    localImgs = param.getIntegerArrayList(RES);
                }

                isProductDetail = param.getBoolean("isProductDetail", false);

                productId = param.getLong("productId", 0);

                // Bundle.getInt gives 0 when POI is absent, so the first image is shown.
                poi = param.getInt(POI);
            }

        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.bg_black);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {

        fl_root = (RelativeLayout) findView(R.id.fl_root);

        tv_num = findView(R.id.tv_num, TextView.class);

        // Pages get a 15 dp gap below, e.g. 15 × 3.0 = 45 px on a density-3 screen.
        photoViewPager = findView(R.id.photoViewPager,ViewPager.class);

        // 设置页面之间的间距
        photoViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        ImageView mBtnCancel = (ImageView) findView(R.id.iv_back);

        bp_image_query = (BannerPager) findView(R.id.bp_image_query);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Both lists are passed, one of them normally null, together with the long-click listener
        // defined below.
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this,localImgs,imgs, onLongClickListener, null);
        bp_image_query.j(adapter,poi);
        bp_image_query.addOnBannerChangeListener(
                new BannerPager.c_2() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                    @Override
                    public void a(int i) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The position is kept for every source, but the URL and counter only for
                        // the URL list; with local resources currentImgUrl stays null.
                        currentImgPosition = i;
                        if (!ListUtils.isEmpty(imgs)) {
                            currentImgUrl = imgs.get(i);
                            // One-based counter: page index 2 of 5 images reads "3/5".
                            tv_num.setText((i + 1) + "/" + ListUtils.size(imgs));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }


                }
        );
        // Runs once on bp_image_query, 500 ms after initView has set up the pager.
        new DelayTask().postDelayed(500, new DelayTask.Callback() {
            @Override
            public void onFinish(long delayTime) {
                bp_image_query.l();
            }
        });

        // Sets the starting URL and counter before any page change; imgs.get(poi) throws if poi is
        // outside the list.
        if (!ListUtils.isEmpty(imgs)) {
            currentImgUrl = imgs.get(poi);
            tv_num.setText((poi + 1) + "/" + ListUtils.size(imgs));
        }
        if (isProductDetail) {
            showFirstGuide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Acts only in product-detail mode, reusing one dialog per activity and passing the current
     * page's URL, the product id and the position; it always returns false, so the long press is
     * not reported as consumed.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!isProductDetail) {
                return false;
            }
            if (saveGoodsImgDialog == null) {
                saveGoodsImgDialog = new SaveGoodsImgDialog(PhotoViewActivity.this);
            }
            saveGoodsImgDialog.show(currentImgUrl, productId, currentImgPosition);
            return false;
        }
    };

    private SaveGoodsImgDialog saveGoodsImgDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    private boolean isProductDetail = false;
    private long productId;
    private ProductDetailPhotoGuideView photoGuideView;

    public void showFirstGuide() {
        // The overlay is added at most once per activity instance, only while AppPreferences
        // reports the guide as not yet shown, and it fills fl_root.
        if (!AppPreferences.isPhotoGuideShown(getApplicationContext()) && photoGuideView == null) {
            photoGuideView = new ProductDetailPhotoGuideView(getApplicationContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fl_root.addView(photoGuideView, params);
        }
    }

    /**
     * Static hand-off between gotoPhotosView(Activity, QueryImagerData) and beforeInitView; it
     * keeps the data until that read sets it back to null.
     */
    public static QueryImagerData mQueryImagerData;

    public static void gotoPhotosView(Activity activity, QueryImagerData queryImagerData) {
        // Stops on null data, an empty URL list or a null activity; the data travels through
        // mQueryImagerData and the bundle holds only the image type.
        if (queryImagerData == null || queryImagerData.getImageUrlArray().size() == 0)
            return;
        if (activity == null)
            return;
        mQueryImagerData = queryImagerData;
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imageType", queryImagerData.getImageType());
        intent.putExtra("param", bundle);
        activity.startActivity(intent);
    }

}
