/*
 * Binds live-room products into list rows: createViewBinder inflates a row and stores its views in
 * a ProductViewHolder, and bindViewHolder fills them from the product at each position. The mode
 * passed at construction is read on every bind to decide which controls appear. The product's
 * price, tag, stock and commentary state pick the text and visibility of each view. Clicks on the
 * row, the playback button and the explain button go to the single ProductActionListener given to
 * setListener.
 */
package com.veldelor.goods.live.livehome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.CouponTagBinder;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 */
public class LiveHomeProductsListAdapter extends BaseAdapter<LiveRoomDetailBean.Product> {
    public interface ProductActionListener {
        void onProductOptClick(int position, LiveRoomDetailBean.Product product);

        void onProductNeedExplain(int position, LiveRoomDetailBean.Product product);

        void onToPlayback(LiveRoomDetailBean.Product product);
    }

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * 0 makes bind show the buy or find-similar button; 1 hides the rank label and explanation
     * controls.
     */
    private final int mode;
    private ProductActionListener listener;

    private int itemSpaceSmall = 0;
    private int itemSpaceLarge = 0;

    public LiveHomeProductsListAdapter(ListView listView, int mode) {
        super(listView);
        this.mode = mode;
        this.context = listView.getContext();
        this.inflater = LayoutInflater.from(listView.getContext());
        this.itemSpaceSmall = AndroidUtil.dpToPxInt(context, 4);
        this.itemSpaceLarge = AndroidUtil.dpToPxInt(context, 16);
    }

    /**
     * Forwards a row click to the listener with the bound position; without a listener the click
     * is dropped.
     */
    private void notifyProductOptClick(int position, LiveRoomDetailBean.Product product, View view) {
        if (null != listener) {
            listener.onProductOptClick(position, product);
        }
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // Runs once per new row; the holder it builds is reused by bindViewHolder for whatever
        // product the row later shows.
        ProductViewHolder holder = new ProductViewHolder();
        View view = inflater.inflate(R.layout.item_live_product_list, parent, false);
        holder.rootView = view;
        holder.productImage = view.findViewById(R.id.productImage);
        holder.soldOutText = view.findViewById(R.id.soldOutText);
        holder.brandText = view.findViewById(R.id.brandText);
        holder.nameText = view.findViewById(R.id.nameText);
        holder.sellPointText = view.findViewById(R.id.sellPointText);
        holder.liveBadgeIcon = view.findViewById(R.id.liveBadgeIcon);
        holder.livePriceText = view.findViewById(R.id.livePriceText);
        holder.marketPriceText = view.findViewById(R.id.marketPriceText);
        // setPaintFlags replaces every paint flag with strike-through alone, which clears
        // anti-aliasing, so the next line turns it back on.
        holder.marketPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        holder.marketPriceText.getPaint().setAntiAlias(true);//抗锯齿
        holder.liveOriginalPriceText = view.findViewById(R.id.liveOriginalPriceText);
        holder.liveOriginalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        holder.liveOriginalPriceText.getPaint().setAntiAlias(true);//抗锯齿
        holder.tagLayout = view.findViewById(R.id.tagLayout);
        holder.actionButton = view.findViewById(R.id.actionButton);
        holder.explainButton = view.findViewById(R.id.explainButton);
        holder.explainIcon = view.findViewById(R.id.explainIcon);
        holder.explainDoneLayout = view.findViewById(R.id.explainDoneLayout);
        holder.unusedLabel = view.findViewById(R.id.unusedLabel);
        holder.playbackButton = view.findViewById(R.id.playbackButton);
        holder.rankLabel = view.findViewById(R.id.rankLabel);
        return new ViewBinder(view, holder);
    }

    /**
     * Builds up to two tags in a fixed order, gift text with flag false then marketing info with
     * flag true, skipping empty strings; the list is handed to CouponTagBinder even when empty.
     */
    private void bindGiftTags(ProductViewHolder vh, LiveRoomDetailBean.Product product) {
        List<CouponTagBinder.CouponInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(product.getGiftFullText())){
            list.add(new CouponTagBinder.CouponInfo(product.getGiftFullText(), false));
        }
        if (!TextUtils.isEmpty(product.getMarketingInfo())){
            list.add(new CouponTagBinder.CouponInfo(product.getMarketingInfo(), true));
        }
        CouponTagBinder.INSTANCE.addPlainTags(vh.tagLayout.getContext(), vh.tagLayout, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindViewHolder(int position, BaseAdapter<LiveRoomDetailBean.Product>.BaseViewHolder holders) {
        // Each view whose text or visibility depends on the product is set in every branch,
        // because a recycled row still holds what the previous product put there.
        final ProductViewHolder vh = (ProductViewHolder) holders;
        final LiveRoomDetailBean.Product product = getItem(position);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(
                product.getProductUrl()), vh.productImage);
        final String productName;
        // A degree name, when present, is joined in front of the product name with one space, e.g.
        // "A" and "Handbag" give "A Handbag".
        if (TextUtils.isEmpty(product.getDegreeName())) {
            productName = product.getProductName();
        } else {
            productName = product.getDegreeName() + " " + product.getProductName();
        }
        vh.brandText.setText(product.getBrandName());
        vh.nameText.setText(productName);
        if (!TextUtils.isEmpty(product.getProductSellPoint())) {
            vh.sellPointText.setText(product.getProductSellPoint());
            vh.sellPointText.setVisibility(View.VISIBLE);
        } else {
            vh.sellPointText.setVisibility(View.GONE);
        }
        // 判断显示原价还是 直播价
        vh.livePriceText.setTextColor(0xFF333333);
        // A live price hides marketPriceText and shows the market price struck through in
        // liveOriginalPriceText; otherwise marketPriceText shows it. In both cases livePriceText
        // below carries the sell price with a "¥" prefix.
        if (product.isLivePrice()) {
            vh.liveBadgeIcon.setImageResource(R.mipmap.hint_live);
            vh.liveBadgeIcon.setVisibility(View.VISIBLE);
            vh.livePriceText.setTextColor(0xFFBD281E);
            vh.livePriceText.setTextColor(context.getResources().getColor(R.color.text_live_red));
            vh.liveOriginalPriceText.setVisibility(View.VISIBLE);
            vh.marketPriceText.setVisibility(View.GONE);
            vh.liveOriginalPriceText.setText("¥" + NumberFormatUtil.formatIntegerFloat(product.getMarketPrice()));
        } else {
            vh.marketPriceText.setVisibility(View.VISIBLE);
            vh.liveOriginalPriceText.setVisibility(View.GONE);
            vh.livePriceText.setTextColor(context.getResources().getColor(R.color.text_black3));
            vh.marketPriceText.setText("¥" + NumberFormatUtil.formatIntegerFloat(product.getMarketPrice()));
            vh.liveBadgeIcon.setVisibility(View.GONE);
        }
        vh.livePriceText.setText("¥" + NumberFormatUtil.formatIntegerFloat(product.getSellPrice()));
        // 商品赠品信息
        bindGiftTags(vh, product);

        // 根据商品的状态，显示 已下架、已售出、或 播放回看
        if (product.getStatus() == 11) {
            // Status 11 is checked before stock, so "已下架" shows even when stockNum is positive,
            // and the playback button stays hidden.
            vh.soldOutText.setText("已下架");
            vh.soldOutText.setVisibility(View.VISIBLE);
            vh.playbackButton.setVisibility(View.GONE);
        } else if (product.getStockNum() > 0) {
            vh.soldOutText.setVisibility(View.GONE);

            // 有录播视频，显示播放按钮
            if (!TextUtils.isEmpty(product.getVideoUrl())) {
                vh.playbackButton.setVisibility(View.VISIBLE);
                // The listener is set anew on each bind so the click reports the product bound
                // now, not one from an earlier use of this row.
                vh.playbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onToPlayback(product);
                        }
                    }
                });
            } else {
                vh.playbackButton.setVisibility(View.GONE);
            }
        } else {
            vh.soldOutText.setText("已售出");
            vh.soldOutText.setVisibility(View.VISIBLE);
            vh.playbackButton.setVisibility(View.GONE);
        }

        // Only mode 0 touches the action button; other modes leave it as the layout or an earlier
        // bind set it. Stock decides text, background level and color, e.g. stockNum 0 gives
        // "找相似", level 1 and red text.
        if (mode == 0) {
            vh.actionButton.setText(product.getStockNum() > 0 ? "抢购" : "找相似");
            vh.actionButton.setVisibility(View.VISIBLE);
            vh.actionButton.getBackground().setLevel(product.getStockNum() > 0 ? 0 : 1);
            vh.actionButton.setTextColor(product.getStockNum() > 0 ? 0xFFFFFFFF : 0xFFBD281E);
        }
        vh.rootView.setOnClickListener(v -> {
            notifyProductOptClick(position, product, v);
        });

        // Mode 1 hides the rank and explanation views; every other mode, mode 0 included, fills
        // them in below.
        if (mode == 1) {
            vh.rankLabel.setVisibility(View.GONE);
            vh.explainButton.setVisibility(View.GONE);
            vh.explainDoneLayout.setVisibility(View.GONE);
        } else {
            // commentaryStatus 1 wins over stock and shows explainDoneLayout with hint_talking
            // loaded by Glide; otherwise in-stock products get the explain button and the rest get
            // neither.
            if (product.getCommentaryStatus() == 1) {
                Glide.with(vh.explainIcon).load(R.drawable.hint_talking).into(vh.explainIcon);
                vh.explainButton.setVisibility(View.GONE);
                vh.explainDoneLayout.setVisibility(View.VISIBLE);
            } else if (product.getStockNum() > 0) {
                vh.explainButton.setVisibility(View.VISIBLE);
                vh.explainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onProductNeedExplain(position, product);
                        }
                    }
                });
                vh.explainDoneLayout.setVisibility(View.GONE);
            } else {
                vh.explainButton.setVisibility(View.GONE);
                vh.explainDoneLayout.setVisibility(View.GONE);
            }

            // 推荐标识
            if (product.getRecommendStatus() == 1) {
                // A recommended product gets a corner background and " 推荐" after its sort number,
                // e.g. sort 3 gives "3 推荐"; others show just "3" on icon_paiming.
                vh.rankLabel.setBackgroundResource(R.drawable.bg_ffe1ce_f44336_left_corner_8_right_corner_2);
                vh.rankLabel.setText((product.getSceneProductSort()) + " 推荐");
            } else {
                vh.rankLabel.setText((product.getSceneProductSort()) + "");
                vh.rankLabel.setBackgroundResource(R.drawable.icon_paiming);
            }
        }
    }

    /**
     * Holds the row's views found once in createViewBinder, so binds reach them without repeated
     * lookups.
     */
    class ProductViewHolder extends BaseViewHolder {
        View rootView;
        ImageView productImage;
        TextView soldOutText;
        TextView brandText;
        TextView nameText;
        TextView sellPointText;
        ImageView liveBadgeIcon;
        TextView livePriceText;
        TextView marketPriceText;
        TextView liveOriginalPriceText;
        WrapLayout tagLayout;
        TextView actionButton;
        TextView rankLabel;
        LinearLayout explainButton;
        ImageView explainIcon;
        LinearLayout explainDoneLayout;
        TextView unusedLabel;
        ImageView playbackButton;

    }

    /**
     * Replaces any earlier listener; null is allowed, since every click path checks for it before
     * calling.
     */
    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }
}
