/*
 * Shows the action buttons under a seller's product detail screen for one order, choosing them
 * from the order's numeric status and wiring each to a PackOffSellOutAgency request or to another
 * screen. Data arrives through refreshOrder, which stores the order, its return info and a status
 * description, then rebuilds the buttons with setValue. The agency reports success through the
 * PackOffSellCallback methods here, which post a RefreshEvent and ask the host BaseActivity to
 * reload, or close the screen after a delete. Most clicks are also tracked with the button label
 * and the stored status description.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.activity.AppealDetailActivity;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderInfoActivity;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.DensityUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import agency.PackOffSellOutAgency;

import event.RefreshEvent;

public class SellC2CProductDetailBtnsFragment extends BaseFragment implements PackOffSellOutAgency.PackOffSellCallback {

    /**
     * The agency is built with this fragment as its callback, so requests made from the buttons
     * report back to the success methods below.
     */
    private final PackOffSellOutAgency packOffSellOutAgency = new PackOffSellOutAgency(this);
    private LinearLayout ll_operations;
    private LinearLayout ll_operations_detail;

    private TextView btn_white_operation_1;
    private TextView btn_white_operation_2;
    private TextView tv_black_right;
    /**
     * List view owned by the host, kept by reference only so its bottom padding can follow the
     * visibility of the operation bar.
     */
    private LoadMoreListView logList;
    private PackSellListOrderBean order;
    /**
     * Return info from the latest refreshOrder; only the appeal-detail button reads it.
     */
    private PackOffSellProductLogBean.ReturnInfo returnInfo;

    /**
     * Status description of the current order, sent with each tracked click; null until
     * refreshOrder has run.
     */
    private String curWorkFlow;

    /**
     * The list view is stored directly on the instance rather than in the arguments bundle, which
     * stays empty.
     */
    public static SellC2CProductDetailBtnsFragment newInstance(LoadMoreListView logList) {
        Bundle bundle = new Bundle();
        SellC2CProductDetailBtnsFragment fragment = new SellC2CProductDetailBtnsFragment();
        fragment.setArguments(bundle);
        fragment.logList = logList;
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_c2c;
    }

    @Override
    public void initView() {
        ll_operations = findView(R.id.ll_operations,LinearLayout.class);
        ll_operations_detail = findView(R.id.ll_operations_detail,LinearLayout.class);

        btn_white_operation_1 = findView(R.id.btn_white_operation_1,TextView.class);
        btn_white_operation_2 = findView(R.id.btn_white_operation_2,TextView.class);
        tv_black_right = findView(R.id.tv_black_right);

        // order is set only by refreshOrder, which ignores calls made before ll_operations is
        // bound, so on the first binding this returns early and the buttons stay as the layout
        // defines them.
        setValue();
    }

    private void setValue() {
        // Without an order nothing changes, not even the list padding.
        if (order == null) {
            return;
        }
        // Everything is hidden first so buttons shown for a previous status do not survive a
        // status change; a status with no case below leaves the whole bar hidden. Listeners are
        // replaced on each call, not added.
        ll_operations.setVisibility(View.GONE);
        btn_white_operation_1.setVisibility(View.GONE);
        btn_white_operation_2.setVisibility(View.GONE);
        tv_black_right.setVisibility(View.GONE);

        // Each case sets a button's label before its listener, and tracking reads that label back
        // with getText at click time.
        switch (order.getStatus()) {
            case 39:
                ll_operations.setVisibility(View.VISIBLE);
                btn_white_operation_2.setText("取消发货");
                btn_white_operation_2.setVisibility(View.VISIBLE);
                btn_white_operation_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        packOffSellOutAgency.cancelDeliver(0, order.getOrderId());
                        trackButtonClick(btn_white_operation_2.getText().toString());
                    }
                });
                tv_black_right.setVisibility(View.VISIBLE);
                // The label is chosen from isAppoint now, and the click handler checks isAppoint
                // again when tapped, so both use the order object held at that moment.
                tv_black_right.setText(!order.isAppoint() ? "预约取件" : "预约详情");
                tv_black_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //未预约(转首次预约页)
                        if (!order.isAppoint()) {
                            // For a first booking a one-item product list is built from the order:
                            // cartId takes order.getId() while the bundle carries
                            // order.getOrderId(), so the two ids are separate values.
                            PackSellCreateBean.Product product = new PackSellCreateBean.Product();
                            product.setImages(order.getImages());
                            product.setCartId(order.getId());
                            product.setBrandName(order.getBrand());
                            product.setCategoryName(order.getType());
                            ArrayList<PackSellCreateBean.Product> productList = new ArrayList<>();
                            productList.add(product);

                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", order.getOrderId());
                            // ArrayList implements Serializable, which putSerializable needs.
                            bundle.putSerializable("productList", productList);
                            gotoActivityWithBundle(SFExpressOrderActivity.class, bundle);

                        } else {
                            //已预约（转预约详情页）
                            Bundle bundle = new Bundle();
                            bundle.putLong("appointId", order.getAppointId());
                            bundle.putLong("orderId", order.getOrderId());
                            gotoActivityWithBundle(SFExpressOrderInfoActivity.class, bundle);
                        }
                        trackButtonClick(tv_black_right.getText().toString());
                    }
                });

                break;
            // Both statuses get the same logistics button; deleting is offered only when the order
            // allows it.
            case 22:
            case 23:
                ll_operations.setVisibility(View.VISIBLE);
                btn_white_operation_1.setText("查看物流");
                btn_white_operation_1.setVisibility(View.VISIBLE);
                btn_white_operation_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", order.getOrderId());
                        bundle.putInt("type", 2);
                        gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
                        trackButtonClick(btn_white_operation_1.getText().toString());
                    }
                });

                if (order.isDelete()) {
                    btn_white_operation_2.setText("删除");
                    btn_white_operation_2.setVisibility(View.VISIBLE);
                    btn_white_operation_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.deleteOrder(0, order.getId(), order.getSource());
                            trackButtonClick(btn_white_operation_2.getText().toString());
                        }
                    });
                }
                break;
            case 46:
                ll_operations.setVisibility(View.VISIBLE);
                btn_white_operation_1.setVisibility(View.VISIBLE);
                btn_white_operation_1.setText("申诉详情");
                btn_white_operation_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // returnInfo is read at click time, so it is whatever the latest
                        // refreshOrder stored.
                        bundle.putLong("retId", returnInfo.getRetId());
                        bundle.putLong("productId", order.getId());
                        gotoActivityWithBundle(AppealDetailActivity.class, bundle);
                        trackButtonClick(btn_white_operation_1.getText().toString());
                    }
                });
                break;
            // Statuses 5 and 38 build the same buttons and differ only in the first argument to
            // undercarriage: false here, true for 38.
            case 5:
                ll_operations.setVisibility(View.VISIBLE);
                btn_white_operation_1.setText("下架");
                btn_white_operation_1.setVisibility(View.VISIBLE);
                btn_white_operation_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        packOffSellOutAgency.undercarriage(false, 0, order.getId());
                        trackButtonClick(btn_white_operation_1.getText().toString());
                    }
                });
                // Only one bargain button is shown: with bargaining off, the right button sends
                // switchBargain with 1; with it on, the second white button sends 0.
                if (!order.isOpenBargain()) {
                    tv_black_right.setText("开启议价");
                    tv_black_right.setVisibility(View.VISIBLE);
                    tv_black_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.switchBargain(1, order.getId());
                            trackButtonClick(tv_black_right.getText().toString());
                        }
                    });
                } else {
                    btn_white_operation_2.setText("关闭议价");
                    btn_white_operation_2.setVisibility(View.VISIBLE);
                    btn_white_operation_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.switchBargain(0, order.getId());
                            trackButtonClick(btn_white_operation_2.getText().toString());
                        }
                    });
                }
                break;
            case 38:
                ll_operations.setVisibility(View.VISIBLE);
                btn_white_operation_1.setText("下架");
                btn_white_operation_1.setVisibility(View.VISIBLE);
                btn_white_operation_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        packOffSellOutAgency.undercarriage(true, 0, order.getId());
                        trackButtonClick(btn_white_operation_1.getText().toString());
                    }
                });
                if (!order.isOpenBargain()) {
                    tv_black_right.setText("开启议价");
                    tv_black_right.setVisibility(View.VISIBLE);
                    tv_black_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.switchBargain(1, order.getId());
                            trackButtonClick(tv_black_right.getText().toString());
                        }
                    });
                } else {
                    btn_white_operation_2.setText("关闭议价");
                    btn_white_operation_2.setVisibility(View.VISIBLE);
                    btn_white_operation_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.switchBargain(0, order.getId());
                            trackButtonClick(btn_white_operation_2.getText().toString());
                        }
                    });
                }
                break;
            // Unlike the other buttons, this click is not tracked.
            case 7:
                ll_operations.setVisibility(View.VISIBLE);
                tv_black_right.setVisibility(View.VISIBLE);
                tv_black_right.setText("查看钱款");
                tv_black_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        packOffSellOutAgency.viewMoney(order.getOrderId(), order.getId());
                    }
                });
                break;
            case 8:
                ll_operations.setVisibility(View.VISIBLE);

                if (order.isDelete()) {
                    btn_white_operation_1.setText("删除");
                    btn_white_operation_1.setVisibility(View.VISIBLE);
                    btn_white_operation_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.deleteOrder(0, order.getId(), order.getSource());
                            trackButtonClick(btn_white_operation_1.getText().toString());
                        }
                    });
                }

                // A non-zero result offers a direct putOnSale call; zero instead opens
                // PublishProductActivity with the product id.
                if (order.getResult() != 0) {
                    tv_black_right.setVisibility(View.VISIBLE);
                    tv_black_right.setText("重新上架");
                    tv_black_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packOffSellOutAgency.putOnSale(0, order.getId());
                            trackButtonClick(tv_black_right.getText().toString());
                        }
                    });
                } else {
                    tv_black_right.setText("重新编辑");
                    tv_black_right.setVisibility(View.VISIBLE);
                    tv_black_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putLong("productId", order.getId());
                            gotoActivityWithBundle(PublishProductActivity.class, bundle);
                            trackButtonClick(tv_black_right.getText().toString());
                        }
                    });
                }
                break;
        }
        // Runs after the switch so the padding matches the final visibility of the bar.
        calPaddingBottom();
    }

    private void trackButtonClick(String btnName) {
        EventTracker.trackSellButtonClick(btnName,curWorkFlow);
    }

    /**
     * Reserves 48dp at the bottom of the host list while the operation bar is visible and removes
     * it when hidden, keeping the other three paddings. For example, status 7 gives dp2px(48) and
     * an unmatched status gives 0. Skipped if either view is missing.
     */
    private void calPaddingBottom() {
        if (logList != null && ll_operations != null) {
            int bottom = 0;
            if (ll_operations.getVisibility() != View.GONE) {
                bottom = DensityUtils.dp2px(getContext(),48);
            }
            logList.setPadding(logList.getPaddingLeft(), logList.getPaddingTop(), logList.getPaddingRight(), bottom);
        }
    }

    /**
     * Ignored before the views are bound or when dataBean is null. Otherwise the order, return
     * info and status description are replaced together before the buttons are rebuilt.
     */
    public void refreshOrder(ProductLogInfoBean dataBean) {
        if (ll_operations == null || dataBean == null) {
            return;
        }
        this.order = dataBean.getItem();
        returnInfo = dataBean.getReturnInfo();
        curWorkFlow = order.getItemStatusDesc();
        setValue();
    }

    @Override
    public void refreshData() {
        doRefresh();
    }

    @Override
    public void c2cUndercarriageSuccess(int operation, long skuId) {
        doRefresh();
    }

    @Override
    public void c2cPutOnSaleSuccess(int operation, long skuId) {
        doRefresh();
    }

    /**
     * The deleted order cannot be reloaded, so listeners are told to refresh and the host activity
     * is closed instead.
     */
    @Override
    public void deleteOrderSuccess(int operation, long skuId) {
        EventBus.getDefault().post(new RefreshEvent());
        AppManager.getInstance().finishActivity(getActivity());
    }

    @Override
    public void c2cCancelDeliver(int operation, long skuId) {
        doRefresh();
    }

    /**
     * Always posts the event first. getActivity is null once the fragment is detached, and then
     * nothing else happens; otherwise the cast assumes a BaseActivity host, which shows a progress
     * dialog and reloads with loadData(true).
     */
    private void doRefresh() {
        EventBus.getDefault().post(new RefreshEvent());

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.showProcessDialog();
        activity.loadData(true);
    }
}
