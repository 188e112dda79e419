/*
 * Shows one clothing product's detail page inside a host activity, taking over that activity's
 * toolbar and share button, and sends taps to the size guide, customer service, cart, login,
 * sharing and return-policy pages. Product data arrives through setProductValue, which stores the
 * bean and, once the fragment is attached, runs setValue to fill prices, condition, sizes, images,
 * materials and the cart button. initView binds the views, wires the listeners and then calls
 * setValue and refreshShoppingBadge, so a bean delivered before the view existed is shown at that
 * point. The presenter given to newInstance adds to the cart and shares, and it reports back
 * through setAddShoppingSuccess and refreshShoppingBadge, which read the cart count from
 * AppConfig.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.activity.SizeGuideActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.ProductImagePagerAdapter;
import com.veldelor.goods.ui.presenter.ProductDetailPresenter;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.ui.widget.tagView.ClothingMaterialTagView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.SobotCustomerSystemUtil;
import com.sobot.chat.api.model.ConsultingContent;

import q.rorbin.badgeview.QBadgeView;

/**
 * Fills the layout named by getLayoutId; the base class supplies rootView, findView and the
 * navigation and login helpers used below.
 */
public class ProductDetailGirlFragment extends ProductDetailFragmentBase {

    /**
     * Set only by newInstance and not stored in the arguments Bundle; the click handlers skip
     * presenter calls while it is null.
     */
    private ProductDetailPresenter productDetailPresenter;

    /**
     * Belongs to the host activity, not this fragment's layout; the scroll listener changes its
     * background alpha.
     */
    private View toolbar;
    //toolbar
    private ImageView iv_header_right;
    //价格
    private TextView tv_product_price;
    private TextView tv_product_original_price;
    //尺码、品牌、名称、新旧
    private TextView tv_clothing_size;
    private TextView tv_brand_name;
    private TextView tv_product_des;
    private TextView tv_product_percentage;
    private TextView tv_return_remind;
    private TextView tv_photo_remind;
    //底部
    private TextView tv_add_shopping;
    //图片
    private AutoScrollViewPager productPager;
    private ProductImagePagerAdapter imageAdapter;
    private TextView tv_img_index;

    //面辅料信息
    private TextView product_detail_brand_guarantee_label;
    private ViewStub list_clothing_size;
    private LinearLayout ll_model_size;
    private TextView tv_model_size;//模特尺码
    private ClothingMaterialTagView tag_clothing_materials;//材料
    private LinearLayout ll_product_desc;//描述
    private TextView tv_product_desc;
    private LinearLayout ll_product_return;
    private ImageView iv_product_return;
    private TextView tv_product_return;

    //购物车
    private FrameLayout ll_goto_shopping_cart;
    private LinearLayout ll_add_shopping;
    //角标
    private QBadgeView qBadgeView;

    /**
     * Last bean received; it is null until setProductValue runs, and setValue and the click
     * handlers check for that before using it.
     */
    private ProductDetailBean productDetail;

    private ObservableScrollView scrollView;


    /**
     * The arguments Bundle stays empty; the presenter travels only as a field on the new instance.
     */
    public static ProductDetailGirlFragment newInstance(ProductDetailPresenter productDetailPresenter) {
        Bundle args = new Bundle();
        ProductDetailGirlFragment fragment = new ProductDetailGirlFragment();
        fragment.setArguments(args);
        fragment.productDetailPresenter = productDetailPresenter;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_girl_layout;
    }

    @Override
    public void initView() {
        //toolbar
        toolbar = getActivity().findViewById(R.id.toolbar);
        iv_header_right = (ImageView) getActivity().findViewById(R.id.iv_header_right);
        iv_header_right.setImageResource(R.mipmap.img_share_circle_bg);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setOnClickListener(this);
        //价格
        tv_product_price = (TextView) rootView.findViewById(R.id.tv_product_price);
        tv_product_original_price = (TextView) rootView.findViewById(R.id.tv_product_original_price);
        //尺码、品牌、名称、新旧
        tv_clothing_size = (TextView) rootView.findViewById(R.id.tv_clothing_size);
        tv_clothing_size.setOnClickListener(this);
        tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
        tv_product_des = (TextView) rootView.findViewById(R.id.tv_product_des);
        tv_product_percentage = (TextView) rootView.findViewById(R.id.tv_product_percentage);
        tv_return_remind = findView(R.id.tv_return_remind, TextView.class);
        tv_photo_remind = findView(R.id.tv_photo_remind, TextView.class);
        //底部
        tv_add_shopping = (TextView) rootView.findViewById(R.id.tv_add_shopping);
        //图片
        productPager = (AutoScrollViewPager) rootView.findViewById(R.id.productPager);
        // 面辅料信息
        product_detail_brand_guarantee_label = (TextView) rootView.findViewById(R.id.product_detail_brand_guarantee_label);
        list_clothing_size = (ViewStub) rootView.findViewById(R.id.list_clothing_size);
        ll_model_size = (LinearLayout) rootView.findViewById(R.id.ll_model_size);
        tv_model_size = (TextView) rootView.findViewById(R.id.tv_model_size);
        tag_clothing_materials = (ClothingMaterialTagView) rootView.findViewById(R.id.tag_clothing_materials);
        ll_product_desc = (LinearLayout) rootView.findViewById(R.id.ll_product_desc);
        tv_product_desc = (TextView) rootView.findViewById(R.id.tv_product_desc);
        ll_product_return = (LinearLayout) rootView.findViewById(R.id.ll_product_return);
        iv_product_return = (ImageView) rootView.findViewById(R.id.iv_product_return);
        iv_product_return.setOnClickListener(this);
        tv_product_return = (TextView) rootView.findViewById(R.id.tv_product_return);

        // The adapter is kept in a field so that setValue can hand it each new image list.
        productPager.setAdapter(imageAdapter = new ProductImagePagerAdapter(getContext()));
        productPager.addOnPageChangeListener(new MyNavigateListener(productPager));
        tv_img_index = (TextView) rootView.findViewById(R.id.tv_img_index);
        //购物车
        ll_goto_shopping_cart = (FrameLayout) rootView.findViewById(R.id.ll_goto_shopping_cart);
        ll_goto_shopping_cart.setOnClickListener(this);
        ll_add_shopping = (LinearLayout) rootView.findViewById(R.id.ll_add_shopping);
        ll_add_shopping.setOnClickListener(this);
        qBadgeView = new QBadgeView(getContext());
        // The badge draws over the R.id.badge view; its number is set later by
        // refreshShoppingBadge.
        qBadgeView.bindTarget(rootView.findViewById(R.id.badge))
                .setShowShadow(false)
                .setGravityOffset(0, false)//角标位置，默认右上角
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(Color.RED);

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {

                // The scroll offset is used directly as the alpha component, so at y = 102 the
                // toolbar is white at 102/255 (about 40%) opacity; offsets above 204 are ignored,
                // so a fast jump from 150 to 400 leaves the alpha at 150.
                if (y >= 0 && y <= 204) {
                    toolbar.setBackgroundColor(Color.argb(y, 255, 255, 255));//透明度由滚动距离y决定
                }
            }
        });

        // setValue runs here as well as from setProductValue because the bean may arrive before
        // the views exist; with a null bean it does nothing.
        setValue();
        refreshShoppingBadge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clothing_size:
                // The size guide is opened with the product's category id under the key
                // "categoryId".
                if (productDetail != null) {
                    Bundle bd = new Bundle();
                    bd.putInt("categoryId",productDetail.getCategoryId());
                    gotoActivityWithBundle(SizeGuideActivity.class,bd);
                }
                break;
            case R.id.tv_connect_service:
                if (productDetail != null) {
                    // Customer-service context is built from the SKU share link, a thumbnail of
                    // the first image (null when the list is empty), the price with a ¥ prefix,
                    // the brand and the name.
                    String shareUrl = String.format("https://m.shop.example/share/productSharing?sku=%1$s", productDetail.getSku());
                    String s = DataUtil.isEmpty(productDetail.getImageList()) ? null : AppConfig.baseConfig.getImageUrlMin(productDetail.getImageList().get(0));
                    ConsultingContent consultingContent = SobotCustomerSystemUtil.getConsultingContent(productDetail.getBrand(), s, shareUrl, "¥" + PriceFormatter.formatDecimal(productDetail.getPrice()), productDetail.getName());
                    SobotCustomerSystemUtil.startSobotSystem(getContext(),consultingContent);
                }
                break;
            case R.id.ll_goto_shopping_cart:
                gotoActivityCheckLogin(ShoppingCartActivity.class);
                break;
            case R.id.ll_add_shopping:
                // A user who is not logged in is sent to the login screen, and the early return
                // keeps the presenter from being called.
                if (!checkLogin()) {
                    gotoActivity(LoginWithVerifyCodeActivity.class);
                    return;
                }
                if (productDetailPresenter != null) {
                    productDetailPresenter.addShoppingCart();
                }
                break;
            case R.id.iv_header_right:
                if (productDetailPresenter != null) {
                    productDetailPresenter.shareProduct(getActivity());
                }
                break;
            case R.id.iv_product_return:
                if (productDetail != null) {
                    String url;
                    // Special items open the return/refund help page and other items open a
                    // different notice page; either one is passed to WebActivity under the "url"
                    // key.
                    if (productDetail.isSpecial()) {
                        url = "https://m.shop.example/help/detail?act=returnrefund";
                    } else {
                        url = "https://m.shop.example/help/detail?act=notice-3";
                    }
                    Bundle bundleGotoQuestion = new Bundle();
                    bundleGotoQuestion.putString("url", url);
                    gotoActivityWithBundle(WebActivity.class, bundleGotoQuestion);
                }
                break;
        }
    }

    @Override
    public void setProductValue(ProductDetailBean productDetail) {
        // The bean is stored before the attachment check, so a later initView can still display
        // it.
        this.productDetail = productDetail;
        // Views are not touched while the fragment has no activity or is destroyed.
        if (getActivity() == null || isDestroy()) {
            return;
        }
        setValue();
    }

    public void setValue() {
        if (productDetail != null) {
            tv_brand_name.setText(productDetail.getBrand());
            tv_product_des.setText(productDetail.getName());

            // New items get a fixed red label; otherwise the degree is turned into a string key
            // for productQualityMap, and if that map is null the label is left unchanged.
            if (productDetail.isNew()) {
                tv_product_percentage.setText("全新");
                tv_product_percentage.setTextColor(0xFFFF6464);
            } else {
                if (AppConfig.productQualityMap != null) {
                    String clothingChengSe = AppConfig.productQualityMap.getClothingChengSe("" + productDetail.getDegree());
                    tv_product_percentage.setText(TextUtils.isEmpty(clothingChengSe) ? "" : clothingChengSe);
                }
            }
            //价格
            tv_product_price.setText("¥" + PriceFormatter.formatDecimal(productDetail.getPrice()));
            tv_product_original_price.setText("¥" + PriceFormatter.formatDecimal(productDetail.getMarketPrice()));
            // The strike-through flag is ORed in so the text's other paint flags stay set.
            tv_product_original_price.setPaintFlags(tv_product_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //尺码
            tv_clothing_size.setText(productDetail.getSize() + "");
            // The model-size row is shown only when the bean carries a model size.
            if (productDetail.getModelSize() != null) {
                tv_model_size.setText(productDetail.getModelSize().getSize());
                ll_model_size.setVisibility(View.VISIBLE);
            } else {
                ll_model_size.setVisibility(View.GONE);
            }
            //设置轮播图
            imageAdapter.setData(productDetail.getImageList());
            // The counter resets to the first image, so with five images it reads "1/5".
            tv_img_index.setText(1 + "/" + DataUtil.getSize(productDetail.getImageList()));

            // The guarantee label comes from a string template filled with the free-shipping value
            // from the base config.
            String baoYouStr = ResStringUtil.getResStr(getContext(), R.string.product_detail_brand_guarantee_label, AppConfig.baseConfig.getFreeShipping());
            product_detail_brand_guarantee_label.setText(baoYouStr);

            // setClothingSize builds the measurement table only once per fragment; later beans do
            // not rebuild it.
            setClothingSize();
            tag_clothing_materials.addTags(productDetail.getMaterials());
            if (!TextUtils.isEmpty(productDetail.getDesc())) {
                ll_product_desc.setVisibility(View.VISIBLE);
                tv_product_desc.setText(productDetail.getDesc());
            } else {
                ll_product_desc.setVisibility(View.GONE);
            }
            // Special items get the real-photo and disinfection reminders and show the
            // return-policy icon; other items get the standard return text and hide the icon.
            if (productDetail.isSpecial()) {
                tv_return_remind.setText("100%实物拍摄");
                tv_photo_remind.setText("正品消毒");
                iv_product_return.setVisibility(View.VISIBLE);
            } else {
                tv_product_return.setText(R.string.product_detail_return_content_yes);
                iv_product_return.setVisibility(View.GONE);
            }
            // The image-list and recommendation child fragments are added only once;
            // isLoadRecommend is set inside the posted runnable.
            if (!isLoadRecommend) {
                // The posted runnable runs later on the UI thread, so it checks again that the
                // activity still exists before touching the child FragmentManager.
                iv_header_right.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity == null || activity.isDestroy()) {
                            return;
                        }
                        FragmentManager fm = getChildFragmentManager();
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, without throwing.
                        fm.beginTransaction().replace(R.id.fl_product_imgs, ProductDetailImageFragment.newInstance(productDetail.getImageList())).commitAllowingStateLoss();
                        fm.beginTransaction().replace(R.id.fl_recommend_product, ProductDetailRecommendFragment.newInstance(productDetail.getId(), productDetail.getCategoryId())).commitAllowingStateLoss();
                        isLoadRecommend = true;
                    }
                });
            }
            // The checks run in priority order (off-shelf, then sold, then in cart), so an item
            // that is both sold and in the cart shows "已售出"; only when none applies is the button
            // enabled.
            if (productDetail.isUndercarriage()) {
                tv_add_shopping.setEnabled(false);
                tv_add_shopping.setText("已下架");
            } else if (productDetail.isSold()) {
                tv_add_shopping.setEnabled(false);
                tv_add_shopping.setText("已售出");
            } else if (productDetail.isInCart()) {
                tv_add_shopping.setEnabled(false);
                tv_add_shopping.setText("已加入购物车");
            } else {
                tv_add_shopping.setEnabled(true);
                tv_add_shopping.setText("加入购物车");
            }
            productPager.setFirstCurrentItem();
        }
    }

    /**
     * Guards the ViewStub, which can be inflated only once; a second inflate() on a stub that is
     * already replaced throws IllegalStateException.
     */
    private boolean setSize = false;

    private void setClothingSize() {
        if (productDetail != null && !setSize) {
            setSize = true;
            list_clothing_size.inflate();
            LinearLayout list_size = (LinearLayout) rootView.findViewById(R.id.list_size);
            // The rows come fixed from the inflated layout. The first dataSize rows are filled and
            // the rest are hidden, so six rows with four measurements hide rows 4 and 5, and any
            // measurements beyond the row count are not shown.
            int dataSize = DataUtil.getSize(productDetail.getMeasurements());
            for (int i = 0; i < list_size.getChildCount(); i++) {
                View itemView = list_size.getChildAt(i);
                if (i < dataSize) {
                    ProductAttributeBean measurement = productDetail.getMeasurements().get(i);
                    TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView tv_size = (TextView) itemView.findViewById(R.id.tv_size);

                    tv_name.setText(measurement.getName() + "");
                    tv_size.setText(measurement.getSize() + "");
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the image pager's automatic paging once the fragment is no longer visible.
        productPager.stopAutoScroll();
    }

    @Override
    public void refreshShoppingBadge() {
        // The badge is updated only for a logged-in user, and a negative global count is shown as
        // 0.
        if (qBadgeView != null && AppConfig.user != null) {
            int i = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            qBadgeView.setBadgeNumber(i);
        }
    }

    @Override
    public void setAddShoppingSuccess() {
        // Presenter callback after a successful add; it puts the button into the same disabled "in
        // cart" state that setValue uses for isInCart, then refreshes the badge.
        tv_add_shopping.setEnabled(false);
        tv_add_shopping.setText("已加入购物车");

        refreshShoppingBadge();
    }

    /**
     * Becomes true once the child fragments have been added, so later setValue calls do not post
     * them again.
     */
    private boolean isLoadRecommend;

    /**
     * Keeps the "current/total" image counter in step with the pager.
     */
    private class MyNavigateListener extends AutoScrollViewPager.AutoScrollOnPageChangeListener {
        public MyNavigateListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onPageSelect(int realPosition) {
            // Converts the zero-based real position to a one-based label, so position 2 of five
            // images shows "3/5".
            String poiStr = (realPosition + 1) + "/" + (DataUtil.getSize(productDetail.getImageList()));
            tv_img_index.setText(poiStr);
        }
    }
}
