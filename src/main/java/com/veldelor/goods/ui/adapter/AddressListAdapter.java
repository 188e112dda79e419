/*
 * Shows AddressBean entries as item_address rows in a ListView. createViewBinder inflates a row
 * and keeps its child views in a ViewHolder. bindViewHolder then fills those views from the bean
 * at a position and attaches click handlers. The handlers pass the row's position and bean to the
 * optional OnClickListener. The listener is read when the click happens, so it can be set before
 * or after rows are bound.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.AddressBean;

public class AddressListAdapter extends BaseAdapter<AddressBean> {
    private LayoutInflater inflater;

    private OnClickListener listener;

    /**
     * The inflater takes the ListView's context, so rows are inflated with that context's theme
     * and resources.
     */
    public AddressListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(final int position,BaseViewHolder vh) {
        ViewHolder holder = (ViewHolder)vh;
        final AddressBean bean = getItem(position);
        // The tag is visible only when isDefault is exactly 1. Any other value, such as 0, sets
        // GONE, so the tag takes no layout space.
        holder.tv_default_tag.setVisibility(1==bean.getIsDefault()?View.VISIBLE :View.GONE);
        holder.tv_province_city.setText(bean.getArea());
        holder.tv_address_detail.setText(bean.getAddressDetailNew());
        holder.tv_name_mobile.setText(bean.getNameMobile());
        // The handler is replaced on every bind, so a click reports the position and bean of the
        // latest bind rather than an earlier one.
        holder.frontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onFront(position,bean);
            }
        });

        holder.fl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onEdit(position,bean);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view to it.
        View rootView = inflater.inflate(R.layout.item_address,parent,false);
        holder.frontView = (LinearLayout) rootView.findViewById(R.id.view_front);
        holder.tv_default_tag = (TextView) rootView.findViewById(R.id.tv_default_tag);
        holder.tv_province_city = (TextView)rootView.findViewById(R.id.tv_province_city);
        holder.tv_address_detail = (TextView)rootView.findViewById(R.id.tv_address_detail);
        holder.tv_name_mobile = (TextView)rootView.findViewById(R.id.tv_name_mobile);
        holder.fl_edit = (FrameLayout) rootView.findViewById(R.id.fl_edit);
        return new ViewBinder(rootView,holder);
    }

    /**
     * Passing null makes every row click do nothing, because each handler checks the field first.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback gets both the list position and the bean bound at that position.
     */
    public interface OnClickListener{
        void onEdit(int position,AddressBean item);
        void onFront(int position,AddressBean item);
        void onSetDefault(int position,AddressBean item);
        void onDelete(int position,AddressBean item);

    }

    public class ViewHolder extends BaseViewHolder{
        public LinearLayout frontView;
        public TextView tv_default_tag;
        public TextView tv_province_city;
        public TextView tv_address_detail;
        public TextView tv_name_mobile;
        public FrameLayout fl_edit;

    }
}
