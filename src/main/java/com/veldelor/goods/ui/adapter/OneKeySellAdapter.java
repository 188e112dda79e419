package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.OneKeyProductBean;
import com.veldelor.goods.util.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bought products that can be resold in one step, each with a checkbox. A product already
 * submitted for resale (itemDoResell 1) cannot be checked. The checked products are kept by
 * product id.
 */
public class OneKeySellAdapter extends BaseAdapter<OneKeyProductBean.Product> {

    public interface OnCheckChangeListener {
        void onCheckChanged(int selectedCount);
    }

    private final LayoutInflater inflater;
    private final Map<Long, OneKeyProductBean.Product> checkedMap = new LinkedHashMap<>();
    private OnCheckChangeListener listener;

    public OneKeySellAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    private boolean canCheck(OneKeyProductBean.Product product) {
        return product.getItemDoResell() != 1;
    }

    /** Checks every product that can be checked, or none; returns the checked count. */
    public int selectAll(boolean select) {
        checkedMap.clear();
        if (select && items != null) {
            for (OneKeyProductBean.Product product : items) {
                if (canCheck(product)) {
                    checkedMap.put(product.getProcId(), product);
                }
            }
        }
        notifyDataSetChanged();
        return checkedMap.size();
    }

    /** The checked product ids, comma separated. */
    public String getCheckedIds() {
        StringBuilder ids = new StringBuilder();
        for (long id : checkedMap.keySet()) {
            if (ids.length() > 0) ids.append(',');
            ids.append(id);
        }
        return ids.toString();
    }

    public Map<Long, OneKeyProductBean.Product> getCheckedMap() {
        return checkedMap;
    }

    public void clearChecked() {
        checkedMap.clear();
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.item_one_key_sell, parent, false);
        holder.cb_select = view.findViewById(R.id.cb_one_key_select);
        holder.iv_img = view.findViewById(R.id.iv_one_key_img);
        holder.tv_brand = view.findViewById(R.id.tv_one_key_brand);
        holder.tv_name = view.findViewById(R.id.tv_one_key_name);
        holder.tv_price = view.findViewById(R.id.tv_one_key_price);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final OneKeyProductBean.Product product = getItem(position);
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMin(product.getProcIco()), holder.iv_img);
        holder.tv_brand.setText(product.getProcBrandName());
        holder.tv_name.setText(product.getProcName());
        holder.tv_price.setText(holder.tv_price.getContext().getString(R.string.one_key_sell_item_price, product.getProcSellPrice()));
        boolean enabled = canCheck(product);
        holder.cb_select.setEnabled(enabled);
        holder.cb_select.setChecked(enabled && checkedMap.containsKey(product.getProcId()));
        holder.cb_select.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                checkedMap.put(product.getProcId(), product);
            } else {
                checkedMap.remove(product.getProcId());
            }
            if (listener != null) {
                listener.onCheckChanged(checkedMap.size());
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        CheckBox cb_select;
        ImageView iv_img;
        TextView tv_brand;
        TextView tv_name;
        TextView tv_price;
    }
}
