/*
 * Shows a white label and its content text side by side in a horizontal row that starts hidden.
 * Within this class only a non-empty setContent makes the row visible, while an empty label or an
 * empty content hides it again.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelTextView extends LinearLayout {

    private TextView labelView;
    private TextView contentView;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.LEFT);
        labelView = new TextView(getContext());
        labelView.setTextSize(12);
        labelView.setTextColor(Color.WHITE);
        addView(labelView);
        contentView = new TextView(getContext());
        contentView.setTextSize(12);
        contentView.setTextColor(Color.WHITE);
        // The content wraps to at most two lines and ends with an ellipsis past that.
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);
        setVisibility(GONE);
    }


    public void setContent(String label){
        if(TextUtils.isEmpty(label)){
            setVisibility(GONE);
            return;
        }
        contentView.setText(label);
        setVisibility(View.VISIBLE);
    }

    public void setLabel(String label){
        if(TextUtils.isEmpty(label)){
            setVisibility(GONE);
            return;
        }
        // A non-empty label does not change visibility, so the row stays hidden until setContent
        // gets text; the full-width colon is appended here.
        labelView.setText(label + "：");
    }

}
