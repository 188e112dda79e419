/*
 * Shows the detail screen for a returned after-sale purchase order. initView looks up the views,
 * builds the product list adapter and adds the address and recommendation child fragments, then
 * posts setValue so the order fields are filled before the host activity is told loading
 * succeeded. setValue may start a once-per-second Handler loop that ticks a shared CountdownHelper
 * bound to the status-description view; the loop stops when the countdown ends or the view is
 * destroyed. Clicks go through onClick to copy the order number, toggle the product list with a
 * guarded animation, or confirm and send a delete request.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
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
import com.veldelor.goods.R;

import address.AddressFragmentFactory;
import countdown.CountdownHelper;
import countdown.CountdownTime;
import network.OrderApi;

import org.greenrobot.eventbus.EventBus;

import event.OrderChangedEvent;

/**
 * 销售类型：售后退回订单
 */
public class BuyReturnedFragment extends BuyOderBaseFragemtn {

    private BuyOrderProductListAdapter productAdapter;
    private AddressNewFragment userAddressFragment;

    private LinearLayout ll_bottom;
    private ShadowLayout shadow_layout;
    private View view_shadow_anchor;
    private TextView tv_delete_order;
    private TextView tv_copy;
    private View v_line;
    private LinearLayout ll_products;
    private ListView list_product;
    private TextView tv_look_detail;
    private FrameLayout fl_look_detail;
    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private CountdownTextView tv_order_status_desc;
    private TextView tv_header_remind;
    private TextView tv_total_money;

    private TextView tv_goods_freight_title;
    private TextView tv_freight_text;
    private TextView tv_freight;
    private LinearLayout ll_coupon;
    private TextView tv_coupon_label;
    private TextView tv_coupon;
    private LinearLayout ll_reduce_share_money;
    private TextView tv_reduce_share_money_label;
    private TextView tv_reduce_share_money;
    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_wallet_money_label;
    private TextView tv_reduce_wallet_money;
    private LinearLayout ll_promotion_code;
    private TextView tv_promotion_code_money;
    private TextView tv_should_pay;
    private LinearLayout ll_bargain_price_money;
    private TextView tv_bargain_price_money;
    private TextView tv_order_point;

    /**
     * Full measured height of the product list, used as the collapse and expand distance; 0 means
     * not yet measured, and it is measured once on the first toggle.
     */
    private int listHeight;
    /**
     * Only the three-argument newInstance sets this; it decides whether the bottom delete bar and
     * its shadow are visible.
     */
    private boolean isNeedDelete = false;
    private boolean isOpen = false;//是否打开列表
    /**
     * Set before an expand or collapse starts and cleared in its end callback, so taps during an
     * animation are ignored.
     */
    private boolean isAni = false;//是否正在执行动画  完成后再执行下一个动画
    /**
     * Blocks a second delete request while one is in flight; both the success and error callbacks
     * reset it.
     */
    private boolean isDeleting = false;
    /**
     * Ticked by the handler loop; onDestroyView sets it to null, which handleMessage checks before
     * ticking.
     */
    private CountdownHelper manager = new CountdownHelper();

    private LoadDataBaseActivity activity;


    /**
     * The arguments Bundle stays empty; the order, the delete flag and the activity are kept in
     * fields instead.
     */
    public static BuyReturnedFragment newInstance(BuyOrderDetailBean orderDetail, boolean isNeedDelete, LoadDataBaseActivity activity) {
        Bundle args = new Bundle();
        BuyReturnedFragment fragment = new BuyReturnedFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        fragment.isNeedDelete = isNeedDelete;
        fragment.activity = activity;
        return fragment;
    }

    /**
     * Same as the other factory, but isNeedDelete stays false, so the delete bar is hidden.
     */
    public static BuyReturnedFragment newInstance(BuyOrderDetailBean orderDetail, LoadDataBaseActivity activity) {
        Bundle args = new Bundle();
        BuyReturnedFragment fragment = new BuyReturnedFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_returned;
    }

    @Override
    public void initView() {
        super.initView();
        //底部
        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);
        // The bottom bar, its shadow and the shadow anchor all follow the same flag, so they show
        // or hide together.
        ll_bottom.setVisibility(isNeedDelete ? View.VISIBLE : View.GONE);
        shadow_layout = findView(R.id.shadow_layout, ShadowLayout.class);
        shadow_layout.setVisibility(isNeedDelete ? View.VISIBLE : View.GONE);
        view_shadow_anchor = findView(R.id.view_shadow_anchor, View.class);
        view_shadow_anchor.setVisibility(isNeedDelete ? View.VISIBLE : View.GONE);
        tv_delete_order = findView(R.id.tv_delete_order, TextView.class);
        tv_delete_order.setOnClickListener(this);
        //顶部
        tv_order_num = findView(R.id.tv_order_num, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_order_status = findView(R.id.tv_order_status, TextView.class);
        tv_order_status_desc = findView(R.id.tv_order_status_desc, CountdownTextView.class);
        tv_header_remind = findView(R.id.tv_header_remind, TextView.class);
        tv_copy = findView(R.id.tv_copy, TextView.class);
        tv_copy.setOnClickListener(this);
        v_line = (View) findView(R.id.v_line);
        //商品列表明细
        ll_products = findView(R.id.ll_products, LinearLayout.class);
        tv_look_detail = findView(R.id.tv_look_detail, TextView.class);
        fl_look_detail = (FrameLayout) findView(R.id.fl_look_detail);
        fl_look_detail.setOnClickListener(this);
        list_product = findView(R.id.list_product, ListView.class);
        productAdapter = new BuyOrderProductListAdapter(list_product);
        list_product.setAdapter(productAdapter);
        // Only an item tap does anything on this screen; the return, return-detail and
        // sub-purchase callbacks are left empty.
        productAdapter.setOnListener(new BuyOrderProductListAdapter.OnListener() {
            @Override
            public void onItemClickLinsener(BuyOrderDetailBean.BuyProductBean buyProduct) {
                // Opens the product detail screen with the product id under the "productId" key;
                // any exception, such as one from a null row, is swallowed, so the tap does
                // nothing.
                try {
                    long productId = buyProduct.getId();
                    Bundle bundles = new Bundle();
                    bundles.putLong("productId", productId);
                    gotoActivityWithBundle(ProductDetailActivity.class, bundles);
                } catch (Exception e) {
                }
            }

            @Override
            public void onApplyForReturn(int position, BuyOrderDetailBean.BuyProductBean productBean) {

            }

            @Override
            public void onLookReturnGoodsDetail(int position, BuyOrderDetailBean.BuyProductBean productBean) {

            }

            @Override
            public void onSubPurchase(int position, BuyOrderDetailBean.BuyProductBean productBean) {

            }
        });
        list_product.setFocusable(false);
        tv_total_money = findView(R.id.tv_total_money, TextView.class);
        //优惠减免
        ll_coupon = findView(R.id.ll_coupon, LinearLayout.class);
        tv_coupon_label = findView(R.id.tv_coupon_label, TextView.class);
        tv_coupon = findView(R.id.tv_coupon, TextView.class);
        ll_reduce_share_money = findView(R.id.ll_reduce_share_money, LinearLayout.class);
        tv_reduce_share_money_label = findView(R.id.tv_reduce_share_money_label, TextView.class);
        tv_reduce_share_money = findView(R.id.tv_reduce_share_money, TextView.class);
        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_wallet_money_label = findView(R.id.tv_reduce_wallet_money_label, TextView.class);
        tv_reduce_wallet_money = findView(R.id.tv_reduce_wallet_money, TextView.class);
        //运费信息
        tv_freight_text = findView(R.id.tv_freight_text, TextView.class);
        tv_freight = findView(R.id.tv_freight, TextView.class);
        tv_goods_freight_title = findView(R.id.tv_goods_freight_title, TextView.class);
        tv_should_pay = findView(R.id.tv_should_pay, TextView.class);
        ll_bargain_price_money = findView(R.id.ll_bargain_price_money, LinearLayout.class);
        tv_bargain_price_money = findView(R.id.tv_bargain_price_money, TextView.class);
        tv_order_point = findView(R.id.tv_order_point, TextView.class);
        ll_promotion_code = findView(R.id.ll_promotion_code, LinearLayout.class);
        tv_promotion_code_money = findView(R.id.tv_promotion_code_money, TextView.class);


        // The list starts fully shown, so the first toggle collapses it.
        isOpen = true;

        initUserAddressFragment();

        // The recommendation list is built against its container with a fixed source label and no
        // top margin on its list.
        GuessYouLikeFragment likeFragment = GuessYouLikeFragment.newInstance(findView(R.id.ll_guess_you_like, LinearLayout.class), "订单详情");
        likeFragment.hasListTopMargin = false;

        // Both child fragments are committed only when an address fragment exists, so without one
        // the recommendation list is not added either; commitAllowingStateLoss does not throw if
        // the state has already been saved.
        if (userAddressFragment != null)
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_address, userAddressFragment)
                    .add(R.id.layout_guess_you_like, likeFragment)
                    .commitAllowingStateLoss();

        // Posting puts value binding and the load-success notice on a later UI-thread message,
        // after initView has returned.
        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                setValue();
                notifyActivityLoadSuccess();
            }
        });
    }

    private void initUserAddressFragment() {
        // Creates the address fragment at most once, from the current activity and order.
        if (userAddressFragment != null) return;
        userAddressFragment = AddressFragmentFactory.INSTANCE.create(activity, orderDetail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the activity passed to newInstance with the one actually attached; the cast
        // throws if the host is not a LoadDataBaseActivity.
        activity = (LoadDataBaseActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click is passed on to the analytics helper after the switch, including clicks on
        // views the switch does not handle.
        switch (v.getId()) {
            case R.id.tv_delete_order://删除订单
                openDeleteRemind();
                break;
            case R.id.fl_look_detail:
                openOrCloseList();
                break;
            case R.id.tv_copy:
                // Copies the raw order number, not the formatted label shown in tv_order_num.
                DensityUtils.copyToClipboard(getActivity().getApplicationContext(), orderDetail.getSn());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Message 1 drives the countdown: each handled message ticks the helper and schedules the next
     * one 1000 ms later, so one message started in setValue keeps a single loop running until the
     * messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (manager == null) return;
                manager.tick();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * 设置值
     */
    private void setValue() {
        // Nothing is bound without an order, and the views keep their layout defaults.
        if (orderDetail == null) return;
        //运费
        String freightDesc = orderDetail.getFreightDesc();
        // The freight row title switches to the freight/tax label when the order reports
        // isJapanOrder.
        tv_goods_freight_title.setText(orderDetail.isJapanOrder() ? "运费/税费" : "运费");
        tv_freight_text.setText(freightDesc);
        tv_freight_text.setVisibility(TextUtils.isEmpty(freightDesc) ? View.GONE : View.VISIBLE);

        //头部提示
        if (!TextUtils.isEmpty(orderDetail.getTopHint())) {
            // The hint is only ever shown here, never hidden, so with an empty hint the view keeps
            // the visibility set in the layout.
            tv_header_remind.setVisibility(View.VISIBLE);
            tv_header_remind.setText(orderDetail.getTopHint());
        }

        tv_order_status.setText(orderDetail.getStatusDesc());
        // The order number and payment time are each placed into a string resource through
        // StringUtils.format.
        String orderSn = StringUtils.format(activity, 2131820728, orderDetail.getSn());
        tv_order_num.setText(orderSn);
        String timeDesc = StringUtils.format(activity, 2131820733, DateUtil.formatDateTime(orderDetail.getPayTime()));
        tv_order_time.setText(timeDesc);
        productAdapter.setData(orderDetail.getItem());
        // With more than one item the expand/collapse control replaces the divider line; with zero
        // or one item only the divider shows.
        if (orderDetail != null && orderDetail.getItem().size() > 1) {
            fl_look_detail.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
            fl_look_detail.setVisibility(View.GONE);
        }

        tv_total_money.setText("¥" + PriceFormatter.formatPrice(orderDetail.getAmount()));

        // Each deduction row (coupon, share money, wallet) is shown only when the order flags it
        // as used, and its amount is shown negated with a "-¥" prefix.
        if (!orderDetail.isUsedCoupon()) {
            ll_coupon.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            tv_coupon_label.setText(2131821146);
            String couponDesc = PriceFormatter.formatPrice(orderDetail.getDiscount());
            tv_coupon.setText("-¥" + couponDesc);
        }

        if (!orderDetail.isUsedShareMoney()) {
            ll_reduce_share_money.setVisibility(View.GONE);
        } else {
            ll_reduce_share_money.setVisibility(View.VISIBLE);
            tv_reduce_share_money_label.setText(2131821145);
            String mus = PriceFormatter.formatPrice(orderDetail.getPoint());
            tv_reduce_share_money.setText("-¥" + mus);
        }

        if (!orderDetail.isUsedWalletMoney()) {
            ll_reduce_wallet_money.setVisibility(View.GONE);
        } else {
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            String looseChangeText = activity.getString(2131821151);
            tv_reduce_wallet_money_label.setText(looseChangeText);
            String freightAmount = PriceFormatter.formatPrice(orderDetail.getWallet());
            tv_reduce_wallet_money.setText("-¥" + freightAmount);
        }

        String orderPointDesc = orderDetail.getOrderPointDesc();
        tv_order_point.setText(orderPointDesc);
        tv_order_point.setVisibility(TextUtils.isEmpty(orderPointDesc) ? View.GONE : View.VISIBLE);

        // The row is hidden for amounts of zero or less, but its text is still filled in.
        ll_promotion_code.setVisibility(orderDetail.getPromotionCodeAmount() <= 0.0 ? View.GONE : View.VISIBLE);
        tv_promotion_code_money.setText("-¥" + PriceFormatter.formatDoublePrice(orderDetail.getPromotionCodeAmount()));

        String freight = PriceFormatter.formatPrice(orderDetail.getExpress());
        tv_freight.setText("¥" + freight);
        String shouldPay = PriceFormatter.formatPrice(orderDetail.getPayAmount());
        tv_should_pay.setText("¥" + shouldPay);

        // The bargain row appears only for a positive difference, for example a difference of 5
        // shows as "-¥" followed by the formatted 5.
        if (orderDetail.getBargainDiff() > 0) {
            ll_bargain_price_money.setVisibility(View.VISIBLE);
            String bargainText = PriceFormatter.formatPrice(orderDetail.getBargainDiff());
            tv_bargain_price_money.setText("-¥" + bargainText);
        } else {
            ll_bargain_price_money.setVisibility(View.GONE);
        }
        // A live countdown is used only when time remains and the sub-description holds the "<h>"
        // marker, which marks where the timer goes; otherwise the else branch shows static text.
        if (orderDetail.getCountDownTime() > 0 && !TextUtils.isEmpty(orderDetail.getSubDesc()) && orderDetail.getSubDesc().contains("<h>")) {
            // Text shown in place of the timer once it runs out.
            tv_order_status_desc.setOvertimeText("订单已完结，如有疑问请联系客服");
            CountdownTime countdownTime = new CountdownTime();
            countdownTime.setTime(orderDetail.getCountDownTime());

            tv_order_status_desc.setUseCommonCountdownText(false);//不使用默认时间格式
            tv_order_status_desc.setTimeTextType(orderDetail.getCountDownTextType());//自定义时间显示格式

            tv_order_status_desc.setTime(countdownTime);

            // Splitting with limit -1 keeps empty parts, and because the text contains "<h>" there
            // are at least two parts. For example "Closes in<h>left" gives start text "Closes in "
            // and end text " left", with the timer between them.
            String[] strings = orderDetail.getSubDesc().split("<h>", -1);
            tv_order_status_desc.setStartText(strings[0] + " ");
            tv_order_status_desc.setEndText(" " + strings[1]);

            // Binding makes each handler tick update this view.
            manager.bind(tv_order_status_desc);

            // When time runs out the view is unbound, pending tick messages are dropped so the
            // loop stops, and the description is hidden.
            tv_order_status_desc.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    manager.unbind(tv_order_status_desc);
                    handler.removeCallbacksAndMessages(null);
                    tv_order_status_desc.setVisibility(View.GONE);
                    return false;
                }
            });

            // Starts the tick loop right away; later ticks reschedule themselves in handleMessage.
            handler.sendEmptyMessage(1);

            tv_order_status_desc.setVisibility(View.VISIBLE);
        } else {
            //订单描述
            tv_order_status_desc.setVisibility(TextUtils.isEmpty(orderDetail.getSubDesc()) || orderDetail.getSubDesc().contains("<h>") ? View.GONE : View.VISIBLE);//如果订单描述不为空并且不包含关键字就显示不然就隐藏
            // The text is set even when the visibility rule above hides it, that is when it is
            // empty or still contains the "<h>" marker.
            tv_order_status_desc.setText(orderDetail.getSubDesc());
        }
    }

    /**
     * 通知activity加载成功
     */
    private void notifyActivityLoadSuccess() {
        // Tells the host activity to leave its loading state; a missing activity is skipped.
        if (activity != null) activity.setLoadViewSuccess();
    }

    /**
     * 删除订单弹窗
     */
    private void openDeleteRemind() {
        // The delete request is sent only from the confirm button; the cancel button has no
        // listener.
        showCommonRemindOfWarning(null, "确定删除订单?", "再考虑一下", null, "确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                delete_order();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 删除订单
     */
    private void delete_order() {
        // Returns without doing anything when there is no order or a delete is already running, so
        // repeated confirms send only one request.
        if (orderDetail == null) return;
        if (isDeleting) return;
        isDeleting = true;
        showProcessDialog();
        OrderApi.getInstance().deleteOrder(orderDetail.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject result) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("成功删除订单");
                // Other screens are notified that the order list changed before the host activity
                // is closed.
                EventBus.getDefault().post(new OrderChangedEvent());
                AppManager.getInstance().finishActivity(activity);
            }

            @Override
            public void error(ErrorBean error) {
                // The guard is cleared on failure as well, so the user can retry after seeing the
                // server message.
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }
        });
    }

    /**
     * 打开或收起列表
     */
    private void openOrCloseList() {
        // The label shows the next action: "更多" once the list is collapsing and "收起" once it is
        // expanding, with the matching arrow icon. It changes right away, while isOpen changes
        // only when the animation ends.
        if (productAdapter.getCount() <= 0) return;
        if (isAni) return;
        tv_look_detail.setText(isOpen ? "更多" : "收起");
        int lookDrawableId = isOpen ? 2131624142 : 2131624143;
        tv_look_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, lookDrawableId, 0);
        if (isOpen) {
            closeAnimation();
        } else {
            openAnimation();
        }
    }

    /**
     * 关闭动画
     */
    private void closeAnimation() {
        // Measured lazily while the list is still fully laid out on the first collapse, then
        // reused for every later animation.
        if (listHeight == 0) listHeight = ListViewUtil.getListViewHeight(list_product);
        isAni = true;
        ViewAnimator2.collapse(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                // State flips only when the animation finishes, so an interrupted toggle never
                // leaves isOpen out of step with the view.
                isOpen = false;
                isAni = false;
            }
        });
    }

    /**
     * 打开动画
     */
    private void openAnimation() {
        // On the expand path the height is normally already cached by the earlier collapse.
        if (listHeight == 0) listHeight = ListViewUtil.getListViewHeight(list_product);
        isAni = true;
        ViewAnimator2.expand(ll_products, listHeight, 200, new ViewAnimator2.AnimationEndListener() {
            @Override
            public void onEnd() {
                isOpen = true;
                isAni = false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Removing every queued message stops the countdown loop; both references are set to null
        // so later callbacks find nothing to act on.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (manager != null) {
            manager.unbind(tv_order_status_desc);
            manager = null;
        }
        // The cleanup runs before the superclass tears the view down, while tv_order_status_desc
        // can still be unbound.
        super.onDestroyView();
    }
}
