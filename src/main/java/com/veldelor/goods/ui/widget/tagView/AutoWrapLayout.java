package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A WrapLayout that fills itself with plain text tags, 8 dp apart, wrapping to new rows.
 */
public class AutoWrapLayout extends WrapLayout {

    public AutoWrapLayout(Context context) {
        super(context);
        init();
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int spacing = dp(8);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    /**
     * Appends one tag per non-empty text, after the views already shown. Each item's text comes
     * from tagText.
     */
    public void addTags(List<?> tags) {
        if (tags == null) return;
        for (Object item : tags) {
            String tag = tagText(item);
            if (TextUtils.isEmpty(tag)) continue;
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(12);
            view.setTextColor(0xFF666666);
            view.setPadding(dp(8), dp(3), dp(8), dp(3));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(2));
            background.setStroke(1, 0xFFCCCCCC);
            view.setBackground(background);
            addView(view);
        }
    }

    /**
     * The text shown for one item; subclasses showing beans override this.
     */
    protected String tagText(Object item) {
        return item == null ? null : String.valueOf(item);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
