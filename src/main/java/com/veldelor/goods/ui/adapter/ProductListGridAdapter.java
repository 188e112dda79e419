/*
 * Turns a list of ProductListBean entries into RecyclerView rows of six kinds: product cards,
 * billboard and topic-tag vote cards, a followed-brand card, a guessed-keyword card, and the
 * ProductNoneViewHodel style. getItemViewType picks a kind per entry, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder sends it to a bind method that rebuilds the row's
 * child views and often sets its height by hand. When hasHeader is set, adapter positions are
 * shifted down by one before indexing the list. Product clicks go to the caller's
 * OnProductItemClick, while vote, brand and keyword clicks use shared listeners that log analytics
 * and open a router URI.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.bean.TodayUpdateAttentionBean;
import com.veldelor.goods.bean.VoteBean;
import com.veldelor.goods.ui.adapter.viewholder.ProductNoneViewHodel;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.MediumBoldTextView;
import com.veldelor.goods.ui.widget.StretchRoundImageView;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.image.ImageLoader2;
import com.veldelor.goods.util.image.ImageSize;
import com.umeng.socialize.core.R;

import goods.viewholder.GoodsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null: the constructor falls back to the application instance, so the inflater and the
     * dp conversions always have a context.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list by reference; setData and addToTop change it without notifying the
     * RecyclerView, so callers must send their own notify calls.
     */
    private List<ProductListBean> productList;

    /**
     * Read in bindProduct: the sold state is passed to setPriceAnimated only while this flag is
     * true.
     */
    private boolean showSoldTag = true;//是否显示售罄标签
    /**
     * Compared with "1012" in getItemViewType, where a match makes every row use view type 5.
     */
    private String listType = "";
    /**
     * Static, so it is shared by all adapter instances and set once in the first constructor,
     * using that first context's density.
     */
    private static int gridSpacingSmall;
    private static int gridSpacingLarge;

    /**
     * 商品点击回调
     */
    public interface OnProductItemClick {
        /**
         * 商品点击
         *
         * @param product 商品
         * @param view    商品封面
         */
        void click(ProductInfoBean product, View view, int position);

        void askForExplanation(ProductInfoBean product);
    }

    /**
     * 商品显示
     */
    public interface OnItemVisible {
        /**
         * 组件显示
         *
         * @param position position
         * @param product  商品
         */
        void onVisible(int position, ProductInfoBean product);
    }


    /**
     * A null context is replaced by the application instance. The static spacings are computed
     * only when gridSpacingLarge is still 0, so later instances reuse the first values.
     */
    public ProductListGridAdapter(Context context) {
        this.context = context != null ? context : AppApplication.getInstance();
        this.inflater = LayoutInflater.from(this.context);
        if (gridSpacingLarge == 0) {
            gridSpacingLarge = AndroidUtil.dpToPxInt(this.context, 16);
            gridSpacingSmall = AndroidUtil.dpToPxInt(this.context, 4);
        }
    }

    /**
     * Replaces the list reference as is; no change notification is sent.
     */
    public void setData(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /** Puts these products before the others; like setData, no change notification is sent. */
    public void addToTop(List<ProductListBean> products) {
        // Creates the list lazily so addToTop works before setData; otherwise it inserts into the
        // caller's own list object at index 0.
        if (productList == null) {
            productList = new java.util.ArrayList<>();
        }
        productList.addAll(0, products);
    }

    private OnProductItemClick itemClickListener;

    public void setItemClickListener(OnProductItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemVisible itemVisibleListener;

    public void setItemVisibleListener(OnItemVisible itemVisibleListener) {
        this.itemVisibleListener = itemVisibleListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = inflater.inflate(GoodsViewHolder.getLayoutId(), parent, false);
            return new GoodsViewHolder(v);
        } else if (1 == viewType) {
            View v = inflater.inflate(2131558757, parent, false);
            return new TypeBillboardViewHolder(v);
        } else if (2 == viewType) {
            View v = inflater.inflate(2131558761, parent, false);
            return new TypeTopicTagViewHolder(v);
        } else if (3 == viewType) {
            View v = inflater.inflate(2131558756, parent, false);
            return new TypeAttentionBrandViewHolder(v);
        } else if (4 == viewType) {
            View v = inflater.inflate(2131558760, parent, false);
            return new TypeKeyWordViewHolder(v);
        } else if (5 == viewType) {
            View v = inflater.inflate(ProductNoneViewHodel.Companion.getViewHolderVieId(), parent, false);
            return new ProductNoneViewHodel(v);
        }
        return null;
    }

    /**
     * Pixel width of one brand cell. It stays 0 until the first brand holder's global-layout
     * callback measures it, and bindAttentionBrand sets no row height while it is 0.
     */
    private int brandItemSize;
    /**
     * When true, adapter position 0 is treated as a header, and every later position maps to list
     * index position - 1.
     */
    public boolean hasHeader;
    public boolean isTopicStyle;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Converts the adapter position to a list index before any lookup. Each instanceof check
        // runs on its own, but a holder matches only one of them.
        position = realPosition(holder, position);
        if (holder instanceof GoodsViewHolder) {
            bindProduct(position, (GoodsViewHolder) holder);
        }
        if (holder instanceof TypeBillboardViewHolder) {
            bindBillboard(position, (TypeBillboardViewHolder) holder);
        }
        if (holder instanceof TypeTopicTagViewHolder) {
            bindTopicTag(position, (TypeTopicTagViewHolder) holder);
        }
        if (holder instanceof TypeAttentionBrandViewHolder) {
            bindAttentionBrand(position, (TypeAttentionBrandViewHolder) holder);
        }
        if (holder instanceof TypeKeyWordViewHolder) {
            bindKeyWords(position, (TypeKeyWordViewHolder) holder);
        }
        if (holder instanceof ProductNoneViewHodel) {
            ((ProductNoneViewHodel) holder).bind(productList.get(position).getProduct(), position, itemClickListener);
        }

    }

    /**
     * The holder argument is not read; the result depends only on hasHeader, e.g. position 3
     * becomes 2 when a header is present.
     */
    private int realPosition(final RecyclerView.ViewHolder holder, int position) {
        return hasHeader ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(productList);
    }

    @Override
    public int getItemViewType(int position) {
        position = hasHeader ? position - 1 : position;
        if (listType.equals("1012")) {
            return 5;
        } else if (position == 0 && productList.get(position).hasAttentionBrand()) {//关注的品牌列表
            return 3;
        } else if (!ListUtils.isEmpty(productList) && !productList.get(position).hasNoVote()) {
            //猜你想搜的关键字
            if (!ListUtils.isEmpty(productList) && !(productList.get(position)).isGuessWordsVote()) {
                return productList.get(position).getVoteStyle();
            } else {
                return 4;
            }
        } else {
            return 0;
        }
    }

    /**
     * Rebuilds the keyword chips and sets the row height from the number of wrapped rows, because
     * the WrapLayout's row count is known only after the chips are added.
     */
    private void bindKeyWords(int position, TypeKeyWordViewHolder holder) {
        List<String> words = productList.get(position).getGuessSearchWords();
        // An empty word list returns at once, which leaves any chips and height from a recycled
        // row in place.
        if (ListUtils.isEmpty(words)) return;
        if (holder.wrap_words.getChildCount() > 0) {
            holder.wrap_words.removeAllViews();
        }
        for (String word : words) {
            holder.wrap_words.addView(createKeywordView(word));
        }
        int size = holder.wrap_words.getNumRows();
        if (size > 0) {
            // Height in dp is 82 plus 32 per row plus 8 between rows; for 2 rows that is 82 + 64 +
            // 8 = 154 dp.
            int with = AndroidUtil.dpToPxInt(context, 82 + 32 * size + 8 * (size - 1));
            holder.root.getLayoutParams().height = with;
            holder.root.requestLayout();
        }
    }

    /**
     * Builds one 32 dp tall, single-line chip. The word is stored as the view's tag, and
     * searchClickListener reads it back from there, so tag and text must stay the same string.
     */
    private View createKeywordView(String word) {
        int height = AndroidUtil.dpToPxInt(context, 32);
        int padding = AndroidUtil.dpToPxInt(context, 8);
        TextView view = new TextView(context);
        view.setTag(word);
        view.setOnClickListener(searchClickListener);
        view.setSingleLine(true);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackground(AndroidUtil.createRoundedRectDrawable(context, 0x1AF3BC44, 2.0F, 0.0F, Color.TRANSPARENT));
        view.setPadding(padding, 0, padding, 0);
        view.setHeight(height);
        view.setGravity(Gravity.CENTER);
        view.setText(word);
        view.setTextSize(12);
        view.setTextColor(0xff333333);
        return view;
    }

    /**
     * Builds one rounded thumbnail for a topic-tag card, showing a plain white drawable until the
     * small-size image URL has loaded.
     */
    private View createVoteImageView(String img) {
        StretchRoundImageView imageView = new StretchRoundImageView(context);
        imageView.setImageDrawable(new ColorDrawable(0xffffffff));
        imageView.setCornerRadiiDp(4, 4, 4, 4);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String productImg = AppConfig.getBaseConfig().getImageUrlMin(img);
        ImageLoader.loadImage(productImg, imageView);
        return imageView;
    }

    /**
     * Binds a topic-tag vote card: the VoteBean goes into the root's tag for voteClickListener,
     * then the background, the bold title and up to three thumbnails are set.
     */
    private void bindTopicTag(int position, TypeTopicTagViewHolder holder) {
        VoteBean voteData = productList.get(position).getVoteData();
        if (voteData == null) return;
        holder.root.setTag(voteData);
        holder.root.setOnClickListener(voteClickListener);
        String tagBg = AppConfig.getBaseConfig().getImageUrlMiddle(voteData.getVoteBackground());
        // Clears the old drawable first, so a recycled row does not show the previous card's
        // background while the new one loads.
        holder.iv_tag_bg.setImageDrawable(null);
        ImageLoader.loadImage(tagBg, holder.iv_tag_bg);
        holder.tv_topic_tag_title.setText(voteData.getVoteName());
        holder.tv_topic_tag_title.getPaint().setFakeBoldText(true);
        if (holder.bottom_wrap_product.getChildCount() > 0) {
            holder.bottom_wrap_product.removeAllViews();
        }
        List<String> images = voteData.getVoteImageList();
        int imageCount = ListUtils.getSize(images);
        // The thumbnail strip is hidden when the vote has no images, so an empty frame is not left
        // showing.
        holder.fl_bottom_product.setVisibility(0 == imageCount ? View.GONE : View.VISIBLE);
        // The i <= 2 bound shows at most three images, however many the vote holds.
        for (int i = 0; i < imageCount && i <= 2; i++) {
            holder.bottom_wrap_product.addView(createVoteImageView(images.get(i)));
        }
    }

    /**
     * Caches the billboard card's child views once, so binding does not search the layout again.
     */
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
            iv_billboard_bg = itemView.findViewById(2131362345);
            tv_billboard_title = itemView.findViewById(2131363242);
            tv_billboard_sub_title = itemView.findViewById(2131363241);
            ll_content = itemView.findViewById(2131362538);
            product_wrap_view = itemView.findViewById(2131362806);
            tv_more = itemView.findViewById(2131363384);
            view_more_line = itemView.findViewById(2131363614);
        }

    }

    /**
     * Shared by billboard and topic-tag cards. It reads the VoteBean from the clicked view's tag,
     * does nothing when there is no tag or the router is empty, logs the click, then opens the
     * router. Any exception, such as a tag of another type, is swallowed, so the click simply does
     * nothing.
     */
    private final View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                VoteBean data = (VoteBean) v.getTag();
                if (data == null) return;
                String voteRouter = data.getVoteRouter();
                if (TextUtils.isEmpty(voteRouter)) return;
                AnalyticsTracker.trackContentDeliveryClick(
                        data.getVoteType(),
                        data.getVoteRouter(),
                        data.getVoteStyleType());
                AppUriRouter.Companion.launch(context, voteRouter);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Attached once per brand holder in its constructor; every brand card opens the same fixed
     * dynamics route, whatever brands it shows.
     */
    private final View.OnClickListener attentionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AnalyticsTracker.trackMomentEntryClick(null, "今日上新");
                AppUriRouter.Companion.launch(context, "zhier://attentiondynamic");
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Takes the keyword from the chip's tag and URI-encodes it into the key query parameter, so "a
     * b" becomes key=a%20b. Exceptions are swallowed.
     */
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String word = (String) v.getTag();
                AnalyticsTracker.trackSearch(word, false, false, false, true, "", true);
                String router = "zhier://searchresult?key=" + Uri.encode(word);
                AppUriRouter.Companion.launch(context, router);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Binds a billboard vote card. Layout, colours and icons all depend on two fields:
     * getVoteContentId (1 allows a subtitle, 3 adds rank badges) and getVoteFontColor (1 gives
     * dark text and icons, anything else white).
     */
    private void bindBillboard(int position, TypeBillboardViewHolder holder) {
        VoteBean voteData = productList.get(position).getVoteData();
        if (voteData == null) return;
        holder.root.setTag(voteData);
        holder.root.setOnClickListener(voteClickListener);
        // The height can only be derived once ll_content has been laid out. On a row's first bind
        // its width is 0, so the height from the layout file is kept.
        if (holder.ll_content.getWidth() != 0) {
            int height = !TextUtils.isEmpty(voteData.getVoteDesc()) && 1 == voteData.getVoteContentId() ? 128 : 104;
            // Height is the base dp minus 8, plus the content width minus 16 dp. With a subtitle
            // on a content-id-1 card and a content width of W px, this gives 120 dp in px + W - 16
            // dp in px.
            height = AndroidUtil.dpToPxInt(holder.ll_content.getContext(), height - 8) + (holder.ll_content.getWidth() - AndroidUtil.dpToPxInt(holder.ll_content.getContext(), 16));
            holder.ll_content.getLayoutParams().height = height;
            holder.ll_content.requestLayout();
        }
        // A solid colour fills the background at once. When a background URL exists it is replaced
        // by the loaded image, so the colour shows only while loading or when no image is given.
        int color = 1 == voteData.getVoteContentId() ? (2 == voteData.getVoteFontColor() ? 0xFFBB9391 : Color.WHITE) : (2 == voteData.getVoteFontColor() ? 0xFF457F7C : Color.WHITE);
        holder.iv_billboard_bg.setImageDrawable(new ColorDrawable(color));
        if (!TextUtils.isEmpty(voteData.getVoteBackground())) {
            String bg = AppConfig.getBaseConfig().getImageUrlMiddle(voteData.getVoteBackground());
            ImageLoader.loadImage(bg, holder.iv_billboard_bg);
        }
        holder.tv_billboard_title.getPaint().setFakeBoldText(true);
        holder.tv_billboard_title.setText(voteData.getVoteName());
        // The subtitle appears only for content id 1 with a non-empty description, the same
        // condition used for the taller height above.
        if (TextUtils.isEmpty(voteData.getVoteDesc()) || 1 != voteData.getVoteContentId()) {
            holder.tv_billboard_sub_title.setVisibility(View.GONE);
        } else {
            holder.tv_billboard_sub_title.setVisibility(View.VISIBLE);
            holder.tv_billboard_sub_title.setText(voteData.getVoteDesc());
            int subTitleColor = voteData.getVoteFontColor() == 1 ? 0xff999999 : Color.WHITE;
            holder.tv_billboard_sub_title.setTextColor(subTitleColor);
            int overlayDrawableRes = voteData.getVoteFontColor() == 1 ? 2131755097 : 2131755098;
            holder.tv_billboard_sub_title.setCompoundDrawablesWithIntrinsicBounds(overlayDrawableRes, 0, 0, 0);
        }

        holder.tv_billboard_title.setTextColor(voteData.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);
        holder.tv_more.setTextColor(voteData.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);
        int moreDrawableRes = voteData.getVoteFontColor() == 1 ? 2131755334 : 2131755335;
        holder.tv_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, moreDrawableRes, 0);
        holder.view_more_line.setBackgroundColor(voteData.getVoteFontColor() == 1 ? 0xff333333 : Color.WHITE);

        // Recycled rows still hold the previous card's thumbnails, so they are cleared before the
        // new images are added.
        if (holder.product_wrap_view.getChildCount() > 0) {
            holder.product_wrap_view.removeAllViews();
        }
        List<String> images = voteData.getVoteImageList();
        int imageCount = ListUtils.getSize(images);
        // Content id 3 marks a ranked billboard, where each thumbnail gets a numbered badge.
        boolean hasRank = voteData.getVoteContentId() == 3;
        for (int i = 0; i < imageCount; i++) {
            holder.product_wrap_view.addView(createImageItem(hasRank, images.get(i), i));
        }
    }

    /**
     * Wraps a rounded thumbnail, inset 4 dp on each side, in a FrameLayout. When hasRank is set it
     * adds a badge at the top-left whose background image for the first position differs from the
     * rest.
     */
    private View createImageItem(boolean hasRank, String img, int position) {
        FrameLayout layout = new FrameLayout(context);
        String productImg = AppConfig.getBaseConfig().getImageUrlMin(img);
        int padding = AndroidUtil.dpToPxInt(context, 4);
        StretchRoundImageView imageView = new StretchRoundImageView(context);
        imageView.setImageDrawable(new ColorDrawable(0xffffffff));
        imageView.setCornerRadiiDp(4, 4, 4, 4);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.setMargins(padding, padding, padding, padding);
        ImageLoader.loadImage(productImg, imageView);
        layout.addView(imageView, params);
        if (hasRank) {
            FrameLayout rankLayout = new FrameLayout(context);
            int rankWith = AndroidUtil.dpToPxInt(context, 25);
            int rankHeight = AndroidUtil.dpToPxInt(context, 18);
            FrameLayout.LayoutParams rankParams = new FrameLayout.LayoutParams(rankWith, rankHeight);
            rankParams.gravity = Gravity.TOP | Gravity.LEFT;
            rankParams.topMargin = AndroidUtil.dpToPxInt(context, 8);
            ImageView rankImageView = new ImageView(context);
            rankImageView.setImageResource(0 == position ? 2131755048 : 2131755049);
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            // The rank is the position plus one with "0" prepended, so position 0 shows "01" and
            // position 2 shows "03".
            textView.setText("0" + (position + 1));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            textView.setIncludeFontPadding(false);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            textParams.topMargin = AndroidUtil.dpToPxInt(context, 1);
            rankLayout.addView(rankImageView);
            rankLayout.addView(textView, textParams);
            layout.addView(rankLayout, rankParams);
        }
        return layout;
    }

    /**
     * Caches the topic-tag card's child views once, so binding does not search the layout again.
     */
    class TypeTopicTagViewHolder extends RecyclerView.ViewHolder {

        FrameLayout root;
        ImageView iv_tag_bg;
        TextView tv_topic_tag_title;
        FrameLayout fl_bottom_product;
        AutoWrapView bottom_wrap_product;

        public TypeTopicTagViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            iv_tag_bg = itemView.findViewById(2131362438);
            tv_topic_tag_title = itemView.findViewById(2131363521);
            fl_bottom_product = itemView.findViewById(2131362169);
            bottom_wrap_product = itemView.findViewById(2131361958);
        }

    }

    /**
     * Rebuilds the followed-brand grid from at most four brands and sets the row height from the
     * filled row count and the measured cell size.
     */
    private void bindAttentionBrand(int position, TypeAttentionBrandViewHolder holder) {
        // Returns without changes when the entry has no followed brands, leaving a recycled row's
        // old contents in place.
        if (!productList.get(position).hasAttentionBrand()) return;
        List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList = productList.get(position).getAttentionBrandList();
        if (holder.brand_wrap_view.getChildCount() > 0) {
            holder.brand_wrap_view.removeAllViews();
        }
        int brandCount = ListUtils.getSize(attentionBrandList);
        // At most four brands are shown, as the placeholder and height rules below expect.
        if (brandCount > 4) {
            brandCount = 4;
        }
        for (int i = 0; i < brandCount; i++) {
            holder.brand_wrap_view.addView(createBrandView(attentionBrandList.get(i)));
        }
        // An odd count below four gets a placeholder cell, so the two-column grid ends on a full
        // row and brandCount becomes even.
        if (brandCount < 4 && brandCount % 2 != 0) {
            holder.brand_wrap_view.addView(createBrandView(null));
            brandCount++;
        }
        // brandCount is now 0, 2 or 4. With 4 it is two rows: 123 dp + 2 * brandItemSize.
        // Otherwise it is one row: 117 dp + brandItemSize. For example, 3 brands plus the
        // placeholder make 4, giving two rows.
        if (brandItemSize != 0) {
            View view = holder.root;
            Context context = view.getContext();
            int height = AndroidUtil.dpToPxInt(context, ((brandCount / 2) == 2 ? 6 : 0) + 117) + ((brandCount / 2) == 2 ? brandItemSize * 2 : brandItemSize);
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * Caches the brand card's child views. It also wires the shared attention click and measures
     * the brand grid once to set the adapter-wide cell size.
     */
    class TypeAttentionBrandViewHolder extends RecyclerView.ViewHolder {

        FrameLayout root;
        ImageView iv_billboard_bg;
        LinearLayout ll_content;
        WaterFallWrapView brand_wrap_view;
        TextView tv_more;
        View view_more_line;

        public TypeAttentionBrandViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(attentionClickListener);
            iv_billboard_bg = itemView.findViewById(2131362345);
            ll_content = itemView.findViewById(2131362538);
            brand_wrap_view = itemView.findViewById(2131361964);
            tv_more = itemView.findViewById(2131363384);
            view_more_line = itemView.findViewById(2131363614);
            // Runs once after the first layout and then removes itself. The cell size is half of
            // the grid width minus a 6 dp gap, e.g. a 300 px grid with a 12 px gap gives 144 px
            // cells.
            brand_wrap_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    brand_wrap_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int gap = AndroidUtil.dpToPxInt(root.getContext(), 6);
                    getOuterAdapter().brandItemSize = (brand_wrap_view.getWidth() - gap) / 2;
                }
            });
        }

        /**
         * Returns the enclosing adapter, so the layout callback can write brandItemSize into that
         * shared field.
         */
        final ProductListGridAdapter getOuterAdapter() {
            return ProductListGridAdapter.this;
        }
    }

    /**
     * Caches the keyword card's root, whose height bindKeyWords sets, and the wrap layout that
     * holds the chips.
     */
    class TypeKeyWordViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        WrapLayout wrap_words;

        public TypeKeyWordViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            wrap_words = itemView.findViewById(2131363758);
        }
    }

    /**
     * A null brand builds the placeholder cell with a fixed image. A real brand shows its logo,
     * plus a count badge only when the new-product count is above 0.
     */
    private View createBrandView(TodayUpdateAttentionBean.BrandInfoBean brand) {
        FrameLayout layout = new FrameLayout(context);
        StretchRoundImageView imageView = new StretchRoundImageView(context);
        imageView.setCornerRadiiDp(2, 2, 2, 2);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams ivParams = new FrameLayout.LayoutParams(-1, -1);
        if (null == brand) {
            imageView.setImageResource(2131755091);
            layout.addView(imageView, ivParams);
        } else {
            String imgUrl = AppConfig.getBaseConfig().getImageUrlMin(brand.getLogoImage());
            ImageLoader.loadImage(imgUrl, imageView);
            layout.addView(imageView, ivParams);
            LinearLayout ll_count = new LinearLayout(context);
            if (brand.getBrandProductCount() > 0) {
                int padding = AndroidUtil.dpToPxInt(context, 4);
                ll_count.setPadding(padding, 0, padding, 0);
                ll_count.setBackgroundResource(2131230877);
                ll_count.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams paramsCount = new FrameLayout.LayoutParams(-2, AndroidUtil.dpToPxInt(context, 12));
                TextView countTextView = new MediumBoldTextView(context);
                countTextView.setIncludeFontPadding(false);
                countTextView.setTextColor(Color.WHITE);
                countTextView.setTextSize(10);
                // Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42".
                String countString = brand.getBrandProductCount() > 99 ? "99+" : String.valueOf(brand.getBrandProductCount());
                countTextView.setText(countString);
                TextView textView = new TextView(context);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(9);
                textView.setText("上新");
                textView.setPadding(AndroidUtil.dpToPxInt(context, 1), 0, 0, 0);
                ll_count.addView(countTextView);
                ll_count.addView(textView);
                layout.addView(ll_count, paramsCount);
            }
        }
        return layout;
    }

    /**
     * Binds a product card: cover, optional activity badge, sold state, label text, price,
     * discount and click. It then reports the bind to the visibility listener. Entries with no
     * product are left as they are.
     */
    private void bindProduct(int position, final GoodsViewHolder holder) {
        final ProductInfoBean product = productList.get(position).getProduct();
        if (product == null) {
            return;
        }
        // The cover and badge are cleared before loading, so a recycled holder does not show the
        // previous product's images while the new ones load.
        holder.coverImage.setImageDrawable(null);
        ImageLoader2.INSTANCE.loadImage(holder.coverImage,
                product.getIco(), ImageSize.MIN_IMG);

        holder.badgeImage.setImageDrawable(null);
        if (TextUtils.isEmpty(product.getActivityMark())) {
            holder.badgeImage.setVisibility(View.GONE);
        } else {
            final String image = AppConfig.getBaseConfig().getImageUrlMiddle(product.getActivityMark());
            ImageLoader.loadImageWithOption(image, holder.badgeImage, false);
            holder.badgeImage.setVisibility(View.VISIBLE);
        }

        // The sold look is applied only when showSoldTag is true and the product is sold.
        GoodsViewHolder.setPriceAnimated(holder, showSoldTag && product.isSold());

        //品牌、品名、尺码等
        GoodsViewHolder.bindPriceLabel(holder.originalPriceView,
                product.getFirstCategoryId(),
                product.getSizeName(),
                product.getBrandName(),
                product.getName(),
                product.getDegreeName());
        holder.discountView.setText("\u00a5" + product.getPrice());
        holder.sizeView.setText(GoodsViewHolder.formatDiscount(product.getDiscount()));


        // The listener captures this bind's product and list index, so each rebind replaces it and
        // a click reports the current entry.
        holder.labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.click(product, holder.coverImage, position);
                }
            }
        });

        bindProductTags(holder, product);

        // Called on every bind, so a row scrolled back into view is reported again.
        if (itemVisibleListener != null) {
            itemVisibleListener.onVisible(position, product);
        }

    }

    /**
     * Collects tag entries in a fixed order: the limited-time promotion label first, then the gift
     * text, then the marketing text. Empty texts are skipped, so the list may end up empty.
     */
    private void bindProductTags(final GoodsViewHolder holder, final ProductInfoBean product) {
        final List<CouponTagBinder.CouponInfo> coupons = new ArrayList<>();
        if (product.isPromotionPrice()) {
            coupons.add(new CouponTagBinder.CouponInfo("限时促销", true));
        }
        if (!TextUtils.isEmpty(product.getGiftFullText())) {
            coupons.add(new CouponTagBinder.CouponInfo(product.getGiftFullText(), false));
        }
        if (!TextUtils.isEmpty(product.getMarketingInfo())) {
            coupons.add(new CouponTagBinder.CouponInfo(product.getMarketingInfo(), true));
        }
    }

}
