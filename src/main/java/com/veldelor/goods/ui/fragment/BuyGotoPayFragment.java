/*
 * Shows an order that is still awaiting payment and lets the user pay for it, cancel it, copy its
 * number and fold its product list. initView binds the views and the child fragments. It then
 * posts setValue, which fills the views from the inherited orderDetail and starts a payment
 * countdown that the handler ticks through CountdownHelper once a second. Payment runs through
 * PlayManager in toPlay. Success or failure opens a result page and finishes the host activity.
 * Giving up, or the countdown ending, reloads the order through activity.loadData(true).
 * onDestroyView and onDestroy stop the tick loop and unbind the countdown view.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.PayOrderType;
import countdown.CountdownHelper;
import countdown.CountdownTime;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.PayInitDataBean;
import com.veldelor.goods.bean.PlayInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.receiver.WXPayBroadcastReceiver;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ViewAnimator2;
import com.veldelor.goods.util.ClipboardUtil;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ListViewUtil;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.play.PlayCallback;
import com.veldelor.goods.util.play.PlayManager;

import com.veldelor.goods.event.CartRefreshEvent;
import event.OrderChangedEvent;

import network.OrderApi;

import org.greenrobot.eventbus.EventBus;

import address.AddressFragmentFactory;

/**
 * orderDetail is not declared here; it comes from the base class and is assigned directly by
 * newInstance. displayPay is declared at the bottom of the class.
 */
public class BuyGotoPayFragment extends BuyOderBaseFragemtn {
    /**
     * newInstance sets this first, then onAttach overwrites it with the attaching context, cast to
     * LoadDataBaseActivity.
     */
    private LoadDataBaseActivity activity;

    private TextView tv_header_right;
    /**
     * Created in initView and bound to the countdown view in setValue, then ticked by the handler.
     * onDestroyView unbinds and nulls it, and the null checks in setValue and handleMessage then
     * stop any further ticking.
     */
    private CountdownHelper manager;
    private ShadowLayout fl_bottom;
    private LinearLayout ll_goto_pay;
    private CountdownTextView tv_countdown_time;
    private TextView tv_order_status;
    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_copy;
    private TextView tv_look_detail;
    private FrameLayout fl_look_detail;
    private ListView list_product;
    private LinearLayout ll_products;
    private BuyOrderProductListAdapter productAdapter;
    private View v_line;
    private TextView tv_goods_total_money;
    private LinearLayout ll_reduce_money;
    private TextView tv_reduce_money_label;
    private TextView tv_reduce_money;
    private FrameLayout fl_goods_freight_money;
    private TextView tv_freight_text;
    private TextView tv_goods_freight_money;
    private TextView tv_goods_freight_title;
    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;
    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;
    private LinearLayout ll_bargain_price_money;
    private TextView tv_bargain_price_money;
    private TextView tv_should_pay_money;
    private TextView tv_order_point;
    private LinearLayout ll_promotion_code;
    private TextView tv_promotion_code_money;
    /**
     * Height of the fully expanded product list, measured lazily by the first expand or collapse
     * and then cached; 0 means it has not been measured yet.
     */
    private int listHeight;
    /**
     * Only acted on in onDestroy, where it is unregistered from the activity if non-null.
     */
    private WXPayBroadcastReceiver payBroadcastReceiver;

    private PayInitDataBean payInitData;
    private AddressNewFragment userAddressFragment;

    private boolean isPay = false;

    /**
     * The Bundle set as arguments stays empty; the order, the activity and the displayPay flag go
     * straight into fields instead.
     */
    public static BuyGotoPayFragment newInstance(BuyOrderDetailBean orderDetail,int displayPay, LoadDataBaseActivity activity) {
        Bundle args = new Bundle();

        BuyGotoPayFragment fragment = new BuyGotoPayFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        fragment.activity = activity;
        fragment.displayPay = displayPay;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a LoadDataBaseActivity.
        activity = (LoadDataBaseActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_goto_pay;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

        // Looked up in the host activity's layout rather than the fragment's, so the header button
        // belongs to the activity; it is relabelled as a cancel-order action and routed to
        // onClick.
        tv_header_right = (TextView) activity.findViewById(R.id.tv_header_right);
        tv_header_right.setText("取消订单");
        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);

        fl_bottom = findView(R.id.fl_bottom, ShadowLayout.class);
        tv_should_pay_money = findView(R.id.tv_should_pay_money, TextView.class);
        ll_goto_pay = findView(R.id.ll_goto_pay, LinearLayout.class);
        ll_goto_pay.setOnClickListener(this);
        tv_countdown_time = findView(R.id.tv_countdown_time, CountdownTextView.class);
        // Must exist before setValue runs, because setValue binds the countdown view to it.
        manager = new CountdownHelper();
        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);
        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        fl_look_detail = findView(R.id.fl_look_detail);
        fl_look_detail.setOnClickListener(this);
        list_product = findView(R.id.list_product, ListView.class);
        v_line = findView(R.id.v_line);
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        // The adapter is built around the same ListView it serves and is kept in productAdapter,
        // which openOrCloseList reads to check the item count.
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter(list_product));
        productAdapter.setOnListener(new BuyOrderProductListAdapter.OnListener() {
            @Override
            public void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean buyProduct) {
                // Opens the product detail screen with the item's id under "productId". Any
                // exception thrown while doing this is caught and dropped, so a bad item click
                // does nothing.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", buyProduct.getId());
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean buyProduct) {

            }

            @Override
            public void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean buyProduct) {

            }

            @Override
            public void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean buyProduct) {

            }
        });
        tv_goods_total_money = findView(R.id.tv_goods_total_money, TextView.class);
        ll_reduce_money = findView(R.id.ll_reduce_money, LinearLayout.class);
        tv_reduce_money_label = findView(R.id.tv_reduce_money_label, TextView.class);
        tv_reduce_money = findView(R.id.tv_reduce_money, TextView.class);
        fl_goods_freight_money = findView(R.id.fl_goods_freight_money, FrameLayout.class);
        tv_freight_text = findView(R.id.tv_freight_text, TextView.class);
        tv_goods_freight_money = findView(R.id.tv_goods_freight_money, TextView.class);
        tv_goods_freight_title = findView(R.id.tv_goods_freight_title, TextView.class);
        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);
        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);
        ll_bargain_price_money = findView(R.id.ll_bargain_price_money, LinearLayout.class);
        tv_bargain_price_money = findView(R.id.tv_bargain_price_money, TextView.class);
        tv_order_point = findView(R.id.tv_order_point, TextView.class);
        ll_promotion_code = findView(R.id.ll_promotion_code, LinearLayout.class);
        tv_promotion_code_money = findView(R.id.tv_promotion_code_money, TextView.class);

        // The list starts expanded, so the first tap on the toggle collapses it.
        isOpen = true;

        // The address fragment must be created before the transaction below. When orderDetail is
        // null it stays null, and the whole transaction is skipped, including the guess-you-like
        // fragment.
        initUserAddressFragment();

        LinearLayout ll_like = findView(2131362849, LinearLayout.class);
        GuessYouLikeFragment fragment=GuessYouLikeFragment.newInstance(ll_like, "订单详情");
        fragment.hasListTopMargin=false;

        if (userAddressFragment != null) {
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            // One commit both replaces the address container's content and adds the guess-you-like
            // fragment to its own container.
            transaction.replace(2131362323, userAddressFragment);
            transaction.add(2131362346, fragment).commit();
        }

        // Posting to fl_bottom delays filling the views until the view is attached, and only then
        // reports a successful load to the activity.
        fl_bottom.post(() -> {
            setValue();
            notifyActivityLoadSuccess();
        });
        // When displayPay is 1, payment starts on its own 200 ms after the view is set up.
        // setValue is posted first, so the countdown is normally set before toPlay reads it.
        if(displayPay==1){
            fl_bottom.postDelayed(() ->toPlay(),200);
        }
    }

    private void notifyActivityLoadSuccess() {
        if (activity != null) {
            activity.setLoadViewSuccess();
        }
    }

    private void initUserAddressFragment() {
        // Built at most once, and only when an order is present.
        if (userAddressFragment == null&&orderDetail!=null) {
            userAddressFragment = AddressFragmentFactory.INSTANCE.create(activity,orderDetail);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every branch ends in the analytics tracking call. The null-order early return makes that
        // call itself before leaving, so the click is still recorded.
        switch (v.getId()) {
            case R.id.tv_header_right://取消订单
                if (orderDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                openCancelRemind();
                break;
            case R.id.ll_goto_pay:
                toPlay();
                break;
            case R.id.tv_copy:
                ClipboardUtil.INSTANCE.copyToClipboard(orderDetail.getSn());
                break;
            case R.id.fl_look_detail:
                openOrCloseList();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Taps are ignored while an animation runs or when the list is empty. The label and the icon
     * switch to the opposite state before the animation starts: while open they show the "more"
     * text and the first icon, and the list collapses.
     */
    private void openOrCloseList() {
        if (productAdapter.getCount() > 0 && !isAni) {
            tv_look_detail.setText(isOpen ? "更多" : "收起");
            int resId = isOpen ? 2131624142 : 2131624143;
            tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

            if (isOpen) {
                closeAnimation();
            } else {
                openAnimation();
            }
        }
    }

    /**
     * isOpen records the list's current state, and isAni blocks re-entry while an animation runs.
     * Both are updated only in the animation end callbacks.
     */
    private boolean isOpen = false;
    private boolean isAni = false;

    private void openAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        // Animates ll_products up to the cached full height over 200 ms; isOpen flips only when
        // the animation finishes.
        ViewAnimator2.expand(ll_products, listHeight, 200, () -> {
            isOpen = true;
            isAni = false;
        });
    }

    private void closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        // Collapses using the same cached height, so a list measured while open folds back the
        // full distance.
        ViewAnimator2.collapse(ll_products, listHeight, 200, () -> {
            isOpen = false;
            isAni = false;
        });
    }

    private void openCancelRemind() {
        // Only the confirm button gets a listener, and it calls cancelOrder. The "think again"
        // button passes null.
        showCommonRemind(null, "确定取消该订单？", "再想想", null, "确定", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                cancelOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the progress dialog, then asks the server to cancel. On success it toasts, reloads the
     * order through the activity, and posts order-changed and cart-refresh events so other screens
     * update. On error it hides the dialog and shows the server's message; the success path leaves
     * the dialog to the reload.
     */
    private void cancelOrder() {
        if (orderDetail == null) return;
        activity.showProcessDialog();
        OrderApi.getInstance().cancel(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject result) {
                makeToast("订单已取消");
                activity.loadData(true);
                EventBus.getDefault().post(new OrderChangedEvent());
                EventBus.getDefault().post(new CartRefreshEvent());
            }

            @Override
            public void error(ErrorBean error) {
                activity.hideProcessDialog();
                makeToast(error.getMsg());
            }
        });
    }

    /**
     * Shared by the countdown end and the pay dialog's give-up and countdown-end callbacks.
     * Without an activity it closes the top activity instead of reloading.
     */
    private void refreshData() {
        if(activity==null){
            AppManager.getInstance().finishTopActivity();
            return;
        }
        activity.showProcessDialog();
        activity.loadData(true);

    }

    private void setValue() {
        // Returns before touching any view when there is no order, so the screen keeps its layout
        // defaults.
        if (orderDetail == null) return;
        String expressNote = orderDetail.getFreightDesc();
        // Japan orders get a combined freight/tax title; all others show freight only.
        tv_goods_freight_title.setText(orderDetail.isJapanOrder() ? "运费/税费" : "运费");
        tv_freight_text.setText(expressNote);
        tv_freight_text.setVisibility(TextUtils.isEmpty(expressNote) ? View.GONE : View.VISIBLE);
        tv_order_status.setText("待支付");
        String orderSn = StringUtils.getString(activity, 2131820728, orderDetail.getSn());
        tv_order_num.setText(orderSn);
        String createTime = StringUtils.getString(activity, 2131820753, DateUtil.formatDate(orderDetail.getCreate()));
        tv_order_time.setText(createTime);
        tv_goods_total_money.setText("¥" + PriceFormatter.format(orderDetail.getAmount()));
        productAdapter.setData(orderDetail.getItem());
        // With zero or one item the divider shows and the expand toggle hides; with two or more
        // the toggle shows instead. For example, 3 items show the "look detail" row and hide
        // v_line.
        if (orderDetail == null || orderDetail.getItem().size() <= 1) {
            v_line.setVisibility(View.VISIBLE);
            fl_look_detail.setVisibility(View.GONE);
        } else {
            fl_look_detail.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.GONE);
        }
        // Amount still to pay, shown in the bottom bar; toPlay passes the same value to
        // PlayManager.
        tv_should_pay_money.setText("¥" + PriceFormatter.format(orderDetail.getPayAmount()));

        //优惠券对应
        if (!orderDetail.isUsedCoupon()) {
            ll_reduce_money.setVisibility(View.GONE);
        } else {
            ll_reduce_money.setVisibility(View.VISIBLE);
            tv_reduce_money_label.setText(2131821146);
            String highScore = PriceFormatter.format(orderDetail.getDiscount());
            tv_reduce_money.setText((orderDetail.getPoint() == 0 ? "-" : "-") + "¥" + highScore);
        }

        if (!orderDetail.isUsedShareMoney()) {
            ll_reduce_share_money.setVisibility(View.GONE);
        } else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            tv_reduce_share_money_label.setText(2131821145);
            // The share-money deduction is formatted from getPoint.
            String highScore = PriceFormatter.format(orderDetail.getPoint());
            tv_reduce_share_money.setText("-" + "¥" + highScore);
        }

        if (!orderDetail.isUsedWalletMoney()) {
            ll_reduce_wallet_money.setVisibility(View.GONE);
        } else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            tv_reduce_wallet_money_label.setText(2131821151);
            String highScore = PriceFormatter.format(orderDetail.getWallet());
            tv_reduce_wallet_money.setText("-" + "¥" + highScore);
        }

        // The bargain row appears only for a positive difference; for example, 5 shows "-¥"
        // followed by the formatted 5.
        if (orderDetail.getBargainDiff() > 0) {
            ll_bargain_price_money.setVisibility(View.VISIBLE);
            tv_bargain_price_money.setText("-¥" + PriceFormatter.format(orderDetail.getBargainDiff()));
        } else {
            ll_bargain_price_money.setVisibility(View.GONE);
        }
        String pointDesc = orderDetail.getOrderPointDesc();
        tv_order_point.setText(pointDesc);
        tv_order_point.setVisibility(TextUtils.isEmpty(pointDesc) ? View.GONE : View.VISIBLE);
        // Visible only when the promotion code amount is above 0. The text is set either way,
        // using formatFull rather than format.
        ll_promotion_code.setVisibility(!(orderDetail.getPromotionCodeAmount() <= 0) ? View.VISIBLE : View.GONE);
        tv_promotion_code_money.setText("-¥" + PriceFormatter.formatFull(orderDetail.getPromotionCodeAmount()));
        fl_goods_freight_money.setVisibility(View.VISIBLE);
        tv_goods_freight_money.setText("¥" + PriceFormatter.format(orderDetail.getExpress()));

        // The countdown runs only for status 0 with a positive time. Its end listener removes
        // itself before calling refreshData, so the reload fires once. The start time is now, and
        // the remaining time comes from getCountDownTime.
        if (orderDetail.getStatus() == 0 && orderDetail.getTime() > 0) {
            tv_countdown_time.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    tv_countdown_time.setOnEndListener(null);
                    refreshData();
                    return false;
                }
            });
            tv_countdown_time.setTime(new CountdownTime(orderDetail.getCountDownTime(), System.currentTimeMillis()));
            // After onDestroyView has nulled manager, the view gets its time but is never bound or
            // ticked.
            if (manager == null) return;
            manager.bind(tv_countdown_time);
            // Starts the self-repeating tick loop in the handler.
            handler.sendEmptyMessage(1);
        }
    }

    private void toPlay() {
        // PlayManager needs an AppCompatActivity host; with any other host the call does nothing.
        if(!(requireActivity() instanceof AppCompatActivity)){
            return;
        }
        // The PlayInfo carries the pay amount, order id, order number, item count (via
        // ListUtils.size) and the new-order pay type. It also carries the number again, the
        // countdown view's current time and fixed flags. Success and failure run the result-page
        // runnables; give-up and the dialog's own countdown end reload the order.
        PlayManager playManager=new PlayManager((AppCompatActivity) requireActivity(),false);
        playManager.play(new PlayInfo(orderDetail.getPayAmount(),orderDetail.getId(),orderDetail.getSn(),ListUtils.size(orderDetail.getItem()), PayOrderType.PAY_ORDER_TYPE_NEW.getType(),
                orderDetail.getSn(),tv_countdown_time.getTime(),false,true,0),new PlayCallback(){

            @Override
            public void onPayStart() {

            }

            @Override
            public void onPaySuccess() {

                if (paySuccessResultPageRunnable != null) {
                    paySuccessResultPageRunnable.run();
                }
            }

            @Override
            public void onPayFail() {
                if (payFailResultPageRunnable != null) {
                    payFailResultPageRunnable.run();
                }
            }

            @Override
            public void onGiveUp() {
                refreshData();
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCountdownEnd() {
                refreshData();
            }
        });
    }


    // Message 1 ticks the countdown once per second while the fragment is alive
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroy()) {
                return;
            }
            if (msg.what == 1) {
                if (manager == null) return;
                isLoop = true;
                manager.tick();
                handler.sendEmptyMessageDelayed(1, 1000);
            }

        }
    };
    private boolean isLoop = false;


    /**
     * Pending ticks are removed first so restarting does not leave two loops running. The new time
     * is then stored on the order, the view restarts from now, and a single loop resumes.
     */
    private void updateCountDown(long time) {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        orderDetail.setCountDownTime(time);
        tv_countdown_time.setTime(new CountdownTime(orderDetail.getCountDownTime(), System.currentTimeMillis()));
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the pay result page with the order id as a string, a bargain flag and a C2C flag as 1
     * or 0, and 0 as the last argument. It then finishes the host activity. For example, a bargain
     * order that is not C2C passes 1 and 0.
     */
    private Runnable payFailResultPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips everything when the order is gone or the fragment is destroyed or detached, so
            // no page opens from a dead screen.
            if (orderDetail == null || isDestroy() || isDetached()) return;
            String orderId = String.valueOf(orderDetail.getId());
            int isBargainOrder = orderDetail.isBargainPriceOrder() ? 1 : 0;
            int isLoanPayment = orderDetail.isC2COrder() ? 1 : 0;
            NavigationUtil.openResultPage(getContext(), "zhier://jspage?jsbundle=app/result/PayResultPage.js",
                    orderId, isBargainOrder, isLoanPayment, 0);

            AppManager.getInstance().finishActivity(activity);
        }
    };

    /**
     * Same as the failure page but passes 1 as the last argument. It also posts OrderChangedEvent
     * before finishing the host activity, so order lists refresh.
     */
    private Runnable paySuccessResultPageRunnable = new Runnable() {
        @Override
        public void run() {
            if (orderDetail == null || isDestroy() || isDetached()) return;
            String orderId = String.valueOf(orderDetail.getId());
            int isBargainOrder = orderDetail.isBargainPriceOrder() ? 1 : 0;
            int isLoanPayment = orderDetail.isC2COrder() ? 1 : 0;
            NavigationUtil.openResultPage(getContext(), "zhier://jspage?jsbundle=app/result/PayResultPage.js",
                    orderId, isBargainOrder, isLoanPayment, 1);
            EventBus.getDefault().post(new OrderChangedEvent());
            AppManager.getInstance().finishActivity(activity);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered from the same activity field used everywhere else.
        if (payBroadcastReceiver != null) {
            activity.unregisterReceiver(payBroadcastReceiver);
        }
        // onDestroyView has usually already nulled the handler; this covers the case where it has
        // not.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The tick loop is stopped and the handler dropped before super. Unbinding and nulling
        // manager then makes later setValue or handleMessage calls skip the countdown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (manager != null) {
            manager.unbind(tv_countdown_time);
            manager = null;
        }
        super.onDestroyView();
    }

    /**
     * Default 0; only newInstance sets it. A value of 1 makes initView start payment
     * automatically.
     */
    private int displayPay=0;

}
