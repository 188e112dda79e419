/*
 * Shows a purchase order that is waiting for delivery and lets the buyer collapse the product
 * list, copy the order number, urge delivery or apply for a refund. initView binds the views, adds
 * the address and recommendation child fragments, and posts setValue, which fills every row from
 * orderDetail. When the status text holds an "<h>" marker, a countdown is shown, driven by a
 * Handler that sends itself message 1 every second to tick a CountdownHelper. A successful refund
 * posts an OrderChangedEvent and asks the host activity to reload after two seconds through
 * message 2. onDestroyView clears the Handler and drops the helper, which ends the tick loop.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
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

import countdown.CountdownHelper;
import countdown.CountdownTime;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ViewAnimator2;
import com.veldelor.goods.util.ListViewUtil;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.PriceFormatter;

import address.AddressFragmentFactory;

import network.OrderApi;

import org.greenrobot.eventbus.EventBus;

import event.OrderChangedEvent;

/**
 * Reads orderDetail, which it does not declare and uses in every method below, so the order must
 * be set before the view is built; newInstance does this.
 */
public class BuyWaitForDeliverGoodsFragment extends BuyOderBaseFragemtn {
    private TextView tv_apply_refund;
    private ShadowLayout shadow_layout;
    private View view_shadow_anchor;
    private TextView tv_urge_deliver;
    private LinearLayout ll_bottom;
    private TextView tv_header_remind;
    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private TextView tv_copy;
    private TextView tv_look_detail;
    private FrameLayout fl_look_detail;
    private ListView list_product;
    private BuyOrderProductListAdapter productAdapter;
    private TextView tv_total_money;

    private TextView tv_freight_text;//运费
    private TextView tv_freight;
    private TextView tv_goods_freight_title;//运费标题
    private TextView tv_should_pay;

    private LinearLayout ll_promotion_code;//优惠码

    private View v_line;
    private LinearLayout ll_products;

    private LinearLayout ll_coupon;//优惠券
    private TextView tv_coupon_label;//优惠券类型
    private TextView tv_coupon;

    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;

    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;


    private LinearLayout ll_bargain_price_money;//议价差额
    private TextView tv_bargain_price_money;

    private CountdownTextView tv_order_status_desc;
    private TextView tv_order_point;

    private TextView tv_promotion_code_money;

    /**
     * Set by newInstance and replaced in onAttach by the real host. It is used for formatting
     * strings, progress dialogs and reloading.
     */
    private LoadDataBaseActivity activity;

    /**
     * Full height of the product list in pixels. Zero means it has not been measured yet; it is
     * measured on the first expand or collapse and reused for every later one.
     */
    private int listHeight;

    private AddressNewFragment userAddressFragment;

    /**
     * Holds the countdown views that get one tick per second from handler message 1. It is set to
     * null in onDestroyView, which is why the tick branch checks for null.
     */
    private CountdownHelper manager = new CountdownHelper();

    /**
     * 商品列表是否展开
     */
    private boolean isOpen = false;
    /**
     * True while an expand or collapse animation runs. Taps on the toggle are ignored until the
     * animation's end callback clears it.
     */
    private boolean isAni = false;


    /**
     * The arguments Bundle stays empty; the order and the activity are passed only through fields
     * of the new instance.
     */
    public static BuyWaitForDeliverGoodsFragment newInstance(BuyOrderDetailBean orderInfo
            , LoadDataBaseActivity activity) {
        Bundle args = new Bundle();
        BuyWaitForDeliverGoodsFragment fragment = new BuyWaitForDeliverGoodsFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderInfo;
        fragment.activity = activity;
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After onDestroyView the helper is null; returning here without scheduling
                    // again ends the loop.
                    if (manager == null) return;

                    manager.tick();
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    activity.loadData(true);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_order_detail_wait_for_deliver_goods;
    }

    @Override
    public void initView() {
        // Views that take clicks register this fragment as listener, so all their taps go to
        // onClick.
        tv_apply_refund = findView(R.id.tv_apply_refund, TextView.class);
        tv_apply_refund.setOnClickListener(this);

        shadow_layout = findView(R.id.shadow_layout, ShadowLayout.class);
        view_shadow_anchor = findView(R.id.view_shadow_anchor, View.class);

        tv_urge_deliver = findView(R.id.tv_urge_deliver, TextView.class);
        tv_urge_deliver.setOnClickListener(this);
        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);

        tv_header_remind = findView(R.id.tv_header_remind, TextView.class);
        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);
        tv_order_status_desc = findView(R.id.tv_order_status_desc, CountdownTextView.class);

        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        fl_look_detail = findView(R.id.fl_look_detail);
        fl_look_detail.setOnClickListener(this);
        list_product = findView(R.id.list_product, ListView.class);
        v_line = findView(R.id.v_line);
        ll_products = findView(R.id.ll_products, LinearLayout.class);

        // Only item clicks do anything here. They open the product detail screen with the item's
        // id under "productId".
        list_product.setAdapter(productAdapter = new BuyOrderProductListAdapter(list_product));
        productAdapter.setOnListener(new BuyOrderProductListAdapter.OnListener() {
            @Override
            public void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean data) {
                // Any exception while reading the id or starting the screen is swallowed, so a
                // failed tap simply does nothing.
                try {
                    long id = data.getId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", id);
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                } catch (Exception e) {
                }
            }

            // Return, return-detail and sub-purchase callbacks have no effect in this screen.
            @Override
            public void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean data) {
            }

            @Override
            public void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean data) {
            }

            @Override
            public void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean data) {
            }
        });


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

        // The list starts fully shown, so the first tap on the toggle collapses it.
        isOpen = true;

        // Created before the transaction below. If the factory returns null, neither child
        // fragment is added.
        initUserAddressFragment();


        GuessYouLikeFragment guessYouLikeFragment = GuessYouLikeFragment.newInstance(
                findView(R.id.ll_guess_you_like, LinearLayout.class), "订单详情");
        guessYouLikeFragment.hasListTopMargin = false;
        if (null != userAddressFragment) {
            // The address fragment replaces whatever is in ll_header. commitAllowingStateLoss does
            // not throw if the state is already saved, but such a transaction can be lost when the
            // activity is restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ll_header, userAddressFragment)
                    .add(R.id.fl_recommend, guessYouLikeFragment)
                    .commitAllowingStateLoss();
        }

        // Posting defers filling the views to a later main-thread pass, after initView returns.
        // The activity is told loading succeeded even when orderDetail is null and setValue
        // returns early.
        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                setValue();
                notifyActivityLoadSuccess();
            }
        });
    }

    /**
     * Creates the address fragment at most once; later calls return at once. setValue calls it
     * again, but a fragment made there is never added to the layout.
     */
    private void initUserAddressFragment() {
        if (null != userAddressFragment) return;

        userAddressFragment = AddressFragmentFactory.INSTANCE
                .create(activity, orderDetail);
    }


    /**
     * Overrides any activity given to newInstance with the real host. The cast throws
     * ClassCastException if the host is not a LoadDataBaseActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LoadDataBaseActivity) context;
    }

    /**
     * Fills every row from orderDetail. Amounts go through PriceFormatter, and each optional row
     * is shown or hidden by its own test.
     */
    @SuppressLint("SetTextI18n")
    private void setValue() {
        // Without an order, every view keeps its layout defaults.
        if (null == orderDetail) return;

        String freight_text = orderDetail.getFreightDesc();
        // Orders flagged as Japan orders get the combined freight and tax title.
        tv_goods_freight_title.setText(orderDetail.isJapanOrder() ? "运费/税费" : "运费");
        tv_freight_text.setText(freight_text);
        tv_freight_text.setVisibility(TextUtils.isEmpty(freight_text) ? View.GONE : View.VISIBLE);

        //地址
        initUserAddressFragment();

        tv_order_status.setText(orderDetail.getStatusDesc());

        // The header hint is only ever shown here, never hidden, so with an empty hint it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(orderDetail.getTopHint())) {
            tv_header_remind.setVisibility(View.VISIBLE);
            tv_header_remind.setText(orderDetail.getTopHint());
        }

        String orderNo = StringUtils.format(activity, R.string.tx_order_num, orderDetail.getSn());
        tv_order_num.setText(orderNo);

        String orderTime = StringUtils.format(activity, R.string.tx_order_time
                , DateUtil.formatDate(orderDetail.getCreate()));
        tv_order_time.setText(orderTime);
        productAdapter.setData(orderDetail.getItem());
        // With two or more items the expand toggle is shown and the divider hidden; with zero or
        // one item it is the other way round.
        if (null != orderDetail && orderDetail.getItem().size() > 1) {
            fl_look_detail.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
            fl_look_detail.setVisibility(View.GONE);
        }


        //商品总额
        tv_total_money.setText("¥" + PriceFormatter.format(orderDetail.getAmount()));
        // The coupon row shows the order's discount, not its point value; the point value only
        // picks the prefix, and both branches give the same one.
        if (!orderDetail.isUsedCoupon()) {
            ll_coupon.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            tv_coupon_label.setText(R.string.tx_coupon);
            String money = PriceFormatter.format(orderDetail.getDiscount());
            tv_coupon.setText((orderDetail.getPoint() != 0 ? "-¥" : "-¥") + money);
        }

        if (!orderDetail.isUsedShareMoney()) {
            ll_reduce_share_money.setVisibility(View.GONE);
        } else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            tv_reduce_share_money_label.setText(R.string.tx_reduce_share_money);
            String money = PriceFormatter.format(orderDetail.getPoint());
            tv_reduce_share_money.setText("-¥" + money);
        }
        // The wallet row is hidden only when the wallet amount is exactly zero.
        if (orderDetail.getWallet() == 0) {
            ll_reduce_wallet_money.setVisibility(View.GONE);
        } else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            tv_reduce_wallet_money_label.setText(activity.getString(R.string.tx_reduce_wallet_money));
            String money = PriceFormatter.format(orderDetail.getWallet());
            tv_reduce_wallet_money.setText("-¥" + money);

        }
        // The row is hidden unless the amount is positive, but its text is set either way, so a
        // later visibility change shows a current value.
        ll_promotion_code.setVisibility(orderDetail.getPromotionCodeAmount() <= 0 ? View.GONE : View.VISIBLE);
        tv_promotion_code_money.setText("-¥" + PriceFormatter.formatAmount(orderDetail.getPromotionCodeAmount()));
        tv_freight.setText("¥" + PriceFormatter.format(orderDetail.getExpress()));
        tv_should_pay.setText("¥" + PriceFormatter.format(orderDetail.getPayAmount()));

        // A positive cancel time hides the bottom bar, its shadow and the shadow anchor together.
        ll_bottom.setVisibility(orderDetail.getCancelTime() > 0 ? View.GONE : View.VISIBLE);
        shadow_layout.setVisibility(orderDetail.getCancelTime() > 0 ? View.GONE : View.VISIBLE);
        view_shadow_anchor.setVisibility(orderDetail.getCancelTime() > 0 ? View.GONE : View.VISIBLE);
        // The urge button needs canUrgeDeliver and a status other than 5. onClick checks
        // canUrgeDeliver again before sending the request.
        tv_urge_deliver.setVisibility(orderDetail.canUrgeDeliver() && 5 != orderDetail.getStatus() ? View.VISIBLE : View
                .GONE);

        // A zero or negative bargain difference hides the row.
        if (orderDetail.getBargainDiff() > 0) {
            ll_bargain_price_money.setVisibility(View.VISIBLE);
            tv_bargain_price_money.setText("-¥" + PriceFormatter.format(orderDetail.getBargainDiff()));
        } else {
            ll_bargain_price_money.setVisibility(View.GONE);
        }

        String point_txt = orderDetail.getOrderPointDesc();
        tv_order_point.setText(point_txt);
        tv_order_point.setVisibility(TextUtils.isEmpty(point_txt) ? View.GONE : View.VISIBLE);

        // The countdown is used only with a positive countdown time and a subtitle holding the
        // "<h>" marker. The text before the marker goes before the timer and the text after it
        // goes after, e.g. "Ships in <h> or less" gives "Ships in " and " or less".
        if (orderDetail.getCountDownTime() > 0 && !TextUtils.isEmpty(orderDetail.getSubDesc()) && orderDetail.getSubDesc()
                .contains("<h>")) {
            // The overtime text is set before the countdown is configured.
            tv_order_status_desc.setOvertimeText("订单已完结，如有疑问请联系客服");

            CountdownTime countdownTime = new CountdownTime();
            countdownTime.setTime(orderDetail.getCountDownTime());
            tv_order_status_desc.setUseCommonCountdownText(false);
            tv_order_status_desc.setTimeTextType(orderDetail.getCountDownTextType());
            tv_order_status_desc.setTime(countdownTime);

            // keep trailing empty parts so text ending with the marker still yields an end text
            String[] split = orderDetail.getSubDesc().split("<h>", -1);
            // The contains check above ensures at least two parts, so split[1] exists. Extra
            // markers are dropped: "a<h>b<h>c" gives start "a" and end "b", and "c" is never
            // shown.
            tv_order_status_desc.setStartText(split[0]);
            tv_order_status_desc.setEndText(split[1]);

            // Registering the view lets each tick from the handler loop reach it.
            manager.add(tv_order_status_desc);
            tv_order_status_desc.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    // Stops ticking for this view and removes every pending message and callback.
                    // This also drops a delayed reload queued after a refund.
                    manager.remove(tv_order_status_desc);
                    handler.removeCallbacksAndMessages(null);
                    tv_order_status_desc.setVisibility(View.GONE);
                    return false;
                }
            });
            // Sends the first tick right away; each tick then schedules the next one.
            handler.sendEmptyMessage(1);
            tv_order_status_desc.setVisibility(View.VISIBLE);
        } else {
            // A subtitle with the marker but no positive countdown time is hidden rather than
            // shown with the raw marker.
            tv_order_status_desc.setVisibility(TextUtils.isEmpty(orderDetail.getSubDesc()) || orderDetail.getSubDesc()
                    .contains("<h>") ? View.GONE : View.VISIBLE);
            tv_order_status_desc.setText(orderDetail.getSubDesc());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_look_detail:
                openOrCloseList();
                break;
            case R.id.tv_apply_refund:
                open_apply_refund_dialog();
                break;
            case R.id.tv_copy:
                // Copies the order number through the application context.
                DensityUtils.copy(getActivity().getApplicationContext(), orderDetail.getSn());
                break;
            case R.id.tv_urge_deliver:
                // The button's visibility is set only once in setValue, so the flag is checked
                // again at click time.
                if (orderDetail.canUrgeDeliver()) {
                    urgeDeliver(orderDetail.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog is hidden on both outcomes. Success shows a single-button reminder, and
     * failure shows the server's message as a toast.
     */
    private void urgeDeliver(long orderId) {
        showProcessDialog();
        OrderApi.getInstance().urgeDeliver(orderId, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject t) {
                hideProcessDialog();
                showCommonRemind("", "已向卖家发送发货提醒，同时禾集也会定时帮你提醒卖家哦", "", null, "好的", null);
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });
    }

    /**
     * Blocks repeat refund requests while one is in flight; both callbacks reset it.
     */
    private boolean isApplying = false;

    /**
     * 申请退款
     */
    private void apply_refund() {

        if (null == orderDetail) return;
        if (isApplying) return;

        isApplying = true;
        activity.showProcessDialog();
        OrderApi.getInstance().applyRefund(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject t) {
                isApplying = false;
                hideProcessDialog();
                // The event is posted at once, but the reload waits two seconds and then goes
                // through handler message 2.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(2).sendToTarget();
                    }
                }, 2000);
                EventBus.getDefault().post(new OrderChangedEvent());
            }

            @Override
            public void error(ErrorBean errorBean) {
                isApplying = false;
                activity.hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });

    }

    /**
     * The warning text depends on whether the order is a C2C order. A non-empty applyRefundDesc
     * from the order replaces it. Only the confirm button has a listener, and it starts
     * apply_refund.
     */
    private void open_apply_refund_dialog() {
        if (null == orderDetail) return;

        String desc = !orderDetail.isC2COrder() ?
                "商品打包出库中，可能会出现申请失败的情况" : "如卖家发货，可能会出现申请失败的情况";

        desc = TextUtils.isEmpty(orderDetail.getApplyRefundDesc()) ? desc : orderDetail.getApplyRefundDesc();

        showCommonRemind("确定申请退款吗？", desc, "再想想", null, "退款"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apply_refund();
                    }
                });
    }

    /**
     * Does nothing when the list is empty or an animation runs. The label and arrow change before
     * the animation to show the next action: collapsing shows "更多" with a down arrow.
     */
    private void openOrCloseList() {
        if (productAdapter.getCount() > 0 && !isAni) {
            tv_look_detail.setText(isOpen ? "更多" : "收起");
            int drawableRes = isOpen ? R.drawable.ic_common_arrow_down_s : R.drawable.ic_common_arrow_up_s;
            tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            if (isOpen) {
                closeAnimation();
            } else {
                openAnimation();
            }
        }
    }


    /**
     * Expands ll_products to the cached list height over 200 ms. isOpen becomes true only when the
     * animation ends.
     */
    private void openAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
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
     * Collapses ll_products from the cached list height over 200 ms. isOpen becomes false only
     * when the animation ends.
     */
    private void closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product);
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
     * Tells the host activity that loading succeeded; with no activity attached, nothing happens.
     */
    private void notifyActivityLoadSuccess() {
        if (null != activity) {
            this.activity.setLoadViewSuccess();
        }
    }

    /**
     * Removes every queued tick and reload, then unregisters the status view and drops the
     * countdown helper. Both fields are nulled, so a tick already running stops at its null check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (manager != null) {
            manager.remove(tv_order_status_desc);
            manager = null;
        }
    }
}
