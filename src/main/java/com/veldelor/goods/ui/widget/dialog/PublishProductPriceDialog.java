package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PublishProductBean;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.PriceFormatter;

/**
 * Price input of a product the user publishes: the original (market) price and the sell price,
 * with the income shown as the sell price less the fee of the product's clothing type (the
 * type's ratio of the price, at least the type's lowest fee, both from the base config).
 * Prices of an edited product are filled in.
 */
public class PublishProductPriceDialog extends Dialog implements View.OnClickListener {

    public interface OnInputCompleteListener {
        void onInputComplete(float marketPrice, float sellPrice, float incomePrice);
    }

    private final int clothingId;
    private final EditText etMarketPrice;
    private final EditText etSellPrice;
    private final TextView tvIncome;
    private OnInputCompleteListener onInputCompleteListener;

    public PublishProductPriceDialog(Activity activity, int clothingId, PublishProductBean product) {
        super(activity, R.style.remind_dialog_style);
        this.clothingId = clothingId;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_publish_product_price, null);
        setContentView(rootView);
        etMarketPrice = rootView.findViewById(R.id.et_market_price);
        etSellPrice = rootView.findViewById(R.id.et_sell_price);
        tvIncome = rootView.findViewById(R.id.tv_price_income);
        rootView.findViewById(R.id.tv_price_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_price_confirm).setOnClickListener(this);
        if (product != null) {
            setPrice(etMarketPrice, product.getMarketPrice());
            setPrice(etSellPrice, product.getSellPrice());
        }
        etSellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showIncome();
            }
        });
        showIncome();
    }

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    private static void setPrice(EditText editText, String price) {
        if (parse(price) > 0) {
            editText.setText(price);
            editText.setSelection(editText.getText().length());
        }
    }

    private static float parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sell price less the type's fee: ratio percent of the price, at least the lowest fee. */
    private float income(float sellPrice) {
        if (sellPrice <= 0) {
            return 0;
        }
        float fee = 0;
        if (AppConfig.baseConfig != null) {
            float ratio = parse(AppConfig.baseConfig.getConsignRatio(clothingId));
            fee = Math.max(sellPrice * ratio / 100f, AppConfig.baseConfig.getConsignLowestPriceByType(clothingId));
        }
        return Math.max(sellPrice - fee, 0);
    }

    private void showIncome() {
        float sellPrice = parse(etSellPrice.getText().toString());
        tvIncome.setText(sellPrice > 0 ? "预计收入 ¥" + PriceFormatter.formatIncome(income(sellPrice)) : "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_price_confirm) {
            dismiss();
            return;
        }
        float marketPrice = parse(etMarketPrice.getText().toString());
        float sellPrice = parse(etSellPrice.getText().toString());
        if (sellPrice <= 0) {
            Toast.makeText(getContext(), "请输入售价", Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (onInputCompleteListener != null) {
            onInputCompleteListener.onInputComplete(marketPrice, sellPrice, income(sellPrice));
        }
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
