/*
 * Builds a wrapping set of recommended product cards for AutoWrapView. The list constructor
 * registers this view as both the item factory and the click handler, then passes the products in.
 * Each card is inflated from item_product and filled with image, sold-out label, brand, current
 * and struck-through prices, an optional mark image and at most three coupon tags. A click opens
 * that product's detail page and logs the click.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.CouponTagUtil;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailRecommendView extends AutoWrapView implements AutoWrapView.ItemViewFactory, AutoWrapView.OnItemClickListener {
    /**
     * Only this constructor sets the factory, the click listener and the data.
     */
    public ProductDetailRecommendView(Context context, List<ProductBean> productList) {
        super(context);
        setOnGetView(this);
        setOnItemClickListener(this);
        setData(productList);
    }

    /**
     * The XML constructors register no factory, click listener or data, so items need to be wired
     * up by the caller.
     */
    public ProductDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createItemView(int position, Object item) {
        try {
            ProductBean bean = (ProductBean) item;
            // With a null parent, layout params on the item's root element are ignored.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_product, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
            TextView tvSellout = (TextView) view.findViewById(R.id.tv_sellout);
            ImageView ivMark = (ImageView) view.findViewById(R.id.iv_mark);
            TextView tvBrand = (TextView) view.findViewById(R.id.tv_brand);
            WrapLayout wlTags = (WrapLayout) view.findViewById(R.id.wl_tags);
            tvBrand.setVisibility(View.VISIBLE);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            TextView tvinvalidPrice = (TextView) view.findViewById(R.id.tv_invalidPrice);
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on
            // the original price.
            tvinvalidPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            String img = bean.getImage();
            ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(img), ivImg);
            tvSellout.setVisibility(bean.isSold() ? View.VISIBLE : View.GONE);
            String brand = bean.getBrand();
            tvBrand.setText(brand);
            String marketingSimpleInfo = bean.getMarketingSimpleInfo();
            String giftText = bean.getGiftText();
            // Prices show as "¥" plus the bean value as it is, with no formatting.
            tvPrice.setText("¥" + bean.getPrice());
            tvinvalidPrice.setText("¥" + bean.getInvalidPrice());
            String mark = AppGlobals.baseConfig.getImageUrlMin(bean.getListMark());
            // An empty URL from the config hides the mark instead of loading it.
            if (!TextUtils.isEmpty(mark)) {
                ivMark.setVisibility(View.VISIBLE);
                ImageLoader.load(mark, ivMark);
            } else ivMark.setVisibility(View.GONE);
            wlTags.removeAllViews();
            final List<CouponTagUtil.CouponTag> couponTags = new ArrayList<>();
            // Tags are added in a fixed order: seller promotion (flag equal to 1), gift text,
            // marketing text, then the price-cut tag.
            if (bean.getIsSellerBearPromotion() == 1)
                couponTags.add(new CouponTagUtil.CouponTag("促销", true));           //商家促销
            if (!TextUtils.isEmpty(giftText))
                couponTags.add(new CouponTagUtil.CouponTag(giftText, false));
            if (!TextUtils.isEmpty(marketingSimpleInfo))
                couponTags.add(new CouponTagUtil.CouponTag(marketingSimpleInfo, true));
            // The price-cut tag is added only if fewer than three tags exist, which keeps the
            // total at three or less.
            if (bean.hasReduceTag() && couponTags.size() < 3)
                couponTags.add(new CouponTagUtil.CouponTag("直降", false));
            CouponTagUtil.TagLayouter.addTagViews(getContext(), wlTags, couponTags);
            return view;
        } catch (Exception e) {
            // Any failure, such as an item that is not a ProductBean, yields an empty View built
            // on the application context instead of a card.
            return new View(AppApplication.getInstance());
        }
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        try {
            ProductBean bean = (ProductBean) item;
            // The detail page opens from whatever activity AppManager reports as current, with the
            // id passed as a string.
            WebRouter.INSTANCE.openProductDetail(AppManager.getInstance().getCurrentActivity(), bean.getId() + "");
            AppTracker.trackProductClick(null, String.valueOf(bean.getId()));
        } catch (Exception e) {
        }
    }
}
