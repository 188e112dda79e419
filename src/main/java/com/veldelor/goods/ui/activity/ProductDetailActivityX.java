/*
 * Shows one product's detail page and lets the user add that product to the shopping cart or share
 * it. beforeInitView reads the product id and subscribes to the event bus, initView binds the
 * views, and loadData fetches the detail and, when needed, the cart list. Each response fills the
 * screen through setValue and refreshBadge. The cart count lives in the shared
 * AppConfig.shopping_cart_goods_count, so this page, the badge and the 15-item limit all read the
 * same number. Bus events only raise flags, and onResume turns those flags into reloads.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.busEvent.EventBuyListRefresh;
import com.veldelor.goods.busEvent.EventLoginSuccess;
import com.veldelor.goods.busEvent.EventShoppingCarDelete;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.ui.adapter.ProductImagePagerAdapter;
import com.veldelor.goods.ui.fragment.ProductDetailRecommendFragment;
import com.veldelor.goods.ui.widget.BadgeView;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.tagView.ClothingMaterialTagView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.ShareUtil;
import com.veldelor.goods.util.SobotCustomerSystemUtil;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailActivityX extends LoadDataBaseActivity {
    private ObservableScrollView scrollView;
    private View toolbar;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_header_right;
    private TextView tv_product_price;
    private TextView tv_product_original_price;
    private TextView tv_clothing_size;
    private TextView tv_brand_name;
    private TextView tv_product_des;
    private TextView tv_product_percentage;
    private TextView tv_connect_service;
    private TextView tv_add_shopping;
    private AutoScrollViewPager productPager;
    private TextView product_detail_brand_guarantee_label;
    private ViewStub list_clothing_size;
    private ClothingMaterialTagView tag_clothing_materials;
    private ProductImagePagerAdapter imageAdapter;
    private TextView tv_img_index;
    private FrameLayout ll_goto_shopping_cart;
    private LinearLayout ll_add_shopping;

    private BadgeView shoppingBadge;
    private ShareDialog2 shareDialog;
    private long productId;
    private ProductDetailBean productDetail;
    /**
     * Set by a login event and cleared in onResume, which then fetches the cart list so the badge
     * shows the new user's count.
     */
    private boolean isNeedLoadBadge = false;                        //是否需要加载购物数量

    /**
     * If the launch bundle is missing or has no "productId", the id stays 0, and loadProductDetail
     * then returns without making a request.
     */
    public void beforeInitView() {
        super.beforeInitView();
        Bundle bundle = getParam();
        if (bundle != null) {
            productId = bundle.getLong("productId");
        }
        // Registered here and unregistered in onDestroy, so the bus holds this activity only for
        // as long as it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Like the other handlers here, this one only records that work is needed; the actual reload
     * waits for the next onResume.
     */
    @Subscribe
    public void onEventMainThread(final EventLoginSuccess event) {
        isNeedLoadBadge = true;
    }

    @Subscribe
    public void onEventMainThread(final EventBuyListRefresh event) {
        isNeedRefresh = true;
    }
    @Subscribe
    public void onEventMainThread(EventShoppingCarDelete event) {
        // A cart deletion causes a reload only when it concerns the product shown here, because
        // deleting it changes its in-cart state.
        if(event.getProductId() == productId){
            isNeedRefresh = true;
        }
    }

    /**
     * isNeedRefresh is consumed in onResume; isLoadRecommend is checked in setValue before the
     * recommend fragment is placed.
     */
    private boolean isNeedRefresh = false;
    private boolean isLoadRecommend = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_layout;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setImageResource(R.mipmap.img_share_icon);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_left.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);

        tv_product_price = findView(R.id.tv_product_price, TextView.class);
        tv_product_original_price = findView(R.id.tv_product_original_price, TextView.class);
        tv_clothing_size = findView(R.id.tv_clothing_size, TextView.class);
        tv_clothing_size.setOnClickListener(this);

        tv_brand_name = findView(R.id.tv_brand_name, TextView.class);
        tv_product_des = findView(R.id.tv_product_des, TextView.class);
        tv_product_percentage = findView(R.id.tv_product_percentage, TextView.class);
        tv_connect_service = findView(R.id.tv_connect_service, TextView.class);
        tv_connect_service.setOnClickListener(this);
        tv_add_shopping = findView(R.id.tv_add_shopping, TextView.class);
        productPager = findView(R.id.productPager, AutoScrollViewPager.class);
        product_detail_brand_guarantee_label = findView(R.id.product_detail_brand_guarantee_label, TextView.class);
        list_clothing_size = findView(R.id.list_clothing_size, ViewStub.class);
        tag_clothing_materials = findView(R.id.tag_clothing_materials, ClothingMaterialTagView.class);

        // The adapter is kept in a field so setValue can feed it images and onResume can check how
        // many pages it has.
        productPager.setAdapter(imageAdapter = new ProductImagePagerAdapter(this));
        productPager.addOnPageChangeListener(new MyNavigateListener(productPager));
        tv_img_index = findView(R.id.tv_img_index, TextView.class);
        ll_goto_shopping_cart = findView(R.id.ll_goto_shopping_cart, FrameLayout.class);
        ll_goto_shopping_cart.setOnClickListener(this);
        ll_add_shopping = findView(R.id.ll_add_shopping, LinearLayout.class);
        ll_add_shopping.setOnClickListener(this);

        shoppingBadge = new BadgeView(this, findViewById(R.id.badge));
        shoppingBadge.setBadgePosition(2);
        shoppingBadge.setTextSize(10);

        scrollView = findView(R.id.scrollView, ObservableScrollView.class);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll offset is used directly as the white background's alpha: at y=102 the
                // alpha is 102 of 255. Offsets above 204 leave the last color in place, so the
                // toolbar stops at about 80% opacity.
                if(y >= 0 && y <= 204){
                    toolbar.setBackgroundColor(Color.argb(y, 255, 255,255));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_clothing_size:
                if (productDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("categoryId", productDetail.getCategoryId());
                    gotoActivityWithBundle(SizeGuideActivity.class, bundle);
                }
                break;
            case R.id.tv_connect_service:                  //联系客服
                SobotCustomerSystemUtil.startSobotSystem(this, null);
                break;
            case R.id.ll_goto_shopping_cart:               //查看购物车
                gotoActivityCheckLogin(ShoppingCartActivity.class);
                break;
            case R.id.ll_add_shopping:                     //加入购物车
                // Guests are sent to the login screen, so addProductToShoppingCart only runs for a
                // logged-in user.
                if (!checkLogin()) {
                    gotoActivity(LoginWithVerifyCodeActivity.class);
                    return;
                }
                addProductToShoppingCart();
                break;
            case R.id.iv_header_right:
                share();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Auto-scroll stops while the page is hidden; onResume starts it again.
        productPager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single image is never auto-scrolled; there must be more than one page.
        if (imageAdapter != null && imageAdapter.getCount() > 1) {
            productPager.startAutoScroll();
        }

        // The badge is redrawn on every resume because other screens may have changed the shared
        // cart count.
        refreshBadge();
        if (isNeedLoadBadge) {
            // Each flag is cleared before its load starts, so a later resume does not repeat the
            // same reload.
            isNeedLoadBadge = false;
            loadShoppingData();
        }
        if (isNeedRefresh) {
            isNeedRefresh = false;
            loadProductDetail();
        }
    }


    /**
     * Keeps the "current/total" image label in step with the pager.
     */
    private class MyNavigateListener extends AutoScrollViewPager.AutoScrollOnPageChangeListener {
        public MyNavigateListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onPageSelect(int realPosition) {
            // realPosition is zero-based and the label is one-based: page 0 of 3 images shows
            // "1/3". This reads productDetail, so it relies on the detail having been loaded.
            String poiStr = (realPosition + 1) + "/" + DataUtil.getSize(productDetail.getImageList());
            tv_img_index.setText(poiStr);
        }
    }

    /**
     * 设置商品详情数据
     */
    private void setValue() {
        // Runs after each successful detail load, including refreshes, and does nothing while
        // productDetail is null.
        if (productDetail != null) {
            tv_brand_name.setText(productDetail.getBrand());
            tv_product_des.setText(productDetail.getName());
            // A degree below 10 is shown as that number followed by the suffix, for example 9
            // gives "9成新". A degree of 10 or more shows "全新" in red.
            if (productDetail.getDegree() < 10) {
                tv_product_percentage.setText(productDetail.getDegree() + "成新");
            } else {
                tv_product_percentage.setText("全新");
                tv_product_percentage.setTextColor(0xFFFF6464);
            }
            tv_product_price.setText("¥" + Share2MoneyUtil.formatTwoDot(productDetail.getPrice()));
            tv_product_original_price.setText("¥" + Share2MoneyUtil.formatTwoDot(productDetail.getMarketPrice()));
            // OR-ing the strike-through flag keeps whatever paint flags the view already has.
            tv_product_original_price.setPaintFlags(tv_product_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
            tv_clothing_size.setText("" + productDetail.getSize());
            // The second argument is true when stock is zero or negative.
            imageAdapter.setData(productDetail.getImageList(), (productDetail.getStock() <= 0));

            tv_img_index.setText("1/" + DataUtil.getSize(productDetail.getImageList()));

            // Fills the free-shipping value from the base config into the guarantee label's string
            // resource.
            String baoYouStr = ResStringUtil.getResStr(this, R.string.product_detail_brand_guarantee_label, AppConfig.baseConfig.getFreeShipping());

            product_detail_brand_guarantee_label.setText(baoYouStr);
            // This is called on every setValue, but setClothingSize acts only once, because a
            // ViewStub can be inflated only one time.
            setClothingSize();
            tag_clothing_materials.addTags(productDetail.getMaterials());

            if (!isLoadRecommend) {
                // Posting defers the fragment replace until after the current UI pass.
                // commitAllowingStateLoss keeps the commit from throwing if the state was saved
                // before the response arrived.
                tv_header_title.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.fl_recommend_product,
                                ProductDetailRecommendFragment.newInstance(productId, productDetail.getCategoryId())).commitAllowingStateLoss();
                    }
                });

            }

            // Sold takes priority over in-cart; in both cases the button is disabled with an
            // explanatory label.
            if (productDetail.isSold()) {
                tv_add_shopping.setEnabled(false);
                tv_add_shopping.setText("商品已售");
            } else if (productDetail.isInCart()) {
                tv_add_shopping.setEnabled(false);
                tv_add_shopping.setText("已加入购物车");
            } else {
                tv_add_shopping.setEnabled(true);
                tv_add_shopping.setText("加入购物车");
            }

            // Every load puts the pager back on its first image and restarts auto-scrolling.
            productPager.setFirstCurrentItem();
            productPager.startAutoScroll();
        }
    }

    private boolean setSize = false;
    private void setClothingSize() {
        if(productDetail == null || setSize)return;
        setSize = true;
        // The stub's layout already contains a fixed set of rows under list_size; the loop below
        // fills those rows rather than creating new ones.
        list_clothing_size.inflate();
        LinearLayout list_size = (LinearLayout) findViewById(R.id.list_size);
        int dataSize = DataUtil.getSize(productDetail.getMeasurements());
        for (int i = 0; i < list_size.getChildCount(); i++) {
            View itemView = list_size.getChildAt(i);
            // Rows beyond the number of measurements are hidden, and measurements beyond the
            // number of rows are not shown. For example, 5 rows with 3 measurements fills rows 0
            // to 2 and hides rows 3 and 4.
            if (i < dataSize) {
                ProductAttributeBean measurement = productDetail.getMeasurements().get(i);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tv_size = (TextView) itemView.findViewById(R.id.tv_size);
                tv_name.setText("" + measurement.getName());
                tv_size.setText("" + measurement.getSize());
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void loadData(boolean isRefresh) {
        loadProductDetail();
        // A count of -1 means the cart has not been loaded yet, and it is only fetched for a
        // logged-in user.
        if (AppConfig.shopping_cart_goods_count == -1 && AppConfig.user != null) {            // 没有加载过时首次加载
            loadShoppingData();
        }

    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private void loadProductDetail() {
        if (productId == 0) return;
        ProductService.getInstance().getProductDetail(productId, new BaseRequestListener<ResultObject>(this) {
            @Override
            public void success(ResultObject response) {

                // setValue runs before the load view is marked successful, so the content is
                // filled before it appears.
                productDetail = (ProductDetailBean) response.getData();
                setValue();
                setLoadViewSuccess();
                if (productDetail != null) {
                    UMengStatisticsUtil.onClickProduct(ProductDetailActivityX.this, ProductDetailActivityX.this.productDetail.getSku());
                    // Takes the server's in-cart state into the local isAdded flag, so a reload
                    // after a cart deletion makes the product addable again.
                    isAdded = productDetail.isInCart();
                    //友盟统计购买漏斗。
                    UMengStatisticsUtil.onEventBuyFunnel(getApplication(), "buyStep2ProductDetail", 2);
                }

            }

            @Override
            public void error(ErrorBean err) {

                // The failure view appears only on the first load; a failed refresh leaves the
                // earlier detail on screen.
                if (productDetail == null) {
                    setLoadViewFail();
                }
            }
        });
    }

    /**
     * isAdding blocks a second request while one is still pending. isAdded records a successful
     * add made from this page.
     */
    private boolean isAdding = false;
    private boolean isAdded = false;

    private void addProductToShoppingCart() {
        // The id and the detail must both be present; before the detail arrives the user only gets
        // a loading toast.
        if (productId != 0 && productDetail != null) {
            if (productDetail.isSold()) {
                showCommonRemind(null, "商品已售，看对眼了就要快！", null, null, "宝宝知道了", null);
                return;
            }
            // The shared count is checked against a fixed limit of 15 before any request is made.
            // The dialog offers a way straight to the cart.
            if (AppConfig.shopping_cart_goods_count >= 15) {
                showCommonRemind(null, "购物车已达" + 15 + "件上限", "宝宝知道了", null, "去购物车", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivityCheckLogin(ShoppingCartActivity.class);
                    }
                });
                return;
            }
            // The add is refused if either the local flag or the server data says the product is
            // already in the cart.
            if (!isAdded && !productDetail.isInCart()) {
                if (isAdding) return;
                isAdding = true;
                showProcessDialog();
                ProductService.getInstance().addProductToShoppingCart(productId, new BaseRequestListener<ResultObject>(this) {
                    @Override
                    public void success(ResultObject response) {
                        hideProcessDialog();
                        isAdding = false;
                        makeToast("添加成功");
                        isAdded = true;
                        tv_add_shopping.setEnabled(false);
                        tv_add_shopping.setText("已加入购物车");
                        // The shared count is raised locally instead of fetching the cart again,
                        // so the badge updates right away.
                        AppConfig.shopping_cart_goods_count++;
                        refreshBadge();
                        //友盟统计购买漏斗。
                        UMengStatisticsUtil.onEventBuyFunnel(getApplication(), "buyStep3AddShoppingCart", 3);
                    }

                    @Override
                    public void error(ErrorBean err) {
                        hideProcessDialog();
                        // On failure the guard is cleared so the user can try again; isAdded stays
                        // false.
                        isAdding = false;
                        makeToast(err.getMsg());
                    }
                });
            } else {
                makeToast("已经添加到购物车");
            }
        } else {
            makeToast("正在加载数据");
        }
    }

    private void loadShoppingData() {
        showProcessDialog();
        ProductService.getInstance().getShoppingCarList(new BaseRequestListener<ResultObject>(ProductDetailActivityX.this) {
            @Override
            public void success(ResultObject response) {
                hideProcessDialog();
                List<ShoppingProductBean> products = (List<ShoppingProductBean>) response.getData();
                // Replaces the shared count with the size of the returned list, and that value is
                // then used by the badge and the 15-item check.
                AppConfig.shopping_cart_goods_count = DataUtil.getSize(products);
                refreshBadge();
            }

            @Override
            public void error(ErrorBean err) {
                hideProcessDialog();
                makeToast(err.getMsg());
            }
        });
    }

    private void refreshBadge() {
        if (shoppingBadge != null && AppConfig.user != null) {
            // The -1 "not loaded" marker and any other negative value are shown as 0, which hides
            // the badge. For a logged-out user the badge is left untouched.
            int badge = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            if (badge > 0) {
                shoppingBadge.show();
                shoppingBadge.setText("" + badge);
            } else {
                shoppingBadge.hide();
            }
        }
    }

    /**
     * 分享代码
     */
    private void share() {
        // Sharing needs the loaded detail for the title, link and image.
        if (productDetail == null) {
            makeToast("正在加载数据,稍后再试");
            return;
        }
        // The dialog is built once and kept, so the link, title and image captured here stay fixed
        // for the life of this activity.
        if (shareDialog == null) {
            final String shareUrl = String.format("https://m.shop.example/share/productSharing?sku=%1$s", productDetail.getSku());
            // The first image, or null when the list is empty, is passed to getImageUrlMin to get
            // the share thumbnail.
            String firstImage = DataUtil.isEmpty(productDetail.getImageList()) ? null : productDetail.getImageList().get(0);
            final String imgUrl = AppConfig.baseConfig.getImageUrlMin(firstImage);
            final String shareText = getString(R.string.share_context_product_detail_text);
            final String shareTile = "【" + productDetail.getBrand() + "】" + productDetail.getName();
            shareDialog = new ShareDialog2(this, "分享商品到...", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    // Type 1 shares to WEIXIN, type 2 to WEIXIN_CIRCLE and type 3 to SINA, where a
                    // custom message is sent with a single space as the title. Any other type does
                    // nothing.
                    switch (type) {
                        case 1:
                            ShareUtil.getInstance().share(ProductDetailActivityX.this, SHARE_MEDIA.WEIXIN, shareTile, shareText, shareUrl, imgUrl, umShareListener);
                            break;
                        case 2:
                            ShareUtil.getInstance().share(ProductDetailActivityX.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareTile, shareText, shareUrl, imgUrl, umShareListener);
                            break;
                        case 3:
                            String shareContext = "#好物#" + productDetail.getBrand() + productDetail.getName() + ", 超划算！@好物 ";
                            ShareUtil.getInstance().share(ProductDetailActivityX.this, SHARE_MEDIA.SINA, " ", shareContext, shareUrl, imgUrl, umShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Every outcome shows a toast, but only a successful share records an analytics event.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            makeToast("分享成功");
            UMengStatisticsUtil.onShare(getApplication(), 3, share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            makeToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            makeToast("分享取消");
        }
    };

}
