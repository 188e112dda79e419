/*
 * Shows a full-screen swipeable guide of images with a row of bar indicators, choosing one of two
 * image sets by the screen's aspect ratio. initView must call initDeviceOfImages before
 * initIndicates and before setting the adapter, because both size themselves from guideImgs. Page
 * changes recolour the indicators so the one for the shown page is opaque. Only the last page is
 * clickable, and its click opens MainTabsActivity and finishes this screen; back presses are
 * ignored, so that click is the way out.
 */
package com.veldelor.goods.ui.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NavActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private GuidePagerAdapter guideAdapter;

    /**
     * ARGB colours: unselected bars are white with alpha 0x4C (about 30%), the selected bar is
     * opaque white.
     */
    private int indicateNormalColor = 0x4CFFFFFF;
    private int indicateSelectColor = 0xFFFFFFFF;
    private int indicateWidth;
    private int indicateHeight;
    private int rightMargin;
    private LinearLayout ll_indicator;
    private List<View> indicates = new ArrayList<>();

    /**
     * Two image sets of four entries each; guideImgs starts on the first set and
     * initDeviceOfImages may switch it.
     */
    private int[] guideImagesNew = new int[]{2131624166, 2131624167, 2131624168, 2131624169};
    private int[] guideImagesOld = new int[]{2131624170, 2131624171, 2131624172, 2131624173};
    private int[] guideImgs = guideImagesNew;

    /**
     * 根据设备的不同机型展示载图
     */
    private void initDeviceOfImages() {
        // 获取当前活动dm
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics give the full display size, including areas taken by system bars.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels; // 获取屏幕宽度(真实)
        int height = dm.heightPixels; // 获取屏幕高度(真实)
        // A 1080 x 1920 screen gives 1.78, below 1.85, so the second set is used; 1080 x 2340
        // gives about 2.17 and keeps the first set.
        float ratio = height * 1.0f / width;
        if (ratio < 1.85f) {
            guideImgs = guideImagesOld;
        } else {
            guideImgs = guideImagesNew;
        }
    }


    private void initIndicates() {
        // One bar per guide image; selectIndex is declared further down but, as a field, is
        // already 0 here, so the first bar starts selected.
        for (int i = 0; i < guideImgs.length; i++) {
            View indicate = new View(this);
            indicate.setBackgroundColor(selectIndex == i ? indicateSelectColor : indicateNormalColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicateWidth, indicateHeight);
            params.rightMargin = rightMargin;
            ll_indicator.addView(indicate, params);
            indicates.add(indicate);
        }
        ll_indicator.invalidate();
    }

    @Override
    public void initView() {
        initDeviceOfImages();

        // Bars are 43dp by 3dp with a 2dp gap after each.
        indicateWidth = DisplayUtil.dp2px(this, 43);
        indicateHeight = DisplayUtil.dp2px(this, 3);
        rightMargin = DisplayUtil.dp2px(this, 2);
        mViewPager = (ViewPager) findView(R.id.nav_view_pager);
        ll_indicator = (LinearLayout) findView(R.id.nav_indicator);
        initIndicates();
        mViewPager.setAdapter(guideAdapter = new NavActivity.GuidePagerAdapter(this));
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_guide;
    }

    /**
     * Back is ignored, so the guide can only be left from the last page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private int selectIndex = 0;

    @Override
    public void onPageSelected(int position) {
        // Ignores positions that have no indicator bar.
        if (ListUtils.isEmpty(indicates) || position >= ListUtils.size(indicates)) {
            return;
        }
        selectIndex = position;
        // Loops over guideImgs, which has the same count as indicates because initIndicates built
        // one bar per image.
        for (int i = 0; i < guideImgs.length; i++) {
            indicates.get(i).setBackgroundColor(selectIndex == i ? indicateSelectColor : indicateNormalColor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds each page as a frame holding one centre-cropped guide image; the page view itself is
     * the key object the pager tracks.
     */
    class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {

        private Context context;

        GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return guideImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int drawableId = guideImgs[position];
            FrameLayout layout = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(drawableId);
            layout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Only the last page gets the click listener, so earlier pages can only be swiped.
            if (position == getCount() - 1) {
                layout.setOnClickListener(this);
            }
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return layout;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppTracker.trackEvent("OpenScreenClick");
            // Opens the main tabs and then finishes this screen, so back from the main tabs does
            // not return to the guide.
            gotoActivity(MainTabsActivity.class);
            AppManager.getInstance().finishActivity(NavActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
