/*
 * Shows the buyer's order counts as badges on five status items, opens the matching order list
 * when one is tapped, and switches between a one-key-sell prompt and a scroller of pending orders.
 * Data arrives in two ways: the status bean given to newInstance is applied in initView once the
 * views are bound, and later updates come through refreshStatus and setData, which both return
 * early if initView has not run yet. Each tap first passes a fast-click check, then logs an
 * analytics event and opens its screen, passing a DISPLAY_ITEM index to the order list.
 */
package com.veldelor.goods.ui;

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
import com.veldelor.goods.ui.fragment.LoadDataBaseFragment;
import com.veldelor.goods.ui.fragment.mine.SellOrderScroller;
import com.veldelor.goods.ui.widget.IconTextBadgeView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class UserBuyTabFragment extends LoadDataBaseFragment {

    //订单状态标识items
    private IconTextBadgeView itb_my_wait_for_pay,itb_my_wait_for_deliver,itb_my_wait_for_sign,itb_my_already_pay,itb_my_return_order_msg;

    private LinearLayout ll_one_key_sell;

    //一键转卖
    private TextView tv_one_key_sell;

    /**
     * Set only by newInstance and read only once, in initView; refreshStatus does not update it,
     * so it keeps the first snapshot.
     */
    private UserBuyStatusBean userStatisticsBean;

    private SellOrderScroller sellOrderScroller;

    /**
     * The bean is stored directly on the new instance rather than in arguments, and is applied
     * when initView binds the badge views.
     */
    public static UserBuyTabFragment newInstance(UserBuyStatusBean statisticsBean) {
        UserBuyTabFragment fragment = new UserBuyTabFragment();
        fragment.userStatisticsBean=statisticsBean;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return false;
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
        tv_one_key_sell.setBackground(DensityUtils.createShapeDrawable(getContext(), 0, 14, 1, 0xFFBA9C64));

        sellOrderScroller = (SellOrderScroller) findView(R.id.sellOrderScroller);
        sellOrderScroller.setOnItemViewClickListener(new SellOrderScroller.ItemClickListener() {
            @Override
            public void onItemClick(UserLevelBean.HandleState order) {
                // A null entry from the scroller is ignored; otherwise the tapped pending order's
                // id is passed to the detail screen as orderId.
                if (order == null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", order.getId());
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
            }
        });

        // Runs after all five badge views are assigned, because refreshStatus returns early while
        // the views are still missing.
        if (userStatisticsBean != null){
            refreshStatus(userStatisticsBean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_buy_ft;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When ClickUtils.isFastClick(800) reports a fast click, the tap is still passed to the
        // analytics tracker but no screen opens.
        if (ClickUtils.isFastClick(800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            //待支付
            case R.id.itb_my_wait_for_pay:
                EventTracker.trackBuyTabClick(this, "待支付");

                Bundle bundleByOrderStatus = new Bundle();
                // The DISPLAY_ITEM indexes do not follow the layout order: waiting for payment is
                // 1, paid is 2, waiting for shipment is 3 and waiting for receipt is 4.
                bundleByOrderStatus.putInt("DISPLAY_ITEM", 1);
                gotoActivityWithBundle(BuyOrderActivity.class, bundleByOrderStatus);
                break;
            //待发货
            case R.id.itb_my_wait_for_deliver:
                EventTracker.trackBuyTabClick(this, "待发货");
                Bundle bundleByOrderStatus_deliver = new Bundle();
                bundleByOrderStatus_deliver.putInt("DISPLAY_ITEM", 3);
                gotoActivityWithBundle(BuyOrderActivity.class, bundleByOrderStatus_deliver);

                break;
            //待签收
            case R.id.itb_my_wait_for_sign:
                EventTracker.trackBuyTabClick(this, "待签收");
                Bundle bundleByOrderStatus_sign = new Bundle();
                bundleByOrderStatus_sign.putInt("DISPLAY_ITEM", 4);
                gotoActivityWithBundle(BuyOrderActivity.class, bundleByOrderStatus_sign);

                break;
            //已支付
            case R.id.itb_my_already_pay:
                EventTracker.trackBuyTabClick(this, "已支付");

                Bundle bundleByOrderStatus_pay = new Bundle();
                bundleByOrderStatus_pay.putInt("DISPLAY_ITEM", 2);
                gotoActivityWithBundle(BuyOrderActivity.class, bundleByOrderStatus_pay);
                break;
            case R.id.itb_my_return_order_msg:
                EventTracker.trackBuyTabClick(this, "售后/申诉");

                //退货消息
                gotoActivity(BuyReturnOrderListActivity.class);
                break;
            case R.id.tv_one_key_sell:
                gotoActivity(OneKeySellActivity.class);

                // Unlike the status items, this case opens the screen before it records the event.
                EventTracker.trackOneKeySellClick(this);
                break;
        }

        // Every click that passes the fast-click check reaches this call, including views with no
        // case in the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 刷新用户购买相关状态信息
     *
     * @param userBuyStatusBean 购买状态
     */
    public void refreshStatus(UserBuyStatusBean userBuyStatusBean) {
        // Checking one badge view is enough because initView assigns all five together; before
        // that, updates are dropped and not cached.
        if (userBuyStatusBean == null || itb_my_wait_for_pay == null) {
            return;
        }

        // The counts are shifted by one step: the waiting-for-shipment badge shows getPayNum and
        // the waiting-for-receipt badge shows getDeliverNum.
        itb_my_wait_for_pay.setBadgeNum(userBuyStatusBean.getNoneNum());
        itb_my_already_pay.setBadgeNum(userBuyStatusBean.getConfirmNum());
        itb_my_wait_for_deliver.setBadgeNum(userBuyStatusBean.getPayNum());
        itb_my_wait_for_sign.setBadgeNum(userBuyStatusBean.getDeliverNum());
        itb_my_return_order_msg.setBadgeNum(userBuyStatusBean.getReturnNum());
    }

    public void setData(UserLevelBean levelBean) {
        // Calls made before initView are dropped, because the prompt and scroller views have not
        // been bound yet.
        if (ll_one_key_sell == null){
            return;
        }
        UserLevelBean.Pending pending = null;
        if (levelBean != null){
            pending = levelBean.getPending();
        }
        List<UserLevelBean.HandleState> orders = null;
        if (pending != null){
            orders = pending.getOrder();
        }
        // A null levelBean, a null pending object or an empty order list all show the one-key-sell
        // prompt and hide the scroller.
        if (ListUtils.isEmpty(orders)){
            ll_one_key_sell.setVisibility(View.VISIBLE);
            sellOrderScroller.setVisibility(View.GONE);
        } else {
            ll_one_key_sell.setVisibility(View.GONE);
            sellOrderScroller.setVisibility(View.VISIBLE);
            sellOrderScroller.setOrders(orders, 0);
        }
    }
}
