/*
 * Shows a single seckill product: it reads a productId from the launch bundle, registers on
 * EventBus, binds views in initView, then loadData fetches the detail through ProductApi and
 * setData fills the header, image flipper, price-drop tag, bottom buy bar and lower fragments.
 * Scrolling drives the header alpha and the selected tab, while tapping a tab drives scrolling;
 * isClickTabSelect and isScroll keep these two paths from triggering each other. Collect toggling
 * goes through OrderApi and plays an animation on success, and buying opens
 * ProductSeckillNewActivity with the seckill scene id. Login and order-change events cause
 * reloads, and onDestroy unregisters and releases views and the player.
 */
package com.veldelor.goods.ui.secKill;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ittiger.player.b_2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.AnimatorStateListener;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.play.ProductSeckillNewActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailFragment;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailHeaderView;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailImageViewFlipper;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailShareFragment;
import com.veldelor.goods.ui.activity.productDetail.ProductExperienceFragment;
import com.veldelor.goods.ui.widget.FlexibleScrollView;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.StatusBarHolderView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.zxing.R;

import network.OrderApi;

import api.ProductApi;

import event.LoginSuccessEvent;
import event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import proxy.PlayerProxy;

import player.PlayerFactory;

/**
 * Lifecycle order matters here: beforeInitView must set productId and the screen sizes before
 * initView uses screenWidth, and loadData relies on productId being set.
 */
public class SecKillProductDetailActivity extends LoadDataBaseActivity {
    private StatusBarHolderView statusBarHolderView;
    private FrameLayout fl_root;
    private FrameLayout fl_product_detail;
    private FlexibleScrollView scrollView;
    private ImageView iv_head_pull;
    private LinearLayout ll_top_header;
    private FrameLayout fl_empty_view;
    private ImageView iv_transition;
    private CheckBox cb_collect;
    private ImageView collectImageView;
    private LinearLayout ll_buy_opt;
    private TextView tv_direct_descent;
    private TextView tv_buy_now;
    private TextView tv_img_index;
    private LinearLayout ll_shopping_cart;
    private ProductDetailImageViewFlipper vp_detail_img;
    private FrameLayout fl_product_detail_container;
    private TextView tv_bottom_nomore;
    /**
     * Screen width in pixels; it is also used as the image flipper's height, which makes the image
     * area square.
     */
    private int screenWidth;
    /**
     * Screen height in pixels, used only to compute scrollAnchorHeight.
     */
    private int screenHeight;

    private SecKillProductDetailHeaderView rl_top_header;
    private SecKillProductTopInfoFragment productFragment;
    private ProductDetailFragment productDetailFragment;
    private ProductExperienceFragment productExperienceFragment;
    private ProductDetailShareFragment productDetailShareFragment;

    /**
     * Stays 0 when the bundle is missing or has no "productId" key, because Bundle.getLong
     * defaults to 0; loadProductDetail then does nothing.
     */
    private long productId;
    /**
     * Null until a load succeeds with a detail; several click and scroll paths check for null
     * before using it.
     */
    private ProductDetailBean productDetail;
    /**
     * The full response from the last successful load; the lower fragments and buyNow read it, not
     * just productDetail.
     */
    private ProductDetailDataBean productDetailData;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // An 8 dp gap, used so that scrolling to the detail section stops slightly above
        // fl_product_detail_container instead of flush under the header.
        fragmentLimit = DensityUtils.dip2px(getApplicationContext(), 8);
        screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
        screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
        Bundle bundle = getParam();
        if (bundle != null) {
            productId = bundle.getLong("productId");
        }
        // Registration happens here and unregistration in onDestroy, so both @Subscribe handlers
        // are live for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        statusBarHolderView = findView(R.id.statusBarHolder_view, StatusBarHolderView.class);
        fl_root = findView(R.id.fl_root, FrameLayout.class);
        fl_product_detail = findView(R.id.fl_product_detail, FrameLayout.class);
        scrollView = findView(R.id.scrollView, FlexibleScrollView.class);
        iv_head_pull = findView(R.id.iv_head_pull, ImageView.class);
        // fl_detail_img and iv_head_pull are handed to the scroll view as its pull-down header
        // views; the 82 dp maximum and 44 dp header height below configure that header.
        scrollView.setHeaderViews((ViewGroup) findViewById(R.id.fl_detail_img), findViewById(R.id.iv_head_pull));
        scrollView.setMaxHeaderViewHeight(DensityUtils.dip2px(getApplicationContext(), 82));
        scrollView.setHeaderHeight(DensityUtils.dip2px(getApplicationContext(), 44));

        ll_top_header = findView(R.id.ll_top_header, LinearLayout.class);
        rl_top_header = findView(R.id.rl_top_header, SecKillProductDetailHeaderView.class);
        rl_top_header.setHeaderShareListener(headerShareListener);
        fl_empty_view = findView(R.id.fl_empty_view, FrameLayout.class);
        iv_transition = findView(R.id.iv_transition, ImageView.class);
        // Kept disabled; setData later detaches this view from fl_root and then passes it to the
        // image flipper.
        iv_transition.setEnabled(false);
        cb_collect = findView(R.id.cb_collect, CheckBox.class);
        cb_collect.setOnClickListener(this);
        vp_detail_img = findView(R.id.vp_detail_img, ProductDetailImageViewFlipper.class);
        // The flipper is configured for no auto-play, and its height equals screenWidth, giving a
        // square image area.
        vp_detail_img.isAutoPlay = false;
        vp_detail_img.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth));
        vp_detail_img.setClickable(true);
        vp_detail_img.setOnViewChangeListener(new ProductDetailImageViewFlipper.OnViewChangeListener() {
            @Override
            public void onIndexChanged(String index) {
                tv_img_index.setText(index);
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                tv_img_index.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                // tv_direct_descent is only assigned by initDescent when the product has a reduce
                // tag, so the null check covers products without one; productDetail is assumed
                // loaded by the time the flipper reports changes.
                if (tv_direct_descent != null && productDetail.hasReduceTag()) {
                    tv_direct_descent.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onScrollToDetail() {
                // Uses the same target as tab 1 in onTabSelect: the detail container top minus the
                // header height and the 8 dp gap.
                scrollView.smoothScrollTo(0, getProductDetailTop() - ll_top_header.getHeight() - fragmentLimit);
            }
        });

        ll_buy_opt = findView(R.id.ll_buy_opt, LinearLayout.class);
        tv_buy_now = findView(R.id.tv_buy_now, TextView.class);
        tv_buy_now.setOnClickListener(this);
        tv_img_index = findView(R.id.tv_img_index, TextView.class);
        fl_product_detail_container = findView(R.id.fl_product_detail_container, FrameLayout.class);
        ll_shopping_cart = findView(R.id.ll_shopping_cart, LinearLayout.class);
        tv_bottom_nomore = findView(R.id.tv_bottom_nomore, TextView.class);

        // Only the top info fragment is placed here, in fl_product_detail_top, before any data
        // exists; it gets its data later through updateProductData in setData.
        getSupportFragmentManager().l()
                .r(R.id.fl_product_detail_top, productFragment = SecKillProductTopInfoFragment.newInstance())
                .i();

        initCollectAnimationView();
    }

    @Override
    public void loadData(boolean isPullUpRefresh) {
        super.loadData(isPullUpRefresh);
        // Every load path, including onResume and the login event, goes through loadProductDetail
        // with the stored productId.
        loadProductDetail(productId);
    }

    private void loadProductDetail(long productId) {
        // A zero id means nothing came in the bundle; returning skips the request, so neither the
        // success nor the failure view is set.
        if (productId == 0) {
            return;
        }
        ProductApi.getInstance().getProductDetail(productId, new HttpCallback<ProductDetailDataBean>(this) {
            @Override
            public void onError(Result<ProductDetailDataBean> result) {
                // Both callbacks hide the progress dialog, since reloads from onResume and the
                // login event show it through showProcessDialogMode.
                hideProcessDialog();
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<ProductDetailDataBean> result) {
                hideProcessDialog();
                productDetailData = result.getData();
                productDetail = productDetailData == null ? null : productDetailData.getDetail();
                // A response with no data or no detail counts as a successful load but shows
                // fl_empty_view instead of content.
                if (productDetailData == null || productDetail == null) {
                    setLoadViewSuccess();
                    fl_empty_view.setVisibility(View.VISIBLE);
                } else {
                    EventTracker.trackProduct("宝贝",
                            String.valueOf(productDetail.getId()), productDetail.getSku(), productDetail.getName(),
                            productDetail.getBrandAttribute(), productDetail.getBrand(),
                            productDetail.getCategoryOne(), productDetail.getCategoryTwo(), productDetail.getCategoryThree());
                    // Tracking wraps setData: the product event fires before views are filled and
                    // the detail event after.
                    setData();
                    EventTracker.trackProductDetail(SecKillProductDetailActivity.this, String.valueOf(productDetail.getId()), productDetail.getPrice());
                }
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        // A status bar color of 0 is fully transparent, which fits the immersive layout, where
        // statusBarHolderView's background is set from the scroll position.
        return 0;
    }

    private int fragmentLimit;

    /**
     * Builds the three lower fragments at most once each; a later reload calls this again but
     * reuses the instances created from the first response's productDetailData and only runs the
     * replace chain again.
     */
    private void initRestFragments() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (productDetailFragment == null) {
                    productDetailFragment = ProductDetailFragment.newInstance(productDetailData);
                    productDetailFragment.isNormalProduct = false;
                }
                if (productExperienceFragment == null) {
                    productExperienceFragment = ProductExperienceFragment.newInstance(productDetailData.getExperience());
                }
                if (productDetailShareFragment == null) {
                    productDetailShareFragment = ProductDetailShareFragment.newInstance(productDetailData);
                }

                // Each fragment is passed with its own container id: detail, shop service and
                // share.
                getSupportFragmentManager().l()
                        .r(R.id.fl_product_detail_container, productDetailFragment)
                        .r(R.id.fl_product_detail_shop_service, productExperienceFragment)
                        .r(R.id.fl_product_detail_share, productDetailShareFragment)
                        .i();
                // The header keeps the share fragment so it can use it for sharing from the
                // header.
                rl_top_header.setShareFragmentReference(productDetailShareFragment);
            }
        });
    }

    /**
     * 初始化收藏动画所使用的{@link ImageView}
     */
    private void initCollectAnimationView() {
        // The animation image is added to the window's content view, not fl_root, and centred, so
        // it overlays the whole page; if the content view cannot be found, collectImageView stays
        // null and productCollectAnimation does nothing.
        ViewGroup contentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        if (contentView == null) {
            return;
        }
        collectImageView = new ImageView(this);
        collectImageView.setVisibility(View.GONE);
        collectImageView.setImageResource(R.drawable.ic_product_collected_animation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(collectImageView, params);
    }

    private void removeTransitionView() {
        // indexOfChild returns -1 when the view is not a child, which makes repeated setData calls
        // after a reload harmless.
        if (-1 == fl_root.indexOfChild(iv_transition)) {
            return;
        }
        fl_root.removeView(iv_transition);
    }

    private void setData() {
        if (productDetail == null) {
            return;
        }
        // Player setup must happen before the image flipper gets its images, because setImages is
        // called further down in this method.
        initVideoConfig();
        scrollView.setScrollViewListener(scrollViewListener);

        rl_top_header.bind(productDetail, this);
        iv_head_pull.setImageResource(productDetail.isC2C() ? R.drawable.iv_head_pull : R.drawable.iv_no_customized);
        scrollView.setSource(productDetail.getSource());
        removeTransitionView();

        // setImages receives iv_transition right after it has been removed from fl_root.
        vp_detail_img.setImages(productDetailData, iv_transition, false);
        // The index always starts at "1/N" after binding; later changes come through
        // onIndexChanged.
        tv_img_index.setText("1/" + vp_detail_img.getProductImageCount());

        cb_collect.setChecked(productDetail.isCollect());

        // initDescent and initShopCart read productDetail without a null check; the early return
        // above covers them.
        initDescent();
        initShopCart();
        if (productFragment != null) {
            productFragment.updateProductData(productDetail);
        }
        initRestFragments();

        setLoadViewSuccess();
        hideProcessDialog();
    }

    private void initDescent() {
        // Without a reduce tag, tv_direct_descent stays null and is never shown.
        if (!productDetail.hasReduceTag()) {
            return;
        }
        tv_direct_descent = findView(R.id.tv_direct_descent, TextView.class);
        String descent = "直降 ¥" + productDetail.getReduceScope() + " ";
        tv_direct_descent.setText(descent);
        // Builds a white background with a 0xFFFF7469 border for the price-drop label through
        // DensityUtils.createDrawable.
        tv_direct_descent.setBackground(DensityUtils.createDrawable(getApplicationContext(), 0xFFFFFFFF, 9, 1, 0xFFFF7469));
        tv_direct_descent.setVisibility(View.VISIBLE);
    }

    private void initShopCart() {
        // A product waiting for price confirmation or for putaway gets no bottom bar: the shadow
        // container and its divider are hidden and ll_shopping_cart is left as the layout defines
        // it.
        if (productDetail.isWaitPriceConfirm() || productDetail.isWaitForPutaway()) {
            ShadowLayout view = findView(R.id.sl_bottom, ShadowLayout.class);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View divider_line = findView(R.id.divider_line, View.class);
            if (divider_line != null) {
                divider_line.setVisibility(View.GONE);
            }
        } else {
            // When isSold is true the buy button gets the off-state background and is disabled, so
            // onClick is not reached for it.
            boolean isSell = productDetail.isSold();
            tv_buy_now.setText(isSell ? "已下架" : "马上抢");
            tv_buy_now.setBackgroundResource(isSell ? R.drawable.selector_shopping_cart_off_buy_now : R.drawable.selector_shopping_cart_buy_now);
            tv_buy_now.setEnabled(!isSell);
            ll_shopping_cart.setVisibility(View.VISIBLE);
        }
    }

    private void initVideoConfig() {
        // Guarded by b_2.p(), so the builder chain with PlayerFactory and PlayerProxy runs only
        // while that check is false; both are built on the application instance, not the activity.
        if (!b_2.p()) {
            b_2.s(new cn.ittiger.player.a_2.b_2(AppApplication.getInstance()).g(new PlayerFactory(AppApplication.getInstance()))
                    .h(true).i(new PlayerProxy(AppApplication.getInstance())).e());
        }
    }

    /**
     * Cached after the first nonzero result, so the value reflects ll_shopping_cart's height at
     * that moment.
     */
    private int scrollAnchorHeight;

    /**
     * Read live on each call because the container's top changes as the fragments above it lay
     * out.
     */
    public int getProductDetailTop() {
        return fl_product_detail_container.getTop();
    }

    public int getScrollAnchorHeight() {
        if (scrollAnchorHeight == 0) {
            // For example, a 1920 px screen and a 150 px bottom bar give 1770; if the bar has not
            // been laid out yet, its height is 0 and the result becomes the full screen height.
            scrollAnchorHeight = screenHeight - ll_shopping_cart.getHeight();
        }
        return scrollAnchorHeight;
    }

    /**
     * Tab taps scroll only after the user has scrolled at least once (isScroll), and the return
     * value tells the header whether the tab change was accepted.
     */
    private ProductDetailHeaderView.HeaderShareListener headerShareListener = new ProductDetailHeaderView.HeaderShareListener() {
        @Override
        public boolean onTabSelect(int position) {
            if (!isScroll) {
                // isScroll is also cleared by selectTabByScroll just before it calls setTabSelect,
                // so a tab selection that arrives before the next scroll event is refused without
                // scrolling.
                return isScroll;
            }
            switch (position) {
                case 0:
                    // Tab 0 scrolls to the bottom of the image flipper minus the header height,
                    // not to the very top.
                    scrollToPosition(vp_detail_img.getBottom() - ll_top_header.getHeight());
                    break;
                case 1:
                    scrollToPosition(getProductDetailTop() - ll_top_header.getHeight() - fragmentLimit);

                    break;
            }
            return isScroll;
        }

        @Override
        public void showProcess() {
            showProcessDialog();
        }

        @Override
        public void hideProcess() {
            hideProcessDialog();
        }
    };

    /**
     * Needs productDetailData and its seckill section to be present, since the scene id is read
     * from them as "batchId".
     */
    private void buyNow(ProductDetailBean productDetail) {
        if (productDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("batchId", productDetailData.getSeckill().getSeckillSceneId());
        bundle.putLong("productId", productDetail.getId());
        gotoActivityWithBundle(ProductSeckillNewActivity.class, bundle);
    }

    /**
     * Blocks a second collect request while one is in flight.
     */
    private boolean isCollecting = false;

    public void collectProduct() {
        if (isCollecting || productDetail == null) {
            // Resets the checkbox to the stored state, undoing the toggle the CheckBox applied
            // itself when clicked.
            cb_collect.setChecked(productDetail.isCollect());
            return;
        }
        // 2 means remove from the collection and 1 means add; for example, an already collected
        // product sends 2, then on success is unchecked and marked 0.
        final int collectType = productDetail.isCollect() ? 2 : 1;
        isCollecting = true;
        OrderApi.getInstance().collect(productId, collectType, 0, new ResultCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject o) {
                isCollecting = false;
                cb_collect.setChecked(collectType == 1);
                // The local flag is updated only after the server confirms, so isCollect keeps the
                // old value while the request runs.
                productDetail.setIsCollected(collectType == 1 ? 1 : 0);
                if (collectType != 1) {
                    makeToast("已取消收藏");
                }
                if (1 == collectType) {
                    // Only adding plays the animation; removing shows a toast instead.
                    productCollectAnimation();
                }
                EventTracker.trackCollect(SecKillProductDetailActivity.this, productDetail.getId() + "", 0);
            }

            @Override
            public void error(ErrorBean e) {
                isCollecting = false;
                // On error the checkbox returns to the stored collect state.
                cb_collect.setChecked(productDetail.isCollect());
                makeToast(e.getMsg());
            }
        });
    }

    /**
     * Maps the scroll offset t straight to header opacity: t of 100 gives alpha about 0.39 and
     * argb(100,255,255,255), while t of 400 gives alpha about 1.57 with the colour alpha capped at
     * 255.
     */
    private ObservableScrollView.OnScrollViewListener scrollViewListener = new ObservableScrollView.OnScrollViewListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
            // Setting isScroll here is what lets onTabSelect start scrolling.
            isScroll = true;
            // A negative offset comes from pulling past the top; the header is left unchanged for
            // it.
            if (t < 0) {
                return;
            }
            tv_bottom_nomore.setVisibility(View.VISIBLE);
            // A zero offset while the view actually sits below the top is ignored, so it cannot
            // reset the header to transparent.
            if (t == 0 && scrollView.getScrollY() > 0) {
                return;
            }
            // alpha is not clamped, unlike alphaInt; updateHeaderAlpha receives values above 1
            // once t passes 255.
            float alpha = t * 1.0f / 255;
            int alphaInt = t > 255 ? 255 : t;
            int color = Color.argb(alphaInt, 255, 255, 255);
            rl_top_header.updateHeaderAlpha(alpha, color);
            statusBarHolderView.setBackgroundColor(color);

            // Tag display and tab syncing are skipped while a tab-driven scroll is running, so
            // programmatic scrolls do not count as user scrolling.
            if (productDetailFragment != null && !isClickTabSelect) {
                productDetailFragment.startShowTags(t > oldt);
            }
            selectTabByScroll(t, oldt);
        }
    };

    /**
     * false until the first scroll event; while false, header tab taps do nothing.
     */
    private boolean isScroll = false;
    /**
     * Set by scrollToPosition for the duration of the posted scroll so that scroll callbacks
     * during it skip tab syncing and tag updates.
     */
    private boolean isClickTabSelect = false;

    /**
     * 0 and -1 are special values for a full scroll up or down; any other value is an absolute y
     * passed to scrollTo, so a computed offset of exactly 0 also becomes a full scroll up.
     */
    private void scrollToPosition(final int position) {
        isClickTabSelect = true;
        // Posting to ll_top_header runs the scroll after pending layout, so header heights and
        // view tops used by callers are already measured.
        ll_top_header.post(new Runnable() {
            @Override
            public void run() {
                if (position == 0) {
                    scrollView.fullScroll(FlexibleScrollView.FOCUS_UP);
                    isClickTabSelect = false;
                } else if (-1 == position) {
                    scrollView.fullScroll(FlexibleScrollView.FOCUS_DOWN);
                    isClickTabSelect = false;
                } else {
                    scrollView.scrollTo(0, position);
                    isClickTabSelect = false;
                }
            }
        });
    }

    private boolean windowHasFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once a focus gain has been stored, later focus changes no longer update windowHasFocus.
        if (this.windowHasFocus) {
            return;
        }
        this.windowHasFocus = hasFocus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order changes only set a flag, so the reload happens once when the page is visible again
        // rather than in the background.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showProcessDialogMode();
            loadProductDetail(productId);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * Switches tabs based on where fl_product_detail_container sits relative to the anchor line
     * above the bottom bar, and only in the direction of travel.
     */
    public void selectTabByScroll(int t, int oldt) {
        if (isClickTabSelect) {
            return;
        }
        boolean isScrollFoot = t > oldt;
        String itemName = null;
        switch (rl_top_header.getSelectedTabPosition()) {
            case 0:
                // For example, a detail top of 3000 and an anchor of 1770: scrolling down to t of
                // 1300 gives 1700, which is below 1770, so tab 1 is selected.
                if (getProductDetailTop() - t < getScrollAnchorHeight() && isScrollFoot) {
                    isScroll = false;
                    rl_top_header.setTabSelect(1);
                    itemName = "宝贝详情";
                }
                break;
            case 1:
                // Scrolling back up until the detail top sits more than the anchor height below
                // the scroll position selects tab 0 again.
                if (getProductDetailTop() - t > getScrollAnchorHeight() && !isScrollFoot) {
                    isScroll = false;
                    rl_top_header.setTabSelect(0);
                    itemName = "宝贝";
                }
                break;
        }
        // A tracking event is sent only when a tab actually switched, since itemName stays null
        // otherwise.
        if (!TextUtils.isEmpty(itemName) && productDetail != null) {
            EventTracker.trackProduct(itemName,
                    String.valueOf(productDetail.getId()), productDetail.getSku(), productDetail.getName(),
                    productDetail.getBrandAttribute(), productDetail.getBrand(),
                    productDetail.getCategoryOne(), productDetail.getCategoryTwo(), productDetail.getCategoryThree());
        }
    }

    private void productCollectAnimation() {
        if (collectImageView == null) {
            return;
        }
        // Scales from 0.2 up to 1 and settles at 0.9, then fades out; setDuration on the set gives
        // each child 400 ms, so the scale and the fade run one after the other for about 800 ms in
        // total.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(collectImageView, "scaleX", 0.2f, 1f, 0.9f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(collectImageView, "scaleY", 0.2f, 1f, 0.9f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(collectImageView, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnim).with(scaleYAnim).before(alphaAnim);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.addListener(new AnimatorStateListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                collectImageView.setVisibility(View.VISIBLE);
                // Alpha is reset to 1 because the previous run left the view fully transparent.
                collectImageView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding on end keeps the centred overlay from blocking the page between runs.
                collectImageView.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        // After login the data is reloaded at once, so user-specific fields such as the collect
        // state reflect the new account.
        showProcessDialogMode();
        loadProductDetail(productId);
    }

    private boolean isNeedRefresh = false;

    @Subscribe
    public void onEventMainThread(OrderChangedEvent event) {
        // Only marks the page stale; onResume performs the reload.
        isNeedRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering or releasing is swallowed so super.onDestroy always
        // runs; an exception in unregister also skips release.
        try {
            EventBus.getDefault().unregister(this);
            release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void release() {
        // The listener is cleared first so no scroll callback reaches views that are being
        // released.
        scrollView.setScrollViewListener(null);
        b_2.k().F();
        b_2.k().w();
        // The null checks cover a destroy before initView or before the detail fragment was
        // created.
        if (rl_top_header != null) {
            rl_top_header.release();
        }
        if (productDetailFragment != null) {
            productDetailFragment.release();
        }
        if (vp_detail_img != null) {
            vp_detail_img.setOnViewChangeListener(null);
            vp_detail_img.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_product_detail_hour;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat clicks are dropped, but the click is still reported to SensorsData, as on
        // every exit path of this method.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.cb_collect:
                // Before the detail has loaded, the click only shows a loading toast.
                if (productDetail == null) {
                    makeToast("正在加载数据...");
                    break;
                }
                if (!checkLogin()) {
                    // The CheckBox has already toggled itself on click, so it is forced back to
                    // unchecked when the user is not logged in.
                    cb_collect.setChecked(false);
                    showLoginRegisterDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                collectProduct();
                break;
            case R.id.tv_buy_now:
                if (!checkLogin()) {
                    showLoginRegisterDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                buyNow(productDetail);
                // buyNow returns early on a null detail, so the buy tracking is guarded the same
                // way.
                if (productDetail != null) {
                    EventTracker.trackBuyNow(productDetail.getId() + "");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While an image is zoomed, back bypasses the base handling and returns false, so the
            // press does not reach the activity's default back handling.
            if (vp_detail_img != null && vp_detail_img.isZoomed()) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same b_2.p() check as initVideoConfig before calling b_2.k().u().
        if (b_2.p()) {
            b_2.k().u();
        }
    }
}
