/*
 * Builds a horizontal tab of a 12dp icon followed by a bold title, and restyles only the title
 * when the selection state changes. Every constructor stores any colors first and then calls
 * initViews, which starts the title at 14sp in the unselected color. Selection dispatch and
 * setColors both end in the same styling code, where a non-zero customColor overrides the two
 * state colors.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;

public class GifIconTabView extends LinearLayout {
    /**
     * Chooses the icon in initViews: 0 gives ic_pig1 and anything else gives ic_pig2, so only its
     * value during construction matters.
     */
    private int iconType;

    @ColorInt
    private int customColor;

    @ColorInt
    private int selectedColor = 0xff333333;
    @ColorInt
    private int unselectedColor = 0xff999999;
    private ImageView iconView;
    private TextView titleView;

    public GifIconTabView(Context context) {
        // Every constructor builds the child views, so titleView is set before any selection
        // change.
        super(context);
        initViews();
    }

    /** The title uses defaultColor when not selected and selectedColor when selected. */
    public GifIconTabView(Context context, @ColorInt int defaultColor, @ColorInt int selectedColor) {
        super(context);
        // Colors are stored before initViews so the first title color is already defaultColor.
        this.unselectedColor = defaultColor;
        this.selectedColor = selectedColor;
        initViews();
    }

    public GifIconTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GifIconTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(getContext());
        iconView.setId(android.R.id.icon);
        ImageLoader.loadResource(iconType==0?R.drawable.ic_pig1:R.drawable.ic_pig2, iconView);
        int iconSize = DisplayUtil.dpToPx(getContext(), 12);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        addView(iconView, iconParams);

        titleView = new TextView(getContext());
        titleView.setId(android.R.id.text1);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(14);
        titleView.setTextColor(customColor != 0 ? customColor : unselectedColor);
        LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtParams.leftMargin = DisplayUtil.dpToPx(getContext(), 2);
        addView(titleView, txtParams);
    }


    /**
     * Repaints the title at once for the current state instead of waiting for the next selection
     * change.
     */
    public void setColors(@ColorInt int defaultColor, @ColorInt int selectedColor) {
        this.unselectedColor = defaultColor;
        this.selectedColor = selectedColor;
        dispatchSetSelected(isSelected());
    }

    /**
     * Does not call super, so the icon and title keep their own selected flags. titleView is null
     * until initViews runs, so a dispatch before that is ignored. Selected titles grow to 18sp and
     * unselected ones return to 14sp.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        if (titleView != null) {
            titleView.setTextSize(selected ? 18 : 14);
            if (customColor != 0) {
                titleView.setTextColor(customColor);
            } else {
                titleView.setTextColor(selected ? selectedColor : unselectedColor);
            }
        }
    }

}
