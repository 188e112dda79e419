/*
 * Shows a sell order that is waiting to be shipped: a list of items with the order header, a
 * footer row, an embedded address fragment and two bottom buttons. The order bean is passed in
 * through newInstance and bound at the end of initView. One button dials a fixed number and the
 * other opens the delivery screen with the order's back_id.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.ui.activity.PackOffSellGotoDeliverActivity;
import com.veldelor.goods.ui.activity.PackOffSellUnPutawayActivity;
import com.veldelor.goods.ui.adapter.PackOffSellWaitForDeliverAdapter;

/**
 * 订单待发货状态
 */
public class PackOffSellWaitForDeliverFragment extends BaseFragment {
    private LinearLayout headerLayout;
    private TextView orderNumView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private TextView remindView;
    private ListView productList;
    private LinearLayout bottomLayout;
    private TextView subscribeButton;
    private TextView gotoDeliverButton;

    private PackSellOrderDetailBean orderDetail;

    /**
     * The order bean is kept in a field and not in the args Bundle, which is left empty.
     */
    public static PackOffSellWaitForDeliverFragment newInstance(PackSellOrderDetailBean orderDetail) {
        Bundle args = new Bundle();
        PackOffSellWaitForDeliverFragment fragment = new PackOffSellWaitForDeliverFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        return fragment;
    }

    private PackOffSellWaitForDeliverAdapter adapter;

    @Override
    public void initView() {
        headerLayout = findView(R.id.ll_header, LinearLayout.class);
        remindView = findView(R.id.tv_header_remind, TextView.class);
        orderNumView = findView(R.id.tv_order_num, TextView.class);
        orderTimeView = findView(R.id.tv_order_time, TextView.class);
        orderStatusView = findView(R.id.tv_order_status, TextView.class);
        productList = findView(R.id.list_product, ListView.class);
        bottomLayout = findView(R.id.ll_bottom, LinearLayout.class);
        subscribeButton = findView(R.id.btn_subscribe, TextView.class);
        gotoDeliverButton = findView(R.id.btn_goto_deliver, TextView.class);
        subscribeButton.setOnClickListener(this);
        gotoDeliverButton.setOnClickListener(this);

        ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
        AbsListView.LayoutParams headeParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(headeParams);
        productList.addHeaderView(headerLayout);

        // The footer is inflated with a null parent and no attach, because the ListView adds it
        // itself.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_layout, null, false);
        productList.addFooterView(footerView);

        adapter = new PackOffSellWaitForDeliverAdapter(getContext());
        productList.setAdapter(adapter);
        // Every item click opens the same not-on-shelf screen, whatever the position.
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoActivity(PackOffSellUnPutawayActivity.class);
            }
        });

        // Puts the address fragment, created with the "buyBack" argument, into the
        // fragment_address container. commitAllowingStateLoss lets the commit go through even
        // after the state has been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction().replace(R.id.fragment_address, ZhierAddressFragment.newInstance("buyBack")).commitAllowingStateLoss();

        bindOrderInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_subscribe) {
            // Dials the fixed number through DensityUtils.callPhone using the fragment's context.
            DensityUtils.callPhone(getContext(), "95338");
        } else if (v.getId() == R.id.btn_goto_deliver) {
            // Tapping before an order bean is present does nothing.
            if (orderDetail == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The order's back_id is passed under the key "orderId".
            bundle.putLong("orderId", orderDetail.getBack_id());
            gotoActivityWithBundle(PackOffSellGotoDeliverActivity.class, bundle);
        }
    }

    /**
     * Fills the header text from the nav bar when there is one, then hands the item list to the
     * adapter. Without an order bean nothing is bound.
     */
    private void bindOrderInfo() {
        if (orderDetail == null) {
            return;
        }
        PackSellOrderDetailBean.NavBar navBar = orderDetail.getNavbar();
        if (navBar != null) {
            orderNumView.setText("订单号：" + navBar.getNavSKU());
            orderTimeView.setText(navBar.getNavTimeTitle() + "：" + navBar.getNavTime());
            orderStatusView.setText(navBar.getNavStatus());
        }
        adapter.setItems(orderDetail.getFilt_detail());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_wait_for_deliver_layout;
    }
}
