/*
 * Feeds a RecyclerView grid that mixes ordinary product cards with three kinds of promotional
 * rows: ranked billboards, topic tags and a block of followed brands with new arrivals.
 * getItemViewType picks a type from each ProductBean, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder sends the item to one bind method. Each bind method fills its views
 * from the bean, building child image views in code. When hasHeaderItem is set, positions from
 * RecyclerView are shifted down by one before the list is read. Holders measure their layouts once
 * and store the sizes in adapter fields, which later binds use to set fixed row heights.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.TodayUpdateAttentionBean;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.MediumBoldTextView;
import com.veldelor.goods.ui.widget.StretchRoundImageView;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;
import com.umeng.socialize.core.R;

import goods.viewholder.GoodsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhpProductListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ProductBean> products;
    //是否标记出售完产品
    private boolean markSoldItems = true;
    //每个品牌item宽度
    private int brandItemWidth;
    //榜单item默认高度
    private int billboardHeight;
    //测量得到的billboard高度
    private int measuredBillboardHeight;
    /**
     * When true, index 0 of the adapter is a header, so every adapter position is one past the
     * matching index in products.
     */
    public boolean hasHeaderItem;
    /**
     * A null context falls back to the application instance, so the inflater and the dp
     * conversions always have a context to use.
     */
    public PhpProductListGridAdapter(Context context){
        if (context == null){
            this.context = AppApplication.getInstance();
        }else {
            this.context = context;
        }
        this.inflater = LayoutInflater.from(this.context);

        // The dp values are static, so they are converted once per process using the context of
        // the first adapter built.
        if (dp16Px == 0){
            dp16Px = AndroidUtil.dpToPxInt(this.context, 16);
            dp4Px = AndroidUtil.dpToPxInt(this.context, 4);
        }
    }


    @Override
    public int getItemCount() {
        // Counts only the beans in products; a null list gives zero.
        return ListUtils.size(products);
    }

    @Override
    public int getItemViewType(int position) {
        // Moves the position past the header so it indexes products directly.
        if (hasHeaderItem){
           position--;
        }
        // The followed-brands block is type 3: only the first item, marked by id -1 and carrying a
        // non-empty brand list.
        if (position == 0 && products.get(position).getId() ==-1 && !ListUtils.isEmpty(products.get(position).getAttentionBrandList())) {
            return 3;
        }
        // For a promotional item (itemType not 0), voteStyle is used as the view type, which
        // onCreateViewHolder reads as 1 for a billboard and 2 for a topic tag; plain products stay
        // type 0.
        if (!ListUtils.isEmpty(products) && products.get(position).getItemType() != 0) {
            return products.get(position).getVoteStyle();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Shifts the position past the header before any products lookup.
        position = adjustPosition(holder, position);
        // Each holder class matches only one of these checks, so exactly one bind method runs for
        // a holder of a known type.
        if (holder instanceof GoodsViewHolder) {
            this.bindProduct(position, (GoodsViewHolder) holder);
        }
        if (holder instanceof TypeBillboardViewHolder) {
            this.bindBillboard(position, (TypeBillboardViewHolder) holder);
        }
        if (holder instanceof TypeTopicTagViewHolder) {
            this.bindTopicTag(position, (TypeTopicTagViewHolder) holder);
        }
        if (holder instanceof TypeAttentionBrandViewHolder) {
            this.bindAttentionBrand(position, (TypeAttentionBrandViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These type numbers must match the values that getItemViewType returns.
        if (viewType == 0) {
            View view = inflater.inflate(GoodsViewHolder.getLayoutId(), parent, false);
            return new GoodsViewHolder(view);
        } else if (1 == viewType) {
            View view = inflater.inflate(R.layout.item_type_billboard, parent, false);
            return new TypeBillboardViewHolder(view);
        } else if (2 == viewType) {
            View view = inflater.inflate(R.layout.item_type_topic_tag, parent, false);
            return new TypeTopicTagViewHolder(view);
        } else if (3 == viewType) {
            View view = inflater.inflate(R.layout.item_type_attentiobrand, parent, false);
            return new TypeAttentionBrandViewHolder(view);
        }
        return null;
    }

    public void setProducts(List<ProductBean> products) {
        // The list reference is kept as passed, not copied, so later changes to the caller's list
        // show up in count, type and bind calls.
        this.products = products;
    }


    /**
     * 一些事件监听接口
     **/
    private OnItemVisible itemVisibleListener;//产品item可见
    // item点击监听接口
    private OnProductItemClick itemClickListener;//点击

    public interface OnItemVisible {
        void onVisible(int position, ProductBean item);
    }

    public void setOnItemVisible(OnItemVisible listener) {
        this.itemVisibleListener = listener;
    }

    public interface OnProductItemClick {
        void click(ProductBean item, View view);
    }

    public void setOnProductItemClick(OnProductItemClick listener) {
        this.itemClickListener = listener;
    }

    //榜单、话题item 点击跳转
    private View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                ProductBean tag = (ProductBean) view.getTag();
                // A view with no bean tag or an empty router string ignores the click, and nothing
                // is tracked.
                if (tag == null) {
                    return;
                }
                String voteRouter = tag.getVoteRouter();
                if(TextUtils.isEmpty(voteRouter)){
                    return;
                }
                // The click is tracked before navigation, using the bean's vote type, router and
                // style type.
                AnalyticsTracker.trackContentDeliveryClick(tag.getVoteType(), tag.getVoteRouter(),tag.getVoteStyleType());
                AppUriRouter.Companion.launch(context, voteRouter);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Every click on the brand block opens the same followed-updates page, whichever brand tile
     * was tapped.
     */
    private View.OnClickListener brandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Any exception from tracking or routing is caught and ignored, so a failed launch
                // leaves the screen as it is.
                AnalyticsTracker.trackMomentEntryClick(null, "今日上新");
                AppUriRouter.Companion.launch(context,"zhier://attentiondynamic");
            } catch (Exception e) {
            }
        }
    };

    private static int dp16Px, dp4Px;

    class TypeTopicTagViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_tag_bg;
        TextView tv_topic_tag_title;
        FrameLayout fl_bottom_product;
        AutoWrapView bottom_wrap_product;

        public TypeTopicTagViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            iv_tag_bg = view.findViewById(R.id.iv_tag_bg);
            tv_topic_tag_title = view.findViewById(R.id.tv_topic_tag_title);
            fl_bottom_product = view.findViewById(R.id.fl_bottom_product);
            bottom_wrap_product = view.findViewById(R.id.bottom_wrap_product);
        }
    }

    class TypeAttentionBrandViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_billboard_bg;
        LinearLayout ll_content;
        WaterFallWrapView brand_wrap_view;
        TextView tv_more;
        View view_more_line;

        public TypeAttentionBrandViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            root.setOnClickListener(brandClickListener);
            iv_billboard_bg = view.findViewById(R.id.iv_billboard_bg);
            ll_content = view.findViewById(R.id.ll_content);
            brand_wrap_view = view.findViewById(R.id.brand_wrap_view);
            tv_more = view.findViewById(R.id.tv_more);
            view_more_line = view.findViewById(R.id.view_more_line);
            // The width is known only after the first layout, so this one-shot listener removes
            // itself and stores the width of one of two columns separated by a 6dp gap. At density
            // 3 with a 700px view: (700 - 18) / 2 = 341px.
            brand_wrap_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    brand_wrap_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The result goes into an adapter field, so all brand holders share it, and
                    // bindAttentionBrand reads it when setting the row height.
                    brandItemWidth = (brand_wrap_view.getWidth() - AndroidUtil.dpToPxInt(root.getContext(),6)) / 2;
                }
            });

        }
    }

    class TypeBillboardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_billboard_bg;
        TextView tv_billboard_sub_title,tv_billboard_title;
        LinearLayout ll_content;
        WaterFallWrapView product_wrap_view;
        TextView tv_more;
        View view_more_line;

        public TypeBillboardViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            iv_billboard_bg = view.findViewById(R.id.iv_billboard_bg);
            tv_billboard_title = view.findViewById(R.id.tv_billboard_title);
            tv_billboard_sub_title = view.findViewById(R.id.tv_billboard_sub_title);
            ll_content = view.findViewById(R.id.ll_content);
            product_wrap_view = view.findViewById(R.id.product_wrap_view);
            tv_more = view.findViewById(R.id.tv_more);
            view_more_line = view.findViewById(R.id.view_more_line);
            // After the first layout, the content height plus 15dp is saved as the billboard row
            // height. Holders share these fields, so each later billboard bind gets a fixed
            // height.
            ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    measuredBillboardHeight = ll_content.getHeight() + AndroidUtil.dpToPxInt(context, 15);
                    // Both height fields receive the same measurement, so bindBillboard gives the
                    // same height to every content id.
                    billboardHeight = measuredBillboardHeight;

                }
            });
        }
    }

    /**
     * Builds one billboard thumbnail: a rounded image inset 4dp on each side with a white
     * placeholder. When isShowOrder is set, it also draws a rank badge at the top left.
     */
    private View createVoteImageView(boolean isShowOrder, String url, int position) {

        ViewGroup parent = new FrameLayout(context);

        // The url is converted to the small image form from the base config before it is loaded.
        url = AppConfig.getBaseConfig().getImageUrlMin(url);
        int dp4Px = AndroidUtil.dpToPxInt(context, 4);
        StretchRoundImageView iv_image = new StretchRoundImageView(context);
        iv_image.setImageDrawable(new ColorDrawable(Color.WHITE));
        iv_image.setCornerRadiiDp(4, 4, 4, 4);
        iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.setMargins(dp4Px, dp4Px, dp4Px, dp4Px);
        ImageLoader2.loadUrl(url, iv_image);
        parent.addView(iv_image, lp);
        if (isShowOrder) {
            ViewGroup root = new FrameLayout(context);
            int dp25Px = AndroidUtil.dpToPxInt(context, 25);
            int dp18Px = AndroidUtil.dpToPxInt(context, 18);
            // The rank badge is 25dp by 18dp, placed 8dp down from the top left corner of the
            // tile.
            FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(dp25Px, dp18Px);

            rootLp.gravity = Gravity.TOP | Gravity.LEFT;
            rootLp.topMargin = AndroidUtil.dpToPxInt(context, 8);
            ImageView imageView = new ImageView(context);
            // The first tile gets its own badge icon; every other tile shares the second icon.
            imageView.setImageResource(position == 0 ? R.mipmap.icon_frist : R.mipmap.icon_second);
            TextView orderView = new TextView(context);
            orderView.setTextSize(12);
            orderView.setTextColor(Color.WHITE);
            // The rank is one-based and prefixed with a zero: position 0 shows "01", position 1
            // shows "02".
            orderView.setText("0" + (position + 1));
            orderView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            orderView.setIncludeFontPadding(false);
            FrameLayout.LayoutParams orderLp = new FrameLayout.LayoutParams(-2, -2);
            orderLp.gravity = Gravity.CENTER_HORIZONTAL;
            orderLp.topMargin = AndroidUtil.dpToPxInt(context, 1);
            root.addView(imageView);
            root.addView(orderView, orderLp);
            parent.addView(root, rootLp);
        }
        return parent;
    }

    /**
     * Builds one brand tile. A null item gives the fixed "all" placeholder image; otherwise the
     * brand logo, with a "new arrivals" count badge when the count is above zero.
     */
    private View createBrandView(TodayUpdateAttentionBean.BrandInfoBean item) {

        ViewGroup parent = new FrameLayout(context);

        StretchRoundImageView iv_cover_image = new StretchRoundImageView(context);
        iv_cover_image.setCornerRadiiDp(2, 2, 2, 2);
        iv_cover_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        if (item == null) {
            iv_cover_image.setImageResource(R.mipmap.icon_brand_all);
            parent.addView(iv_cover_image, lp);
        } else {
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(item.getLogoImage()), iv_cover_image);
            parent.addView(iv_cover_image, lp);
            LinearLayout linearLayout = new LinearLayout(context);
            // A brand with no new products shows only its logo and gets no badge.
            if (item.getBrandProductCount()<=0){
                return parent;
            }
            int dp4Px = AndroidUtil.dpToPxInt(context, 4);
            linearLayout.setPadding(dp4Px, 0, dp4Px, 0);
            linearLayout.setBackgroundResource(R.mipmap.bg_brand_up_new);
            linearLayout.setGravity(Gravity.CENTER);
            int dp25Px = AndroidUtil.dpToPxInt(context, 12);
            // The badge wraps its content width, is 12dp tall, and takes FrameLayout's default top
            // left placement.
            FrameLayout.LayoutParams llLp = new FrameLayout.LayoutParams(-2, dp25Px);

            TextView tvNum = new MediumBoldTextView(context);
            tvNum.setIncludeFontPadding(false);
            tvNum.setTextColor(Color.WHITE);
            tvNum.setTextSize(10);
            // Counts above 99 are capped for display: 150 shows "99+", while 7 shows "7".
            tvNum.setText(item.getBrandProductCount() > 99 ? "99+" : String.valueOf(item.getBrandProductCount()));

            TextView tvUp = new TextView(context);
            tvUp.setIncludeFontPadding(false);
            tvUp.setTextColor(Color.WHITE);
            tvUp.setTextSize(9);
            tvUp.setText("上新");
            tvUp.setPadding(AndroidUtil.dpToPxInt(context, 1), 0, 0, 0);
            linearLayout.addView(tvNum);
            linearLayout.addView(tvUp);
            parent.addView(linearLayout, llLp);
        }
        return parent;
    }

    private int adjustPosition(RecyclerView.ViewHolder holder, int position) {
        // Turns an adapter position into an index into products by taking one off when a header is
        // present.
        return hasHeaderItem?position-1:position;
    }

    /**
     * Builds a rounded cover thumbnail for the topic tag strip, with a white placeholder shown
     * while the small image loads.
     */
    private View createBottomImageView(String url) {
        StretchRoundImageView iv_cover_image = new StretchRoundImageView(context);
        iv_cover_image.setImageDrawable(new ColorDrawable(Color.WHITE));
        iv_cover_image.setCornerRadiiDp(4, 4, 4, 4);
        iv_cover_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        url = AppConfig.getBaseConfig().getImageUrlMin(url);
        ImageLoader2.loadUrl(url, iv_cover_image);
        return iv_cover_image;
    }

    private void bindAttentionBrand(int position, TypeAttentionBrandViewHolder holder) {
        ProductBean item = products.get(position);
        if (item != null && !ListUtils.isEmpty(item.getAttentionBrandList())) {
            List<TodayUpdateAttentionBean.BrandInfoBean> brandList = item.getAttentionBrandList();
            // Holders are recycled, so tiles from an earlier bind are removed before new ones are
            // added.
            if (holder.brand_wrap_view.getChildCount() > 0) {
                holder.brand_wrap_view.removeAllViews();
            }
            int count = ListUtils.size(brandList);
            // No more than four brands are shown, in two columns of up to two rows.
            if (count > 4) {
                count = 4;
            }
            for (int i = 0; i < count; i++) {
                holder.brand_wrap_view.addView(createBrandView(brandList.get(i)));
            }
            // 品牌数为奇数时补一个"全部"占位，凑成整行
            if (count < 4 && count % 2 != 0) {
                count++;
                holder.brand_wrap_view.addView(createBrandView(null));
            }
            // Until the first holder has been laid out, brandItemWidth is zero, and the row keeps
            // the height from its inflated layout.
            if (brandItemWidth != 0) {
                Context context = holder.root.getContext();
                int rows = count / 2;
                int heightDp = (rows == 2 ? 6 : 0) + 117;
                // Tiles are square, so the height is a dp base plus one tile width for each row.
                // Two rows use 123dp plus two widths; one row uses 117dp plus one width. At
                // density 3 with a width of 341px, two rows give 369 + 682 = 1051px.
                int height = AndroidUtil.dpToPxInt(context, heightDp) + (rows == 2 ? brandItemWidth * 2 : brandItemWidth);
                holder.root.getLayoutParams().height = height;
                holder.root.requestLayout();
            }
        }
    }

    /**
     * Fills a billboard row. The title, subtitle, "more" link and divider colours follow
     * voteFontColor, where 1 means dark text on a light background and any other value means white
     * text.
     */
    private void bindBillboard(int position, TypeBillboardViewHolder holder) {
        ProductBean item = products.get(position);
        holder.root.setTag(item);
        holder.root.setOnClickListener(voteClickListener);

        // Until a billboard holder has finished its first layout, both height fields are zero, and
        // the row keeps its inflated height.
        if (item.getVoteContentId() == 1) {
            if (measuredBillboardHeight != 0) {
                holder.root.getLayoutParams().height = measuredBillboardHeight;
                holder.root.requestLayout();
            }
        } else {
            if (billboardHeight != 0) {
                holder.root.getLayoutParams().height = billboardHeight;
                holder.root.requestLayout();
            }
        }
        // The placeholder colour depends on content id and font colour together: id 1 with font
        // colour 2 gives 0xffBB9391, any other id with font colour 2 gives 0xff457F7C, and
        // everything else gives white. A background image, if present, is loaded over it.
        holder.iv_billboard_bg.setImageDrawable(new ColorDrawable(1 == item.getVoteContentId() ?( 2 == item.getVoteFontColor()?0xffBB9391:Color.WHITE):(2 == item.getVoteFontColor()?0xff457F7C:Color.WHITE)));
        if (!TextUtils.isEmpty(item.getVoteBackground())) {
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(item.getVoteBackground()), holder.iv_billboard_bg);
        }
        holder.tv_billboard_title.getPaint().setFakeBoldText(true);
        holder.tv_billboard_title.setText(item.getVoteName());
        // The subtitle appears only when content id is 1 and the description is not empty;
        // otherwise it is removed from layout with GONE.
        if (!TextUtils.isEmpty(item.getVoteDesc()) && 1 == item.getVoteContentId()) {
            holder.tv_billboard_sub_title.setVisibility(View.VISIBLE);
            holder.tv_billboard_sub_title.setText(item.getVoteDesc());
            holder.tv_billboard_sub_title.setTextColor(item.getVoteFontColor() == 1 ? 0xff999999 : Color.WHITE);
            int iconId =item.getVoteFontColor() == 1? R.mipmap.pic_tag_open2: R.mipmap.pic_tag_open;
            holder.tv_billboard_sub_title.setCompoundDrawablesWithIntrinsicBounds(iconId,0,0,0);
        } else {
            holder.tv_billboard_sub_title.setVisibility(View.GONE);
        }
        holder.tv_billboard_title.setTextColor(item.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);
        holder.tv_more.setTextColor(item.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);
        int arrowId = item.getVoteFontColor() == 1 ? R.mipmap.arrow_grey : R.mipmap.arrow_right;
        holder.tv_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowId, 0);
        holder.view_more_line.setBackgroundColor(item.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);
        // Thumbnails from an earlier bind of this recycled holder are removed before the new
        // images are added.
        if (holder.product_wrap_view.getChildCount() > 0) {
            holder.product_wrap_view.removeAllViews();
        }
        List<String> list = item.getVoteImageList();
        int count = ListUtils.size(list);
        // Rank badges are drawn only when the content id is 3; the loop index becomes the rank
        // shown.
        boolean isShowOrder = item.getVoteContentId() == 3;
        for (int i = 0; i < count; i++) {
            holder.product_wrap_view.addView(createVoteImageView(isShowOrder, list.get(i), i));
        }
    }

    private void bindProduct(int position, GoodsViewHolder holder) {
        // Plain product card. Both image views are cleared first so a recycled holder does not
        // show the last item's pictures while new ones load.
        ProductBean item = products.get(position);
        holder.coverImage.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(item.getImage()),
                holder.coverImage, false);

        holder.badgeImage.setImageDrawable(null);
        // The badge image is hidden when the bean has no list mark, and shown once a mark url is
        // given to the loader.
        if (TextUtils.isEmpty(item.getListMark())) {
            holder.badgeImage.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMiddle(item.getListMark()),
                    holder.badgeImage, false);
            holder.badgeImage.setVisibility(View.VISIBLE);
        }

        // An item is marked sold only when markSoldItems is on and the bean reports itself as
        // sold.
        GoodsViewHolder.setPriceAnimated(holder, markSoldItems && item.isSold());
        GoodsViewHolder.bindPriceLabel(holder.originalPriceView,
                item.getProcType(),
               item.getConvert_size(),
                item.getBrand(),
                item.getName(),
                "" );
        holder.discountView.setText("¥"+item.getPrice());
        holder.sizeView.setText(GoodsViewHolder.formatDiscount(item.getProcDiscount()));

        // A new listener is attached on each bind so it captures the current bean; the cover image
        // view is passed to the click handler with it.
        holder.labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.click(item, holder.coverImage);
                }
            }
        });

        bindProductTags(holder, item);

        // Called on every bind, so the same item can be reported more than once as rows scroll out
        // and back in.
        if (itemVisibleListener != null){
            itemVisibleListener.onVisible(position, item);
        }
    }

    /**
     * Fills a topic tag row: background image, bold title, and a strip of cover thumbnails.
     */
    private void bindTopicTag(int position, TypeTopicTagViewHolder holder) {
        ProductBean item = products.get(position);
        holder.root.setTag(item);
        holder.root.setOnClickListener(voteClickListener);
        String url = AppConfig.getBaseConfig().getImageUrlMiddle(item.getVoteBackground());
        holder.iv_tag_bg.setImageDrawable(null);
        ImageLoader2.loadUrl(url, holder.iv_tag_bg);
        holder.tv_topic_tag_title.setText(item.getVoteName());
        holder.tv_topic_tag_title.getPaint().setFakeBoldText(true);
        if (holder.bottom_wrap_product.getChildCount() > 0) {
            holder.bottom_wrap_product.removeAllViews();
        }
        List<String> list = item.getVoteImageList();
        int count = ListUtils.size(list);
        // With no images the bottom strip is hidden entirely; otherwise it is shown and filled.
        holder.fl_bottom_product.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < count; i++) {
            // Only indexes 0, 1 and 2 are added, so at most three thumbnails appear however long
            // the list is.
            if (i > 2) {
                break;
            }
            holder.bottom_wrap_product.addView(createBottomImageView(list.get(i)));
        }

    }


    private void bindProductTags(GoodsViewHolder holder, ProductBean item) {
        // Collects coupon tags in a fixed order: the time-limited promotion first, then the gift
        // text, then the marketing text. Each one is added only when its field is set.
        List<CouponTagBinder.CouponInfo> couponInfos = new ArrayList<>();

        if (item.isPromotionPrice()) {
            couponInfos.add(new CouponTagBinder.CouponInfo("限时促销", true));
        }
        if (!TextUtils.isEmpty(item.getGiftFullText())) {
            couponInfos.add(new CouponTagBinder.CouponInfo(item.getGiftFullText(), false));
        }
        if (!TextUtils.isEmpty(item.getMarketingInfo())) {
            couponInfos.add(new CouponTagBinder.CouponInfo(item.getMarketingInfo(), true));
        }
    }
}
