/*
 * Binds a list of brands in three row kinds: ordinary brands with the search key highlighted,
 * invalid brands shown as plain names, and not-found brands (status -1) with their own tap
 * callback. getItemViewType classifies each item, createViewBinder inflates the matching layout
 * and holder, and bindViewHolder dispatches on the holder's class to the matching bind method.
 * Taps go to the single OnClickListener given to setOnClickListener: ordinary rows call onClick,
 * not-found rows call onNotFoundBrandClick, and invalid rows get no listener.
 */
package com.veldelor.goods.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.util.DensityUtils;

public class EvaluateBrandListAdapter extends BaseAdapter<BrandBean> {
    /**
     * Recreated from the parent's context each time createViewBinder runs.
     */
    private LayoutInflater inflater;
    private OnClickListener clickListener;
    /**
     * Text looked up case-insensitively in ordinary brand names; when null or empty, names are
     * shown without highlighting.
     */
    private String searchKey;

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        if (holder instanceof ViewHolder) {
            bindBrandView(position, (ViewHolder) holder);
        }
        if (holder instanceof InvalidViewHolder) {
            bindInvalidView(position, (InvalidViewHolder) holder);
        }
        if (holder instanceof NotFoundViewHolder) {
            bindNotFoundView(position, (NotFoundViewHolder) holder);
        }
    }

    private void bindBrandView(int position, final EvaluateBrandListAdapter.ViewHolder holder) {
        final BrandBean brand = getItem(position);
        final String name = brand.getName();

        // content stays null when either the name or the search key is empty, and the plain name
        // is shown instead.
        SpannableString content = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(searchKey)) {
            content = new SpannableString(name);
            // Only the first occurrence is found, ignoring case: for name "Nike Air" and key
            // "air", index is 5 and the span covers 5 to 8.
            int index = name.toLowerCase().indexOf(searchKey.toLowerCase());
            if (-1 != index) {
                // Only the matched run gets this opaque colour; the rest of the name keeps the
                // layout's text colour.
                ForegroundColorSpan span = new ForegroundColorSpan(0xFF333333);
                content.setSpan(span, index, index + searchKey.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tv_brand_name.setText(null == content ? name : content);
        // A new listener is set on each bind so a recycled row reports the brand it now shows;
        // with no listener registered the tap is ignored.
        holder.tv_brand_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(brand);
                }
            }
        });
    }

    /**
     * Invalid brands only show their name; no click listener is attached here.
     */
    private void bindInvalidView(int position, EvaluateBrandListAdapter.InvalidViewHolder holder) {
        BrandBean brand = getItem(position);
        holder.tv_brand_name.setText(brand.getName());
    }

    private void bindNotFoundView(int position, EvaluateBrandListAdapter.NotFoundViewHolder holder) {

        final BrandBean brandBean = getItem(position);
        holder.tv_brand_name.setText(brandBean.getName());
        // The whole row, not just the name, is tappable for not-found brands.
        holder.ll_click_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onNotFoundBrandClick(brandBean);
                }
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int type, ViewGroup parent) {
        inflater = LayoutInflater.from(parent.getContext());
        // The incoming type is passed through getItemViewType, and 0, 1 and 2 choose the ordinary,
        // invalid and not-found layouts; any other value returns null.
        int itemType = getItemViewType(type);
        if (0 == itemType) {
            ViewHolder holder = new ViewHolder();
            View rootView = inflater.inflate(R.layout.item_sell_brand_list, parent, false);

            holder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);

            return new ViewBinder(rootView, holder);
        } else if (1 == itemType) {
            InvalidViewHolder holder = new InvalidViewHolder();
            View rootView = inflater.inflate(R.layout.item_sell_listitem_invalid_brand, parent, false);
            holder.ll_click_root = (LinearLayout) rootView.findViewById(R.id.ll_click_root);
            holder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
            return new ViewBinder(rootView, holder);
        } else if (2 == itemType) {
            NotFoundViewHolder holder = new NotFoundViewHolder();
            View rootView = inflater.inflate(R.layout.item_sellbrand_notfound, parent, false);
            holder.ll_click_root = (LinearLayout) rootView.findViewById(R.id.ll_click_root);
            holder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
            // Caps the not-found name at 165 dp, converted to pixels for the current screen
            // density.
            holder.tv_brand_name.setMaxWidth(DensityUtils.dp2px(parent.getContext(), 165));

            return new ViewBinder(rootView, holder);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType can return.
        return 3;
    }

    // 0：普通品牌，1：失效品牌，2：未找到的品牌（status 为 -1）
    @Override
    public int getItemViewType(int position) {
       // Any exception while reading the item, such as a null item failing on isSpecialBrand,
       // falls back to the ordinary type 0.
       try {
           BrandBean brandBean = getItem(position);
           if (!brandBean.isSpecialBrand()) {
               return 0;
           }
           // Special brands split by status: -1 gives the not-found type 2, any other status the
           // invalid type 1.
           return -1 == brandBean.getStatus() ? 2 : 1;
       } catch (Exception e) {
           return 0;
       }

    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both callbacks receive the BrandBean bound to the tapped row.
     */
    public interface OnClickListener {
        void onClick(BrandBean brandInfo);

        void onNotFoundBrandClick(BrandBean brandInfo);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_brand_name;

    }

    private class InvalidViewHolder extends BaseViewHolder {
        public LinearLayout ll_click_root;
        public TextView tv_brand_name;


    }

    private class NotFoundViewHolder extends EvaluateBrandListAdapter.BaseViewHolder {
        public LinearLayout ll_click_root;
        public TextView tv_brand_name;
    }
}
