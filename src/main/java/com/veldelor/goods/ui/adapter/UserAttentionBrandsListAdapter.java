/*
 * Binds each followed-brand row: the logo, a bold name, a count of newly listed items, a grade
 * tag, gift text and a follow button whose clicks go to a registered listener. The name's width is
 * capped so the tag and gift text still fit. The first row views created register a one-shot
 * layout listener on the info row. That listener records the row width in itemWidth and calls
 * notifyDataSetChanged, so every row is bound again. On that rebind, bindViewHolder subtracts the
 * measured tag and gift widths from itemWidth and uses the rest as the name's maximum width.
 */
package com.veldelor.goods.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.AttentionBrandBean;
import com.veldelor.goods.util.ImageLoader;

public class UserAttentionBrandsListAdapter extends BaseAdapter<AttentionBrandBean> {

    private LayoutInflater inflater;

    public UserAttentionBrandsListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }
    /**
     * Widths of the current row's grade tag and gift text, including padding and margins. They are
     * overwritten on each bind and only read within that same bind.
     */
    private int tagWidth;
    private int giftWidth;
    /**
     * Width of the info row in pixels, taken from the first layout pass. It stays 0 until then,
     * and while it is 0 the name gets no width cap.
     */
    private int itemWidth;

    /**
     * Receives the bean of a row whose follow area was clicked; may be null, in which case clicks
     * only reach the tracking call.
     */
    private OnAttentionListener attentionListener;

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        final AttentionBrandBean attentionBrand = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        boolean isHasTag = !TextUtils.isEmpty(attentionBrand.getGradeName());
        boolean isHasGift = !TextUtils.isEmpty(attentionBrand.getGiftDesc());
        // Integer.MAX_VALUE removes the cap on recycled rows bound before itemWidth is known.
        int maxWidth = Integer.MAX_VALUE;
        // For example, itemWidth 600 with a tag measuring 120 and gift text measuring 150 gives
        // the name a maximum of 330 pixels. Each subtraction happens only when that text is
        // non-empty, which matches the visibility rules set further down.
        if(itemWidth!=0){
            maxWidth = itemWidth;
            if(isHasTag){
                tagWidth = measureWidth(viewHolder.tv_brand_type, attentionBrand.getGradeName());
                maxWidth -= tagWidth;
            }
            if(isHasGift){
                giftWidth = measureWidth(viewHolder.tv_coupon, attentionBrand.getGiftDesc());
                maxWidth -= giftWidth;
            }
        }
        viewHolder.tv_brand_nickname.setMaxWidth(maxWidth);

        String logo = AppGlobals.baseConfig.getImageUrlMin(attentionBrand.getLogo());
        // Clearing the image first keeps a recycled row from showing the previous brand's logo
        // while the new one loads.
        viewHolder.iv_brand_pic.setImageDrawable(null);
        ImageLoader.loadWithPlaceholder(logo, viewHolder.iv_brand_pic, R.mipmap.default_product_image);

        viewHolder.tv_brand_nickname.setText(attentionBrand.getName());
        TextPaint brandNicknameTextPaint = viewHolder.tv_brand_nickname.getPaint();
        brandNicknameTextPaint.setFakeBoldText(true);

        // A zero count hides the whole new-items block rather than showing "0".
        if(0==attentionBrand.getPutOnNumber()){
            viewHolder.ll_brand_new.setVisibility(View.GONE);
        }else {
            String strQty = String.valueOf(attentionBrand.getPutOnNumber());
            String strBrandNew = strQty + " 上新";
            // Only the digits get the color 0xFF333333: for a count of 12 the text is "12 上新" and
            // the span covers indices 0 to 2.
            SpannableString spannableStr = new SpannableString(strBrandNew);
            //设置字体前景色
            spannableStr.setSpan(new ForegroundColorSpan(0xFF333333),0,strQty.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tv_brand_new.setText(spannableStr);
            viewHolder.ll_brand_new.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_brand_type.setText(attentionBrand.getGradeName());
        // The tag and gift views hide on empty text, using the same checks that decided whether
        // their widths were subtracted.
        viewHolder.tv_brand_type.setVisibility(TextUtils.isEmpty(attentionBrand.getGradeName())?View.GONE:View.VISIBLE);

        viewHolder.tv_coupon.setText(attentionBrand.getGiftDesc());
        viewHolder.tv_coupon.setVisibility(!TextUtils.isEmpty(attentionBrand.getGiftDesc())?View.VISIBLE:View.GONE);

        bindAttention(viewHolder, attentionBrand);
    }

    /**
     * Returns the horizontal space a TextView needs for the given text: the painted text width
     * rounded up, plus compound padding on both sides, plus left and right margins when the layout
     * params carry margins. For example, text 80.3 px wide with padding 8 and 8 and margins 4 and
     * 0 gives 81 + 16 + 4 = 101.
     */
    private int measureWidth(TextView view, CharSequence text) {
        int margins = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            margins = ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        return (int) Math.ceil(view.getPaint().measureText(text, 0, text.length()))
                + view.getCompoundPaddingLeft() + view.getCompoundPaddingRight() + margins;
    }

    /**
     * A followed brand shows "已关注" with the button disabled; otherwise the button shows "关注" and
     * is enabled.
     */
    private void bindAttention(ViewHolder holder, final AttentionBrandBean attentionBrand){
        if (attentionBrand.isAttention()) {
            holder.tv_attention.setText("已关注");
            holder.tv_attention.setEnabled(false);
        } else {
            holder.tv_attention.setText("关注");
            holder.tv_attention.setEnabled(true);
        }

        // The click listener is replaced on every bind so a recycled row reports the bean it
        // currently shows, not the one it was created for.
        holder.fl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onAttentionChange(attentionBrand);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewtype, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_attention_brand_list, viewGroup, false);
        final ViewHolder holder = new ViewHolder();
        holder.iv_brand_pic = (ImageView) view.findViewById(R.id.iv_brand_pic);
        holder.iv_brand_pic.setVisibility(View.VISIBLE);
        holder.tv_brand_nickname = (TextView) view.findViewById(R.id.tv_brand_nickname);
        holder.tv_brand_nickname.setTextSize(16);
        holder.tv_brand_sale = (TextView) view.findViewById(R.id.tv_brand_sale);
        holder.ll_brand_new = (LinearLayout)view.findViewById(R.id.ll_brand_new);
        holder.tv_brand_new = (TextView) view.findViewById(R.id.tv_brand_new);
        holder.tv_brand_type = (TextView) view.findViewById(R.id.tv_brand_type);
        holder.tv_coupon = (TextView) view.findViewById(R.id.tv_discount);
        holder.fl_attention = (FrameLayout) view.findViewById(R.id.fl_follow);
        holder.tv_attention = (TextView) view.findViewById(R.id.tv_follow);
        holder.ll_brand_info = (LinearLayout) view.findViewById(R.id.ll_brand_info);
        // measure the info row once so the nickname width can be limited
        if(itemWidth==0){
            // Only registered while itemWidth is 0, so once a width has been recorded, new row
            // views skip the measurement.
            holder.ll_brand_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each registered row view
                    // measures at most once.
                    holder.ll_brand_info.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Several row views can be created before the first layout; the first to
                    // report a positive width wins and the rest return here.
                    if(itemWidth>0){
                        return;
                    }
                    itemWidth = holder.ll_brand_info.getWidth();
                    // A width of 0 leaves itemWidth at 0, so the next created row view registers a
                    // new listener and tries again.
                    if(itemWidth>0){
                        UserAttentionBrandsListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
        return new ViewBinder(view, holder);
    }

    /**
     * Caches the row's child views so binding does not look them up again.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView iv_brand_pic;
        TextView tv_brand_nickname;
        TextView tv_brand_sale;
        LinearLayout ll_brand_new;
        TextView tv_brand_new;
        TextView tv_brand_type;
        TextView tv_coupon;
        FrameLayout fl_attention;
        TextView tv_attention;
        LinearLayout ll_brand_info;
    }

    /**
     * Implemented by the screen that owns the list to act on a follow click for a brand.
     */
    public interface OnAttentionListener {
        void onAttentionChange(AttentionBrandBean attentionBrand);
    }
}
