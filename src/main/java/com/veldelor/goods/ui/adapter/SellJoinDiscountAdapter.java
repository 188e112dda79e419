/*
 * Lists discounts a sale can join, by title, and marks one selected row by switching the level of
 * its background drawable. Selection is driven from outside: a row tap only passes the position
 * and the Discount to OnSelectListener. The mark moves only when setSelectedPosition is called.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellDiscountBean;

public class SellJoinDiscountAdapter extends BaseAdapter<SellDiscountBean.Discount> {

    private LayoutInflater inflater;

    private OnSelectListener selectListener;

    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public SellJoinDiscountAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final SellDiscountBean.Discount discount = getItem(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.tv_discount.setText(discount.getSaleTitle());
        // Level 1 for the selected row and 0 for the rest; the background drawable decides how
        // each level looks. For example, with selectedPosition 3 only row 3 gets level 1.
        viewHolder.fl_item.getBackground().setLevel((position == selectedPosition) ? 1 : 0);
        //条目点击事件
        viewHolder.fl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tap does not change selectedPosition itself; the listener has to call
                // setSelectedPosition for the mark to follow.
                if (selectListener != null) {
                    selectListener.onSelect(position, discount);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_list_sell_join_discount, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.fl_item = (FrameLayout) itemView.findViewById(R.id.fl_item);
        holder.tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
        return new ViewBinder(itemView, holder);
    }

    /**
     * There is no range or equality check: any value is stored and every row is redrawn even when
     * nothing changed, and -1 clears the mark.
     */
    public void setSelectedPosition(int newPos) {
        this.selectedPosition = newPos;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {
        FrameLayout fl_item;
        TextView tv_discount;
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.selectListener = listener;
    }
    public interface OnSelectListener {
        /**
         * position is the row index captured when the row was bound.
         */
        void onSelect(int position, SellDiscountBean.Discount disCount);
    }
}
