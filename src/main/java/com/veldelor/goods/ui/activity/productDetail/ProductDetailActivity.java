/*
 * Shows one product's detail page and its buy, collect, bargain and cart actions. The product id
 * comes from the launch bundle or the parcelled GoProductInfo. initView first runs an optional
 * entry animation that grows an image from its position on the previous screen; the detail request
 * starts only when that animation ends, or at once when there is none. CommodityViewModel results
 * flow into setData, which binds the header, image flipper, bottom bar and child fragments. Scroll
 * callbacks fade the header and keep its tabs in sync. EventBus events either reload at once or
 * set flags that onResume consumes.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ActivityTransitionBean;
import com.veldelor.goods.bean.GoProductInfo;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailLiveInfoBean;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.bean.ShoppingCartBadgeBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.SpecialCouponBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.LiveHomeStatisticsHelper;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.activity.play.ProductSeckillNewActivity;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.fragment.ProductAnimationBaseFragment;
import com.veldelor.goods.ui.SimpleAnimatorListener;
import com.veldelor.goods.ui.widget.FlexibleScrollView;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.StatusBarHolderView;
import com.veldelor.goods.ui.widget.dialog.BargainPriceDialog;
import com.veldelor.goods.ui.widget.dialog.SpecialCouponDialog;
import com.veldelor.goods.ui.widget.dialog.TagGuideDialog;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.PriceParser;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.zxing.R;

import network.OrderApi;
import network.UserApi;

import popup.ProductAddCartPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

import eventbus.EventBus2;
import eventbus.EventObserver;

import event.CartChangeEvent;
import com.veldelor.goods.event.CartRefreshEvent;
import event.LiveProductTraceEvent;
import event.LoginSuccessEvent;
import event.OrderChangedEvent;
import event.ProductRefreshEvent;
import event.SessionChangedEvent;

import pageload.PageLoadNotifier;

import toast.ToastUtil;

/**
 * The base activity supplies getParam, findView, the loading layout, the process dialogs and the
 * login checks used throughout.
 */
public class ProductDetailActivity extends LoadDataBaseActivity {
    /**
     * Intent extra key that startIntent writes and beforeInitView reads back, so both sides always
     * agree through this constant.
     */
    public static final String GO_PRODUCT_INFO = "go_prodcut_info";
    /**
     * Stays 0 when neither the bundle nor GoProductInfo supplies an id, and loadProductDetail then
     * sends no request. It is also matched against status and cart events.
     */
    private long productId;
    /**
     * Lightweight product passed in by the caller, shown by ProductTopInfoFragment before the full
     * detail arrives.
     */
    private ProductBean productBean;
    /**
     * Replaced on every view model emission; most actions treat null as "detail not loaded yet"
     * and return early.
     */
    private ProductDetailBean productDetail;
    private ProductDetailDataBean productDetailData;
    /**
     * Source image URL, size and screen position, used by prepareTransitionAnimation; null means
     * no entry animation.
     */
    private ActivityTransitionBean activityTransitionBean;
    private GoProductInfo mGoProductInfo;

    /**
     * Passed along with the collect and add-to-cart tracking events.
     */
    private long wishId;

    private StatusBarHolderView statusBarHolderView;           //状态栏着色view
    private FrameLayout fl_root;                               //根view
    private FlexibleScrollView scrollView;                    //Scrollview
    private ProductDetailImageViewFlipper vp_detail_img;      //商品详情图片
    private ProductDetailHeaderView rl_top_header;          //顶部导航模块
    private FrameLayout fl_empty_view;
    private ImageView iv_transition;                           //过渡图片
    private LinearLayout ll_top_header;
    private CheckBox cb_collect;                               //收藏
    private LinearLayout ll_buy_opt;                           //购买操作区域
    private TextView tv_img_index;                             //图片下标
    private TextView tv_add_shopping;                          //加入购物车
    private LinearLayout ll_buy_now;                           //立即购买
    private LinearLayout ll_live_tag;
    private LivingIcon iv_live_icon;
    private TextView ptv_direct_descent;                       //直降标签
    private TextView ptv_buy_now;                              //立即购买
    private TextView ptv_buy_now_coup;                         //立即购买优惠
    private FrameLayout fl_shop_cart_container;                //购物车容器
    private FrameLayout fl_product_detail_container;
    private LinearLayout ll_shopping_cart;
    private FrameLayout fl_recommend_container;
    private TextView ptv_bargain_price;                       //议价
    private LinearLayout ll_seckill;                          //秒杀
    private FrameLayout fl_product_detail;

    private TextView tv_bottom_nomore;
    /**
     * Cart count badge attached to the cart icon; its offset is recomputed in initShopCart to suit
     * the bottom bar width.
     */
    private QBadgeView qBadgeView;
    private ProductTopInfoFragment productTopInfoFragment;
    private ProductRecommendFragment productRecommendFragment;  //推荐模块
    private ProductDetailFragment productDetailFragment;        //商品详情模块
    private ProductDetailShareFragment productDetailShareFragment;
    private ProductBrandFragment productBrandFragment;          //品牌fragment
    private ProductCommonQuestionFragment productCommonQuestionFragment; //常见问题
    private ProductServiceFragment productServiceFragment;      //服务保障模块
    private ProductExperienceFragment productExperienceFragment; //体验模块
    private ProductGuessLikeFragment productGuessLikeFragment;   //猜你喜欢模块
    private ProductLiveOrderView liveOrderView;
    private ProductSoldRecommendView soldRecommendView; //已售卖推荐

    private ImageView collectImageView;                          //商品收藏动画view
    private ProductAddCartPopup productAddCartPopup;  //加入购物车弹框

    private ImageView iv_head_pull;
    private View view_recommend_split_line;
    private View view_brand_split_line;
    private View view_question_split_line;
    private View view_guess_like_split_line;
    private View wyty_line;

    private CommodityViewModel mCommodityViewModel;

    private int screenWidth;                               //屏幕宽度
    private int screenHeight;                              //屏幕高度
    /**
     * 8dp gap, converted to pixels, subtracted from section tops when scrolling to a tab so the
     * section title clears the header.
     */
    private int fragmentLimit;                             //fragment 间距

    /**
     * Live scene from the launch bundle; a positive value enables live browse tracking and live
     * trace events. Live-window logic reads getSceneId instead.
     */
    private long sceneId; //场景id
    private String liveSource; //直播主流地址
    private boolean isLiveReplay;//是否直播回放
    private boolean isNeedCloseLiveWindow;
    /**
     * Set true by every scroll callback and cleared when scrolling changes the tab; header tab
     * taps only scroll the page while it is true.
     */
    private boolean isScroll = false; //是否已经滑动
    /**
     * True from a tab tap until the posted jump finishes, so scroll callbacks fired by the jump
     * neither reselect tabs nor start the detail fragment's tag display.
     */
    private boolean isClickTabSelect = false; //点击选择tab不滑动
    /**
     * Seeded from the loaded detail's in-cart flag and set after a successful add, so a later add
     * shows the popup without another request.
     */
    private boolean isAlreadyAddCart = false; //是否已经加入过购物车
    /**
     * Blocks a second add-to-cart request while one is in flight; both callbacks reset it.
     */
    private boolean isAdding;//是否正在添加购物车
    /**
     * Same guard for the collect request; while true, taps only reset the checkbox.
     */
    private boolean isCollecting = false;//是否正在收藏操作
    /**
     * Becomes true on the first focus gain and then stays true; the add-to-cart popup needs it.
     */
    private boolean windowHasFocus = false;
    //需要重新加载商品详情
    private boolean isNeedRefresh = false;
    //需要重新加载购物车数量
    private boolean isNeedLoadBadge = false;
    /**
     * Sent with the collect and add-to-cart requests and forwarded to order creation.
     */
    private long businessId;
    /**
     * Cached result of getScrollAnchorHeight; 0 means it has not been computed yet.
     */
    private int scrollAnchorHeight;
    //商品状态变化时重新加载
    private EventObserver mOnObserver = new EventObserver() {
        @Override
        public void update(Object data) {
            if (data != null && data instanceof String && ((String) data).equals("" + productId)) {
                loadData(true);
            }
        }
    };

    /**
     * Opens this page for a GoProductInfo. A non-Activity context has no task to join, so the
     * new-task flag is added in that case.
     */
    public static void startIntent(Context context, GoProductInfo goProductInfo) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        if (!(context instanceof Activity)) {
            // 如果context不是Activity，则不存在任务栈，所以需要加入这个标识
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GO_PRODUCT_INFO, goProductInfo);
        context.startActivity(intent);
    }

    /**
     * Distance from the top of the screen to the top of the bottom buy bar. For example, screen
     * 2000px and bar 150px give 1850. A section counts as reached when its top minus the scroll
     * offset falls below this value. The result is cached only when it is non-zero; if the bar has
     * not been laid out or is GONE, the full screen height is cached.
     */
    public int getScrollAnchorHeight() {
        if (scrollAnchorHeight == 0) {
            scrollAnchorHeight = screenHeight - ll_shopping_cart.getHeight();
        }
        return scrollAnchorHeight;
    }


    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getLayoutId() {
        return 2131558548;
    }

    @Override
    protected boolean isCodeSetScreen() {
        return true;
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
    public void beforeInitView() {
        super.beforeInitView();
        initViewModew();
        fragmentLimit = DensityUtils.dp2px(getApplicationContext(), 8);
        screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
        screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());

        // Launch bundle from the base class. Missing keys default to 0, null or false.
        Bundle bundle = getParam();
        if (bundle != null) {
            productId = bundle.getLong("productId");
            activityTransitionBean = (ActivityTransitionBean) bundle.getSerializable("transition");
            productBean = (ProductBean) bundle.getSerializable("productBean");
            sceneId = bundle.getLong("sceneId");
            liveSource = bundle.getString("liveSource");
            businessId = bundle.getLong("businessId");
            isLiveReplay = bundle.getBoolean("isLiveReplay", false);
            wishId = bundle.getLong("wishId", 0);
        }




        // A GoProductInfo extra overrides the bundle's productId. It is the path startIntent uses.
        Intent intent = getIntent();
        if (intent != null) {
            GoProductInfo goProductInfo = intent.getParcelableExtra(GO_PRODUCT_INFO);
            mGoProductInfo = goProductInfo;
            if (mGoProductInfo != null) {
                productId = mGoProductInfo.getProductId();
            }
        }

        // Both bus registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        EventBus2.get("product_status_up").register(mOnObserver);
    }

    @Override
    public void initView() {
        super.initView();

        view_recommend_split_line = findView(R.id.view_recommend_split_line, View.class);
        view_brand_split_line = findView(R.id.view_brand_split_line, View.class);
        wyty_line = findView(R.id.wyty_line, View.class);
        view_question_split_line = findView(R.id.view_question_split_line, View.class);
        view_guess_like_split_line = findView(R.id.view_guess_like_split_line, View.class);
        statusBarHolderView = findView(R.id.status_bar_holder_view, StatusBarHolderView.class);
        fl_root = findView(R.id.fl_root, FrameLayout.class);
        fl_product_detail = findView(R.id.fl_product_detail, FrameLayout.class);
        //初始化scrollview
        scrollView = findView(R.id.scrollView, FlexibleScrollView.class);
        iv_head_pull = findView(R.id.iv_head_pull, ImageView.class);

        // Pull-down header on the scroll view: it stretches up to 82dp while the resting header is
        // 44dp, with iv_head_pull as the pulled image.
        scrollView.setHeaderView((ViewGroup) findViewById(R.id.header), findViewById(R.id.iv_head_pull));
        scrollView.setMaxHeaderViewHeight(DensityUtils.dp2px(getApplicationContext(), 82));
        scrollView.setHeaderHeight(DensityUtils.dp2px(getApplicationContext(), 44));
        //头部
        ll_top_header = findView(R.id.ll_top_header, LinearLayout.class);
        rl_top_header = findView(2131363290, ProductDetailHeaderView.class);
        rl_top_header.setHeaderShareListener(headerShareListener);
        //空布局
        fl_empty_view = findView(2131362212, FrameLayout.class);
        //过渡图片
        iv_transition = findView(2131362651, ImageView.class);
        // The transition image is disabled and is only animated and later removed by
        // removeTransitionView.
        iv_transition.setEnabled(false);
        //收藏
        cb_collect = findView(2131361994, CheckBox.class);
        cb_collect.setOnClickListener(this);
        //商品详情图片
        vp_detail_img = findView(R.id.vp_detail_img, ProductDetailImageViewFlipper.class);
        //设置图片ui
        vp_detail_img.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, screenWidth));
        vp_detail_img.setClickable(true);
        vp_detail_img.setOnViewChangeListener(new ProductDetailImageViewFlipper.ViewFlipperListener() {
            @Override
            public void onPageInfoChanged(String index) {
                tv_img_index.setText(index);
            }

            @Override
            public void onVideoPageChanged(boolean hide) {
                tv_img_index.setVisibility(hide ? View.GONE : View.VISIBLE);
                if (ptv_direct_descent != null && productDetail.hasReduceTag()) {
                    ptv_direct_descent.setVisibility(hide ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReleaseToViewMore() {
                scrollView.smoothScrollTo(0, fl_recommend_container.getTop() - ll_top_header.getHeight() - fragmentLimit);
            }
        });
        //直播标签
        ll_live_tag = findView(2131362878, LinearLayout.class);
        iv_live_icon = findView(2131362541, LivingIcon.class);
        ll_live_tag.setOnClickListener(this);

        ptv_direct_descent = findView(2131364175, TextView.class);
        // Must run after iv_transition is found. It either starts loading at once or defers
        // loading until the entry animation ends.
        prepareTransitionAnimation(activityTransitionBean);
        ll_buy_opt = findView(2131362783, LinearLayout.class);
        tv_add_shopping = findView(2131363965, TextView.class);
        tv_add_shopping.setOnClickListener(this);
        ll_buy_now = (LinearLayout) findView(2131362782);
        ptv_buy_now = findView(2131364062, TextView.class);
        ptv_buy_now_coup = (TextView) findView(2131364063);
        ll_buy_now.setOnClickListener(this);
        fl_shop_cart_container = findView(2131362308, FrameLayout.class);
        fl_shop_cart_container.setOnClickListener(this);
        // The badge is created here and attached to the cart icon container; its number is set
        // later by refreshShoppingBadge.
        qBadgeView = new QBadgeView(getApplicationContext());
        qBadgeView.bindTarget(findView(2131364749, FrameLayout.class));
        qBadgeView.setShowShadow(false);
        qBadgeView.setGravityOffset(2, 2, true);
        qBadgeView.setBadgeTextSize(8, true);
        qBadgeView.setBadgePadding(4, true);
        qBadgeView.setBadgeBackgroundColor(getResources().getColor(2131099823));
        tv_img_index = findView(R.id.tv_img_index, TextView.class);

        ptv_bargain_price = findView(R.id.ptv_bargain_price, TextView.class);
        ptv_bargain_price.setOnClickListener(this);

        ll_seckill = findView(R.id.ll_seckill, LinearLayout.class);
        ll_seckill.setOnClickListener(this);

        fl_product_detail_container = findView(R.id.fl_product_detail_container, FrameLayout.class);
        fl_recommend_container = findView(R.id.fl_recommend_container, FrameLayout.class);
        ll_shopping_cart = findView(R.id.ll_shopping_cart, LinearLayout.class);
        tv_bottom_nomore = findView(R.id.tv_bottom_nomore, TextView.class);
        //顶部商品信息
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        productTopInfoFragment = ProductTopInfoFragment.newInstance(productBean);
        fragmentTransaction.replace(R.id.rl_top_info, productTopInfoFragment).commitAllowingStateLoss();

        // Adds the hidden heart image once, so productCollectAnimation can reuse it.
        initCollectAnimationView();
    }

    @Override
    public void loadData(boolean isShowDialog) {
        super.loadData(isShowDialog);
        loadProductDetail(productId);
        loadShoppingBadge();
    }

    private void initViewModew() {
        // Observers are bound to this activity's lifecycle. A business error shows its message and
        // switches to the failure view only for code 1000, while any exception always switches to
        // the failure view.
        mCommodityViewModel = new ViewModelProvider(this).get(CommodityViewModel.class);
        mCommodityViewModel.getErrorMessageLiveData().observe(this, responseError -> {
            ToastUtil.show(responseError.getMsg());
            if (responseError.getCode() == 1000) {
                loadDataError();
            }
        });
        mCommodityViewModel.getExceptionLiveData().observe(this, e -> {
            ToastUtil.show(e.getMessage());
            loadDataError();
        });
        // Each detail emission replaces both fields and rebinds the whole page. If the wrapper
        // holds no detail, the empty view is shown instead and the page counts as loaded.
        mCommodityViewModel.getProductDetailData().observe(this, productDetailData -> {
            hideProcessDialog();
            this.productDetailData = productDetailData;
            this.productDetail = this.productDetailData.getDetail();
            if (null != this.productDetailData && null != this.productDetail) {
                this.isAlreadyAddCart = productDetail.isInCart();
                comLayerPvTrack("宝贝", this.productDetail);
                setData();
                EventTracker.trackProductView(this, productDetail.getId() + "", productDetail.getPrice());
            } else {
                setLoadViewSuccess();
                fl_empty_view.setVisibility(View.VISIBLE);
                PageLoadNotifier.notifyLoaded(this);
            }
        });
    }

    /**
     * Undoes the entry-animation state before the failure view: the header is shown, the content
     * is made opaque and the transition image is hidden, so the error is never shown under a
     * half-finished animation.
     */
    private void loadDataError() {
        hideProcessDialog();
        ll_top_header.setVisibility(View.VISIBLE);
        fl_product_detail.setAlpha(1f);
        iv_transition.setVisibility(View.GONE);
        setLoadViewFail();
        PageLoadNotifier.notifyLoaded(this);
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        if (productDetail == null) {
            return;
        }
        DensityUtils.refresh();
        // The scroll listener is attached only once data exists, so header fading and tab syncing
        // do not run over an empty page.
        scrollView.setScrollViewListener(scrollViewListener);
        //初始化头部导航
        rl_top_header.bind(productDetailData, this);
        iv_head_pull.setImageResource(productDetail.isC2C() ? R.drawable.pd_head_pull_c2c : R.drawable.pd_head_pull);
        scrollView.setSource(productDetail.getSource());
        //设置直播标签
        if (!TextUtils.isEmpty(productDetail.getLiveMark()) && !productDetailData.isSeckillProduct()) {
            iv_live_icon.setImgResource(2131231265);
            ll_live_tag.setVisibility(View.VISIBLE);
        } else {
            ll_live_tag.setVisibility(View.GONE);
        }
        // Called on every bind; after the first removal it returns at once.
        removeTransitionView();
        vp_detail_img.setData(productDetailData, iv_transition, isLiveReplay);
        if (productDetailData.isSeckillProduct()) vp_detail_img.needTransition = false;
        // The index label starts at the first image, for example "1/5" for five images; the
        // flipper updates it on page changes.
        tv_img_index.setText("1/" + vp_detail_img.getProductImageCount());

        handleCollect(productDetail.isCollect());
        initDescent();
        initShopCart();
        //优惠
        ProductDetailOfferBean productDetailOfferBean = productDetail.getGetOffer();
        boolean existCoupon = productDetailOfferBean != null && productDetailOfferBean.getOptimalGiftId() > 0;
        if (existCoupon) {
            ptv_buy_now.setTextSize(14);
            ptv_buy_now.setText("领券购买");
            ptv_buy_now_coup.setText("到手价¥" + PriceFormatter.format(productDetailOfferBean.getGetPrice()));
            ptv_buy_now_coup.setVisibility(View.VISIBLE);
        } else {
            ptv_buy_now.setText("立即购买");
            ptv_buy_now_coup.setVisibility(View.GONE);
        }

        if (!productDetailData.isSeckillProduct()) {
            showSpecialCouponDialog();
            showLiveWindow();
            addLiveOrderView();
        }

        // The recommend fragment is created once, with this product's id, category and grade, and
        // reports back through recommendDataLoadListener.
        if (productRecommendFragment == null && !productDetailData.isSeckillProduct()) {
            productRecommendFragment = ProductRecommendFragment.newInstance(productDetail.getId(), productDetail.getCategoryId(), productDetail.getGrade());
            productRecommendFragment.setRecommendDataLoadListener(recommendDataLoadListener);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_recommend_container, productRecommendFragment).commitAllowingStateLoss();
        } else if (productDetailData.isSeckillProduct()) {
            view_recommend_split_line.setVisibility(View.GONE);
        }

        if (productGuessLikeFragment == null && !productDetailData.isSeckillProduct()) {
            productGuessLikeFragment = ProductGuessLikeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frme_guess_like_container, productGuessLikeFragment).commitAllowingStateLoss();
        } else if (productDetailData.isSeckillProduct()) {
            view_guess_like_split_line.setVisibility(View.GONE);
        }

        if (productTopInfoFragment != null) {
            productTopInfoFragment.updateProductData(productDetailData);
        }

        setLoadViewSuccess();

        // In sold-recommend mode, the page-loaded signal and the remaining fragments wait for
        // recommend data in recommendDataLoadListener. If the fragment already holds products from
        // an earlier load, onRecommendLoadComplete is called on it. Otherwise both happen right
        // away.
        if (productDetail.showSoldRecommend()) {
            if (null != productRecommendFragment && !ListUtils.isEmpty(productRecommendFragment.getProductList()))
                productRecommendFragment.onRecommendLoadComplete();
        } else {
            PageLoadNotifier.notifyLoaded(this);
            initRestFragments();
        }
        hideProcessDialog();

        // The tag guide dialog is built fresh on every bind, and the live browse event is sent
        // only when the bundle had a positive sceneId.
        showTagGuideDialog();
        trackLiveProductBrow();

    }

    /**
     * Adds a live-order overlay to the window content the first time a live order exists. Later
     * binds update it, or hide it when the order is gone. Nothing is added in sold-recommend mode.
     */
    private void addLiveOrderView() {
        try {
            if (null == productDetail || productDetail.showSoldRecommend()) return;
            boolean addLiveOrder = productDetail.getLiveInfo() != null && productDetail.getLiveInfo().hasLiveOrder();
            if (null == liveOrderView) {
                if (!addLiveOrder) return;
                liveOrderView = new ProductLiveOrderView(this, productDetail);
                ((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(liveOrderView);
            } else {
                if (addLiveOrder)
                    liveOrderView.updateData(productDetail);
                else liveOrderView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化是否显示秒杀
     */
    private void initShopCart() {
        if (productDetail.isWaitPriceConfirm() || productDetail.isWaitForPutaway()) {
            View shadowLayout = findView(R.id.shadowLayout, ShadowLayout.class);
            if (null != shadowLayout) shadowLayout.setVisibility(View.GONE);
            View buyStatusView = findView(R.id.ptv_status, View.class);
            if (null != buyStatusView) buyStatusView.setVisibility(View.GONE);
            return;
        }
        if (productDetailData.isSeckillProduct()) {
            ll_seckill.setVisibility(View.VISIBLE);
        } else {
            boolean canBuy = productDetail.canBuyProduct();
            //是否可议价是否隐藏
            boolean gone = true;
            // The bargain button appears only for bargain-enabled products that are not sold, not
            // taken down and not shipped directly from Japan.
            if (productDetail.openBargainPrice() && !productDetail.isSold() && !productDetail.isUndercarriage()
                    && !productDetail.isJapanDirect()) {
                gone = false;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_buy_opt.getLayoutParams();
            // The buy area is 270dp wide without the bargain button and 234dp with it. The badge
            // offset is a twentieth of the remaining width: for example, a 1080px screen at
            // density 3 gives (1080 - 810) / 20 = 13.
            layoutParams.width = DensityUtils.dp2px(getApplicationContext(), gone ? 270 : 234);
            ll_buy_opt.setLayoutParams(layoutParams);
            int openBargainPriceWidth = (ScreenUtil.getScreenWidth(getApplicationContext()) - layoutParams.width) / 20;
            int paddingWidth = gone ? openBargainPriceWidth : 0;
            if (!gone) {
                qBadgeView.setGravityOffset(2, 2, true);
                ptv_bargain_price.setVisibility(View.VISIBLE);
                ptv_bargain_price.setEnabled(productDetail.openBargainPrice());
                // The top compound drawable uses level 0 when bargaining is enabled and 1 when it
                // is not, matching the dark or grey text color.
                Drawable drawable = ptv_bargain_price.getCompoundDrawables()[1];
                drawable.setLevel(productDetail.openBargainPrice() ? 0 : 1);
                ptv_bargain_price.setTextColor(Color.parseColor(productDetail.openBargainPrice() ? "#333333" : "#CCCCCC"));
                ptv_bargain_price.setText("议价");
            } else {
                qBadgeView.setGravityOffset(paddingWidth, 4, false);
                ptv_bargain_price.setVisibility(View.GONE);
            }
            // Japan-direct and C2C products get a single buy button showing the status text,
            // enabled only when the product can be bought, with no add-to-cart button.
            if (productDetail.isJapanDirect() || productDetail.isC2C()) {//日本直发/c2c
                ptv_buy_now.setText(productDetail.getStatusText());
                tv_add_shopping.setVisibility(View.GONE);
                ll_buy_now.setBackgroundResource(canBuy ? 2131230863 : 2131230867);
                ll_buy_now.setEnabled(canBuy);
            } else {
                // Other products keep add-to-cart, which shows the status text. The buy-now button
                // is hidden when the product cannot be bought.
                tv_add_shopping.setVisibility(View.VISIBLE);
                ll_buy_now.setVisibility(canBuy ? View.VISIBLE : View.GONE);
                ll_buy_now.setBackgroundResource(canBuy ? 2131230866 : 2131230863);
                tv_add_shopping.setBackgroundResource(canBuy ? 2131230864 : 2131230867);
                tv_add_shopping.setEnabled(canBuy);
                tv_add_shopping.setText(productDetail.getStatusText());
            }
            ll_shopping_cart.setVisibility(View.VISIBLE);
            ll_seckill.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化直降标志
     */
    private void initDescent() {
        if (!productDetail.hasReduceTag()) {
            this.ptv_direct_descent.setVisibility(View.GONE);
            return;
        }
        String descentTTitle = "直降 ¥ " + PriceFormatter.format(PriceParser.parse(productDetail.getReduceScope())) + " ";
        this.ptv_direct_descent.setText(descentTTitle);
        this.ptv_direct_descent.setBackground(DensityUtils.getStrokeDrawable(getApplicationContext(), getResources().getColor(R.color.white), 1, 1, getResources().getColor(2131099725)));
        this.ptv_direct_descent.setVisibility(View.VISIBLE);
    }

    /**
     * 加载剩下的fragments
     */
    private void initRestFragments() {
        ThreadUtil.post(() -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (productServiceFragment == null) {
                productServiceFragment = ProductServiceFragment.newInstance(productDetail,
                        productDetailData.getCustomManagerInfo());
                fragmentTransaction.replace(R.id.rl_service_info, productServiceFragment);
            }

            if (productBrandFragment == null && productDetailData.getBrand() != null) {
                productBrandFragment = ProductBrandFragment.newInstance(productDetailData.getBrand());
                fragmentTransaction.replace(R.id.frme_brand_container, productBrandFragment);
            } else if (productDetailData.getBrand() == null) {
                view_brand_split_line.setVisibility(View.GONE);
            }

            if (productDetailFragment == null) {
                productDetailFragment = ProductDetailFragment.newInstance(productDetailData);
                fragmentTransaction.replace(R.id.fl_product_detail_container, productDetailFragment);
            }

            if (productExperienceFragment == null && this.productDetailData.getExperience() != null) {
                productExperienceFragment = ProductExperienceFragment.newInstance(productDetailData.getExperience());
                fragmentTransaction.replace(R.id.frme_experience_container, productExperienceFragment);
            } else if (this.productDetailData.getExperience() == null) {
                wyty_line.setVisibility(View.GONE);
            }

            if (productCommonQuestionFragment == null && this.productDetailData.getQuestion() != null) {
                productCommonQuestionFragment = ProductCommonQuestionFragment.newInstance(productDetailData.getQuestion());
                fragmentTransaction.replace(R.id.rl_common_container, productCommonQuestionFragment);
            } else if (this.productDetailData.getQuestion() == null) {
                view_question_split_line.setVisibility(View.GONE);
            }

            if (productDetailShareFragment == null) {
                productDetailShareFragment = ProductDetailShareFragment.newInstance(productDetailData);
                fragmentTransaction.replace(R.id.frme_share_contaianer, productDetailShareFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            // The header receives the share fragment after the commit is queued;
            // commitAllowingStateLoss also lets this run after state has been saved.
            rl_top_header.setShareFragmentReference(productDetailShareFragment);

        });
    }

    /**
     * 加载商品详情
     */
    private void loadProductDetail(long productId) {
        if (productId == 0L) {
            return;
        }
        mCommodityViewModel.loadProductDetail(productId);
    }

    /**
     * 预先加载过渡动画图
     */
    private void prepareTransitionAnimation(ActivityTransitionBean activityTransitionBean) {
        if (activityTransitionBean == null || TextUtils.isEmpty(activityTransitionBean.getImgUrl())) {
            loadWithoutAnimation();
            return;
        }

        iv_transition.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Runs once, on the first pre-draw after layout, when the image size and screen
            // position are known. The image is scaled with a top-left pivot and moved so it covers
            // the source view. For example, a 300px source on a 1080px-wide view gives a scale of
            // 0.278, and a source at x=40 over a view at x=0 gives translation 40. It then
            // animates back to identity over 400ms.
            @Override
            public boolean onPreDraw() {
                iv_transition.getViewTreeObserver().removeOnPreDrawListener(this);
                //Step 1. 将图片缩放、平移到原位置
                iv_transition.setPivotX(0);
                iv_transition.setPivotY(0);
                iv_transition.setScaleX(activityTransitionBean.getViewWidth() / (1f * iv_transition.getWidth()));
                iv_transition.setScaleY(activityTransitionBean.getViewHeight() / (1f * iv_transition.getHeight()));

                int[] location = new int[2];
                iv_transition.getLocationOnScreen(location);

                iv_transition.setTranslationX(activityTransitionBean.getViewStartX() - location[0]);
                iv_transition.setTranslationY(activityTransitionBean.getViewStartY() - location[1]);


                // A bitmap left by the previous screen is used directly and cleared, so the next
                // page does not reuse it. Without one, the middle-size image is downloaded first,
                // and a failed download loads the detail without animation.
                Bitmap transparentBitmap = ProductAnimationBaseFragment.shareProductImageBitmap == null ? null : ProductAnimationBaseFragment.shareProductImageBitmap.get();
                if (null == transparentBitmap) {
                    ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(activityTransitionBean.getImgUrl()), iv_transition, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadComplete(Bitmap bitmap) {
                            //Step 2. 图片加载完成后执行过渡动画
                            iv_transition.animate().scaleX(1).scaleY(1)
                                    .translationX(0).translationY(0)
                                    .setDuration(400).setInterpolator(new DecelerateInterpolator())
                                    .setListener(transitionAnimatorListener);
                        }

                        @Override
                        public void onLoadFail() {
                            //加载图片失败的话直接加载详情数据。
                            loadWithoutAnimation();
                        }
                    });
                } else {
                    iv_transition.setImageBitmap(transparentBitmap);
                    ProductAnimationBaseFragment.shareProductImageBitmap.clear();
                    iv_transition.animate().scaleX(1).scaleY(1)
                            .translationX(0).translationY(0)
                            .setDuration(400).setInterpolator(new DecelerateInterpolator())
                            .setListener(transitionAnimatorListener);
                }
                // Returning true lets the current frame draw with the new scale and translation.
                return true;
            }
        });
    }

    /**
     * 无过渡动画的加载详情。
     */
    private void loadWithoutAnimation() {
        loadingStatusLayout.setVisibility(View.VISIBLE);
        loadData(true);
        ll_top_header.setVisibility(View.VISIBLE);
        fl_product_detail.setAlpha(1f);
    }

    private final ProductDetailHeaderView.HeaderShareListener headerShareListener = new ProductDetailHeaderView.HeaderShareListener() {
        // Handles a header tab tap by jumping to the gallery bottom, the detail section or the
        // recommend section, each measured below the header. This happens only after the user has
        // scrolled. The return value tells the header whether the tap was handled here.
        @Override
        public boolean shouldInterceptTab(int position) {
            if (isScroll) {
                switch (position) {
                    case 0:
                        scrollToPosition(vp_detail_img.getBottom() - ll_top_header.getHeight());
                        break;
                    case 1:
                        scrollToPosition(fl_product_detail_container.getTop() - ll_top_header.getHeight() - fragmentLimit);
                        break;
                    case 2:
                        scrollToPosition(fl_recommend_container.getTop() - ll_top_header.getHeight() - fragmentLimit);
                        break;
                }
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
     * The content fades in over 200ms as the image flies in. When the flight ends, the listener is
     * cleared so later animations on the image do not trigger it, the header is shown, and the
     * detail load starts, with a dialog if the transition image is still visible.
     */
    private final SimpleAnimatorListener transitionAnimatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            //Step 3. 动画开始时渐显详情内容
            super.onAnimationStart(animation);
            fl_product_detail.animate().alpha(1).setDuration(200);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            iv_transition.animate().setListener(null);
            ll_top_header.setVisibility(View.VISIBLE);
            if (iv_transition.getVisibility() == View.VISIBLE) {
                showProcessDialogMode();
            }
            loadData(true);
        }
    };

    private void trackLiveProductBrow() {
        if (sceneId <= 0) {
            return;
        }
        LiveHomeStatisticsHelper.getInstance().onProductBrowse(sceneId, productId);
    }

    /**
     * 删除过渡动画图
     */
    private void removeTransitionView() {
        if (-1 == fl_root.indexOfChild(iv_transition)) {
            return;
        }
        iv_transition.animate().setListener(null);
        fl_root.removeView(iv_transition);
    }

    /**
     * 处理是否收藏
     */
    private void handleCollect(boolean isCollect) {
        if (productDetailData.isSeckillProduct()) {
            return;
        }
        cb_collect.setChecked(isCollect);
    }

    /**
     * 收藏商品
     */
    public void collectProduct() {
        if (isCollecting || productDetail == null) {
            if (productDetail != null) {
                handleCollect(productDetail.isCollect());
            }
            return;
        }
        int action = productDetail.isCollect() ? 2 : 1;
        isCollecting = true;
        OrderApi.getInstance().collectProduct(productId, action, businessId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isCollecting = false;
                handleCollect(productDetail.isCollect());
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isCollecting = false;
                handleCollect(action == 1);
                productDetail.setIsCollected(action == 1 ? 1 : 0);
                if (action != 1) {
                    makeToast("已取消收藏");
                }
                if (1 == action) {
                    productCollectAnimation();
                }
                EventTracker.trackCollect(ProductDetailActivity.this, productDetail.getId() + "", wishId);
            }
        });
    }


    /**
     * 添加购物车
     */
    public void addShoppingCart() {
        if (isAdding || productDetail == null ||
                productDetail.isWaitForPutaway()) {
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
        if (AppConfig.shopping_cart_goods_count >= AppConfig.shopping_cart_goods_limits) {
            showCommonRemind(null, "购物袋已达99件上限", "取消", null
                    , "去购物袋", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivityCheckLogin(ShoppingCartActivity.class);
                        }
                    });
            return;
        }
        // A product already in the cart shows the popup with a repeat message and sends no
        // request.
        if (isAlreadyAddCart || productDetail.isInCart()) {
            showProductAddCartPopup("又加购了一次，快带我走吧");
            return;
        }
        isAdding = true;
        showProcessDialogMode();
        OrderApi.getInstance().addShoppingCart(productDetail.getId(), businessId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isAdding = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isAdding = false;
                makeToast("添加成功");
                if (productDetail != null) {
                    EventTracker.trackAddCart(ProductDetailActivity.this, productDetail.getId() + "", wishId);
                }
                // The shared cart count is increased locally and the badge redrawn from it,
                // without fetching the count again. SessionChangedEvent notifies other subscribers
                // of the change.
                AppConfig.shopping_cart_goods_count++;
                isAlreadyAddCart = true;
                refreshShoppingBadge();
                shopCartAnimation();
                showProductAddCartPopup("成功加入购物袋");
                EventBus.getDefault().post(new SessionChangedEvent());
                hideProcessDialog();
            }
        });
        // The live trace event is posted as soon as the request is sent, whatever its result.
        if (sceneId > 0) {
            long productPid = productDetail != null ? productDetail.getId() : 0;
            EventBus.getDefault().post(new LiveProductTraceEvent(sceneId, 0, 1, 0, productPid));
        }
    }

    /**
     * 购物车动画
     */
    private void shopCartAnimation() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(qBadgeView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(qBadgeView, "scaleY", 1f, 1.4f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    /**
     * Skipped until the window has had focus and while the page is destroyed. The popup is created
     * once and centered over the cart icon: for example, a 150px container at density 3 gives 75 -
     * 30 = 45px.
     */
    public void showProductAddCartPopup(String message) {
        if (!windowHasFocus || isDestroy()) {
            //页面未获得焦点或已销毁时不显示
            return;
        }
        if (null == productAddCartPopup) productAddCartPopup = new ProductAddCartPopup(this);
        //定位居中
        int offsetX = (fl_shop_cart_container.getWidth() / 2) - DensityUtils.dp2px(getApplicationContext(), 10);
        productAddCartPopup.show(ll_shopping_cart, offsetX, message);
    }

    /**
     * 收藏动画
     */
    private void initCollectAnimationView() {
        ViewGroup contentFrame = getWindow().findViewById(android.R.id.content);
        if (contentFrame == null) {
            return;
        }
        collectImageView = new ImageView(this);
        collectImageView.setVisibility(View.GONE);
        collectImageView.setImageResource(2131624034);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentFrame.addView(collectImageView, params);
    }

    /**
     * Opens the floating live window only if none is showing, the loaded live info has type 2 and
     * the stream URL is not empty. The flag it sets lets hideLiveWindow close the window on exit.
     * The local sceneId here comes from the loaded live info, not from the bundle field.
     */
    private void showLiveWindow() {
        if (com.veldelor.goods.live.widget.livewindow.LiveWindowManager.getInstance().isLivePopupShowing()) {
            return;
        }
        if (!isShowLive()) {
            return;
        }
        String source = getLiveSource();
        long sceneId = getSceneId();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        isNeedCloseLiveWindow = true;
        com.veldelor.goods.live.widget.livewindow.LiveWindowManager.getInstance().showIfAllowed(0, sceneId, source, null, false, 0, this, false);
    }

    private boolean isShowLive() {
        return productDetailData != null &&
                productDetailData.getLiveInfo() != null &&
                productDetailData.getLiveInfo().getType() == 2;
    }

    private void closeLiveWindow() {
        if (!TextUtils.isEmpty(getLiveSource())) {
            com.veldelor.goods.live.widget.livewindow.LiveWindowManager.getInstance().closeWindow();
        }
    }

    /**
     * Closes the live window on exit only when it is playing and this page opened it.
     */
    private void hideLiveWindow() {
        if (!com.veldelor.goods.live.widget.livewindow.LiveWindowManager.getInstance().isPlaying() || !isNeedCloseLiveWindow) {
            return;
        }
        closeLiveWindow();
    }

    /**
     * The heart scales from 0.2 to 1 to 0.9 and then fades from 1 to 0. Each step lasts 400ms with
     * acceleration, because the set's duration applies to each child. The view is shown at the
     * start and hidden at the end.
     */
    private void productCollectAnimation() {
        if (collectImageView == null) {
            return;
        }

        ObjectAnimator bigXAnim = ObjectAnimator.ofFloat(collectImageView, "scaleX", 0.2f, 1f, 0.9f);
        ObjectAnimator bigYAnim = ObjectAnimator.ofFloat(collectImageView, "scaleY", 0.2f, 1f, 0.9f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(collectImageView, "alpha", 1f, 0f);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(bigXAnim).with(bigYAnim).before(alphaAnim);
        scaleAnimatorSet.setInterpolator(new AccelerateInterpolator());
        scaleAnimatorSet.setDuration(400);

        scaleAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                collectImageView.setVisibility(View.VISIBLE);
                collectImageView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                collectImageView.setVisibility(View.GONE);
            }
        });
        scaleAnimatorSet.start();
    }

    /**
     * Skipped when logged out. A response without data resets the shared count to 0, and errors
     * leave the badge as it was.
     */
    public void loadShoppingBadge() {
        if (AppConfig.user == null) {
            return;
        }
        OrderApi.getInstance().getShoppingCartCount(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject result) {
                ShoppingCartBadgeBean bean = (ShoppingCartBadgeBean) result.getData();
                AppConfig.shopping_cart_goods_count = bean != null ? bean.getCount() : 0;
                refreshShoppingBadge();
            }

            @Override
            public void error(ErrorBean error) {
            }
        });
    }

    /**
     * Redraws the badge from the shared count, with negative values shown as 0. Nothing changes
     * when logged out.
     */
    public void refreshShoppingBadge() {
        if (qBadgeView != null && AppConfig.user != null) {
            int count = AppConfig.shopping_cart_goods_count;
            qBadgeView.setBadgeNumber(count < 0 ? 0 : count);
        }
    }

    /**
     * Scroll To position
     */
    private void scrollToPosition(int top) {
        isClickTabSelect = true;
        ll_top_header.post(() -> {
            if (top != 0 && top != -1) {
                scrollView.scrollTo(0, top);
            } else {
                scrollView.fullScroll(top == 0 ? View.FOCUS_UP : View.FOCUS_DOWN);
            }
            isClickTabSelect = false;
        });
    }

    /**
     * 滚动中改变顶部选中tab
     */
    public void selectTabByScroll(int y, int oldY) {
        if (isClickTabSelect) {
            return;
        }
        int tabSelectTag = 0;
        boolean isToBottom = y > oldY;
        switch (rl_top_header.getSelectedTabPosition()) {
            case 0:
                if ((fl_product_detail_container.getTop() - y) < getScrollAnchorHeight() && isToBottom) {
                    tabSelectTag = 1;
                    isScroll = false;
                    rl_top_header.setTabSelect(tabSelectTag);
                    comLayerPvTrack("宝贝详情", this.productDetail);
                }
                break;
            case 1:
                if ((fl_product_detail_container.getTop() - y) > getScrollAnchorHeight() && !isToBottom) {
                    tabSelectTag = 0;
                    isScroll = false;
                    rl_top_header.setTabSelect(tabSelectTag);
                    comLayerPvTrack("宝贝", this.productDetail);
                } else if ((fl_recommend_container.getTop() - y) < getScrollAnchorHeight() && isToBottom && productRecommendFragment != null) {
                    tabSelectTag = 2;
                    isScroll = false;
                    rl_top_header.setTabSelect(tabSelectTag);
                    comLayerPvTrack("推荐", this.productDetail);
                }
                break;
            case 2:
                if ((fl_recommend_container.getTop() - y) > getScrollAnchorHeight() && !isToBottom) {
                    tabSelectTag = 1;
                    isScroll = false;
                    rl_top_header.setTabSelect(tabSelectTag);
                    comLayerPvTrack("宝贝详情", this.productDetail);
                }
                break;
        }
    }

    /**
     * In sold-recommend mode, the first delivery of data adds the sold-recommend overlay when the
     * list is not empty, then sends the page-loaded signal and loads the remaining fragments. That
     * block runs whenever no overlay exists yet. Every delivery is also passed on to the
     * guess-like fragment.
     */
    private final ProductRecommendFragment.RecommendDataLoadListener recommendDataLoadListener = new ProductRecommendFragment.RecommendDataLoadListener() {
        @Override
        public void onRecommendLoaded(List<ProductBean> data) {
            if (productDetail.showSoldRecommend()) {
                if (null == soldRecommendView) {
                    if (!ListUtils.isEmpty(data)) {
                        soldRecommendView = new ProductSoldRecommendView(ProductDetailActivity.this, data);
                        ((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(soldRecommendView);
                    }
                    PageLoadNotifier.notifyLoaded(ProductDetailActivity.this);
                    initRestFragments();
                }
            }
            if (productGuessLikeFragment != null) {
                productGuessLikeFragment.updateProductList(data, productId);
            }
            hideProcessDialog();
        }
    };
    /**
     * Ignored for seckill products and for negative offsets from over-scroll. The header and
     * status bar fade from clear to white as y grows to 255, so y=100 gives alpha 100 and
     * percentage 0.39. Beyond 255 the alpha stays 255 while the percentage keeps growing.
     */
    private final ObservableScrollView.ScrollViewListener scrollViewListener = new ObservableScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
            if (productDetailData != null && productDetailData.isSeckillProduct()) return;
            isScroll = true;
            if (y < 0) return;
            tv_bottom_nomore.setVisibility(View.VISIBLE);
            // A callback that reports y=0 while the view is actually scrolled is ignored, so the
            // header does not flash back to transparent.
            if (y == 0 && scrollView.getScrollY() > 0) return;

            //渐隐效果
            float percentage = (float) y / 255f;
            int alpha = y > 255 ? 255 : y;
            int color = Color.argb(alpha, 255, 255, 255);
            rl_top_header.setScrollAlpha(percentage, color);
            statusBarHolderView.setBackgroundColor(color);

            if (productDetailFragment != null && !isClickTabSelect) {
                productDetailFragment.startShowTags(y > oldY);
            }
            if (productGuessLikeFragment != null) {
                productGuessLikeFragment.onScroll(scrollView);
            }
            selectTabByScroll(y, oldY);

        }
    };

    /**
     * A price chosen in the bargain dialog goes through the same coupon-then-buy path as the
     * buy-now button.
     */
    private final BargainPriceDialog.OnArgPriceListener onArgPriceListener = bargainPrice -> buyWithTakeCoupon(bargainPrice);

    /**
     * 领券购买
     */
    private void buyWithTakeCoupon(String bargainPrice) {
        if (productDetail == null || productDetail.getGetOffer() == null) {
            return;
        }
        ProductDetailOfferBean productDetailOfferBean = productDetail.getGetOffer();
        if (productDetailOfferBean.getReceiveGiftId() == 0
                || productDetailOfferBean.getOptimalGiftIsReceived() != 0) {
            //不存在优惠或已领取
            buyNow(productDetail, bargainPrice);
            return;
        }
        showProcessDialog();
        UserApi.getInstance().receiveCoupon(productDetailOfferBean.getReceiveGiftId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                buyNow(productDetail, bargainPrice);
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                buyNow(productDetail, bargainPrice);
            }
        });
    }

    /**
     * Sends a page-view event for the named tab with the product's id, SKU, name, brand and three
     * category levels; an empty title or null detail sends nothing.
     */
    private void comLayerPvTrack(String title, ProductDetailBean productDetail) {
        if (TextUtils.isEmpty(title) || productDetail == null) {
            return;
        }
        EventTracker.trackComLayerPv(title, productDetail.getId() + "", productDetail.getSku()
                , productDetail.getName(), productDetail.getBrandAttribute(), productDetail.getBrand()
                , productDetail.getCategoryOne(), productDetail.getCategoryTwo(), productDetail.getCategoryThree());
    }

    private void bargainTrack() {
        EventTracker.trackBargainClick(this, productDetail.getId() + "");
    }

    //跳转购买界面
    private void buyNow(ProductDetailBean detailBean, String bargainPrice) {
        if (detailBean == null || !detailBean.canBuyProduct()) {
            return;
        }

        Bundle bundle = new Bundle();
        List<ShoppingProductBean> selectProduct = new ArrayList<>(1);
        ShoppingProductBean shoppingProductBean = new ShoppingProductBean(detailBean.getId(), detailBean.getName(), detailBean.getBrand()
                , detailBean.getPrice(), detailBean.getMarketPrice(), vp_detail_img.getFirstProductImg(), detailBean.getConvert_size(), detailBean.getReturnText());
        shoppingProductBean.setBrandId(detailBean.getBrandId());
        shoppingProductBean.setCategoryId(detailBean.getCategoryId());
        shoppingProductBean.setGrade(PriceParser.parseGrade(detailBean.getGrade()));
        shoppingProductBean.setSku(detailBean.getSku());
        shoppingProductBean.setSource(detailBean.getSource());
        shoppingProductBean.setJapanDirect(detailBean.isJapanDirect());

        shoppingProductBean.setNewSign(detailBean.getNewSign());
        shoppingProductBean.setForbidden(detailBean.getForbidden());
        selectProduct.add(shoppingProductBean);

        bundle.putFloat("totalMoney", detailBean.getPriceFloat());
        bundle.putSerializable("selectProduct", (Serializable) selectProduct);
        bundle.putString("productId", String.valueOf(detailBean.getId()));
        bundle.putBoolean("japanDirect", detailBean.isJapanDirect());
        bundle.putBoolean("c2c", detailBean.isC2C());
        if (mGoProductInfo != null) {
            bundle.putString("inviteId", mGoProductInfo.getInviteId());
        }
        if (!TextUtils.isEmpty(bargainPrice)) {
            bundle.putString("bargainPrice", bargainPrice);
        }
        bundle.putLong("businessId", businessId);
        bundle.putLong("businessId", businessId);
        //跳转购买
        gotoActivityWithBundle(BuyCreateOrderActivity.class, bundle);
        //直播回溯
        if (sceneId > 0) {
            long productPid = detailBean.getId();
            EventBus.getDefault().post(new LiveProductTraceEvent(sceneId, 0, 1, 0, productPid));
        }
    }

    /**
     * A new TagGuideDialog is created on each bind and given the current detail.
     */
    private void showTagGuideDialog() {
        new TagGuideDialog(this)
                .show(productDetail);
    }

    /**
     * 显示专享卡券弹框
     */
    private void showSpecialCouponDialog() {
        SpecialCouponBean specialCouponBean = productDetailData != null ? productDetailData.getCastSurely() : null;
        int specialCouponStatus = specialCouponBean != null ? specialCouponBean.getStatus() : 1;
        if (specialCouponBean != null && specialCouponStatus == 0) {
            new SpecialCouponDialog(this, 1, productDetailData.getCastSurely()).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowHasFocus) {
            return;
        }
        windowHasFocus = hasFocus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshShoppingBadge();
        if (isNeedLoadBadge) {
            isNeedLoadBadge = false;
            loadShoppingBadge();
        }
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showProcessDialogMode();
            loadProductDetail(productId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Product refresh events reload at once; order changes only mark the page for reload on
     * resume.
     */
    @Subscribe
    public void onEventMainThread(ProductRefreshEvent event) {
        showProcessDialogMode();
        loadProductDetail(productId);
    }

    @Subscribe
    public void onEventMainThread(OrderChangedEvent event) {
        isNeedRefresh = true;
    }

    /**
     * Marks a reload when the event's single id equals this product, or when this id's digits
     * appear in the event's productIds text.
     */
    @Subscribe
    public void onEventMainThread(CartChangeEvent event) {
        if (event.getProductId() == productId || (!TextUtils.isEmpty(event.getProductIds()) && event.getProductIds().contains(String.valueOf(productId))))
            isNeedRefresh = true;
    }

    @Subscribe
    public void onEventMainThread(CartRefreshEvent event) {
        isNeedLoadBadge = true;
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        showProcessDialogMode();
        loadShoppingBadge();
        loadProductDetail(productId);
    }

    /**
     * Stops live browse tracking, unregisters both buses and releases resources before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        try {
            LiveHomeStatisticsHelper.getInstance().onProductLeave(sceneId, productId);
            EventBus.getDefault().unregister(this);
            release();
            EventBus2.get("product_status_up").unregister(mOnObserver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Pauses the shared video player when leaving the page, whatever started playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cn.ittiger.player.PlayerManager.getInstance().isPlaying()) {
            cn.ittiger.player.PlayerManager.getInstance().pause();
        }
    }

    /**
     * Detaches every listener this page gave to views, dialogs and fragments, stops and releases
     * the shared player, cancels running animations and dismisses the cart popup.
     */
    private void release() {
        scrollView.setScrollViewListener(null);
        cn.ittiger.player.PlayerManager.getInstance().stop();
        cn.ittiger.player.PlayerManager.getInstance().release();
        if (rl_top_header != null) {
            rl_top_header.release();
        }
        if (argumentPriceDialog != null) {
            argumentPriceDialog.setOnArgPriceListener(null);
        }
        if (productRecommendFragment != null) {
            productRecommendFragment.setRecommendDataLoadListener(null);
        }
        if (productDetailFragment != null) {
            productDetailFragment.release();
        }
        if (vp_detail_img != null) {
            vp_detail_img.setOnViewChangeListener(null);
            vp_detail_img.release();
        }
        if (iv_transition != null) {
            iv_transition.animate().cancel();
        }
        if (fl_product_detail != null) {
            fl_product_detail.animate().cancel();
        }
        if (productAddCartPopup != null) {
            productAddCartPopup.dismiss();
        }
    }

    //议价弹框
    private BargainPriceDialog argumentPriceDialog;

    /**
     * Taps inside the fast-click window are dropped. The live tag works without login and needs a
     * live mark and a positive scene id from the loaded data. Every other button first requires
     * login.
     */
    @Override
    public void onClick(View v) {

        if (ClickUtils.isFastClick()) return;
        //进入直播间
        if (R.id.ll_live_tag == v.getId()) {
            if (null != productDetail && !TextUtils.isEmpty(productDetail.getLiveMark()) && getSceneId() > 0) {
                closeLiveWindow();
                LiveHomeActivity.router(this, getSceneId(), getLiveSource(), null, "商品详情页", 1);
                EventTracker.trackLiveTagClick("直播中", this);
            }
            return;
        }

        if (!checkLogin()) {
            showLoginRegisterDialog();
            return;
        }
        if (R.id.cb_collect == v.getId()) {
            collectProduct();
        } else if (R.id.tv_add_shopping == v.getId()) {
            addShoppingCart();
        } else if (R.id.ll_buy_now == v.getId()) {//立即购买
            if (null != productDetail) EventTracker.trackBuyNowClick(productDetail.getId() + "");
            buyWithTakeCoupon("");
        } else if (R.id.ll_seckill == v.getId()) {//秒杀
            Bundle bundle = new Bundle();
            bundle.putLong("batchId", productDetailData.getSeckill().getSeckillSceneId());
            bundle.putLong("productId", productDetail.getId());
            gotoActivityWithBundle(ProductSeckillNewActivity.class, bundle);
        } else if (R.id.fl_shop_cart_container == v.getId()) {
            gotoActivity(ShoppingCartActivity.class);
            EventTracker.trackShoppingCartClick();
        } else if (R.id.ptv_bargain_price == v.getId()) {
            bargainTrack();
            // A non-empty message from checkBargain blocks the dialog and is shown as a toast.
            // Otherwise the dialog opens with the current price, the bargain base price and its
            // title.
            if (productDetail.openBargainPrice()) {
                //判断是否可以讨价
                String message = productDetailData.checkBargain();
                if (!TextUtils.isEmpty(message)) {
                    makeToast(message);
                    return;
                }
                if (argumentPriceDialog == null) {
                    argumentPriceDialog = new BargainPriceDialog(this);
                    argumentPriceDialog.setOnArgPriceListener(onArgPriceListener);
                }
                argumentPriceDialog.show(productDetail.getPriceFloat(), productDetail.getBargainBasePrice(), productDetail.getBargainPriceTitle());
            }
        }

    }


    /**
     * Both exit paths close the live window this page opened before the base handling runs.
     */
    @Override
    public void finish() {
        hideLiveWindow();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        hideLiveWindow();
        super.onBackPressed();
    }

    /**
     * Back first goes to the image flipper; the key reaches the base handling only when the
     * flipper does not consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return (vp_detail_img == null || !vp_detail_img.handleBackPressed()) && super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scene id and stream URL come from the loaded live info, so both are 0 or null before the
     * detail arrives or when the product has no live info.
     */
    private long getSceneId() {
        ProductDetailLiveInfoBean liveInfo = productDetailData != null ? productDetailData.getLiveInfo() : null;
        return liveInfo != null ? liveInfo.getSceneId() : 0;
    }

    private String getLiveSource() {
        ProductDetailLiveInfoBean liveInfo = productDetailData != null ? productDetailData.getLiveInfo() : null;
        return liveInfo != null ? liveInfo.getPullStreamUrl() : null;
    }
}
