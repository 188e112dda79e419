/*
 * Shows products of a brand as cards with picture, optional brand name, price, struck-through
 * market price, a list mark icon and up to three coupon tags. An item whose id is 0 is shown as a
 * "see more" entry instead of a product card. One shared click listener serves every row: taps on
 * the picture or price area report the row position through ProductBrandListener, and a tap on the
 * see-more view calls onLookMore.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.CouponTagUtil;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandListAdapter extends com.veldelor.goods.ui.adapter.BaseAdapter<ProductBean> {

    private LayoutInflater inflater;

    /**
     * Fixed at construction; false hides the brand line on every card.
     */
    private boolean showBrand;

    public ProductBrandListAdapter(Context context,boolean showBrand) {
        this.inflater = LayoutInflater.from(context);
        this.showBrand = showBrand;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        ProductBean item = getItem(position);
        // An item with id 0 hides the picture area and shows the look-more view; every other item
        // shows the reverse.
        vh.fl_img_container.setVisibility(0 == item.getId() ? View.GONE : View.VISIBLE);
        vh.ll_check_brand_more.setVisibility(0 == item.getId() ? View.VISIBLE : View.GONE);
        ImageLoader.loadProductImage(AppGlobals.baseConfig.getImageUrlMiddle(item.getImage()), vh.iv_product_img, 2131624199);
        vh.tv_product_brand.setVisibility(showBrand?View.VISIBLE:View.GONE);
        vh.tv_product_brand.setText(item.getBrand());
        // An empty price shows a blank field rather than a lone "¥"; the market price follows the
        // same rule.
        vh.tv_product_price.setText(TextUtils.isEmpty(item.getPrice()) ? "" : "¥" + item.getPrice());
        vh.tv_product_origin_price.setText(TextUtils.isEmpty(item.getMarketPrice()) ? "" : "¥" + item.getMarketPrice());
        // Strike-through is added to the existing paint flags.
        vh.tv_product_origin_price.setPaintFlags(vh.tv_product_origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The position is stored as the view's tag so the shared clickListener can tell which row
        // was tapped; the look-more view gets no tag because its callback takes no position.
        vh.fl_img_container.setTag(position);
        vh.fl_img_container.setOnClickListener(clickListener);
        vh.ll_price_info.setTag(position);
        vh.ll_price_info.setOnClickListener(clickListener);
        vh.ll_check_brand_more.setOnClickListener(clickListener);

        ImageLoader.loadIconImage(AppGlobals.baseConfig.getImageUrlMiddle(item.getListMark()), vh.iv_icon);


        // Tags are added in a fixed order: "促销" when the seller bears the promotion, the gift
        // text, the marketing text, then "直降" only if fewer than three are already present.
        // Example: promotion flag 1 and a gift text give two tags, so "直降" fits as a third; with
        // all three earlier tags present it is dropped, so at most three tags show.
        List<CouponTagUtil.CouponTag> tagParamModeList = new ArrayList<>();
        // Old tag views are removed first; otherwise a row view bound again would add the new tags
        // after those of the item it showed before.
        vh.wl_coupon.removeAllViews();

        if(item.getIsSellerBearPromotion()==1){
            tagParamModeList.add(new CouponTagUtil.CouponTag("促销", true));
        }
        if (!TextUtils.isEmpty(item.getGiftText())) {
            tagParamModeList.add(new CouponTagUtil.CouponTag(item.getGiftText(), false));
        }
        if (!TextUtils.isEmpty(item.getMarketingSimpleInfo())) {
            tagParamModeList.add(new CouponTagUtil.CouponTag(item.getMarketingSimpleInfo(), true));
        }
        if (item.hasReduceTag() && (tagParamModeList.size() < 3)) {
            tagParamModeList.add(new CouponTagUtil.CouponTag("直降", true));
        }


        CouponTagUtil.TagLayouter.addTagViews(vh.wl_coupon.getContext(), vh.wl_coupon, tagParamModeList);
    }

    /**
     * Dispatches by view id. Every path, including the early returns when no ProductBrandListener
     * is set, passes the view to the analytics helper exactly once.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_img_container:
                case R.id.ll_price_info:
                    if (null == listener) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The tag was set in bindViewHolder; tapping the picture or the price area
                    // gives the same callback.
                    int position = (int) v.getTag();
                    listener.onProductClick(position);
                    break;
                case R.id.ll_check_brand_more: {
                    if (null == listener) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onLookMore();
                    break;
                }
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {

        View rootView = inflater.inflate(2131558770, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.ll_check_brand_more = rootView.findViewById(R.id.ll_check_brand_more);
        holder.iv_product_img = (ImageView) rootView.findViewById(R.id.iv_product_img);
        holder.tv_product_brand = (TextView) rootView.findViewById(R.id.tv_product_brand);
        holder.tv_product_price = (TextView) rootView.findViewById(R.id.tv_product_price);
        holder.tv_product_origin_price = (TextView) rootView.findViewById(R.id.tv_product_origin_price);
        holder.wl_coupon = rootView.findViewById(R.id.wl_coupon);
        holder.ll_price_info = rootView.findViewById(R.id.ll_price_info);
        holder.fl_img_container =  rootView.findViewById(R.id.fl_img_container);
        holder.iv_icon =  rootView.findViewById(R.id.iv_icon);
        return new ViewBinder(rootView, holder);
    }

    class ViewHolder extends BaseViewHolder {
        LinearLayout ll_check_brand_more;
        ImageView iv_product_img;
        TextView tv_product_brand;
        TextView tv_product_price;
        TextView tv_product_origin_price;
        WrapLayout wl_coupon;
        LinearLayout ll_price_info;
        FrameLayout fl_img_container;
        ImageView iv_icon;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Null until setBrandListener is called; until then taps are tracked but not forwarded.
     */
    private ProductBrandListener listener;

    public void setBrandListener(ProductBrandListener productBrandListener) {
        listener = productBrandListener;
    }

    public interface ProductBrandListener {
        void onProductClick(int position);

        void onLookMore();
    }

}
