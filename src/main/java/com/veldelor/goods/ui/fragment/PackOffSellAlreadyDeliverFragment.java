/*
 * Shows a shipped pack-sell order: a header with the order number, time and status, then the
 * order's products in a list. The order detail is handed to the factory method, kept in a field
 * and bound once the views are found. The header is moved out of the layout and into the list as a
 * list header, so it scrolls with the products. The logistics button opens the logistics page for
 * the order, and tapping a list row opens the un-shelved page.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.PackOffSellUnPutawayActivity;
import com.veldelor.goods.ui.adapter.PackOffSellWaitForDeliverAdapter;

public class PackOffSellAlreadyDeliverFragment extends BaseFragment  {

    private LinearLayout headerLayout;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderStatusText;
    private ListView productList;
    private TextView logisticsButton;


    private PackOffSellWaitForDeliverAdapter adapter;

    private PackSellOrderDetailBean orderDetail;

    /**
     * The arguments bundle stays empty; the order detail is held only in the field.
     */
    public static PackOffSellAlreadyDeliverFragment newInstance(PackSellOrderDetailBean orderDetail) {
        Bundle args = new Bundle();
        PackOffSellAlreadyDeliverFragment fragment = new PackOffSellAlreadyDeliverFragment();
        fragment.setArguments(args);
        fragment.orderDetail = orderDetail;
        return fragment;
    }

    @Override
    public void initView() {

        headerLayout = findView(R.id.ll_header, LinearLayout.class);

        orderNumText = findView(R.id.tv_order_num, TextView.class);
        orderTimeText = findView(R.id.tv_order_time, TextView.class);
        orderStatusText = findView(R.id.tv_order_status, TextView.class);
        productList = findView(R.id.list_product, ListView.class);
        logisticsButton = findView(R.id.btn_look_logistics, TextView.class);
        logisticsButton.setOnClickListener(this);

        ((ViewGroup)headerLayout.getParent()).removeView(headerLayout);
        // ListView header views use AbsListView.LayoutParams, so the original layout params are
        // replaced before the header is added.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);
        productList.addHeaderView(headerLayout);

        // The adapter is created before bindOrderInfo runs, because binding passes the product
        // items to it.
        productList.setAdapter(adapter = new PackOffSellWaitForDeliverAdapter(getContext()));
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same activity, whatever the position; no item data is
                // passed.
                gotoActivity(PackOffSellUnPutawayActivity.class);
            }
        });
        bindOrderInfo();
    }

    /**
     * Opens the logistics page with the order's back id and type 1. It does nothing when no order
     * detail was supplied.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_look_logistics) {
            if(orderDetail != null){
                Bundle bundle = new Bundle();
                bundle.putLong("id", orderDetail.getBack_id());
                bundle.putInt("type", 1);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
            }
        }
    }


    /**
     * With no order, all views keep their layout defaults. A missing nav bar skips only the header
     * text; the product items are still set.
     */
    private void bindOrderInfo(){
        if(orderDetail == null){
            return;
        }

        PackSellOrderDetailBean.NavBar navBar = orderDetail.getNavbar();
        if(navBar != null){
            orderNumText.setText("订单号：" + navBar.getNavSKU());
            orderTimeText.setText(navBar.getNavTimeTitle() + "：" + navBar.getNavTime());
            orderStatusText.setText(navBar.getNavStatus());
        }

        adapter.setItems(orderDetail.getFilt_detail());

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_already_deliver_layout;
    }


}
