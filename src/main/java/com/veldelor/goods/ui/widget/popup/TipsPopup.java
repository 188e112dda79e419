package com.veldelor.goods.ui.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.util.DensityUtils;

/**
 * A short tip shown in a dark bubble under the view that asked for it; a tap anywhere closes it.
 */
public class TipsPopup extends PopupWindow {
    private final Activity activity;
    private final View anchor;
    private final TextView textView;

    public TipsPopup(Activity activity, View anchor) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        textView = new TextView(activity);
        int pad = DensityUtils.dp2px(activity, 8);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(13);
        textView.setBackgroundColor(0xE6333333);
        textView.setMaxWidth(DensityUtils.dp2px(activity, 240));
        setContentView(textView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(String tips) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        textView.setText(tips);
        showAsDropDown(anchor);
    }
}
