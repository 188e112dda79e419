/*
 * Fills one ListView row per product of a buy order: thumbnail, brand, name, size and newness, a
 * return-service tag, price and struck-through market price. createViewBinder looks up the row's
 * views once and bindViewHolder fills them; taps on the info area and on the operation buttons go
 * to the OnListener together with the product. setShowDetail, setOrderStatus and setFinishDownTime
 * only store values, so they take effect on the next bind. The operation row appears only when
 * shown details are on, and the order status decides whether an after-sales or appeal button may
 * appear.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

public class BuyOrderProductListAdapter extends BaseAdapter<BuyOrderDetailBean.BuyProductBean> {
    private OnListener listener;

    /**
     * Null after the no-argument constructor; createViewBinder then builds it from the parent's
     * context.
     */
    private LayoutInflater inflater;

    private boolean showOperation;
    private int orderType;
    private long orderId;
    /** When the order's after-sales period ends (from the order detail). */
    private long finishDownTime;

    public BuyOrderProductListAdapter() {
    }

    public BuyOrderProductListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    public void setData(List<BuyOrderDetailBean.BuyProductBean> products) {
        setItems(products);
    }

    /** Shows the operation row (sub-purchase and after-sales buttons) under each product. */
    public void setShowDetail(boolean showDetail) {
        this.showOperation = showDetail;
    }

    /** The order's status; after-sales can be applied for at status 3. */
    public void setOrderStatus(int orderStatus) {
        this.orderType = orderStatus;
    }

    public void setFinishDownTime(long finishDownTime) {
        this.finishDownTime = finishDownTime;
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        final BuyOrderDetailBean.BuyProductBean product = getItem(position);

        // Cleared before loading so a reused row does not show the previous product's picture
        // while the new one loads.
        viewHolder.iv_clothing_img.setImageDrawable(null);
        // The URL is the shared base config's small-image form of the product's thumb.
        String imgUrl = AppGlobals.baseConfig.getImageUrlMin(product.getThumb());
        ImageLoader.loadImage(imgUrl, viewHolder.iv_clothing_img, false);

        viewHolder.tv_product_brand.setText(product.getBrand());
        viewHolder.tv_product_name.setText(product.getName());

        // Only a forbidden value of 0 gets the first colour pair; any other value uses the red
        // price colour with another background.
        if (product.getForbidden() == 0) {
            viewHolder.tv_product_service.setTextColor(viewHolder.tv_product_service.getContext().getResources().getColor(2131100008));
            viewHolder.tv_product_service.setBackgroundResource(2131099733);
        } else {
            viewHolder.tv_product_service.setTextColor(viewHolder.tv_product_service.getContext().getResources().getColor(R.color.pd_price_red));
            viewHolder.tv_product_service.setBackgroundResource(2131099686);
        }

        viewHolder.nas_view.setCommoditySize(product.getReal_size());
        viewHolder.nas_view.setIsCommodityNew(product.productNew());

        // Hidden when the return text is null or empty; the text is set either way.
        viewHolder.tv_product_service.setVisibility(TextUtils.isEmpty(product.getReturnText()) ? View.GONE : View.VISIBLE);
        viewHolder.tv_product_service.setText(product.getReturnText());

        viewHolder.tv_price.setText("¥" + product.getPrice());
        viewHolder.tv_price_origin.setText("¥" + product.getMarketPrice());
        // Strike-through is added to the view's paint flags.
        viewHolder.tv_price_origin.setPaintFlags(viewHolder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Each bind attaches new listeners that capture this row's position and product, so a
        // reused view reports the row it now shows.
        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) listener.onItemClickLinsener(product);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When the operation row is off, none of its views is touched here, so they keep whatever
        // state the layout or an earlier bind left.
        if (showOperation) {
            viewHolder.rl_order_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_subpurchase.setVisibility(product.canSubPurchase() ? View.VISIBLE : View.GONE);

            // Both after-sales buttons start hidden on each bind, so a reused row shows only the
            // one chosen below.
            viewHolder.tv_return_detail.setVisibility(View.GONE);
            viewHolder.tv_apply_for_return.setVisibility(View.GONE);

            // A nonzero return id means a case already exists, so only its detail button shows,
            // labelled as an appeal for C2C products and as after-sales otherwise.
            if (product.getReturnId() != 0) {

                viewHolder.tv_return_detail.setText(product.isC2C() ? "申诉详情" : "售后详情");
                viewHolder.tv_return_detail.setVisibility(View.VISIBLE);
                viewHolder.tv_return_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) listener.onLookReturnGoodsDetail(position, product);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {

                // New cases are offered only at order status 3.
                if (orderType == 3) {
                    // && binds tighter than ||, so this reads (not pack-sold and returnable) or
                    // C2C; for example, a pack-sold product that can be returned gets no button
                    // unless it is C2C.
                    if (!product.isPackSell() && product.canReturnGoods() || product.isC2C()) {
                        // Returning ends the bind here, so for this row the sub-purchase click and
                        // the bottom line below are left as they were.
                        if (product.isC2C() && orderId == 0) {
                            viewHolder.tv_apply_for_return.setVisibility(View.GONE);
                            return;
                        }

                        viewHolder.tv_apply_for_return.setText(product.isC2C() ? "申诉" : "申请售后");
                        viewHolder.tv_apply_for_return.setVisibility(View.VISIBLE);
                        viewHolder.tv_apply_for_return.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (listener != null) listener.onApplyForReturn(position, product);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }

            }

            // Wired whenever the operation row shows, even when the button is hidden because the
            // product can't be sub-purchased.
            viewHolder.tv_subpurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) listener.onSubPurchase(position, product);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 最后一个显示底部线
            viewHolder.view_bottom_line.setVisibility(position == getCount() - 1 && getCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_buy_order_product, parent, false);

        viewHolder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
        viewHolder.tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
        viewHolder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        viewHolder.nas_view = (NewAndSizeView) view.findViewById(R.id.nas_view);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
        viewHolder.tv_product_service = (TextView) view.findViewById(R.id.tv_product_service);

        viewHolder.rl_order_operation = (RelativeLayout) view.findViewById(R.id.rl_order_operation);
        viewHolder.tv_subpurchase = (TextView) view.findViewById(R.id.tv_subpurchase);
        viewHolder.tv_apply_for_return = (TextView) view.findViewById(R.id.tv_apply_for_return);
        viewHolder.tv_return_detail = (TextView) view.findViewById(R.id.tv_return_detail);

        viewHolder.view_bottom_line = view.findViewById(R.id.view_bottom_line);
        viewHolder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
        return new ViewBinder(view, viewHolder);
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row's taps; all except onItemClickLinsener also get the row position.
     */
    public interface OnListener {
        void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean product);

        void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean product);

        void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean product);

        void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean product);
    }

    /**
     * Holds the row's views, filled once in createViewBinder and read back in bindViewHolder.
     */
    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_clothing_img;
        public TextView tv_product_brand;
        public TextView tv_product_name;
        public NewAndSizeView nas_view;
        public TextView tv_price;
        public TextView tv_price_origin;
        public TextView tv_product_service;
        public RelativeLayout rl_order_operation;
        public TextView tv_subpurchase;
        public TextView tv_apply_for_return;
        public TextView tv_return_detail;
        private View view_bottom_line;
        private LinearLayout ll_info;
    }

}
