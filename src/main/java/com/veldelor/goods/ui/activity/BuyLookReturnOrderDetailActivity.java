/*
 * Shows the details of one return order, identified by a return id read from the launch bundle.
 * loadData starts two independent requests. The return-detail request fills the status text, order
 * number, shipping text, times, item list and refund amounts. The logistics request reveals the
 * refusal shipping block when its result has a tracking number. Status texts come from a map built
 * from two resource arrays. Clicks go through onClick, which reports each one to the
 * click-tracking aspect after handling it.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.LogisticsBean;
import com.veldelor.goods.bean.ReturnGoodsDetailBean;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ResArrayUtil;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BuyLookReturnOrderDetailActivity extends LoadDataBaseActivity {
    /**
     * Prepared once in the static initializer; the join point for every click is built from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private ImageView headerLeft;
    private TextView headerTitle;

    /**
     * Built in readIntentData and read in bindDetail. Its keys are strings, so lookups convert the
     * status with "" + status.
     */
    private Map<String, String> statusMap = null;

    /**
     * Stays 0 when the bundle is missing or lacks the key. Both requests still send it, but the
     * logistics click does nothing while it is 0.
     */
    private long returnId;
    private TextView remindText;
    private TextView orderNumText;
    private TextView deliverInfoText;
    private LinearLayout signTimeLayout;
    private TextView signTimeText;
    private TextView returnTimeText;
    private ListView returnGoodsList;
    private BuyOrderProductListAdapter returnGoodsAdapter;
    private TextView returnMoneyText;
    private LinearLayout returnShareMoneyLayout;
    private TextView returnShareMoneyText;
    private FrameLayout refuseReturnLayout;
    private TextView refuseExpressText;
    private TextView refuseEmsNoText;
    private LinearLayout returnDetailLayout;

    /**
     * Keeps requestDetail calls from overlapping. It is cleared on both success and error, so a
     * later loadData can retry.
     */
    private boolean requesting = false;
    private ReturnGoodsDetailBean returnGoodsDetail;

    static {
        initJoinPoints();
    }

    // join point describing onClick, handed to the click tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("BuyLookReturnOrderDetailActivity.java", BuyLookReturnOrderDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.activity.BuyLookReturnOrderDetailActivity",
                        "android.view.View", "v", "", "void"), 134);
    }


    @Override
    public void readIntentData() {
        Bundle bundle = getParam();
        if (bundle != null) {
            returnId = bundle.getLong("returnId");
        }
        statusMap = ResArrayUtil.getIntKStringV(R.array.buy_return_status, R.array.buy_return_status_str, this);
    }

    @Override
    public void initViews() {
        super.initViews();

        headerLeft = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeft.setOnClickListener(this);
        headerTitle.setText(R.string.buy_return_goods_order_detail_header);

        remindText = findView(R.id.tv_remind, TextView.class);
        orderNumText = findView(R.id.tv_order_num, TextView.class);

        deliverInfoText = findView(R.id.tv_deliver_info, TextView.class);
        deliverInfoText.setOnClickListener(this);

        signTimeLayout = findView(R.id.ll_sign_time, LinearLayout.class);
        signTimeText = findView(R.id.tv_sign_time, TextView.class);
        returnTimeText = findView(R.id.tv_return_time, TextView.class);

        returnGoodsList = findView(R.id.listReturnGoods, ListView.class);
        returnMoneyText = findView(R.id.tv_return_money, TextView.class);
        returnShareMoneyLayout = findView(R.id.ll_return_share_money, LinearLayout.class);
        returnShareMoneyText = findView(R.id.tv_return_share_money, TextView.class);
        // The adapter is given the list view itself, and bindDetail later feeds it the returned
        // items.
        returnGoodsAdapter =new BuyOrderProductListAdapter(returnGoodsList);
        returnGoodsList.setAdapter(returnGoodsAdapter);

        refuseReturnLayout = findView(R.id.fl_return_refuse, FrameLayout.class);
        refuseExpressText = findView(R.id.tv_refuse_return_express, TextView.class);
        refuseEmsNoText = findView(R.id.tv_refuse_return_emsno, TextView.class);

        returnDetailLayout = findView(R.id.ll_return_detail, LinearLayout.class);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_header_left:
                        AppManager.getInstance().finishActivity(this);
                        break;
                    case R.id.tv_deliver_info:
                        // The logistics screen opens only once a return id is known; it receives
                        // the id under "id" and a type of 3.
                        if (returnId != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", returnId);
                            bundle.putInt("type",3);
                            gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
                        }
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Placing throw before the call marks the catch block as ending; the throwable itself
            // propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Does nothing until a detail has arrived; only the detail success callback calls it.
     */
    private void bindDetail() {
        if (returnGoodsDetail == null) {
            return;
        }

        int status = returnGoodsDetail.getStatus();

        // Status 2, for example, looks up "2"; a status missing from the resource arrays yields
        // null text.
        remindText.setText(statusMap.get("" + status));

        String orderNumString = StringUtils.formatString(this, R.string.buy_select_return_goods_order_num_x, returnGoodsDetail.getSn());
        orderNumText.setText(orderNumString);

        deliverInfoText.setText(returnGoodsDetail.getEms() + " " + returnGoodsDetail.getEmsNo());

        // A receipt time of 0 or less means there is no sign time, so that row keeps its
        // layout-file visibility.
        if (returnGoodsDetail.getReceiptTime() > 0) {
            signTimeLayout.setVisibility(View.VISIBLE);
            signTimeText.setText(DateUtil.formatDate(returnGoodsDetail.getReceiptTime()));
        }

        returnTimeText.setText(DateUtil.formatDate(returnGoodsDetail.getCreateTime()));

        returnGoodsAdapter.setData(returnGoodsDetail.getItem());

        returnMoneyText.setText("¥" + PriceFormatter.format(returnGoodsDetail.getCash()));
        // The points row is hidden for zero or negative points and otherwise shown with the
        // formatted amount.
        if (returnGoodsDetail.getPoint() <= 0) {
            returnShareMoneyLayout.setVisibility(View.GONE);
        } else {
            returnShareMoneyLayout.setVisibility(View.VISIBLE);
            returnShareMoneyText.setText(PriceFormatter.format(returnGoodsDetail.getPoint()));
        }
        // Only statuses above 1 reveal the detail section; 0 and 1 leave it as the layout sets it.
        if (returnGoodsDetail.getStatus() > 1) {
            returnDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData(boolean isForced) {
        requestDetail();
        requestLogistics();
    }

    private void requestDetail() {
        if (requesting) {
            return;
        }
        // Set before sending, so a second loadData while this request is pending returns early
        // above.
        requesting = true;

        ProductService.getInstance().get_return_detail(returnId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject resultObject) {
                // Cleared first, so the flag is released even if reading or binding the result
                // fails.
                requesting = false;
                ReturnGoodsDetailBean returnGoodsDetail = (ReturnGoodsDetailBean) resultObject.getData();
                BuyLookReturnOrderDetailActivity.this.returnGoodsDetail = returnGoodsDetail;
                bindDetail();
                // Success and failure each switch the load view, so the page leaves its loading
                // state either way.
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                requesting = false;
                setLoadViewFail();
            }
        });
    }

    private void requestLogistics() {
        // Sends type 6 for the same return id. This request has no overlap guard, and its outcome
        // never changes the load view.
        ProductService.getInstance().getLogisticsNew(returnId, 6, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject resultObject) {
                LogisticsBean logistics = (LogisticsBean) resultObject.getData();
                // A null result or an empty tracking number leaves the refusal block as laid out,
                // so it appears only when a number exists.
                if (logistics != null && !TextUtils.isEmpty(logistics.getNo())) {
                    refuseReturnLayout.setVisibility(View.VISIBLE);
                    refuseExpressText.setText(logistics.getName());

                    String emsNoString = StringUtils.formatString(
                            BuyLookReturnOrderDetailActivity.this.getApplication(),
                            R.string.buy_return_goods_order_detail_refuse_return_emsNo,
                            logistics.getNo());

                    refuseEmsNoText.setText(emsNoString);
                }

            }

            @Override
            public void onError(ErrorBean error) {
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_look_return_order_detail_layout;
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
