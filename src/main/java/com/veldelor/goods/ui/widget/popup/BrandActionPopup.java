package com.veldelor.goods.ui.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;

/**
 * The actions on a long-pressed brand row of the sell list: "编辑" and "删除". Either one closes the
 * popup before the listener runs.
 */
public class BrandActionPopup extends PopupWindow {

    public interface OnActionListener {
        void onEdit();

        void onDelete();
    }

    public BrandActionPopup(Activity activity, OnActionListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pad = DensityUtils.dp2px(activity.getApplicationContext(), 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFF333333);

        TextView edit = new TextView(activity);
        edit.setText(R.string.brand_action_edit);
        edit.setTextColor(0xFFFFFFFF);
        edit.setPadding(pad, pad / 2, pad, pad / 2);
        edit.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onEdit();
        });
        root.addView(edit);

        TextView delete = new TextView(activity);
        delete.setText(R.string.brand_action_delete);
        delete.setTextColor(0xFFFF5A5F);
        delete.setPadding(pad, pad / 2, pad, pad / 2);
        delete.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDelete();
        });
        root.addView(delete);

        setContentView(root);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /** Shows the actions centred over the row view. */
    public void showAtView(View view) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (view.getWidth() - getContentView().getMeasuredWidth()) / 2;
        int yOff = -(view.getHeight() + getContentView().getMeasuredHeight()) / 2;
        showAsDropDown(view, xOff, yOff, Gravity.START);
    }
}
