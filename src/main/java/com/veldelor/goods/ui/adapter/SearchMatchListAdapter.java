/*
 * Feeds a search-suggestion list with four row kinds chosen by each item's association type:
 * keyword rows (0), brand rows (1), and user rows (2 and 3), which share one layout.
 * createViewBinder inflates the layout and caches the child views in a holder for the row's type.
 * bindViewHolder later casts that holder back using the same type, so both methods must agree on
 * the mapping. Each bound row sets a click handler that reports the item's association info to the
 * one registered OnSearchMatchItemClick. A keyword row without a route first searches the whole
 * item list for a matching brand and, if it finds one, reports a brand click instead.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.LanguageManager;
import com.veldelor.goods.bean.MatchBrandResult;
import com.veldelor.goods.bean.SearchKeyMatchBean;
import com.veldelor.goods.ui.widget.UserImageView;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.SearchKeyMatcher;

public class SearchMatchListAdapter extends BaseAdapter<SearchKeyMatchBean> {

    private final Context context;
    private final LayoutInflater inflater;
    private OnSearchMatchItemClick listener;
    /**
     * Set once at construction from LanguageManager.INSTANCE.isEnglish(); it only picks which
     * entrance icon brand rows show.
     */
    private boolean darkMode = LanguageManager.INSTANCE.isEnglish();

    public SearchMatchListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Caps the brand-name width in ems by what shares the row: 6 with both a level tag and a
     * coupon, 9 with only a coupon, 7 with only a level. With no name, or with neither tag nor
     * coupon, the width is left uncapped.
     */
    private void limitBrandNameEms(SearchKeyMatchBean.SearchKeyMatch searchKey, TextView tvBrand) {
        String brandName = searchKey.getBrandName();
        String brandLevelName = searchKey.getBrandLevelName();
        String couponTag = searchKey.getCouponTag();
        if (TextUtils.isEmpty(brandName) || (TextUtils.isEmpty(brandLevelName) && TextUtils.isEmpty(couponTag))) {
            // On a TextView, setMaxWidth replaces any ems limit with a pixel limit, so a recycled
            // row that was capped for an earlier item is uncapped again here.
            tvBrand.setMaxWidth(Integer.MAX_VALUE);
        } else if (!TextUtils.isEmpty(brandLevelName) && !TextUtils.isEmpty(couponTag)) {
            // 有品牌等级且有优惠券
            tvBrand.setMaxEms(6);
        } else if (!TextUtils.isEmpty(couponTag)) {
            // 有优惠券
            tvBrand.setMaxEms(9);
        } else {
            // 有品牌等级
            tvBrand.setMaxEms(7);
        }
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        // Both the holder cast and the click action below depend on this type; a type outside 0 to
        // 3 binds nothing.
        int itemViewType = getItemViewType(position);
        final SearchKeyMatchBean searchKeyMatchBean = getItem(position);
        final SearchKeyMatchBean.SearchKeyMatch searchKey = searchKeyMatchBean.getAssociationInfo();
        if (itemViewType == 1) {// 品牌
            MatchBrandHolder brandHolder = (MatchBrandHolder) holder;
            // This is the only brand view that is null-checked before use.
            if (brandHolder.iv_entrance != null) {
                if (darkMode) {
                    brandHolder.iv_entrance.setImageResource(R.mipmap.icon_search_in_in_ec);
                } else {
                    brandHolder.iv_entrance.setImageResource(R.mipmap.icon_search_in_in);
                }
            }
            // 品牌图标
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(searchKey.getBrandImgUrl()), brandHolder.iv_brand_logo);
            // 品牌名称
            brandHolder.tv_brand_name.setText(searchKey.getBrandName());
            // Called on every bind, so a reused row gets the cap for the current item rather than
            // the previous one.
            limitBrandNameEms(searchKey, brandHolder.tv_brand_name);
            // 品牌等级
            if (!TextUtils.isEmpty(searchKey.getBrandLevelName())) {
                brandHolder.tv_brand_tag.setText(searchKey.getBrandLevelName());
                brandHolder.tv_brand_tag.setVisibility(View.VISIBLE);
            } else {
                brandHolder.tv_brand_tag.setVisibility(View.GONE);
            }
            // 优惠券
            brandHolder.iv_brand_coupon.setVisibility(TextUtils.isEmpty(searchKey.getCouponTag()) ? View.GONE : View.VISIBLE);
            // 商品数量
            if (searchKey.getOnlineSellNum() > 0) {
                brandHolder.ll_brand_sale_num.setVisibility(View.VISIBLE);
                brandHolder.tv_brand_sale_num.setText(String.valueOf(searchKey.getOnlineSellNum()));
            } else {
                brandHolder.ll_brand_sale_num.setVisibility(View.GONE);
            }
            // A brand row always passes an empty keyword; a keyword row that resolves to a brand
            // passes its own keyword instead.
            brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMatchBrandClick(searchKey, "");
                    }
                }
            });
        } else if (itemViewType == 2 || itemViewType == 3) {// 用户
            // Types 2 and 3 share this holder; only type 2 shows the on-sale count. A click goes
            // to onMatchUserClick for type 2 and to onMatchCustomClick for type 3.
            MatchUserHolder userHolder = (MatchUserHolder) holder;
            // 用户头像
            userHolder.v_user_img.setAvatarAndTag(searchKey.getAvatarUrl(), searchKey.getAuthTagDesc());
            // 用户名称
            userHolder.tv_user_name.setText(searchKey.getNickName());
            // 在售商品数量
            if (searchKey.getOnlineSellNum() > 0 && itemViewType == 2) {
                userHolder.ll_user_sale_num.setVisibility(View.VISIBLE);
                userHolder.tv_user_sale_num.setText(String.valueOf(searchKey.getOnlineSellNum()));
            } else {
                userHolder.ll_user_sale_num.setVisibility(View.GONE);
            }
            userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    // itemViewType is captured at bind time, so the dispatch follows the type the
                    // row had when it was bound.
                    if (itemViewType == 2) {
                        listener.onMatchUserClick(searchKey);
                    } else {
                        listener.onMatchCustomClick(searchKey);
                    }
                }
            });
        } else if (itemViewType == 0) {
            MatchKeywordHolder matchKeywordHolder = (MatchKeywordHolder) holder;
            // A prepared highlighted string takes priority; otherwise the plain association word
            // is shown without styling.
            SpannableString highlightStr = searchKeyMatchBean.getHighlightStr();
            if (highlightStr != null) {
                matchKeywordHolder.tv_search_key.setText(highlightStr);
            } else {
                String associationWord = searchKey.getAssociationWord();
                matchKeywordHolder.tv_search_key.setText(associationWord);
            }
            matchKeywordHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String keyword = searchKey.getAssociationWord();
                        // An item that carries its own route is reported as a keyword click at
                        // once, skipping the brand lookup.
                        if (!TextUtils.isEmpty(searchKey.getAssociationRoute())) {
                            listener.onMatchKeywordClick(searchKey);
                        } else {
                            // Searches items, the adapter's current list, for a brand matching the
                            // tapped word. For example, tapping a keyword row whose word matches a
                            // brand row in the same list reports that brand's association info
                            // together with the tapped keyword.
                            MatchBrandResult result = SearchKeyMatcher.INSTANCE.findMatchingBrand(items, keyword);
                            if (result != null) {
                                listener.onMatchBrandClick(result.getMSearchKeyMatchBean().getAssociationInfo(), keyword);
                            } else {
                                listener.onMatchKeywordClick(searchKey);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // Both stay null when the type is not 0 to 3, so such an item gets a ViewBinder with no
        // view or holder.
        BaseViewHolder viewHolder = null;
        View itemView = null;
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {// 品牌
            MatchBrandHolder holder = new MatchBrandHolder();
            viewHolder = holder;
            itemView = inflater.inflate(R.layout.layout_match_brand_item, parent, false);
            holder.itemView = itemView;
            holder.iv_brand_logo = itemView.findViewById(R.id.iv_brand_logo);
            holder.tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
            holder.tv_brand_tag = itemView.findViewById(R.id.tv_brand_tag);
            holder.iv_brand_coupon = itemView.findViewById(R.id.iv_brand_coupon);
            holder.ll_brand_sale_num = itemView.findViewById(R.id.ll_brand_sale_num);
            holder.tv_brand_sale_num = itemView.findViewById(R.id.tv_brand_sale_num);
            holder.iv_entrance = itemView.findViewById(R.id.iv_entrance);
        } else if (itemViewType == 2 || itemViewType == 3) {// 用户
            MatchUserHolder holder = new MatchUserHolder();
            viewHolder = holder;
            itemView = inflater.inflate(R.layout.layout_match_user_item, parent, false);
            holder.itemView = itemView;
            holder.iv_user_img = itemView.findViewById(R.id.iv_user_img);
            holder.tv_user_name = itemView.findViewById(R.id.tv_user_name);
            holder.iv_entrance_user = itemView.findViewById(R.id.iv_entrance_user);
            holder.ll_user_sale_num = itemView.findViewById(R.id.ll_user_sale_num);
            holder.tv_user_sale_num = itemView.findViewById(R.id.tv_user_sale_num);
            holder.v_user_img = itemView.findViewById(R.id.v_user_img);
        } else if (itemViewType == 0) {
            MatchKeywordHolder holder = new MatchKeywordHolder();
            viewHolder = holder;
            itemView = inflater.inflate(R.layout.layout_search_keyword_item, parent, false);
            holder.itemView = itemView;
            holder.tv_search_key = itemView.findViewById(R.id.tv_search_key);
        }
        return new ViewBinder(itemView, viewHolder);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return; types 0 to 3 make four.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's association type is used directly as the view type, so it must stay within 0
        // to 3.
        SearchKeyMatchBean item = getItem(position);
        return item.getAssociationType();
    }

    /**
     * Each method receives the row item's association info. onMatchBrandClick also gets the
     * keyword that led to the brand, or an empty string when a brand row itself was tapped.
     */
    public interface OnSearchMatchItemClick {
        void onMatchBrandClick(SearchKeyMatchBean.SearchKeyMatch searchKey, String keyword);

        void onMatchUserClick(SearchKeyMatchBean.SearchKeyMatch searchKey);

        void onMatchCustomClick(SearchKeyMatchBean.SearchKeyMatch searchKey);

        void onMatchKeywordClick(SearchKeyMatchBean.SearchKeyMatch searchKey);
    }

    /**
     * Only one listener is kept; setting null makes every row click do nothing.
     */
    public void setOnSearchMatchItemClick(OnSearchMatchItemClick listener) {
        this.listener = listener;
    }

    /**
     * Holds the views found in layout_match_brand_item. They are filled once in createViewBinder
     * and reused on every bind.
     */
    class MatchBrandHolder extends BaseViewHolder {
        View itemView;
        ImageView iv_brand_logo;
        TextView tv_brand_name;
        TextView tv_brand_tag;
        ImageView iv_brand_coupon;
        LinearLayout ll_brand_sale_num;
        TextView tv_brand_sale_num;
        ImageView iv_entrance;
    }

    class MatchUserHolder extends BaseViewHolder {
        View itemView;
        ImageView iv_user_img;
        UserImageView v_user_img;
        TextView tv_user_name;
        ImageView iv_entrance_user;
        LinearLayout ll_user_sale_num;
        TextView tv_user_sale_num;
    }

    class MatchKeywordHolder extends BaseViewHolder {
        View itemView;
        TextView tv_search_key;
    }
}
