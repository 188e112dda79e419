/*
 * Drives the withdrawal screen: the user picks a payout account, types an amount, and the screen
 * checks that amount against the wallet balance and a fee rule before asking for a verify code.
 * Two requests run side by side from initView, one for the fee rule and one for the user; setValue
 * fills the reminder text only once both have returned. textChanged recomputes the fee, the amount
 * received and whether the withdraw button is enabled. It runs when the amount text changes and
 * when an account is loaded or returned by the picker. EventBus events keep the shown account in
 * step with edits made on other screens.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import toast.ToastUtil;
import com.veldelor.goods.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.EventBankSetDefault;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.bean.WithdrwRuleInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.SimpleResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.api.HttpCallListener;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.widget.dialog.WithdrawInputVerifyCodeDialog;
import com.veldelor.goods.util.StringUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringFormatUtil;

import event.BankDeleteEvent;
import event.BankUpdateEvent;
import com.veldelor.goods.busEvent.EventWithdrawSuccess;
import com.veldelor.goods.event.RefreshMoneybagEvent;
import java.util.List;

import api.ApiClient;
import com.veldelor.goods.httpService.BankService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现
 */
public class UserWithdrawActivity extends BaseSlideActivity {

    private EditText et_input_money;
    private ImageView iv_header_left;
    private TextView tv_header_title, tv_remind, tv_account_empty, tv_withdraw, tv_withdraw_remind, tv_get_all;
    private TextView tv_account_name, tv_account_account, tv_account_type;
    private FrameLayout fl_select_account;
    private LinearLayout ll_account_info;
    private WithdrawInputVerifyCodeDialog verifyCodeDialog;
    /**
     * Current payout account; stays null until a default account is loaded, one is picked, or an
     * event sets one, and it is set back to null when that account is deleted.
     */
    private BankBean bank;

    /**
     * Fee rule (min, max, ratio and texts); while it is null, setValue and textChanged do nothing.
     */
    private WithdrwRuleInfo mWithdrwRuleInfo;

    private ConfigViewModel mConfigViewModel;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_withdraw;
    }

    /**
     * These two flags are set by the user-info and fee-rule callbacks; checkDataUpSucess needs
     * both, so the callbacks can return in either order.
     */
    private boolean isGetUserInfoSucess = false;
    private boolean isGetUserwWithdrawConfig = false;

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy; registering here, before the views exist, lets
        // the @Subscribe handlers receive events for the whole life of the screen.
        EventBus.getDefault().register(this);
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(R.string.account_withdraw);

        tv_remind = findView(R.id.tv_remind, TextView.class);

        tv_get_all = findView(R.id.tv_get_all, TextView.class);
        tv_get_all.setOnClickListener(this);

        fl_select_account = findView(R.id.fl_select_account, FrameLayout.class);
        fl_select_account.setOnClickListener(this);
        tv_account_empty = findView(R.id.tv_account_empty, TextView.class);
        ll_account_info = findView(R.id.ll_account_info, LinearLayout.class);
        tv_account_name = findView(R.id.tv_account_name, TextView.class);
        tv_account_account = findView(R.id.tv_account_account, TextView.class);
        tv_account_type = findView(R.id.tv_account_type, TextView.class);

        et_input_money = findView(R.id.et_input_money, EditText.class);

        tv_withdraw_remind = findView(R.id.tv_withdraw_remind, TextView.class);
        tv_withdraw = findView(R.id.tv_withdraw, TextView.class);
        tv_withdraw.setOnClickListener(this);
        // The optional "withdrawData" parcel only controls a tip line, which is visible when
        // getLastWithdraw() is 1.
        if (getParam() != null) {
            WithdrawData data = getParam().getParcelable("withdrawData");
            if (data != null) {
                TextView tv_tips = findView(R.id.tv_tips, TextView.class);
                tv_tips.setVisibility(data.getLastWithdraw() == 1 ? View.VISIBLE : View.GONE);
                tv_tips.setText(data.getWithdrawDesc());
            }
        }

        et_input_money.addTextChangedListener(new TextWatcher() {

            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing s inside afterTextChanged calls this watcher again with the new text, so
                // each fix-up returns at once and lets that nested call finish the checks.
                String text = s.toString();
                if (text.startsWith(".")) {
                    s.clear();
                    return;
                }
                if (text.startsWith("00")) {
                    // Deleting index 1 turns "00" into "0", so a leading zero cannot repeat.
                    s.delete(1, 2);
                    return;
                }

                // at most two decimal places
                int precisionIndex = text.indexOf(".");
                // A leading "." was already cleared above, so only indexes above 0 matter.
                // Example: "1.234" has the dot at 1 and 3 decimals, so delete(4, 5) removes the
                // "4" and leaves "1.23".
                if (precisionIndex > 0) {
                    if (text.length() - precisionIndex - 1 > 2) {
                        s.delete(precisionIndex + 3, precisionIndex + 4);
                        return;
                    }
                }

                // a single withdrawal is capped at 50000
                try {
                    // Text that is not a number, such as an empty field, throws here and is
                    // ignored; it still goes on to textChanged.
                    if (Float.parseFloat(text) > 50000) {
                        int index = et_input_money.getSelectionStart();
                        // Restores the last accepted text and moves the cursor one place left,
                        // kept at 0 or above and within the text length.
                        et_input_money.setText(previousText);
                        et_input_money.setSelection(Math.max(0, Math.min(index - 1, et_input_money.length())));
                        return;
                    }
                } catch (Exception e) {
                }

                previousText = text;

                textChanged(text);
            }
        });

        verifyCodeDialog = new WithdrawInputVerifyCodeDialog(UserWithdrawActivity.this);
        verifyCodeDialog.setOnInputCompleteListener(new WithdrawInputVerifyCodeDialog.OnVerifyCodeListener() {

            @Override
            public void onWithdraw(String input) {
                // If the amount cannot be parsed, money stays 0 and the request is dropped without
                // any message.
                float money = 0;
                try {
                    money = Float.parseFloat(et_input_money.getText().toString());
                } catch (Exception e) {
                }
                if (bank == null || money == 0 || TextUtils.isEmpty(input)) {
                    return;
                }
                verifyCodeDialog.walletWithdraw(input, money, bank.getId());
            }

            @Override
            public void onWithdrawSuccess(float value) {
                EventBus.getDefault().post(new EventWithdrawSuccess());
                EventBus.getDefault().post(new RefreshMoneybagEvent());

                // The success screen reads back the "bank" and "amount" keys set here.
                Bundle b = new Bundle();
                b.putSerializable("bank", bank);
                b.putFloat("amount", value);
                gotoActivityWithBundle(UserWithdrawSuccessActivity.class, b);

                AppManager.getInstance().finishActivity(UserWithdrawActivity.this);

            }

            @Override
            public void onWithdrawFail(ErrorBean e) {
                // A positive error code gets a modal dialog with one confirm button; any other
                // code only gets a toast.
                if (e.getCode() > 0) {
                    showCommonRemind(null, "" + e.getMsg(), "确定", null, null, null);
                } else {
                    makeToast("" + e.getMsg());
                }
            }

            @Override
            public void onGetVerifyCodeSuccess() {
                // The code-entry dialog opens only after the code request succeeds, not when the
                // withdraw button is tapped.
                verifyCodeDialog.show();
            }
        });

        // Only the fee-rule callbacks hide this progress dialog. If that request fails, its flag
        // is never set and setValue is never called from checkDataUpSucess.
        showProcessDialog();
        mConfigViewModel.loadWithdrawConfig(new HttpCallListener<WithdrwRuleInfo>() {
            @Override
            public void onHttpCallSuecss(WithdrwRuleInfo data) {
                mWithdrwRuleInfo = data;
                hideProcessDialog();
                isGetUserwWithdrawConfig = true;
                checkDataUpSucess();

            }

            @Override
            public void onHttpCallError(ErrorMessage errorBeen) {
                ToastUtil.show(errorBeen.getMsg());
                hideProcessDialog();

            }
        });

        ApiClient.getInstance().getUserInfo(new SimpleResultCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject resultObjectB) {
                UserBean userBean = (UserBean) resultObjectB.getData();
                // If the data is null the flag is not set, so the reminder text is never filled in
                // from this path.
                if (userBean == null) {
                    return;
                }
                // Caches the fresh user both in memory and in preferences; setValue and
                // textChanged read the balance from AppGlobals.user.
                AppGlobals.user = userBean;
                AppPreferences.saveUser(AppApplication.getInstance(), AppGlobals.user);
                isGetUserInfoSucess = true;
                checkDataUpSucess();
            }
        });
    }

    /**
     * Called from both callbacks; only the second one to finish finds both flags true and runs
     * setValue.
     */
    private void checkDataUpSucess() {
        if (isGetUserInfoSucess && isGetUserwWithdrawConfig) {
            setValue();
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        BankService.getInstance().getAddAllBanks(new HttpCallback<ResultObject>(UserWithdrawActivity.this) {
            @Override
            public void success(ResultObject resultObject) {
                List<BankBean> bankList = (List<BankBean>) resultObject.getData();
                // An empty or missing list leaves bank null, so the empty-account view stays.
                if (ListUtils.isEmpty(bankList)) {
                    return;
                }

                // Takes the first account whose getIsDefault() is 1. It then reruns textChanged so
                // the withdraw button can turn on now that an account exists.
                for (BankBean bean : bankList) {
                    if (bean.getIsDefault() == 1) {
                        bank = bean;
                        setBankValue();
                        textChanged(et_input_money.getText().toString());
                        break;
                    }
                }
            }

            @Override
            public void error(ErrorBean e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call for the account picker in
        // onClick.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            bank = (BankBean) data.getSerializableExtra("bank");
            setBankValue();

            textChanged(et_input_money.getText().toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_all:
                // Fills the field with the balance capped at 50000. Example: a balance of 62000
                // shows a toast and fills 50000. Setting the text fires the watcher, which reruns
                // textChanged.
                float money = 50000;
                if (AppGlobals.user.getWalletFloat() > money) {
                    makeToast("单次提现最多50000元");
                }
                money = AppGlobals.user.getWalletFloat() > money ? money : AppGlobals.user.getWalletFloat();
                et_input_money.setText("" + PriceFormatter.formatPriceDecimal(money));
                break;
            case R.id.tv_withdraw:
                // An incomplete bank card shows the prompt inside checkBankInfoFull and stops
                // here, before any verify code is requested.
                if (!checkBankInfoFull()) break;

                openVerifyCodeDialog();
                break;
            case R.id.fl_select_account:
                Intent i = new Intent(UserWithdrawActivity.this, UserCardManagerActivity.class);
                // The extra "op" = 1 is passed to the picker; a picked account comes back through
                // onActivityResult.
                i.putExtra("op", 1);
                startActivityForResult(i, 1);
                break;
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(UserWithdrawActivity.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only type-3 accounts are checked, for an opening bank name and region. A null account passes
     * here; openVerifyCodeDialog then reports it.
     */
    private boolean checkBankInfoFull() {
        if (bank == null || bank.getType() != 3) {
            return true;
        }

        if (TextUtils.isEmpty(bank.getOpenBankName()) || TextUtils.isEmpty(bank.getOpenRegion())) {
            showCommonRemind(null,
                    "你的银行卡信息不完整",
                    "返回",
                    null,
                    "去完善", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            // Opens the card editor with "op" 2 and the current account, so the
                            // missing fields can be filled in.
                            b.putInt("op", 2);
                            b.putSerializable("bank", bank);
                            gotoActivityWithBundle(AddEditCardPayActivity.class, b);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Checks account, non-empty text, a parsable number and an amount above zero, in that order,
     * with a toast for the first one that fails. Only then does it ask the dialog to request a
     * code.
     */
    private void openVerifyCodeDialog() {
        if (bank == null) {
            makeToast("请选择收款账户");
            return;
        }

        String moneyString = et_input_money.getText().toString();
        if (TextUtils.isEmpty(moneyString)) {
            makeToast("请输入金额");
            return;
        }

        float money;
        try {
            money = Float.parseFloat(moneyString);
        } catch (Exception e) {
            makeToast("输入金额有误");
            return;
        }

        if (money <= 0) {
            makeToast("输入金额有误");
            return;
        }

        verifyCodeDialog.getVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(BankUpdateEvent ebsd) {
        if (ebsd == null || ebsd.getBank() == null) {
            return;
        }
        if (bank != null && bank.getId() == ebsd.getBank().getId()) {
            bank = ebsd.getBank();
            setBankValue();
        }
    }

    @Subscribe
    public void onEventMainThread(BankDeleteEvent ebsd) {
        if (bank == null || ebsd.getBank() == null) {
            return;
        }
        if (bank.getId() == ebsd.getBank().getId()) {
            bank = null;
            ll_account_info.setVisibility(View.INVISIBLE);
            tv_account_empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBankSetDefault ebsd) {
        if (ebsd == null || ebsd.getBank() == null) {
            return;
        }
        bank = ebsd.getBank();
        setBankValue();
    }

    /**
     * Type 2 is shown with the Alipay label and icon and its number in full. Type 3 is shown with
     * the bank name and a card number passed through hideCardPayForce. Any other type only swaps
     * the views. The final checkBankInfoFull call ignores its result and is there to show the
     * incomplete-card prompt as soon as such an account is displayed.
     */
    private void setBankValue() {
        if (bank == null) {
            return;
        }
        tv_account_empty.setVisibility(View.GONE);
        ll_account_info.setVisibility(View.VISIBLE);
        if (bank.getType() == 2) {
            tv_account_name.setText(bank.getRealName());
            tv_account_account.setText(bank.getBankNo());
            tv_account_type.setText("支付宝");
            tv_account_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_page_withdraw_icon_alipay, 0, 0, 0);
        } else if (bank.getType() == 3) {
            tv_account_name.setText(bank.getRealName());
            tv_account_account.setText(StringUtil.hideCardPayForce(bank.getBankNo()));
            tv_account_type.setText(bank.getBankName());
            tv_account_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_page_withdraw_icon_bank, 0, 0, 0);
        }

        checkBankInfoFull();
    }

    /**
     * Restores the default reminder: the optional header text, then either the available balance
     * (when the balance is above the fee minimum) or a notice that the balance cannot cover the
     * minimum fee.
     */
    private void setValue() {
        if (mWithdrwRuleInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(mWithdrwRuleInfo.getHeaderText())) {
            tv_remind.setVisibility(View.VISIBLE);
            tv_remind.setText(mWithdrwRuleInfo.getHeaderText());
        } else {
            tv_remind.setVisibility(View.GONE);
        }

        String remind;
        if (AppGlobals.user.getWalletFloat() > mWithdrwRuleInfo.getMin()) {
            remind = StringFormatUtil.format(UserWithdrawActivity.this, R.string.wallet_available_remind, AppGlobals.user.getWallet());
        } else {
            remind = "余额不足以抵扣手续费¥" + PriceFormatter.formatPrice(mWithdrwRuleInfo.getMin());
        }

        tv_withdraw_remind.setText(remind);
        tv_withdraw_remind.setTextColor(0xFF999999);
    }

    /**
     * Empty text restores the default reminder and disables the button, and text that cannot be
     * parsed changes nothing. Otherwise the amount is checked against the balance first and then
     * against the fee minimum, and either failure disables the button.
     */
    private void textChanged(String input) {
        if (mWithdrwRuleInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(input)) {
            setValue();
            tv_withdraw_remind.setTextColor(getResources().getColor(R.color.color_999));
            tv_withdraw.setEnabled(false);
        } else {
            float enterWithdraw = 0;
            try {
                enterWithdraw = Float.parseFloat(input);
            } catch (Exception e) {
                return;
            }
            float canWithdraw = AppGlobals.user.getWalletFloat();

            if (enterWithdraw > canWithdraw) {
                tv_withdraw_remind.setText("余额不足，最多可提现¥" + PriceFormatter.formatPriceDecimal(canWithdraw));
                tv_withdraw_remind.setTextColor(0xFF333333);
                tv_withdraw.setEnabled(false);
            } else if (enterWithdraw <= mWithdrwRuleInfo.getMin()) {
                tv_withdraw_remind.setText("提现金额不足以抵扣最低手续费¥" + PriceFormatter.formatPrice(mWithdrwRuleInfo.getMin()));
                tv_withdraw_remind.setTextColor(0xFF333333);
                tv_withdraw.setEnabled(false);
            } else {
                // fee is a percentage of the amount, clamped between min and max
                float fee = PriceFormatter.roundPrice((float) (enterWithdraw * (mWithdrwRuleInfo.getRatio() / 100.0)));
                if (fee < mWithdrwRuleInfo.getMin()) {
                    fee = (float) mWithdrwRuleInfo.getMin();
                }
                fee = fee > mWithdrwRuleInfo.getMax() ? (float) mWithdrwRuleInfo.getMax() : fee;

                float arrive_money = PriceFormatter.roundPrice(enterWithdraw - fee);
                String str_arrive_money = PriceFormatter.formatPriceDecimal(arrive_money);
                String moneyString = "到手：¥" + str_arrive_money + "元";

                if (!TextUtils.isEmpty(mWithdrwRuleInfo.getBottomText())) {
                    moneyString += "  (" + mWithdrwRuleInfo.getBottomText() + ")";
                }
                SpannableString spannableString = new SpannableString(moneyString);
                // The prefix "到手：¥" is 4 characters, so the span from 3 to length + 4 colours the
                // "¥" and the amount. Example: "99.00" colours indexes 3 to 9.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)), 3, str_arrive_money.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(mWithdrwRuleInfo.getBottomText())) {
                    // The text ends with "  (" + bottomText + ")", so this range covers bottomText
                    // but not the closing bracket.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)), spannableString.length() - mWithdrwRuleInfo.getBottomText().length() - 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_withdraw_remind.setText(spannableString);
                tv_withdraw_remind.setTextColor(0xFF333333);

                // A valid amount still leaves the button disabled until an account is chosen.
                tv_withdraw.setEnabled(bank != null);
            }
        }
    }
}
