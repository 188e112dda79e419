/*
 * Shows a hot-brand product list as cards with picture, price, struck-through market price and
 * coupon tags. createViewBinder inflates the card layout and caches its views; bindViewHolder
 * fills them and gives the card a new click handler each time. A tap records a product click with
 * the row position and then opens the product's detail page by id.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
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
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.CouponTagUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.List;

public class ProductHotBrandListAdapter extends com.veldelor.goods.ui.adapter.BaseAdapter<ProductBean> {

    /**
     * There is no constructor taking a context, so this stays null until the first row is created.
     */
    private LayoutInflater inflater;

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        final ProductBean productBean = getItem(position);
        ImageLoader.loadProductImage(AppGlobals.baseConfig.getImageUrlMiddle(productBean.getImage()), vh.iv_product_img, 2131624199);

        // Both prices get the "¥" prefix without an emptiness check.
        vh.tv_price.setText("¥" + productBean.getPrice());
        vh.tv_market_price.setText("¥" + productBean.getMarketPrice());
        vh.tv_market_price.setPaintFlags(vh.tv_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Tags are added in a fixed order: "促销", the gift text, the marketing text, and "直降" only
        // while fewer than three are present. Example: a gift text alone plus a reduce flag gives
        // two tags, and the view is cleared first so a row view bound again never keeps an earlier
        // item's tags.
        List<CouponTagUtil.CouponTag> tagParamModeList = new ArrayList<>();
        vh.wl_coupon.removeAllViews();

        if(productBean.getIsSellerBearPromotion()==1){
            tagParamModeList.add(new CouponTagUtil.CouponTag("促销", true));
        }
        if (!TextUtils.isEmpty(productBean.getGiftText())) {
            tagParamModeList.add(new CouponTagUtil.CouponTag(productBean.getGiftText(), false));
        }
        if (!TextUtils.isEmpty(productBean.getMarketingSimpleInfo())) {
            tagParamModeList.add(new CouponTagUtil.CouponTag(productBean.getMarketingSimpleInfo(), true));
        }
        if (productBean.hasReduceTag() && (tagParamModeList.size() < 3)) {
            tagParamModeList.add(new CouponTagUtil.CouponTag("直降", true));
        }

        CouponTagUtil.TagLayouter.addTagViews(vh.wl_coupon.getContext(), vh.wl_coupon, tagParamModeList);

        // A new handler on each bind captures this row's position and product, so a row view bound
        // again opens the product it now shows, not an earlier one.
        vh.fl_product_info.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is recorded before navigation, with a null first argument and the id
                // as a string.
                AppTracker.trackProductClick(null, String.valueOf(productBean.getId()), position);
                WebRouter.INSTANCE.openProductDetail(v.getContext(), productBean.getId() + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {

        // Created lazily from the parent's context
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(2131558779, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.iv_product_img = (ImageView) rootView.findViewById(R.id.iv_product_img);
        holder.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        holder.tv_market_price = (TextView) rootView.findViewById(R.id.tv_market_price);
        holder.fl_product_info = rootView.findViewById(R.id.fl_product_info);
        holder.wl_coupon = rootView.findViewById(R.id.wl_coupon);
        return new ViewBinder(rootView, holder);
    }

    class ViewHolder extends BaseViewHolder {
        FrameLayout fl_product_info;
        ImageView iv_product_img;
        TextView tv_price;
        TextView tv_market_price;
        WrapLayout wl_coupon;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

}
