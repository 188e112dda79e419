/*
 * Lists the user's collected products in a ListView, with image, brand, name, price, a
 * struck-through market price, new and size markers, coupon tags and one purchase action per row.
 * One selectedPosition decides which single row shows its ll_collect panel. setSelectedPosition
 * and clearSelection change that value and redraw the whole list. Row clicks go to the OnListener
 * with the row position and its bean, and a cancel-collect click also clears the selection.
 * bindCoupons rebuilds the coupon tags on every bind, because rows are recycled.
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
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CollectProductBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.CouponTagUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductCollectAdapter extends BaseAdapter<CollectProductBean> {
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected; otherwise only the row at this index shows its ll_collect
     * panel.
     */
    private int selectedPosition = -1;
    private OnListener listener;

    public ProductCollectAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the returned row itself.
        View itemView = inflater.inflate(R.layout.item_product_collect_layout, parent, false);
        ViewHolder holder = new ViewHolder();
        {
            holder.ll_info = itemView.findViewById(R.id.ll_info);
            holder.ll_collect = itemView.findViewById(R.id.ll_collect);
            holder.ll_cancel_collect_click = itemView.findViewById(R.id.ll_cancel_collect_click);
            holder.iv_product_img = itemView.findViewById(R.id.iv_product_img);
            holder.tv_product_sold = itemView.findViewById(R.id.tv_product_sold);
            holder.tv_product_name = itemView.findViewById(R.id.tv_product_name);
            holder.tv_product_brand = itemView.findViewById(R.id.tv_product_brand);
            holder.nas_view = itemView.findViewById(R.id.nas_view);
            holder.v_new_size_split = itemView.findViewById(R.id.v_new_size_split);
            holder.wl_coupon = itemView.findViewById(R.id.wl_coupon);
            holder.iv_promotion_icon = itemView.findViewById(R.id.iv_promotion_icon);
            holder.tv_product_price = itemView.findViewById(R.id.tv_product_price);
            holder.tv_product_marketing_info = itemView.findViewById(R.id.tv_product_marketing_info);
            // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
            // strike-through. This runs once per created view, and all later binds of that view
            // keep it.
            holder.tv_product_marketing_info.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
            holder.iv_add_card = itemView.findViewById(R.id.iv_add_card);
            holder.tv_buy_now = itemView.findViewById(R.id.tv_buy_now);
        }
        return new ViewBinder(itemView, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final CollectProductBean bean = getItem(position);
        // The BaseViewHolder passed in is the ViewHolder built in createViewBinder, so this cast
        // matches it.
        final ViewHolder holder = (ViewHolder) baseViewHolder;

        // Comparing with the bound position means only the selected row opens its panel, and a
        // recycled row closes any panel it showed before.
        holder.ll_collect.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        String imgUrl = AppConfig.baseConfig.getImageUrlMin(bean.getImage());
        // Clearing the drawable first stops a recycled row from showing the previous product's
        // picture while the new image loads.
        holder.iv_product_img.setImageDrawable(null);
        ImageLoader.display(imgUrl, holder.iv_product_img);
        holder.tv_product_sold.setVisibility(bean.isSold() ? View.VISIBLE : View.GONE);
        holder.tv_product_brand.setText(bean.getBrand());
        holder.tv_product_name.setText(bean.getName());
        holder.tv_product_price.setText("¥" + PriceFormatter.format(bean.getPriceFloat()));
        // The divider shows only when both markers show. For example, isNew true with size "M"
        // makes it visible, while isNew true with an empty size hides it.
        holder.v_new_size_split.setVisibility(bean.isNew() && !TextUtils.isEmpty(bean.getConvert_size()) ? View.VISIBLE : View.GONE);
        holder.nas_view.setCommoditySize(bean.getConvert_size());
        holder.nas_view.setIsCommodityNew(bean.isNew());
        if (!TextUtils.isEmpty(bean.getMarketPrice())) {
            holder.tv_product_marketing_info.setVisibility(View.VISIBLE);
            holder.tv_product_marketing_info.setText("¥" + bean.getMarketPrice());
        } else {
            // INVISIBLE rather than GONE keeps the price line's space, so rows line up whether or
            // not a market price exists.
            holder.tv_product_marketing_info.setVisibility(View.INVISIBLE);
        }

        // A sold item or one with getIsSeckill() == 1 offers no purchase action. The cart icon
        // stays INVISIBLE to keep its slot, and buy-now is removed.
        if (bean.isSold() || 1 == bean.getIsSeckill()) {
            holder.iv_add_card.setVisibility(View.INVISIBLE);
            holder.tv_buy_now.setVisibility(View.GONE);
        } else {
            // canBuy picks exactly one control: the buy-now text when true, the cart icon when
            // false.
            holder.iv_add_card.setVisibility(bean.canBuy() ? View.GONE : View.VISIBLE);
            holder.tv_buy_now.setVisibility(bean.canBuy() ? View.VISIBLE : View.GONE);
            if (bean.canBuy()) {
                // Listeners are set again on every bind so the captured position and bean match
                // this row, not the row the view showed before.
                holder.tv_buy_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.buyNow(position, bean);
                    }
                });
            } else {
                // The cart icon's image shows whether the product is already in the cart
                // (isAddCart).
                holder.iv_add_card.setImageResource(bean.isAddCart() ? R.drawable.active_product_collect_cart_icon : R.drawable.active_product_collect_addcart_icon);
                holder.iv_add_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.addCart(position, bean);
                    }
                });
            }
        }
        holder.ll_cancel_collect_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelCollect(position, bean);
                    // This runs only when a listener is set. The panel is closed after the
                    // callback has seen the position and bean.
                    clearSelection();
                }
            }
        });

        bindCoupons(holder, bean);
    }

    /**
     * Tags are added in this order: timed promotion, gift text, marketing info, then the reduction
     * tag. The reduction tag is added only while fewer than three tags come before it, so
     * promotion plus gift plus marketing (three tags) leaves it out.
     */
    private void bindCoupons(ViewHolder holder, CollectProductBean bean) {
        final List<CouponTagUtil.CouponTag> tags = new ArrayList<>();
        if (bean.isPromotionPrice()) {
            tags.add(new CouponTagUtil.CouponTag("限时促销", true));
        }

        if (!TextUtils.isEmpty(bean.getGiftFullText())) {
            tags.add(new CouponTagUtil.CouponTag(bean.getGiftFullText(), false));
        }

        if (!TextUtils.isEmpty(bean.getMarketingInfo())) {
            tags.add(new CouponTagUtil.CouponTag(bean.getMarketingInfo(), true));
        }

        if (bean.hasReduceTag() && tags.size() < 3) {
            tags.add(new CouponTagUtil.CouponTag("直降" + bean.getReduceScope(), true));
        }

        // wl_coupon is reused across binds, so old tag views must go before the new list is added.
        holder.wl_coupon.removeAllViews();
        CouponTagUtil.TagLayouter.addTagViews(holder.wl_coupon.getContext(), holder.wl_coupon, tags);
    }

    /**
     * Returns early when nothing is selected, which avoids a needless full refresh.
     */
    public void clearSelection() {
        if (-1 == selectedPosition) {
            return;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    /**
     * Each view is looked up once in createViewBinder and reused on every later bind of the row.
     */
    class ViewHolder extends BaseViewHolder {
        LinearLayout ll_info;
        LinearLayout ll_collect;
        LinearLayout ll_cancel_collect_click;
        ImageView iv_product_img;
        TextView tv_product_sold;
        TextView tv_product_name;
        TextView tv_product_brand;
        NewAndSizeView nas_view;
        View v_new_size_split;
        WrapLayout wl_coupon;
        ImageView iv_promotion_icon;
        TextView tv_product_price;
        TextView tv_product_marketing_info;
        ImageView iv_add_card;
        TextView tv_buy_now;
    }

    public interface OnListener {
        void addCart(int position, CollectProductBean bean);

        void buyNow(int position, CollectProductBean bean);

        void cancelCollect(int position, CollectProductBean bean);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The value is not checked against the item count. The list is refreshed in full so the old
     * and the new row both redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }
}
