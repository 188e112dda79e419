/*
 * Renders one wish-list card in a list: a title, a row of news, price-drop and live tag icons,
 * header actions that depend on a mode flag, and a horizontal strip of product cards. The host
 * calls setData with a position, mode and wish list; that stores the wish list and its product
 * list, updates the header and tags, and fully refreshes the inner adapter. The inner adapter
 * reads the outer products field by index when it binds, so the two share that list. Header
 * clicks, product taps and the strip's scroll-more gesture are all passed to the OperationListener
 * along with the current wish list.
 */
package com.veldelor.goods.ui.activity.collect;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.WishListBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.adapter.BaseHorizonScrollMoreAdapter;
import com.veldelor.goods.ui.widget.HorizonScrollMoreView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.CouponTagUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WishItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Mode 0 shows the look-more link; any other value hides it and shows the edit/delete layout
     * instead.
     */
    private int mode = 0;
    /**
     * Stored only so that onDelete can report the card's position back to the host.
     */
    private int position;
    private WishListBean wishList;
    /**
     * Read by index in WishProductAdapter.onBindItemViewHolder, so it must be set before the
     * adapter is refreshed.
     */
    private List<ProductInfoBean> products;

    private FrameLayout contentContainer;
    /**
     * Six dp converted to pixels once at creation, then used by applyTopMargin as the top margin
     * of the first card only.
     */
    private int cardMargin;
    private TextView titleView;
    private TextView lookMoreView;
    private LinearLayout manageLayout;
    private ImageView editView, deleteView;
    private LinearLayout tagLayout;
    private ImageView newsIcon;
    private ImageView reduceIcon;
    private LinearLayout livingLayout;
    private LivingIcon livingIcon;
    private RecyclerView productList;
    private HorizonScrollMoreView scrollMoreView;
    private ImageView emptyView;

    private WishProductAdapter adapter;
    private OperationListener operationListener;

    public WishItemView(Context context) {
        this(context, null);
    }

    public WishItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout's root params are dropped; the next line
        // attaches it with explicit full-width, wrap-height params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_wish_item_view, null);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cardMargin = DensityUtils.dip2px(context, 6);

        contentContainer = view.findViewById(R.id.rl_content);
        titleView = view.findViewById(R.id.tv_title);
        lookMoreView = view.findViewById(R.id.tv_look_more);
        manageLayout = view.findViewById(R.id.btn_manage_layout);
        editView = view.findViewById(R.id.btn_edit);
        deleteView = view.findViewById(R.id.btn_delete);
        tagLayout = view.findViewById(R.id.ll_tag_layout);
        newsIcon = view.findViewById(R.id.iv_news);
        reduceIcon = view.findViewById(R.id.iv_reduce);
        livingLayout = view.findViewById(R.id.ll_living);
        livingIcon = view.findViewById(R.id.sdv_living);
        productList = view.findViewById(R.id.rv_product_list);
        // Looked up on this FrameLayout rather than on the inflated view; that works because the
        // inflated view was added as a child on the line above.
        scrollMoreView = findViewById(R.id.hsmv_scroll_more_view);
        emptyView = findViewById(R.id.iv_empty);

        lookMoreView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        productList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new WishProductAdapter(context);
        productList.setAdapter(adapter);
        adapter.setVisibleCount(9);
        // The strip's scroll-more gesture and the look-more text both end in the listener's
        // onLookMore call.
        adapter.setOnScrollMoreListener(this::onLookMoreClick);
    }

    /**
     * The tag row is hidden first and shown again if any of the three flags is set, so it
     * collapses when none apply. For example, with only hasReduce true, the reduce icon and the
     * row are visible while the news icon and the living layout stay gone.
     */
    private void bindWishInfo(WishListBean wishInfo) {
        if (wishInfo == null) {
            return;
        }
        titleView.setText(wishInfo.getWishListName());

        tagLayout.setVisibility(View.GONE);
        if (!wishInfo.hasNews()) {
            newsIcon.setVisibility(View.GONE);
        } else {
            newsIcon.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
        }
        if (!wishInfo.hasReduce()) {
            reduceIcon.setVisibility(View.GONE);
        } else {
            reduceIcon.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
        }
        if (!wishInfo.hasLiving()) {
            livingLayout.setVisibility(View.GONE);
            // Clears the living image when hidden, so a card that is bound again to a list without
            // live status does not keep the old image.
            livingIcon.clearImage();
        } else {
            livingLayout.setVisibility(View.VISIBLE);
            livingIcon.setImgResource(R.drawable.ic_living);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onLookMoreClick() {
        if (operationListener != null) {
            operationListener.onLookMore(wishList);
        }
    }

    private void scrollListToTop() {
        if (productList != null) {
            productList.scrollToPosition(0);
        }
    }

    /**
     * The first adapter position gets cardMargin and every other position gets 0; at a density of
     * 3 that is 18px for the first card and 0 elsewhere. A layout pass is requested only when the
     * margin actually changes. The product strip is then scrolled back to its start, because a
     * reused card would otherwise keep the previous list's scroll offset.
     */
    public void applyTopMargin(int adapterPosition) {
        int newTopMargin = adapterPosition == 0 ? cardMargin : 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        if (params.topMargin != newTopMargin) {
            params.topMargin = newTopMargin;
            contentContainer.requestLayout();
        }
        scrollListToTop();
    }


    /**
     * Fields are stored before anything is bound, because the click handlers and the adapter read
     * wishList and products later. A null wishInfo leaves products null, and the card then shows
     * the empty image.
     */
    public void setData(int position, int mode, WishListBean wishInfo) {
        this.position = position;
        this.mode = mode;
        wishList = wishInfo;
        if (wishInfo != null) {
            products = wishInfo.getProductList();
        } else {
            products = null;
        }
        bindWishInfo(wishInfo);

        if (mode == 0) {
            lookMoreView.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.GONE);
        } else {
            lookMoreView.setVisibility(View.GONE);
            manageLayout.setVisibility(View.VISIBLE);
        }

        // A non-empty product list shows the scrolling strip; otherwise the empty image takes its
        // place. The adapter still receives the list either way.
        if (!ListUtils.isEmpty(products)) {
            scrollMoreView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            scrollMoreView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setData(products);
        adapter.notifyDataSetChanged();
    }


    /**
     * Dispatches on the clicked view's id; only the three views registered in initView reach this
     * method. The analytics tracking call runs after the dispatch for every click, including
     * unmatched ids.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_more:
                if (operationListener != null) {
                    operationListener.onLookMore(wishList);
                }
                break;
            case R.id.btn_edit:
                if (operationListener != null) {
                    operationListener.onEdit(wishList);
                }
                break;
            case R.id.btn_delete:
                if (operationListener != null) {
                    operationListener.onDelete(position, wishList);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setOnOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Each callback receives the wish list from the latest setData call; onDelete also receives
     * the position stored there.
     */
    public interface OperationListener {
        void onProductClick(WishListBean wish, ProductInfoBean product);

        void onEdit(WishListBean wishList);

        void onDelete(int pos, WishListBean wishList);

        void onLookMore(WishListBean wishList);
    }


    private class WishProductAdapter extends BaseHorizonScrollMoreAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        // Item views inflated ahead of time and handed out before inflating new ones
        private final Stack<View> viewPool = new Stack<>();

        public WishProductAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            prefillViewPool(context);
        }

        /**
         * Fills the pool with four item views. They are inflated against this card so their layout
         * params are generated, but attachToRoot is false, so none of them is added to the card.
         */
        private void prefillViewPool(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int poolSize = 4;
            for (int i = 0; i < poolSize; i++) {
                View view = inflater.inflate(R.layout.view_wish_product_item, WishItemView.this, false);
                viewPool.add(view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Uses a pooled view while any remain; once all four have been handed out, each new
            // holder inflates a fresh view against the RecyclerView parent.
            View view = viewPool.size() > 0 ? viewPool.pop() : null;
            if (view == null) {
                view = inflater.inflate(R.layout.view_wish_product_item, parent, false);
            }
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            ProductInfoBean product = products.get(position);
            // The old drawable is cleared before loading, so a recycled holder does not show the
            // previous product's image while the new one loads.
            holder.thumbView.setImageDrawable(null);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getProductImage()), holder.thumbView);
            holder.soldTag.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);

            String marketingSimpleInfo = product.getMarketingSimpleInfo();
            String giftFullText = product.getGiftFullText();
            // Tags are added in a fixed order: the promotion tag when the seller-bear flag equals
            // 1, the coupon tag when gift text is present, the marketing text as its own tag, and
            // the reduce tag last.
            List<CouponTagUtil.CouponTag> tags = new ArrayList<>();
            if (product.getIsSellerBearPromotion() == 1) {
                tags.add(new CouponTagUtil.CouponTag("促销", true));
            }
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getActivityMark()), holder.activityMarkView);
            if (!TextUtils.isEmpty(giftFullText)) {
                tags.add(new CouponTagUtil.CouponTag("券", false));
            }
            if (!TextUtils.isEmpty(marketingSimpleInfo)) {
                tags.add(new CouponTagUtil.CouponTag(marketingSimpleInfo, true));
            }
            // The reduce tag is added only while fewer than three tags exist. With all three
            // earlier tags present it is skipped; with only the promotion and coupon tags (size 2)
            // it becomes the third tag.
            if (product.hasReduceTag() && tags.size() < 3) {
                tags.add(new CouponTagUtil.CouponTag("直降", true));
            }
            CouponTagUtil.TagLayouter.showTags(WishItemView.this.getContext(), holder.tagsLayout, tags);

            holder.brandNameView.setText(product.getBrandName());
            holder.priceView.setText("¥" + product.getPrice());
            holder.invalidPriceView.setText("¥" + product.getInvalidPrice());

            // The listener is set again on every bind, so it captures the product at the current
            // position rather than one from an earlier bind of this holder.
            holder.itemView.setOnClickListener(view -> {
                if (operationListener != null) {
                    operationListener.onProductClick(wishList, product);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        }

    }

    /**
     * Caches the item's child views so binding does not repeat the findViewById lookups.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView soldTag;
        WrapLayout tagsLayout;
        ImageView activityMarkView;
        TextView brandNameView;
        TextView priceView;
        TextView invalidPriceView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_product_thumb);
            soldTag = itemView.findViewById(R.id.iv_sold);
            tagsLayout = itemView.findViewById(R.id.tfl_tags);
            activityMarkView = itemView.findViewById(R.id.iv_activity_mark);
            brandNameView = itemView.findViewById(R.id.tv_brand);
            priceView = itemView.findViewById(R.id.tv_price);
            invalidPriceView = itemView.findViewById(R.id.tv_invalid_price);
            // setPaintFlags replaces all paint flags with strike-through alone, so anti-aliasing
            // is turned back on through the paint on the next line.
            invalidPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            invalidPriceView.getPaint().setAntiAlias(true);
        }
    }


}
