/*
 * Shows single-line text that scrolls continuously as a marquee. The text comes from the "text"
 * prop, while font size and color are read once from the styles when the host view is created.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXMarquee extends WXVContainer<FrameLayout> {
    private TextView marqueeView;

    public WXMarquee(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        // Before the host view exists there is no TextView, and the value is not kept.
        if (marqueeView != null) {
            marqueeView.setText(text);
        }
    }


    @Override
    protected FrameLayout initComponentHostView(Context context) {
        WXStyle wxStyle = getBasicComponentData().getStyles();
        int textSize = WXStyle.getFontSize(wxStyle, 750);
        // Opaque white stays in place when the style color is missing or cannot be parsed, because
        // any exception from parsing is swallowed.
        int textColor = 0xFFFFFFFF;
        try {
            textColor = Color.parseColor(WXStyle.getTextColor(wxStyle));
        } catch (Exception e) {
        }

        FrameLayout layout = new FrameLayout(context);
        marqueeView = new TextView(context);
        // The size from the styles is applied in raw pixels.
        marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        marqueeView.setTextColor(textColor);
        marqueeView.setSingleLine();
        marqueeView.setMaxLines(1);
        marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats forever; selection is needed because a TextView only runs its
        // marquee while selected or focused.
        marqueeView.setMarqueeRepeatLimit(-1);
        marqueeView.setSelected(true);
        marqueeView.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(marqueeView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return layout;
    }
}
