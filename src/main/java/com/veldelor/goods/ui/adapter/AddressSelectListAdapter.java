/*
 * Lists saved addresses in a ListView, one row per AddressBean with name, phone and detail text,
 * and forwards taps on the row body, the edit button and the use button to an optional
 * OnClickListener along with the position and bean. Rows are built in createViewBinder and filled
 * in bindViewHolder, whose cast relies on the ViewHolder created there.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.AddressBean;

public class AddressSelectListAdapter extends BaseAdapter<AddressBean> {
    private LayoutInflater inflater;

    public AddressSelectListAdapter(ListView uiView) {
        super(uiView);
        inflater = LayoutInflater.from(uiView.getContext());
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final AddressBean addressBean = getItem(position);
        viewHolder.tv_name.setText(addressBean.getConsignee());
        viewHolder.tv_mobile.setText(addressBean.getPhone());
        viewHolder.tv_address.setText(addressBean.getAddressDetail());
        // Index 0 of getCompoundDrawables is the left drawable; its level is set from getIsUse so
        // a level-dependent drawable can reflect whether the address is in use. Rows without a
        // left drawable skip this.
        Drawable rightDrawable = viewHolder.tv_address_use.getCompoundDrawables()[0];
        if (rightDrawable != null) rightDrawable.setLevel(addressBean.getIsUse());

        // Each click handler captures this bind's position and bean; with no listener set, taps
        // are only recorded by the analytics helper.
        viewHolder.frontView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) listener.onFront(position, addressBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) listener.onEdit(position, addressBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.tv_address_use.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) listener.onAddressUse(position, addressBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // Inflates a row without attaching it to the parent and caches its views in a ViewHolder
        // paired with the layout.
        ViewHolder holder = new ViewHolder();
        View layout = inflater.inflate(R.layout.address_list_item, parent, false);
        holder.frontView = layout.findViewById(R.id.address_front_view);
        holder.tv_name = layout.findViewById(R.id.tv_name);
        holder.tv_mobile = layout.findViewById(R.id.tv_mobile);
        holder.tv_address = layout.findViewById(R.id.tv_address);
        holder.tv_address_use = layout.findViewById(R.id.tv_address_use);
        holder.tv_edit = layout.findViewById(R.id.tv_edit);
        return new ViewBinder(layout, holder);
    }

    public class ViewHolder extends BaseViewHolder {
        public LinearLayout frontView;
        public TextView tv_name, tv_mobile, tv_address, tv_address_use, tv_edit;
    }

    /**
     * Optional; set through setListener and null-checked on each tap.
     */
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row body, edit and use taps, each given the row's position and bean.
     */
    public interface OnClickListener {
        void onFront(int position, AddressBean item);

        void onEdit(int position, AddressBean item);

        void onAddressUse(int position, AddressBean item);
    }
}
