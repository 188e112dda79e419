package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.PriceFormatter;

/**
 * Price input of a consignment quote. The income shown while typing is the quote's own
 * commission rule (PackSellQuoteBean.calSellPrice). Confirm checks the quote's lowest and highest
 * price and then reports the price; no server calculation is made here, so the bean passed on is
 * null. type: 0/2 confirm price, 1 adjust price, 3 resell.
 */
public class PriceInputDialog2 extends Dialog implements View.OnClickListener {

    public interface OnInputCompleteListener {
        void onInputComplete(SellCalIncomeBean bean, int price, float income, float platformFee,
                             float promotionPrice, String brokerageDesc, boolean isOpenBargain);
    }

    private final PackSellQuoteBean quote;
    private final int type;
    private final EditText etPrice;
    private final TextView tvIncome;
    private final CheckBox cbBargain;
    private OnInputCompleteListener onInputCompleteListener;

    public PriceInputDialog2(BaseActivity activity, PackSellQuoteBean quote, int type) {
        super(activity, R.style.remind_dialog_style);
        this.quote = quote;
        this.type = type;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_price_input_layout, null);
        setContentView(rootView);
        TextView tvTitle = rootView.findViewById(R.id.tv_price_input_title);
        etPrice = rootView.findViewById(R.id.et_price_input);
        tvIncome = rootView.findViewById(R.id.tv_price_input_income);
        cbBargain = rootView.findViewById(R.id.cb_price_input_bargain);
        rootView.findViewById(R.id.tv_price_input_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_price_input_confirm).setOnClickListener(this);
        tvTitle.setText(type == 1 ? "修改售价" : type == 3 ? "续卖售价" : "设置售价");
        if (quote != null) {
            cbBargain.setChecked(quote.getOpenBargain() == 1);
            int current = (int) quote.getSellPrice();
            if (current > 0) {
                etPrice.setText(String.valueOf(current));
                etPrice.setSelection(etPrice.getText().length());
            }
        }
        etPrice.addTextChangedListener(new TextWatcher() {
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

    private int inputPrice() {
        String text = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showIncome() {
        int price = inputPrice();
        if (price <= 0 || quote == null) {
            tvIncome.setText("");
            return;
        }
        tvIncome.setText("预计收入 ¥" + PriceFormatter.format(quote.calSellPrice(price)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_price_input_confirm) {
            dismiss();
            return;
        }
        int price = inputPrice();
        if (price <= 0) {
            Toast.makeText(getContext(), "请输入售价", Toast.LENGTH_SHORT).show();
            return;
        }
        if (quote != null) {
            if (price < quote.getMinPrice()) {
                Toast.makeText(getContext(), "售价不能低于 ¥" + quote.getMinPrice(), Toast.LENGTH_SHORT).show();
                return;
            }
            float max = quote.getMaxPriceFloat();
            if (max > 0 && price > max) {
                String msg = quote.getModifyHighToastMessage();
                Toast.makeText(getContext(), TextUtils.isEmpty(msg) ? "售价不能高于 ¥" + PriceFormatter.format(max) : msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        dismiss();
        if (onInputCompleteListener != null) {
            float income = quote != null ? quote.calSellPrice(price) : price;
            float promotion = quote != null ? quote.getPromotionPriceFloat() : 0;
            onInputCompleteListener.onInputComplete(null, price, income, price - income, promotion, null, cbBargain.isChecked());
        }
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
