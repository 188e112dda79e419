/*
 * Shows the user's consignment items as list rows, one per FilterData, with a status label, prices
 * and up to three action buttons that depend on the item's state. bindViewHolder first resets
 * every view a recycled row may have changed, then either fills the plain under-appraisal layout
 * or hands off to bindOperationButtons, which switches on op_status. Each button click goes to the
 * single OnListener set by the host. Rows in states 208, 212 and 213 show a countdown; their text
 * views are registered with the shared CountdownHelper, and the host must call refreshTime on a
 * schedule to advance them.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import countdown.CountdownHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;

public class PackOffSellOrderIngAdapter extends BaseAdapter<PackSellOrderDetailBean.FilterData> {
    private LayoutInflater inflater;
    /**
     * Shared by all rows. Views are added in bindOperationButtons and removed on every rebind, so
     * at any moment it should hold only the countdown views of rows now bound to a countdown
     * state.
     */
    private CountdownHelper countdownHelper = new CountdownHelper();

    /**
     * Receives every click from every row. It may be null, and each click handler checks for that
     * before calling it.
     */
    private OnListener listener;
    public void setOnListener(OnListener listener){
        this.listener = listener;
    }

    /** Redraws the publish countdowns of the rows shown. */
    public void refreshTime() {
        // Only views added in the countdown branch of bindOperationButtons are registered here, so
        // the other rows are not touched by this call.
        countdownHelper.tick();
    }

    @Override
    protected void bindViewHolder(final int position, final BaseViewHolder viewHolder) {
        // Rows are recycled, so every view this method may show or hide is first set back to a
        // known default before the item's state is applied.
        final PackSellOrderDetailBean.FilterData item = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Clears the old picture first so a reused row does not show the previous item's image
        // while the new one loads.
        holder.iv_refuse_pic.setImageDrawable(null);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(item.getFirstImage()), holder.iv_refuse_pic);
        holder.tv_brand_name.setText(item.getBrand_name());
        holder.tv_product_des.setVisibility(View.VISIBLE);
        // Hidden by default. Only bindOperationButtons makes the action row visible, so items
        // under appraisal never show buttons.
        holder.ll_operation.setVisibility(View.GONE);
        holder.tv_recommend_price.setVisibility(View.GONE);
        holder.tv_refuse_reason_look_pic.setVisibility(View.GONE);

        // The view must be removed from the helper before the row is rebound. Otherwise a recycled
        // row that used to hold a countdown would keep being ticked and would overwrite whatever
        // text it shows now.
        countdownHelper.remove(holder.tv_publish_remind);
        holder.tv_publish_remind.setVisibility(View.GONE);

        // Items under appraisal show only the three texts and no actions. Every other item goes
        // through the op_status switch.
        if (item.inDistinguish()) {
            holder.tv_product_des.setText("鉴别中");
            holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
            holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
        } else {
            bindOperationButtons(item,holder,position);
        }

        // position and item are captured at bind time, so the click reports the values from the
        // last bind of this row. The tracking call runs even when no listener is set.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Applies the per-status texts and buttons, receiving the adapter position as poi. All three
     * buttons and the countdown are hidden first, and each case turns on only the ones it needs. A
     * hidden button may keep an old click listener, but it is GONE and cannot be tapped. If
     * op_status matches no case, the action row stays visible with no buttons, and this method
     * sets no texts.
     */
    private void bindOperationButtons(final PackSellOrderDetailBean.FilterData item, final ViewHolder holder, final int poi) {
        // 操作显示
        holder.ll_operation.setVisibility(View.VISIBLE);
        holder.tv_publish_remind.setVisibility(View.GONE);
        holder.tv_operation_1.setVisibility(View.GONE);
        holder.tv_operation_2.setVisibility(View.GONE);
        holder.tv_operation_3.setVisibility(View.GONE);
        switch (item.getOp_status()) {
            case 202://待上架
                holder.tv_product_des.setText("待上架");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                holder.tv_recommend_price.setText("建议价 ¥" + PriceFormatter.formatPrice(item.getRef_price()));
                holder.tv_recommend_price.setVisibility(View.VISIBLE);
                holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                // Pending listing uses only the third slot, a price-adjust button. It is also the
                // only case here, besides 209 and the 208/212/213 group, that shows the suggested
                // price next to the consignment price.
                holder.tv_operation_3.setVisibility(View.VISIBLE);
                holder.tv_operation_3.setText("调价");
                holder.tv_operation_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPriceAdjust(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 203://已上架
                holder.tv_product_des.setText("已上架");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                // The day count is plain static text built from rec_days, with no countdown. For
                // example, rec_days 5 gives "上架第5天". This view is not added to countdownHelper, so
                // refreshTime leaves it unchanged.
                holder.tv_publish_remind.setText("上架第" + item.getRec_days() + "天");
                holder.tv_publish_remind.setVisibility(View.VISIBLE);
                holder.tv_operation_3.setVisibility(View.VISIBLE);
                holder.tv_operation_3.setText("调价");
                holder.tv_operation_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPriceAdjust(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Listed items get two actions side by side: price adjust in slot 3 and return in
                // slot 2.
                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("退回");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReturn(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Trading state with a single trade-progress action in slot 2. It shows no suggested
            // price.
            case 204://交易中
                holder.tv_product_des.setText("交易中");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("交易进度");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLookTradeProgress(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 206://已售
                holder.tv_product_des.setText("已售出");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                // Sold items use the "已收入" label instead of "将收入", because the gain is already
                // earned. Slot 2 opens the money details.
                holder.tv_income_price_or_des.setText("已收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("查看钱款");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLookTradeMoney(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Shows the same label as 204, but with the suggested price and no action buttons.
            case 209://交易中
                holder.tv_product_des.setText("交易中");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                holder.tv_recommend_price.setText("建议价 ¥" + PriceFormatter.formatPrice(item.getRef_price()));
                holder.tv_recommend_price.setVisibility(View.VISIBLE);
                holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                break;
            case 210://待退回
                holder.tv_product_des.setText("待退回");
                // Return states show no price. The income line shows the return reason text
                // instead of an amount.
                holder.tv_price.setText("");
                holder.tv_income_price_or_des.setText(item.getReturn_reason());

                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("退回信息");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLookReturnInfo(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The reject-image link appears only when the item has a first reject image. Its
                // listener is attached only in that case.
                if (TextUtils.isEmpty(item.getFirstRejectImage())) {
                    holder.tv_refuse_reason_look_pic.setVisibility(View.GONE);
                } else {
                    holder.tv_refuse_reason_look_pic.setVisibility(View.VISIBLE);
                    holder.tv_refuse_reason_look_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRejectImg(poi, item);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 211://已退回
                holder.tv_product_des.setText("已退回");
                holder.tv_price.setText("");
                holder.tv_income_price_or_des.setText(item.getReturn_reason());

                // Returned items fill two slots: logistics in slot 2, and return info in slot 1,
                // which calls the same callback as the 210 state.
                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("查看物流");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLookReturnLogistics(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                holder.tv_operation_1.setVisibility(View.VISIBLE);
                holder.tv_operation_1.setText("退回信息");
                holder.tv_operation_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLookReturnInfo(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                if (TextUtils.isEmpty(item.getFirstRejectImage())) {
                    holder.tv_refuse_reason_look_pic.setVisibility(View.GONE);
                } else {
                    holder.tv_refuse_reason_look_pic.setVisibility(View.VISIBLE);
                    holder.tv_refuse_reason_look_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRejectImg(poi, item);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            // These three statuses share one layout: pending-listing texts, a re-pay button in
            // slot 2, and a live countdown.
            case 208:
            case 212:
            case 213:
                holder.tv_product_des.setText("待上架");
                holder.tv_price.setText("寄卖价 ¥" + PriceFormatter.formatPrice(item.getSell_price()));
                holder.tv_recommend_price.setText("建议价 ¥" + PriceFormatter.formatPrice(item.getRef_price()));
                holder.tv_recommend_price.setVisibility(View.VISIBLE);
                holder.tv_income_price_or_des.setText("将收入 ¥" + PriceFormatter.formatPrice(item.getUser_gain()));
                holder.tv_operation_2.setVisibility(View.VISIBLE);
                holder.tv_operation_2.setText("重新支付");
                holder.tv_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPay(poi, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The countdown view reads its timing from the item. The start and end texts wrap
                // the remaining time. The view is added to countdownHelper only after it is set
                // up, so the first tick redraws a fully configured view.
                holder.tv_publish_remind.setTime(item);
                holder.tv_publish_remind.setVisibility(View.VISIBLE);
                holder.tv_publish_remind.setStartText("退回失败 ");
                holder.tv_publish_remind.setEndText("后重新上架");
                countdownHelper.add(holder.tv_publish_remind);
                break;

        }
    }

    /**
     * Builds one row view and its holder. The inflater is created lazily from the first parent's
     * context and then reused for all later rows.
     */
    @Override
    protected BaseAdapter<PackSellOrderDetailBean.FilterData>.ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the list attaches the row itself. Passing parent still
        // lets the row's layout params be resolved.
        View itemView = inflater.inflate(R.layout.layout_item_pack_sell_order, parent, false);
        // Every lookup below must match an id in layout_item_pack_sell_order. The casts fail at
        // runtime if a view there has a different type.
        ViewHolder viewHolder = new ViewHolder();
        //查找控件
        viewHolder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        viewHolder.iv_refuse_pic = (ImageView) itemView.findViewById(R.id.iv_refuse_pic);
        viewHolder.tv_product_des = (TextView) itemView.findViewById(R.id.tv_product_des);
        viewHolder.tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);
        viewHolder.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        viewHolder.tv_recommend_price = (TextView) itemView.findViewById(R.id.tv_recommend_price);
        viewHolder.tv_income_price_or_des = (TextView) itemView.findViewById(R.id.tv_income_price_or_des);
        viewHolder.tv_refuse_reason_look_pic = (TextView) itemView.findViewById(R.id.tv_refuse_reason_look_pic);

        viewHolder.ll_operation = (LinearLayout) itemView.findViewById(R.id.ll_operation);
        viewHolder.tv_publish_remind = (CountdownTextView) itemView.findViewById(R.id.tv_publish_remind);
        viewHolder.tv_operation_1 = (TextView) itemView.findViewById(R.id.tv_operation_1);
        viewHolder.tv_operation_2 = (TextView) itemView.findViewById(R.id.tv_operation_2);
        viewHolder.tv_operation_3 = (TextView) itemView.findViewById(R.id.tv_operation_3);
        return new ViewBinder(itemView, viewHolder);
    }

    /**
     * Caches the row's views so bindViewHolder does not repeat the findViewById lookups.
     * tv_publish_remind is the only countdown view, and it is the one handed to countdownHelper.
     */
    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_refuse_pic;
        public TextView tv_product_des;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_recommend_price;
        public TextView tv_income_price_or_des;
        public TextView tv_refuse_reason_look_pic;

        public LinearLayout ll_operation;
        public CountdownTextView tv_publish_remind;
        public TextView tv_operation_1;
        public TextView tv_operation_2;
        public TextView tv_operation_3;
    }

    /**
     * Callbacks for row clicks. Each one receives the adapter position captured when the row was
     * last bound, together with that row's item.
     */
    public interface OnListener{
        void onReturn(int poi,PackSellOrderDetailBean.FilterData item);

        void onPay(int poi,PackSellOrderDetailBean.FilterData item);
        void onPriceAdjust(int poi,PackSellOrderDetailBean.FilterData item);

        void onLookTradeMoney(int poi,PackSellOrderDetailBean.FilterData item);
        void onLookTradeProgress(int poi,PackSellOrderDetailBean.FilterData item);

        void onRejectImg(int poi,PackSellOrderDetailBean.FilterData item);

        void onLookReturnLogistics(int poi,PackSellOrderDetailBean.FilterData item);
        void onLookReturnInfo(int poi,PackSellOrderDetailBean.FilterData item);

        void onItemClick(int poi,PackSellOrderDetailBean.FilterData item);
    }


}
