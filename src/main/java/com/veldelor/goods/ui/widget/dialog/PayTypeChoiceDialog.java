/*
 * A bottom sheet as wide as the screen where the user picks Alipay (code 2) or WeChat (code 4) to
 * pay the amount shown in the title. A tap on either a row or its label goes through
 * selectPayType, which records the code and moves the checkmark. Confirm calls onPay only after a
 * choice exists and, for WeChat, after PayTypeUtil reports the app installed; otherwise it shows a
 * toast. Confirm leaves the dialog open, so the listener decides when to close it. The close icon
 * is the only control here that dismisses.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.CalSellPriceBean;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

public class PayTypeChoiceDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_pay_title;
    private LinearLayout ll_pay_type;
    private LinearLayout ll_pay_wx;
    private TextView tv_pay_alipay;
    private TextView tv_pay_wx;
    private TextView btn_confirm;
    /**
     * Only selectPayType changes this, and it only ever sets 2 or 4, so once a choice is made it
     * never goes back to 0.
     */
    private int payType = 0;//0未选择，2支付宝，4微信
    private CalSellPriceBean calSellPriceBean;

    public PayTypeChoiceDialog(Context context, CalSellPriceBean calSellPriceBean) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_pay_type_choice_layout);
        this.calSellPriceBean = calSellPriceBean;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        // Back presses and outside touches will not close the sheet, so the close icon is the way
        // out, and it also notifies onListener.
        setCancelable(false);
        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
        tv_pay_alipay = (TextView) findViewById(R.id.tv_pay_alipay);
        tv_pay_wx = (TextView) findViewById(R.id.tv_pay_wx);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);

        iv_close.setOnClickListener(this);
        tv_pay_alipay.setOnClickListener(this);
        tv_pay_wx.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        ll_pay_wx = (LinearLayout) findViewById(R.id.ll_pay_wx);
        ll_pay_type.setOnClickListener(this);
        ll_pay_wx.setOnClickListener(this);

        // With a null bean the title keeps whatever text the layout gives it. Otherwise the amount
        // is made positive, so a getGetMoney of -12.5 is passed on as 12.5.
        if (calSellPriceBean != null) {
            setPayMoney(Math.abs(calSellPriceBean.getGetMoney()));
        }
    }

    /**
     * Builds the title from the string resource and the amount formatted by
     * Share2MoneyUtil.formatTwoDot. The absolute value is taken again here, so callers may pass a
     * signed amount.
     */
    public void setPayMoney(float money) {
        String str = ResStringUtil.getResStr(getContext(), R.string.dialog_pay_type_choice_title, Share2MoneyUtil.formatTwoDot(Math.abs(money)));
        tv_pay_title.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                // The dialog is dismissed before onClose runs, so the callback sees it already
                // hidden.
                dismiss();
                if (onListener != null) {
                    onListener.onClose();
                }
                break;
            }
            // The row container and its label lead to the same choice, so a tap anywhere on the
            // row selects it.
            case R.id.ll_pay_type:
            case R.id.tv_pay_alipay:
                selectPayType(R.id.tv_pay_alipay);
                break;
            case R.id.ll_pay_wx:
            case R.id.tv_pay_wx:
                selectPayType(R.id.tv_pay_wx);
                break;
            case R.id.btn_confirm:
                // Any code other than 2 or 4, which here means no choice yet, stops with a toast
                // before onPay is reached.
                if (payType != 2 && payType != 4) {
                    Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(payType == 4 && !PayTypeUtil.wxInstall()){
                    Toast.makeText(getContext(), "没有安装微信", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (onListener != null) {
                    onListener.onPay(payType);
                }
                break;
        }
    }

    /**
     * Resets the level of the right-hand compound drawable (index 2) on both labels to 0, then
     * sets level 1 on the chosen label and stores its code. Both labels must carry a right
     * drawable in the layout for this to work. An id that is neither label clears both marks and
     * leaves payType unchanged.
     */
    private void selectPayType(int viewId) {
        tv_pay_alipay.getCompoundDrawables()[2].setLevel(0);
        tv_pay_wx.getCompoundDrawables()[2].setLevel(0);
        switch (viewId) {
            case R.id.tv_pay_alipay: {
                payType = 2;
                tv_pay_alipay.getCompoundDrawables()[2].setLevel(1);
                break;
            }
            case R.id.tv_pay_wx: {
                payType = 4;
                tv_pay_wx.getCompoundDrawables()[2].setLevel(1);
                break;
            }
        }
    }

    /**
     * Returns 0 before any choice is made, otherwise 2 or 4.
     */
    public int getPayType() {
        return payType;
    }

    private OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void onClose();

        /**
         * Called only with 2 or 4, because confirm rejects every other value first.
         */
        void onPay(int payType);
    }
}
