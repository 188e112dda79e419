/*
 * Buyer order tab: five badge entries show counts per order status and open the order screens. A
 * bottom area shows either a one-key-sell button or a scroller of pending orders. The status bean
 * given to newInstance is kept in a field and applied once initView binds the views, and later
 * refreshStatus calls update the badges directly. setData and refreshStatus both return early
 * until the views are bound and neither stores its argument, so apart from the newInstance bean,
 * data passed before initView is dropped.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity;
import com.veldelor.goods.ui.activity.BuyReturnOrderListActivity;
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity;
import com.veldelor.goods.ui.fragment.mine.SellOrderScroller;
import com.veldelor.goods.ui.widget.IconTextBadgeView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;

import java.util.List;

public class UserBuyTabFragment extends LoadDataBaseFragment {
    private IconTextBadgeView itb_my_wait_for_pay;
    private IconTextBadgeView itb_my_wait_for_deliver;
    private IconTextBadgeView itb_my_wait_for_sign;
    private IconTextBadgeView itb_my_already_pay;
    private IconTextBadgeView itb_my_return_order_msg;
    private UserBuyStatusBean userStatisticsBean;
    private TextView tv_one_key_sell;
    private LinearLayout ll_one_key_sell;
    private SellOrderScroller sellOrderScroller;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_buy_ft;
    }

    @Override
    protected boolean isLoadData() {
        return false;
    }

    public static UserBuyTabFragment newInstance(UserBuyStatusBean userStatisticsBean) {
        UserBuyTabFragment fragment = new UserBuyTabFragment();
        fragment.userStatisticsBean = userStatisticsBean;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        itb_my_wait_for_pay = findView(R.id.itb_my_wait_for_pay, IconTextBadgeView.class);
        itb_my_wait_for_pay.setPadding(5);
        itb_my_wait_for_pay.setOnClickListener(this);
        itb_my_wait_for_deliver = findView(R.id.itb_my_wait_for_deliver, IconTextBadgeView.class);
        itb_my_wait_for_deliver.setPadding(5);
        itb_my_wait_for_deliver.setOnClickListener(this);
        itb_my_wait_for_sign = findView(R.id.itb_my_wait_for_sign, IconTextBadgeView.class);
        itb_my_wait_for_sign.setPadding(5);
        itb_my_wait_for_sign.setOnClickListener(this);
        itb_my_already_pay = findView(R.id.itb_my_already_pay, IconTextBadgeView.class);
        itb_my_already_pay.setPadding(5);
        itb_my_already_pay.setOnClickListener(this);
        itb_my_return_order_msg = findView(R.id.itb_my_return_order_msg, IconTextBadgeView.class);
        itb_my_return_order_msg.setPadding(5);
        itb_my_return_order_msg.setOnClickListener(this);
        ll_one_key_sell = (LinearLayout) findView(R.id.ll_one_key_sell);
        tv_one_key_sell = (TextView) findView(R.id.tv_one_key_sell);
        tv_one_key_sell.setOnClickListener(this);
        tv_one_key_sell.setBackground(DensityUtils.createShape(getContext(), 0, 14, 1.0F, 0xffba9c64));
        sellOrderScroller = (SellOrderScroller) findView(R.id.sellOrderScroller);
        sellOrderScroller.setOnItemViewClickListener(new SellOrderScroller.ItemClickListener() {
            @Override
            public void onItemClick(UserLevelBean.HandleState handleState) {
                if (handleState == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", handleState.getId());
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
            }
        });
        // Applies the bean handed to newInstance now that the badge views exist; refreshStatus
        // would have ignored it before this point.
        if (userStatisticsBean != null) {
            refreshStatus(userStatisticsBean);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)  {
        // When ClickUtils reports a repeat tap within its 800 ms window, the tap is dropped but
        // still reported to analytics before returning.
        if (ClickUtils.isFastDoubleClick(800)){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Bundle bundle = new Bundle();
        // BuyOrderActivity gets a DISPLAY_ITEM code per badge: 1 for wait for pay, 2 for already
        // paid, 3 for wait for deliver and 4 for wait for sign. The return-order and one-key-sell
        // entries open their screens without the bundle.
        switch (v.getId()) {
            case R.id.itb_my_wait_for_deliver:
                EventTracker.trackEvent(this,"待发货");
                bundle.putInt("DISPLAY_ITEM", 3);
                gotoActivityWithBundle(BuyOrderActivity.class, bundle);
                break;
            case R.id.itb_my_wait_for_pay:
                EventTracker.trackEvent(this,"待支付");
                bundle.putInt("DISPLAY_ITEM", 1);
                gotoActivityWithBundle(BuyOrderActivity.class, bundle);
                break;
            case R.id.itb_my_wait_for_sign:
                EventTracker.trackEvent(this,"待签收");
                bundle.putInt("DISPLAY_ITEM", 4);
                gotoActivityWithBundle(BuyOrderActivity.class, bundle);
                break;

            case R.id.itb_my_already_pay:
                EventTracker.trackEvent(this,"已支付");
                bundle.putInt("DISPLAY_ITEM", 2);
                gotoActivityWithBundle(BuyOrderActivity.class, bundle);
                break;
            case R.id.itb_my_return_order_msg:
                EventTracker.trackEvent(this,"售后/申诉");
                gotoActivity(BuyReturnOrderListActivity.class);
                break;
            case R.id.tv_one_key_sell:
                gotoActivity(OneKeySellActivity.class);
                EventTracker.trackOneKeySellClick(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshStatus(UserBuyStatusBean userStatisticsBean) {
        // A null wait-for-pay badge means initView has not run; all five badges are bound together
        // there, so checking one covers the rest.
        if (userStatisticsBean != null && itb_my_wait_for_pay!=null) {
            // Counts map to badges as none to wait for pay, confirm to already paid, pay to wait
            // for deliver, deliver to wait for sign and return to after-sales.
            itb_my_wait_for_pay.setBadgeNum(userStatisticsBean.getNoneNum());
            itb_my_already_pay.setBadgeNum(userStatisticsBean.getConfirmNum());
            itb_my_wait_for_deliver.setBadgeNum(userStatisticsBean.getPayNum());
            itb_my_wait_for_sign.setBadgeNum(userStatisticsBean.getDeliverNum());
            itb_my_return_order_msg.setBadgeNum(userStatisticsBean.getReturnNum());
        }
    }

    public void setData(UserLevelBean userLevelBean) {
        if (ll_one_key_sell==null){
            return;
        }
        // A null bean, a null pending block or an empty order list all count as no pending orders
        // and show the one-key-sell area. Otherwise the scroller replaces that area and receives
        // the orders.
        UserLevelBean.Pending pendings = userLevelBean!=null? userLevelBean.getPending():null;
        List<UserLevelBean.HandleState> orders = pendings != null ? pendings.getOrder() : null;
        if (ListUtils.isEmpty(orders)) {
            ll_one_key_sell.setVisibility(View.VISIBLE);
            sellOrderScroller.setVisibility(View.GONE);
        } else {
            ll_one_key_sell.setVisibility(View.GONE);
            sellOrderScroller.setVisibility(View.VISIBLE);
            sellOrderScroller.setOrders(orders, 0);
        }

    }
}
