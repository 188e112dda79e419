/*
 * Shows one recommended product as a card in the product detail page and logs when the card
 * scrolls into view. The (Context, ProductBean, int) constructor inflates the layout, binds the
 * child views, then fills them from the bean. As an Observer, update receives a map holding a
 * scroll rectangle and a "ppt" string, and it records one exposure each time the card goes from
 * hidden to visible. The two attribute-set constructors inflate nothing and leave product null, so
 * update returns at once for those instances.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.ProcSizeView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.CouponTagUtil;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;

import goods.viewholder.GoodsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProductGuessLikeItemView extends FrameLayout implements Observer {

    private Context context;

    private ProductBean product;
    private int position;
    /**
     * True once an exposure has been recorded and the card has stayed visible since; update clears
     * it when the card leaves view, so the next time it becomes visible it is logged again.
     */
    private boolean exposed;

    /**
     * Static, so every instance shares the pixel values last computed in bindViews for 16dp and
     * 4dp.
     */
    private static int sideMargin;
    private static int smallMargin;

    private ImageView productImage;
    private TextView procTextView;
    private ImageView markImage;
    private TextView nameView;
    private TextView reducePriceView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView invalidPriceView;
    private ProcSizeView sizeView;
    private TextView reduceTagView; //降价标签

    private TextView soldTag;//已出

    private LinearLayout livingLayout;
    private LivingIcon livingIcon;
    private ImageView videoIcon;
    private TextView subscribeLiveView;

    private WrapLayout tagLayout;

    public ProductGuessLikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bindViews must run before setData, because setData uses every child view without null
     * checks.
     */
    public ProductGuessLikeItemView(Context context, ProductBean product, int position) {
        super(context);
        this.context = context;
        this.product = product;
        this.position = position;
        View view = LayoutInflater.from(context).inflate(R.layout.view_guess_like_product_item, this);
        bindViews(view);
        setData(product);
    }

    public ProductGuessLikeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        sideMargin = DisplayUtil.dp2px(getContext(), 16);
        smallMargin = DisplayUtil.dp2px(getContext(), 4);

        productImage = view.findViewById(R.id.iv_product);
        markImage = view.findViewById(R.id.iv_mark);
        nameView = view.findViewById(R.id.tv_name);
        soldTag = view.findViewById(R.id.view_sold_tag);
        procTextView = view.findViewById(R.id.tv_proc);
        reducePriceView = view.findViewById(R.id.tv_reduce_price);
        sizeView = view.findViewById(R.id.view_size);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        priceView = view.findViewById(R.id.tv_price);
        invalidPriceView = view.findViewById(R.id.tv_invalid_price);
        reduceTagView = view.findViewById(R.id.view_reduce_tag);
        tagLayout = view.findViewById(R.id.layout_tags);

        livingLayout = view.findViewById(R.id.ll_living_tag);
        livingIcon = view.findViewById(R.id.living_icon);
        videoIcon = view.findViewById(R.id.iv_video_tag);

        subscribeLiveView = view.findViewById(R.id.tv_subscribe_live_tag);
    }

    /**
     * Fills every child from the bean. Views are reset on each branch, both shown and hidden, so
     * no state from an earlier bind carries over.
     */
    private void setData(ProductBean data) {

        //商品图片、图标
        productImage.setImageDrawable(null);
        String imgUrl = AppGlobals.baseConfig.getImageUrlMin(data.getImage());
        ImageLoader.loadImage(imgUrl, productImage, false);
        markImage.setImageDrawable(null);
        // An empty list mark hides the corner image; otherwise the middle-size image URL is loaded
        // into it.
        if (TextUtils.isEmpty(data.getListMark())) {
            markImage.setVisibility(GONE);
        } else {
            String imageUrl = AppGlobals.baseConfig.getImageUrlMiddle(data.getListMark());
            ImageLoader.loadImage(imageUrl, markImage, false);
            markImage.setVisibility(View.VISIBLE);
        }

        soldTag.setVisibility(data.isSold() ? VISIBLE : GONE);

        //名称 品牌  分类
        GoodsViewHolder.bindPriceLabel(procTextView, data.getProcType(), data.getConvert_size(), data.getBrand(), data.getName(), "");

        //售价、无效售价
        priceView.setText("¥" + data.getPrice());
        // Both old-price views get the strike-through flag before the branch, so whichever one is
        // shown below is struck through.
        invalidPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        invalidPriceView.getPaint().setAntiAlias(true);
        reducePriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        reducePriceView.getPaint().setAntiAlias(true);
        // Example: with a reduce tag and reduceScope 200, the tag reads "直降 ¥200 ". The old price
        // moves from invalidPriceView to reducePriceView, and invalidPriceView is hidden. Without
        // a tag it is the other way round.
        if (data.hasReduceTag()) {
            StringBuilder reduceTagText = new StringBuilder()
                    .append("直降 ")
                    .append("¥")
                    .append(data.getReduceScope())
                    .append(" ");
            reduceTagView.setText(reduceTagText.toString());
            reduceTagView.setVisibility(View.VISIBLE);

            invalidPriceView.setVisibility(View.GONE);
            reducePriceView.setText("¥" + data.getInvalidPrice());
            reducePriceView.setVisibility(View.VISIBLE);
        } else {
            reduceTagView.setVisibility(GONE);
            invalidPriceView.setText("¥" + data.getInvalidPrice());
            invalidPriceView.setVisibility(View.VISIBLE);
            reducePriceView.setVisibility(GONE);
        }

        //推荐标签
        setProductTags(data);

        // Order of priority is live tag, then video icon, then nothing. The living icon is cleared
        // whenever its layout is hidden.
        if (data.hasLivingTag()) {
            videoIcon.setVisibility(View.GONE);
            livingLayout.setVisibility(View.VISIBLE);
            livingIcon.setImgResource(R.drawable.icon_living_small);
        } else if (!TextUtils.isEmpty(data.getVideo())) {
            videoIcon.setVisibility(View.VISIBLE);
            livingLayout.setVisibility(View.GONE);

            livingIcon.clearImage();
        } else {
            livingLayout.setVisibility(View.GONE);
            livingIcon.clearImage();

            videoIcon.setVisibility(View.GONE);
        }
        // The subscribe tag is set on its own, so it can show together with the live tag or the
        // video icon.
        subscribeLiveView.setVisibility(!data.enableSubscribeLive() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds at most three tags in a fixed order: promotion first, then the gift text, then the
     * marketing info. Empty texts are skipped. An empty list is still passed to showTags.
     */
    private void setProductTags(ProductBean productBean) {
        List<CouponTagUtil.CouponTag> tags = new ArrayList<>();
        if (productBean.isPromotionPrice()) {
            tags.add(new CouponTagUtil.CouponTag("限时促销", true));
        }

        if (!TextUtils.isEmpty(productBean.getGiftFullText())) {
            tags.add(new CouponTagUtil.CouponTag(productBean.getGiftFullText(), false));
        }

        if (!TextUtils.isEmpty(productBean.getMarketingInfo())) {
            tags.add(new CouponTagUtil.CouponTag(productBean.getMarketingInfo(), true));
        }

        CouponTagUtil.TagLayouter.showTags(tagLayout.getContext(), tagLayout, tags);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any exception is swallowed, including a ClassCastException when arg is not a map of the
        // expected types. A failed notification only skips logging.
        try {
            if (arg == null || product == null) {
                return;
            }
            HashMap<String, Object> data = (HashMap<String, Object>) arg;
            if (data == null || data.isEmpty()) {
                return;
            }

            // If "rect" is absent, scrollRect stays null. If "ppt" is absent, the empty string is
            // passed to the logger.
            Rect scrollRect = null;
            String ppt = "";
            if (data.containsKey("rect")) {
                scrollRect = (Rect) data.get("rect");
            }
            if (data.containsKey("ppt")) {
                ppt = (String) data.get("ppt");
            }

            // getLocalVisibleRect reports whether any part of this card is currently visible on
            // screen.
            boolean isVisible = getLocalVisibleRect(scrollRect);
            if (!isVisible) {
                exposed = false;
                return;
            }

            // Example: the visibility sequence visible, visible, hidden, visible records two
            // exposures, because the hidden call resets the flag.
            if (exposed) {
                return;
            }
            exposed = true;
            // The second argument is 0 for a sold product and 1 otherwise. The position is the one
            // given at construction.
            ProductExposureLogger.getInstance().recordExposure(product.getId(), product.isSold() ? 0 : 1, position, "商品详情", ppt);
        } catch (Exception ignored) {
        }
    }
}
