/*
 * Shows a preview of up to six limit-promotion products in an AutoWrapView, plus a button that
 * opens the full promotion list when there are more. initView sets side margins from the screen
 * width, configures tv_all_promotion from getViewProcNum, and gives the trimmed list to the
 * AutoWrapView. The AutoWrapView calls back into createItemView to build each cell. Each cell
 * binds the image, activity mark, sold state, prices and coupon tags, and logs an exposure using
 * the titles cached in cpt and ppt. Taps on cells reach product detail through the AutoWrapView
 * item listener, while the button goes through onClick.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.LimitPromotionDetailBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.ui.activity.LimitPromotionViewCartMoreActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LimitPromotionViewCartFragment extends BaseFragment implements AutoWrapView.ItemViewFactory {

    /**
     * When this is null, initView binds no products and leaves the button in its layout state.
     */
    private LimitPromotionDetailBean promotionDetail;
    private AutoWrapView product_wrap_view;
    private TextView tv_all_promotion;

    private List<ProductInfoBean> productList;
    private String cpt;
    private String ppt;

    public static LimitPromotionViewCartFragment newInstance(LimitPromotionDetailBean promotionDetail) {
        LimitPromotionViewCartFragment fragment = new LimitPromotionViewCartFragment();
        fragment.promotionDetail = promotionDetail;
        return fragment;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_limit_promotion_view_cart;
    }

    @Override
    public String getPageTitle() {
        return "限时促销";
    }

    @Override
    public void initView() {
        super.initView();
        //顶部部分商品展示View
        product_wrap_view = (AutoWrapView) findView(R.id.product_wrap_view);
        int viewCount = 4;//每行展示Item个数
        // Example: on a 1080 px screen at density 3, 303 dp is 909 px, so (1080 - 909) / 8 gives
        // 21 px for each side margin after integer division.
        int decorationSpace = (ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 303)) / (viewCount * 2);//根据屏幕宽度所取得的实际间距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) product_wrap_view.getLayoutParams();
        layoutParams.leftMargin = decorationSpace;
        layoutParams.rightMargin = decorationSpace;
        // requestLayout is needed so the changed margins take effect.
        product_wrap_view.requestLayout();
        // This fragment acts as the factory that builds each cell through createItemView.
        product_wrap_view.setOnGetView(this);
        tv_all_promotion = (TextView) findView(R.id.tv_all_promotion);
        tv_all_promotion.setOnClickListener(this);
        if (promotionDetail != null) {
            //修改查看全部部分的按钮样式
            if (promotionDetail.getViewProcNum() > 6) {
                tv_all_promotion.setBackground(DensityUtils.createBackground(getContext(), 0xFF321F0B, 58.0F, 0.0F, 0));
                tv_all_promotion.setVisibility(View.VISIBLE);
                String num;
                if (promotionDetail.getViewProcNum() > 99) {
                    num = "99+";
                } else {
                    num = String.valueOf(promotionDetail.getViewProcNum());
                }
                tv_all_promotion.setText("查看 " + num + " 件促销商品");
            } else {
                tv_all_promotion.setVisibility(View.GONE);
            }

            //初始化商品展示部分
            List<ProductInfoBean> productList = promotionDetail.getProductInfoList();
            // Only the first six products are shown, matching the six-item threshold used for the
            // button.
            if (ListUtils.size(productList) > 6) {
                this.productList = productList.subList(0, 6);
            } else {
                this.productList = productList;
            }

            product_wrap_view.setData(this.productList);
            product_wrap_view.setOnItemClickListener(new AutoWrapView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    // Any exception during a tap is swallowed, including a failed cast of the item
                    // object.
                    try {
                        if (ClickUtils.isFastClick()) return;
                        ProductInfoBean productInfoBean = (ProductInfoBean) o;
                        //数据统计
                        EventTracker.trackProductClick(String.valueOf(productInfoBean.getProductId()), productInfoBean.getPrice());
                        Bundle bundle = new Bundle();
                        bundle.putLong("productId", productInfoBean.getProductId());
                        gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Cached here for the exposure calls in createItemView.
        cpt = getPageTitle();
        ppt = getPrePageTitle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all_promotion) {
            // A fast repeat tap is still tracked before returning, so each click is recorded
            // exactly once on both paths.
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            gotoActivity(LimitPromotionViewCartMoreActivity.class);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View createItemView(int position, Object o) {
        try {
            //初始化商品展示部分
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_limit_promotion_product_show, null);
            // The cell is tagged with its position and shares this fragment's click handler;
            // onClick acts only on tv_all_promotion.
            view.setTag(position);
            view.setOnClickListener(this);
            ProductInfoBean productInfoBean = (ProductInfoBean) (o);
            ImageView productPhotoIv = view.findViewById(R.id.ivProductPhoto);
            // The product image is loaded from its minimal-size URL. The activity mark below uses
            // the middle size and is hidden when there is no mark.
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(productInfoBean.getProductImage()), productPhotoIv);
            ImageView tv_mark = view.findViewById(R.id.tv_mark);
            if (TextUtils.isEmpty(productInfoBean.getActivityMark())) {
                tv_mark.setVisibility(View.GONE);
            } else {
                ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(productInfoBean.getActivityMark()), tv_mark);
                tv_mark.setVisibility(View.VISIBLE);
            }
            WrapLayout wll = view.findViewById(R.id.flowLayout);
            TextView tvProductSellStatus = view.findViewById(R.id.tvProductSellStatus);
            tvProductSellStatus.setVisibility(productInfoBean.isSold() ? View.VISIBLE : View.GONE);

            TextView tvProductBrand = view.findViewById(R.id.tvBrand);
            tvProductBrand.setText(productInfoBean.getBrandName());

            TextView tvProductPrice = view.findViewById(R.id.tvPrice);
            tvProductPrice.setText("¥" + productInfoBean.getSortedPrice());

            TextView tvProductOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            // setFlags replaces any existing paint flags with strike-through plus anti-alias, so
            // the old price is crossed out.
            tvProductOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvProductOldPrice.setText("¥" + productInfoBean.getInvalidPrice());

            List<CouponTagBinder.CouponInfo> tagList = new ArrayList<>();

             /*  优惠标签，优先展示
                      1、有活动表示展示
                      2、有优惠券则要展示
              */
            //优惠券标签
            wll.removeAllViews();
            // Tags are added in a fixed order: a fixed "券" tag when there is gift text, then the
            // marketing text itself.
            if (!TextUtils.isEmpty(productInfoBean.getGiftFullText())) {
                tagList.add(new CouponTagBinder.CouponInfo("券", false));
            }
            if (!TextUtils.isEmpty(productInfoBean.getMarketingSimpleInfo())) {
                tagList.add(new CouponTagBinder.CouponInfo(productInfoBean.getMarketingSimpleInfo(), true));
            }
            //直降标签
            if (productInfoBean.hasReduceTag() && tagList.size() < 3) {
                // The two checks above add at most two tags, so the fewer-than-three condition
                // never blocks the 直降 tag.
                tagList.add(new CouponTagBinder.CouponInfo("直降", true));
            }

            // addPlainTags draws the tags into the cleared WrapLayout in list order.
            CouponTagBinder.INSTANCE.addPlainTags(getContext(), wll, tagList);

            //商品曝光埋点
            ProductExposureLogger.getInstance().recordExposure(productInfoBean.getProductId(), productInfoBean.isSold() ? 0 : 1,
                    position, cpt, ppt);
            // The exposure has already been logged when the view is returned, so every cell the
            // AutoWrapView builds records one exposure.
            return view;
        } catch (Exception e) {
            // Any exception while binding returns null instead of a view.
            return null;
        }
    }
}
