package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ListUtils;

/**
 * One-time guide on the product page: the first product shown with objective tags on its images
 * explains that a tap on a tag opens its products. Once dismissed it never shows again.
 */
public class TagGuideDialog extends Dialog {

    private static final String PREFS = "tag_guide";
    private static final String KEY_SHOWN = "product_tag_guide_shown";

    public TagGuideDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        Context app = context.getApplicationContext();
        int pad = DensityUtils.dp2px(app, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(DensityUtils.dp2px(app, 8));
        root.setBackground(bg);

        TextView message = new TextView(context);
        message.setTextColor(0xff333333);
        message.setTextSize(15);
        message.setGravity(Gravity.CENTER);
        message.setText("商品图片上的标签可以点击，查看同类标签的更多商品");
        root.addView(message);

        TextView ok = new TextView(context);
        ok.setTextColor(0xffffffff);
        ok.setTextSize(14);
        ok.setGravity(Gravity.CENTER);
        ok.setText("知道了");
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(0xff333333);
        okBg.setCornerRadius(DensityUtils.dp2px(app, 18));
        ok.setBackground(okBg);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(app, 140), DensityUtils.dp2px(app, 36));
        okParams.topMargin = pad;
        root.addView(ok, okParams);
        ok.setOnClickListener(v -> dismiss());

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnDismissListener(d -> prefs().edit().putBoolean(KEY_SHOWN, true).apply());
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Shows the guide only for a product with objective tags, and only until it was once dismissed.
     */
    public void show(ProductDetailBean product) {
        if (product == null || ListUtils.isEmpty(product.getObjectiveLabel())) {
            return;
        }
        if (prefs().getBoolean(KEY_SHOWN, false)) {
            return;
        }
        show();
        DialogUtil.dialogAutoWidth(this);
    }
}
