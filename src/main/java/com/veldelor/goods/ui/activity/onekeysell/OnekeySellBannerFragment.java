/*
 * Fetches resell banners and shows them in an auto-playing carousel with its own row of indicator
 * bars. It opens a banner's router on click and shows the reminder text the activity passes in.
 * The list fetched in loadData is shared by initBanners (image URLs), initIndicator (one bar per
 * banner) and OnBannerClick (routing). onPageSelected keeps the bars in step with the visible
 * page, and the container is hidden when no banners come back.
 */
package com.veldelor.goods.ui.activity.onekeysell;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ResellBannerBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.BannerImageLoader;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

public class OnekeySellBannerFragment extends BaseFragment implements OnBannerListener, ViewPager.OnPageChangeListener {

    public static OnekeySellBannerFragment newInstance() {
        Bundle args = new Bundle();
        OnekeySellBannerFragment fragment = new OnekeySellBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tv_remind_empty;
    private FrameLayout fl_banner_container;
    private Banner banner;
    private LinearLayout ll_indicator;

    /**
     * Blocks overlapping banner requests; both success and error clear it.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.layout_onekey_sell_bottom;
    }

    @Override
    public void initView() {
        tv_remind_empty = findView(R.id.tv_remind_empty, TextView.class);
        fl_banner_container = findView(R.id.fl_banner_container, FrameLayout.class);
        banner = findView(R.id.banner, Banner.class);
        ll_indicator = findView(R.id.ll_indicator, LinearLayout.class);

        // The library's indicator is off because custom bars are drawn; slides advance every 6000
        // ms.
        banner.setImageLoader(new BannerImageLoader(4))
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setDelayTime(6000)
                .isAutoPlay(true)
                .setOnBannerListener(this)
                .setOnPageChangeListener(this);
    }

    public void setRemindDesc(String remindDesc) {
        // Ignored before initView and when the text is empty, so existing text stays.
        if (tv_remind_empty != null && !TextUtils.isEmpty(remindDesc)) {
            tv_remind_empty.setText(remindDesc);
        }
    }

    /**
     * Keeps each bar's drawable by index, so changing the selection only sets levels: 1 for the
     * selected bar, 0 for the others.
     */
    private final SparseArray<Drawable> indicatorArray = new SparseArray<>();

    private List<ResellBannerBean> bannerBeans;

    private void initIndicator(int size) {
        indicatorArray.clear();
        ll_indicator.removeAllViews();

        // Old bars are cleared first; a single banner or none then gets no bars.
        if (size <= 1) return;

        // Each bar is 14dp by 1.5dp, with a 5dp gap before every bar except the first.
        int width = DisplayUtil.dpToPx(getContext(), 14);
        int height = DisplayUtil.floatDpToPx(getContext(), 1.5f);

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.bk_banner_indicator);
            // The first bar starts selected to match the carousel's initial page.
            imageView.getDrawable().setLevel(i == 0 ? 1 : 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorArray.append(i, imageView.getDrawable());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = i == 0 ? 0 : DisplayUtil.dpToPx(getContext(), 5);
            imageView.setLayoutParams(lp);
            ll_indicator.addView(imageView);
        }
    }

    private void setSelectIndicator(int index) {
        int size = indicatorArray.size();
        for (int i = 0; i < size; i++) {
            Drawable drawable = indicatorArray.get(i, null);
            if (drawable != null) {
                drawable.setLevel(i == index ? 1 : 0);
            }
        }
    }

    private void initBanners() {
        if (banner == null) return;

        // One URL per banner, in order, so a carousel position equals a bannerBeans index, which
        // OnBannerClick relies on.
        List<String> imageUrls = new ArrayList<>();
        if (!ListUtils.isEmpty(bannerBeans)) {
            for (int i = 0; i < bannerBeans.size(); i++) {
                String imageUrl = bannerBeans.get(i).getImageUrl();
                imageUrls.add(imageUrl);
            }
        }
        banner.setImages(imageUrls)
                .start();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean refresh) {
        if (isLoading) return;
        isLoading = true;

        ApiClient.getInstance().getResellBanner(new HttpCallback<List<ResellBannerBean>>(this) {
            @Override
            public void onError(Result<List<ResellBannerBean>> result) {
                isLoading = false;
            }

            @Override
            public void onSuccess(Result<List<ResellBannerBean>> result) {
                isLoading = false;
                bannerBeans = result.getData();
                if (ListUtils.isEmpty(bannerBeans)) {
                    fl_banner_container.setVisibility(View.GONE);
                } else {
                    fl_banner_container.setVisibility(View.VISIBLE);
                    initBanners();
                    initIndicator(ListUtils.size(bannerBeans));
                }
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // Guards against clicks arriving with no data or an out-of-range position.
        if (ListUtils.isEmpty(bannerBeans) || position >= bannerBeans.size()) return;

        ResellBannerBean bannerBean = bannerBeans.get(position);
        String router = bannerBean.getRouter();
        if (TextUtils.isEmpty(router) || getContext() == null) return;

        ActivityRouter.INSTANCE.navigate(getContext(), router);
        // Tracked only after a navigation was requested, using the banner id as a string.
        AppTracker.trackResellBannerClick(String.valueOf(bannerBean.getId()));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // The selected index is passed straight on: the bar at that index lights up and the rest
        // dim, and an index outside 0..size-1 dims them all.
        setSelectIndicator(i);
    }
}
