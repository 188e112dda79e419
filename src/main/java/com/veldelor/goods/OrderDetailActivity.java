package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.adapter.OrderProductAdapter;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * One order: receiver, amount and its products. Shows the order it was given at once, then the
 * server's current copy of it.
 */
@EActivity(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {
    private final String mPageName = "OrderDetailActivity";

    @Extra
    Order mOrder;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvNo;
    @ViewById
    TextView tvConsignee;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvAmount;
    @ViewById
    ListView mListView;

    private OrderProductAdapter adapter;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new OrderProductAdapter(this, mOrder);
        mListView.setAdapter(adapter);
        showOrder(mOrder);
        loadOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void showOrder(Order order) {
        tvNo.setText(order.sn);
        tvConsignee.setText(order.consignee + "  " + order.mobile);
        tvAddress.setText(order.address);
        tvAmount.setText("¥" + Global.df.format(order.amount));
        adapter.clearProductList();
        adapter.addAllProductList(order.item, new Date().getTime());
    }

    private void loadOrder() {
        HttpClient.orderDetail(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), mOrder.id, new HttpClient.IMessageResponse<Order>() {
            @Override
            public void onData(Order data) {
                if (isDestroy() || data == null) {
                    return;
                }
                mOrder = data;
                adapter.setOrder(data);
                showOrder(data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showErrorMsgMiddle(errorCode);
            }
        });
    }
}
