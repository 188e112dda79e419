/*
 * Lists ReturnBrokerProductBean items so the user can pick at most one usable product. Usable
 * items show a select frame with a checkbox. Unusable items hide that frame and show their reason
 * text instead. selectedPosition holds the single choice, starting at -1 for none. A tap on a
 * select frame stores the position and rebinds the list so only that checkbox stays checked, and
 * getSelectedProduct reads the choice back. Row clicks go separately to
 * OnProductItemClickListener, and bind also sets the price, the status, and the separators for the
 * first unusable item and the last row.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;

public class BindReturnBrokerProductAdapter extends BaseAdapter<ReturnBrokerProductBean> {
    /**
     * -1 means nothing is selected. Only a tap on a usable row's select frame changes this value.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private OnProductItemClickListener listener;

    public BindReturnBrokerProductAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder vh) {
        final ReturnBrokerProductBean bean = getItem(position);
        ViewHolder holder = (ViewHolder) vh;
        // An unusable product gets no click handler on its select frame and the frame is hidden,
        // so it cannot be selected from its own row.
        if (bean.isCanUse()) {
            holder.tv_reason.setVisibility(View.GONE);
            // Each usable row is checked or unchecked from selectedPosition on every bind, so
            // exactly the stored row appears checked.
            holder.cb_select.setChecked(selectedPosition == position);
            holder.fl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds the visible rows, which unchecks the old
                    // choice. For example, tapping row 3 after row 1 leaves only row 3 checked.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            holder.fl_select.setVisibility(View.VISIBLE);
            holder.tv_select_remind.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setText(bean.getCantUseReason());
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.fl_select.setOnClickListener(null);
            holder.fl_select.setVisibility(View.GONE);
            holder.tv_select_remind.setVisibility(View.VISIBLE);
        }

        // The old drawable is cleared before the load starts, so the previous picture does not
        // stay in place while the new one loads.
        holder.iv_product_img.setImageDrawable(null);
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(bean.getProductIco()), holder.iv_product_img);
        holder.tv_product_brand.setText(bean.getBrandName());
        holder.tv_product_category.setText(bean.getCategoryName());
        String statusDesc = bean.getStatusDesc();
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the status label.
        if (!TextUtils.isEmpty(statusDesc)) {
            holder.tv_product_status.setText(statusDesc);
            holder.tv_product_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_product_status.setVisibility(View.GONE);
        }

        // The price block appears only for a usable product with a sell price above 0. For
        // example, a usable product priced 0 hides it.
        if (!bean.isCanUse() || !(bean.getSellPrice() > 0)) {
            holder.ll_price.setVisibility(View.GONE);
        } else {
            holder.tv_price_label.setText(bean.getPriceLabel());
            // The sell price goes through PriceFormatter.formatPrice, while the brokerage line
            // below uses PriceFormatter.format.
            holder.tv_price.setText("¥"+ PriceFormatter.formatPrice(bean.getSellPrice()));
            // The brokerage line is shown only when the returned brokerage is positive and is
            // hidden otherwise.
            if (bean.getReturnBrokerage() > 0) {
                holder.tv_return_brokerage_desc.setText("免佣金 ¥" + PriceFormatter.format(bean.getReturnBrokerage()));
                holder.tv_return_brokerage_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_return_brokerage_desc.setVisibility(View.GONE);
            }
            holder.ll_price.setVisibility(View.VISIBLE);
        }

        // For the first unusable item, item_split is swapped for view_split_line. This marks where
        // the unusable items begin.
        holder.item_split.setVisibility(bean.isFirstCantUse() ? View.GONE : View.VISIBLE);
        holder.view_split_line.setVisibility(bean.isFirstCantUse() ? View.VISIBLE : View.GONE);
        // Both lines test for the last position. With 5 items, only position 4 shows
        // item_last_split and bottom_view_holder.
        holder.item_last_split.setVisibility(position != getCount() - 1 ? View.GONE : View.VISIBLE);
        holder.bottom_view_holder.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

        // A row click is separate from selection. It reports only the bean and does not change
        // selectedPosition.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onProductClick(bean);
            }
        });

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_bind_return_product, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.item_view = rootView;
        holder.view_split_line = rootView.findViewById(R.id.view_split_line);
        holder.item_split = rootView.findViewById(R.id.item_split);
        holder.item_last_split = rootView.findViewById(R.id.item_last_split);
        holder.bottom_view_holder = rootView.findViewById(R.id.bottom_view_holder);
        holder.tv_reason = (TextView) rootView.findViewById(R.id.tv_reason);
        holder.fl_select = (FrameLayout) rootView.findViewById(R.id.fl_select);
        holder.cb_select = (CheckBox) rootView.findViewById(R.id.cb_select);
        holder.tv_select_remind = (TextView) rootView.findViewById(R.id.tv_select_remind);
        holder.iv_product_img = (ImageView) rootView.findViewById(R.id.iv_product_img);
        holder.tv_product_brand = (TextView) rootView.findViewById(R.id.tv_product_brand);
        holder.tv_product_category = (TextView) rootView.findViewById(R.id.tv_product_category);
        holder.tv_product_status = (TextView) rootView.findViewById(R.id.tv_product_status);
        holder.ll_price = (LinearLayout) rootView.findViewById(R.id.ll_price);
        holder.tv_price_label = (TextView) rootView.findViewById(R.id.tv_price_label);
        holder.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        holder.tv_return_brokerage_desc = (TextView) rootView.findViewById(R.id.tv_return_brokerage_desc);
        return new ViewBinder(rootView, holder);
    }

    public ReturnBrokerProductBean getSelectedProduct() {

        // This returns null when nothing has been chosen. Otherwise it looks up the item at the
        // stored index with getItem.
        if (selectedPosition < 0) return null;

        return getItem(selectedPosition);
    }

    class ViewHolder extends BaseViewHolder {
        View item_view;
        View view_split_line;
        View item_split;
        View item_last_split;
        View bottom_view_holder;
        TextView tv_reason;
        FrameLayout fl_select;
        CheckBox cb_select;
        TextView tv_select_remind;

        ImageView iv_product_img;
        TextView tv_product_brand;
        TextView tv_product_category;
        TextView tv_product_status;
        LinearLayout ll_price;
        TextView tv_price_label;
        TextView tv_price;
        TextView tv_return_brokerage_desc;


    }


    public void setOnProductItemClickListener(OnProductItemClickListener listener) {
        this.listener = listener;

    }

    public interface OnProductItemClickListener {
        void onProductClick(ReturnBrokerProductBean item);
    }


}
