/*
 * Shows an auto-playing image carousel whose height is derived from its own width after the first
 * layout pass, with a hand-built row of bar indicators in place of the library's own. Setup waits
 * for the global-layout callback, which sizes the container, configures the banner and then calls
 * setBannerData. setBannerData rebuilds the indicators and image URLs, and onPageSelected switches
 * indicator levels through the drawables cached in indicatorArray. Clicks are tracked and routed
 * to the link of the matching image.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BaseBannerImageBean;
import com.veldelor.goods.ui.adapter.BannerImageLoader;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.ui.router.Router;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerFragment extends BaseFragment {
    private FrameLayout fl_banner_container;
    private Banner banner;
    private LinearLayout ll_indicator;
    /**
     * Maps each page index to its indicator's drawable so page changes can switch levels without
     * looking up the views.
     */
    private final SparseArray<Drawable> indicatorArray = new SparseArray<>();

    private List<BaseBannerImageBean> imageList;
    private int bannerRadius;
    /**
     * The container height is its width times this ratio. For example, a width of 1080 with 0.5
     * gives 540.
     */
    private float heightRatio = 0.5f;

    /**
     * Returned as the page title and sent with each banner click.
     */
    public String trackLocation;

    /**
     * The raw list's elements must be BaseBannerImageBean, because setBannerData and the click
     * handler treat them as that type.
     */
    public static ImageBannerFragment newInstance(List imageList,int bannerRadius,float heightRatio) {
        ImageBannerFragment view = new ImageBannerFragment();
        view.imageList = imageList;
        view.bannerRadius = bannerRadius;
        view.heightRatio = heightRatio;
        return view;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_banner;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        fl_banner_container = (FrameLayout) findView(R.id.fl_banner_container);
        banner = (Banner) findView(R.id.banner);
        ll_indicator = (LinearLayout) findView(R.id.ll_indicator);

        // A rounded white background is applied only when a positive radius is given.
        if (bannerRadius > 0) {
            fl_banner_container.setBackground(DensityUtils.createRoundDrawable(getContext(), 0xFFFFFFFF, bannerRadius, 0.0f, 0));
        }

        fl_banner_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself first so the sizing and setup run only once.
                    fl_banner_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int heightT = (int) (fl_banner_container.getWidth() * heightRatio);
                    fl_banner_container.getLayoutParams().height = heightT;
                    fl_banner_container.requestLayout();

                    // The library's indicator is turned off because the custom row in ll_indicator
                    // replaces it; pages advance every 6000 ms.
                    banner.setImageLoader(new BannerImageLoader(bannerRadius))
                            .setBannerStyle(BannerConfig.NOT_INDICATOR)
                            .setDelayTime(6000)
                            .isAutoPlay(true)
                            .setOnBannerListener(onBannerListener)
                            .setOnPageChangeListener(onPageChangeListener);

                    // Images are loaded only after the size is known. Any exception during setup
                    // is caught and ignored.
                    setBannerData();
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public String getPrePageTitle() {
        // Never returns null; a missing title becomes an empty string.
        String prePageTitle = super.getPrePageTitle();
        return prePageTitle == null ? "" : prePageTitle;
    }

    @Override
    public String getPageTitle() {
        return trackLocation;
    }

    /**
     * Replaces the images and reloads the banner. If the new list is empty or the fragment is
     * detached, the banner keeps showing its current images.
     */
    public void updateBannerData(List imageList) {
        this.imageList = imageList;
        setBannerData();
    }

    private void setBannerData() {
        try {
            if (!ListUtils.isEmpty(imageList) && isAdded()) {
                List<Object> images = new ArrayList<>(ListUtils.size(imageList));
                for (BaseBannerImageBean image : imageList) {
                    // Each image's URL is passed through the app config to get the middle-size
                    // variant.
                    images.add(AppConfig.baseConfig.getImageUrlMiddle(image.fetchImageUrl()));
                }
                initIndicator(ListUtils.size(imageList));
                banner.setImages(images).start();
            }
        } catch (Exception e) {}
    }

    private void initIndicator(int count) {
        indicatorArray.clear();
        ll_indicator.removeAllViews();
        // No indicators are shown for zero or one image.
        if (count <= 1) {
            return;
        }
        int width = DensityUtils.dp2px(getContext(), 24);
        int height = DensityUtils.dp2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageResource(R.drawable.selector_dot);
            // Level 1 marks the selected bar, and the first bar starts out selected.
            indicator.getDrawable().setLevel(i == 0 ? 1 : 0);
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorArray.append(i, indicator.getDrawable());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Bars are 24 by 3 dp with an 8 dp gap, and the first bar has no leading gap.
            params.leftMargin = i == 0 ? 0 : DensityUtils.dp2px(getContext(), 8);
            indicator.setLayoutParams(params);
            ll_indicator.addView(indicator);
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the bar whose index equals the selected position gets level 1. For example,
            // with 3 images and position 2, the third bar is lit and the others are cleared.
            int count = indicatorArray.size();
            for (int i = 0; i < count; i++) {
                Drawable indicator = indicatorArray.get(i, null);
                if (indicator != null) {
                    indicator.setLevel(i == position ? 1 : 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private final OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            try {
                // Rapid taps, and taps while the fragment has no context, are ignored.
                if (ClickUtils.isFastClick() || getContext() == null) {
                    return;
                }

                // The click position indexes imageList directly; any exception here is caught and
                // the click is dropped.
                BaseBannerImageBean item = imageList.get(position);

                // The position is reported counting from 1.
                EventTracker.trackBannerClick(ImageBannerFragment.this, trackLocation, item.fetchImageName(), item.fetchImageRouter(), String.valueOf(position + 1), "");
                Router.open(getContext(), item.fetchImageRouter());
            } catch (Exception e) {}
        }
    };
}
