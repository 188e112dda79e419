/*
 * Loads one buyer order by id and shows it through a fragment. The order id comes from the launch
 * parameters in beforeInitView. loadData fetches the order through OrderApi and keeps the result
 * in orderDetail. dispatchOrderWithStatus then puts a BuyOderInfoFragment into R.id.container, and
 * the header service icon later builds its share data from that same orderDetail. The red-packet
 * float opens a web page whose URL carries the current user id.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.BuyGotoPayFragment;
import com.veldelor.goods.ui.fragment.BuyOderInfoFragment;
import com.veldelor.goods.ui.manager.ProductDataFormatter;
import com.veldelor.goods.ui.widget.FloatingAdView;
import com.veldelor.goods.util.ServiceCallHelper;
import com.veldelor.goods.R;

import network.OrderApi;
/**
 * 描述：买家端订单详情页
 */

public class BuyOrderDetailActivity extends RedPacketFloatBaseActivity {

    private TextView tv_header_right, tv_header_title;
    private ImageView iv_header_left, iv_header_right;
    private FragmentManager fragmentManager;
    private BuyGotoPayFragment gotoPayFragment;
    private long orderId;
    private BuyOrderDetailBean orderDetail;
    private int displayPay;
    /**
     * Guards against overlapping requests; it is set before the request and cleared in both
     * callbacks, so a failed load does not block a later reload.
     */
    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_order_detail;
    }

    @Override
    public void beforeInitView() {
        // An orderId of 0, whether none was passed or getParam() is null, makes loadData return
        // without sending any request.
        if (getParam() != null) {
            orderId = getParam().getLong("orderId");
            displayPay = getParam().getInt("displayPay", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText("订单详情");
        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        iv_header_right = findView(com.zxing.R.id.iv_header_right, ImageView.class);
        iv_header_right.setImageResource(R.mipmap.ic_buy_server);
        iv_header_right.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();

        showRedPacketFloatView(true);
        addFloatViewClickListener(new FloatingAdView.OnAdClickListener() {
            @Override
            public void onClick() {
                EventTracker.trackEvent("InviteFriendBuoy");
                Bundle bundle = new Bundle();
                // The URL is webBaseUrl followed by "0&loginId=" and the user id, or 0 when
                // AppConfig.user is null; a user with id 42 gets "...0&loginId=42".
                bundle.putString("url", UrlConfig.webBaseUrl + "0" + "&loginId=" + (AppConfig.user != null ? AppConfig.user.getId() : 0L));
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
            }
        });
    }

    @Override
    public void loadData(boolean showProcessDialog) {
        // No order id means there is nothing to fetch, and the load view is left as it is.
        if (orderId == 0) return;
        if (isLoading) return;
        isLoading = true;
        OrderApi.getInstance().getOrderDetail(orderId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                isLoading = false;
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                isLoading = false;
                // Null data is not handled here; dispatchOrderWithStatus turns it into the failed
                // load view.
                orderDetail = (BuyOrderDetailBean) result.getData();
                dispatchOrderWithStatus();
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private void dispatchOrderWithStatus() {
        if (orderDetail == null) {
            setLoadViewFail();
            return;
        }
        tv_header_right.setVisibility(View.GONE);
        // Status 0 hides the service icon, and every other status shows it.
        iv_header_right.setVisibility(orderDetail.getStatus() == 0 ? View.GONE : View.VISIBLE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so a second successful load swaps the info fragment instead of
        // stacking another one in the container.
        fragmentTransaction.replace(R.id.container, BuyOderInfoFragment.Companion.newInstance(orderDetail, this));
        setLoadViewSuccess();
        // commit() only schedules the transaction, so the fragment appears after the load view has
        // already switched to success.
        fragmentTransaction.commit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case com.zxing.R.id.iv_header_right:
                // Share data is built from whatever orderDetail the last successful load stored.
                ServiceCallHelper.startServiceCall(getApplicationContext(), ProductDataFormatter.buildShareData(orderDetail), null, 2);
                break;

        }
        // Runs after the switch for every clicked view, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public int getFloatViewImgResId() {
        return R.drawable.ic_red_packet_float_new;
    }

}
