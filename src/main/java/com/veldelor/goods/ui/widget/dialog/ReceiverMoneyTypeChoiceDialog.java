/*
 * A bottom sheet for choosing how a sale's money is received: share money (1), Alipay (2) or bank
 * card (3). A tap on a row or its label calls selectReceiverType, which clears every checkmark,
 * records the type, rewrites the title amount and, for user taps, tells the listener. The caller
 * can attach an account with setReceiverBank; this fills in the account line and selects the
 * matching type without firing the selection callbacks. Confirm needs a type and passes it along
 * with the bank id. The help icon opens a web page in WebActivity.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.CalSellPriceBean;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.StringUtil;

public class ReceiverMoneyTypeChoiceDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_receiver_share_money;
    private ImageView iv_question;
    private TextView tv_receiver_alipay;
    private TextView tv_aliPay_account;
    private TextView tv_receiver_cash;
    private TextView tv_cash;
    private TextView tv_cash_account;
    private TextView btn_confirm;
    private TextView tv_pay_title;
    /**
     * Reset to 0 at the start of every selectReceiverType call, so an id that matches no branch
     * leaves nothing selected.
     */
    private int acceptMoneyType=0;//0未选择，1 share money，2支付宝，3银行卡
    /**
     * The account paired with the current type. The share-money branch always clears it, and the
     * Alipay and bank card branches clear it when its getType is not 2 or 3 respectively.
     */
    private BankBean receiverBank = null;
    private CalSellPriceBean calSellPrice;
    private LinearLayout ll_receiver_share_money;
    private LinearLayout ll_receiver_alipay;
    private LinearLayout ll_receiver_cash;

    public ReceiverMoneyTypeChoiceDialog(Context context,CalSellPriceBean calSellPrice) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_receiver_money_type_choice_layout);
        this.calSellPrice = calSellPrice;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width= ScreenUtil.getScreenWidth(context);
        // With cancel turned off, the close icon is the only way out, and it also calls
        // onListener.onClose.
        setCancelable(false);
        initView();
    }

    private void initView() {
        iv_close = (ImageView)findViewById(R.id.iv_close);
        tv_pay_title = (TextView)findViewById(R.id.tv_pay_title);
        tv_receiver_share_money = (TextView)findViewById(R.id.tv_receiver_share_money);
        iv_question = (ImageView)findViewById(R.id.iv_question);
        tv_aliPay_account = (TextView)findViewById(R.id.tv_aliPay_account);
        tv_receiver_alipay = (TextView)findViewById(R.id.tv_receiver_alipay);
        tv_cash = (TextView)findViewById(R.id.tv_cash);
        tv_cash_account = (TextView)findViewById(R.id.tv_cash_account);
        tv_receiver_cash = (TextView)findViewById(R.id.tv_receiver_cash);
        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        ll_receiver_share_money = (LinearLayout)findViewById(R.id.ll_receiver_share_money);
        ll_receiver_alipay = (LinearLayout)findViewById(R.id.ll_receiver_alipay);
        ll_receiver_cash = (LinearLayout)findViewById(R.id.ll_receiver_cash);

        ll_receiver_share_money.setOnClickListener(this);
        ll_receiver_alipay.setOnClickListener(this);
        ll_receiver_cash.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_receiver_share_money.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_receiver_alipay.setOnClickListener(this);
        tv_receiver_cash.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // calSellPrice is used here with no null check, so it must not be null. The title first
        // shows the plain amount, before any type is chosen.
        setMoney(calSellPrice.getGetMoney());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:{
                // The dialog is dismissed before onClose runs.
                dismiss();
                if(onListener!= null){
                    onListener.onClose();
                }
                break;
            }
            case R.id.iv_question:{
                // WebActivity takes the help page url and an empty title inside a bundle stored
                // under the "param" extra.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://m.appsite.example/help/detail?act=beaken");
                bundle.putString("title", "");
                Intent it = new Intent(getContext(), WebActivity.class);
                it.putExtra("param", bundle);
                getContext().startActivity(it);
                break;
            }
            // User taps pass isSkip true, so the listener hears about the new selection.
            case R.id.ll_receiver_share_money:
            case R.id.tv_receiver_share_money:{
                selectReceiverType(R.id.tv_receiver_share_money, true);
                break;
            }
            case R.id.ll_receiver_alipay:
            case R.id.tv_receiver_alipay:{
                selectReceiverType(R.id.tv_receiver_alipay, true);
                break;
            }
            case R.id.ll_receiver_cash:
            case R.id.tv_receiver_cash:{
                selectReceiverType(R.id.tv_receiver_cash, true);
                break;
            }
            // Confirm leaves the dialog open. When no account is held, the bank id sent is 0;
            // share money always sends 0, because its branch clears receiverBank.
            case R.id.btn_confirm:{
                if (acceptMoneyType==0){
                    Toast.makeText(getContext(), "请选择收款方式", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(onListener!= null){
                    onListener.onConfirm(acceptMoneyType,receiverBank!=null?receiverBank.getId():0);
                }
                break;
            }
        }

    }

    /**
     * isSkip only gates onSelectAliPay and onSelectCashPay, while onSelectShareMoney fires
     * whenever its branch runs and a listener is set. An id that matches no branch, such as the 0
     * that setReceiverBank passes when it has no usable account, clears all marks and leaves the
     * type at 0. In that case the title is left as it was.
     */
    public void selectReceiverType(int viewId, boolean isSkip) {
        acceptMoneyType =0;
        tv_receiver_share_money.getCompoundDrawables()[2].setLevel(0);
        tv_receiver_alipay.getCompoundDrawables()[2].setLevel(0);
        tv_receiver_cash.getCompoundDrawables()[2].setLevel(0);
        switch (viewId){
            case R.id.tv_receiver_share_money:{
                receiverBank = null;
                // Share money shows no account, so both account lines are hidden and the bank card
                // label goes back to its default text.
                tv_aliPay_account.setVisibility(View.GONE);
                tv_cash_account.setVisibility(View.GONE);
                tv_cash.setText("银行卡");
                acceptMoneyType=1;
                tv_receiver_share_money.getCompoundDrawables()[2].setLevel(1);
                // The title amount becomes money2Share of getGetMoney with a factor of 1 plus the
                // configured point rate; for example, a rate of 0.1 passes 1.1.
                float shareMoney = Share2MoneyUtil.money2Share(calSellPrice.getGetMoney(), (1+AppConfig.baseConfig.getPointRate()));
                setMoney(shareMoney);
                if(onListener!= null){
                    onListener.onSelectShareMoney();
                }
                break;
            }
            case R.id.tv_receiver_alipay:{
                if(receiverBank != null && receiverBank.getType() != 2){
                    receiverBank = null;
                }
                // The Alipay account line is left as it is, so an account shown by setReceiverBank
                // stays visible. The bank name shown on the card label is reset, because it only
                // belongs to the bank card choice.
                tv_cash_account.setVisibility(View.GONE);
                tv_cash.setText("银行卡");
                acceptMoneyType=2;
                tv_receiver_alipay.getCompoundDrawables()[2].setLevel(1);
                // Resets the title to the plain amount, undoing any share-money conversion from an
                // earlier choice.
                setMoney(calSellPrice.getGetMoney());
                if(isSkip && onListener!= null){
                    onListener.onSelectAliPay();
                }
                break;
            }
            case R.id.tv_receiver_cash:{
                if(receiverBank != null && receiverBank.getType() != 3){
                    receiverBank = null;
                }
                // Only the Alipay account line is hidden here; the card account and bank name set
                // by setReceiverBank stay in view.
                tv_aliPay_account.setVisibility(View.GONE);
                acceptMoneyType=3;
                tv_receiver_cash.getCompoundDrawables()[2].setLevel(1);
                setMoney(calSellPrice.getGetMoney());
                if(isSkip && onListener!= null){
                    onListener.onSelectCashPay();
                }
                break;
            }
        }
    }

    private void setMoney(float money){
        // The amount is used as given, with no sign change.
        String str = ResStringUtil.getResStr(getContext(), R.string.dialog_receiver_type_choice_title, Share2MoneyUtil.formatTwoDot(money));
        tv_pay_title.setText(str);
    }

    /**
     * A null argument keeps the current account, so calling with null shows it again. The account
     * display is cleared first, then filled for an Alipay account (name and number) or a bank card
     * (name, number masked by StringUtil.hideCardPayForce, and the bank name on the card label).
     */
    public void setReceiverBank(BankBean bank) {
        this.receiverBank = bank == null ? this.receiverBank : bank;
        int acceptType = 0;
        tv_aliPay_account.setVisibility(View.GONE);
        tv_cash_account.setVisibility(View.GONE);
        tv_cash.setText("银行卡");
        if( receiverBank != null  && receiverBank.getType() == 2){
            acceptType = R.id.tv_receiver_alipay;
            tv_aliPay_account.setText(receiverBank.getRealName()+" "+receiverBank.getBankNo());
            tv_aliPay_account.setVisibility(View.VISIBLE);
        }else if(receiverBank != null  && receiverBank.getType() == 3){
            acceptType = R.id.tv_receiver_cash;
            tv_cash_account.setText(receiverBank.getRealName()+" "+ StringUtil.hideCardPayForce(receiverBank.getBankNo()));
            tv_cash_account.setVisibility(View.VISIBLE);
            tv_cash.setText(receiverBank.getBankName());
        }
        // Passing isSkip false stops onSelectAliPay and onSelectCashPay from firing back at the
        // caller that just supplied the account. With no account, or a type other than 2 or 3,
        // acceptType stays 0 and the selection is cleared.
        selectReceiverType(acceptType,false);

    }

    public interface OnListener{
        void onClose();
        void onSelectShareMoney();
        void onSelectAliPay();
        void onSelectCashPay();
        /**
         * type is 1, 2 or 3; bankId is the held account's id, or 0 when there is none.
         */
        void onConfirm(int type,int bankId);
    }

    private OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
