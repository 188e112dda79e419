/*
 * Shows coupons with a checkbox each and keeps the checked ones in a map keyed by coupon id. All
 * redraws go through the LoadMoreRecyclerView given to the constructor, not through this adapter's
 * own notify methods. A checkbox click updates the map through setItemSelected, then tells the
 * listener whether every item is now checked. setData clears the selection, selectAll checks or
 * clears every item, and getSelectedIds joins the checked ids in list order.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ExchangeCouponBean;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.HashMap;
import java.util.List;

public class ExchangeCouponListAdapter extends RecyclerView.Adapter<ExchangeCouponListAdapter.CouponViewHolder> {

    private List<ExchangeCouponBean.SimilarListBean> items;

    /**
     * Every selection change and setData redraws through this view's notifyDataChanged.
     */
    private LoadMoreRecyclerView recyclerView;

    /**
     * Keyed by coupon id. Two items with the same id share one entry, so checking one shows both
     * as checked and counts once.
     */
    private HashMap<String, ExchangeCouponBean.SimilarListBean> selectedCoupons;

    private OnItemOptListener listener;

    public ExchangeCouponListAdapter(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.selectedCoupons = new HashMap<>();
    }

    /** New items clear the selection. */
    public void setData(List<ExchangeCouponBean.SimilarListBean> items) {
        this.items = items;
        selectedCoupons.clear();
        recyclerView.notifyDataChanged();
    }

    /**
     * The map is always cleared first, so select false leaves nothing selected; select true with a
     * null list also leaves it empty.
     */
    public void selectAll(boolean select) {
        selectedCoupons.clear();
        if (select && items != null) {
            for (ExchangeCouponBean.SimilarListBean item : items) {
                selectedCoupons.put(item.getId(), item);
            }
        }
        recyclerView.notifyDataChanged();
    }

    /** The ids of the selected coupons of this exchange, comma separated; "" when none. */
    public String getSelectedIds(ExchangeCouponBean bean) {
        if (bean == null || items == null) return "";
        StringBuilder ids = new StringBuilder();
        // Walks the list rather than the map so the ids come out in list order; for example, items
        // a, b, c with c and a checked give "a,c".
        for (ExchangeCouponBean.SimilarListBean item : items) {
            if (selectedCoupons.containsKey(item.getId())) {
                if (ids.length() > 0) ids.append(',');
                ids.append(item.getId());
            }
        }
        return ids.toString();
    }

    public interface OnItemOptListener {
        void onItemChoose(boolean flag);
    }

    public void setItemOptListener(OnItemOptListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the number of entries in the map with the list size. For example, 3 items with 3
     * checked ids gives true, and an empty list always gives false.
     */
    public boolean isAllSelected() {
        int selectedCount = selectedCoupons == null ? 0 : selectedCoupons.size();
        if (!ListUtils.isEmpty(items) && getItemCount() == selectedCount)
            return true;

        return false;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // The item shown at adapter position p is items[p - 1], so position 1 shows the first
        // item. realPosition is also the index the click passes to setItemSelected.
        final int realPosition = position - 1;
        final ExchangeCouponBean.SimilarListBean item = items.get(realPosition);
        ImageLoader.display(
                AppGlobals.baseConfig.getImageUrlMin(item.getFirstImg()),
                holder.iv_item_img
        );
        holder.tv_item_name.setText(item.getBrand());
        holder.tv_item_type.setText(item.getType());
        holder.tv_coupon_amount.setText(item.getCouponAmount());
        holder.tv_coupon_use_amount.setText(item.getCouponUseAmountText());
        holder.tv_available_text.setText(item.getCouponAvailableText());

        // The checkbox state is restored from the map on every bind, so a recycled holder never
        // keeps the previous row's check.
        holder.cb_select.setChecked(selectedCoupons.containsKey(item.getId()));

        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A CheckBox has already toggled before onClick runs, so isChecked gives the state
                // the user just chose.
                setItemSelected(holder.cb_select.isChecked(), realPosition);
                if (listener != null) {
                    // Runs after the map is updated, so the listener gets true only when every
                    // item is now checked.
                    listener.onItemChoose(isAllSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * position is an index into items, not an adapter position. Adding or removing by id leaves
     * the map unchanged when the state already matches. Any exception, such as an index outside
     * the list, is caught, which skips both the change and the redraw.
     */
    public void setItemSelected(boolean select, int position) {
        try {
            ExchangeCouponBean.SimilarListBean item = items.get(position);
            if (select) {
                if (!selectedCoupons.containsKey(item.getId()))
                    selectedCoupons.put(item.getId(), item);
            } else {
                if (selectedCoupons.containsKey(item.getId()))
                    selectedCoupons.remove(item.getId());
            }
            recyclerView.notifyDataChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }


    static class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item_root;
        public CheckBox cb_select;
        public ImageView iv_item_img;
        public TextView tv_item_name;
        public TextView tv_item_type;
        public TextView tv_coupon_amount;
        public TextView tv_coupon_use_amount;
        public TextView tv_available_text;

        public CouponViewHolder(View itemView) {
            super(itemView);
            ll_item_root = itemView.findViewById(R.id.ll_item_root);
            cb_select = itemView.findViewById(R.id.cb_select);
            iv_item_img = itemView.findViewById(R.id.iv_item_img);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_item_type = itemView.findViewById(R.id.tv_item_type);
            tv_coupon_amount = itemView.findViewById(R.id.tv_coupon_amount);
            tv_coupon_use_amount = itemView.findViewById(R.id.tv_coupon_use_amount);
            tv_available_text = itemView.findViewById(R.id.tv_available_text);
        }
    }

}
