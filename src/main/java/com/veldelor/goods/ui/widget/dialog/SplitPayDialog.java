/*
 * Full-height payment sheet for paying an order either at once or in several parts, which are
 * listed in a ListView. A switch turns split payment on or off, and each change asks the server
 * through PaySplitApi. Callers build the sheet, set a SplitPayListener, pass order and split data
 * with setSplitPayData, call refreshSplitState after each paid part, and call startCountdown with
 * the next deadline. Pay types here are coded 1 and 2, cached under "payType" and mapped back
 * through AmountUtil.parseChannel. Once a part is paid, paying blocks changing the pay type and
 * closeEnable blocks turning split off; release stops ticking and dismisses.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.bean.CalSellPriceBean;
import com.veldelor.goods.bean.PayInitDataBean;
import com.veldelor.goods.bean.PayInitItemBean;
import com.veldelor.goods.bean.PaySplitInfoBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.ui.adapter.SplitPayListAdapter;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NumberFormatUtil;
import com.veldelor.goods.util.ScreenUtils;

import java.util.List;

import api.PaySplitApi;
import app.base.callback.ProcessDialogController;
import countdown.CountdownHelper;
import countdown.CountdownTime;
import app.mapnav.ActivityDestroyStatus;
import app.util.ToastUtils;

public class SplitPayDialog extends Dialog implements View.OnClickListener, Handler.Callback, ActivityDestroyStatus {

    private ImageView ivClose;
    private TextView tvPayPrice;
    private TextView tvPayTypeFirst;
    private TextView tvPayTypeSecond;
    private TextView btnSubmit;
    private CountdownTextView countdownView;
    private TextView tvCountdownTitle;
    private TextView tvCountdownSubtitle;
    private TextView tvInstallmentTip;
    private TextView tvSplitTip;
    private View splitDivider;
    private LinearLayout splitLayout;
    private Switch switchSplit;
    private ListView listView;
    private SplitPayListAdapter adapter;
    private LinearLayout layoutPayTypeFirst;
    private LinearLayout layoutPayTypeSecond;

    /**
     * Holds the list the server returned when split was last turned on. bindSplitItems is what
     * hands items to the adapter.
     */
    private List<PayInitItemBean> splitItems;
    /**
     * True while split payment is on. It decides whether setPriceText may overwrite the shown
     * price and whether submit needs a current part.
     */
    private boolean splitSelected;
    /**
     * The first price passed to setPriceText, restored when split is turned off. 0 counts as
     * unset, so after a first price of 0 a later call can still set it.
     */
    private float originalPrice;
    private Handler countDownHandler = new Handler(this);
    private CountdownHelper countdownHelper = new CountdownHelper();
    private SplitPayListener listener;
    /**
     * Set only by release and reported through getGetAcitivityIsDestroy for ActivityDestroyStatus.
     */
    private boolean destroyed;
    /**
     * Becomes true once a part has been paid. While it is set, onClick refuses to change the pay
     * type.
     */
    private boolean paying;
    /**
     * While false, the split switch is held on; refreshSplitState clears it after each payment.
     */
    private boolean closeEnable;
    private int payType = 0;
    /**
     * 183 dp converted to pixels in initView; the layout listener caps the list at this height.
     */
    private int listMaxHeight;
    private OnDismissListener dismissListener;
    /**
     * The list scrolls to the current part only when at least this many parts are paid.
     */
    private int minScrollCount = 4;
    private long orderId;
    private String orderNo;
    private int orderType;

    private Activity activity;
    private PayInitDataBean payInitData;
    private CalSellPriceBean sellPrice;

    public interface SplitPayListener {
        void onSubmit(int payType, boolean isSplit);

        void onPayTypeChanged(int payType);

        void onCountdownEnd();

        void onClose();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public SplitPayDialog(Activity activity, CalSellPriceBean sellPrice) {
        super(activity, R.style.LUAlertDialogStyle);
        setContentView(R.layout.dlg_split_pay_layout);
        this.sellPrice = sellPrice;
        this.activity = activity;
        Window window = this.getWindow();
        // Width is the screen's short side, so the sheet does not stretch in landscape.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenShortSide(activity);
        // Unlike the plain pay sheet, which sets only the width, this window also fills the screen
        // height.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.setCancelable(false);
        this.initView();
    }

    // Caps the list height once it grows beyond the maximum
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener stays registered until a layout reports a height above the cap. It then
            // removes itself and fixes the height, so a shorter list keeps its natural height. For
            // example, a list laid out at 250 dp is cut to 183 dp and scrolls.
            int conHeight = listView.getHeight();
            if (conHeight > 0 && conHeight > listMaxHeight) {
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                params.height = listMaxHeight;
                listView.setLayoutParams(params);
            }
        }
    };

    /**
     * Right-drawable levels are 0 for plain and 1 for selected; refreshPayTypeIcon adds level 2.
     * The pay types here are 1 and 2.
     */
    private void selectPayType(int resID) {
        tvPayTypeFirst.getCompoundDrawables()[2].setLevel(0);
        tvPayTypeSecond.getCompoundDrawables()[2].setLevel(0);
        switch (resID) {
            case R.id.tv_pay_type_first:
                payType = 1;
                tvPayTypeFirst.getCompoundDrawables()[2].setLevel(1);
                if (listener != null)
                    listener.onPayTypeChanged(payType);
                break;
            case R.id.tv_pay_type_second:
                payType = 2;
                tvPayTypeSecond.getCompoundDrawables()[2].setLevel(1);
                if (listener != null)
                    listener.onPayTypeChanged(payType);
                break;
        }
    }

    private void selectPayTypeByChannel(int channel) {
        // Channel 0 or 1 selects type 1 and channel 2 selects type 2. Any other channel leaves
        // payType unchanged.
        if (1 == channel || 0 == channel) {
            selectPayType(R.id.tv_pay_type_first);
        } else if (2 == channel) {
            selectPayType(R.id.tv_pay_type_second);
        }
    }

    // Marks the pay type that is not selected as unavailable
    private void refreshPayTypeIcon() {
        // Level 2 marks the option that is not chosen. This must run after selectPayType, which
        // resets both drawables to 0.
        if (1 == payType) {
            tvPayTypeSecond.getCompoundDrawables()[2].setLevel(2);
        } else if (2 == payType) {
            tvPayTypeFirst.getCompoundDrawables()[2].setLevel(2);
        }
    }


    private void refreshPriceView() {
        // The price comes from the adapter's current part, converted by AmountUtil.toYuan. With no
        // current part, the view is left as it is.
        PayInitItemBean item = getSelectedItem();
        if (item != null) {
            double amountYuan = AmountUtil.toYuan(item.getAmount());
            tvPayPrice.setText("¥" + NumberFormatUtil.formatTwoDecimalsDouble(amountYuan));
            tvInstallmentTip.setVisibility(amountYuan >= 100 ? View.VISIBLE : View.GONE);
            tvSplitTip.setVisibility(View.VISIBLE);
        }
    }

    private void submitPay() {
        // Checks run in this order: a type must be chosen, the type is cached, type 2 needs
        // wxInstall, and with split on a current part must exist. If no current part exists,
        // submit returns without a message.
        if (2 != payType && 1 != payType) {
            Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        CacheManager.getInstance().putString("payType", payType + "");
        if (2 == payType && !PayTypeUtil.wxInstall()) {
            ToastUtils.showCenterToastText(StringResolver.INSTANCE.
                    getStringOrDefault(R.string.checkWxInstallTips, "请先安装微信", null));
            return;
        }
        if (splitSelected && (adapter == null || adapter.getCurrentItem() == null)) {
            return;
        }
        if (listener != null)
            listener.onSubmit(payType, splitSelected);
    }

    private void initView() {
        // Converted through the application context, before any view is looked up.
        listMaxHeight = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 183);

        ivClose = findViewById(R.id.iv_close);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvPayTypeFirst = findViewById(R.id.tv_pay_type_first);
        tvPayTypeSecond = findViewById(R.id.tv_pay_type_second);
        btnSubmit = findViewById(R.id.btn_submit);
        countdownView = findViewById(R.id.countdown);
        countdownView.setOvertimeText("00分钟00秒");
        countdownView.setUseCommonCountdownText(false);
        countdownView.setOnEndListener(countdownEndListener);
        tvCountdownTitle = findViewById(R.id.tv_countdown_title);
        tvCountdownSubtitle = findViewById(R.id.tv_countdown_subtitle);
        tvInstallmentTip = findViewById(R.id.tv_installment_tip);
        tvSplitTip = findViewById(R.id.tv_split_tip);
        splitDivider = findViewById(R.id.split_divider);
        splitLayout = findViewById(R.id.split_layout);
        switchSplit = findViewById(R.id.switch_split);
        listView = findViewById(R.id.listView);
        adapter = new SplitPayListAdapter(listView);
        listView.setAdapter(adapter);
        // This layout listener is removed when it caps the list, when setSplitPayData hides the
        // split area, or in release.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ivClose.setOnClickListener(this);
        tvPayTypeFirst.setOnClickListener(this);
        tvPayTypeSecond.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        layoutPayTypeFirst = findViewById(R.id.layout_pay_type_first);
        layoutPayTypeSecond = findViewById(R.id.layout_pay_type_second);
        layoutPayTypeFirst.setOnClickListener(this);
        layoutPayTypeSecond.setOnClickListener(this);

        // This first call also fixes originalPrice, because originalPrice is still 0 here.
        if (sellPrice != null) {
            setPriceText(Math.abs(sellPrice.getGetMoney()));
        }
        String payTypeStr = CacheManager.getInstance().getString("payType");
        // No listener is set yet, so choosing the initial type fires no onPayTypeChanged.
        selectPayTypeByChannel(AmountUtil.parseChannel(payTypeStr));
    }

    private void requestSplitPay(final boolean isSelect) {
        // The host's progress dialog appears only if the activity implements
        // ProcessDialogController; both callbacks hide it again.
        showProcessDialog(true);
        // Sends the current payType, the order data from setSplitPayData and the requested switch
        // state. The dialog itself is passed to ResultCallback as its ActivityDestroyStatus.
        PaySplitApi.getInstance().getPaySplitInfo(payType, orderId, orderNo, isSelect, 0, orderType, new ResultCallback<PaySplitInfoBean>(this) {

            @Override
            public void onError(Result<PaySplitInfoBean> result) {
                // Restore the switch without triggering another request
                splitSelected = !isSelect;
                // !isSelect is the state before the tap, so a failed attempt to turn split on
                // leaves splitSelected false and the switch unchecked.
                switchSplit.setOnCheckedChangeListener(null);
                switchSplit.setChecked(splitSelected);
                switchSplit.setOnCheckedChangeListener(checkedListener);
                showProcessDialog(false);
                ToastUtils.showToastWithGravity(AppApplication.getInstance(), result.getMsg(), Gravity.CENTER);
            }

            @Override
            public void onSuccess(Result<PaySplitInfoBean> result) {
                // With no data the switch is restored and splitSelected stays as it was.
                if (result.getData() == null) {
                    switchSplit.setOnCheckedChangeListener(null);
                    switchSplit.setChecked(splitSelected);
                    switchSplit.setOnCheckedChangeListener(checkedListener);
                    showProcessDialog(false);
                    return;
                }
                // Only a non-null reply commits the new state. splitSelected must change before
                // setPriceText, because setPriceText writes the price only while split is off.
                splitSelected = isSelect;
                if (isSelect) {
                    splitItems = result.getData().getPaySplitInfoVoList();
                    if (payInitData != null) {
                        // closeEnable is refreshed from the payInitData passed earlier, not from
                        // this reply.
                        closeEnable = payInitData.isCloseEnable();
                    }
                    bindSplitItems(splitItems);
                    refreshPriceView();
                } else {
                    bindSplitItems(null);
                    setPriceText(originalPrice);
                }
                showProcessDialog(false);
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While closeEnable is false, no request is sent and the switch is set back to
            // checked.
            if (!closeEnable) {
                buttonView.setChecked(true);
                ToastUtils.showToastWithGravity(AppApplication.getInstance(), "分笔支付开启后不可关闭", Gravity.CENTER);
                return;
            }
            requestSplitPay(isChecked);
        }
    };

    public void startCountdown(long nextCountdownTime) {
        // A deadline of 0 hides the title and subtitle and starts nothing.
        if (0L == nextCountdownTime) {
            tvCountdownTitle.setVisibility(View.GONE);
            tvCountdownSubtitle.setVisibility(View.GONE);
            return;
        }
        // Any running loop is stopped first, so a restart never runs two loops at once.
        // CountdownTime receives the deadline and the current clock time.
        if (countDownHandler.hasMessages(12817)) {
            countDownHandler.removeMessages(12817);
        }
        CountdownTime countdownTime = new CountdownTime(nextCountdownTime, System.currentTimeMillis());
        countdownView.setTime(countdownTime);
        countdownHelper.bind(countdownView);
        countDownHandler.sendEmptyMessage(12817);
    }

    /**
     * This path dismisses through the overridden dismiss, so dismissListener fires before
     * onCountdownEnd.
     */
    private CountdownTextView.OnEndListener countdownEndListener = new CountdownTextView.OnEndListener() {
        @Override
        public boolean onEnd() {
            countDownHandler.removeMessages(12817);
            dismiss();
            if (listener != null) {
                listener.onCountdownEnd();
            }
            return false;
        }
    };

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Call this after construction. It stores the order data that requestSplitPay sends, and it
     * shows or hides the split area based on payInitData.
     */
    public void setSplitPayData(PayInitDataBean payInitData, long orderId, String orderNo, int orderType) {
        this.payInitData = payInitData;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.orderType = orderType;

        boolean showSplit = payInitData != null && payInitData.isShow();
        if (showSplit) {
            splitLayout.setVisibility(View.VISIBLE);
            splitDivider.setVisibility(View.VISIBLE);
            splitSelected = payInitData.isSelected();
            // The switch listener is detached while the initial state is set, so no request is
            // sent.
            switchSplit.setOnCheckedChangeListener(null);
            switchSplit.setChecked(payInitData.isSelected());
            switchSplit.setOnCheckedChangeListener(checkedListener);
            listView.setVisibility(payInitData.isSelected() ? View.VISIBLE : View.GONE);
            if (payInitData.isSelected()) {
                bindSplitItems(payInitData.getPayInitItems());
            }
            closeEnable = payInitData.isCloseEnable();
            if (payInitData.isSelected()) {
                refreshPriceView();
            }
            // paying is true only when the adapter already counts paid parts and payChannel is
            // above 0. The adapter holds parts only if isSelected bound them just above. In that
            // case the channel's type is selected and the other one is marked.
            paying = adapter.getPaidCount() > 0 && payInitData.getPayChannel() > 0;
            if (paying) {
                selectPayTypeByChannel(payInitData.getPayChannel());
                refreshPayTypeIcon();
            }
        } else {
            paying = false;
            splitDivider.setVisibility(View.GONE);
            splitLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // Without a split area there is no list to cap, so the layout listener is removed.
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void bindSplitItems(List<PayInitItemBean> items) {
        if (ListUtils.isEmpty(items)) {
            listView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.VISIBLE);

        // Counts the parts already paid; for example, paid, paid, unpaid gives 2, which is passed
        // to the adapter with the list.
        int paidCount = 0;
        for (PayInitItemBean item : items) {
            if (item.isPaySuccess()) {
                paidCount++;
            }
        }
        adapter.setItemsWithPaidCount(items, paidCount);
        // The scroll is posted, so it runs after the ListView has taken the new data.
        listView.post(new Runnable() {
            @Override
            public void run() {
                scrollToSelectedItem();
            }
        });
    }

    public void setPriceText(float price) {
        if (0F == originalPrice)
            originalPrice = price;
        // While split is on, only originalPrice can change here; the shown price stays the current
        // part's.
        if (!splitSelected) {
            tvPayPrice.setText("¥" + NumberFormatUtil.formatTwoDecimalsFloat(price));
            tvInstallmentTip.setVisibility(price >= 100 ? View.VISIBLE : View.GONE);
            tvSplitTip.setVisibility(View.GONE);
        }
    }

    private void scrollToSelectedItem() {
        try {
            int selected = adapter.getPaidCount();
            // Example: with 5 paid parts (at least the minimum of 4), the adapter is set again and
            // position 3 (5 − 2) is selected. With 3 or fewer paid parts, the list does not move.
            if (selected >= minScrollCount) {
                listView.setAdapter(adapter);
                listView.setSelection(selected - 2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Call this after a part is paid: it locks the pay type and the split switch, then moves the
     * adapter on. When payNextItem returns false, it starts the countdown with countdownTime,
     * shows the current part's price and scrolls. Returns false if there is no adapter.
     */
    public boolean refreshSplitState(long countdownTime) {
        if (adapter == null) {
            return false;
        }
        paying = true;
        refreshPayTypeIcon();
        closeEnable = false;
        boolean hasNext = adapter.payNextItem();
        if (!hasNext) {
            startCountdown(countdownTime);
            refreshPriceView();
            scrollToSelectedItem();
        }
        return hasNext;
    }

    @Override
    public void dismiss() {
        // dismissListener runs before the base dismiss on every path, including the countdown end
        // and release.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean getGetAcitivityIsDestroy() {
        return destroyed;
    }

    // Ticks the countdown once per second
    @Override
    public boolean handleMessage(Message msg) {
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
                if (1 == payType) {
                    break;
                }
                if (paying) {
                    ToastUtils.showToastWithGravity(AppApplication.getInstance(), "你已经在支付中，不能切换支付方式哦", Gravity.CENTER);
                    return;
                }
                selectPayType(R.id.tv_pay_type_first);
                break;
            case R.id.tv_pay_type_second:
            case R.id.layout_pay_type_second:
                if (2 == payType) {
                    break;
                }
                if (paying) {
                    ToastUtils.showToastWithGravity(AppApplication.getInstance(), "你已经在支付中，不能切换支付方式哦", Gravity.CENTER);
                    return;
                }
                selectPayType(R.id.tv_pay_type_second);
                break;
            case R.id.btn_submit:
                if (ClickUtils.isFastDoubleClick()) {
                    break;
                }
                submitPay();
                break;
        }
    }

    public void setOnListener(SplitPayListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The sheet is shown only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing())
            super.show();
    }

    public void release() {
        // Clears every pending tick and drops the handler. The countdown methods use the handler
        // without a null check, so no countdown should be started after release.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }

        if (countdownHelper != null) {
            countdownHelper.unbind(countdownView);
        }

        if (listView != null) {
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        // destroyed is set before dismiss, so getGetAcitivityIsDestroy returns true from here on.
        destroyed = true;
        this.dismiss();
    }

    public PayInitItemBean getSelectedItem() {
        return adapter == null ? null : adapter.getCurrentItem();
    }

    /**
     * True only once at least one part is paid, not merely when a list exists.
     */
    public boolean hasSplitItems() {
        return adapter != null && adapter.getPaidCount() > 0;
    }

    private void showProcessDialog(boolean loadingMode) {
        // Without an activity, or with one that is not a ProcessDialogController, nothing is shown
        // or hidden.
        if (activity == null) return;
        if (activity instanceof ProcessDialogController) {
            ProcessDialogController controller = (ProcessDialogController) activity;
            if (loadingMode) {
                controller.showProcessDialogMode(true);
            } else {
                controller.hideProcessDialog();
            }
        }
    }
}
