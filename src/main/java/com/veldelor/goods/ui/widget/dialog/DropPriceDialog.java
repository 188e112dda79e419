package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;

/**
 * The owner's "降价" sheet of the product page's bottom bar (ProductBottomOptFragment): tells where
 * the price is lowered, which is the bar's edit button, "编辑" for a C2C product and "我要调价" for
 * a consigned one.
 */
public class DropPriceDialog extends Dialog {

    private final TextView contentView;

    public DropPriceDialog(Activity activity) {
        super(activity, R.style.remind_dialog_style);
        int pad = DensityUtils.dp2px(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(DensityUtils.dp2px(activity, 8));
        root.setBackground(bg);

        TextView title = new TextView(activity);
        title.setText("降价");
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        contentView = new TextView(activity);
        contentView.setTextSize(14);
        contentView.setTextColor(0xff666666);
        contentView.setPadding(0, pad / 2, 0, 0);
        root.addView(contentView);

        TextView ok = new TextView(activity);
        ok.setText("知道了");
        ok.setTextSize(14);
        ok.setTextColor(0xffffffff);
        ok.setGravity(Gravity.CENTER);
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(0xff333333);
        okBg.setCornerRadius(DensityUtils.dp2px(activity, 20));
        ok.setBackground(okBg);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 40));
        okParams.topMargin = pad;
        root.addView(ok, okParams);
        ok.setOnClickListener(v -> dismiss());

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** c2c: the product is the owner's own C2C listing rather than a consigned one. */
    public void show(boolean c2c) {
        contentView.setText(c2c ? "降低售价请点击「编辑」修改价格" : "降低售价请点击「我要调价」");
        show();
        DialogUtil.dialogAutoWidth(this);
    }
}
