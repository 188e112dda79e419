/*
 * Vertical layout that rebuilds its children from a list of promotion description lines. Each line
 * becomes a horizontal row holding a title, a single-line description that fills the free width
 * and ends with an ellipsis, and a content text at the end. A null or empty list hides the view
 * entirely.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.util.DensityUtils;

import java.util.List;

public class ProductPromotionDescView extends LinearLayout {

    public ProductPromotionDescView(Context context) {
        this(context, null);
    }

    public ProductPromotionDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPromotionDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
    }

    /**
     * Removes every existing row first, so each call shows only the new data. It then hides the
     * view for null or empty input, or shows it and appends one row per non-null entry.
     */
    public void setData(List<ProductLogBean.PromotionDescLine> data) {
        removeAllViews();
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Every row, including the first, gets a 4dp top margin.
        int topMargin = DensityUtils.dp2px(getContext(), 4);
        for (ProductLogBean.PromotionDescLine lineData : data) {
            View lineView = createLine(lineData);

            // Null entries yield no row and are skipped without taking up space.
            if (lineView != null) {
                LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = topMargin;
                addView(lineView, layoutParams);
            }
        }
    }

    /**
     * Returns null for a null entry. Otherwise it returns a vertically centred horizontal row of
     * three text views.
     */
    private View createLine(ProductLogBean.PromotionDescLine data) {
        if (data == null) {
            return null;
        }

        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleTv = new TextView(getContext());
        titleTv.setTextColor(Color.parseColor("#666666"));
        titleTv.setTextSize(14);
        titleTv.setText(data.getTitle());
        line.addView(titleTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView descTv = new TextView(getContext());
        descTv.setTextColor(Color.parseColor("#999999"));
        descTv.setTextSize(10);
        descTv.setText(data.getDesc());
        descTv.setSingleLine();
        descTv.setMaxLines(1);
        descTv.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the description all the space left between the title and
        // the content. A long description is therefore cut off with an ellipsis instead of pushing
        // the content off the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        layoutParams.weight = 1;
        line.addView(descTv, layoutParams);

        TextView contentTv = new TextView(getContext());
        contentTv.setTextColor(Color.parseColor("#999999"));
        contentTv.setTextSize(14);
        contentTv.setText(data.getContent());
        // The content keeps its natural width and sits 8dp after the description.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        line.addView(contentTv, layoutParams);

        return line;
    }
}
