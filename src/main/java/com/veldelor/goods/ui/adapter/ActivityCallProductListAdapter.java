/*
 * Binds an activity's products into a RecyclerView, showing one empty row when there are none. The
 * first joinedCount products carry checkboxes, and the row at index joinedCount opens a second
 * group under an already-joined header. Checked state lives only in selectedGains, keyed by
 * product id, so recycled rows read it back on each bind. Checking an item records it through
 * AppTracker, and setAllSelected checks the whole selectable group and records every selected id
 * on a worker thread. Clicks, selection changes and the empty-view button reach the host through
 * OnItemOptListener.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ActivityCallDetailBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.mapnav.PageTitleSource;
import app.vip.VipResources;

/**
 * 活动召回商品实体适配器
 */
public class ActivityCallProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; when its size is zero getItemCount still reports one row, for the empty view.
     * setProducts replaces it and drops all selections.
     */
    private List<ActivityCallDetailBean.ProductBean> products;
    /**
     * Selection set mapping product id to the user gain at the time it was checked. Presence of a
     * key is the checkbox state; duplicates are ignored because every add checks containsKey
     * first.
     */
    private HashMap<Long, Double> selectedGains = new HashMap<>();
    /**
     * 列表默认空视图高度
     */
    private int defaultEmptyHeight;
    /**
     * 商品列表空视图高度
     */
    public int minEmptyHeight;
    /**
     * Shown in the empty text and in both group headers; in live mode it is used bare, otherwise
     * with the activity suffix appended.
     */
    public String activityName;
    /**
     * Sent with each tracked selection.
     */
    public String activityId;
    private OnItemOptListener optListener;
    private Context context;
    /**
     * Host held through a soft reference; get() may return null once it is cleared, and that value
     * is passed to the tracker as is.
     */
    private SoftReference<PageTitleSource> contextRef;
    /**
     * Live mode switches the price label text and drops the activity suffix from the headers.
     */
    public boolean live;
    /**
     * Size of the selectable group at the head of products: rows below this index get a checkbox,
     * the row at this index shows the already-joined header, and setAllSelected stops here.
     */
    public int joinedCount;

    public ActivityCallProductListAdapter(Context context, PageTitleSource host) {
        this.context = context;
        this.contextRef = new SoftReference<>(host);
    }

    /**
     * Sizes the empty row to the larger of 342dp and minEmptyHeight, but only once minEmptyHeight
     * is set; otherwise the layout's own height stays. The 342dp value is converted once and
     * cached. Example: at density 3 the default is 1026px, so a minEmptyHeight of 800 gives 1026
     * and one of 1500 gives 1500.
     */
    private void bindEmptyView(final ActivityEmptyViewHolder holderEmpty) {
        if (defaultEmptyHeight == 0) defaultEmptyHeight = DisplayUtil.dp2px(holderEmpty.tv_empty.getContext(), 342);
        if(minEmptyHeight!=0) {
            holderEmpty.ll_empty_root.getLayoutParams().height = Math.max(defaultEmptyHeight, minEmptyHeight);
            holderEmpty.ll_empty_root.requestLayout();
        }
        holderEmpty.tv_empty.setText("没有可参加" + activityName + "的商品哦");

        // The button hands control to the host through goToSell; without a listener the tap is
        // only recorded by the analytics helper.
        holderEmpty.tv_empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (optListener != null) optListener.goToSell();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void bindProductView(final ActivityProductViewHolder productViewHolder, final int position) {
        // Checkbox state comes from selectedGains rather than the view, so a recycled holder shows
        // the state of the product now bound to it.
        ActivityCallDetailBean.ProductBean productBean = products.get(position);
        productViewHolder.cb_select.setChecked(selectedGains.containsKey(productBean.getProductId()));
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMin(productBean.getProductImage()), productViewHolder.iv_product_img);
        productViewHolder.tv_product_brand.setText(productBean.getBrandName());
        productViewHolder.tv_product_category.setText(productBean.getCategoryName());
        productViewHolder.tv_sell_price_title.setText(live?"直播价：":"促销价：");
        productViewHolder.tv_price.setText("¥" + productBean.getPromotionPrice());

        // The top title appears only on the first row and only when there is a selectable group.
        productViewHolder.ll_join_title.setVisibility(position == 0 && joinedCount > 0 ? View.VISIBLE : View.GONE);
        // The prefix's max width is computed once per holder: a TextView's max width starts at
        // Integer.MAX_VALUE, and after this it holds the space left beside the title. Example: a
        // 1080px screen, 48dp = 144px at density 3, and 200px of title text give 1080 - 144 - 200
        // - 10 = 726px.
        if(productViewHolder.tv_select_title_prefix.getMaxWidth()==Integer.MAX_VALUE) {
            int width = DisplayUtil.getTextWidth(productViewHolder.tv_select_title.getPaint(), productViewHolder.tv_select_title.getText().toString());
            int maxWidth = ScreenUtil.getScreenWidth(AppApplication.getInstance()) - DisplayUtil.dp2px(AppApplication.getInstance(), 48) - width;
            productViewHolder.tv_select_title_prefix.setMaxWidth(maxWidth - 10);
        }
        String activityStr = live ? activityName : activityName + "活动";
        productViewHolder.tv_select_title_prefix.setText("请选择参加" + activityStr);
        // Only rows before joinedCount can be checked; with joinedCount 3, rows 0 to 2 show
        // checkboxes and rows from 3 on do not.
        productViewHolder.cb_select.setVisibility(position<joinedCount?View.VISIBLE:View.GONE);


        // The already-joined header sits on the first row past the selectable group, row 3 in that
        // case; with joinedCount 0 it lands on row 0.
        productViewHolder.ll_already_join.setVisibility(joinedCount==position?View.VISIBLE:View.GONE);
        activityStr = live ? activityName : activityName + "活动";
        productViewHolder.tv_already_join_title.setText("以下商品已参加" + activityStr);
        productViewHolder.view_already_join_split.setVisibility(joinedCount>0?View.VISIBLE:View.GONE);

        // The bottom divider is hidden on the last selectable row when another row follows it;
        // with 5 products and joinedCount 3 that is row 2, since row 3 brings its own header. The
        // anchor below shows only on the final row.
        boolean isFirstCanCheckPosition = position+1<getItemCount() && position+1 == joinedCount;
        productViewHolder.item_last_split.setVisibility(isFirstCanCheckPosition?View.GONE:View.VISIBLE);
        productViewHolder.item_anchor.setVisibility(position == getItemCount()-1?View.VISIBLE:View.GONE);

        // With VIP brokerage on (flag equal to "1"), one gain row per grade replaces the single
        // income price; removeAllViews first keeps a recycled holder from stacking rows from an
        // earlier bind, and grades with an id of zero or below get no row.
        if (!TextUtils.isEmpty(productBean.getIsOpenVipBrokerage()) && productBean.getIsOpenVipBrokerage().equals("1")) {
            productViewHolder.ll_vip_list.setVisibility(View.VISIBLE);
            productViewHolder.ll_vip_list.removeAllViews();
            productViewHolder.tv_income_price.setVisibility(View.GONE);
            List<SellerVipPatternsInfo> sellerVipPatterns = productBean.getSellerVipPatterns();
            for (int i = 0; i < sellerVipPatterns.size(); i++) {
                SellerVipPatternsInfo sellerVipPatternsInfo = sellerVipPatterns.get(i);
                if (sellerVipPatternsInfo.getSellerVipGradeId() > 0) {
                    View vipListItemView = View.inflate(context, R.layout.my_order_item_seller_vip_list_item_layout, null);
                    TextView moduleNameTV = vipListItemView.findViewById(R.id.moduleNameTV);
                    TextView priceTV = vipListItemView.findViewById(R.id.tv_price);
                    moduleNameTV.setText(VipResources.getGradeText(sellerVipPatternsInfo.getSellerVipGradeId()));
                    String productIncomBigPriceStr = PriceFormatter.format(sellerVipPatternsInfo.getUserGain());
                    priceTV.setText(":¥" + productIncomBigPriceStr);
                    productViewHolder.ll_vip_list.addView(vipListItemView);
                }
            }
        } else {
            productViewHolder.ll_vip_list.setVisibility(View.GONE);
            productViewHolder.tv_income_price.setVisibility(View.VISIBLE);
            // A negative user gain is shown as 0.00 instead of being formatted.
            String userGainStr = productBean.getUserGain() < 0 ? "0.00" : PriceFormatter.format(productBean.getUserGain());

            productViewHolder.tv_income_price.setText("¥" + userGainStr);
        }
        // The extra rebate block appears only for a positive extra gain.
        if (productBean.getExtraUserGain() > 0) {
            productViewHolder.ll_extra_rebate.setVisibility(View.VISIBLE);
            productViewHolder.tv_extra_rebate_price.setText("¥" + PriceFormatter.format(productBean.getExtraUserGain()));
        } else {
            productViewHolder.ll_extra_rebate.setVisibility(View.GONE);
        }

        // Listeners capture the position given at bind time. A checkbox tap goes through
        // setProductSelected, then the host is told whether the selection is now empty.
        productViewHolder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setProductSelected(productViewHolder.cb_select.isChecked(), position);
                if (optListener != null) {
                    optListener.onItemChoose(selectedGains.isEmpty());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap elsewhere on the row passes that position to the host without touching the
        // selection.
        productViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (optListener != null) optListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Records every selected id, not only newly added ones. The keys are copied into a list before
     * the worker starts, so later changes to selectedGains do not affect the loop; each id is sent
     * as its decimal string.
     */
    private void submitAllSelections() {
        if (selectedGains == null || selectedGains.isEmpty()) return;
        final List<Long> selectedIds = new ArrayList<>(selectedGains.keySet());
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (Object objProductId : selectedIds) {
                    String productId = String.valueOf(objProductId);
                    submitSelection(productId);
                }
            }
        });
    }

    private void submitSelection(String productId) {
        // A tracking exception is caught here, so it does not propagate into the selection change
        // that triggered it.
        try {
            AppTracker.trackProductSelected(contextRef.get(), productId, activityId);
        } catch (Exception e) {
            //catch exception
        }
    }


    /**
     * Holder for the single empty row.
     */
    static class ActivityEmptyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_empty_root;
        public TextView tv_empty, tv_empty_btn;

        public ActivityEmptyViewHolder(View itemView) {
            super(itemView);
            ll_empty_root = itemView.findViewById(R.id.ll_empty_root);
            tv_empty = itemView.findViewById(R.id.tv_empty);
            tv_empty_btn = itemView.findViewById(R.id.tv_empty_btn);
        }
    }

    /**
     * Caches the product row's views once per holder so binding does no lookups.
     */
    static class ActivityProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_extra_rebate, ll_item, ll_already_join, ll_income_price, ll_vip_list, ll_join_title;
        public TextView tv_already_join_title,
                tv_extra_rebate_price,
                tv_cannot_select,
                tv_product_brand,
                tv_product_category,
                tv_price,
                tv_income_price,
                tv_select_title,
                tv_select_title_prefix,
                tv_sell_price_title;
        public ImageView iv_product_img;
        public CheckBox cb_select;
        public View view_already_join_split,item_last_split;
        public View item_anchor;
        public ActivityProductViewHolder(View itemView) {
            super(itemView);
            tv_extra_rebate_price = itemView.findViewById(R.id.tv_extra_rebate_price);
            ll_extra_rebate = itemView.findViewById(R.id.ll_extra_rebate);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_join_title = itemView.findViewById(R.id.ll_join_title);
            tv_select_title_prefix = itemView.findViewById(R.id.tv_select_title_prefix);
            tv_select_title = itemView.findViewById(R.id.tv_select_title);
            ll_already_join = itemView.findViewById(R.id.ll_already_join);
            tv_already_join_title = itemView.findViewById(R.id.tv_already_join_title);
            view_already_join_split = itemView.findViewById(R.id.view_already_join_split);
            cb_select = itemView.findViewById(R.id.cb_select);
            tv_cannot_select = itemView.findViewById(R.id.tv_cannot_select);
            iv_product_img = itemView.findViewById(R.id.iv_product_img);
            tv_product_brand = itemView.findViewById(R.id.tv_product_brand);
            tv_product_category = itemView.findViewById(R.id.tv_product_category);
            tv_sell_price_title = itemView.findViewById(R.id.tv_sell_price_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_income_price = itemView.findViewById(R.id.ll_income_price);
            tv_income_price = itemView.findViewById(R.id.tv_income_price);
            item_last_split = itemView.findViewById(R.id.item_last_split);
            item_anchor = itemView.findViewById(R.id.item_anchor);
            ll_vip_list = itemView.findViewById(R.id.ll_vip_list);
        }
    }

    /**
     * Returns selected products in list order by walking products and keeping those whose id is in
     * selectedGains; ids added through setProductSelectedById that are not in the list are not
     * returned.
     */
    public List<ActivityCallDetailBean.ProductBean> getSelectedProducts(boolean distinct) {
        List<ActivityCallDetailBean.ProductBean> selectedProductList = new ArrayList<>();
        for (ActivityCallDetailBean.ProductBean productBean : products) {
            if (selectedGains.containsKey(productBean.getProductId())) {
                selectedProductList.add(productBean);
            }
        }
        return selectedProductList;
    }

    /**
     * Checks or unchecks the product at a list position. A new check stores its gain and records
     * it right away; checking an already selected item or unchecking an absent one does nothing.
     * An out-of-range position throws inside the try and leaves the selection as it was.
     */
    public void setProductSelected(boolean isChecked, int position) {
        try {
            ActivityCallDetailBean.ProductBean productBean = products.get(position);
            if (isChecked) {
                if (!selectedGains.containsKey(productBean.getProductId())) {
                    selectedGains.put(productBean.getProductId(), productBean.getUserGain());
                    submitSelection(String.valueOf(productBean.getProductId()));
                }
            } else {
                if (selectedGains.containsKey(productBean.getProductId())) {
                    selectedGains.remove(productBean.getProductId());
                }
            }
        } catch (Exception e) {
            //catch exception
        }
    }

    @Override
    public int getItemCount() {
        // A size of zero still yields one row, which becomes the empty view.
        int itemCount = ListUtils.getSize(products);
        return itemCount == 0 ? 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the empty view and type 1 a product row; onCreateViewHolder builds exactly
        // these two.
        return !ListUtils.isEmpty(products) ? 1 : 0;
    }

    /**
     * Same rules as setProductSelected but keyed by id with the gain supplied by the caller, so it
     * works without a list position.
     */
    public void setProductSelectedById(boolean isChecked, long goodProductId,double userGain) {
        try {
            if (isChecked) {
                if (!selectedGains.containsKey(goodProductId)) {
                    selectedGains.put(goodProductId,userGain);
                    submitSelection(String.valueOf(goodProductId));
                }
            } else {
                if (selectedGains.containsKey(goodProductId)) {
                    selectedGains.remove(goodProductId);
                }
            }
        } catch (Exception e) {
            //catch exception
        }
    }

    /**
     * Selecting all adds the first joinedCount products, or fewer if the list is shorter, then
     * records the whole selection including ids checked earlier; with 5 products and joinedCount
     * 3, items 0 to 2 are added. Deselecting clears everything. Visible checkboxes show the change
     * only after their rows are rebound.
     */
    public void setAllSelected(boolean selected) {
        if (selected) {
            int maxCount = ListUtils.getSize(this.products);
            for (int i = 0; i < maxCount; i++) {
                if(i == joinedCount)break;
                ActivityCallDetailBean.ProductBean productBean = this.products.get(i);
                if (!selectedGains.containsKey(productBean.getProductId())) {
                    selectedGains.put(productBean.getProductId(), productBean.getUserGain());
                }
            }
            submitAllSelections();
        } else {
            if (selectedGains != null && !selectedGains.isEmpty()) {
                selectedGains.clear();
            }
        }
    }

    /**
     * Replacing the list also clears every selection; the list is kept by reference, not copied.
     */
    public void setProducts(List<ActivityCallDetailBean.ProductBean> products) {
        this.products = products;
        if (selectedGains != null && !selectedGains.isEmpty()) {
            selectedGains.clear();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list hands raw positions and its header row takes position 0.
        final int productItemPosition = position - 1;
        if (holder instanceof ActivityProductViewHolder) {
            bindProductView((ActivityProductViewHolder) holder, productItemPosition);
        }
        if (holder instanceof ActivityEmptyViewHolder) {
            bindEmptyView((ActivityEmptyViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 returns null.
        RecyclerView.ViewHolder holder = null;
        if (0 == viewType) {
            holder = new ActivityEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_empty_item, parent, false));
        }

        if (1 == viewType) {
            holder = new ActivityProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_product_item, parent, false));
        }
        return holder;
    }

    /**
     * Null is allowed; every callback site checks for it.
     */
    public void setItemOptListener(OnItemOptListener optListener) {
        this.optListener = optListener;
    }

    /**
     * Host callbacks: onItemClick gets the bound position, onItemChoose gets true when no product
     * is selected, and goToSell comes from the empty view's button.
     */
    public interface OnItemOptListener {
        void onItemClick(int itemPosition);

        void onItemChoose(boolean isEmpty);

        void goToSell();
    }
}
