/*
 * Binds shopping cart entries to rows showing a campaign banner, prices, a price-drop label, a
 * delisting countdown and a selection checkbox, and forwards user actions to one
 * OnCartActionListener. Selection is stored on each ShoppingProductBean, and every checkbox change
 * recounts the whole list to tell the listener whether all rows are selected. A long press puts a
 * single row into edit mode by recording editPosition and redrawing the list, which shows that
 * row's collect and delete actions. Tapping the row body or the action area, or calling
 * exitEditMode, resets editPosition to -1 and redraws.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;

import java.util.List;

public class ShoppingCartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class ShoppingCartViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout infoLayout;
        public FrameLayout rootLayout;
        public CheckBox selectCheckBox;
        public TextView productDescText;
        public TextView priceText;
        public TextView originPriceText;
        public LinearLayout infoContainer;
        public FrameLayout markLayout;
        public TextView sizeText;
        public TextView declineText;
        public TextView undercarriageText;
        public View placeholderView;
        private RelativeLayout marketingLayout;
        private TextView discountTitleText;
        private TextView discountText;
        public ImageView refusePic;
        public TextView productDesText;
        public TextView unavailableText;
        public LinearLayout collectLayout;
        private LinearLayout collectClickLayout;
        private LinearLayout deleteClickLayout;
        public ShoppingCartViewHolder(View itemView) {
            super(itemView);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.fl_info);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.fl_root);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            productDescText = (TextView) itemView.findViewById(R.id.tv_product_desc);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_price_origin);
            infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_info);
            markLayout = (FrameLayout) itemView.findViewById(R.id.fl_mark);
            sizeText = (TextView) itemView.findViewById(R.id.tv_product_size);
            declineText = (TextView) itemView.findViewById(R.id.tv_price_decline);
            undercarriageText = (TextView) itemView.findViewById(R.id.tv_undercarriage);
            placeholderView = itemView.findViewById(R.id.view_placeholder);
            marketingLayout = itemView.findViewById(R.id.rl_marketing);
            discountTitleText = itemView.findViewById(R.id.tv_discount_title);
            discountText = itemView.findViewById(R.id.tv_discount_text);
            refusePic = itemView.findViewById(R.id.iv_refuse_pic);
            productDesText = itemView.findViewById(R.id.tv_product_des);
            unavailableText = itemView.findViewById(R.id.tv_unavailable);
            collectLayout = itemView.findViewById(R.id.ll_collect);
            collectClickLayout = itemView.findViewById(R.id.ll_collect_click);
            deleteClickLayout = itemView.findViewById(R.id.ll_delete_click);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and also supplies the context
        // that onBindViewHolder uses for strings and spannable text, so binding depends on a
        // holder having been created first.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.shopping_cart_products_item_layout, parent, false);
        return new ShoppingCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingCartViewHolder mHolder = (ShoppingCartViewHolder) holder;
        final ShoppingProductBean product = products.get(position);
        final long marketingId = product.getMarketingId();
        String marketingInfo = product.getMarketingInfo();
        String marketName = product.getMarketingName();

        // the collect/delete actions are shown only on the item being edited
        mHolder.collectLayout.setVisibility(editPosition == position ? View.VISIBLE : View.GONE);

        // The banner needs both texts; a campaign with a name but no info, or the reverse, shows
        // no banner.
        if (TextUtils.isEmpty(marketingInfo) || TextUtils.isEmpty(marketName)) {
            mHolder.marketingLayout.setVisibility(View.GONE);
        } else {
            mHolder.marketingLayout.setVisibility(View.VISIBLE);
            mHolder.discountTitleText.setText(marketName);
            mHolder.discountText.setText(marketingInfo);
        }

        mHolder.marketingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.onMarketingClick(product);
                }
            }
        });

        // The placeholder shows under a campaign item when the next row has no campaign name, or
        // when this is the last row, where nextMarketName stays empty. Example: row 4 with
        // marketingId 7 followed by a row with an empty name gets the placeholder; followed by a
        // row in a named campaign it does not.
        String nextMarketName = "";

        if (position < getItemCount() - 1) {
            ShoppingProductBean nextProductBean = products.get(position+1);
            nextMarketName = nextProductBean.getMarketingName();
        }

        mHolder.placeholderView.setVisibility(marketingId > 0 && TextUtils.isEmpty(nextMarketName) ?
                View.VISIBLE : View.GONE);

        // For source 2 items that are not sold and have days left, the countdown shows only for 1
        // to 3 days: lastDays 2 shows the text formatted with 2, while lastDays 5 is hidden again
        // by the inner branch.
        if (2 == product.getSource() && product.getLastDays() > 0 && !product.isSold()) {
            mHolder.undercarriageText.setVisibility(View.VISIBLE);
            int days = product.getLastDays();
            if (days > 3) {
                mHolder.undercarriageText.setVisibility(View.GONE);
            } else {
                mHolder.undercarriageText.setText(StringUtils.getString(inflater.getContext(), R.string.shopping_cart_undercarriage, days));
            }
        } else {
            mHolder.undercarriageText.setVisibility(View.GONE);
        }

        mHolder.productDescText.setText(product.getSpannableDesc(inflater.getContext(), product.isOnSale()));
        mHolder.refusePic.setImageDrawable(null);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getThumb()), mHolder.refusePic, false);
        mHolder.priceText.setText("¥" + product.getPrice());
        mHolder.originPriceText.setText("¥" + product.getMarketPrice());
        mHolder.originPriceText.getPaint().setAntiAlias(true);
        mHolder.originPriceText.setPaintFlags(mHolder.originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Drop since the item was added: a cartPrice of 120 and a current price of 100 give 20,
        // shown after the label; zero or a rise hides the label.
        float decline = product.getCartPrice() - product.getPriceFloat();
        if (decline <= 0) {
            mHolder.declineText.setVisibility(View.GONE);
        } else {
            mHolder.declineText.setVisibility(View.VISIBLE);
            mHolder.declineText.setText("已降 ¥" + PriceFormatter.format(decline));
        }
        // The old listener is removed before setChecked because a recycled holder still carries
        // the listener bound to another product, and setting the state would otherwise update that
        // product and send a wrong callback.
        mHolder.selectCheckBox.setOnCheckedChangeListener(null);
        mHolder.selectCheckBox.setChecked(product.isSelect());
        mHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setSelect(isChecked);
                // selectedCount is refreshed by scanning every product; isAllSelected is true only
                // when it equals the item count, so 3 of 3 selected gives true while 2 of 3 gives
                // false.
                selectedCount = countSelected();
                if (listener != null) {
                    listener.onSelectChanged(isChecked, selectedCount == getItemCount(), product);
                }
            }
        });
        // Sold items cannot be toggled, and the checkbox is hidden for them and for source 2 items
        // whose lastTime is 0 or less; outside editMode the same condition shows the unavailable
        // text instead.
        mHolder.selectCheckBox.setEnabled(!product.isSold());
        mHolder.selectCheckBox.setVisibility(product.isSold() || (product.getLastTime() <= 0 && 2 == product.getSource()) ? View.GONE : View.VISIBLE);

        if (editMode) {
            mHolder.unavailableText.setVisibility(View.GONE);
        } else {
            mHolder.unavailableText.setVisibility(product.isSold() || (product.getLastTime() <= 0 && 2 == product.getSource()) ? View.VISIBLE : View.GONE);
        }

        mHolder.sizeText.setText(product.getReal_size());
        mHolder.deleteClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    // Delete and collect report the position captured at bind time together with
                    // the product.
                    listener.onDeleteClick(position,product);
                }
            }
        });

        mHolder.collectClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.onCollectClick(position, product);
                }
            }
        });

        mHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // While any row is in edit mode, a tap on a row body only leaves edit mode and
                // does not open the item.
                if (-1 != editPosition) {
                    exitEditMode();
                } else {
                    if (listener != null) {
                        listener.onItemClick(position, product);
                    }
                }
            }
        });
        mHolder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener hears onEditStart before the new editPosition is stored. The full
                // redraw then hides the actions of any row that was in edit mode before, so only
                // one row shows them. Returning true consumes the press so no click follows.
                if (listener != null) {
                    listener.onEditStart();
                }
                editPosition = position;
                notifyDataSetChanged();
                return true;
            }
        });
        // Tapping the revealed action area leaves edit mode through exitEditMode.
        mHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        // Unavailable items get the bg_color background and others white; the return text is shown
        // in both cases.
        if (product.isUnAvailable()) {
            mHolder.infoLayout.setBackgroundColor(mHolder.infoLayout.getResources().getColor(R.color.bg_color));
            mHolder.productDesText.setVisibility(View.VISIBLE);
            mHolder.productDesText.setText(product.getReturnText());
        } else {
            mHolder.infoLayout.setBackgroundColor(mHolder.infoLayout.getResources().getColor(R.color.white));
            mHolder.productDesText.setVisibility(View.VISIBLE);
            mHolder.productDesText.setText(product.getReturnText());
        }
    }

    private LayoutInflater inflater;
    private List<ShoppingProductBean> products;
    /**
     * Updated only by the checkbox listener, so it reflects the count as of the last user toggle,
     * not as of setProducts.
     */
    private int selectedCount;
    private OnCartActionListener listener;
    /**
     * Position of the row showing collect and delete actions, or -1 when no row is in edit mode.
     */
    private int editPosition = -1;
    /**
     * When true, onBindViewHolder hides the unavailable text on every row.
     */
    private boolean editMode;

    @Override
    public int getItemCount() {
        return ListUtils.getSize(products);
    }

    public void setProducts(List<ShoppingProductBean> products) {
        this.products = products;
        // Notifies the adapter itself, so callers need not. editPosition is kept, so the same
        // index stays in edit mode in the new list.
        notifyDataSetChanged();
    }

    private int countSelected() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (products.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }


    public void setOnHandlerListener(OnCartActionListener listener) {
        this.listener = listener;
    }

    public void exitEditMode() {
        // Redraws only when a row was in edit mode, so repeated calls cost nothing.
        if (-1 != editPosition) {
            editPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for cart row actions. Marketing, delete, collect and item taps are skipped when
     * ClickUtils.isFastClick() reports true, while checkbox changes and long presses are delivered
     * without that check.
     */
    public interface OnCartActionListener {
        void onEditStart();

        void onDeleteClick(int position, ShoppingProductBean product);

        void onMarketingClick(ShoppingProductBean product);

        void onSelectChanged(boolean isSelected, boolean isAllSelected, ShoppingProductBean product);
        void onItemClick(int position, ShoppingProductBean product);
        void onCollectClick(int position, ShoppingProductBean product);
    }
}
