/*
 * Shows one purchase order to the buyer: it fills the views from a BuyOrderDetailBean and sends
 * button taps to confirm-receipt, delete, resale check, logistics, evaluation and per-item return
 * or resale flows. The host LoadDataBaseActivity owns loading. The fragment asks it to reload
 * through loadData in three cases: when the evaluation page calls back, and on the next onResume
 * after an OrderRefreshEvent or a confirmed receipt. A Handler ticks a CountdownHelper once a
 * second to drive the status countdown, and both are released in onDestroyView. Each server
 * request has its own busy flag, so repeated taps send only one call while a request is pending.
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
import android.widget.Toast;

import countdown.CountdownHelper;
import countdown.CountdownTime;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.SubPurchaseResultBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.AppealByC2CActivity;
import com.veldelor.goods.ui.activity.BuyApplyForReturnActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.CustomerServiceDetailActivity;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.ProductReSellApplyActivity;
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ViewAnimator2;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListViewUtil;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;

import address.AddressFragmentFactory;

import network.OrderApi;
import network.OrderCheckApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toast.ToastUtil;

import event.CategorySelectedEvent;
import event.OrderChangedEvent;
import event.OrderRefreshEvent;
import event.TabSwitchEvent;

/**
 * orderDetail is not declared here; it comes from the superclass chain, which is also where the
 * dialog, toast and navigation helpers used below must come from.
 */
public class BuyOrderDetailFragment extends BuyOderBaseFragemtn {
    /**
     * Router.open receives this name, and notifyObserver matches it, so a callback with this name
     * from the opened evaluation page triggers a reload.
     */
    private static final String GO_TO_COMMENT = "orderEvaluateSuccessEvent";
    private BuyOrderProductListAdapter productAdapter;
    /**
     * newInstance assigns this field, and onAttach later overwrites it with a cast of the attached
     * context, so the host must be a LoadDataBaseActivity or the cast throws ClassCastException.
     */
    private LoadDataBaseActivity activity;
    private ListView list_product;
    private LinearLayout ll_products;
    private TextView tv_order_num;
    private TextView tv_order_status;
    private CountdownTextView tv_order_status_desc;
    private TextView tv_order_time;
    private TextView tv_confirm_receiver_goods;
    private TextView tv_delete_order;
    private TextView tv_subpurchase;
    private TextView tv_copy;
    private TextView tv_look_detail;
    private TextView tv_look_logistics;
    private TextView tv_total_money;
    private TextView tv_coupon_label;
    private TextView tv_coupon;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;
    private TextView tv_freight;
    private TextView tv_freight_text;
    private TextView tv_should_pay;
    private TextView tv_goods_freight_title;
    private LinearLayout ll_bargain_price_money;
    private TextView tv_bargain_price_money;
    private TextView tv_order_point;
    private LinearLayout ll_promotion_code;
    private TextView tv_promotion_code_money;
    private TextView tv_evaluation;
    private LinearLayout ll_coupon;
    private LinearLayout ll_reduce_share_money;
    private LinearLayout ll_reduce_wallet_money;
    private LinearLayout ll_bottom;
    private FrameLayout fl_look_detail;
    private View v_line;
    /**
     * Full height of the product list, measured on the first expand or collapse and then reused;
     * zero means it has not been measured yet.
     */
    private int listHeight;
    /**
     * Drives the countdown text; onDestroyView unbinds it and sets it to null, and the Handler
     * checks for null before ticking.
     */
    private CountdownHelper manager = new CountdownHelper();
    /**
     * Set by OrderRefreshEvent or by a successful receipt confirmation, and consumed by onResume,
     * which then reloads once.
     */
    private boolean isNeedRefresh = false;
    /**
     * What 1 starts a loop that keeps itself going, because each tick queues the next. The loop
     * stops when removeCallbacksAndMessages clears the queue, either in the countdown's end
     * listener or in onDestroyView. It also stops when manager has become null. The no-argument
     * constructor binds this Handler to the Looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (manager == null) {
                    return;
                }
                manager.tick();
                // Queues the next tick one second after this one finishes; nothing else schedules
                // it.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * True while the product list is expanded; initView sets it true because the list is first
     * laid out at full height. isAni is true during an expand or collapse animation and blocks
     * further taps until the animation ends.
     */
    private boolean isOpen = false;
    private boolean isAni = false;
    private boolean isConfirming = false;
    private boolean isDeleting = false;
    private boolean isSubPurchasing = false;
    private AddressNewFragment userAddressFragment;
    /**
     * Posts a tab switch and a category selection on the default EventBus, then pops back to
     * MainTabsActivity.
     */
    private final View.OnClickListener subPurchaseConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new TabSwitchEvent(3));
            EventBus.getDefault().post(new CategorySelectedEvent(true));
            AppManager.getInstance().backTo(MainTabsActivity.class);
        }
    };
    /**
     * Guard for checkSubpurchase; both callbacks clear it, so only one check request is in flight
     * at a time.
     */
    private boolean checking = false;

    /**
     * Returns four strings in dialog order: title, message, cancel label, confirm label. The flag
     * picks between the "already resold" text set and the "submit for review" text set.
     */
    public String[] getSubPurchaseDialogText(boolean isCouldSubPurchase) {
        return new String[]{
                isCouldSubPurchase ? "这件宝贝已经转卖过了" :"转卖这件商品？",
                isCouldSubPurchase ? "请前往「我的」查看" : "商品需先通过线上审核，售出后将收取价格的15%作为佣金哦",
                "取消",
                isCouldSubPurchase ? "去查看" : "提交审核",
        };
    }
    /**
     * Asks the server whether this order can be resold before opening OneKeySellActivity; only a
     * successful check navigates and records the tracking event. An error shows the server message
     * as a toast.
     */
    private void checkSubpurchase(BuyOrderDetailBean orderDetail) {
        if (checking) return;
        if (orderDetail == null) return;
        showProcessDialog();
        checking = true;
        UserBean userBean = AppConfig.user;
        // With no logged-in user the request is still sent, with uid 0.
        long uid = userBean == null ? 0 : userBean.getId();
        OrderCheckApi.getInstance().checkSubPurchase(uid, orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                checking = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                checking = false;
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderDetail.getId());
                gotoActivityWithBundle(OneKeySellActivity.class, bundle);
                EventTracker.trackSubPurchase(BuyOrderDetailFragment.this);
            }
        });

    }

    /**
     * Passes the order detail and activity through fields rather than the arguments Bundle, which
     * stays empty.
     */
    public static BuyOrderDetailFragment newInstance(BuyOrderDetailBean orderDetail, LoadDataBaseActivity activity) {
        Bundle args = new Bundle();

        BuyOrderDetailFragment fragment = new BuyOrderDetailFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        fragment.activity = activity;
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_buyorder_detail;
    }

    /**
     * Registers before the views are built; the matching unregister is in onDestroy, not
     * onDestroyView, so events that arrive while the view is gone still set isNeedRefresh.
     */
    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);
        tv_confirm_receiver_goods = findView(R.id.tv_confirm_receiver_goods, TextView.class);
        tv_confirm_receiver_goods.setOnClickListener(this);
        tv_confirm_receiver_goods.setBackgroundResource(R.drawable.bg_btn_rect);
        tv_confirm_receiver_goods.setTextColor(getResources().getColor(com.zxing.R.color.white));
        tv_delete_order = findView(R.id.tv_delete_order, TextView.class);
        tv_delete_order.setOnClickListener(this);
        tv_subpurchase = findView(R.id.tv_subpurchase, TextView.class);
        tv_subpurchase.setOnClickListener(this);
        tv_look_logistics = findView(R.id.tv_look_logistics, TextView.class);
        tv_look_logistics.setOnClickListener(this);
        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);
        tv_order_status_desc = findView(R.id.tv_order_status_desc, CountdownTextView.class);
        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        fl_look_detail = (FrameLayout) findView(R.id.fl_look_detail);
        v_line = findView(R.id.v_line);
        fl_look_detail.setOnClickListener(this);
        list_product = findView(R.id.list_product, ListView.class);
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        // The adapter is created with the ListView it fills and is kept in productAdapter for
        // setValue and openOrCloseList.
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter(list_product));
        tv_total_money = findView(R.id.tv_total_money, TextView.class);
        ll_coupon = findView(R.id.ll_coupon, LinearLayout.class);
        tv_coupon_label = findView(R.id.tv_coupon_label, TextView.class);
        tv_coupon = findView(R.id.tv_coupon, TextView.class);
        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);
        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);
        tv_freight_text = findView(R.id.tv_freight_text, TextView.class);
        tv_freight = findView(R.id.tv_freight, TextView.class);
        tv_goods_freight_title = findView(R.id.tv_goods_freight_title, TextView.class);
        tv_should_pay = findView(R.id.tv_should_pay, TextView.class);
        ll_bargain_price_money = findView(R.id.ll_bargain_price_money, LinearLayout.class);
        tv_bargain_price_money = findView(R.id.tv_bargain_price_money, TextView.class);
        tv_order_point = findView(R.id.tv_order_point, TextView.class);
        ll_promotion_code = findView(R.id.ll_promotion_code, LinearLayout.class);
        tv_promotion_code_money = findView(R.id.tv_promotion_code_money, TextView.class);
        tv_evaluation = (TextView) findView(R.id.tv_evaluation);
        tv_evaluation.setOnClickListener(this);

        productAdapter.setOnListener(new BuyOrderProductListAdapter.OnListener() {
            @Override
            public void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean buyProductBean) {
                // A non-C2C item opens the return form directly. A C2C item first shows a prompt
                // and opens the appeal page only if the user confirms. Both paths send the same
                // orderId and returnProduct extras.
                if (!buyProductBean.isC2C()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderDetail.getId());
                    bundle.putSerializable("returnProduct", buyProductBean);
                    gotoActivityWithBundle(BuyApplyForReturnActivity.class, bundle);
                } else {
                    showCommonRemind(null,
                            "本商品不支持无理由退货，如您收到商品实物与描述严重不符，请发起申诉",
                            "取消",
                            null, "发起申诉", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("orderId", orderDetail.getId());
                                    bundle.putSerializable("returnProduct", buyProductBean);
                                    gotoActivityWithBundle(AppealByC2CActivity.class, bundle);
                                }
                            });
                }
            }

            @Override
            public void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean buyProductBean) {
                Bundle bundle = new Bundle();
                bundle.putLong("returnId", buyProductBean.getReturnId());
                bundle.putLong("itemId", buyProductBean.getItemId());
                gotoActivityWithBundle(CustomerServiceDetailActivity.class, bundle);
            }

            @Override
            public void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean purchaseProductBean) {
                // Any exception while reading the id or navigating is swallowed, so the tap then
                // does nothing.
                try {
                    long productId = purchaseProductBean.getId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", productId);
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                } catch (Exception e) {
                }

            }

            @Override
            public void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean item) {
                orderSubPurchase(item);
            }
        });

        // Marks the list as expanded, which means the first tap on fl_look_detail collapses it.
        isOpen = true;

        // The factory result can be null, and in that case no address fragment is placed in
        // fl_shop; commitNowAllowingStateLoss runs the transaction at once even if state has
        // already been saved.
        initUserAddressFragment();
        if (userAddressFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_shop, userAddressFragment).commitNowAllowingStateLoss();
        }

        LinearLayout ll_guess = findView(R.id.ll_guess, LinearLayout.class);
        // This runs after initView returns, from the message queue of ll_bottom. It adds the
        // recommendation list, then fills the views through setValue, then reports success to the
        // host. The host therefore only hears of success once the data is on screen.
        ll_bottom.post(() -> {
            GuessYouLikeFragment guessYouLikeFragment = GuessYouLikeFragment.newInstance(ll_guess,"订单详情");
            guessYouLikeFragment.hasListTopMargin = false;
            getChildFragmentManager().beginTransaction().replace(R.id.fl_list, guessYouLikeFragment).commitNowAllowingStateLoss();

            setValue();

            notifyActivityLoadSuccess();
        });
    }

    /**
     * Creates the address fragment only once; later calls keep the existing instance.
     */
    private void initUserAddressFragment() {
        if (userAddressFragment != null) return;
        userAddressFragment = AddressFragmentFactory.INSTANCE.create(activity,orderDetail);
    }

    @Override
    public boolean isDestroy() {
        return super.isDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LoadDataBaseActivity) context;
    }

    /**
     * Routes every click registered in initView; ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_receiver_goods:    //确认收货
                showCommonRemind(null, "确定收货？",
                        "取消",
                        null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirm_receiver_goods();
                            }
                        });
                break;
            case R.id.tv_copy:  //复制订单编号
                DensityUtils.copyText(getActivity().getApplicationContext(), orderDetail.getSn());
                break;
            case R.id.fl_look_detail:   //展开或收起订单列表
                openOrCloseList();
                break;
            case R.id.tv_delete_order:  //删除订单
                openDeleteRemind();
                break;
            case R.id.tv_evaluation:    //评论

                // Tracks a different event when the button value is 1 than for other values. It
                // then opens the order's evaluation route tagged with GO_TO_COMMENT so that the
                // page can report back through notifyObserver.
                if (orderDetail == null) return;
                if (orderDetail.getOrderEvaluationButton() == 1) {
                    EventTracker.track("CommentsClick", orderDetail.getId() + "");
                } else {
                    EventTracker.track("ViewCommentsClick", orderDetail.getId() + "");
                }
                Router.open(requireContext(),orderDetail.getOrderEvaluationButtonRouter(), GO_TO_COMMENT);
                break;
            case R.id.tv_look_logistics:    //查看物流
                // Opens the shared logistics page with this order id and a fixed type of 2.
                if (orderDetail == null) return;
                Bundle bd = new Bundle();
                bd.putLong("id", orderDetail.getId());
                bd.putInt("type", 2);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bd);
                break;
            case R.id.tv_subpurchase:
                checkSubpurchase(orderDetail);
                break;
        }
    }

    /**
     * Unregisters from EventBus here, pairing with the register call in beforeInitView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empties and drops the Handler first so no tick can run afterwards, then unbinds the
     * countdown view from the helper before the view hierarchy is released.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (manager != null) {
            manager.unbind(tv_order_status_desc);
            manager = null;
        }

        super.onDestroyView();
    }

    /**
     * Only sets a flag: the reload waits for onResume, so any number of events before the fragment
     * resumes cause a single load.
     */
    @Subscribe
    public void onEventMainThread(OrderRefreshEvent event) {
        isNeedRefresh = true;
    }

    /**
     * Clears the flag before loading, so an event that arrives during the load schedules one more
     * reload on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh){
            isNeedRefresh = false;
            activity.showProcessDialog();
            activity.loadData(true);
        }
    }

    /**
     * Copies every order field into the views. It returns early when there is no order, and it
     * runs from the post in initView. All money values are formatted with PriceFormatter and
     * prefixed with the yuan sign; deduction rows add a minus sign.
     */
    private void setValue() {
        if (orderDetail == null) return;
        // The logistics button is hidden only when the sell way equals 13.
        if (orderDetail.getOrderSellWay() == 13) {
            tv_look_logistics.setVisibility(View.GONE);
        } else {
            tv_look_logistics.setVisibility(View.VISIBLE);
        }
        // Button value 0 hides evaluation, 1 labels it "evaluate", and any other value labels it
        // "view evaluation".
        if (orderDetail.getOrderEvaluationButton() == 0) {
            tv_evaluation.setVisibility(View.GONE);
        } else {
            tv_evaluation.setVisibility(View.VISIBLE);
            if (orderDetail.getOrderEvaluationButton() == 1) {
                tv_evaluation.setText("评价");
            } else {
                tv_evaluation.setText("查看评价");
            }
        }
        String freightDesc = orderDetail.getFreightDesc();
        // A Japan order titles the freight row as freight plus tax; an empty freight description
        // hides its text view.
        tv_goods_freight_title.setText(orderDetail.isJapanOrder() ? "运费/税费" : "运费");
        tv_freight_text.setText(freightDesc);
        tv_freight_text.setVisibility(TextUtils.isEmpty(freightDesc) ? View.GONE : View.VISIBLE);
        String orderNumText = StringUtils.format(activity, R.string.order_number, orderDetail.getSn());
        tv_order_num.setText(orderNumText);

        // The finish time, detail mode and order status are passed to the adapter before setData
        // hands it the item list.
        productAdapter.setFinishDownTime(orderDetail.getFinishDownTime());
        productAdapter.setShowDetail(true);
        productAdapter.setOrderStatus(orderDetail.getStatus());
        productAdapter.setData(orderDetail.getItem());

        // With more than one item the expand/collapse control is shown and the divider hidden;
        // with one item or none, the reverse.
        if (orderDetail != null && orderDetail.getItem().size() > 1) {
            fl_look_detail.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
            fl_look_detail.setVisibility(View.GONE);
        }
        tv_total_money.setText("¥" + PriceFormatter.format(orderDetail.getAmount()));

        // Each deduction row (coupon discount, share money from getPoint, wallet money) is shown
        // only when its flag says it was used, and then displays its amount prefixed by a minus
        // sign.
        if (!orderDetail.isUsedCoupon()) {
            ll_coupon.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            tv_coupon_label.setText(R.string.mine_coupon);
            String number = PriceFormatter.format(orderDetail.getDiscount());
            tv_coupon.setText((orderDetail.getPoint() != 0 ? "-" : "-") + "¥" + number);
        }
        if (!orderDetail.isUsedShareMoney()) {
            ll_reduce_share_money.setVisibility(View.GONE);
        } else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            tv_reduce_share_money_label.setText(R.string.mine_share_money);
            String number = PriceFormatter.format(orderDetail.getPoint());
            tv_reduce_share_money.setText("-¥" + number);
        }
        if (!orderDetail.isUsedWalletMoney()) {
            ll_reduce_wallet_money.setVisibility(View.GONE);
        } else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            tv_reduce_wallet_money_label.setText(R.string.mine_wallet_money);
            String number = PriceFormatter.format(orderDetail.getWallet());
            tv_reduce_wallet_money.setText("-¥" + number);
        }

        String orderPointDesc = orderDetail.getOrderPointDesc();
        tv_order_point.setText(orderPointDesc);
        tv_order_point.setVisibility(TextUtils.isEmpty(orderPointDesc) ? View.GONE : View.VISIBLE);

        // The promotion-code row is hidden when the amount is zero or negative, but its text is
        // still set; it uses formatDecimal, unlike the other amounts.
        ll_promotion_code.setVisibility(orderDetail.getPromotionCodeAmount() <= 0 ? View.GONE : View.VISIBLE);
        tv_promotion_code_money.setText("-¥" + PriceFormatter.formatDecimal(orderDetail.getPromotionCodeAmount()));
        tv_freight.setText("¥" + PriceFormatter.format(orderDetail.getExpress()));
        tv_should_pay.setText("¥" + PriceFormatter.format(orderDetail.getPayAmount()));
        tv_order_status.setText(orderDetail.getStatusDesc());
        // Status 2 shows the deliver time and the confirm button, unless getIsReject is 1. Status
        // 3 shows the receipt time, hides confirm, and shows resale when canSubPurchase is true.
        // Status 100 shows the receipt time, resale under the same rule, and the delete button.
        // Any other status leaves the bottom bar and time text as the layout defines them.
        if (orderDetail.getStatus() == 2) {
            String timeText = StringUtils.format(activity, R.string.fahuo_time, DateUtil.formatDate(orderDetail.getDeliverTime()));
            tv_order_time.setText(timeText);
            tv_confirm_receiver_goods.setVisibility(orderDetail.getIsReject() == 1 ? View.GONE : View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else if (orderDetail.getStatus() == 3) {
            String timeText = StringUtils.format(activity, R.string.wancheng_time, DateUtil.formatDate(orderDetail.getReceiptTime()));
            tv_order_time.setText(timeText);
            tv_confirm_receiver_goods.setVisibility(View.GONE);
            tv_subpurchase.setVisibility(orderDetail.canSubPurchase() ? View.VISIBLE : View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else if (orderDetail.getStatus() == 100) {
            String timeText = StringUtils.format(activity, R.string.wancheng_time, DateUtil.formatDate(orderDetail.getReceiptTime()));
            tv_order_time.setText(timeText);
            tv_subpurchase.setVisibility(orderDetail.canSubPurchase() ? View.VISIBLE : View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete_order.setVisibility(View.VISIBLE);
        }

        // The bargain row appears only when the difference is positive.
        if (orderDetail.getBargainDiff() > 0) {
            ll_bargain_price_money.setVisibility(View.VISIBLE);
            tv_bargain_price_money.setText("-¥" + PriceFormatter.format(orderDetail.getBargainDiff()));
        } else {
            ll_bargain_price_money.setVisibility(View.GONE);
        }

        //设置时间
        if (orderDetail.getCountDownTime() > 0 && !TextUtils.isEmpty(orderDetail.getSubDesc()) && orderDetail.getSubDesc().contains("<h>")) {
            // The countdown runs only when the time is positive and the sub-description contains
            // the <h> marker; the view shows this overtime text once the time is up.
            tv_order_status_desc.setOvertimeText("订单已完结，如有疑问请联系客服");
            CountdownTime cd = new CountdownTime();
            cd.setTime(orderDetail.getCountDownTime());
            tv_order_status_desc.setUseCommonCountdownText(false);
            tv_order_status_desc.setTimeTextType(orderDetail.getCountDownTextType());
            tv_order_status_desc.setTime(cd);
            String text = orderDetail.getSubDesc();
            // A limit of -1 keeps trailing empty pieces, so texts[1] always exists. For example,
            // "A<h>B" gives ["A","B"] and shows "A <time> B", and "A<h>" gives ["A",""]. Any text
            // after a second marker is not shown.
            String[] texts = text.split("<h>", -1);

            tv_order_status_desc.setStartText(texts[0] + " ");
            tv_order_status_desc.setEndText(" " + texts[1]);

            // Binds the view so that each manager.tick updates it. When the time ends, the
            // listener unbinds it, clears the tick loop and hides the view.
            manager.bind(tv_order_status_desc);
            tv_order_status_desc.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    manager.unbind(tv_order_status_desc);
                    handler.removeCallbacksAndMessages(null);
                    tv_order_status_desc.setVisibility(View.GONE);
                    return false;
                }
            });
            // Starts the once-a-second tick loop in the Handler.
            handler.sendEmptyMessage(1);
            tv_order_status_desc.setVisibility(View.VISIBLE);
        } else {
            // Without a countdown, a marked or empty sub-description is hidden, and plain text is
            // shown as it is.
            tv_order_status_desc.setVisibility(TextUtils.isEmpty(orderDetail.getSubDesc()) || orderDetail.getSubDesc().contains("<h>") ? View.GONE : View.VISIBLE);
            tv_order_status_desc.setText(orderDetail.getSubDesc());
        }
    }

    /**
     * The order is deleted only after the user confirms this warning dialog.
     */
    private void openDeleteRemind() {
        showCommonRemindOfWarning(null, "确定删除订单?", "再考虑一下", null
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete_order();
                    }
                });
    }

    /**
     * On success, posts OrderChangedEvent for other subscribers and closes the host activity. Both
     * callbacks clear isDeleting and the progress dialog before doing anything else.
     */
    private void delete_order() {
        if (orderDetail == null) return;
        if (isDeleting) return;
        isDeleting = true;
        showProcessDialog();
        OrderApi.getInstance().deleteOrder(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("成功删除订单");
                EventBus.getDefault().post(new OrderChangedEvent());
                AppManager.getInstance().finishActivity(activity);
            }
        });
    }

    /**
     * Does nothing when the list is empty or an animation is running. The label and arrow change
     * at once to the state after the toggle ("more" when collapsing, "collapse" when expanding),
     * while isOpen itself changes only when the animation ends.
     */
    private void openOrCloseList() {
        if (productAdapter.getCount() > 0 && !isAni) {
            tv_look_detail.setText(isOpen ? "更多" : "收起");
            int iconId = isOpen ? R.drawable.ic_expand_down : R.drawable.ic_expand_up;
            tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
            if (isOpen) {
                closeAnimation();
            } else {
                openAnimation();
            }
        }
    }

    /**
     * Measures the ListView height once and caches it, then grows ll_products to that height over
     * 200 ms; isOpen and isAni change only in the end callback.
     */
    private void openAnimation() {
        if (this.listHeight == 0) {
            this.listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        ViewAnimator2.expand(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                isOpen = true;
                isAni = false;
            }
        });
    }

    /**
     * Uses the same cached height as openAnimation, shrinking ll_products over 200 ms and marking
     * the list closed when done.
     */
    private void closeAnimation() {
        if (this.listHeight == 0) {
            this.listHeight = ListViewUtil.getListViewHeight(list_product);
        }
        isAni = true;
        ViewAnimator2.collapse(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                isOpen = false;
                isAni = false;
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirm_receiver_goods() {
        // Ignores the request when there is no order or one confirmation is already pending.
        if (orderDetail == null) return;
        if (isConfirming) return;
        isConfirming = true;
        showProcessDialog();
        OrderApi.getInstance().confirmReceive(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isConfirming = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                isConfirming = false;
                hideProcessDialog();

                ToastUtil.showWithIcon(activity, R.drawable.ic_goods_success, "收货成功", 17);
                // Sets the refresh flag so that the order reloads in onResume when the user
                // returns from the result page opened below.
                isNeedRefresh = true;
                String orderId = String.valueOf(orderDetail.getId());

                // The bargain and C2C flags go to the result page as 0 or 1 together with the
                // order id; OrderChangedEvent then informs other subscribers.
                int bargainOrder = orderDetail.isBargainPriceOrder() ? 1 : 0;
                int c2cOrder = orderDetail.isC2COrder() ? 1 : 0;
                NavigationUtil.openResultPage(getContext(), "zhier://jspage?jsbundle=app/result/DealSuccessResultPage.js", orderId, bargainOrder, c2cOrder, 1);

                EventBus.getDefault().post(new OrderChangedEvent());
            }
        });
    }

    /**
     * The host may be null, and then no success is reported.
     */
    private void notifyActivityLoadSuccess() {
        if (activity != null) {
            activity.setLoadViewSuccess();
        }
    }

    /**
     * Only a GO_TO_COMMENT callback reloads the order, calling loadData(false), while onResume
     * shows a progress dialog and calls loadData(true).
     */
    @Override
    public void notifyObserver(JsCallObserverData data) {
        super.notifyObserver(data);
        if (data.getName().equals(GO_TO_COMMENT)) {
            if (activity != null) {
                activity.loadData(false);
            }
        }
    }

    // 转卖功能
    private void orderSubPurchase(BuyOrderDetailBean.BuyProductBean buyProductBean) {
        // One resale request at a time; a null item is ignored.
        if (isSubPurchasing) return;
        if (buyProductBean == null) return;

        isSubPurchasing = true;

        showProcessDialogMode();
        // Sends the item id and the order id, with an empty string and 0 as the other two
        // arguments.
        OrderApi.getInstance().subPurchase(buyProductBean.getId(), orderDetail.getId(), "", 0, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isSubPurchasing = false;
                hideProcessDialog();

                ToastUtil.show(getActivity().getApplication(), error.getMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void success(ResultObject object) {
                isSubPurchasing = false;
                hideProcessDialog();

                // The response data must be a SubPurchaseResultBean; when it is null, a generic
                // error toast is shown and nothing opens.
                SubPurchaseResultBean data = (SubPurchaseResultBean) object.getData();
                if (data == null) {

                    ToastUtil.show(getActivity().getApplication(), "未知错误", Toast.LENGTH_SHORT);
                    return;
                }

                // The resale form receives the product and order ids plus the image URL and the
                // wellPrice value from the server response.
                Bundle bundle = new Bundle();
                bundle.putLong("productId", buyProductBean.getId());
                bundle.putLong("orderId", orderDetail.getId());
                bundle.putString("url", data.getImg());
                bundle.putString("wellPrice", data.getWellPrice());
                gotoActivityWithBundle(ProductReSellApplyActivity.class, bundle);
            }
        });
    }

}
