/*
 * Shows the result of a withdrawal: the payout account and the amount, both read from the Bundle
 * that the withdrawal screen passes in under the keys "bank" and "amount". The back arrow is
 * hidden, so the "完成" header button is the on-screen way to close. All values are read in
 * beforeInitView and written to the views once in initView.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.util.StringUtil;
import com.veldelor.goods.util.PriceFormatter;

/**
 * 提现成功
 */
public class UserWithdrawSuccessActivity extends BaseSlideActivity {

    private ImageView iv_header_left, iv_account_type_icon;
    private TextView tv_header_title, tv_header_right, tv_account_type, tv_user_name, tv_account_des;
    private TextView tv_withdraw_amount;

    private BankBean bank;
    private float amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_withdraw_success;
    }

    @Override
    public void beforeInitView() {
        // Reads before the views exist; setValue in initView depends on these fields.
        if (getParam() != null) {
            bank = (BankBean) getParam().getSerializable("bank");
            amount = getParam().getFloat("amount");
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);

        // The back arrow is hidden; the header's right-hand button closes the screen instead.
        iv_header_left.setVisibility(View.GONE);

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.account_withdraw_success);

        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setText("完成");
        tv_header_right.setVisibility(View.VISIBLE);

        iv_account_type_icon = findView(R.id.iv_account_type_icon, ImageView.class);

        tv_account_type = findView(R.id.tv_account_type, TextView.class);
        tv_account_des = findView(R.id.tv_account_des, TextView.class);

        tv_withdraw_amount = findView(R.id.tv_withdraw_amount, TextView.class);

        setValue();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                AppManager.getInstance().finishActivity(UserWithdrawSuccessActivity.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setValue() {
        // With no account passed in, nothing is shown, not even the amount.
        if (bank == null) {
            return;
        }

        // Type 2 shows the Alipay icon and the full number. Type 3 shows the bank name and the
        // card number passed through hideCardPayForce. Any other type only gets the name and the
        // amount.
        if (bank.getType() == 2) {
            iv_account_type_icon.setImageResource(R.mipmap.user_page_withdraw_icon_alipay2);
            tv_account_type.setText("支付宝");
            tv_account_des.setText(bank.getBankNo());
        } else if (bank.getType() == 3) {
            iv_account_type_icon.setImageResource(R.mipmap.user_page_withdraw_icon_bank2);
            tv_account_type.setText(bank.getBankName());
            tv_account_des.setText(StringUtil.hideCardPayForce(bank.getBankNo()));
        }
        tv_user_name.setText(bank.getRealName());

        String amountString = "¥" + PriceFormatter.formatPriceDecimal(amount);
        tv_withdraw_amount.setText(amountString);
    }
}
