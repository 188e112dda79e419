/*
 * A pill-shaped badge that places a LivingIcon and a bold label side by side on a gradient
 * background, configured from the LivingTextIcon styleable attributes. All children and styling
 * are added in applyAttributes. That method returns early when no AttributeSet is given, so a view
 * built in code from a Context alone stays empty.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

public class LivingTextIcon extends LinearLayout {
    private LivingIcon icon;
    private int defaultIconRes = 2131231094;
    private String defaultText = "直播中";
    private int defaultIconSize = 8;
    private int defaultTextSize = 8;
    private int defaultTextColor = Color.WHITE;

    public LivingTextIcon(Context context) {
        this(context, null);
    }

    public LivingTextIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingTextIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // With null attrs nothing is added at all, not even the default icon and text.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LivingTextIcon);
        // Attributes are read by styleable index: 0 is the icon resource, 2 the text, 3 the text
        // colour and 4 a size.
        int resId = typedArray.getResourceId(0, defaultIconRes);
        int textColor = typedArray.getColor(3, defaultTextColor);
        int textSize = typedArray.getDimensionPixelSize(4, defaultTextSize);
        String text = typedArray.getString(2);
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }
        // Index 4 is read a second time, with default 0, as the icon size, so the same attribute
        // sets both the text size and the icon's width and height.
        int iconSize = typedArray.getDimensionPixelSize(4, 0);
        if (iconSize == 0) {
            iconSize = AndroidUtil.dpToPxInt(context, defaultIconSize);
        }
        // The attribute size is already in px; the default is in dp. For example, 8 at density 2 gives a 16×16 px icon.

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackground(AndroidUtil.createGradientDrawable(context, 0xFFFF7469, 0xFFF7617F, 100, 0, 0));

        icon = new LivingIcon(context);
        icon.setImgResource(resId);
        TextView textView = new TextView(context);
        textView.setText(text);
        // A set attribute is already a pixel size, so it is applied as px; otherwise the default 8
        // is applied as sp.
        textView.setTextSize(typedArray.hasValue(4) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // One dp of left padding separates the label from the icon.
        int padding = AndroidUtil.dpToPxInt(context, 1);
        textView.setPadding(padding, 0, 0, 0);

        addView(icon, new LayoutParams(iconSize, iconSize));
        addView(textView);
        // Recycling comes last because hasValue is still called on the array while the text view
        // is set up.
        typedArray.recycle();
    }
}
