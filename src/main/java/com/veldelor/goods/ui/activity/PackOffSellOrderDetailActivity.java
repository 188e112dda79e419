/*
 * Shows one packed-off-sell order, reloading it from OrderService each time the screen resumes or
 * an OrderRefreshEvent arrives. loadData fetches the detail by orderId, stores it and passes it to
 * showFragment, which swaps in the container fragment chosen by the order's status. Every caller
 * shares the refreshing flag, so only one request runs at a time. EventBus registration starts in
 * beforeInitView and ends in onDestroy, so the event handler is live for the activity's whole
 * life.
 */
package com.veldelor.goods.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.service.OrderService;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.PackOffSellAlreadyDeliverFragment;
import com.veldelor.goods.ui.fragment.PackOffSellOrderIngFragment;
import com.veldelor.goods.ui.fragment.PackOffSellWaitForDeliverFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PackOffSellOrderDetailActivity extends LoadDataBaseActivity {
    /**
     * Read once from the launch parameters. It stays 0 when getParam() returns null, and that 0 is
     * then sent to loadOrderDetail.
     */
    private long orderId;
    /**
     * Latest detail returned by the server, replaced on each successful load.
     */
    private PackSellOrderDetailBean orderDetail;


    private ImageView backButton;
    private TextView titleText;
    private FragmentManager fragmentManager;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderId = getParam().getLong("orderId");
        }
        // Registered here and unregistered in onDestroy. The pair must stay matched, or EventBus
        // keeps a reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to the screen, so the detail is refreshed after
        // the user visits other pages.
        loadData(true);
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleText = findView(R.id.tv_header_title, TextView.class);
        titleText.setText(R.string.pack_off_sell_order_detail_header_title);

        backButton.setOnClickListener(this);

        // Kept for showFragment, which starts a new transaction on every successful load.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(PackOffSellOrderDetailActivity.this);
                break;
        }
    }

    private void showFragment(PackSellOrderDetailBean orderDetail) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // pick the detail fragment by order status; other statuses show nothing new
        int status = orderDetail.getStatus();
        switch (status) {
            case 0:
                // Each branch uses replace, so the previous status fragment is removed rather than
                // stacked. For example, a reload that moves status 0 to 21 swaps WaitForDeliver
                // for AlreadyDeliver.
                transaction.replace(R.id.container, PackOffSellWaitForDeliverFragment.newInstance(orderDetail));
                break;
            case 21:
                transaction.replace(R.id.container, PackOffSellAlreadyDeliverFragment.newInstance(orderDetail));
                break;
            case 22:
            case 23:
            case 100:
                transaction.replace(R.id.container, PackOffSellOrderIngFragment.newInstance(orderDetail));
                break;
        }

        // The request can finish after the activity has saved its state. A plain commit would
        // throw IllegalStateException then, while this one commits and may lose the change on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Guards loadData: while it is true, further calls return at once and are dropped, not queued.
     * So a resume and an event arriving together start only one request.
     */
    private boolean refreshing = false;

    @Override
    public void loadData(final boolean showProgress) {
        if (refreshing) return;
        refreshing = true;

        OrderService.getInstance().loadOrderDetail(orderId, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                // Cleared in both outcomes so the next resume or event can load again.
                refreshing = false;
                orderDetail = (PackSellOrderDetailBean) resultObject.getData();

                showFragment(orderDetail);

                setLoadViewSuccess();
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                refreshing = false;
                setLoadViewFail();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(OrderRefreshEvent event) {
        // Reloads with a progress indicator, and is ignored if a load is already in flight.
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_order_layout;
    }

    protected boolean isShowHeader() {
        return true;
    }
}
