package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.PriceFormatter;

import toast.ToastUtil;

/**
 * The bargain sheet of the product page: shows the current price and takes the buyer's offer,
 * which must be below the price and not below the bargain base price (when there is one). A valid
 * offer goes to the listener as text and closes the dialog.
 */
public class BargainPriceDialog extends Dialog {

    public interface OnArgPriceListener {
        void onBargainPriceConfirm(String price);
    }

    private OnArgPriceListener listener;
    private final TextView priceView;
    private final TextView tipView;
    private final EditText inputView;
    private float price;
    private float basePrice;

    public BargainPriceDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        Context app = context.getApplicationContext();
        int pad = DensityUtils.dp2px(app, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(DensityUtils.dp2px(app, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("议价");
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        priceView = new TextView(context);
        priceView.setTextSize(14);
        priceView.setTextColor(0xff333333);
        priceView.setPadding(0, pad / 2, 0, 0);
        root.addView(priceView);

        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputView.setHint("输入你的出价");
        inputView.setTextSize(14);
        root.addView(inputView);

        tipView = new TextView(context);
        tipView.setTextSize(12);
        tipView.setTextColor(0xff999999);
        root.addView(tipView);

        TextView confirm = new TextView(context);
        confirm.setText("确认出价");
        confirm.setTextSize(14);
        confirm.setTextColor(0xffffffff);
        confirm.setGravity(Gravity.CENTER);
        GradientDrawable confirmBg = new GradientDrawable();
        confirmBg.setColor(0xff333333);
        confirmBg.setCornerRadius(DensityUtils.dp2px(app, 20));
        confirm.setBackground(confirmBg);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(app, 40));
        confirmParams.topMargin = pad;
        root.addView(confirm, confirmParams);
        confirm.setOnClickListener(v -> confirm());

        setContentView(root);
    }

    public void setOnArgPriceListener(OnArgPriceListener listener) {
        this.listener = listener;
    }

    public void show(float price, float basePrice) {
        show(price, basePrice, "当前售价：");
    }

    /** title labels the price, e.g. "促销价：" or "当前售价：". */
    public void show(float price, float basePrice, String title) {
        this.price = price;
        this.basePrice = basePrice;
        priceView.setText((TextUtils.isEmpty(title) ? "" : title) + "¥" + PriceFormatter.format(price));
        tipView.setText(basePrice > 0 ? "出价不低于¥" + PriceFormatter.format(basePrice) : "");
        inputView.setText("");
        show();
        DialogUtil.dialogAutoWidth(this);
    }

    private void confirm() {
        String text = inputView.getText().toString().trim();
        float offer;
        try {
            offer = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入出价");
            return;
        }
        if (offer <= 0 || offer >= price) {
            ToastUtil.show("出价需低于当前售价");
            return;
        }
        if (basePrice > 0 && offer < basePrice) {
            ToastUtil.show("出价不能低于¥" + PriceFormatter.format(basePrice));
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onBargainPriceConfirm(text);
        }
    }
}
