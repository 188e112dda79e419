/*
 * Loads channel recommendation data for one category and fills a header with a carousel, a set of
 * small banners and a horizontal list of topic tags, hiding each section that has no data.
 * newInstance stores the category id and tab name, initView binds and sizes the views, and
 * loadData starts a request unless one is already running. On success and on error a product list
 * load event carrying the category id is posted, so the list below the header can load after the
 * header is settled. Clicks on the carousel, small banners and tags are routed and tracked with
 * the tab name. The fragment is on the event bus from beforeInitView until onDestroyView.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ChannelRecommendBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.BannerImageLoader;
import com.veldelor.goods.ui.adapter.TopicTagListAdapter;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.AutoWrapLinearLayout;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.weex.utils.WeexSizeUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import api.ApiClient;
import event.BagHeaderEvent;
import event.ProductListLoadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SensorsDataIgnoreTrackAppViewScreen
public class BagHeaderFragment extends LoadDataBaseFragment {
    private FrameLayout fl_banner;

    private List<ChannelRecommendBean.CarouselListBean> carouselList;
    private List<ChannelRecommendBean.LittleBannerListBean> littleBannerList;
    private List<ChannelRecommendBean.TopicTagListBean> topicTagList;


    //轮播图
    private Banner banner_bag;
    private LinearLayout ll_indicator;
    private AutoWrapLinearLayout autoWrapLinearLayout;

    private HorizontalScrollView scrollView_tag;
    private TopicTagListAdapter topicTagListAdapter;

    private View view_banner_split_line;

    private String tabName;
    private long categoryId;

    /**
     * Indicator drawables keyed by carousel index; level 1 marks the selected page, level 0 the
     * others.
     */
    private SparseArray<Drawable> indicatorArray = new SparseArray<>();


    private LinearLayout ll_root;
    private LinearLayout ll_banner;
    private ChannelRecommendBean recommendBean;
    /**
     * Blocks overlapping requests; cleared in both the success and the error callback.
     */
    private boolean isLoading = false;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Visits every stored indicator and lights only the one at the selected position; e.g.
            // with 3 pages and position 2 the levels become 0, 0, 1.
            int length = indicatorArray.size();
            for (int i = 0; i < length; i++) {
                // The null default skips any index missing from the array.
                Drawable drawable = indicatorArray.get(i, null);
                if (drawable == null) {
                    continue;
                }
                int level = i == position ? 1 : 0;
                drawable.setLevel(level);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initIndicator(int size) {
        // Clearing first keeps indicators from piling up when data is loaded again.
        indicatorArray.clear();
        ll_indicator.removeAllViews();

        // Zero or one image gets no indicators, since there is nothing to page between.
        if (size <= 1) {
            return;
        }

        int indicatorWidth = DisplayUtil.dp2px(getContext(), 24);
        int indicatorHeight = DisplayUtil.dp2px(getContext(), 3);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.selector_indicator_gray_white);
            // The first indicator starts selected to match the carousel's first page.
            int level = i == 0 ? 1 : 0;
            imageView.getDrawable().setLevel(level);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorArray.append(i, imageView.getDrawable());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            // An 8dp gap before each indicator but the first; e.g. 3 indicators span 3 × 24 + 2 ×
            // 8 = 88dp.
            lp.leftMargin = i == 0 ? 0 : DisplayUtil.dp2px(getContext(), 8);
            imageView.setLayoutParams(lp);
            ll_indicator.addView(imageView);
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registered before the views are built; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    public static BagHeaderFragment newInstance(long categoryId, String tabName) {
        BagHeaderFragment myFragment = new BagHeaderFragment();
        // The values go into fields directly; no arguments bundle is set.
        myFragment.categoryId = categoryId;
        myFragment.tabName = tabName;
        return myFragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fl_banner = findView(R.id.fl_banner, FrameLayout.class);
        ll_root = findView(R.id.ll_root, LinearLayout.class);
        ll_banner = findView(R.id.ll_banner, LinearLayout.class);
        ll_indicator = findView(R.id.ll_indicator, LinearLayout.class);
        banner_bag = findView(R.id.banner_bag, Banner.class);
        // The carousel auto-plays, changing page every 6000 ms.
        banner_bag.setImageLoader(new BannerImageLoader())
                .setBannerStyle(0)
                .setDelayTime(6000)
                .isAutoPlay(true)
                .setOnBannerListener(onBannerListener)
                .setOnPageChangeListener(onPageChangeListener);
        autoWrapLinearLayout = findView(R.id.auto_little_banner, AutoWrapLinearLayout.class);
        view_banner_split_line = (View) findView(R.id.view_banner_split_line);
        scrollView_tag = findView(R.id.scrollView_tag, HorizontalScrollView.class);

        LinearListView spec_lv = findView(R.id.spec_lv, LinearListView.class);
        spec_lv.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent,
                                    View view,
                                    int position,
                                    long id) {
                // The position indexes topicTagList, the same list the adapter was filled from in
                // onSuccess.
                ChannelRecommendBean.TopicTagListBean item =
                        topicTagList.get(position);
                AppTracker.trackTagClick(BagHeaderFragment.this,
                        tabName,
                        item.getName(),
                        String.valueOf(item.getId()),
                        "");
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", topicTagList.get(position).getId());
            }
        });
        topicTagListAdapter = new TopicTagListAdapter(getContext());
        spec_lv.setAdapter(topicTagListAdapter);

        // The carousel height is 448 in Weex size units, converted to native pixels so it matches
        // the Weex-rendered pages.
        int height = WeexSizeUtil.weexSize2NativePx(fl_banner.getContext(), 448);
        View bannerView = fl_banner;
        bannerView.getLayoutParams().height = height;
        bannerView.requestLayout();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(boolean isFirstLoad) {
        // A null fl_banner means initView has not run yet, so there are no views to fill.
        if (isLoading || fl_banner == null) return;

        loadChannelRecommendData();
    }

    /**
     * 加载频道推荐数据
     */
    private void loadChannelRecommendData() {
        isLoading = true;
        ApiClient.getInstance().getChannelRecommend(categoryId,
                new HttpCallback<ChannelRecommendBean>(this) {
                    @Override
                    public void onSuccess(Result<ChannelRecommendBean> result) {
                        // Cleared first so a later loadData can run even when this callback
                        // returns early.
                        isLoading = false;
                        recommendBean = result.getData();
                        // With no data the whole header is hidden, but the product list is still
                        // told to load.
                        if (recommendBean == null) {
                            onNotifyProductListLoad();
                            ll_root.setVisibility(View.GONE);
                            return;
                        }
                        carouselList = recommendBean.getCarouselList();
                        littleBannerList = recommendBean.getLittleBannerList();
                        topicTagList = recommendBean.getTopicTagList();
                        // The banner block is hidden only when both the carousel and the small
                        // banners are empty; otherwise just the carousel frame is hidden when it
                        // alone is empty.
                        if (ListUtils.isEmpty(carouselList)
                                && ListUtils.isEmpty(littleBannerList)) {
                            ll_banner.setVisibility(View.GONE);
                        } else {
                            ll_banner.setVisibility(View.VISIBLE);
                            if (ListUtils.isEmpty(carouselList)) {
                                fl_banner.setVisibility(View.GONE);
                            } else {
                                fl_banner.setVisibility(View.VISIBLE);
                                List<String> images =
                                        new ArrayList<>(carouselList.size());
                                for (ChannelRecommendBean.CarouselListBean item : carouselList) {
                                    // Each carousel path becomes a middle-size image URL through
                                    // the base config, in the same order as carouselList.
                                    String url = AppGlobals.baseConfig.getImageUrlMiddle(item.getImageUrl());
                                    images.add(url);
                                }
                                banner_bag.setImages(images);
                                banner_bag.start();

                                int size = ListUtils.size(carouselList);
                                // Indicators are rebuilt for the new image count; e.g. 4 images
                                // give 4 indicators with the first lit.
                                initIndicator(size);
                            }
                            autoWrapLinearLayout.addBanners(littleBannerList,
                                    BagHeaderFragment.this);
                        }
                        if (!ListUtils.isEmpty(topicTagList)) {
                            scrollView_tag.setVisibility(View.VISIBLE);
                            topicTagListAdapter.setItems(topicTagList);
                        } else {
                            scrollView_tag.setVisibility(View.GONE);
                        }

                        // The split line appears only when both the tags and the small banners
                        // exist, since it separates those two sections.
                        if (!ListUtils.isEmpty(topicTagList)
                                && !ListUtils.isEmpty(littleBannerList)) {
                            view_banner_split_line.setVisibility(View.VISIBLE);
                        } else {
                            view_banner_split_line.setVisibility(View.GONE);
                        }

                        // Recomputes the root visibility, showing it again if an earlier empty or
                        // failed load hid it.
                        showContent();
                        onNotifyProductListLoad();
                    }

                    @Override
                    public void doError(Result<ChannelRecommendBean> result) {
                        isLoading = false;
                        // Clearing the data makes hasHeader return false after a failed load.
                        recommendBean = null;
                        onNotifyProductListLoad();
                        ll_root.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 小banner点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Small banner views carry their index as a tag under R.id.position; it indexes
            // littleBannerList, and a banner with an empty router does nothing.
            int position = (int) v.getTag(R.id.position);
            if (!TextUtils.isEmpty(littleBannerList.get(position)
                    .getRouter())) {
                ActivityRouter.INSTANCE.route(getContext(),
                        littleBannerList.get(position)
                                .getRouter());
                // The tracked position is 1-based, so index 0 is reported as "1".
                String trackName = tabName + "品牌";
                trackKVClick(trackName,
                        littleBannerList.get(position)
                                .getRouter(),
                        "" + (position + 1));
            }
        } catch (Exception e) {
        } finally {
            // In finally, so the analytics click is recorded even for fast clicks, early returns
            // or exceptions.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 轮播图点击事件
     */
    private OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (ClickUtils.isFastClick()) return;
            // The position indexes carouselList, whose order matches the images given to the
            // banner.
            ChannelRecommendBean.CarouselListBean item = carouselList.get(position);
            ActivityRouter.INSTANCE.route(getContext(), item.getRouter());
            String trackName = tabName + "banner";
            AppTracker.trackBannerClick(BagHeaderFragment.this,
                    trackName,
                    item.getName(),
                    item.getRouter(),
                    "" + (position + 1),
                    "");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (banner_bag != null) {
            // Releases the carousel before the fragment leaves the event bus.
            banner_bag.releaseBanner();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_bag_header;
    }

    @Subscribe
    public void onEventMainThread(BagHeaderEvent event) {
        throw null;
    }

    @Override
    public String getPageTitle() {
        return "购买首页-" + tabName;
    }

    private void trackKVClick(String place,
                              String router,
                              String position) {
        AppTracker.trackKvClick(this,
                place,
                router,
                position,
                "");
    }

    /**
     * 是否有头布局
     */
    public boolean hasHeader() {
        // True only after a successful response that carried data; a failed load sets it back to
        // null.
        return recommendBean != null;
    }

    //通知商品列表加载
    private synchronized void onNotifyProductListLoad() {
        // Carries categoryId so listeners can match the event to this tab's product list.
        EventBus.getDefault().post(new ProductListLoadEvent(categoryId));
    }

    public void showContent() {
        if (ll_root != null) {
            // The root is hidden only when all three lists are empty.
            boolean isEmpty = ListUtils.isEmpty(carouselList)
                    && ListUtils.isEmpty(littleBannerList)
                    && ListUtils.isEmpty(topicTagList);
            ll_root.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
