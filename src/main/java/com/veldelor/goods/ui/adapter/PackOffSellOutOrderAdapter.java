/*
 * Lists pack-off sell orders. Each row shows the order number, status text, a thumbnail, brand,
 * price, income and total count, plus up to two action buttons. bindViewHolder fills the text
 * fields from the order and then calls setOperation, which chooses the buttons from the order's
 * back_op_type. Every tap, on the row or on a button, goes to an optional OnListener with the
 * position and the order; the adapter only reports it.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellOrderBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResStringUtil;

public class PackOffSellOutOrderAdapter extends BaseAdapter<PackSellOrderBean> {
    /**
     * Used both to inflate rows and to resolve the formatted string resources.
     */
    private Context context;
    private OnListener onListener;

    public PackOffSellOutOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.sell_pack_off_out_with_status_order_item_layout, parent, false);
        viewHolder.list_item = (LinearLayout) view.findViewById(R.id.list_item);
        viewHolder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        viewHolder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        viewHolder.iv_refuse_pic = (ImageView) view.findViewById(R.id.iv_refuse_pic);
        viewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.tv_income_price = (TextView) view.findViewById(R.id.tv_income_price);
        viewHolder.tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);

        //操作按钮
        viewHolder.ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        viewHolder.tv_gray_operation = (TextView) view.findViewById(R.id.tv_gray_operation);
        viewHolder.tv_red_operation = (TextView) view.findViewById(R.id.tv_red_operation);
        return new ViewBinder(view, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder mViewHolder) {
        final PackSellOrderBean order = getItem(position);
        ViewHolder viewHolder = (ViewHolder) mViewHolder;


        // The order number shows back_sku and the status shows back_status exactly as the order
        // holds them, without any mapping.
        viewHolder.tv_order_num.setText(order.getBack_sku());
        viewHolder.tv_order_status.setText(order.getBack_status());

        String iamgeUrl = AppConfig.baseConfig.getImageUrlMin(order.getImageUrl());
        ImageLoaderUtil.displayRoundWithFail(iamgeUrl, viewHolder.iv_refuse_pic, R.mipmap.img_refuse_pic_default);
        viewHolder.tv_brand_name.setText(order.getBrand());
        // A null or empty price gives an empty label instead of a formatted resource string, so
        // the template text never appears without a value.
        String priceStr = TextUtils.isEmpty(order.getPrice()) ? "" : ResStringUtil.getResStr(context, R.string.pack_off_sell_out_order_list_item_price, order.getPrice());
        viewHolder.tv_price.setText(TextUtils.isEmpty(order.getPrice()) ? "" : priceStr);
        // Income follows the same rule, because TextUtils.isEmpty treats null and "" alike and
        // either one gives a blank label.
        String incomePriceStr = TextUtils.isEmpty(order.getIncomePrice()) ? "" :
                ResStringUtil.getResStr(context, R.string.pack_off_sell_out_order_list_item_income_price, order.getIncomePrice());
        viewHolder.tv_income_price.setText(incomePriceStr);

        // The total count is always formatted into its resource string, with no empty check,
        // whatever getTotal_num returns.
        String totalNumStr = ResStringUtil.getResStr(context, R.string.pack_off_sell_out_order_list_item_total_num, order.getTotal_num());
        viewHolder.tv_total_num.setText(totalNumStr);

        // setOperation resets the whole operation area on each bind, which recycled rows depend
        // on.
        setOperation(viewHolder, position, order);

        //列表点击事件
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.orderDetail(position, order);
                }
            }
        });
    }

    /**
     * Hides the operation bar and both buttons first, then shows only what back_op_type asks for.
     * Type 0 shows a gray delete-order button and a red deliver button. Types 1 and 21 show only a
     * gray view-logistics button. Any other value leaves the whole bar hidden. Because of the
     * reset, a row recycled from a type 0 order and rebound to a type 1 order does not keep its
     * red button.
     */
    private void setOperation(ViewHolder viewHolder, final int poi, final PackSellOrderBean order) {
        viewHolder.ll_operation.setVisibility(View.GONE);
        viewHolder.tv_gray_operation.setVisibility(View.GONE);
        viewHolder.tv_red_operation.setVisibility(View.GONE);
        switch (order.getBack_op_type()) {
            case 0:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_gray_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_gray_operation.setText("删除订单");
                // The gray button's listener is replaced in each case, so the same view calls
                // deleteOrder or lookOrderLogistics depending on the current order's type.
                viewHolder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.deleteOrder(poi, order);
                        }
                    }
                });

                viewHolder.tv_red_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_red_operation.setText("去发货");
                viewHolder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.gotoDeliver(poi, order);
                        }
                    }
                });
                break;
            case 1:
            // Types 1 and 21 share the logistics branch: the empty case 1 falls through to case
            // 21.
            case 21:

                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_gray_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_gray_operation.setText("查看物流");
                viewHolder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.lookOrderLogistics(poi, order);
                        }
                    }
                });
                break;
        }
    }

    private class ViewHolder extends BaseViewHolder {
        public LinearLayout list_item;
        public TextView tv_order_num;
        public TextView tv_order_status;
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_income_price;
        public TextView tv_total_num;
        public LinearLayout ll_operation;
        public TextView tv_gray_operation;
        public TextView tv_red_operation;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Callbacks for a tap on the row and for the three button actions; position and poi both carry
     * the row's adapter position.
     */
    public interface OnListener {
        void orderDetail(int position, PackSellOrderBean order);

        void deleteOrder(int poi, PackSellOrderBean order);

        void gotoDeliver(int poi, PackSellOrderBean order);

        void lookOrderLogistics(int poi, PackSellOrderBean order);
    }
}
