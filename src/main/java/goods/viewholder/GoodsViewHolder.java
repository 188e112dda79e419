/*
 * Holds the views of one goods row in a RecyclerView and supplies static helpers that fill them.
 * The constructor looks up each child view once by id in the layout from getLayoutId, so that
 * layout must be the one inflated for the row. The helpers keep no state and act only on the views
 * passed to them.
 */
package goods.viewholder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

import java.util.Objects;

import span.RoundBackgroundSpan;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout container;
    /*** 封面图 */
    public ImageView coverImage;
    /*** 角标 */
    public ImageView badgeImage;
    /*** 名称 */
    public TextView titleView;
    /*** 价格 */
    public TextView priceView;
    /*** 原价 */
    public TextView originalPriceView;
    /*** 折扣 */
    public TextView discountView;
    /*** 尺码 */
    public TextView sizeView;
    /*** 标签数据 */
    public LinearLayout labelLayout;

    /**
     * Any id missing from the inflated layout leaves its field null, since findViewById returns
     * null when no view has that id.
     */
    public GoodsViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.fl_container);
        labelLayout = itemView.findViewById(R.id.ll_label);
        coverImage = itemView.findViewById(R.id.iv_goods_image);
        badgeImage = itemView.findViewById(R.id.iv_goods_badge);
        titleView = itemView.findViewById(R.id.tv_title);
        priceView = itemView.findViewById(R.id.tv_price);
        originalPriceView = itemView.findViewById(R.id.tv_original_price);
        discountView = itemView.findViewById(R.id.tv_discount);
        sizeView = itemView.findViewById(R.id.tv_size);
    }

    public static int getLayoutId(){
        return R.layout.item_goods_1;
    }

    /**
     * Divides by ten and appends the 折 suffix, returning an empty string when the result is zero
     * or less or ten or more; for example 85 gives "8.5折", 80 gives "8.0折", and both 100 and 0
     * give "".
     */
    public static String formatDiscount(double discount) {
        double discountTenths = discount / 10;
        if (discountTenths <= 0 || discountTenths >= 10) return "";
        return discountTenths + "折";

    }

    public static void bindPriceLabel(TextView textView, String goodsSource, String labelString, String priceString, String sizeString, String originalPrice) {
        SpannableStringBuilder styledString = new SpannableStringBuilder();
        // The styled label is prepended only when it is non-empty and goodsSource is exactly "154"
        // or "8"; otherwise the text starts with the original price or the price.
        if (!TextUtils.isEmpty(labelString) && (Objects.equals(goodsSource, "154") || Objects.equals(goodsSource, "8"))) {
            styledString.append(labelString);
            styledString.setSpan(new RoundBackgroundSpan(
                            ContextCompat.getColor(textView.getContext(), R.color.color_FF82948B),
                            29,
                            ContextCompat.getColor(textView.getContext(), R.color.price_special),
                            AndroidUtil.spToPx(textView.getContext(), 10f),
                            15,
                            10,
                            15,
                            10
                    ),
                    0,
                    labelString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            // The span ends at the label's length with an exclusive end, so this space and
            // everything appended after it stay unstyled.
            styledString.append(" ");
        }
        if (!TextUtils.isEmpty(originalPrice)) {
            styledString.append(originalPrice);
            styledString.append(" ");
        }
        // Price and size are always appended; with label "L", source "8", empty originalPrice,
        // price "99" and size "M" the result is "L 99 M", with the span covering only "L".
        styledString.append(priceString);
        styledString.append(" ");
        styledString.append(sizeString);
        textView.setText(styledString);
    }

    /**
     * 为 true 时显示价格视图并将封面置为半透明，否则恢复封面并隐藏价格视图
     */
    public static void setPriceAnimated(GoodsViewHolder viewHolder,boolean canEnabled){
        if (canEnabled){
            viewHolder.priceView.setVisibility(View.VISIBLE);
            // Equal start and end alpha, zero duration and fillAfter together hold the cover at
            // 30% opacity; the animation is attached with setAnimation, not startAnimation.
            AlphaAnimation animation = new AlphaAnimation(0.3f,0.3f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            viewHolder.coverImage.setAnimation(animation);
        }else {
            // Clearing the animation drops the retained alpha, so the cover draws at full opacity
            // again.
            viewHolder.coverImage.setAnimation(null);
            viewHolder.priceView.setVisibility(View.GONE);
        }
    }
}
