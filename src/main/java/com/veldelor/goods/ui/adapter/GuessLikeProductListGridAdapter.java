/*
 * Feeds a RecyclerView grid of GuessLikeBean items, each shown as a product card or, when it
 * carries a placed VoteBean, as a billboard or topic-tag card. getItemViewType picks the card kind
 * from the vote style and onCreateViewHolder builds the matching holder. onBindViewHolder
 * dispatches on the holder's class to bindProduct, bindBillboard or bindTopicTag. Product taps go
 * through GuessLikeProductClickListener. Vote cards share GuessLikeVoteClickListener, which reads
 * the VoteBean back from the root view's tag. When hasHeader is set, adapter positions are shifted
 * down by one before data is indexed.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.GuessLikeBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.VoteBean;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.R;

import java.util.List;

import binder.ProcTextBinder;
import goods.viewholder.GoodsViewHolder;

public class GuessLikeProductListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Package-private so GuessLikeProductClickListener can read it when a click happens.
     */
    OnProductItemClick onProductItemClick;
    private int spacing;
    /**
     * Written from a billboard holder's first layout pass, together with billboardSpacing.
     */
    private int bottomHeight;
    private int billboardSpacing;

    public interface OnProductItemClick {
        void click(ProductInfoBean productInfo, View v, int itemPosition);
    }

    public interface OnItemVisible {
        void onVisible(int position, ProductInfoBean productInfo);
    }

    private final LayoutInflater inflater;
    private List<GuessLikeBean> data;
    private OnItemVisible onItemVisible;
    /**
     * When true, realPosition subtracts one, e.g. adapter position 3 reads data index 2.
     */
    public boolean hasHeader;

    public GuessLikeProductListGridAdapter(Context context) {
        // Falls back to the application context when null, so the inflater and the image views
        // made in createVoteImage always have a context.
        this.context = context != null ? context : AppApplication.getInstance();
        this.inflater = LayoutInflater.from(this.context);
    }

    /** The list is kept by reference. */
    public void setData(List<GuessLikeBean> data) {
        this.data = data;
    }

    public void setOnProductItemClick(OnProductItemClick onProductItemClick) {
        this.onProductItemClick = onProductItemClick;
    }

    public void setOnItemVisible(OnItemVisible onItemVisible) {
        this.onItemVisible = onItemVisible;
    }

    private int realPosition(int position) {
        return hasHeader ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(data);
    }

    /** 0 a product; a placed vote takes its voteStyle, 1 billboard or 2 topic tag. */
    @Override
    public int getItemViewType(int position) {
        VoteBean vote = data.get(realPosition(position)).getPhpPositionPut();
        // Any vote style other than 1 or 2 is returned as-is, and onCreateViewHolder then builds a
        // product holder for it.
        return vote != null ? vote.getVoteStyle() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TypeBillboardViewHolder(inflater.inflate(R.layout.item_type_billboard, parent, false));
        } else if (viewType == 2) {
            return new TypeTopicTagViewHolder(inflater.inflate(R.layout.item_type_topic_tag, parent, false));
        }
        // Covers type 0 and every other value; such an item is then bound from getTabProduct.
        return new ProcTextBinder(inflater.inflate(GoodsViewHolder.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The converted index is also what the click and visibility callbacks receive.
        position = realPosition(position);
        GuessLikeBean item = data.get(position);
        // Dispatch is by holder class rather than view type, matching the three holder classes
        // built in onCreateViewHolder.
        if (holder instanceof ProcTextBinder) {
            bindProduct(position, item.getTabProduct(), (ProcTextBinder) holder);
        } else if (holder instanceof TypeBillboardViewHolder) {
            bindBillboard(item.getPhpPositionPut(), (TypeBillboardViewHolder) holder);
        } else if (holder instanceof TypeTopicTagViewHolder) {
            bindTopicTag(item.getPhpPositionPut(), (TypeTopicTagViewHolder) holder);
        }
    }

    private void bindProduct(int position, ProductInfoBean product, ProcTextBinder holder) {
        // Clearing first keeps a recycled card from showing the previous product's cover while the
        // new image loads.
        holder.coverImage.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(product.getProductImage()),
                holder.coverImage, false);
        GoodsViewHolder.setPriceAnimated(holder, product.isSold());
        holder.titleView.setText(product.getBrandName());
        // The price is shown with a yuan sign, e.g. price 199 becomes "¥199".
        GoodsViewHolder.bindPriceLabel(holder.originalPriceView, null, null,
                "¥" + product.getPrice(), product.getSizeName(), null);
        holder.sizeView.setText(GoodsViewHolder.formatDiscount(product.getDiscount()));
        // A new listener per bind captures the current product and position.
        holder.itemView.setOnClickListener(new GuessLikeProductClickListener(this, product, holder, position));
        if (onItemVisible != null) {
            // Fires on every bind, so a position can be reported again when it scrolls back into
            // view.
            onItemVisible.onVisible(position, product);
        }
    }

    private void bindBillboard(VoteBean vote, TypeBillboardViewHolder holder) {
        // The shared vote listener reads the VoteBean from the tag of the clicked view, so the tag
        // and the listener must sit on the same root view.
        holder.root.setTag(vote);
        holder.root.setOnClickListener(new GuessLikeVoteClickListener(this));
        holder.iv_billboard_bg.setImageDrawable(null);
        // With an empty background URL the image stays cleared from the line above.
        if (!TextUtils.isEmpty(vote.getVoteBackground())) {
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(vote.getVoteBackground()), holder.iv_billboard_bg);
        }
        holder.tv_billboard_title.setText(vote.getVoteName());
        holder.tv_billboard_sub_title.setText(vote.getVoteDesc());
        holder.tv_billboard_sub_title.setVisibility(TextUtils.isEmpty(vote.getVoteDesc()) ? View.GONE : View.VISIBLE);
        // Recycled holders still contain the previous vote's image views, so they are removed
        // before adding new ones.
        holder.product_wrap_view.removeAllViews();
        List<String> images = vote.getVoteImageList();
        for (int i = 0; i < ListUtils.size(images); i++) {
            holder.product_wrap_view.addView(createVoteImage(images.get(i)));
        }
    }

    private void bindTopicTag(VoteBean vote, TypeTopicTagViewHolder holder) {
        holder.root.setTag(vote);
        holder.root.setOnClickListener(new GuessLikeVoteClickListener(this));
        holder.iv_tag_bg.setImageDrawable(null);
        // Unlike the billboard, the background loads without an empty-URL check.
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(vote.getVoteBackground()), holder.iv_tag_bg);
        holder.tv_topic_tag_title.setText(vote.getVoteName());
        holder.bottom_wrap_product.removeAllViews();
        List<String> images = vote.getVoteImageList();
        int count = ListUtils.size(images);
        // The whole bottom strip is hidden when the vote has no images.
        holder.fl_bottom_product.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // At most three images under a topic tag.
        for (int i = 0; i < count && i < 3; i++) {
            holder.bottom_wrap_product.addView(createVoteImage(images.get(i)));
        }
    }

    /**
     * Each vote image is built in code with center-crop scaling and a minimum-size URL.
     */
    private ImageView createVoteImage(String image) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(image), imageView);
        return imageView;
    }

    class TypeBillboardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_billboard_bg;
        TextView tv_billboard_title;
        TextView tv_billboard_sub_title;
        LinearLayout ll_content;
        WaterFallWrapView product_wrap_view;
        TextView tv_more;
        View view_more_line;

        public TypeBillboardViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            iv_billboard_bg = itemView.findViewById(R.id.iv_billboard_bg);
            tv_billboard_title = itemView.findViewById(R.id.tv_billboard_title);
            tv_billboard_sub_title = itemView.findViewById(R.id.tv_billboard_sub_title);
            ll_content = itemView.findViewById(R.id.ll_content);
            product_wrap_view = itemView.findViewById(R.id.product_wrap_view);
            tv_more = itemView.findViewById(R.id.tv_more);
            view_more_line = itemView.findViewById(R.id.view_more_line);

            // Measure the content once it has been laid out, then stop listening
            ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The measured content height plus 15dp converted to pixels. These are adapter
                    // fields, so every newly created billboard holder overwrites them.
                    bottomHeight = ll_content.getHeight() + DisplayUtil.dp2px(context, 15);
                    billboardSpacing = spacing;
                }
            });
        }
    }

    class TypeTopicTagViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_tag_bg;
        TextView tv_topic_tag_title;
        FrameLayout fl_bottom_product;

        AutoWrapView bottom_wrap_product;

        public TypeTopicTagViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            iv_tag_bg = itemView.findViewById(R.id.iv_tag_bg);
            tv_topic_tag_title = itemView.findViewById(R.id.tv_topic_tag_title);
            fl_bottom_product = itemView.findViewById(R.id.fl_bottom_product);
            bottom_wrap_product = itemView.findViewById(R.id.bottom_wrap_product);

        }
    }
}
