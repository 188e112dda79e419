/*
 * Shows one unpaid purchase order loaded by id and lets the user pay it with Alipay or WeChat Pay,
 * or cancel it, then hands off to a result or timeout screen. The order id comes from the launch
 * bundle in beforeInitView. loadData fetches the order detail, and setValue fills in the address,
 * price breakdown, product list and countdown. Payment runs from openSelectPayTypeDialog to
 * getPayment, then to aliPay or wxPay. Alipay reports back through a listener, while WeChat
 * reports through a broadcast receiver, with a status poll in onResume as a fallback. The boolean
 * fields are shared across these callbacks to block overlapping requests and animations and to
 * stop a success from being handled twice.
 */
package com.veldelor.goods.ui.activity;

import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.busEvent.EventBuyListRefresh;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.PayService;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.pay.AliPayUrl;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.pay.WxPayUrl;
import com.veldelor.goods.receiver.WXPayBroadcastReceiver;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.ui.widget.countdown.CountDownManager;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import countdown.CountdownTime;
import com.veldelor.goods.ui.widget.dialog.PayTypeChoiceDialog;
import com.veldelor.goods.util.AnimationsUtil;
import com.veldelor.goods.util.ListViewHeightUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.TimeUtil;
import com.veldelor.goods.util.ToastUtil;
import com.veldelor.goods.util.UMengStatisticsUtil;

import org.greenrobot.eventbus.EventBus;

public class BuyGoToPayActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_tel;
    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private TextView tv_look_detail;
    private ListView list_product;
    private BuyOrderProductListAdapter productAdapter;
    private LinearLayout ll_products;
    private LinearLayout ll_goto_pay;
    private CountdownTextView tv_countdown_time;

    private TextView tv_goods_total_money;
    private LinearLayout ll_reduce_money;
    private TextView tv_reduce_money_label;
    private TextView tv_reduce_money;
    private LinearLayout ll_goods_freight_money;
    private TextView tv_goods_freight_money;
    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;
    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;
    private TextView tv_should_pay_total_money;

    private CountDownManager manager;
    private PayTypeChoiceDialog payTypeChoiceDialog;

    private WXPayBroadcastReceiver payBroadcastReceiver;

    /**
     * Stays null until the first successful load, so the click handlers that need it check for
     * null first.
     */
    private BuyOrderDetailBean orderDetail;
    /**
     * Set only by the WeChat broadcast success callback; checkWxPay reads it to skip its polling
     * request when the broadcast has already arrived.
     */
    private boolean isPay = false;
    /**
     * Guards loadData so that a second request, such as one from the countdown ending during a
     * refresh, is dropped while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * True while the product list is expanded; it starts true because the layout shows the list
     * open.
     */
    private boolean isOpen = false;
    /**
     * True while the expand or collapse animation runs; openOrCloseList ignores taps until the
     * animation's onEnd clears it.
     */
    private boolean isAni = false;
    /**
     * Cleared whenever a payment request succeeds and set only after the WeChat app launch call
     * returns without throwing, so onResume polls only after a real WeChat launch.
     */
    private boolean isWxPay = false;
    private boolean isLoop = false;
    private long orderId;
    /**
     * Height of the product list, measured lazily on the first toggle; 0 means it has not been
     * measured yet.
     */
    private int listHeight;
    private LinearLayout ll_bottom;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Bundle.getLong returns 0 for a missing key, and an orderId of 0 makes loadData and
        // cancelOrder do nothing.
        Bundle bundle = getParam();
        if (bundle != null) {
            orderId = bundle.getLong("orderId");
        }
        // Registered before the views exist and paired with the unregister in onDestroy, so a
        // WeChat result can arrive at any point while the screen is alive.
        initPayListener();
    }

    public int getLayoutId() {
        return R.layout.activity_buy_goto_pay_layout;
    }

    private void initPayListener() {
        IntentFilter intentFilter = new IntentFilter(AppConfig.wxPayAction);
        payBroadcastReceiver = new WXPayBroadcastReceiver(new WXPayBroadcastReceiver.OnPayResultListener() {
            @Override
            public void success() {
                // The flag is set before gotoPaySuccess so that a delayed poll from checkWxPay
                // sees it and does not report success a second time.
                isPay = true;
                gotoPaySuccess();
            }

            @Override
            public void fail(int errCode, String errMsg) {
                ToastUtil.toastCustom(BuyGoToPayActivity.this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
                gotoPayResultFail();
            }
        });
        registerReceiver(payBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payBroadcastReceiver != null) {
            unregisterReceiver(payBroadcastReceiver);
        }
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.buy_pay_goto_pay_header_title);

        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setText("取消订单");
        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);

        tv_name = findView(R.id.tv_name, TextView.class);
        tv_address = findView(R.id.tv_address, TextView.class);
        tv_tel = findView(R.id.tv_tel, TextView.class);

        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);

        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        tv_look_detail.setOnClickListener(this);
        list_product = findView(R.id.list_product, ListView.class);
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter());
        tv_should_pay_total_money = findView(R.id.tv_should_pay_total_money, TextView.class);
        ll_goto_pay = findView(R.id.ll_goto_pay, LinearLayout.class);
        ll_goto_pay.setOnClickListener(this);
        tv_countdown_time = findView(R.id.tv_countdown_time, CountdownTextView.class);
        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);
        list_product.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter items come from orderDetail.getItem() in setValue, so list positions
                // match that list's indices.
                BuyOrderDetailBean.BuyProductBean product = orderDetail.getItem().get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        tv_goods_total_money = findView(R.id.tv_goods_total_money, TextView.class);

        ll_reduce_money = findView(R.id.ll_reduce_money, LinearLayout.class);
        tv_reduce_money_label = findView(R.id.tv_reduce_money_label, TextView.class);
        tv_reduce_money = findView(R.id.tv_reduce_money, TextView.class);

        ll_goods_freight_money = findView(R.id.ll_goods_freight_money, LinearLayout.class);
        tv_goods_freight_money = findView(R.id.tv_goods_freight_money, TextView.class);


        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);

        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);

        manager = new CountDownManager();
        // When the countdown reaches zero, the order is reloaded under a progress dialog; if the
        // server then reports status 12, loadData moves to the timeout screen.
        tv_countdown_time.setOnEndListener(new CountdownTextView.OnEndListener() {
            @Override
            public boolean onEnd() {
                showProcessDialog();
                loadData(true);
                return false;
            }
        });

        // Index 2 of getCompoundDrawables is the right-hand drawable; level 1 marks the open
        // state, and openOrCloseList switches between levels 0 and 1.
        isOpen = true;
        Drawable[] drawable = tv_look_detail.getCompoundDrawables();
        if (drawable[2] != null) {
            drawable[2].setLevel(1);
        }
    }


    /**
     * Fills every view from orderDetail; it does nothing until a load has succeeded.
     */
    private void setValue() {
        if (orderDetail != null) {
            tv_name.setText(orderDetail.getConsignee());
            tv_address.setText(orderDetail.getAddress());
            tv_tel.setText(orderDetail.getMobile());
            tv_order_status.setText("待支付");

            String orderNum = ResStringUtil.getResStr(this, R.string.buy_pay_order_num, orderDetail.getSn());
            tv_order_num.setText(orderNum);
            String orderTime = ResStringUtil.getResStr(this, R.string.buy_tv_order_time, TimeUtil.getLocalTimeAll(orderDetail.getCreate()));
            tv_order_time.setText(orderTime);

            // All amounts are formatted to two decimal places after a currency sign; each
            // deduction row below is shown only when its matching flag on the order is set.
            tv_goods_total_money.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getAmount()));
            productAdapter.setItems(orderDetail.getItem());
            tv_should_pay_total_money.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getPayAmount()));

            //优惠券
            if (!orderDetail.isUsedCoupon()) {
                ll_reduce_money.setVisibility(View.GONE);
            } else {
                ll_reduce_money.setVisibility(View.VISIBLE);
                tv_reduce_money_label.setText(R.string.should_pay_detail_coupon_youhuiquan_label);
                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getDiscount());
                // The coupon discount is shown as a negative amount.
                tv_reduce_money.setText(orderDetail.getPoint() != 0 ? ("-¥" + moneyStr) : ("-¥" + moneyStr));
            }
            //消费券
            if (!orderDetail.isUsedShareMoney()) {
                ll_reduce_share_money.setVisibility(View.GONE);
            } else {
                ll_reduce_share_money.setVisibility(View.VISIBLE);
                tv_reduce_share_money_label.setText(R.string.should_pay_detail_coupon_share_label);
                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getPoint());
                tv_reduce_share_money.setText("-¥" + moneyStr);
            }

            //我的钱包
            if (!orderDetail.isUsedWalletMoney()) {
                ll_reduce_wallet_money.setVisibility(View.GONE);
            } else {
                ll_reduce_wallet_money.setVisibility(View.VISIBLE);
                tv_reduce_wallet_money_label.setText(R.string.should_pay_detail_wallet_label);
                String moneyStr = Share2MoneyUtil.formatTwoDot(orderDetail.getWallet());
                tv_reduce_wallet_money.setText("-¥" + moneyStr);
            }
            //原邮费显示
            ll_goods_freight_money.setVisibility(View.VISIBLE);
            tv_goods_freight_money.setText("¥" + Share2MoneyUtil.formatTwoDot(orderDetail.getExpress()));

            // The countdown starts only for status 0 with a positive remaining time; message 1
            // starts the once-per-second tick loop in the handler.
            if (orderDetail.getStatus() == 0 && orderDetail.getTime() > 0) {
                tv_countdown_time.setTime(new CountdownTime(orderDetail.getTime(), System.currentTimeMillis()));
                manager.register(tv_countdown_time);

                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_look_detail:
                openOrCloseList();
                break;
            case R.id.ll_goto_pay:
                openSelectPayTypeDialog();
                break;
            case R.id.tv_header_right:
                // Cancelling is offered only after the order detail has loaded.
                if (orderDetail != null) {
                    openCancelRemind();
                }
                break;
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A missing order id or a request already in flight makes this call a no-op.
        if (orderId != 0 && !isLoading) {
            isLoading = true;
            ProductService.getInstance().getBuyOrderDetail(orderId, new BaseRequestListener<ResultObject>(this) {
                @Override
                public void success(ResultObject response) {
                    hideProcessDialog();
                    isLoading = false;
                    orderDetail = (BuyOrderDetailBean) response.getData();

                    // Status 12 sends the user to the timeout screen, asks order lists to refresh
                    // through EventBus, and closes this screen; any other status renders the
                    // order.
                    if (orderDetail.getStatus() == 12) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", orderId);
                        gotoActivityWithBundle(BuyPayTimeOutActivity.class, bundle);
                        EventBus.getDefault().post(new EventBuyListRefresh());
                        AppManager.getInstance().finishActivity(BuyGoToPayActivity.this);
                    } else {
                        setValue();
                        setLoadViewSuccess();
                    }
                }

                @Override
                public void error(ErrorBean err) {
                    hideProcessDialog();
                    isLoading = false;
                    setLoadViewFail();
                }
            });
        }
    }

    private void openOrCloseList() {
        // Toggling needs at least one product and no running animation; isOpen changes only when
        // the 200 ms animation ends, so taps during it are ignored.
        if (productAdapter.getCount() > 0 && !isAni) {
            Drawable[] drawable = tv_look_detail.getCompoundDrawables();
            if (isOpen) {
                if (drawable[2] != null) {
                    drawable[2].setLevel(0);
                }
                closeAnimation();
            } else {
                if (drawable[2] != null) {
                    drawable[2].setLevel(1);
                }
                openAnimation();
            }
        }
    }

    private void openAnimation() {
        // The height is measured once and reused for every later open and close.
        if (listHeight == 0) {
            listHeight = ListViewHeightUtil.getListViewHeight(list_product);
        }
        isAni = true;
        AnimationsUtil.openAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
            @Override
            public void onEnd() {
                isOpen = true;
                isAni = false;
            }
        });
    }

    private void closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewHeightUtil.getListViewHeight(list_product);
        }
        isAni = true;
        AnimationsUtil.closeAnimation(ll_products, listHeight, 200, new AnimationsUtil.OnListener() {
            @Override
            public void onEnd() {
                isOpen = false;
                isAni = false;
            }
        });
    }

    private void openSelectPayTypeDialog() {
        if (orderDetail != null) {
            // The dialog is built once and reused; the pay amount is set only at that time.
            if (payTypeChoiceDialog == null) {
                payTypeChoiceDialog = new PayTypeChoiceDialog(this, null);
                payTypeChoiceDialog.setPayMoney(orderDetail.getPayAmount());
                payTypeChoiceDialog.setOnListener(new PayTypeChoiceDialog.OnListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onPay(int payType) {
                        // The dialog is dismissed before the payment request so the user cannot
                        // pick another method while it runs.
                        payTypeChoiceDialog.dismiss();
                        getPayment(payType);
                    }
                });
            }
            payTypeChoiceDialog.show();
        }
    }

    private void getPayment(final int payType) {
        // resultType tells PayService which class to parse the response data into; a payType other
        // than 2 or 4 leaves it null, and its success branch then does nothing.
        ResultType resultType = null;
        // 2: Alipay, 4: WeChat Pay
        if (payType == 2) {
            resultType = new ResultType(ResultType.Type.OBJECT, AliPayUrl.class);
        } else if (payType == 4) {
            resultType = new ResultType(ResultType.Type.OBJECT, WxPayUrl.class);
        }
        PayService.getInstance().getPayment(orderId, 1, payType, resultType, new BaseRequestListener<ResultObject>(this) {
            @Override
            public void success(ResultObject response) {
                hideProcessDialog();
                // Cleared here so that only a successful wxPay launch below marks a WeChat payment
                // as pending.
                isWxPay = false;
                if (payType == 2) {
                    AliPayUrl url = (AliPayUrl) response.getData();
                    aliPay(url);
                } else if (payType == 4) {
                    WxPayUrl url = (WxPayUrl) response.getData();
                    wxPay(url);
                }
            }

            @Override
            public void error(ErrorBean err) {
                hideProcessDialog();
                makeToast(err.getMsg());
            }
        });
    }

    private void aliPay(AliPayUrl url) {
        // A null or empty payment string counts as a failure and opens the failed result screen
        // without calling Alipay.
        if (url != null && !TextUtils.isEmpty(url.getUrl())) {
            PayTypeUtil.aliPay(this, url.getUrl(), new PayTypeUtil.OnAliPayListener() {
                @Override
                public void onSuccess() {
                    gotoPaySuccess();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.toastCustom(BuyGoToPayActivity.this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
                    gotoPayResultFail();
                }

                // A payment still being confirmed only shows the message and leaves the user on
                // this screen.
                @Override
                public void onConfirming(String msg) {
                    makeToast(msg);
                }
            });
        } else {
            makeToast("支付错误");
            gotoPayResultFail();
        }
    }

    private void wxPay(WxPayUrl url) {
        // Only null is rejected here. An exception during the WeChat launch goes to the failure
        // screen and leaves isWxPay false, so onResume will not poll.
        if (url != null && url.getUrl() != null) {
            try {
                PayTypeUtil.wxPay(url);
                isWxPay = true;
            } catch (Exception e) {
                ToastUtil.toastCustom(this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
                gotoPayResultFail();
            }
        } else {
            makeToast("支付错误");
            gotoPayResultFail();
        }
    }

    private void openCancelRemind() {
        // Only the confirm button triggers cancelOrder; the other button just closes the prompt.
        showCommonRemind(null, "确定取消该订单？", "再想想", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void cancelOrder() {
        if (orderId != 0) {
            showProcessDialog();
            ProductService.getInstance().cancelBuyOrder(orderId, new BaseRequestListener<ResultObject>(this) {
                @Override
                public void success(ResultObject response) {
                    makeToast("成功删除订单");
                    hideProcessDialog();

                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    gotoActivityWithBundle(BuyPayTimeOutActivity.class, bundle);
                    EventBus.getDefault().post(new EventBuyListRefresh());
                    AppManager.getInstance().finishActivity(BuyGoToPayActivity.this);
                }

                @Override
                public void error(ErrorBean err) {
                    hideProcessDialog();
                    makeToast(err.getMsg());
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this screen, which is when checkWxPay polls for
        // the result.
        checkWxPay();
    }

    /**
     * Waits one second to give the WeChat broadcast time to arrive, then fetches the order status
     * unless isPay is already set or the screen is destroyed.
     */
    private void checkWxPay() {
        if (isWxPay) {
            showProcessDialogMode();
            iv_header_left.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isPay && !isDestroy()) {
                        ProductService.getInstance().getBuyOrderDetail(orderId, new BaseRequestListener<ResultObject>(BuyGoToPayActivity.this) {
                            @Override
                            public void success(ResultObject response) {
                                hideProcessDialog();
                                // Checked again because the broadcast may set isPay while the
                                // request is in flight.
                                if (!isPay) {
                                    BuyOrderDetailBean orderDetail = (BuyOrderDetailBean) response.getData();
                                    // Only status 1 counts as paid here; any other status just
                                    // hides the dialog and leaves the user on this screen.
                                    if (orderDetail.getStatus() == 1) {
                                        gotoPaySuccess();
                                    }
                                }
                            }

                            @Override
                            public void error(ErrorBean err) {
                                hideProcessDialog();
                            }
                        });
                    }
                }
            }, 1000);
        }
    }

    /**
     * Unlike gotoPaySuccess, this leaves the screen open, so going back returns here and the user
     * can try to pay again.
     */
    private void gotoPayResultFail() {
        Bundle bd = new Bundle();
        bd.putBoolean("paySuccess", false);
        bd.putLong("orderId", orderId);
        gotoActivityWithBundle(BuyPayResultActivity.class, bd);
    }

    /**
     * Shows the success toast, opens the result screen, asks order lists to refresh, closes this
     * screen and records funnel step 5, in that order.
     */
    private void gotoPaySuccess() {
        ToastUtil.toastCustom(this, R.mipmap.img_create_order_yes_icon, "支付成功", Gravity.CENTER);
        Bundle bd = new Bundle();
        bd.putBoolean("paySuccess", true);
        bd.putLong("orderId", orderId);
        gotoActivityWithBundle(BuyPayResultActivity.class, bd);
        EventBus.getDefault().post(new EventBuyListRefresh());
        AppManager.getInstance().finishActivity(this);
        UMengStatisticsUtil.onEventBuyFunnel(getApplication(), "buyStep5PaySuccess", 5);
    }


    /**
     * The Handler is created at field initialisation, on the activity's thread. Message 1 calls
     * manager.update and re-sends itself one second later, so the countdown ticks every second
     * until isDestroy() returns true, which stops the re-sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDestroy()) {
                switch (msg.what) {
                    case 1:
                        if (manager != null) {
                            isLoop = true;
                            manager.update();
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                }
            }
        }
    };

}
