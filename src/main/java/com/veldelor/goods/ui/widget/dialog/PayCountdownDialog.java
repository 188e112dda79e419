/*
 * Bottom payment sheet that shows the amount due, offers two pay types coded 2 and 4, and closes
 * itself when its countdown ends. On submit the chosen type is stored in CacheManager under
 * "payType", and that value is read back when the sheet is built, so the next sheet opens on the
 * last used type. The Handler posts message 12817 to this dialog once per second to drive
 * CountdownHelper ticks, until dismiss or the end listener removes it. Results go to the
 * PayListener set with setOnListener.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.NumberFormatUtil;
import com.veldelor.goods.util.ScreenUtils;

import countdown.CountdownHelper;
import countdown.CountdownTime;

public class PayCountdownDialog extends Dialog implements View.OnClickListener, Handler.Callback {

    private ImageView ivClose;
    private TextView tvPayPrice;
    private TextView tvPayTypeFirst;
    private TextView tvPayTypeSecond;
    private TextView btnSubmit;
    private CountdownTextView countdownView;
    private TextView tvCountdownTitle;
    private TextView tvCountdownSubtitle;
    private TextView tvInstallmentTip;
    private LinearLayout layoutCountdown;
    private LinearLayout layoutPayTypeFirst;
    private LinearLayout layoutPayTypeSecond;

    /**
     * handleMessage re-posts 12817 on each tick, so the loop keeps running until that message is
     * removed.
     */
    private Handler countDownHandler = new Handler(this);
    private final CountdownHelper countdownHelper = new CountdownHelper();
    private PayListener listener;
    /**
     * 0 means no type is chosen. selectPayType sets 2 or 4, and submit rejects any other value
     * with a toast.
     */
    private int payType = 0;
    private final CalSellPriceBean sellPrice;

    public interface PayListener {
        void onSubmit(int payType);

        void onPayTypeChanged(int payType);

        void onCountdownEnd();

        void onClose();
    }

    public PayCountdownDialog(Context context, CalSellPriceBean sellPrice) {
        super(context, R.style.LUAlertDialogStyle);
        setContentView(R.layout.dlg_pay_countdown_layout);
        this.sellPrice = sellPrice;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenShortSide(context);
        // Back press and outside taps cannot close the sheet. The close icon only notifies the
        // listener, so the sheet closes when its countdown ends or when the listener dismisses it.
        this.setCancelable(false);
        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvPayTypeFirst = findViewById(R.id.tv_pay_type_first);
        tvPayTypeSecond = findViewById(R.id.tv_pay_type_second);
        btnSubmit = findViewById(R.id.btn_submit);
        countdownView = findViewById(R.id.countdown);
        countdownView.setOvertimeText("00分钟00秒");
        countdownView.setUseCommonCountdownText(false);
        // countdownEndListener is a field initializer, so it is already assigned when the
        // constructor calls initView.
        countdownView.setOnEndListener(countdownEndListener);
        tvCountdownTitle = findViewById(R.id.tv_countdown_title);
        tvCountdownSubtitle = findViewById(R.id.tv_countdown_subtitle);
        tvInstallmentTip = findViewById(R.id.tv_installment_tip);
        layoutCountdown = findViewById(R.id.layout_countdown);

        ivClose.setOnClickListener(this);
        tvPayTypeFirst.setOnClickListener(this);
        tvPayTypeSecond.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutPayTypeFirst = findViewById(R.id.layout_pay_type_first);
        layoutPayTypeSecond = findViewById(R.id.layout_pay_type_second);
        layoutPayTypeFirst.setOnClickListener(this);
        layoutPayTypeSecond.setOnClickListener(this);

        if (sellPrice != null) {
            // getGetMoney may be negative, and the absolute value is shown; for example, -12.5 is
            // displayed as 12.5.
            setPriceText(Math.abs(sellPrice.getGetMoney()));
        }

        // This runs inside the constructor, before setOnListener can be called, so the initial
        // selection fires no onPayTypeChanged.
        restorePayType();
    }

    private void restorePayType() {
        String payTypeStr = CacheManager.getInstance().getString("payType");
        // An empty cache or "2" selects the first type, and "4" selects the second. Any other
        // stored value leaves payType at 0, so submit asks the user to choose.
        if (TextUtils.isEmpty(payTypeStr) || "2".equals(payTypeStr)) {
            selectPayType(R.id.tv_pay_type_first);
        } else if ("4".equals(payTypeStr)) {
            selectPayType(R.id.tv_pay_type_second);
        }
    }

    private void selectPayType(int resID) {
        // Index 2 is the right-hand compound drawable, so both TextViews need one in the layout.
        // Both are reset to level 0 before the chosen one is raised to 1, so only one appears
        // selected.
        tvPayTypeFirst.getCompoundDrawables()[2].setLevel(0);
        tvPayTypeSecond.getCompoundDrawables()[2].setLevel(0);
        switch (resID) {
            case R.id.tv_pay_type_first:
                payType = 2;
                tvPayTypeFirst.getCompoundDrawables()[2].setLevel(1);
                if (listener != null)
                    listener.onPayTypeChanged(payType);
                break;
            case R.id.tv_pay_type_second:
                payType = 4;
                tvPayTypeSecond.getCompoundDrawables()[2].setLevel(1);
                if (listener != null)
                    listener.onPayTypeChanged(payType);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first. Pending ticks are then dropped, so the handler stops
        // re-posting once the sheet is gone.
        super.dismiss();
        if (countDownHandler != null) {
            countDownHandler.removeMessages(12817);
        }
    }

    public void startCountdown(CountdownTime countdownTime) {
        // A null or already expired time hides the countdown title, subtitle and block, and starts
        // no ticking.
        if (countdownTime == null || countdownTime.isOvertime()) {
            tvCountdownTitle.setVisibility(View.GONE);
            tvCountdownSubtitle.setVisibility(View.GONE);
            layoutCountdown.setVisibility(View.GONE);
            return;
        }
        layoutCountdown.setVisibility(View.VISIBLE);
        countdownView.setTime(countdownTime);
        countdownHelper.bind(countdownView);
        // The hasMessages check stops repeated calls from starting a second loop that would tick
        // twice per second.
        if (!countDownHandler.hasMessages(12817)) {
            countDownHandler.sendEmptyMessage(12817);
        }
    }

    /**
     * onEnd hides the block, stops ticking and dismisses before calling onCountdownEnd, so the
     * listener runs after the sheet has closed.
     */
    private final CountdownTextView.OnEndListener countdownEndListener = new CountdownTextView.OnEndListener() {
        @Override
        public boolean onEnd() {
            layoutCountdown.setVisibility(View.GONE);
            countDownHandler.removeMessages(12817);
            dismiss();
            if (listener != null) {
                listener.onCountdownEnd();
            }
            return false;
        }
    };

    public void setPriceText(float price) {
        tvPayPrice.setText("¥" + NumberFormatUtil.formatTwoDecimalsFloat(price));
        // The installment tip shows for amounts of 100 and above: 100 shows it, and 99.99 hides
        // it.
        tvInstallmentTip.setVisibility(price >= 100 ? View.VISIBLE : View.GONE);
    }

    // Ticks the countdown once per second
    @Override
    public boolean handleMessage(Message msg) {
        // Each tick schedules the next one 1000 ms after it runs, so the interval also includes
        // the time tick() takes.
        if (msg.what == 12817) {
            countdownHelper.tick();
            countDownHandler.sendEmptyMessageDelayed(12817, 1000);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.tv_pay_type_first:
            case R.id.layout_pay_type_first:
                selectPayType(R.id.tv_pay_type_first);
                break;
            case R.id.tv_pay_type_second:
            case R.id.layout_pay_type_second:
                selectPayType(R.id.tv_pay_type_second);
                break;
            case R.id.btn_submit:
                // Repeated fast taps are filtered out, so one press submits once.
                if (ClickUtils.isFastDoubleClick()) {
                    break;
                }
                if (payType == 2 || payType == 4) {
                    // The type is cached before the install check, so it is remembered even when
                    // the submit stops there.
                    CacheManager.getInstance().putString("payType", payType + "");

                    // Pay type 4 needs PayTypeUtil.wxInstall() to return true. Otherwise a toast
                    // is shown and onSubmit is not called.
                    if (payType == 4 && !PayTypeUtil.wxInstall()) {
                        Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (listener != null)
                        listener.onSubmit(payType);

                } else {
                    Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void setOnListener(PayListener listener) {
        this.listener = listener;
    }
}
