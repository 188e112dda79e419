/*
 * Shows each product line of a purchase order and passes its after-sales actions to OnListener.
 * bindViewHolder fills in the image, brand, name, service label and prices. It then uses the
 * product's return id, the order status from setOrderStatus and the seller id from setSellerId to
 * choose between an apply button, a detail button or neither. createViewBinder inflates one row
 * layout and keeps its views in ViewHolder so they can be reused. Both setters change only fields
 * read during binding, so a value set after a row is bound shows only when that row is bound
 * again.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.util.ImageLoader;

/**
 * @description 购买订单商品详情列表适配器
 */
public class BuyOrderProductDetailListAdapter extends BaseAdapter<BuyOrderDetailBean.BuyProductBean> {

    /**
     * Created from the first parent's context when first needed, then reused for every row.
     */
    private LayoutInflater inflater;
    private OnListener listener;
    /**
     * Set by setOrderStatus despite its name; it holds the order status that is compared with 3.
     */
    private int orderType;
    /**
     * Zero, the default for a long field, means no seller has been set.
     */
    private long sellerId;

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final BuyOrderDetailBean.BuyProductBean product = getItem(position);
        // Loads the reduced-size thumbnail URL built by the app config.
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(product.getThumb()), viewHolder.iv_clothing_img, false);

        // The divider shows only when the product has a real size.
        viewHolder.view_size_name_line.setVisibility(TextUtils.isEmpty(product.getReal_size()) ? View.GONE : View.VISIBLE);
        viewHolder.tv_subpurchase.setVisibility(product.canSubPurchase() ? View.VISIBLE : View.GONE);

        viewHolder.tv_product_brand.setText(product.getBrand());
        viewHolder.tv_product_name.setText(product.getName());

        // A forbidden value of 0 gets the theme colors; any other value gets the grey hint colors.
        if (product.getForbidden() == 0) {
            viewHolder.tv_product_service.setTextColor(viewHolder.tv_product_service.getContext().getResources().getColor(R.color.theme));
            viewHolder.tv_product_service.setBackgroundResource(R.color.light_theme_bg);
        } else {
            viewHolder.tv_product_service.setTextColor(viewHolder.tv_product_service.getContext().getResources().getColor(R.color.font_hint));
            viewHolder.tv_product_service.setBackgroundResource(R.color.font_hint_bg);
        }
        viewHolder.tv_product_service.setVisibility(TextUtils.isEmpty(product.getReturnText()) ? View.GONE : View.VISIBLE);
        viewHolder.tv_product_service.setText(product.getReturnText());
        viewHolder.tv_des.setText(product.getProductRichText(viewHolder.tv_des.getContext()));
        // Prices get a yen sign in front. The market price is struck through by adding the strike
        // flag to the existing paint flags.
        viewHolder.tv_price.setText("\u00A5" + product.getPrice());
        viewHolder.tv_price_origin.setText("\u00A5" + product.getMarketPrice());
        viewHolder.tv_price_origin.setPaintFlags(viewHolder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Both return buttons are hidden first, so a recycled row never keeps a button from an
        // earlier product.
        viewHolder.tv_return_detail.setVisibility(View.GONE);
        viewHolder.tv_apply_for_return.setVisibility(View.GONE);
        // A return id of 0 means no return has been requested. The apply button then needs status
        // 3 plus either a product that is not pack-sell and can be returned, or any C2C product,
        // because && binds before ||. For example, a pack-sell C2C product at status 3 still
        // qualifies.
        if (product.getReturnId() == 0) {
            //未申请退货
            if (orderType == 3
                    && (!product.isPackSell() && product.canReturnGoods() || product.isC2C())) {
                //C2C 商品在 sellerId 为 0 时不可申诉
                if (product.isC2C() && sellerId == 0) {
                    viewHolder.tv_apply_for_return.setVisibility(View.GONE);
                    // Stops binding here, with both return buttons hidden.
                    return;
                } else {
                    // C2C products get an appeal label, and all others get an after-sales label.
                    viewHolder.tv_apply_for_return.setText(product.isC2C() ? "申诉" : "申请售后");
                    viewHolder.tv_apply_for_return.setVisibility(View.VISIBLE);
                    viewHolder.tv_apply_for_return.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The position passed is the one captured at bind time.
                            if (listener != null)
                                listener.onApplyForReturn(position, product);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        } else {
            // When a return already exists, a detail button shows instead, again labelled as an
            // appeal or as after-sales depending on C2C.
            viewHolder.tv_return_detail.setText(product.isC2C() ? "申诉详情" : "售后详情");
            viewHolder.tv_return_detail.setVisibility(View.VISIBLE);
            viewHolder.tv_return_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLookReturnGoodsDetail(position, product);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Attached whether or not the sub-purchase button is visible.
        viewHolder.tv_subpurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null)
                    listener.onSubPurchase(position,product);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_item_order_product_detail, parent, false);

        holder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
        holder.tv_product_service = (TextView) view.findViewById(R.id.tv_product_service);
        holder.tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
        holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
        holder.tv_return_detail = (TextView) view.findViewById(R.id.tv_return_detail);
        holder.tv_apply_for_return = (TextView) view.findViewById(R.id.tv_apply_for_return);
        holder.tv_subpurchase = (TextView) view.findViewById(R.id.tv_subpurchase);
        holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        holder.view_size_name_line = view.findViewById(R.id.view_size_name_line);

        // Pairs the inflated row with its stored views for the base adapter.
        return new ViewBinder(view, holder);
    }


    /**
     * Holds the row's views so bindViewHolder does not look them up again each time.
     */
    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_clothing_img;
        public TextView tv_product_service;
        public TextView tv_product_brand;
        public TextView tv_des;
        public TextView tv_price;
        public TextView tv_price_origin;
        public TextView tv_return_detail;
        public TextView tv_apply_for_return;
        public TextView tv_subpurchase;
        private View view_size_name_line;
        private TextView tv_product_name;
    }

    /** The order's status; after-sales can be applied for at status 3. */
    public void setOrderStatus(int orderStatus) {
        this.orderType = orderStatus;
    }

    /** The C2C seller; a C2C product can be appealed only when it is set. */
    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Row actions, each given the bound position and product.
     */
    public interface OnListener {
        void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean productBean);

        void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean productBean);

        void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean productBean);
    }


}
