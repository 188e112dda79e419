/*
 * Shows one product's detail page. Launch parameters are read first; when a source image is given,
 * an overlay zooms from the tapped thumbnail into place before loading starts. After that the
 * product detail and the cart count are fetched, and the detail is bound into the header, image
 * flipper, tags, bottom buy bar and section fragments that are added lazily. Collect, bargain,
 * add-to-cart, buy-now and live-tag clicks are gated by login and product state, call OrderApi,
 * and update the shared AppConfig cart count and EventBus. Scrolling fades the header and moves
 * the selected tab, and tab taps scroll to their section; two flags keep those two directions from
 * triggering each other. EventBus events only set flags, and onResume turns those flags into
 * reloads.
 */
package com.veldelor.goods.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ActivityTransitionBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ShoppingCartBadgeBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.SpecialCouponBean;
import com.veldelor.goods.event.CartAddedEvent;
import com.veldelor.goods.event.CollectChangedEvent;
import event.LiveProductTraceEvent;
import event.LoginStateEvent;
import com.veldelor.goods.event.LoginEvent;
import event.OrderChangedEvent;
import event.CartChangeEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.LiveHomeStatisticsHelper;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.widget.LivingIcon;
import network.OrderApi;
import com.veldelor.goods.ui.SimpleAnimatorListener;
import com.veldelor.goods.ui.fragment.ProductAnimationBaseFragment;
import com.veldelor.goods.ui.fragment.ProductBrandFragment;
import com.veldelor.goods.ui.fragment.ProductCommonQuestionFragment;
import com.veldelor.goods.ui.fragment.ProductDetailFragment;
import com.veldelor.goods.ui.fragment.ProductDetailShareFragment;
import com.veldelor.goods.ui.fragment.ProductExperienceFragment;
import com.veldelor.goods.ui.fragment.ProductRecommendFragment;
import com.veldelor.goods.ui.fragment.ProductServiceFragment;
import com.veldelor.goods.ui.fragment.ProductTopInfoFragment;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.FlexibleScrollView;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.StatusBarHolderView;
import com.veldelor.goods.ui.widget.dialog.BargainPriceDialog;
import com.veldelor.goods.ui.widget.dialog.SpecialCouponDialog;
import com.veldelor.goods.ui.widget.dialog.TagGuideDialog;
import com.veldelor.goods.ui.widget.popup.CartTipView;
import com.veldelor.goods.ui.widget.productDetail.ProductDetailHeaderView;
import com.veldelor.goods.ui.widget.productDetail.ProductDetailImageViewFlipper;
import com.veldelor.goods.ui.widget.productDetail.ProductLiveOrderView;
import com.veldelor.goods.ui.widget.productDetail.ProductSoldRecommendView;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.PriceParser;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;
import pageload.PageLoadNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

/**
 * Page state comes from the launch bundle, the detail response and several flags that guard
 * repeated or overlapping work. Most views and fragments are looked up or created once and then
 * rebound on every successful reload.
 */
public class ProductDetailActivity extends LoadDataBaseActivity {
    /**
     * A value of 0 means no product: Bundle.getLong returns 0 for a missing key, and loadProduct
     * then sends no request.
     */
    private long productId;
    /**
     * Holds the source view's screen position, size and image URL. When it is null or has an empty
     * URL, the zoom-in is skipped.
     */
    private ActivityTransitionBean transitionBean;
    /**
     * Listing data passed in by the caller. The top info fragment is built from it before the full
     * detail arrives.
     */
    private ProductBean productBean;
    /**
     * A positive value adds live trace events on add-to-cart and buy-now, browse and leave
     * statistics, and direct routing from the live tag.
     */
    private long sceneId;//直播间ID
    /**
     * A non-empty value makes startLiveWidget open the floating live widget.
     */
    private String liveSource;
    /**
     * Sent with the collect, add-to-cart and order creation requests.
     */
    private long businessId;
    /**
     * Forwarded to the image flipper's bindData.
     */
    private boolean isLiveReplay;

    /**
     * Runs before initView, so transitionBean and productBean are already set when initView passes
     * them on. A null bundle leaves every field at its default, which makes productId 0 and loads
     * nothing.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        marginPx = DensityUtils.dp2px(getApplicationContext(), 8);
        screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
        screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
        Bundle bundle = getParam();
        if (bundle != null) {
            productId = bundle.getLong("productId");
            transitionBean = (ActivityTransitionBean) bundle.getSerializable("transition");
            productBean = (ProductBean) bundle.getSerializable("productBean");
            sceneId = bundle.getLong("sceneId");
            liveSource = bundle.getString("liveSource");
            businessId = bundle.getLong("businessId");
            isLiveReplay = bundle.getBoolean("isLiveReplay", false);
        }
        // The subscriber methods below are registered here. onDestroy unregisters them, so one
        // registration lasts for the activity's lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * Used as the image flipper's height, which makes the image area square.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * A value of 0 means not yet computed; getMaxScrollOffset fills it in on first use.
     */
    private int maxScrollOffset;
    /**
     * An 8dp gap, in pixels, left between the header and a section top when scrolling to that
     * section.
     */
    private int marginPx;

    private StatusBarHolderView statusBarHolder;
    private FrameLayout rootLayout;
    private FrameLayout productDetailLayout;
    private FlexibleScrollView mainScrollView;
    private ImageView headPullImage;
    private LinearLayout topHeaderLayout;
    private ProductDetailHeaderView topHeaderView;
    private FrameLayout emptyView;
    private ImageView transitionImage;
    private CheckBox collectCheckBox;
    private ProductDetailImageViewFlipper detailImageFlipper;
    private TextView imageIndexText;
    private LinearLayout liveTagLayout;
    private LivingIcon liveIcon;
    private TextView reduceTagText;
    private QBadgeView cartBadgeView;
    private TextView bargainPriceText;
    private TextView addCartText;
    private TextView buyNowText;
    private LinearLayout buyOptionLayout;
    private FrameLayout productDetailContainer;
    private FrameLayout recommendContainer;
    private LinearLayout shoppingCartLayout;
    private FrameLayout cartContainer;
    private TextView bottomNoMoreText;
    /**
     * Created in initView from productBean. The full detail is handed to it later in
     * bindProductDetail.
     */
    private ProductTopInfoFragment topInfoFragment;

    /**
     * Looks up and wires views in the order the later calls need them. playTransitionIn may call
     * showContentDirectly at once, which uses topHeaderLayout and productDetailLayout, so those
     * lookups must stay above that call.
     */
    @Override
    public void initView() {
        super.initView();
        statusBarHolder = findView(R.id.bar_holder, StatusBarHolderView.class);
        rootLayout = findView(R.id.fl_root, FrameLayout.class);
        productDetailLayout = findView(R.id.fl_product_detail, FrameLayout.class);
        mainScrollView = findView(R.id.scrollView, FlexibleScrollView.class);
        headPullImage = findView(R.id.iv_head_pull, ImageView.class);
        // The anchor and the pull image become the scroll view's stretchable header. Both heights
        // are converted from dp so they scale with screen density.
        mainScrollView.setHeaderView(
                (ViewGroup) findViewById(R.id.fl_head_anchor),
                findViewById(R.id.iv_head_pull));
        mainScrollView.setMaxHeaderViewHeight(DensityUtils.dp2px(getApplicationContext(), 82));//82
        mainScrollView.setHeaderHeight(DensityUtils.dp2px(getApplicationContext(), 44));//44
        topHeaderLayout = findView(R.id.ll_top_header, LinearLayout.class);
        topHeaderView = findView(R.id.rl_top_header, ProductDetailHeaderView.class);
        topHeaderView.setHeaderShareListener(headerShareListener);
        emptyView = findView(R.id.fl_empty_view, FrameLayout.class);
        transitionImage = findView(R.id.iv_transition, ImageView.class);
        transitionImage.setEnabled(false);
        collectCheckBox = findView(R.id.cb_collect, CheckBox.class);
        collectCheckBox.setOnClickListener(this);
        detailImageFlipper = findView(R.id.vp_detail_img, ProductDetailImageViewFlipper.class);
        // The width parameter fills the parent and the height equals the screen width. On a
        // 1080px-wide screen the image area is therefore 1080×1080px.
        detailImageFlipper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));
        detailImageFlipper.setClickable(true);
        detailImageFlipper.setOnViewChangeListener(new ProductDetailImageViewFlipper.ViewChangeListener() {
            @Override
            public void onPageIndicatorChanged(String text) {
                imageIndexText.setText(text);
            }

            @Override
            public void onMoreOpened() {
                // Scrolls so the detail container sits just below the header with an 8dp gap. For
                // example, a container top of 2000, a header of 132 and a gap of 24 gives a target
                // of 1844.
                mainScrollView.smoothScrollTo(0, productDetailContainer.getTop() - topHeaderLayout.getHeight() - marginPx);
            }

            @Override
            public void onVideoStateChanged(boolean play) {
                // During video playback the page index and the reduce tag are hidden.
                // reduceTagText stays null unless bindReduceTag found it, hence the null check.
                imageIndexText.setVisibility(play ? View.GONE : View.VISIBLE);
                if (Objects.nonNull(reduceTagText) && productDetail.hasReduceTag()) {
                    reduceTagText.setVisibility(play ? View.GONE : View.VISIBLE);
                }
            }
        });
        liveTagLayout = findView(R.id.ll_live_tag, LinearLayout.class);
        liveIcon = findView(R.id.iv_live_icon, LivingIcon.class);
        liveTagLayout.setOnClickListener(this);
        // For a null transition this loads data right away; otherwise loading waits until the zoom
        // ends or the image fails to load.
        playTransitionIn(transitionBean);
        buyOptionLayout = findView(R.id.ll_buy_opt, LinearLayout.class);
        addCartText = findView(R.id.tv_add_shopping, TextView.class);
        addCartText.setOnClickListener(this);
        buyNowText = findView(R.id.tv_buy_now, TextView.class);
        buyNowText.setOnClickListener(this);
        cartContainer = findView(R.id.fl_shop_cart_container, FrameLayout.class);
        cartContainer.setOnClickListener(this);
        // The trailing true flags give the offset, text size and padding in dp. bindBottomBar
        // later changes the offset to suit the bar layout it picks.
        cartBadgeView = new QBadgeView(getApplicationContext());
        cartBadgeView.bindTarget(findView(R.id.tv_shop_cart, FrameLayout.class))
                .setShowShadow(false)
                .setGravityOffset(2, 2, true)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.text_color_FF7469));
        imageIndexText = findView(R.id.tv_img_index, TextView.class);
        bargainPriceText = findView(R.id.tv_bargain_price, TextView.class);
        bargainPriceText.setOnClickListener(this);
        productDetailContainer = findView(R.id.fl_product_detail_container, FrameLayout.class);
        recommendContainer = findView(R.id.fl_recommend_container, FrameLayout.class);
        shoppingCartLayout = findView(R.id.ll_shopping_cart, LinearLayout.class);
        bottomNoMoreText = findView(R.id.tv_bottom_nomore, TextView.class);


        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_top_attr_container, topInfoFragment = ProductTopInfoFragment.newInstance(productBean))
                .commitAllowingStateLoss();
        // Adds the hidden heart overlay that playCollectAnimation shows after a successful
        // collect.
        addCollectIcon();
    }

    /**
     * Fetches the product and the cart count together; the two requests do not depend on each
     * other.
     */
    @Override
    public void loadData(boolean loadProduct) {
        super.loadData(loadProduct);
        loadProduct(productId);
        loadCartBadge();
    }

    private ProductDetailBean productDetail;
    private ProductDetailDataBean detailData;
    private boolean addingToCart;
    private BargainPriceDialog bargainDialog;
    private CartTipView cartTipView;
    private boolean inCart = false;//在购物袋中
    private boolean windowFocusedOnce = false;
    private ProductServiceFragment serviceFragment;
    private ProductBrandFragment brandFragment;
    private ProductDetailFragment detailFragment;
    private ProductExperienceFragment experienceFragment;
    private ProductCommonQuestionFragment questionFragment;
    private ProductDetailShareFragment shareFragment;
    private boolean scrollTabPending = false;
    private boolean collecting = false;

    /**
     * A click within the fast-click window ends after tracking alone. Otherwise one branch per
     * button runs, and most branches first send logged-out users to the login dialog.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_live_tag://去直播间
                // Reacts only when a detail is loaded and it carries a live mark. Both paths route
                // to the same mark.
                if (Objects.nonNull(productDetail) && !TextUtils.isEmpty(productDetail.getLiveMark())) {
                    if (sceneId > 0) {
                        AppUriRouter.Companion.launch(getApplicationContext(), productDetail.getLiveMark());
                    } else {
                        // Outside a live room, any open LiveHomeActivity is finished before the
                        // route is launched.
                        AppManager.getInstance().finishActivityByClass(LiveHomeActivity.class);
                        AppUriRouter.Companion.launch(getApplicationContext(), productDetail.getLiveMark());
                    }
                    Analytics.trackLiveTagClick(this);
                }
                break;
            case R.id.cb_collect://收藏
                // The CheckBox has already flipped its own state by this point. On the login path
                // it is forced back to unchecked, and the real state is set from the server result
                // in toggleCollect.
                if (Objects.isNull(productDetail)) {
                    makeToast("正在加载数据...");
                } else if (checkLogin()) {
                    toggleCollect();
                } else {
                    collectCheckBox.setChecked(false);
                    showLoginRegisterDialog();
                }
                break;
            case R.id.tv_bargain_price://参与议价
                // The checks run in order and the first one that matches shows its toast. When
                // bargaining is closed the click ends with no toast and no tracking. The dialog
                // opens only after every other check has passed.
                if (!checkLogin()) {//显示登录
                    showLoginRegisterDialog();
                    trackBargainClick();
                } else if (!productDetail.openBargainPrice()) {//不允许议价
                } else if (productDetail.hasBargain()) {//已参与议价
                    makeToast("议价中");
                    trackBargainClick();
                } else if (productDetail.isHasValidBargain()) {//已接受过议价
                    makeToast("宝贝主人已同意过您的议价");
                    trackBargainClick();
                } else if ((AppConfig.user == null ? 0 : AppConfig.user.getId()) == (detailData == null ? 0 : detailData.getSellerId())) {//自己的商品
                    makeToast("不能对自己的宝贝议价哦");
                    trackBargainClick();
                } else if (productDetail.getBargainNum() <= 0) {//今天不能再对该宝贝议价啦
                    makeToast("今天不能再对该宝贝议价啦");
                    trackBargainClick();
                } else if (!productDetail.isHasBargainAuth()) {//没有议价权限
                    makeToast("您没有议价权限");
                    trackBargainClick();
                } else if (productDetail.isBargainLock()) {//暂不能议价
                    makeToast("暂不能议价");
                    trackBargainClick();
                } else if (productDetail.isOnSale()) {//特价宝贝不能议价
                    makeToast("特价宝贝不能议价");
                    trackBargainClick();
                } else {
                    // The dialog is created once and reused. A confirmed price reaches buyNow
                    // through bargainPriceListener.
                    if (Objects.isNull(bargainDialog)) {
                        bargainDialog = new BargainPriceDialog(this);
                        bargainDialog.setOnArgPriceListener(bargainPriceListener);
                    }
                    bargainDialog.show(productDetail.getPriceFloat(), productDetail.getBargainBasePrice());
                    trackBargainClick();
                }
                break;
            case R.id.tv_add_shopping://加入购物袋
                if (!checkLogin()) {//显示登录
                    showLoginRegisterDialog();
                } else {
                    addToCart();
                }
                break;
            case R.id.fl_shop_cart_container://购物袋
                if (!checkLogin()) {//显示登录
                    showLoginRegisterDialog();
                } else {
                    gotoActivity(ShoppingCartActivity.class);
                    Analytics.trackCartClick("底部购物袋按钮");
                }
                break;
            case R.id.tv_buy_now://立即购买
                if (!checkLogin()) {//显示登录
                    showLoginRegisterDialog();
                    break;
                }
                // Buying needs a loaded detail that reports canBuyProduct. A direct buy passes an
                // empty bargain price, so no bargainPrice key is added.
                if (productDetail == null || !productDetail.canBuyProduct()) {
                    break;
                }
                buyNow(productDetail, "");
                if (Objects.nonNull(productDetail)) {
                    Analytics.trackBuyNow(productDetail.getId() + "");
                }
                break;
        }
        // Every click that passes the fast-click check is tracked here, after its branch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads productDetail's id, so it expects the detail to be loaded.
     */
    private void trackBargainClick() {
        Analytics.trackBargain(this, productDetail.getId() + "");
    }

    /**
     * When any scroll has happened since the last automatic tab switch, a tab tap is turned into a
     * scroll to its section here, and true is returned. Tab 0 targets the flipper's bottom, and
     * tabs 1 and 2 target their container top less the 8dp gap, each less the header height.
     * onScrollChanged clears the flag before it calls setTabSelect, so if setTabSelect goes
     * through this listener it gets false and starts no scroll.
     */
    private ProductDetailHeaderView.HeaderShareListener headerShareListener = new ProductDetailHeaderView.HeaderShareListener() {
        @Override
        public boolean onTabIntercept(int position) {
            if (scrollTabPending) {
                switch (position) {
                    case 0:
                        scrollToOffset((detailImageFlipper.getBottom() - topHeaderLayout.getHeight()));
                        break;
                    case 1:
                        scrollToOffset((productDetailContainer.getTop() - topHeaderLayout.getHeight() - marginPx));
                        break;
                    case 2:
                        scrollToOffset((recommendContainer.getTop() - topHeaderLayout.getHeight() - marginPx));
                        break;
                }
            }
            return scrollTabPending;
        }

        // A progress dialog covers the wait while the share content is being prepared.
        @Override
        public void onShareStart() {
            showProcessDialog();
        }

        @Override
        public void onShareEnd() {
            hideProcessDialog();
        }
    };

    /**
     * Waits for the first pre-draw so the overlay has a measured size and screen position. It then
     * pins the pivot to the top-left corner, scales the overlay down to the source view's size and
     * moves it onto the source view's position. Finally it animates back to scale 1 and
     * translation 0 over 400ms. For example, a 360×360 source at (40,600) and a 1080×1080 overlay
     * at (0,200) start at scale 0.333 with a translation of (40,400).
     */
    private void playTransitionIn(ActivityTransitionBean transitionBean) {
        if (transitionBean == null || TextUtils.isEmpty(transitionBean.getImgUrl())) {
            showContentDirectly();
            return;
        }
        transitionImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the setup runs once.
                transitionImage.getViewTreeObserver().removeOnPreDrawListener(this);
                transitionImage.setPivotX(0);
                transitionImage.setPivotY(0);
                transitionImage.setScaleX(transitionBean.getViewWidth() / (transitionImage.getWidth() * 1.0f));
                transitionImage.setScaleY(transitionBean.getViewHeight() / (transitionImage.getHeight() * 1.0f));

                int[] location = new int[2];
                transitionImage.getLocationOnScreen(location);
                transitionImage.setTranslationX(transitionBean.getViewStartX() - location[0]);
                transitionImage.setTranslationY(transitionBean.getViewStartY() - location[1]);

                // A bitmap handed over through the fragment's static reference avoids a reload.
                // The reference is cleared after use so a later page does not pick it up.
                Bitmap bitmap = ProductAnimationBaseFragment.shareProductImageBitmap == null
                        ? null : ProductAnimationBaseFragment.shareProductImageBitmap.get();
                if (bitmap == null) {
                    // Otherwise the middle-size image is loaded, and the zoom starts once it
                    // arrives. If the load fails, the page is shown without any animation.
                    ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(transitionBean.getImgUrl()), transitionImage, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadComplete(Bitmap bitmap) {
                            transitionImage.animate()
                                    .scaleX(1)
                                    .scaleY(1)
                                    .translationX(0)
                                    .translationY(0)
                                    .setDuration(400)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .setListener(transitionAnimatorListener);
                        }

                        @Override
                        public void onLoadFail() {
                            showContentDirectly();
                        }
                    });
                } else {
                    transitionImage.setImageBitmap(bitmap);
                    ProductAnimationBaseFragment.shareProductImageBitmap.clear();
                    transitionImage.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .translationX(0)
                            .translationY(0)
                            .setDuration(400)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(transitionAnimatorListener);
                }
                // Returning true lets this frame draw with the starting transform applied.
                return true;
            }
        });
    }

    /**
     * The path used when there is no zoom. It shows the loading state, starts loading, reveals the
     * header and sets the content fully opaque, the value the transition would otherwise fade it
     * to.
     */
    private void showContentDirectly() {
        loadingStatusLayout.setVisibility(View.VISIBLE);
        loadData(true);
        topHeaderLayout.setVisibility(View.VISIBLE);
        productDetailLayout.setAlpha(1);
    }

    /**
     * Start: fades the content in over 200ms while the overlay zooms. End: detaches itself so
     * later animate() calls do not fire it again, reveals the header, shows a blocking progress
     * dialog while the overlay is still visible, and only then starts loading data.
     */
    private SimpleAnimatorListener transitionAnimatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            productDetailLayout.animate().alpha(1).setDuration(200);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            transitionImage.animate().setListener(null);
            topHeaderLayout.setVisibility(View.VISIBLE);
            if (transitionImage.getVisibility() == View.VISIBLE) {
                showProcessDialogMode();
            }
            loadData(true);
        }
    };

    /**
     * bindProductDetail calls this on every successful load. indexOfChild returns -1 once the
     * overlay has been removed, so later calls do nothing.
     */
    private void removeTransitionView() {
        if (-1 == rootLayout.indexOfChild(transitionImage)) {
            return;
        }
        transitionImage.animate().setListener(null);
        rootLayout.removeView(transitionImage);
    }

    //加载商品信息
    private void loadProduct(long productId) {
        // An id of 0 sends no request. A response with no data or no detail shows the empty view.
        // A response with both records the cart state, tracks the view and binds the page.
        if (productId == 0) {
            return;
        }
        OrderApi.getInstance().getProductDetail(productId, new HttpCallback(this) {
            @Override
            public void success(Object obj) {
                onResult((ResultObject)obj);
            }
            public void onResult(ResultObject result) {
                hideProcessDialog();
                detailData = (ProductDetailDataBean) result.getData();
                productDetail = detailData != null ? detailData.getDetail() : null;
                // The request itself succeeded, so the load view is marked successful and the
                // empty view is shown. Page load is reported here because bindProductDetail will
                // not run.
                if (detailData == null || productDetail == null) {//商品不存在
                    setLoadViewSuccess();
                    emptyView.setVisibility(View.VISIBLE);
                    PageLoadNotifier.notifyLoaded(ProductDetailActivity.this);

                } else {
                    // Copied so addToCart can skip the request. After a successful add it is set
                    // to true locally, without a reload.
                    inCart = productDetail.isInCart();
                    Analytics.trackProduct("宝贝",
                            String.valueOf(productDetail.getId()),
                            productDetail.getSku(),
                            productDetail.getName(),
                            productDetail.getBrandAttribute(),
                            productDetail.getBrand(),
                            productDetail.getCategoryOne(),
                            productDetail.getCategoryTwo(),
                            productDetail.getCategoryThree());
                    bindProductDetail();
                    Analytics.trackProductDetailView(ProductDetailActivity.this, productDetail.getId() + "");
                }
            }

            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                topHeaderLayout.setVisibility(View.VISIBLE);
                productDetailLayout.setAlpha(1);
                transitionImage.setVisibility(View.GONE);
                setLoadViewFail();
                PageLoadNotifier.notifyLoaded(ProductDetailActivity.this);
            }

        });
    }

    /**
     * Sends no request when logged out. The result is stored in the shared AppConfig count, with
     * missing data treated as 0, and then drawn on the badge.
     */
    public void loadCartBadge() {
        if (AppConfig.user == null) {
            return;
        }
        OrderApi.getInstance().getShoppingCartCount(new HttpCallback(this) {
            @Override
            public void success(Object obj) {
                onResult((ResultObject)obj);
            }

            public void onResult(ResultObject result) {
                ShoppingCartBadgeBean badge = (ShoppingCartBadgeBean) result.getData();
                AppConfig.shopping_cart_goods_count = badge == null ? 0 : badge.getCount();
                refreshCartBadge();
            }

            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
            }

        });
    }

    //收藏宝贝
    public void toggleCollect() {
        // While a request is in flight, further taps only reset the checkbox to the model's state.
        // Code 2 is sent when the product is currently collected and 1 otherwise. On success, code
        // 1 checks the box, marks the product collected and plays the heart; code 2 unchecks the
        // box and shows a toast. On error the box returns to the model's state.
        if (collecting || Objects.isNull(productDetail)) {
            collectCheckBox.setChecked(productDetail.isCollect());
            return;
        }
        final int productCurrentState = productDetail.isCollect() ? 2 : 1;
        collecting = true;
        OrderApi.getInstance().collectProduct(productId, productCurrentState, businessId, new HttpCallback(this) {
            @Override
            public void success(Object obj) {
                onResult((ResultObject)obj);
            }

            public void onResult(ResultObject result) {
                collecting = false;
                collectCheckBox.setChecked(productCurrentState == 1);
                productDetail.setIsCollected(productCurrentState == 1 ? 1 : 0);
                if (productCurrentState != 1) {
                    makeToast("已取消收藏");
                }
                if (1 == productCurrentState) {
                    playCollectAnimation();
                }
                EventBus.getDefault().post(new CollectChangedEvent());
                Analytics.trackCollect(ProductDetailActivity.this, productDetail.getId() + "");
            }

            @Override
            public void error(ErrorBean error) {
                collecting = false;
                collectCheckBox.setChecked(productDetail.isCollect());
                makeToast(error.getMsg());
            }

        });
    }

    //购物车添加宝贝
    public void addToCart() {
        // Checks run in order: request in flight, detail not loaded, waiting for listing (no
        // message), off the shelf, sold, cart at its limit, already in the cart. Only a product
        // that passes all of them is sent to the server.
        if (addingToCart) {
            return;
        }
        if (productDetail == null) {
            makeToast("正在加载数据");
            return;
        }
        if (productDetail.isWaitForPutaway()) {
            return;
        }
        if (productDetail.isUndercarriage()) {
            showCommonRemind(null, "商品已下架，看对眼了就要快！", "宝宝知道了", null, null, null);
            return;
        }
        if (productDetail.isSold()) {
            showCommonRemind(null, "商品已售，看对眼了就要快！", "宝宝知道了", null, null, null);
            return;
        }
        // A count equal to or above the shared limit blocks the add. The dialog offers a jump to
        // the cart page.
        if (AppConfig.shopping_cart_goods_count >= AppConfig.shopping_cart_goods_limits) {
            showCommonRemind(null, "购物袋已达99件上限", "取消", null, "去购物袋", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    gotoActivityCheckLogin(ShoppingCartActivity.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return;
        }
        // Both the local flag and the model are checked, so a second add shows the tip without
        // sending another request.
        if (inCart || productDetail.isInCart()) {
            showCartTip("又加购了一次，快带我走吧");
            return;
        }
        addingToCart = true;
        showProcessDialogMode();
        OrderApi.getInstance().addToCart(productDetail.getId(), businessId, new HttpCallback(this) {
            @Override
            public void success(Object obj) {
                onResult((ResultObject)obj);
            }

            public void onResult(ResultObject result) {
                addingToCart = false;
                makeToast("添加成功");
                if (Objects.nonNull(productDetail)) {
                    Analytics.trackAddToCart(ProductDetailActivity.this, productDetail.getId() + "");
                }
                // The shared count is incremented locally rather than fetched again, so the badge
                // updates at once.
                AppConfig.shopping_cart_goods_count++;
                inCart = true;
                refreshCartBadge();
                playCartBadgeAnimation();
                showCartTip("成功加入购物袋");
                EventBus.getDefault().post(new CartAddedEvent());
                hideProcessDialog();
            }

            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                addingToCart = false;
                makeToast(error.getMsg());
            }

        });
        // Posted as soon as the request is sent, whatever its result, and only when the page was
        // opened from a live room.
        if (sceneId > 0) {
            long productId = productDetail != null ? productDetail.getId() : 0;
            EventBus.getDefault().post(new LiveProductTraceEvent(sceneId, 0, 1, 0, productId));
        }
    }

    /**
     * Runs after each successful load, including reloads after login or resume. initPlayer comes
     * before the flipper is bound. The overlay is detached before the flipper receives it. The
     * recommend fragment is created once. For a product that shows sold recommendations, the
     * page-load report and the section fragments wait for recommendListener; otherwise they happen
     * here.
     */
    private void bindProductDetail() {
        if (Objects.isNull(productDetail)) {
            return;
        }
        initPlayer();
        mainScrollView.setScrollViewListener(scrollListener);
        topHeaderView.bind(productDetail, this);
        headPullImage.setImageResource(productDetail.isC2C() ? R.mipmap.img_product_detail_slogan_c2c : R.mipmap.img_product_detail_slogan_cbc);
        mainScrollView.setSource(productDetail.getSource());
        //直播标签
        if (TextUtils.isEmpty(productDetail.getLiveMark())) {
            liveTagLayout.setVisibility(View.GONE);
        } else {
            liveIcon.setImgResource(R.drawable.live_icon);
            liveTagLayout.setVisibility(View.VISIBLE);
        }
        removeTransitionView();
        //详细图片
        detailImageFlipper.bindData(detailData, transitionImage, isLiveReplay);

        //图片数量数字提示
        imageIndexText.setText("1/" + detailImageFlipper.getProductImageCount());

        //设置收藏
        collectCheckBox.setChecked(productDetail.isCollect());

        bindReduceTag();
        bindBottomBar();

        showCastSurelyDialog();

        startLiveWidget();

        refreshLiveOrderView();

        // Created once, so reloads keep the first recommend fragment and its listener.
        if (recommendFragment == null) {
            recommendFragment = ProductRecommendFragment.newInstance(productDetail.getId(), productDetail.getCategoryId(), productDetail.getGrade());
            recommendFragment.setListCallback(recommendListener);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_recommend_container, recommendFragment)
                    .commitAllowingStateLoss();
        }
        if(topInfoFragment != null){
            topInfoFragment .setProductDetail(productDetail);
        }
        setLoadViewSuccess();
        // If recommendations are already loaded, notifyListCallback replays them so
        // recommendListener can finish the page.
        if (productDetail.showSoldRecommend()) {
            if (Objects.nonNull(recommendFragment) && !ListUtils.isEmpty(recommendFragment.getRecommendProducts())) {
                recommendFragment.notifyListCallback();
            }
        } else {
            PageLoadNotifier.notifyLoaded(ProductDetailActivity.this);
            loadRecommendFragments();
        }
        hideProcessDialog();
        showProductPopup();
        reportLiveEntry();
    }

    /**
     * Only pages opened from a live room report a browse.
     */
    private void reportLiveEntry() {
        if (sceneId <= 0) {
            return;
        }
        LiveHomeStatisticsHelper.getInstance().onProductBrowse(sceneId, productId);
    }

    /**
     * Deferred through ThreadUtil.post. Each fragment is created only on the first call, and later
     * calls commit the same instances again, which keep the data they were built with. All six
     * containers are filled in one transaction.
     */
    private void loadRecommendFragments() {
        ThreadUtil.post(new Runnable() {
            public void run() {
                if (serviceFragment == null) {
                    serviceFragment = ProductServiceFragment.newInstance(productDetail);
                }
                if (brandFragment == null) {
                    brandFragment = ProductBrandFragment.newInstance(detailData.getBrand(), productDetail.getBrandAttribute());
                }
                if (detailFragment == null) {
                    detailFragment = ProductDetailFragment.newInstance(detailData);
                }
                if (experienceFragment == null) {
                    experienceFragment = ProductExperienceFragment.newInstance(productDetail, detailData.getExperience());
                }
                if (questionFragment == null) {
                    questionFragment = ProductCommonQuestionFragment.newInstance(detailData.getQuestion());
                }
                if (shareFragment == null) {
                    shareFragment = ProductDetailShareFragment.newInstance(productDetail);
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_service_container, serviceFragment)
                        .replace(R.id.fl_brand_container, brandFragment)
                        .replace(R.id.fl_product_detail_container, detailFragment)
                        .replace(R.id.fl_experience_container, experienceFragment)
                        .replace(R.id.fl_comm_question_container, questionFragment)
                        .replace(R.id.fl_screen_shot, shareFragment)
                        .commitAllowingStateLoss();
                // Gives the header the share fragment its share flow uses.
                topHeaderView.setShareFragmentReference(shareFragment);
            }
        });
    }

    /**
     * The view is looked up only when the product has a reduce tag, so reduceTagText stays null
     * otherwise. A scope of 200 reads "直降 ¥200 ".
     */
    private void bindReduceTag() {
        if (!productDetail.hasReduceTag()) {
            return;
        }
        reduceTagText = findView(R.id.tv_direct_descent, TextView.class);
        String text = "直降 ¥" + productDetail.getReduceScope() + " ";
        reduceTagText.setText(text);
        reduceTagText.setBackground(DensityUtils.createBackground(getApplicationContext(), 0xffffffff, 9, 1, 0xFFFF7469));
        reduceTagText.setVisibility(View.VISIBLE);
    }

    /**
     * Products waiting for price confirmation or for listing get no buy bar: its shadow and anchor
     * are hidden and the method returns early. Otherwise the bar type decides whether the bargain
     * button appears, and the product kind decides between one button or two.
     */
    private void bindBottomBar() {
        if (productDetail.isWaitPriceConfirm() || productDetail.isWaitForPutaway()) {
            View shadowLayout = findView(R.id.shadow_layout, ShadowLayout.class);
            if (shadowLayout != null) {
                shadowLayout.setVisibility(View.GONE);
            }
            View shadowAnchor = findView(R.id.view_shadow_anchor, View.class);
            if (shadowAnchor != null) {
                shadowAnchor.setVisibility(View.GONE);
            }
            return;
        }
        boolean canBuy = productDetail.canBuyProduct();
        // Type 1 means no bargain button and a wider 270dp button group; type 0 shows the bargain
        // button and uses 234dp.
        int barType = 1;
        if (!productDetail.openBargainPrice()     //不允许议价
                || productDetail.isSold()                     //宝贝已售出
                || productDetail.isUndercarriage()            //商品已下架
                || productDetail.isJapanDirect()) {             //日本直邮
            barType = 1;
        } else {
            barType = 0;
        }
        LinearLayout.LayoutParams buyOptParams = (LinearLayout.LayoutParams) buyOptionLayout.getLayoutParams();
        buyOptParams.width = DensityUtils.dp2px(getApplicationContext(), barType != 0 ? 270 : 234);
        buyOptionLayout.setLayoutParams(buyOptParams);
        // On a 1080px screen at 3x density, type 1 gives (1080 - 810) / 20 = 13, which becomes the
        // badge's x offset in pixels (false flag).
        int padding = (ScreenUtil.getScreenWidth(getApplicationContext()) - buyOptParams.width) / 20;
        if (barType != 0) {
            cartBadgeView.setGravityOffset(padding, 4, false);
            bargainPriceText.setVisibility(View.GONE);
        } else {
            cartBadgeView.setGravityOffset(2, 2, true);
            bargainPriceText.setVisibility(View.VISIBLE);
            bargainPriceText.setEnabled(productDetail.openBargainPrice());
            bargainPriceText.getCompoundDrawables()[1].setLevel(productDetail.openBargainPrice() ? 0 : 1);
            bargainPriceText.setTextColor(Color.parseColor(productDetail.openBargainPrice() ? "#333333" : "#CCCCCC"));
            bargainPriceText.setText("议价");
        }
        // Japan-direct and C2C products show a single status button, disabled with the sold
        // background when the product can't be bought. Other products show add-to-cart with the
        // status text, and buy-now is hidden when the product can't be bought.
        if (productDetail.isJapanDirect() || productDetail.isC2C()) {
            buyNowText.setText(productDetail.getStatusText());
            addCartText.setVisibility(View.GONE);
            buyNowText.setBackgroundResource(!canBuy ? R.drawable.bg_product_btn_sold : R.drawable.bg_product_btn_buy);
            buyNowText.setEnabled(canBuy);
        } else {
            addCartText.setVisibility(View.VISIBLE);
            buyNowText.setVisibility(canBuy ? View.VISIBLE : View.GONE);
            buyNowText.setBackgroundResource(canBuy ? R.drawable.bg_product_btn_right_buy : R.drawable.bg_product_btn_buy);
            addCartText.setBackgroundResource(canBuy ? R.drawable.bg_product_btn_left_black : R.drawable.bg_product_btn_sold);
            addCartText.setEnabled(canBuy);
            addCartText.setText(productDetail.getStatusText());
        }
        shoppingCartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is set before posting so scroll events fired while the position jumps skip tab
     * switching and image expansion. Posting waits for the current layout pass. An offset of 0
     * scrolls to the top, -1 scrolls to the bottom, and any other value is an absolute y.
     */
    private void scrollToOffset(final int offset) {
        scrollingProgrammatically = true;
        topHeaderLayout.post(new Runnable() {
            @Override
            public void run() {
                if (offset == 0) {
                    mainScrollView.fullScroll(View.FOCUS_UP);
                    scrollingProgrammatically = false;
                } else if (-1 == offset) {
                    mainScrollView.fullScroll(View.FOCUS_DOWN);
                    scrollingProgrammatically = false;
                } else {
                    mainScrollView.scrollTo(0, offset);
                    scrollingProgrammatically = false;
                }
            }
        });
    }

    /**
     * The visible height above the bottom bar, computed once. A 2340px screen with a 150px bar
     * gives 2190. A section counts as reached when its top minus the scroll y falls below this
     * value.
     */
    public int getMaxScrollOffset() {
        if (maxScrollOffset == 0) {
            maxScrollOffset = screenHeight - shoppingCartLayout.getHeight();
        }

        return maxScrollOffset;
    }

    public int getProductTop() {
        return productDetailContainer.getTop();
    }

    public int getRecommendTop() {
        return recommendContainer.getTop();
    }

    /**
     * Every scroll sets scrollTabPending, so the next tab tap scrolls.
     */
    private ObservableScrollView.ScrollViewListener scrollListener = new ObservableScrollView.ScrollViewListener() {
        public void onScrollChanged(ObservableScrollView scrollView, int l, int y, int oldl, int oldy) {
            scrollTabPending = true;
            if (y >= 0) {
                bottomNoMoreText.setVisibility(View.VISIBLE);
                // A y of 0 while the view still reports a positive scroll is ignored.
                if (y == 0 && scrollView.getScrollY() > 0) {
                }else {
                    // The header fades over the first 255px. At y 100 the alpha is 0.39 and the
                    // white colour's alpha is 100. At y 400 the alpha passed on is 1.57, but the
                    // colour's alpha is capped at 255.
                    float alpha = y * 1.0f / 0x000000FF;
                    int color = Color.argb(y > 0x000000FF ? 0x000000FF : y, 0x000000FF, 0x000000FF, 0x000000FF);
                    topHeaderView.updateTransition(alpha, color);
                    statusBarHolder.setBackgroundColor(color);
                    // Skipped during scrollToOffset so programmatic jumps do not expand or
                    // collapse images.
                    if (detailFragment != null && !scrollingProgrammatically) {
                        detailFragment.setImageExpanded(y > oldy);
                    }
                    if (recommendFragment != null) {
                        recommendFragment.reportExposure(scrollView);
                    }
                    ProductDetailActivity.this.onScrollChanged(y, oldy);
                }
            }

        }

    };

    /**
     * True only between scrollToOffset setting it and its posted runnable finishing the scroll.
     */
    private boolean scrollingProgrammatically = false;

    /**
     * Moves the selected tab one step in the scroll direction when a section top crosses the
     * visible-height threshold. For example, on tab 0 scrolling down with a product top of 2500
     * and a threshold of 2190, y 320 gives 2180 < 2190 and selects tab 1. On tab 1 both checks
     * run, and the second overrides the first. Each switch clears scrollTabPending and tracks the
     * module once.
     */
    public void onScrollChanged(int y, int oldy) {
        if (scrollingProgrammatically) {
            return;
        }
        boolean scrollDown = y > oldy;
        String moduleName = null;
        switch (topHeaderView.getSelectedTabPosition()) {
            case 0:
                if (getProductTop() - y < getMaxScrollOffset() && scrollDown) {
                    moduleName = "宝贝详情";
                    scrollTabPending = false;
                    topHeaderView.setTabSelect(1);
                }
                break;
            case 1:
                if (getProductTop() - y > getMaxScrollOffset() && !scrollDown) {
                    moduleName = "宝贝";
                    scrollTabPending = false;
                    topHeaderView.setTabSelect(0);
                }
                if (getRecommendTop() - y < getMaxScrollOffset() && scrollDown) {
                    moduleName = "推荐";
                    scrollTabPending = false;
                    topHeaderView.setTabSelect(2);
                }
                break;
            case 2:
                if (getRecommendTop() - y > getMaxScrollOffset() && !scrollDown) {
                    moduleName = "宝贝详情";
                    scrollTabPending = false;
                    topHeaderView.setTabSelect(1);
                }
                break;
        }
        if (!TextUtils.isEmpty(moduleName) && Objects.nonNull(productDetail)) {
            Analytics.trackProduct(moduleName,
                    String.valueOf(productDetail.getId()),
                    productDetail.getSku(),
                    productDetail.getName(),
                    productDetail.getBrandAttribute(),
                    productDetail.getBrand(),
                    productDetail.getCategoryOne(),
                    productDetail.getCategoryTwo(),
                    productDetail.getCategoryThree());
        }
    }

    /**
     * Draws the shared count with negative values clamped to 0. When logged out the badge is left
     * unchanged.
     */
    public void refreshCartBadge() {
        if (cartBadgeView == null || AppConfig.user == null) {
            return;
        }
        int count = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
        cartBadgeView.setBadgeNumber(count);
    }

    /**
     * Skipped until the window has gained focus at least once, and after the activity is
     * destroyed. The tip is aimed near the cart's centre: a 180px cart at 3x density gives 90 - 30
     * = 60.
     */
    public void showCartTip(String text) {
        if (!windowFocusedOnce || isDestroy()) {
            return;
        }
        if (cartTipView == null) {
            cartTipView = new CartTipView(this);
            cartTipView.setCartTipListener(cartTipListener);
        }
        int leftMargin = cartContainer.getWidth() / 2 - DensityUtils.dp2px(getApplicationContext(), 10);
        cartTipView.show(shoppingCartLayout, leftMargin, text);
    }

    /**
     * Tapping the tip opens the cart and tracks it under the tip's text.
     */
    private CartTipView.CartTipListener cartTipListener = new CartTipView.CartTipListener() {
        @Override
        public void onCartTipClick(String text) {
            gotoActivity(ShoppingCartActivity.class);
            Analytics.trackCartClick(text);
        }
    };
    /**
     * A confirmed bargain price goes to buyNow as a string.
     */
    private BargainPriceDialog.OnArgPriceListener bargainPriceListener = new BargainPriceDialog.OnArgPriceListener() {
        @Override
        public void onBargainPriceConfirm(String price) {
            buyNow(productDetail, price);
        }

    };

    /**
     * Builds a one-item order list and opens order creation. totalMoney is always the listed
     * price; a bargain price travels separately and only when it is non-empty. From a live room,
     * the same trace event as add-to-cart is posted.
     */
    private void buyNow(ProductDetailBean productDetail, String bargainPrice) {
        if (productDetail == null) {
            return;
        }
        ArrayList<ShoppingProductBean> productBeans = new ArrayList<>(1);
        ShoppingProductBean shopProduct = new ShoppingProductBean(
                productDetail.getId(),
                productDetail.getName(),
                productDetail.getBrand(),
                productDetail.getPrice(),
                productDetail.getMarketPrice(),
                detailImageFlipper.getFirstProductImg(),
                productDetail.getConvert_size(),
                productDetail.getReturnText());
        shopProduct.setBrandId(productDetail.getBrandId());
        shopProduct.setCategoryId(productDetail.getCategoryId());
        // The grade is parsed from the detail's raw value before it goes into the order item.
        shopProduct.setGrade(PriceParser.parseGrade(productDetail.getGrade()));
        shopProduct.setSku(productDetail.getSku());
        shopProduct.setSource(productDetail.getSource());
        shopProduct.setJapanDirect(productDetail.isJapanDirect());
        shopProduct.setNewSign(productDetail.getNewSign());
        productBeans.add(shopProduct);
        Bundle params = new Bundle();
        params.putFloat("totalMoney", productDetail.getPriceFloat());
        params.putSerializable("selectProduct", productBeans);
        params.putString("productId", String.valueOf(productDetail.getId()));
        params.putBoolean("japanDirect", productDetail.isJapanDirect());
        params.putBoolean("c2c", productDetail.isC2C());
        if (!TextUtils.isEmpty(bargainPrice)) {
            params.putString("bargainPrice", bargainPrice);
        }
        params.putLong("businessId", businessId);
        gotoActivityWithBundle(BuyCreateOrderActivity.class, params);

        if (sceneId > 0) {
            long productId = productDetail.getId();
            EventBus.getDefault().post(new LiveProductTraceEvent(sceneId, 0, 1, 0, productId));
        }
    }

    /**
     * Together with the light and immersive overrides below, content draws under a transparent
     * status bar. statusBarHolder takes the colour the scroll listener computes.
     */
    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean statusBarLight() {
        return true;
    }

    /**
     * Latches the first time focus is gained. Once true it never resets, and earlier calls with
     * false leave it false.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusedOnce) {
            return;
        }
        windowFocusedOnce = hasFocus;
    }

    /**
     * Shown on every successful bind, reloads included.
     */
    private void showProductPopup() {
        new TagGuideDialog(this).show(productDetail);
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    /**
     * Login refreshes at once: a blocking dialog, the cart count and the product, which gives
     * per-user fields such as collect and cart state.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent even) {
        showProcessDialogMode();
        loadCartBadge();
        loadProduct(productId);
    }

    private boolean orderChanged = false;
    private boolean productUpdated = false;
    private boolean liveWidgetStarted;

    /**
     * Only marks the product for reloading in the next onResume.
     */
    @Subscribe
    public void onEventMainThread(LoginStateEvent even) {
        productUpdated = true;
    }

    /**
     * Marks a reload when the event's single id equals this product or its id string contains it.
     */
    @Subscribe
    public void onEventMainThread(CartChangeEvent even) {
        if ((even.getProductId() == productId)
                || (!TextUtils.isEmpty(even.getProductIds()) && even.getProductIds().contains(String.valueOf(productId)))) {
            productUpdated = true;
        }
    }

    /**
     * The cart count is fetched again in the next onResume.
     */
    @Subscribe
    public void onEventMainThread(OrderChangedEvent even) {
        orderChanged = true;
    }

    /**
     * A 250ms pulse of the badge to 1.4× and back.
     */
    private void playCartBadgeAnimation() {
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(cartBadgeView, "scaleX", 1.0f, 1.4f, 1.0f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(cartBadgeView, "scaleY", 1.0f, 1.4f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorx).with(animatory);
        set.setDuration(250);
        set.start();
    }

    /**
     * A large centred heart added over the content view. It is hidden except while the animation
     * plays.
     */
    private ImageView collectAnimImage;

    /**
     * Called once from initView. When the content view is missing, no overlay is made and
     * playCollectAnimation does nothing.
     */
    private void addCollectIcon() {
        ViewGroup decorView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        collectAnimImage = new ImageView(this);
        collectAnimImage.setVisibility(View.GONE);
        collectAnimImage.setImageResource(R.mipmap.icon_product_collect_big);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        decorView.addView(collectAnimImage, lp);
    }

    /**
     * The scale grows from 0.2 through 1 to 0.9, then the fade from 1 to 0 follows. The set's
     * 400ms applies to each part, 800ms in all. Alpha is reset on start because the previous run
     * ended at 0.
     */
    private void playCollectAnimation() {
        if (collectAnimImage == null) {
            return;
        }
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(collectAnimImage, "scaleX", 0.2f, 1f, 0.9f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(collectAnimImage, "scaleY", 0.2f, 1f, 0.9f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(collectAnimImage, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorx).with(animatory).before(animatorAlpha);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                collectAnimImage.setVisibility(View.VISIBLE);
                collectAnimImage.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collectAnimImage.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * Shown only when the detail data has this coupon and its status is 0.
     */
    private void showCastSurelyDialog() {
        SpecialCouponBean bean = detailData != null ? detailData.getCastSurely() : null;
        if (bean == null || bean.getStatus() != 0) {
            return;
        }
        new SpecialCouponDialog(this, 1, detailData.getCastSurely()).show();
    }

    /**
     * Non-null while the widget is open. Its close callback clears it.
     */
    private com.veldelor.goods.live.widget.LiveWidget liveWidget;

    /**
     * Opens at most once per activity. liveWidgetStarted stays true after the widget closes, so
     * reloads never reopen it.
     */
    private void startLiveWidget() {
        if (liveWidgetStarted || TextUtils.isEmpty(liveSource) || liveWidget != null) {
            return;
        }
        liveWidgetStarted = true;
        liveWidget = new com.veldelor.goods.live.widget.LiveWidget(this, sceneId, liveSource, "live", new com.veldelor.goods.live.widget.LiveWidget.LiveWidgetListener() {
            @Override
            public void onClosed() {
                liveWidget = null;
            }
        });
        liveWidget.start();
    }

    /**
     * bindProductDetail calls this before binding the flipper. onPause and releaseResources act on
     * the same shared instance.
     */
    private void initPlayer() {
        // The player stand-in (cn.ittiger.player.PlayerManager) takes no config; getInstance sets
        // it up on first use.
        cn.ittiger.player.PlayerManager.getInstance();
    }

    private ProductSoldRecommendView soldRecommendView;
    /**
     * For sold-recommend products this does what bindProductDetail deferred: it adds the overlay
     * when the list is non-empty, reports page load and loads the sections. An empty list leaves
     * soldRecommendView null, so a later callback enters this branch again. Every callback hides
     * the progress dialog.
     */
    private ProductRecommendFragment.RecommendListCallback recommendListener = new ProductRecommendFragment.RecommendListCallback() {
        @Override
        public void onChanged(List<ProductBean> productList) {
            if (productDetail.showSoldRecommend() && soldRecommendView == null) {
                if (!ListUtils.isEmpty(productList)) {
                    soldRecommendView = new ProductSoldRecommendView(ProductDetailActivity.this, productList);
                    ((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(soldRecommendView);
                }
                PageLoadNotifier.notifyLoaded(ProductDetailActivity.this);
                loadRecommendFragments();
            }
            hideProcessDialog();
        }
    };

    private ProductRecommendFragment recommendFragment;
    private ProductLiveOrderView liveOrderView;

    /**
     * Not used for sold-recommend products. The view is created on first need, rebound while live
     * order data exists, and hidden once it no longer does. Exceptions are caught and ignored.
     */
    private void refreshLiveOrderView() {
        try {
            if (productDetail == null || productDetail.showSoldRecommend()) {
                return;
            }
            boolean showLiveOrderView = productDetail.getLiveInfo() != null && productDetail.getLiveInfo().hasLiveOrder();
            if (liveOrderView == null) {
                if (!showLiveOrderView) {
                    return;
                }
                liveOrderView = new ProductLiveOrderView(this, productDetail);
                ((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(liveOrderView);
            } else if (showLiveOrderView) {
                liveOrderView.bindData(productDetail);
            } else {
                liveOrderView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The live widget is resumed here rather than in onResume, so it resumes only when the
     * activity returns from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (liveWidget != null) {
            liveWidget.resume();
        }
    }

    /**
     * Pauses video and the live widget whenever the page loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cn.ittiger.player.PlayerManager.getInstance().pause();
        if (liveWidget != null) {
            liveWidget.pause();
        }
    }

    /**
     * Redraws the badge from the shared count, which other screens may have changed. Each flag is
     * cleared before its request runs, so one event causes one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCartBadge();
        if (orderChanged) {
            orderChanged = false;
            loadCartBadge();
        }
        if (productUpdated) {
            productUpdated = false;
            showProcessDialogMode();
            loadProduct(productId);
        }
    }

    /**
     * Back is offered first to the experience fragment, then to the image flipper. Returning false
     * after either consumes it leaves the activity open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (experienceFragment != null && experienceFragment.handleBackPressed()) {
                return false;
            }
            if (detailImageFlipper != null && detailImageFlipper.handleBackPressed()) {
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Detaches listeners held by views and dialogs, stops and releases the shared player, cancels
     * running animations and dismisses the cart tip.
     */
    private void releaseResources() {
        mainScrollView.setScrollViewListener(null);
        cn.ittiger.player.PlayerManager.getInstance().stop();
        cn.ittiger.player.PlayerManager.getInstance().release();
        if (topHeaderView != null) {
            topHeaderView.release();
        }
        if (bargainDialog != null) {
            bargainDialog.setOnArgPriceListener(null);
        }
        if (cartTipView != null) {
            cartTipView.setCartTipListener(null);
        }
        if (recommendFragment != null) {
            recommendFragment.setListCallback(null);
        }
        if (detailFragment != null) {
            detailFragment.restoreImages();
        }
        if (detailImageFlipper != null) {
            detailImageFlipper.setOnViewChangeListener(null);
            detailImageFlipper.release();
        }
        if (transitionImage != null) {
            transitionImage.animate().cancel();
        }
        if (productDetailLayout != null) {
            productDetailLayout.animate().cancel();
        }
        if (cartTipView != null) {
            cartTipView.dismiss();
        }
    }

    /**
     * All cleanup runs inside one try block. An exception from one step skips the steps after it,
     * but super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            LiveHomeStatisticsHelper.getInstance().onProductLeave(sceneId, productId);
            if (liveWidget != null) {
                liveWidget.release();
            }
            EventBus.getDefault().unregister(this);
            releaseResources();
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    /**
     * The layout that initView's lookups expect.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_tab_layout;
    }

}
