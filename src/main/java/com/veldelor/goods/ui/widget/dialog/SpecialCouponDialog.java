package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SpecialCouponBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;

/**
 * Tells the user of an unclaimed 必得券 (castSurely, status 0). scene is where it shows: 1 the
 * product page, 2 the shopping cart.
 */
public class SpecialCouponDialog extends Dialog {

    private final SpecialCouponBean coupon;

    public SpecialCouponDialog(Context context, int scene, SpecialCouponBean coupon) {
        super(context, R.style.remind_dialog_style);
        this.coupon = coupon;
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

        TextView title = new TextView(context);
        title.setTextColor(0xffe4393c);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setText("必得券");
        root.addView(title);

        TextView message = new TextView(context);
        message.setTextColor(0xff333333);
        message.setTextSize(14);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, 0);
        message.setText(scene == 2 ? "购物袋里有一张专享券待使用" : "这件商品有一张专享券待使用");
        root.addView(message);

        TextView ok = new TextView(context);
        ok.setTextColor(0xffffffff);
        ok.setTextSize(14);
        ok.setGravity(Gravity.CENTER);
        ok.setText("知道了");
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(0xffe4393c);
        okBg.setCornerRadius(DensityUtils.dp2px(app, 18));
        ok.setBackground(okBg);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(app, 140), DensityUtils.dp2px(app, 36));
        okParams.topMargin = pad;
        root.addView(ok, okParams);
        ok.setOnClickListener(v -> dismiss());

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows only while the coupon is unclaimed (status 0). */
    @Override
    public void show() {
        if (coupon == null || coupon.getStatus() != 0) {
            return;
        }
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
