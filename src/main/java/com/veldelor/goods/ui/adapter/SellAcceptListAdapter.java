/*
 * Binds sell-detail screening items into two row layouts, one for priced items and one for
 * rejected ones, chosen by each item's getReject value. Each row offers a return and a sell radio
 * button. A click records the item's filterId in returnSet or sellSet, updates the item's flag and
 * handled state, and reports to an OnSelectListener whether every item is now marked for sale. The
 * sets and selectCount live in the adapter rather than in the views, so a row's checked state is
 * rebuilt from them on every bind. Taps on the picture or the reason are forwarded to the same
 * listener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The per-item choice is kept outside the views. A filterId sits in at most one of returnSet and
 * sellSet, because each click handler removes it from the other set.
 */
public class SellAcceptListAdapter extends BaseAdapter<SellDetailBean.ScreenData> {

    private LayoutInflater inflater;
    /**
     * Kept so bindViewHolder can resolve the recovery-price string resource.
     */
    private Context context;
    /**
     * Number of items currently marked for sale. It rises only when a filterId enters sellSet and
     * falls only when a return click takes one out, so it follows sellSet's size. Example: sell A,
     * sell B, then return A leaves 1.
     */
    private int selectCount = 0;
    /**
     * Filter ids marked for return. Items sharing a filterId share one choice, since the sets are
     * keyed by that id.
     */
    private Set<Long> returnSet = new HashSet<>();
    private Set<Long> sellSet = new HashSet<>();

    /**
     * Takes the inflater and context from the list view that shows the rows; no data is set here.
     */
    public SellAcceptListAdapter(ListView listView) {
        context = listView.getContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Counts only sale choices; returned items are not included.
     */
    public int getSelectCount() {
        return selectCount;
    }

    /**
     * True when every row has one of the two choices, e.g. 5 items with 2 returns and 3 sells.
     * Equal filterIds merge in the sets, so items sharing an id add only once to the sum. With no
     * items and no choices, 0 == 0 gives true.
     */
    public boolean isHandleAll() {
        return returnSet.size() + sellSet.size() == getCount();
    }

    /**
     * Inflates the priced layout for view type 0 and the rejected layout for any other type. The
     * rejected row has a reason text in place of the price and recovery-price texts.
     */
    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewBinder viewBinder;
        if (type == 0) {
            ViewHolderOk viewHolder = new ViewHolderOk();
            View rootView = inflater.inflate(R.layout.accept_price_ok_list_item, parent, false);
            viewHolder.ll_item = (LinearLayout) rootView.findViewById(R.id.ll_item);
            viewHolder.rb_return = (RadioButton) rootView.findViewById(R.id.rb_return);
            viewHolder.rb_sell = (RadioButton) rootView.findViewById(R.id.rb_sell);
            viewHolder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
            viewHolder.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            viewHolder.tv_recovery_price = (TextView) rootView.findViewById(R.id.tv_recovery_price);
            viewHolder.tv_category_name = (TextView) rootView.findViewById(R.id.tv_category_name);
            viewHolder.iv_refuse_pic = (ImageView) rootView.findViewById(R.id.iv_refuse_pic);
            viewBinder = new ViewBinder(rootView, viewHolder);
        } else {
            ViewHolderBad viewHolder = new ViewHolderBad();
            View rootView = inflater.inflate(R.layout.accept_price_bad_list_item, parent, false);
            viewHolder.ll_item = (LinearLayout) rootView.findViewById(R.id.ll_item);
            viewHolder.rb_return = (RadioButton) rootView.findViewById(R.id.rb_return);
            viewHolder.rb_sell = (RadioButton) rootView.findViewById(R.id.rb_sell);
            viewHolder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
            viewHolder.tv_category_name = (TextView) rootView.findViewById(R.id.tv_category_name);
            viewHolder.iv_refuse_pic = (ImageView) rootView.findViewById(R.id.iv_refuse_pic);
            viewHolder.tv_refuse_reason = (TextView) rootView.findViewById(R.id.tv_refuse_reason);
            viewBinder = new ViewBinder(rootView, viewHolder);
        }
        return viewBinder;
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final SellDetailBean.ScreenData data = getItem(position);
        // Captured final so each click handler acts on the item this row held when it was bound.
        final long filterId = data.getFilterId();
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolderOk viewHolder = (ViewHolderOk) holder;

            // Resets to the placeholder before loading, so an earlier bound item's image does not
            // show while the new one loads. The same placeholder is used if loading fails.
            viewHolder.iv_refuse_pic.setImageResource(R.mipmap.img_order_list_prodict_default);
            String imageUrl = AppConfig.baseConfig.getImageUrlMin(data.getCheckImage());
            ImageLoaderUtil.displayRoundWithFail(imageUrl, viewHolder.iv_refuse_pic, R.mipmap.img_order_list_prodict_default);

            viewHolder.tv_brand_name.setText(data.getBrand());
            viewHolder.tv_category_name.setText(data.getCategoryName());

            // Cleared first because the branch below sets a handler only when the item has an
            // image. Without this, a handler from an earlier binding would stay.
            viewHolder.tv_price.setOnClickListener(null);
            if (TextUtils.isEmpty(data.getReason())) {
                // INVISIBLE rather than GONE keeps the text's space, so rows without a reason keep
                // the same layout.
                viewHolder.tv_price.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText(data.getReason());
                // The right-hand icon appears only when the item has an image, matching when the
                // click handler below is set.
                viewHolder.tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(data.getImage()) ? 0 : R.mipmap.img_vvs_icon, 0);
                if (!TextUtils.isEmpty(data.getImage())) {
                    viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickRefusePic(data);
                            }
                        }
                    });
                }
            }

            // Formats the cost price with Share2MoneyUtil.formatTwoDot and inserts it into the
            // sell_accept_recovery_price string.
            String coastStr = ResStringUtil.getResStr(context, R.string.sell_accept_recovery_price, Share2MoneyUtil.formatTwoDot(data.getCostPrice()));
            viewHolder.tv_recovery_price.setText(coastStr);

            // Checked state comes from the sets, not from the view, so a reused radio button shows
            // this item's choice.
            viewHolder.rb_return.setChecked(returnSet.contains(filterId));
            viewHolder.rb_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Repeated clicks on an already returned item do nothing. If the item was
                    // marked for sale, it leaves sellSet and selectCount drops by one. Example:
                    // with 3 items all sold the count is 3; returning one gives 2 and ifSelectAll
                    // false.
                    if (!returnSet.contains(filterId)) {
                        if (sellSet.contains(filterId)) {
                            sellSet.remove(filterId);
                            selectCount--;
                        }
                        returnSet.add(filterId);
                        data.setFlag(false);
                        data.setHandled(true);
                        if (listener != null) {
                            // Passes isReturn true. The last argument is true only when every item
                            // is marked for sale.
                            listener.onSelect(true, data, selectCount == getCount() ? true : false);
                        }
                    }
                }
            });
            viewHolder.rb_sell.setChecked(sellSet.contains(filterId));
            viewHolder.rb_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new sale choice always raises selectCount. Removing the id from returnSet
                    // has no effect when it was not there.
                    if (!sellSet.contains(filterId)) {
                        selectCount++;
                        sellSet.add(filterId);
                        returnSet.remove(filterId);
                        data.setFlag(true);
                        data.setHandled(true);
                        if (listener != null) {
                            listener.onSelect(false, data, selectCount == getCount() ? true : false);
                        }
                    }
                }
            });
            viewHolder.iv_refuse_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickProductPic(data);
                    }
                }
            });
            // Even positions get white and odd positions a light tint: position 0 white, 1 tinted,
            // 2 white.
            viewHolder.ll_item.setBackgroundColor(position % 2 == 0 ? 0xFFFFFFFF : 0xFFFFF9F9);

        } else {
            // Rejected rows repeat the same return and sell logic, sharing the adapter's sets and
            // count. They show the reason in tv_refuse_reason and have no price texts.
            ViewHolderBad viewHolder = (ViewHolderBad) holder;

            viewHolder.tv_brand_name.setText(data.getBrand());
            viewHolder.tv_category_name.setText(data.getCategoryName());
            viewHolder.iv_refuse_pic.setImageResource(R.mipmap.img_order_list_prodict_default);
            String imageUrl = AppConfig.baseConfig.getImageUrlMin(data.getCheckImage());
            ImageLoaderUtil.displayRoundWithFail(imageUrl, viewHolder.iv_refuse_pic, R.mipmap.img_order_list_prodict_default);
            viewHolder.tv_refuse_reason.setText(data.getReason());
            viewHolder.tv_refuse_reason.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(data.getImage()) ? 0 : R.mipmap.img_vvs_icon, 0);

            // Cleared before the conditional assignment for the same reason as tv_price in the
            // priced branch.
            viewHolder.tv_refuse_reason.setOnClickListener(null);
            if (!TextUtils.isEmpty(data.getImage())) {
                viewHolder.tv_refuse_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickRefusePic(data);
                        }
                    }
                });
            }

            viewHolder.rb_return.setChecked(returnSet.contains(filterId));
            viewHolder.rb_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!returnSet.contains(filterId)) {
                        if (sellSet.contains(filterId)) {
                            sellSet.remove(filterId);
                            selectCount--;
                        }
                        returnSet.add(filterId);
                        data.setFlag(false);
                        data.setHandled(true);
                        if (listener != null) {
                            listener.onSelect(true, data, selectCount == getCount() ? true : false);
                        }
                    }
                }
            });
            viewHolder.rb_sell.setChecked(sellSet.contains(filterId));
            viewHolder.rb_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!sellSet.contains(filterId)) {
                        selectCount++;
                        sellSet.add(filterId);
                        returnSet.remove(filterId);
                        data.setFlag(true);
                        data.setHandled(true);
                        if (listener != null) {
                            listener.onSelect(false, data, selectCount == getCount() ? true : false);
                        }
                    }
                }
            });
            viewHolder.iv_refuse_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickProductPic(data);
                    }
                }
            });
            viewHolder.ll_item.setBackgroundColor(position % 2 == 0 ? 0xFFFFFFFF : 0xFFFFF9F9);
        }

    }


    /**
     * Views of the priced row layout, filled once in createViewBinder.
     */
    private class ViewHolderOk extends BaseViewHolder {
        public LinearLayout ll_item;
        public RadioButton rb_return;
        public RadioButton rb_sell;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_recovery_price;
        public TextView tv_category_name;
        public ImageView iv_refuse_pic;
    }

    /**
     * Views of the rejected row layout; tv_refuse_reason takes the place of the price texts.
     */
    private class ViewHolderBad extends BaseViewHolder {
        public LinearLayout ll_item;
        public RadioButton rb_return;
        public RadioButton rb_sell;
        public TextView tv_brand_name;
        public TextView tv_category_name;
        public ImageView iv_refuse_pic;
        public TextView tv_refuse_reason;
    }


    /**
     * Uses the item's getReject value directly as the view type. createViewBinder and
     * bindViewHolder treat 0 as priced and any other value as rejected.
     */
    @Override
    public int getItemViewType(int position) {
        SellDetailBean.ScreenData data = getItem(position);
        return data.getReject();
    }

    /**
     * Two layouts, matching the two holder types.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * May be null. Every callback checks it before use, so clicks without a listener still update
     * the sets and count.
     */
    private OnSelectListener listener;

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * isReturn tells which button was chosen. ifSelectAll is true when selectCount equals the item
     * count.
     */
    public interface OnSelectListener {
        void onSelect(boolean isReturn, SellDetailBean.ScreenData data, boolean ifSelectAll);

        void onClickRefusePic(SellDetailBean.ScreenData data);

        void onClickProductPic(SellDetailBean.ScreenData data);
    }
}
