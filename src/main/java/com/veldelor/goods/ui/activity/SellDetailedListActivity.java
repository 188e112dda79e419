/*
 * Shows a sell order's items split into accepted and returned groups, fetches the price for that
 * split, and drives the user through confirming the order and, when money is owed, paying for it
 * by Alipay or WeChat Pay. The activity starts either from a passed SellDetailBean or from a bare
 * sellId, in which case the detail is fetched first. buildDetailedList groups the items on a
 * background thread, then posts to uiHandler, whose message 2 calls loadSellPrice, whose result
 * feeds refreshView and the address fragment. The order is confirmed through submitConfirm, which
 * sets confirmed and sellId, and payment goes through showPayDialog, requestPayUrl and startAliPay
 * or startWxPay. WeChat results arrive through a broadcast receiver and onResume, and every path
 * to a finished order ends in jumpToSellPage or the success page.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.httpService.PayService;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppConfig2;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.CalSellPriceBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.bean.SellDetailedBean;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.pay.AliPayUrl;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.pay.WxPayUrl;
import com.veldelor.goods.receiver.WXPayBroadcastReceiver;
import com.veldelor.goods.ui.adapter.SellDetailedListAdapter;
import com.veldelor.goods.ui.fragment.UserAddressFragment;
import countdown.CountdownHelper;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.ui.widget.dialog.BankSelectDialog;
import com.veldelor.goods.ui.widget.dialog.PayTypeDialog;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.SellOrderTimeUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.StringUtils;
import countdown.CountdownTime;
import com.veldelor.goods.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：卖货单详情列表 页面
 */
public class SellDetailedListActivity extends LoadDataBaseActivity {

    /**
     * Order detail, either passed in the bundle or filled by loadSellDetail; a later reload
     * replaces it and is read by every later step.
     */
    private SellDetailBean sellDetail;

    private ImageView headerLeftImage;
    private TextView headerTitle;
    private TextView headerRightText;
    private TextView headerRemindText;

    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderStatusText;

    /**
     * Accepted and returned groups from buildDetailedList; it is only assigned on the main thread,
     * then passed to the adapter in refreshView.
     */
    private List<SellDetailedBean> detailedList = null;
    private SellDetailedListAdapter detailAdapter;
    private ExpandableListView dataList;

    private TextView totalIncomeMoneyText;
    private TextView totalIncomeLabelText;
    private LinearLayout operationLayout;
    private CountdownTextView countdownText;
    private CountdownHelper countdownHelper;
    private TextView operationText;

    private PayTypeDialog payTypeDialog;
    private CalSellPriceBean sellPriceBean;

    /**
     * Stays 0 when a SellDetailBean was passed in; a value above 0 means the order is already
     * confirmed, either because it was opened by id or because submitConfirm succeeded. The title,
     * the button texts, the item filter and the payment id all branch on it.
     */
    private long sellId = 0;
    /**
     * Running sum of the cost prices of accepted items; each rebuild adds onto it, and refreshView
     * uses it to pick the confirm button text.
     */
    private float costTotal = 0;
    /**
     * Running count of accepted items whose reject flag is 1; refreshView passes rejectCount > 0
     * to the adapter.
     */
    private int rejectCount = 0;

    private boolean useSellIdOnly = false;
    /**
     * Set by the WeChat receiver's success callback so the delayed check in onResume only hides
     * the progress dialog instead of reloading.
     */
    private boolean paySucceeded = false;

    private WXPayBroadcastReceiver payResultReceiver;
    /**
     * Comma-terminated filter ids of the items not accepted, for example "7,9," for two such
     * items, or "" when none; it is sent both to the price calculation and to confirmSell.
     */
    private String filterIds = null;
    private boolean countdownStarted = false;
    /**
     * Main-thread handler: message 1 ticks the countdown once a second, and message 2 carries the
     * filter id string into loadSellPrice.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is destroyed are ignored, which also ends
            // the once-a-second countdown chain.
            if (!isDestroy()) {
                switch (msg.what) {
                    case 1:
                        if (countdownHelper != null) {
                            countdownStarted = true;
                            countdownHelper.tick();
                            // Each tick schedules the next, so one message 1 keeps the countdown
                            // running until countdownHelper is null or the activity is gone.
                            uiHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    case 2:
                        // The obj is the filterIds string posted by buildDetailedList; it is never
                        // null there, because StringBuilder.toString returns "" when no item was
                        // filtered.
                        String ids = msg.obj.toString();
                        loadSellPrice(ids);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private BankSelectDialog bankSelectDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detailed_list_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Runs before initView, so sellId is already known when the header title is chosen.
        Bundle bundle = getParam();
        if (bundle != null) {
            sellDetail = (SellDetailBean) bundle.getSerializable("sellDetail");
            if (sellDetail == null) {
                useSellIdOnly = true;
                // Opened by id only: sellDetail stays null, so loadData goes to loadSellDetail and
                // the detail request uses this id.
                sellId = bundle.getLong("sellId");
            }
        }
        // The receiver is registered here and unregistered in onDestroy, so WeChat results are
        // delivered for the whole life of the page.
        registerPayReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 4 is WeChat: when the user comes back from the WeChat app, waits 3 seconds for the
        // broadcast result before deciding what to do.
        if (payTypeDialog != null && payTypeDialog.getSelectedPayType() == 4) {
            showProcessDialog();
            headerLeftImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no success broadcast arrived, reloads the detail, whose status then
                    // decides whether to leave for the sell page or rebuild this list.
                    if (paySucceeded) {
                        hideProcessDialog();
                    } else {
                        loadSellDetail();
                    }
                }
            }, 3000);
        }
    }


    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter(AppConfig.wxPayAction);
        // Success marks the payment and leaves for the sell page; failure shows the message, or
        // the failure icon toast when the code is -2 and no message was sent.
        payResultReceiver = new WXPayBroadcastReceiver(new WXPayBroadcastReceiver.OnPayResultListener() {
            @Override
            public void success() {
                paySucceeded = true;
                jumpToSellPage();
            }

            @Override
            public void fail(int errCode, String errStr) {
                if (!TextUtils.isEmpty(errStr)) {
                    makeToast("" + errStr);
                } else if (errCode == -2) {
                    ToastUtil.toastCustom(SellDetailedListActivity.this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
                }

                // Redraws with the last known price so the page shows its payable state again
                // after a failed payment.
                if (sellPriceBean != null) {
                    refreshView(sellPriceBean);
                }
            }
        });
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver; the null check covers a destroy that happens before
        // beforeInitView has run.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public void initView() {
        super.initView();

        headerLeftImage = findView(R.id.iv_header_left, ImageView.class);
        headerLeftImage.setOnClickListener(this);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        // The "订单详情" title is used for an already confirmed order (sellId > 0), and "确定订单" for one
        // still to be confirmed; refreshView sets it again after confirmation.
        headerTitle.setText(sellId > 0 ? "订单详情" : "确定订单");

        headerRightText = findView(R.id.tv_header_right, TextView.class);
        headerRightText.setText("我的录入");
        headerRightText.setOnClickListener(this);
        headerRightText.setVisibility(View.VISIBLE);

        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        orderTimeText = findView(R.id.tv_order_time, TextView.class);
        orderStatusText = findView(R.id.tv_order_status, TextView.class);
        headerRemindText = findView(R.id.tv_header_remind, TextView.class);


        dataList = (ExpandableListView) findViewById(R.id.list_data);
        totalIncomeMoneyText = (TextView) findViewById(R.id.tv_total_income_money);
        totalIncomeLabelText = findView(R.id.tv_total_income_money_label, TextView.class);

        operationLayout = findView(R.id.ll_operation, LinearLayout.class);
        operationLayout.setOnClickListener(this);
        operationText = findView(R.id.tv_operation, TextView.class);
        countdownText = (CountdownTextView) findViewById(R.id.tv_countdown_time);

        // The adapter is kept in detailAdapter so refreshView can feed it data and read the group
        // count for expanding.
        dataList.setAdapter(detailAdapter = new SellDetailedListAdapter(this, 0));
        dataList.setGroupIndicator(null);
        dataList.setFocusable(false);

        //倒计时
        countdownHelper = new CountdownHelper();
        // When the countdown runs out, the detail is reloaded so the server-side status decides
        // the next page.
        countdownText.setOnEndListener(new CountdownTextView.OnEndListener() {
            @Override
            public boolean onEnd() {
                loadSellDetail();
                return false;
            }
        });


        detailAdapter.setOnListener(new SellDetailedListAdapter.OnListener() {
            @Override
            public void onClickProductPic(SellDetailBean.ScreenData screenData) {
                if (screenData != null) {
                    // The product picture uses the check image, so an empty one shows a toast
                    // instead of opening an empty viewer.
                    if (TextUtils.isEmpty(screenData.getCheckImage())) {
                        makeToast("无图片");
                    } else {
                        List<String> urls = new ArrayList<>();
                        urls.add(screenData.getCheckImage());
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgs", (ArrayList<String>) urls);
                        bundle.putInt("poi", 0);
                        gotoActivityWithBundle(PhotoViewActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onClickRefusePic(SellDetailBean.ScreenData screenData) {
                // The returned-item picture uses getImage and opens the viewer at index 0 without
                // an emptiness check.
                if (screenData != null) {
                    List<String> urls = new ArrayList<>();
                    urls.add(screenData.getImage());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgs", (ArrayList<String>) urls);
                    bundle.putInt("poi", 0);
                    gotoActivityWithBundle(PhotoViewActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity((SellDetailedListActivity.this));
                break;
            case R.id.iv_question:
                gotoWeb(AppConfig2.QUESTION_URL, "");
                break;
            case R.id.tv_header_right:
                // The entry page needs the full detail, so it is blocked until loadSellDetail has
                // filled sellDetail.
                if (sellDetail == null) {
                    makeToast("正在加载");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sellDetail", sellDetail);
                    gotoActivityWithBundle(SellUserItemActivity.class, bundle);
                }
                break;
            case R.id.ll_operation:
                onOperationClick();
                break;
        }
    }

    @Override
    public void loadData(boolean isReloadData) {
        // A passed-in detail skips the network fetch and goes straight to grouping and pricing.
        if (sellDetail != null) {
            buildDetailedList();
        } else {
            loadSellDetail();
        }
    }

    ///////////////////
    ///     逻辑     ///
    //////////////////

    /**
     * 加载预售详情
     */
    private void loadSellDetail() {
        // Uses the backId of the known detail when there is one, otherwise the id from the bundle.
        ProductApi.getInstance().getSellDetail(sellDetail != null ? sellDetail.getBackId() : sellId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                onResult((ResultObject) data);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                hideProcessDialog();
                setLoadViewFail();
            }

            public void onResult(ResultObject resultObject) {
                hideProcessDialog();
                sellDetail = (SellDetailBean) resultObject.getData();
                // Status 100 and any status above 15 both leave for SellActivity with status 6;
                // any other status stays here and rebuilds the list from the fresh detail.
                if (sellDetail.getStatus() == 100) {
                    EventBus.getDefault().post(new RefreshSellEvent());
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 6);
                    bundle.putLong("sellId", sellDetail != null ? sellDetail.getBackId() : sellId);
                    gotoActivityWithBundle(SellActivity.class, bundle);
                    AppManager.getInstance().finishActivity(SellDetailedListActivity.this);
                } else if (sellDetail.getStatus() > 15) {
                    jumpToSellPage();
                } else {
                    buildDetailedList();
                }
            }
        });
    }

    /**
     * 生成列表数据
     */
    private void buildDetailedList() {
        if (sellDetail != null) {
            // Copies the detail and id into finals so the background task does not read fields
            // that the main thread may change meanwhile.
            final SellDetailBean detail = sellDetail;
            final long confirmedId = sellId;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<SellDetailedBean> list = new ArrayList<>();
                    float cost = 0;
                    int rejects = 0;
                    StringBuilder builder = new StringBuilder();
                    List<SellDetailBean.ScreenData> acceptItems = new ArrayList<>();
                    List<SellDetailBean.ScreenData> rejectItems = new ArrayList<>();
                    for (SellDetailBean.ScreenData screenData : detail.getItem()) {
                        // A confirmed order counts an item as kept when isReturn is 0; an
                        // unconfirmed one uses the item's flag.
                        boolean isExist = confirmedId > 0 ? (screenData.getIsReturn() == 0) : screenData.getFlag();
                        if (isExist) {
                            // Items with reject 0 go to the front and the rest are appended, so
                            // the order A(0), B(1), C(0) becomes [C, A, B].
                            acceptItems.add(screenData.getReject() == 0 ? 0 : acceptItems.size(), screenData);
                            cost += screenData.getCostPrice();
                            rejects = screenData.getReject() == 1 ? rejects + 1 : rejects;
                        } else {
                            rejectItems.add(screenData.getReject() == 0 ? 0 : rejectItems.size(), screenData);
                            // Only items that are not kept add their filter id, each followed by a
                            // comma.
                            builder.append(screenData.getFilterId()).append(',');
                        }
                    }

                    // An empty side adds no group, so the list can hold zero, one or two groups,
                    // with type 0 for accepted and type 1 for returned.
                    if (!ListUtils.isEmpty(acceptItems)) {
                        SellDetailedBean sellDetailedBeanAccept = new SellDetailedBean(0, acceptItems);
                        list.add(sellDetailedBeanAccept);
                    }
                    if (!ListUtils.isEmpty(rejectItems)) {
                        SellDetailedBean sellDetailedBeanReject = new SellDetailedBean(1, rejectItems);
                        list.add(sellDetailedBeanReject);
                    }

                    // This runs on a background thread, so the results are published on the main
                    // thread, where message 2 starts the price request.
                    final float addedCost = cost;
                    final int addedRejects = rejects;
                    final String ids = builder.toString();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // These fields are written only here, on the main thread, so
                            // refreshView and loadSellPrice never see them change halfway.
                            detailedList = list;
                            costTotal += addedCost;
                            rejectCount += addedRejects;
                            filterIds = ids;
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = filterIds;
                            uiHandler.sendMessage(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * 显示UI界面
     */
    private void refreshView(CalSellPriceBean sellPriceBean) {
        if (sellPriceBean != null) {
            // The accept and reject counts come from the price response, not from the local
            // grouping.
            detailAdapter.setData(detailedList, sellPriceBean.getAcceptNum(), sellPriceBean.getRejectNum(), rejectCount > 0);

            for (int i = 0; i < detailAdapter.getGroupCount(); i++) {
                dataList.expandGroup(i);
            }

            // Once the order is confirmed, the header and button switch to the pending payment
            // state.
            if (sellId > 0) {
                orderStatusText.setText("待支付");
                operationText.setText("去支付");
            } else {
                // Before confirmation, the button text depends on whether any accepted item has a
                // cost.
                operationText.setText(costTotal > 0 ? R.string.sell_detailed_list_btn_receipt_confirm_has_money : R.string.sell_detailed_list_btn_receipt_confirm);
            }

            headerTitle.setText(sellId > 0 ? "订单详情" : "确定订单");
            //整理头部
            String formatOrderNum = StringUtils.format(this, R.string.sell_detailed_list_order_num, sellDetail.getSn());
            orderNumText.setText(formatOrderNum);
            // Before confirmation the quoted time is shown with status fixed to 4; after it, the
            // confirmed time is shown with the real status.
            if (sellId == 0)
                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_quoted_price_time, sellDetail, 4);
            else
                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_confirmed_time, sellDetail, sellDetail.getStatus());

            //整理底部
            totalIncomeMoneyText.setText("¥" + PriceFormatter.format(Math.abs(sellPriceBean.getGetMoney())));
            // A negative getMoney means the user pays: for example, -12.5 shows "¥" plus the
            // formatted 12.5 with the pay label, while 0 or more uses the income label.
            totalIncomeLabelText.setText(sellPriceBean.getGetMoney() >= 0 ? R.string.sell_detailed_list_total_income_money_label : R.string.sell_detailed_list_total_pay_money_label);
            // The remind text is only ever shown here and never hidden again on later refreshes.
            if (sellPriceBean.getRejectNum() > 0) {
                headerRemindText.setText(R.string.sell_detailed_tv_header_remind);
                headerRemindText.setVisibility(View.VISIBLE);
            }

            // The countdown is anchored to the current time, then ticking starts through message
            // 1.
            if (sellDetail.getCountdown() > 0) {
                countdownText.setTime(new CountdownTime(sellDetail.getCountdown(), System.currentTimeMillis()));

                countdownHelper.bind(countdownText);
                uiHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 加载价格
     */
    private void loadSellPrice(String filterIds) {
        // The price is calculated for this order with the given filter ids excluded; the result
        // drives the view, the buttons and the address fragment.
        ProductApi.getInstance().calSellPrice(sellDetail.getBackId(), filterIds, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                onResult((ResultObject) data);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // A failed price request only shows a toast and does not change the load view.
                makeToast(errorBean.getMsg());
            }

            public void onResult(ResultObject resultObject) {
                sellPriceBean = (CalSellPriceBean) resultObject.getData();
                // The load view is set to success only after the price has arrived, and the
                // address fragment is added only after that.
                refreshView(sellPriceBean);
                setLoadViewSuccess();
                showAddressFragment();
            }
        });
    }


    private void onOperationClick() {
        // Both the detail and the price are needed, because the dialogs and submitConfirm read
        // them.
        if (sellPriceBean != null && sellDetail != null) {
            // After a successful confirmation, further clicks go straight to payment instead of
            // confirming again.
            if (confirmed) {
                showPayDialog();
                return;
            }
            // Returned items need a return address before the order can be confirmed; the dialog's
            // button opens the fragment's address picker.
            if (sellPriceBean.getRejectNum() > 0 && address == null) {
                showCommonRemind(null, "请选择退回地址",
                        "取消", null,
                        "选择地址", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (addressFragment != null) {
                                    addressFragment.goToAddressSelect();
                                }
                            }
                        });
                return;
            }
            // Both branches submit the same confirmSell request and differ only in wording; "重新操作"
            // closes the page.
            if (sellPriceBean.getGetMoney() > 0) {
                showCommonRemind("确定收款？", "此操作为不可逆操作，\n确定收款后，直接打入「我的」-「钱包」",
                        "重新操作", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppManager.getInstance().finishActivity((SellDetailedListActivity.this));
                            }
                        }
                        , "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitConfirm(1, 0);
                            }
                        });
            } else {
                showCommonRemind("确定提交？", "此操作为不可逆操作",
                        "重新操作", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppManager.getInstance().finishActivity((SellDetailedListActivity.this));
                            }
                        }
                        , "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitConfirm(1, 0);
                            }
                        });
            }
        } else {
            makeToast("正加载数据,请稍后重试");
        }
    }


    private boolean submitting = false;
    private boolean confirmed = false;

    /**
     * 提交操作
     */
    private void submitConfirm(int isConfirm, int getMoneyType) {
        // Blocks repeat submits; the flag is cleared on error or after a payment URL request, and
        // not after a successful confirmation.
        if (submitting) return;
        if (sellDetail == null) return;
        submitting = true;
        showProcessDialog();
        // With no address chosen, 0 is sent as the address id.
        long addressId = address == null ? 0 : address.getId();


        ProductApi.getInstance().confirmSell(sellDetail.getBackId(), filterIds, addressId, isConfirm, getMoneyType, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                onResult((ResultObject) data);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                submitting = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            public void onResult(ResultObject resultObject) {
                // From here on onOperationClick opens the payment dialog, and updateAddress pushes
                // address changes, since sellId is no longer 0.
                confirmed = true;

                hideProcessDialog();
                // Storing the backId switches the view and the payment id to the confirmed order.
                sellId = sellDetail.getBackId();
                EventBus.getDefault().post(new RefreshSellEvent());
                UMengStatisticsUtil.onEventSellFunnel(SellDetailedListActivity.this, "sellStep6Confirmed", 6);

                // The response data is an Integer: 0 means nothing to pay and goes to the success
                // page, 1 means payment is due.
                int type = (Integer) resultObject.getData();//0 无需支付; 1 需要支付

                if (type == 0) {
                    float money = sellPriceBean != null ? sellPriceBean.getGetMoney() : 0;
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", sellDetail != null ? sellDetail.getBackId() : sellId);
                    bundle.putFloat("getMoney", money);
                    gotoActivityWithBundle(SellConfirmPriceSuccessActivity.class, bundle);
                    AppManager.getInstance().finishActivity(SellDetailedListActivity.this);
                } else if (type == 1) {
                    // Payment is due, so the payment type dialog opens right away on this page.
                    showPayDialog();
                }
            }
        });
    }


    /**
     * 请求支付地址
     */
    private void requestPayUrl(final int payType) {
        ResultType responseType = null;
        // Type 2 is parsed as an AliPayUrl and type 4 as a WxPayUrl; any other type passes a null
        // response type.
        if (payType == 2) responseType = new ResultType(ResultType.Type.OBJECT, AliPayUrl.class);
        else if (payType == 4) responseType = new ResultType(ResultType.Type.OBJECT, WxPayUrl.class);


        showProcessDialog();
        // The id is the backId until confirmation and sellId after it; 3 is sent as a fixed
        // argument to getPayment.
        PayService.getInstance().getPayment(sellId == 0 ? sellDetail.getBackId() : sellId, 3, payType, responseType, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                onResult((ResultObject) data);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // Clearing submitting here means a failed payment URL request does not block later
                // attempts.
                submitting = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            public void onResult(ResultObject resultObject) {
                submitting = false;
                hideProcessDialog();
                // The result is cast to the class chosen at the top, so the branch has to match
                // payType.
                if (payType == 2) {//支付宝
                    AliPayUrl aliPayUrl = (AliPayUrl) resultObject.getData();
                    startAliPay(aliPayUrl);
                } else if (payType == 4) {//微信
                    WxPayUrl wxPayUrl = (WxPayUrl) resultObject.getData();
                    startWxPay(wxPayUrl);
                }
            }
        });
    }

    /**
     * 开始支付宝接口
     */
    private void startAliPay(AliPayUrl aliPayUrl) {
        // A missing or empty URL cannot start the Alipay flow, so the view is redrawn with the
        // last price.
        if (aliPayUrl == null || TextUtils.isEmpty(aliPayUrl.getUrl())) {
            makeToast("支付错误");
            if (sellPriceBean != null) {
                refreshView(sellPriceBean);
            }
            return;
        }
        PayTypeUtil.aliPay(this, aliPayUrl.getUrl(), new PayTypeUtil.OnAliPayListener() {
            @Override
            public void onSuccess() {
                makeToast("支付成功");
                showProcessDialog();
                // Waits 3 seconds with the progress dialog up before leaving for the sell page.
                headerLeftImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToSellPage();
                    }
                }, 3000);
            }

            @Override
            public void onFail(String msg) {
                makeToast(msg);
                // After a failure, the page is redrawn to its payable state; the confirming case
                // only shows the message.
                if (sellPriceBean != null) {
                    refreshView(sellPriceBean);
                }

            }

            @Override
            public void onConfirming(String msg) {
                makeToast(msg);
            }
        });

    }

    /**
     * 开始微信接口
     */
    private void startWxPay(WxPayUrl wxPayUrl) {
        // Only a null URL is rejected here, unlike the emptiness check for Alipay.
        if (wxPayUrl == null || wxPayUrl.getUrl() == null) {
            makeToast("支付错误");
            if (sellPriceBean != null) {
                refreshView(sellPriceBean);
            }
            return;
        }

        try {
            // The outcome comes later through payResultReceiver and the check in onResume; this
            // only reports errors thrown while starting.
            PayTypeUtil.wxPay(wxPayUrl);
        } catch (Exception e) {
            makeToast("支付失败");
            if (sellPriceBean != null) {
                refreshView(sellPriceBean);
            }
        }
    }

    private void jumpToSellPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", 6);
        // Uses sellId once the order is confirmed, otherwise the detail's backId, which needs
        // sellDetail to be non-null.
        bundle.putLong("sellId", sellId == 0 ? sellDetail.getBackId() : sellId);
        gotoActivityWithBundle(SellActivity.class, bundle);
        EventBus.getDefault().post(new RefreshSellEvent());
        AppManager.getInstance().finishActivity(SellDetailedListActivity.this);
    }


    /**
     * 显示支付弹框
     */
    private void showPayDialog() {
        if (sellPriceBean == null) return;
        // The dialog is built once with the price known at that moment and reused after that.
        if (payTypeDialog == null) {
            payTypeDialog = new PayTypeDialog(this, sellPriceBean);
            payTypeDialog.setOnListener(new PayTypeDialog.OnListener() {
                @Override
                public void onSelect(int payType) {
                    // Dismisses first, then requests the URL for the chosen type; onResume later
                    // reads the selected type to detect WeChat.
                    payTypeDialog.dismiss();
                    requestPayUrl(payType);
                }

                @Override
                public void onDismiss(int payType) {

                }

                @Override
                public void onRefresh() {
                    if (sellPriceBean != null) {
                        refreshView(sellPriceBean);
                    }
                }
            });
        }
        payTypeDialog.show();
    }


    /**
     * 退回地址
     */
    private AddressBean address = null;
    private UserAddressFragment addressFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns an address from the picker; a result that is cancelled or has no
        // data leaves the address unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            address = (AddressBean) data.getSerializableExtra("address");
            if (address != null) {
                updateAddress();
            }
        } else if (requestCode == 101 && bankSelectDialog != null && bankSelectDialog.isShowing()) {
            // Request 101 only matters while the bank dialog is showing; a null intent passes null
            // as the bank.
            BankBean bankBean = data == null ? null : (BankBean) data.getSerializableExtra("bank");
            bankSelectDialog.selectBank(bankBean);
        }
    }

    private void updateAddress() {
        // Before confirmation the address is only stored and then sent as addressId in
        // confirmSell; after it, changes go to the server with 4 as the fixed last argument.
        if (address != null && sellId != 0) {
            showProcessDialog();
            ProductApi.getInstance().updateSellAddress(address.getId(), sellId, 4, new HttpCallback(this) {
                @Override
                public void onSuccess(Object data) {
                    onResult((ResultObject) data);
                }

                @Override
                public void onError(ErrorBean errorBean) {
                    hideProcessDialog();
                    makeToast("地址修改失败");
                }

                public void onResult(ResultObject resultObject) {
                    hideProcessDialog();
                    makeToast("地址修改成功");
                }
            });
        }
    }

    private void showAddressFragment() {
        if (addressFragment == null) {
            // Added once, when the first price arrives; the last flag is true when there is no
            // price or nothing is being returned.
            addressFragment = UserAddressFragment.newInstance(getString(R.string.address_get_title),
                    true, true,
                    sellPriceBean == null || sellPriceBean.getRejectNum() == 0);
            addressFragment.setAddressSelectCallback(addressCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_address_fragment, addressFragment).commit();
        }
    }

    /**
     * Stores the chosen address and, for a confirmed order, pushes it to the server through
     * updateAddress.
     */
    private UserAddressFragment.AddressSelectCallback addressCallback = new UserAddressFragment.AddressSelectCallback() {
        @Override
        public void onAddressSelected(AddressBean address) {
            SellDetailedListActivity.this.address = address;
            updateAddress();
        }
    };
}
