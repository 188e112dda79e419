package com.veldelor.goods.ui.widget.tip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.util.DensityUtils;

/**
 * A tip bubble under an anchor view on the sell tab. Tapping it closes it and tells the listener.
 */
public class SellTipPopup extends PopupWindow {

    public interface OnTipClickListener {
        void onTipClick();
    }

    private final Activity activity;
    private final View anchor;
    private OnTipClickListener listener;

    public SellTipPopup(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    public void setOnClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    /** Shows text under the anchor, moved down by yOffset px (negative moves it up). */
    public void show(String text, int yOffset) {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView view = new TextView(activity);
        int pad = DensityUtils.dp2px(activity, 8);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        view.setTextSize(12);
        view.setTextColor(0xFFFFFFFF);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad);
        view.setBackground(bg);
        view.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onTipClick();
        });
        setContentView(view);
        showAsDropDown(anchor, 0, yOffset);
    }
}
