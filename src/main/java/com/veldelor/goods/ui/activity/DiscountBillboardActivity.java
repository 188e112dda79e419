/*
 * Shows a discount billboard screen with a looping banner of top products over a tabbed, sectioned
 * product list. beforeInitView reads the target id and the header fade distance, and initView
 * wires the views and listeners. loadData then calls requestTopData, whose callback either hands
 * the response to bindTopData or marks the load as failed. bindTopData builds the banner pages and
 * flattens every category's items into discountList, tagging each tab with where its section
 * starts. Tapping a tab scrolls the list to its section, and a list that comes to rest selects its
 * section's tab, so the two listeners switch each other off and on around scrolling.
 */
package com.veldelor.goods.ui.activity;

import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.ProductTrackHelper;
import com.veldelor.goods.bean.DIscountCategoryDataBean;
import com.veldelor.goods.bean.DiscountListBean;
import com.veldelor.goods.bean.DiscountTopDataBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.api.DiscountApi;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.DisplayUtils;
import com.veldelor.goods.util.TabLayoutUtils;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.DiscountBillboardListAdapter;
import com.veldelor.goods.ui.widget.FixedTransformerViewPager;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.youth.banner.BannerScroller;
import com.youth.banner.transformer.BannerTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DiscountBillboardActivity extends LoadDataBaseActivity {

    private FrameLayout topContentLayout;
    private FrameLayout headerLayout;
    private AppBarLayout appBarLayout;
    /**
     * Pixel distance over which the header background fades from transparent to opaque white:
     * 396dp at first, and 126dp once bindTopData finds no top products.
     */
    private int scrollRange;
    private TextView titleView, subTitleView, topTitleView;
    private TabLayout tabLayout;

    private FixedTransformerViewPager bannerPager;
    /**
     * Top products from the response; each banner page's tag is an index into this list, read back
     * in onClick.
     */
    private List<ProductBean> products;
    private BannerScroller bannerScroller;
    /**
     * Pre-inflated banner pages, bannerCount + 2 of them, served by BannerPagerAdapter.
     */
    private List<View> bannerViews;

    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private DiscountBillboardListAdapter listAdapter;
    /**
     * Flat list of every category's items in tab order; each bean stores its tab index, and each
     * tab's tag is the index where its section starts.
     */
    private LinkedList<DiscountListBean> discountList = new LinkedList<>();
    /**
     * Product id that picks the starting banner page; -1 when the params lack "id", and 0 when
     * there are no params.
     */
    private long targetId;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        activityTitle = "每日超值神价";
        scrollRange = DensityUtils.dp2px(getApplicationContext(), 396);
        if (getParam() != null) {
            targetId = getParam().getLong("id", -1);
        }

    }

    @Override
    public void initView() {
        super.initView();
        topContentLayout = findView(R.id.fl_top_content, FrameLayout.class);
        headerLayout = findView(R.id.fl_header, FrameLayout.class);
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        titleView = findView(R.id.tv_title, TextView.class);
        subTitleView = findView(R.id.tv_sub_title, TextView.class);
        topTitleView = findView(R.id.tv_top_title, TextView.class);
        appBarLayout = findView(R.id.appbar, AppBarLayout.class);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Example: with a 396dp range, an offset of -198dp gives 0.5 * 255 = 127.5, so
                // alpha is 127; any offset past the range clamps to 255.
                int sum = Math.abs(verticalOffset);
                float number = sum * 1.0f / scrollRange * 255f;
                int alpha = number >= 255 ? 255 : (int) number;
                headerLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });

        tabLayout = findView(R.id.tabs, TabLayout.class);

        //banner
        bannerPager = findView(R.id.view_pager_banner, FixedTransformerViewPager.class);
        // Centers a 185dp-wide page so the neighbouring pages peek in at the sides; on a
        // 360dp-wide screen each side gets (360 - 185) / 2 = 87.5dp of padding, in pixels.
        int padding = (DisplayUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dp2px(getApplicationContext(), 185)) / 2;
        bannerPager.setPadding(padding, 0, padding, 0);
        // Swaps in the slower scroller before any adapter or page is set.
        initBannerScroller();
        bannerPager.addOnPageChangeListener(pageChangeListener);
        bannerPager.setPageTransformer(false, new BannerTransformer());

        //list
        recyclerView = findView(R.id.recycler_list, RecyclerView.class);
        emptyView = findView(R.id.tv_list_empty, TextView.class);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new DiscountBillboardListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        // While the list moves, every tab listener is removed, so that selecting a tab from here
        // does not scroll the list back. At rest, the first visible item's tab is selected and
        // tabSelectedListener is added again. An index that does not exist, such as -1 from an
        // empty list, throws, and the exception is swallowed.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int position = getFirstVisiblePosition();
                        int tabPosition = discountList.get(position).getTabPosition();
                        if (tabPosition == tabLayout.getSelectedTabPosition()) {
                            tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        } else {
                            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
                            // The tab is tracked here because the listener is detached, so the
                            // select() below does not reach onTabSelected or its click tracking.
                            ProductTrackHelper.trackTabSelect(tab.getText().toString());
                            tab.select();
                            tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        }
                    } else {
                        tabLayout.clearOnTabSelectedListeners();
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Returns 0 before initView has set recyclerView; otherwise returns the adapter position of
     * the first visible item, or -1 when nothing is shown.
     */
    public int getFirstVisiblePosition() {
        if (recyclerView == null) {
            return 0;
        }
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return mLinearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Number of real products; pages 1..bannerCount show them, and pages 0 and bannerCount + 1 are
     * the duplicates.
     */
    private int bannerCount;

    /**
     * Uses reflection to replace ViewPager's private mScroller with a BannerScroller that runs
     * page animations over 800ms; if that fails, the default scroller stays and the error is
     * ignored.
     */
    private void initBannerScroller() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            bannerScroller = new BannerScroller(bannerPager.getContext());
            bannerScroller.setDuration(800);
            mField.set(bannerPager, bannerScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Index of the last selected banner page; it starts on the first real page.
     */
    private int currentPage = 1;
    // Jumps from the duplicated edge pages to the matching real pages so the banner loops
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example with bannerCount 3 (pages 0..4): resting on page 0, which shows product 2,
            // jumps without animation to page 3; resting on page 4, which shows product 0, jumps
            // to page 1. The dragging branch makes the same jump when a drag starts before an idle
            // state was reported.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (currentPage == 0) {
                        bannerPager.setCurrentItem(bannerCount, false);
                    } else if (currentPage == (bannerCount + 1)) {
                        bannerPager.setCurrentItem(1, false);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    if (currentPage == bannerCount + 1) {
                        bannerPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        bannerPager.setCurrentItem(bannerCount, false);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scrolls the list so that the section start stored in the tab's tag sits at the top, and
     * tracks the tap.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                ProductTrackHelper.trackTabClick(tab.getText().toString());
                int position = (int) tab.getTag();
                layoutManager.scrollToPositionWithOffset(position, 0);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            AppManager.getInstance().finishActivity(this);
        } else {
            try {
                // The tag is a product index, so a duplicate edge page opens the same product as
                // its real page. The product's fields are gathered for click tracking, then
                // ProductDetailActivity opens with "productId"; any exception, such as a missing
                // tag, is swallowed.
                int index = (int) v.getTag();
                ProductBean product = products.get(index);
                String sku = product.getSku();
                String categoryOne = product.getCategoryOne();
                String categoryTwo = product.getCategoryTwo();
                String brand = product.getBrand();
                String platformPriceType = product.getPlatformPriceType();
                String coefficient = product.getCoefficient();
                int ifReasonable = product.getIfReasonable();
                String modifyBasePrice = product.getModifyBasePrice();
                int ifAllowance = product.getIfAllowance();
                String price = product.getPrice();
                int openBargain = product.getOpenBargain();
                boolean isReduce = product.hasReduceTag();
                boolean isClaims = !TextUtils.isEmpty(product.getMarketingInfo());
                boolean isGift = !TextUtils.isEmpty(product.getGiftFullText());
                boolean isHot = !TextUtils.isEmpty(product.getListMark());
                ProductTrackHelper.trackProductClick(this, "超值精选", sku, categoryOne, categoryTwo,
                        brand, platformPriceType, coefficient, ifReasonable, modifyBasePrice, ifAllowance,
                        price, openBargain, isReduce, isClaims, isGift, isHot);
                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            } catch (Exception ignored) {
            }
        }
        // Reached on every path of this method, so each click is tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discount_billboard_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isManualRefresh) {
        super.loadData(isManualRefresh);
        requestTopData();
    }

    private void requestTopData() {
        DiscountApi.getInstance().getDiscountTopData(targetId, new HttpCallback(this) {
            @Override
            public void success(Object data) {
                handleResult((ResultObject) data);
            }

            // A response with null data counts as a failure; otherwise the views are bound before
            // the success state is shown.
            public void handleResult(ResultObject resultObject) {
                DiscountTopDataBean data = (DiscountTopDataBean) resultObject.getData();
                if (data == null) {
                    DiscountBillboardActivity.this.setLoadViewFail();
                    return;
                }
                DiscountBillboardActivity.this.bindTopData(data);
                DiscountBillboardActivity.this.setLoadViewSuccess();

            }

            @Override
            public void error(ErrorBean errorBean) {
                DiscountBillboardActivity.this.setLoadViewFail();
                DiscountBillboardActivity.this.makeToast(errorBean.getMsg());
            }
        });
    }

    /**
     * Fills the titles, builds the banner pages from getTop_list() and the tabs and list sections
     * from getList(), then shows the empty view if no list items resulted.
     */
    private void bindTopData(DiscountTopDataBean data) {
        titleView.setText(data.getTitle());
        subTitleView.setText(data.getSubTitle());
        // The top title text is formatted by the list adapter's buildSlashedTitle.
        topTitleView.setText(listAdapter.buildSlashedTitle(getApplicationContext(), data.getTopTitle()));

        products = data.getTop_list();
        if (!CollectionUtils.isEmpty(products)) {
            bannerViews = new ArrayList<>();
            bannerCount = CollectionUtils.size(products);
            // With a limit of bannerCount + 1, every page stays attached from any position, so
            // each pre-inflated view is kept rather than removed and added again.
            bannerPager.setOffscreenPageLimit(bannerCount + 1);
            // Defaults to page 1, the first real product, when no product matches targetId.
            int target = 1;
            // The first page repeats the last product and the last page repeats the first one
            for (int i = 0; i <= (bannerCount + 1); i++) {
                // Maps page i to a product index; with bannerCount 3: i = 0 gives 2, i = 1..3 give
                // 0..2, and i = 4 gives 0.
                int position = i;
                ProductBean productBean;
                String url;
                if (i == 0) {
                    position = bannerCount - 1;
                    productBean = products.get(position);
                    url = AppConfig.baseConfig.getImageUrlMiddle(productBean.getImage());
                } else if (i == bannerCount + 1) {
                    position = 0;
                    productBean = products.get(position);
                    url = AppConfig.baseConfig.getImageUrlMiddle(productBean.getImage());
                } else {
                    position = (i - 1);
                    productBean = products.get(position);
                    url = AppConfig.baseConfig.getImageUrlMiddle(productBean.getImage());
                }
                // A match on a duplicate page also yields the real page, position + 1, so the
                // start never lands on an edge page.
                if (productBean.getId() == targetId) {
                    target = (position + 1);
                }

                View bannerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_discount_billboard_banner_layout, null);
                bannerView.setOnClickListener(this);
                // The product index, not the page index, is stored so that onClick can look it up
                // in products.
                bannerView.setTag(position);
                TextView statusView = bannerView.findViewById(R.id.tv_product_sale_status);
                statusView.setVisibility(productBean.isSold() ? View.VISIBLE : View.GONE);

                TextView brandView = bannerView.findViewById(R.id.tv_product_brand);
                brandView.setText(productBean.getBrand());

                TextView priceView = bannerView.findViewById(R.id.tv_price);
                priceView.setText("¥" + productBean.getPrice());

                TextView marketPriceView = bannerView.findViewById(R.id.tv_price_origin);
                // Draws the market price struck through, with anti-aliasing.
                marketPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                marketPriceView.setText("¥" + productBean.getMarketPrice());

                ImageLoader.loadImage(url, (ImageView) bannerView.findViewById(R.id.iv_product_img), false);

                bannerViews.add(bannerView);
            }
            bannerPager.setAdapter(new BannerPagerAdapter());
            bannerPager.setCurrentItem(target);
        } else {

            // With no top products, the top area shrinks to 170dp and the header reaches full
            // opacity after 126dp instead of 396dp.
            int height = DensityUtils.dp2px(getApplicationContext(), 170);
            scrollRange = DensityUtils.dp2px(getApplicationContext(), (50 + 76));
            ViewGroup.LayoutParams layoutParams = topContentLayout.getLayoutParams();
            layoutParams.height = height;
            topContentLayout.setLayoutParams(layoutParams);

        }

        int size = CollectionUtils.size(data.getList());
        if (size > 0) {
            // Mode 0 when there are more than five categories, otherwise mode 1.
            tabLayout.setTabMode(size > 5 ? 0 : 1);
            for (int i = 0; i < size; i++) {
                DIscountCategoryDataBean item = data.getList().get(i);
                String name = item.getCategoryName();

                TabLayout.Tab tab = tabLayout.newTab().setText(name);
                // The list size before this category's items are added becomes its section start;
                // categories of 4 and 3 items get tags 0 and 4.
                tab.setTag(CollectionUtils.size(discountList));
                tabLayout.addTab(tab);

                int listSize = CollectionUtils.size(item.getData());
                for (int j = 0; j < listSize; j++) {
                    DiscountListBean bean = item.getData().get(j);
                    // Each item records its tab index, which the list scroll listener uses to pick
                    // the tab, along with the section names.
                    bean.setTabPosition(i);
                    bean.setTitleName(item.getName());
                    bean.setCategoryName(name);
                    discountList.add(bean);
                }
            }
            // The listener is registered only after all tabs exist, so any selection made while
            // adding them reaches no listener; the first tab is tracked as selected by hand
            // instead.
            ProductTrackHelper.trackTabSelect(tabLayout.getTabAt(0).getText().toString());
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            TabLayoutUtils.setIndicatorMargin(tabLayout, DensityUtils.dp2px(getApplicationContext(), 20));

            listAdapter.setDiscountList(discountList);
        }

        // Also shown when the response had no categories at all.
        emptyView.setVisibility(CollectionUtils.isEmpty(discountList) ? View.VISIBLE : View.GONE);

    }

    /**
     * Serves the pre-built pages by index; destroyItem only detaches a view, and the view stays in
     * bannerViews to be added again, which isViewFromObject matches by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(bannerViews.get(position));
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
