package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.PriceFormatter;

import java.util.List;

/**
 * Last confirmation of a consignment price: shows the price and the expected income of the quote
 * (and, with showVip, the income of each seller VIP grade). Only the confirm button reports
 * onConfirm; cancel reports onCancel. type: 1 adjust price, 2 confirm price, 3 renewal, 4 resell.
 */
public class AlterDialog extends Dialog implements View.OnClickListener {

    public interface AlterDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final int type;
    private final boolean showVip;
    private final AlterDialogListener listener;
    private final View rootView;
    private final TextView tvTitle;
    private final TextView tvSellPrice;
    private final TextView tvIncome;
    private final LinearLayout llVipIncome;

    public AlterDialog(AppCompatActivity activity, int type, boolean showVip, AlterDialogListener listener) {
        super(activity, R.style.remind_dialog_style);
        this.type = type;
        this.showVip = showVip;
        this.listener = listener;
        rootView = getLayoutInflater().inflate(R.layout.dialog_alter_layout, null);
        setContentView(rootView);
        tvTitle = rootView.findViewById(R.id.tv_alter_title);
        tvSellPrice = rootView.findViewById(R.id.tv_alter_sell_price);
        tvIncome = rootView.findViewById(R.id.tv_alter_income);
        llVipIncome = rootView.findViewById(R.id.ll_alter_vip_income);
        rootView.findViewById(R.id.tv_alter_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_alter_confirm).setOnClickListener(this);
        tvTitle.setText(titleOf(type));
    }

    private static String titleOf(int type) {
        switch (type) {
            case 1:
                return "确认调价";
            case 3:
                return "确认续卖";
            case 4:
                return "确认重新上架";
            default:
                return "确认售价";
        }
    }

    /**
     * vipPatterns is shown only when the dialog was built with showVip; quote may be null, and
     * then only the price is shown.
     */
    public void setData(List<SellerVipPatternsInfo> vipPatterns, int sellPrice, PackSellQuoteBean quote) {
        String capital = quote != null ? quote.getSellPriceChineseCapital() : null;
        tvSellPrice.setText("售价 ¥" + sellPrice + (TextUtils.isEmpty(capital) ? "" : "（" + capital + "）"));
        if (quote != null) {
            String gainCapital = quote.getFinalUserGainChineseCapital();
            tvIncome.setText("预计收入 ¥" + PriceFormatter.format(quote.getFinalUserGain())
                    + (TextUtils.isEmpty(gainCapital) ? "" : "（" + gainCapital + "）"));
            tvIncome.setVisibility(View.VISIBLE);
        } else {
            tvIncome.setVisibility(View.GONE);
        }
        llVipIncome.removeAllViews();
        if (showVip && vipPatterns != null) {
            for (SellerVipPatternsInfo pattern : vipPatterns) {
                TextView row = new TextView(getContext());
                row.setTextColor(0xFF595959);
                row.setText("VIP" + pattern.getSellerVipGradeId() + " 收入 ¥" + PriceFormatter.format(pattern.getUserGain()));
                llVipIncome.addView(row);
            }
        }
        llVipIncome.setVisibility(llVipIncome.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_alter_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
