/*
 * Lays out a stack of cards, one per followed brand, user or tag, each with a header and a nested
 * three-column product grid. The constructor inflates five cards up front, and onCreateViewHolder
 * hands those out before inflating any new ones. All nested grids share one RecycledViewPool, so
 * product cells move between cards. The grid spacing is computed once by the first card holder and
 * reused by all later ones. Each card after the first gets a negative top margin so it overlaps
 * the one above it.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserAttentionDynamicItemBean;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.GridSpacingItemDecoration;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;
import java.util.Stack;

/**
 * 上新信息列表卡片Adapter
 */
public class AttentionDynamicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Written by the first DynamicItemViewHolder to find it at zero and kept for later holders.
     */
    private int gridWidth;
    private int itemSpacing;
    private List<UserAttentionDynamicItemBean> items;
    /**
     * Cards inflated ahead of time and popped on demand; once the stack is empty, cards are
     * inflated normally.
     */
    private Stack<DynamicItemViewHolder> holderPool = new Stack<>();
    /**
     * 上新列表上下叠的间距
     */
    private int topOverlap = DensityUtils.dp2px(AppApplication.getInstance(), 12);
    /**
     * 各商品列表共用的缓存池
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * With a null RecyclerView nothing is pre-inflated, and every card is then inflated in
     * onCreateViewHolder.
     */
    public AttentionDynamicsAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            holderPool.add(new DynamicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attention_dynamics, recyclerView, false), recycledViewPool));
            holderPool.add(new DynamicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attention_dynamics, recyclerView, false), recycledViewPool));
            holderPool.add(new DynamicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attention_dynamics, recyclerView, false), recycledViewPool));
            holderPool.add(new DynamicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attention_dynamics, recyclerView, false), recycledViewPool));
            holderPool.add(new DynamicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attention_dynamics, recyclerView, false), recycledViewPool));
        }
    }

    @Override
    public DynamicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType because every card uses the same layout.
        DynamicItemViewHolder holder = holderPool.empty() ? null : holderPool.pop();
        if (holder == null) {
            holder = new DynamicItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_attention_dynamics, parent, false), recycledViewPool);
        }
        return holder;
    }

    /**
     * Only stores the list reference; the caller has to trigger any refresh.
     */
    public void setItems(List<UserAttentionDynamicItemBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserAttentionDynamicItemBean item = items.get(position);
        DynamicItemViewHolder dynamicItemViewHolder = (DynamicItemViewHolder) holder;

        // 设置上下叠的margin
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) dynamicItemViewHolder.root.getLayoutParams();
        if (layoutParams != null) {
            // The first card has no top margin. Each later card gets -topOverlap (12dp), so it
            // overlaps the previous card by that amount.
            layoutParams.topMargin = position == 0 ? 0 : -topOverlap;
            dynamicItemViewHolder.root.setLayoutParams(layoutParams);
        }

        // 设置品牌或者达人头像
        String logoImg = AppConfig.baseConfig.getImageUrlMin(item.getLogo());
        // User items show the round head image and hide the brand image; all other items do the
        // reverse with a placeholder.
        if (item.isUserItem()) {
            dynamicItemViewHolder.iv_brand_tag_img.setVisibility(View.GONE);
            dynamicItemViewHolder.iv_user_head_img.setVisibility(View.VISIBLE);
            ImageLoader.loadHeadImage(logoImg, dynamicItemViewHolder.iv_user_head_img);
        } else {
            dynamicItemViewHolder.iv_user_head_img.setVisibility(View.GONE);
            dynamicItemViewHolder.iv_brand_tag_img.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(logoImg,
                    dynamicItemViewHolder.iv_brand_tag_img, R.mipmap.default_img_75);
        }

        // 设置品牌或者达人名
        dynamicItemViewHolder.tv_item_name.setText(item.getName());

        // 设置品牌等级或者优惠券
        if (item.isBrandItem()) {
            String gradeDesc = item.getGradeDesc();
            dynamicItemViewHolder.tv_brand_type.setText(gradeDesc);
            dynamicItemViewHolder.tv_brand_type.setVisibility(TextUtils.isEmpty(gradeDesc) ? View.GONE : View.VISIBLE);
            String simpleGiftDesc = item.getSimpleGiftDesc();
            dynamicItemViewHolder.tv_coupon.setVisibility(TextUtils.isEmpty(simpleGiftDesc) ? View.GONE : View.VISIBLE);
        } else {
            dynamicItemViewHolder.tv_brand_type.setVisibility(View.GONE);
            dynamicItemViewHolder.tv_coupon.setVisibility(View.GONE);
        }

        // 设置上新数量
        int putOnNumber = item.getPutOnNumber();
        // A count of zero hides the badge. Otherwise, for example 5 on a tag item gives "5 新增",
        // and on any other item "5 上新". The span colors only the digits, here index 0 to 1, using
        // 0xFF333333.
        if (putOnNumber == 0) {
            dynamicItemViewHolder.ll_new_tag_count.setVisibility(View.GONE);
        } else {
            dynamicItemViewHolder.ll_new_tag_count.setVisibility(View.VISIBLE);
            String number = String.valueOf(putOnNumber);
            String newCountStr = number + (item.isTagItem() ? " 新增" : " 上新");
            SpannableString spannableString = new SpannableString(newCountStr);
            int color = 0xFF333333;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            int colorEndIndex = number.length();
            spannableString.setSpan(colorSpan, 0, colorEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dynamicItemViewHolder.tv_new_tag_count.setText(spannableString);
        }

        // 设置进入品牌或者达人详情的点击事件
        dynamicItemViewHolder.ll_click_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getRouter())) {
                    Router.navigate(AppApplication.getInstance(), item.getRouter());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置商品列表数据
        AttentionDynamicsProductGridAdapter adapter = (AttentionDynamicsProductGridAdapter) dynamicItemViewHolder.productList.getAdapter();
        adapter.setType(item.getType());
        adapter.setProductList(item.getProductList());
    }


    /**
     * Plain holder for the fields of a product grid cell.
     */
    static class ProductGridViewHolder {
        public LinearLayout ll_root;
        public ImageView iv_product_img;
        public TextView tv_brand_name;
        public TextView tv_product_price;
        public TextView tv_product_origin_price;
        public TextView tv_product_sale_status;
        public WrapLayout wl_coupon;
    }

    /**
     * Inner, not static, so the constructor can write the adapter's gridWidth and itemSpacing.
     */
    class DynamicItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public LinearLayout ll_content;
        public ImageView iv_brand_tag_img;
        public ImageView iv_user_head_img;
        public TextView tv_item_name;
        public TextView tv_brand_type;
        public TextView tv_coupon;
        public AutoWrapView product_wrap_view;
        public LinearLayout ll_new_tag_count;
        public TextView tv_new_tag_count;
        public LinearLayout ll_click_more;
        public RecyclerView productList;

        public DynamicItemViewHolder(View itemView, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            root = itemView.findViewById(R.id.root);

            ll_content = itemView.findViewById(R.id.ll_content);
            ll_content.setBackground(DensityUtils.createRoundRectDrawable(ll_content.getContext(),
                    Color.WHITE, 4.0F, 0.0F, Color.TRANSPARENT));
            iv_brand_tag_img = itemView.findViewById(R.id.iv_brand_tag_img);
            iv_user_head_img = itemView.findViewById(R.id.iv_user_head_img);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_brand_type = itemView.findViewById(R.id.tv_brand_type);
            tv_coupon = itemView.findViewById(R.id.tv_coupon);

            ll_new_tag_count = itemView.findViewById(R.id.ll_new_tag_count);
            tv_new_tag_count = itemView.findViewById(R.id.tv_new_tag_count);

            ll_click_more = itemView.findViewById(R.id.ll_click_more);

            productList = itemView.findViewById(R.id.productList);
            // The grid does not scroll on its own, because the outer list scrolls. Up to 50
            // off-screen cells are kept per grid.
            productList.setNestedScrollingEnabled(false);
            productList.setHasFixedSize(true);
            productList.setItemViewCacheSize(50);
            // All cards share the adapter's pool; a null pool leaves the grid with its own default
            // pool.
            if (recycledPool != null) {
                productList.setRecycledViewPool(recycledPool);
            }
            // Three columns. Recycling children on detach returns a detached card's product cells
            // to the shared pool.
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            layoutManager.setRecycleChildrenOnDetach(true);
            productList.setLayoutManager(layoutManager);
            // Width left after 48dp of padding and three 93dp cells. For example, a 1080px screen
            // at density 3 gives 1080 - 144 - 837 = 99px, with a 36px spacing.
            if (gridWidth == 0) {
                gridWidth = ScreenUtil.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(itemView.getContext(), 48) - (DensityUtils.dp2px(itemView.getContext(), 93)) * 3;
                itemSpacing = DensityUtils.dp2px(itemView.getContext(), 12);
            }
            productList.addItemDecoration(new GridSpacingItemDecoration(gridWidth, itemSpacing));

            // Each card gets its own grid adapter, which onBindViewHolder reads back from the
            // RecyclerView.
            AttentionDynamicsProductGridAdapter adapter = new AttentionDynamicsProductGridAdapter();
            productList.setAdapter(adapter);
        }
    }
}
