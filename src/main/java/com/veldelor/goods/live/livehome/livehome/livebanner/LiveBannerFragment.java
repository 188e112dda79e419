/*
 * Shows live-room banners as an auto-playing image carousel with a row of bar indicators beneath
 * it. Data arrives through newInstance or setBannerData and is kept on fields, so it can be set
 * before the view exists. initView then configures the carousel and replays setBannerData. Each
 * page change re-levels the indicator drawables held in indicatorArray, and a click opens the
 * banner's URL through the app router and records an analytics event. cleanBannerData empties the
 * carousel and indicators and hides the root while keeping its layout space.
 */
package com.veldelor.goods.live.livehome.livehome.livebanner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.ui.adapter.BannerImageLoader;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class LiveBannerFragment extends BaseFragment implements OnBannerListener, ViewPager.OnPageChangeListener {

    private long sceneId;
    private FrameLayout fl_root;
    private Banner live_banner;
    private LinearLayout ll_indicator;
    private List<LiveRoomDetailBean.Banner> banners;
    /**
     * Indicator drawables keyed by page index; level 1 marks the selected page and level 0 the
     * rest.
     */
    private final SparseArray<Drawable> indicatorArray = new SparseArray<>();

    private void initBanners() {
        if (live_banner == null) {
            return;
        }

        // URLs are built in banner order, so carousel position i matches banners.get(i), which
        // OnBannerClick relies on.
        List<String> imageUrls = new ArrayList<>();
        if (!ListUtils.isEmpty(banners)) {
            for (int i = 0; i < banners.size(); i++) {
                imageUrls.add(banners.get(i).getImage());
            }
        }
        live_banner.setImages(imageUrls).start();
    }

    /**
     * Rebuilds one indicator bar per banner; with zero or one banner the row stays empty because
     * there is nothing to page through.
     */
    private void initIndicator(int length) {
        indicatorArray.clear();
        ll_indicator.removeAllViews();
        if (length <= 1) {
            return;
        }

        int width = AndroidUtil.dpToPxInt(getContext(), 14);
        int height = AndroidUtil.dpToPx(getContext(), 1.5F);
        for (int i = 0; i < length; i++) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.drawable.bg_live_indicator_bar);
            // The first bar starts selected to match the carousel's initial page.
            view.getDrawable().setLevel(i == 0 ? 1 : 0);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorArray.append(i, view.getDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // Bars are 14dp by 1.5dp, with a 5dp gap before every bar except the first; three
            // banners take 14+5+14+5+14 = 52dp.
            int margin = i == 0 ? 0 : AndroidUtil.dpToPxInt(getContext(), 5);
            lp.leftMargin = margin;
            view.setLayoutParams(lp);
            ll_indicator.addView(view);
        }
    }

    public static LiveBannerFragment newInstance(List<LiveRoomDetailBean.Banner> banners) {
        Bundle args = new Bundle();
        LiveBannerFragment fragment = new LiveBannerFragment();
        fragment.setArguments(args);
        // The list is held on the field rather than in the arguments bundle, which is left empty.
        fragment.banners = banners;
        return fragment;
    }

    private void setSelectIndicator(int position) {
        // Indices run from 0 to size-1, matching the keys appended in initIndicator, so get(i)
        // finds each bar.
        for (int i = 0, len = indicatorArray.size(); i < len; i++) {
            Drawable drawable = indicatorArray.get(i, null);
            if (drawable != null) {
                drawable.setLevel(i == position ? 1 : 0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_include_live_banner;
    }

    @Override
    public void initView() {
        fl_root = findView(R.id.fl_root);
        live_banner = findView(R.id.live_banner);
        ll_indicator = findView(R.id.ll_indicator);

        live_banner.setImageLoader(new BannerImageLoader(4))
                .setBannerStyle(0)
                .setDelayTime(6000)
                .setPageMargin(AndroidUtil.dpToPxInt(getContext(), 2))
                .isAutoPlay(true)
                .setOnBannerListener(this)
                .setOnPageChangeListener(this);
        // Applies data handed over before the view was created; sceneId is still 0 here unless
        // setBannerData ran earlier.
        setBannerData(sceneId, banners);
    }

    @Override
    public void OnBannerClick(int position) {
        if (ListUtils.isEmpty(banners)) {
            return;
        }

        // Guards against a position past the end of the list, for example after cleanBannerData or
        // after a shorter list replaced the data.
        if (position >= banners.size()) {
            return;
        }

        LiveRoomDetailBean.Banner kvBean = banners.get(position);
        // With no URL, nothing is opened and no click is tracked.
        if (TextUtils.isEmpty(kvBean.getUrl())) {
            return;
        }

        AppUriRouter.Companion.launch(getContext(), kvBean.getUrl());
        AnalyticsTracker.trackLiveRoomKvClick(String.valueOf(sceneId), String.valueOf(kvBean.getId()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setBannerData(long sceneId, List<LiveRoomDetailBean.Banner> banners) {
        this.sceneId = sceneId;
        this.banners = banners;
        // Before initView the data is only stored; initView applies it later.
        if (live_banner == null) {
            return;
        }
        // An empty or null list leaves the current carousel, indicators and visibility unchanged.
        if (!ListUtils.isEmpty(banners)) {
            initBanners();
            initIndicator(ListUtils.size(banners));
            fl_root.setVisibility(View.VISIBLE);
        }
    }

    public void cleanBannerData() {
        this.banners = null;
        indicatorArray.clear();
        if (live_banner == null) {
            return;
        }
        live_banner.update(new ArrayList());
        ll_indicator.removeAllViews();

        // INVISIBLE keeps the banner's space in the layout, unlike GONE.
        fl_root.setVisibility(View.INVISIBLE);
    }
}
