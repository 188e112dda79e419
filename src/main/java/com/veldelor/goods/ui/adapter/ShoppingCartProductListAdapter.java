/*
 * Binds shopping-cart products to rows of a ListView, drawing each row's checkbox, thumbnail,
 * brand, prices, marketing header and badges, and passing row actions to an OnHandlerListener.
 * Binding also reads shared adapter state: openPosition picks the one row whose collect/delete
 * overlay is shown, hideSold with soldCount trims the row count, and selectedCount is a running
 * tally used to report select-all. Callers load rows through setProducts, keep selectedCount and
 * soldCount in step with the list, and read the selection back as joined id strings for requests.
 * Every listener is attached again on each bind because row views are recycled between products.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;

public class ShoppingCartProductListAdapter extends BaseAdapter<ShoppingProductBean> {

    private LayoutInflater inflater;

    /**
     * When true, getCount drops the trailing sold rows and the unavailable label is hidden; it
     * changes only through setEditMode.
     */
    private boolean hideSold;
    /**
     * Running number of selected rows. The checkbox listener only moves it by one per change, so
     * it stays right only if setSelectedCount was first given the number of items already
     * selected.
     */
    private int selectedCount;
    /**
     * Count of sold rows at the end of the list; it changes the row count only while hideSold is
     * true.
     */
    private int soldCount;
    /**
     * These colors are looked up once in the constructor so binding does not fetch resources for
     * each row.
     */
    private int unavailableColor;
    private int availableColor;
    private int nameColor;
    // Position whose collect/delete overlay is shown after a long click
    private int openPosition;

    /**
     * Redraws only when an overlay is open, so calling this when nothing is open does no work.
     */
    public void clearOpenPosition() {
        if (-1 != openPosition) {
            openPosition = -1;
            notifyDataSetChanged();
        }
    }

    private OnHandlerListener listener;
    private boolean editMode;

    public ShoppingCartProductListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
        unavailableColor = listView.getResources().getColor(R.color.color_999999);
        availableColor = listView.getResources().getColor(R.color.black);
        nameColor = listView.getResources().getColor(R.color.color_333333);
        // -1 means no row shows the collect/delete overlay.
        openPosition = -1;
    }

    public void setOnHandlerListener(OnHandlerListener listener) {
        this.listener = listener;
    }

    public OnHandlerListener getOnHandlerListener() {
        return listener;
    }

    public void setProducts(List<ShoppingProductBean> products) {
        // Reset before the new items arrive so the overlay does not reappear on whatever product
        // lands at the old index.
        openPosition = -1;
        setItems(products);
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /** Sold rows are the last soldCount items of the list. */
    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    /**
     * Scans the whole list, hidden sold rows included, because the select-all check compares
     * against the full item count.
     */
    public int getUnavailableCount() {
        int count = 0;
        for (int i = 0, size = ListUtils.getSize(items); i < size; i++) {
            if (items.get(i).isUnAvailable()) {
                count++;
            }
        }
        return count;
    }

    /** Edit mode hides the sold rows, so select-all counts the rows that can be edited. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Both flags move together, so entering edit mode always hides the sold rows and leaving
        // it shows them again.
        this.hideSold = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Cart ids of the selected rows, as the cart request takes them: "[1,2]". */
    public String getSelectedIds() {
        // Same selection as getCartIds wrapped in brackets; with nothing selected the result is
        // "[]".
        return "[" + joinIds(true) + "]";
    }

    /** Cart ids of every row that can be selected, as the cart request takes them: "[1,2]". */
    public String getAllCartIds() {
        // Filters by availability rather than by the select flag: cart ids 1, 2, 3 with item 2
        // unavailable give "[1,3]".
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = ListUtils.getSize(items); i < size; i++) {
            ShoppingProductBean product = items.get(i);
            if (product.isUnAvailable()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(product.getCartId());
        }
        return "[" + sb + "]";
    }

    /** Cart ids of the selected rows joined with ","; "" when none is selected. */
    public String getCartIds() {
        return joinIds(true);
    }

    /** Product ids of the selected rows joined with ","; "" when none is selected. */
    public String getProductIds() {
        return joinIds(false);
    }

    /**
     * The flag picks getCartId or getId; a comma is added only once the builder holds text, so the
     * result never starts or ends with one.
     */
    private String joinIds(boolean cartId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = ListUtils.getSize(items); i < size; i++) {
            ShoppingProductBean product = items.get(i);
            if (!product.isSelect()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(cartId ? product.getCartId() : product.getId());
        }
        return sb.toString();
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup viewGroup) {
        // Each child view is looked up once when the row is inflated; binding later reuses these
        // references for every product the row shows.
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.group_buy_product_cart_item_view, viewGroup, false);
        holder.ll_marketing = convertView.findViewById(R.id.ll_marketing);
        holder.tv_discount_title = convertView.findViewById(R.id.tv_discount_title);
        holder.tv_discount_text = convertView.findViewById(R.id.tv_discount_text);
        holder.tv_make_order_text = convertView.findViewById(R.id.tv_make_order_text);
        holder.ll_clear_sold = convertView.findViewById(R.id.ll_clear_sold);
        holder.ll_info = convertView.findViewById(R.id.ll_info);
        holder.cb_select = convertView.findViewById(R.id.cb_select);
        holder.tv_unavailable = convertView.findViewById(R.id.tv_unavailable);
        holder.iv_refuse_pic = convertView.findViewById(R.id.iv_refuse_pic);
        holder.tv_product_brand = convertView.findViewById(R.id.tv_product_brand);
        holder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
        holder.nas_view = convertView.findViewById(R.id.nas_view);
        holder.tv_price = convertView.findViewById(R.id.tv_price);
        holder.tv_price_origin = convertView.findViewById(R.id.tv_price_origin);
        // The strike-through flag stays on the view when the row is recycled, so it is set only
        // here and binding changes just its text and color.
        holder.tv_price_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tv_price_decline = convertView.findViewById(R.id.tv_price_decline);
        holder.tv_price_decline.getPaint().setFakeBoldText(true);
        holder.iv_undercarriage = convertView.findViewById(R.id.iv_undercarriage);
        holder.iv_promotion_icon = convertView.findViewById(R.id.iv_promotion_icon);
        holder.ll_collect = convertView.findViewById(R.id.ll_collect);
        holder.ll_collect_click = convertView.findViewById(R.id.ll_collect_click);
        holder.ll_delete_click = convertView.findViewById(R.id.ll_delete_click);
        holder.fl_living_icon = convertView.findViewById(R.id.fl_living_icon);
        holder.live_icon = convertView.findViewById(R.id.live_icon);
        holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
        holder.view_marketing_line_wide = convertView.findViewById(R.id.view_marketing_line_wide);
        return new ViewBinder(convertView, holder);
    }

    @Override
    public int getCount() {
        // Example: 10 items, soldCount 3 and hideSold true give 7 rows, so positions 7 to 9 are
        // never bound.
        return hideSold ? super.getCount() - soldCount : super.getCount();
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ShoppingProductBean product = getItem(position);
        String marketInfo = product.getMarketingInfo();
        String marketingName = product.getMarketingName();
        // getSatisfy() equal to 1 selects the first text; any other value selects the second.
        viewHolder.tv_make_order_text.setText(product.getSatisfy() == 1 ? "再逛逛" : "去凑单");
        // The marketing header shows only when both the name and the info are non-empty.
        if (TextUtils.isEmpty(marketInfo) || TextUtils.isEmpty(marketingName)) {
            viewHolder.ll_marketing.setVisibility(View.GONE);
        } else {
            viewHolder.ll_marketing.setVisibility(View.VISIBLE);
            viewHolder.tv_discount_title.setText(marketingName);
            viewHolder.tv_discount_text.setText(marketInfo);
        }
        viewHolder.ll_marketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.goToSalesPromotion(product);
                }
            }
        });
        // The last visible row has no next row, so its next info is taken as empty. The bottom
        // line then shows only when neither this row nor the next carries marketing info.
        String nextMarketInfo = (position == getCount() - 1) ? "" : getItem(position + 1).getMarketingInfo();
        // The wide line goes above a group's first row, except at position 0, where it shows only
        // when the first product has a top coupon; it never shows on sold rows.
        boolean showWideLine = ((position != 0 && product.isGroupFirst()) || (position == 0 && product.isHasTopCoupon())) && !product.isSold();
        viewHolder.view_marketing_line_wide.setVisibility(showWideLine ? View.VISIBLE : View.GONE);
        viewHolder.view_bottom_line.setVisibility(TextUtils.isEmpty(marketInfo) && TextUtils.isEmpty(nextMarketInfo) ? View.VISIBLE : View.GONE);
        viewHolder.cb_select.setEnabled(!product.isSold());
        // A checkbox shows for unsold rows unless source is 2 and lastTime is not positive. The
        // unavailable label below uses the exact opposite test, so when sold rows are not hidden
        // each row shows one of the two.
        viewHolder.cb_select.setVisibility(!product.isSold() && (product.getLastTime() > 0 || 2 != product.getSource()) ? View.VISIBLE : View.GONE);
        // The old listener is removed first because setChecked on a recycled row would otherwise
        // fire the previous product's listener and move selectedCount for a change the user never
        // made.
        viewHolder.cb_select.setOnCheckedChangeListener(null);
        viewHolder.cb_select.setChecked(product.isSelect());
        viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: 6 items, 2 unavailable and 3 selected; checking a fourth gives 4 + 2 ==
                // 6, so onSelect reports select-all as true.
                selectedCount = isChecked ? selectedCount + 1 : selectedCount - 1;
                product.setSelect(isChecked);
                if (listener != null) {
                    // Select-all is reported when selectedCount equals the selectable total: all
                    // items but the unavailable ones, which include the sold rows whether hidden
                    // or not.
                    listener.onSelect(isChecked, selectedCount + getUnavailableCount() == ListUtils.getSize(items), product);
                }
            }
        });
        if (hideSold) {
            viewHolder.tv_unavailable.setVisibility(View.GONE);
        } else {
            viewHolder.tv_unavailable.setVisibility(product.isSold() || (product.getLastTime() <= 0 && 2 == product.getSource()) ? View.VISIBLE : View.GONE);
        }
        // Clearing first keeps a recycled row from showing the previous product's thumbnail while
        // the new image loads.
        viewHolder.iv_refuse_pic.setImageDrawable(null);
        ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMin(product.getThumb()),
                viewHolder.iv_refuse_pic, false);
        viewHolder.tv_product_brand.setText(product.getBrand());
        viewHolder.tv_product_name.setText(product.getName());
        // Promotion styling, meaning the icon and the red price, applies only to available
        // products.
        boolean isPromotionPrice = product.isPromotionPrice() && !product.isUnAvailable();
        viewHolder.iv_promotion_icon.setVisibility(isPromotionPrice ? View.VISIBLE : View.GONE);
        viewHolder.nas_view.setIsCommodityNew(product.productNew());
        viewHolder.nas_view.setCommoditySize(product.getReal_size());
        viewHolder.tv_price.setText("¥" + product.getPrice());
        viewHolder.tv_price.setTextColor(isPromotionPrice ? viewHolder.tv_price.getContext().getResources().getColor(R.color.color_d43c33) : viewHolder.tv_price.getContext().getResources().getColor(R.color.black));
        // The struck-through original price appears only when the market price is positive.
        if (product.getMarketPriceFloat() > 0) {
            viewHolder.tv_price_origin.setVisibility(View.VISIBLE);
            viewHolder.tv_price_origin.setText("¥" + PriceFormatter.formatPrice(product.getMarketPriceFloat()));
        } else {
            viewHolder.tv_price_origin.setVisibility(View.GONE);
        }
        // Example: added at 120 and now priced at 100, the decline is 20 and the label shows it
        // formatted by PriceFormatter; zero or a price rise hides the label.
        float priceDecline = product.getCartPrice() - product.getPriceFloat();
        if (priceDecline <= 0 || product.isUnAvailable()) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between products.
            viewHolder.tv_price_decline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_price_decline.setVisibility(View.VISIBLE);
            viewHolder.tv_price_decline.setText("比加入时降 ¥" + PriceFormatter.formatPrice(priceDecline));
        }
        // The badge shows only for available, unsold source-2 products whose remaining days are 1
        // to 3.
        if (2 == product.getSource() && product.getLastDays() > 0 && !product.isSold() && !product.isUnAvailable()) {
            int lastDays = product.getLastDays();
            viewHolder.iv_undercarriage.setVisibility(lastDays <= 3 ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.iv_undercarriage.setVisibility(View.GONE);
        }
        // Every bind recomputes this, so after notifyDataSetChanged only the row at openPosition
        // keeps its overlay.
        viewHolder.ll_collect.setVisibility(openPosition == position ? View.VISIBLE : View.GONE);
        // The live icon shows for available products with a non-empty live mark; otherwise its
        // image is cleared before the frame is hidden.
        if ((!TextUtils.isEmpty(product.getLiveMark()) && !product.isUnAvailable())) {
            viewHolder.fl_living_icon.setVisibility(View.VISIBLE);
            viewHolder.live_icon.setImgResource(R.drawable.gif_living_white);
        } else {
            viewHolder.live_icon.clearImage();
            viewHolder.fl_living_icon.setVisibility(View.GONE);
        }


        if (product.isUnAvailable()) {
            viewHolder.iv_refuse_pic.getBackground();
        }

        // The listeners capture this bind's position and product, so each rebind replaces them
        // with ones for the row's current product.
        viewHolder.ll_delete_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onDelete(position, product);
                }
            }
        });
        viewHolder.ll_collect_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onCollect(position, product);
                }
            }
        });
        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // While any overlay is open, tapping a row only closes it and the tap is not
                // passed to the listener.
                if (-1 != openPosition) {
                    clearOpenPosition();
                    return;
                }
                if (listener != null) {
                    listener.onClick(position, product);
                }
            }
        });
        viewHolder.ll_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Opening here and redrawing every row hides any overlay shown on another row.
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                openPosition = position;
                notifyDataSetChanged();
                return true;
            }
        });

        viewHolder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open overlay itself closes it.
                clearOpenPosition();
            }
        });


        // Colors are applied again after the earlier branches: unavailable products turn grey,
        // overriding the promotion red set on the price above.
        viewHolder.tv_product_brand.setTextColor(product.isUnAvailable() ? unavailableColor : availableColor);
        viewHolder.tv_product_name.setTextColor(product.isUnAvailable() ? unavailableColor : nameColor);
        viewHolder.tv_price.setTextColor(product.isUnAvailable() ? unavailableColor : (isPromotionPrice) ? viewHolder.tv_price.getContext().getResources().getColor(R.color.color_d43c33) : availableColor);
        viewHolder.nas_view.setTextColor(product.isUnAvailable() ? unavailableColor : availableColor);
        viewHolder.tv_price_origin.setTextColor(product.isUnAvailable() ? unavailableColor : (isPromotionPrice) ? viewHolder.tv_price.getContext().getResources().getColor(R.color.black) : viewHolder.tv_price.getContext().getResources().getColor(R.color.color_999999));

        // The clear-sold header marks the start of each run of unavailable rows. With rows 0 to 3
        // available and 4 to 6 unavailable it shows on row 4 only; an unavailable row 0 always
        // shows it.
        if (product.isUnAvailable()) {
            int prePosition = position - 1;
            if (-1 == prePosition) {
                viewHolder.ll_clear_sold.setVisibility(View.VISIBLE);
            } else if (prePosition >= 0) {
                viewHolder.ll_clear_sold.setVisibility(getItem(prePosition).isUnAvailable() ? View.GONE : View.VISIBLE);
            }
        } else {
            viewHolder.ll_clear_sold.setVisibility(View.GONE);
        }
        viewHolder.ll_clear_sold.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (null != listener) {
                    listener.onSoldClear();
                }
            }
        });


    }

    /**
     * Holds the child views found in createViewBinder so binding can skip repeated lookups.
     */
    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_marketing;
        public TextView tv_discount_title;
        public TextView tv_discount_text;
        public TextView tv_make_order_text;

        public LinearLayout ll_clear_sold;

        public LinearLayout ll_info;

        public CheckBox cb_select;

        public TextView tv_unavailable;

        public ImageView iv_refuse_pic;
        public TextView tv_product_brand;
        public TextView tv_product_name;

        public NewAndSizeView nas_view;

        public TextView tv_price;
        public TextView tv_price_origin;
        public TextView tv_price_decline;

        public ImageView iv_undercarriage;
        public ImageView iv_promotion_icon;

        public LinearLayout ll_collect;
        public LinearLayout ll_collect_click;
        public LinearLayout ll_delete_click;


        public FrameLayout fl_living_icon;
        public LivingIcon live_icon;

        public View view_bottom_line;
        public View view_marketing_line_wide;

    }

    /**
     * Receives row actions from the adapter; every call is skipped while no listener is set.
     */
    public interface OnHandlerListener {

        /**
         * isSelectAll is true when the selected rows plus the unavailable rows account for every
         * item.
         */
        void onSelect(boolean isSelect, boolean isSelectAll, ShoppingProductBean commodityInfo);

        void onCollect(int position, ShoppingProductBean commodityInfo);

        void onDelete(int position, ShoppingProductBean commodityInfo);

        void onClick(int position, ShoppingProductBean commodityInfo);

        void goToSalesPromotion(ShoppingProductBean commodityInfo);

        void onSoldClear();

        /**
         * Called before the overlay opens on the long-pressed row.
         */
        void onLongClick();

    }
}
