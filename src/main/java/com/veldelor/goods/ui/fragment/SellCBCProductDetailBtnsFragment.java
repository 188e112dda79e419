/*
 * Shows the action buttons under a product log list and decides, from the item's numeric status,
 * which buttons appear and what each one does. refreshButtons stores the latest log info, takes
 * the order item and its status description from it, and calls setValue. setValue hides every
 * button, shows the ones for that status, and wires each one to open a screen with a Bundle, call
 * SellOutCheckAgency, or run a delete request. It then sets the list's bottom padding. initView
 * and refreshButtons both call setValue, and setValue returns early until both the views and the
 * item exist, so either order works.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.ExchangeCouponActivity;
import com.veldelor.goods.ui.activity.PackOffSellAuthResultActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.PackSellProductLogsCorrectActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderExpressInfoActivity;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.dialog.OperationMoreDialog;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

import app.dialog.DialogHelper;

import event.RefreshEvent;

import network.OrderApi2;

import org.greenrobot.eventbus.EventBus;

import sellout.SellOutCheckAgency;

/**
 * 商品日志详情页的操作按钮
 */
public class SellCBCProductDetailBtnsFragment extends BaseFragment {


    /**
     * The list is kept in a field, not in the Bundle, which stays empty. A fragment rebuilt by the
     * system from its arguments would have a null logList, and calPaddingBottom would then skip
     * the padding change.
     */
    public static SellCBCProductDetailBtnsFragment newInstance(LoadMoreListView logList) {
        Bundle args = new Bundle();
        SellCBCProductDetailBtnsFragment fragment = new SellCBCProductDetailBtnsFragment();
        fragment.setArguments(args);
        fragment.logList = logList;

        return fragment;
    }

    /**
     * List whose bottom padding is set to match the button bar's visibility. It may be null.
     */
    private LoadMoreListView logList;
    private LinearLayout ll_operation;
    /**
     * Five button slots with fixed positions and styles. A status sets their text and listeners,
     * so one view can mean different actions under different statuses.
     */
    private TextView tv_white_operation_1, tv_white_operation_2, tv_white_left, tv_black_right, tv_red_right;
    private final SellOutCheckAgency sellOutCheckAgency = new SellOutCheckAgency();

    /**
     * Order item whose status selects the buttons. It is null until refreshButtons receives
     * non-null log info, and setValue draws nothing until then.
     */
    private PackSellListOrderBean item;
    /**
     * Full log info that the correction, feedback and bargain checks read. It can be null even
     * when item is set, because refreshButtons(null) clears only this field.
     */
    private ProductLogInfoBean logInfo;
    /**
     * Status description sent with each tracked click. It is kept from the last non-null refresh.
     */
    private String curWorkFlow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_offline_product_detail_btns;
    }

    /**
     * Finds the views and then draws the buttons. If refreshButtons ran before the view existed,
     * this call shows the item that was stored then.
     */
    @Override
    public void initView() {
        super.initView();

        ll_operation = findView(R.id.ll_operation, LinearLayout.class);
        tv_white_operation_1 = findView(R.id.tv_white_operation_1, TextView.class);
        tv_white_operation_2 = findView(R.id.tv_white_operation_2, TextView.class);
        tv_white_left = findView(R.id.tv_white_left, TextView.class);
        tv_black_right = findView(R.id.tv_black_right, TextView.class);
        tv_red_right = findView(R.id.tv_red_right, TextView.class);

        setValue();
    }

    /**
     * A null logInfo keeps the previous item and curWorkFlow but clears logInfo. The rebuilt
     * buttons then keep their layout, but handlers that need logInfo do nothing, and the bargain
     * buttons stay hidden. A non-null logInfo must return a non-null item, because
     * getItemStatusDesc is called on it directly.
     */
    public void refreshButtons(ProductLogInfoBean logInfo) {
        this.logInfo = logInfo;
        if (logInfo != null) {
            item = logInfo.getItem();
            curWorkFlow = item.getItemStatusDesc();
        }
        setValue();
    }

    private void setValue() {
        // Guards both calls: data arriving before initView, and initView running before any data.
        if (item == null || ll_operation == null) {
            return;
        }

        // Every slot is hidden first because setValue runs again on each refresh. Without this, a
        // button from the previous status would stay visible under the new one. Old listeners
        // remain attached but cannot be tapped while the view is hidden.
        ll_operation.setVisibility(View.GONE);
        tv_white_operation_1.setVisibility(View.GONE);
        tv_white_operation_2.setVisibility(View.GONE);
        tv_white_left.setVisibility(View.GONE);
        tv_black_right.setVisibility(View.GONE);
        tv_red_right.setVisibility(View.GONE);
        // Any status not listed below falls to default, which leaves the whole bar hidden.
        switch (item.getStatus()) {
            case 0:
                ll_operation.setVisibility(View.VISIBLE);
                tv_black_right.setVisibility(View.VISIBLE);
                // The label is chosen once, but the click handler reads appointId again when
                // tapped. For example, appointId 0 gives "预约顺丰" and opens the booking page, while
                // appointId 12 gives "取件信息" and opens the express info page with appointId 12 and
                // the order id.
                tv_black_right.setText(item.getAppointId()<=0 ? "预约顺丰" : "取件信息");
                tv_black_right.setOnClickListener(v -> {
                    if (item.getAppointId()<=0){
                        GoToWeexPagerManager.INSTANCE.gotoBeSent(requireContext(), 0);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putLong("appointId", item.getAppointId());
                        bundle.putLong("orderId", item.getOrderId());
                        gotoActivityWithBundle(CBCOrderExpressInfoActivity.class, bundle);
                    }
                    // The tracked name is read from the button's current text, so the event shows
                    // whichever of the two labels was set.
                    trackButtonClick(tv_black_right.getText().toString());
                });
                break;
            // Statuses 1 and 47 share one logistics button, which passes the item's backId with
            // type 1.
            case 1:
            case 47:

                ll_operation.setVisibility(View.VISIBLE);
                tv_white_operation_2.setVisibility(View.VISIBLE);
                tv_white_operation_2.setText("查看物流");
                tv_white_operation_2.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", item.getBackId());
                    bundle.putInt("type", 1);
                    gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
                    trackButtonClick(tv_white_operation_2.getText().toString());
                });
                break;
            // Statuses 40 and 7 have identical branches. Both open the money view through
            // checkMoney with the order id and item id, using the host activity cast to
            // BaseActivity.
            case 40:
                ll_operation.setVisibility(View.VISIBLE);
                tv_black_right.setVisibility(View.VISIBLE);
                tv_black_right.setText("查看钱款");
                tv_black_right.setOnClickListener(v -> {
                    sellOutCheckAgency.checkMoney(item.getOrderId(), item.getId(), getBaseActivity());
                    trackButtonClick(tv_black_right.getText().toString());
                });
                break;
            case 7:
                ll_operation.setVisibility(View.VISIBLE);
                tv_black_right.setVisibility(View.VISIBLE);
                tv_black_right.setText("查看钱款");
                tv_black_right.setOnClickListener(v -> {
                    sellOutCheckAgency.checkMoney(item.getOrderId(), item.getId(), getBaseActivity());
                    trackButtonClick(tv_black_right.getText().toString());
                });
                break;
            case 8:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("处理下架");
                tv_white_left.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // type 6 tells the order detail screen which flow to open. The whole item is
                    // passed as a Serializable.
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 6);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });
                break;
            case 22:
            case 23:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_operation_2.setVisibility(View.VISIBLE);
                // Both 22 and 23 show the return details, opened with type 4.
                tv_white_operation_2.setText("退回详情");
                tv_white_operation_2.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 4);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_white_operation_2.getText().toString());
                });
                // Only status 23 with isDelete set also gets the delete button. Status 22 never
                // does.
                if (item.getStatus() == 23 && item.isDelete()) {
                    tv_white_operation_1.setVisibility(View.VISIBLE);
                    tv_white_operation_1.setText("删除");
                    tv_white_operation_1.setOnClickListener(v -> {
                        // The first argument is always 0, and deleteOrder does not read it. The id
                        // and source are what get sent.
                        deleteOrder(0, item.getId(), item.getSource());
                        trackButtonClick(tv_white_operation_1.getText().toString());
                    });
                }
                break;
            // Status 30 uses the red right slot for payment and opens the order detail with type
            // 3.
            case 30:
                ll_operation.setVisibility(View.VISIBLE);
                tv_red_right.setVisibility(View.VISIBLE);
                tv_red_right.setText("去支付");
                tv_red_right.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 3);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_red_right.getText().toString());
                });
                break;
            case 44:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setText("删除");
                tv_white_operation_1.setOnClickListener(v -> {
                    deleteOrder(0, item.getId(), item.getSource());
                    trackButtonClick(tv_white_operation_1.getText().toString());
                });
                break;
            // Statuses 5 and 51 show correction, a return request, and a bargain toggle. Unlike
            // the similar branches below, these bargain handlers call switchBargain without
            // trackButtonClick.
            case 5:
            case 51:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("纠错");
                tv_white_left.setOnClickListener(v -> {
                    // The correction screen needs the product detail from logInfo, so a tap does
                    // nothing while logInfo is null.
                    if (logInfo != null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product", logInfo.getProcInfo());
                        bundle.putSerializable("order", item);
                        gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                        trackButtonClick(tv_white_left.getText().toString());
                    }
                });
                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setText("申请退回");
                tv_white_operation_1.setOnClickListener(v -> {
                    // A return request is stopped with a notice while product feedback is pending.
                    // It goes ahead when no log info or product detail is present.
                    if (checkErrorCorrectionOut()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", item);
                        bundle.putInt("type", 3);
                        gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                        trackButtonClick(tv_white_operation_1.getText().toString());
                    }
                });
                // The bargain toggle appears only when the product detail allows price changes. A
                // closed bargain shows "开启议价" in the black slot and calls switchBargain(1). An
                // open one shows "关闭议价" in the white slot and calls switchBargain(0). Only one of
                // the two is visible.
                if (isCanNeedHandleBargainPrice()){
                    if (!item.isOpenBargain()){
                        tv_black_right.setText("开启议价");
                        tv_black_right.setVisibility(View.VISIBLE);
                        tv_black_right.setOnClickListener(v->sellOutCheckAgency.switchBargain(1, getBaseActivity(), item));
                    }else{
                        tv_white_operation_2.setText("关闭议价");
                        tv_white_operation_2.setVisibility(View.VISIBLE);
                        tv_white_operation_2.setOnClickListener(v->sellOutCheckAgency.switchBargain(0, getBaseActivity(),  item));
                    }
                }
                break;
            // Statuses 34 to 36 offer correction only.
            case 34:
            case 35:
            case 36:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("纠错");
                tv_white_left.setOnClickListener(v -> {
                    if (logInfo == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", logInfo.getProcInfo());
                    bundle.putSerializable("order", item);
                    gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });
                break;
            // Statuses 4 and 37 offer correction and the bargain toggle but no return request.
            case 4:
            case 37:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("纠错");
                tv_white_left.setOnClickListener(v -> {
                    if (logInfo == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", logInfo.getProcInfo());
                    bundle.putSerializable("order", item);
                    gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });
                if (isCanNeedHandleBargainPrice()){
                    if (!item.isOpenBargain()){
                        tv_black_right.setText("开启议价");
                        tv_black_right.setVisibility(View.VISIBLE);
                        tv_black_right.setOnClickListener(v -> {
                            sellOutCheckAgency.switchBargain(1, getBaseActivity(), item);
                            trackButtonClick(tv_black_right.getText().toString());
                        });
                    }else{
                        tv_white_operation_2.setText("关闭议价");
                        tv_white_operation_2.setVisibility(View.VISIBLE);
                        tv_white_operation_2.setOnClickListener(v -> {
                            sellOutCheckAgency.switchBargain(0, getBaseActivity(), item);
                            trackButtonClick(tv_white_operation_2.getText().toString());
                        });
                    }
                }
                break;
            // Status 38 has the same buttons as 5 and 51, but correction and return each go
            // through a confirmation dialog first.
            case 38:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("纠错");
                tv_white_left.setOnClickListener(v -> {
                    if (logInfo != null) {
                        // The navigation and the tracking both sit inside the confirm callback. If
                        // the user cancels, nothing is recorded.
                        remindDialog("确认要纠错吗？", "宝贝有议价待确认，纠错将直接拒绝买家议价", () -> {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("product", logInfo.getProcInfo());
                            bundle.putSerializable("order", item);
                            gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                            trackButtonClick(tv_white_left.getText().toString());
                        });
                    }
                });

                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setText("申请退回");
                tv_white_operation_1.setOnClickListener(v -> {
                    // The feedback check runs before the dialog. With pending feedback the user
                    // sees only the notice, never the confirmation.
                    if (checkErrorCorrectionOut()) {
                        remindDialog("确认要申请退回吗？", "宝贝有议价待确认，申请退回将直接拒绝买家议价", () -> {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", item);
                            bundle.putInt("type", 3);
                            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            trackButtonClick(tv_white_operation_1.getText().toString());
                        });
                    }
                });
                if (isCanNeedHandleBargainPrice()){
                    if (!item.isOpenBargain()){
                        tv_black_right.setText("开启议价");
                        tv_black_right.setVisibility(View.VISIBLE);
                        tv_black_right.setOnClickListener(v -> {
                            sellOutCheckAgency.switchBargain(1, getBaseActivity(), item);
                            trackButtonClick(tv_black_right.getText().toString());
                        });
                    }else{
                        tv_white_operation_2.setText("关闭议价");
                        tv_white_operation_2.setVisibility(View.VISIBLE);
                        tv_white_operation_2.setOnClickListener(v -> {
                            sellOutCheckAgency.switchBargain(0, getBaseActivity(), item);
                            trackButtonClick(tv_white_operation_2.getText().toString());
                        });
                    }
                }
                break;
            // Status 32 shows the authentication result, opened with the item id as procId, plus
            // correction.
            case 32:
                ll_operation.setVisibility(View.VISIBLE);

                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setText("鉴别结果");
                tv_white_operation_1.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("procId", item.getId());
                    gotoActivityWithBundle(PackOffSellAuthResultActivity.class, bundle);
                    trackButtonClick(tv_white_operation_1.getText().toString());
                });

                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("纠错");
                tv_white_left.setOnClickListener(v -> {
                    if (logInfo == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", logInfo.getProcInfo());
                    bundle.putSerializable("order", item);
                    gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });
                break;
            // Status 33 shows the authentication result, abandon and return. Abandon and return
            // are blocked while identification feedback is pending, and each shows its own notice
            // text.
            case 33:

                ll_operation.setVisibility(View.VISIBLE);

                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setText("鉴别结果");
                tv_white_left.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("procId", item.getId());
                    gotoActivityWithBundle(PackOffSellAuthResultActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });

                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setText("我不要了");
                tv_white_operation_1.setOnClickListener(v -> {
                    if (checkErrorOut("您的宝贝已提交申诉，优品正在核实您的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请丢弃")){
                        // abandonProduct receives the product id and the host activity, and no
                        // confirmation is shown here before the call.
                        sellOutCheckAgency.abandonProduct(item.getId(), getBaseActivity());
                        trackButtonClick(tv_white_operation_1.getText().toString());
                    }
                });

                tv_white_operation_2.setVisibility(View.VISIBLE);
                tv_white_operation_2.setText("退回");
                tv_white_operation_2.setOnClickListener(v -> {
                    if (checkErrorOut("您的宝贝已提交申诉，优品正在核实您的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请退回")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", item);
                        // Return from status 33 uses type 1. This differs from the type 3 used for
                        // return requests in statuses 5, 51 and 38.
                        bundle.putInt("type", 1);
                        gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                        trackButtonClick(tv_white_operation_2.getText().toString());
                    }
                });
                break;
            // Status 52 offers return (type 7), continued selling (type 8) and a coupon exchange
            // that passes the item id as productId.
            case 52:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setText("退回");
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 7);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });

                tv_white_operation_1.setText("续卖");
                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 8);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_white_operation_1.getText().toString());
                });

                tv_white_operation_2.setText("置换优惠券");
                tv_white_operation_2.setVisibility(View.VISIBLE);
                tv_white_operation_2.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", item.getId());
                    gotoActivityWithBundle(ExchangeCouponActivity.class, bundle);
                    trackButtonClick(tv_white_operation_2.getText().toString());
                });
                break;
            // Status 53 has the same buttons as 52 except continued selling, so the coupon
            // exchange moves into the first white slot.
            case 53:
                ll_operation.setVisibility(View.VISIBLE);
                tv_white_left.setText("退回");
                tv_white_left.setVisibility(View.VISIBLE);
                tv_white_left.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", item);
                    bundle.putInt("type", 7);
                    gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    trackButtonClick(tv_white_left.getText().toString());
                });

                tv_white_operation_1.setText("置换优惠券");
                tv_white_operation_1.setVisibility(View.VISIBLE);
                tv_white_operation_1.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", item.getId());
                    gotoActivityWithBundle(ExchangeCouponActivity.class, bundle);
                    trackButtonClick(tv_white_operation_1.getText().toString());
                });
                break;
            default:
                break;
        }

        // This runs after the switch so it sees the final visibility of the bar. The default
        // branch leaves the bar hidden, which results in zero padding.
        calPaddingBottom();
    }

    /**
     * 查看更多操作
     */
    private void openMoreHandler(PackSellListOrderBean item) {
        // Opens a more-actions dialog with correction and return. Its return action opens type 3
        // directly, without the product feedback check or tracking that the inline buttons use.
        // Correction still needs logInfo.
        new OperationMoreDialog(getActivity(), new OperationMoreDialog.Callback() {
            @Override
            public void onCorrectClick() {
                if (logInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", logInfo.getProcInfo());
                    bundle.putSerializable("order", item);
                    gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                }
            }

            @Override
            public void onRefundClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", item);
                bundle.putInt("type", 3);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }
        }, true).show();

    }



    /**
     * 删除订单
     */
    public void deleteOrder(int status, long id, int source) {


        // Asks for confirmation before deleting. The status parameter is not read, and only id and
        // source reach the API.
        showCommonRemindOfWarning(null, "确定删除宝贝吗？", "再想想", null, "删除", v -> {
            // The progress dialog is shown before the request and hidden in both the error and
            // success callbacks.
            showProcessDialogMode();
            OrderApi2.getInstance().deleteProduct(id, source,
                    new HttpCallback<ResultObject>(SellCBCProductDetailBtnsFragment.this.getActivity()) {
                        @Override
                        public void error(ErrorBean bean) {
                            makeToast(bean.getMsg());
                            hideProcessDialog();
                        }

                        @Override
                        public void success(ResultObject order) {
                            hideProcessDialog();
                            makeToast("删除成功");
                            // The refresh event is posted before the host activity is finished, so
                            // other subscribed screens can reload without the deleted product.
                            EventBus.getDefault().post(new RefreshEvent());
                            AppManager.getInstance().finishActivity(SellCBCProductDetailBtnsFragment.this.getActivity());
                        }
                    });
        });
    }

    /**  弹出确认提示，确认后执行 runnable  */
    private void remindDialog(String title, String desc, Runnable runnable){
        // A null action shows no dialog at all.
        if (runnable == null) return;

        showCommonRemind(title,
                desc,
                "再想想",
                null,
                "确认",
                v -> runnable.run());
    }

    /**
     * 已提交商品反馈时提示并拦截退回
     */
    private boolean checkErrorCorrectionOut() {
        // Checks product feedback, which blocks return requests. The dialog has a single confirm
        // button, and false tells the caller to stop. It needs an attached AppCompatActivity,
        // because requireActivity throws when the fragment is detached.
        if (logInfo != null && logInfo.getProcInfo() != null && logInfo.getProcInfo().isHasProductFeedback()) {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                    .setContentMsg("您的宝贝已提交申诉，优品正在核实您的反馈信息，请耐心等待反馈结果后，再申请退回")
                    .setAloneButton(true).setRightMsg("确认")
                    .build(((AppCompatActivity) requireActivity())).show()
            ;
            return false;
        }
        return true;
    }
    /**
     * 已提交鉴别反馈时提示并拦截操作
     */
    private boolean checkErrorOut(String desc) {
        // Like checkErrorCorrectionOut, but it checks identification feedback and takes the notice
        // text from the caller, so abandon and return can word it differently.
        if (logInfo != null && logInfo.getProcInfo() != null && logInfo.getProcInfo().isHasIdentifyFeedback()) {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                    .setContentMsg(desc)
                    .setRightMsg("确认")
                    .setAloneButton(true)
                    .build(((AppCompatActivity) requireActivity())).show()
            ;
            return false;
        }
        return true;
    }

    /**
     * Returns false when logInfo or its product detail is missing, so the bargain buttons stay
     * hidden until full detail arrives.
     */
    private boolean isCanNeedHandleBargainPrice(){
        PackOffSellProductLogBean.ProductDetail detail = logInfo != null ? logInfo.getProcInfo() : null;
        return detail != null && detail.isCanChangePrice();
    }

    /**
     * Assumes the host is a BaseActivity. It returns null while the fragment is detached.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 计算logList padding-bottom
     */
    private void calPaddingBottom() {
        if (logList != null && ll_operation != null) {
            // A visible bar reserves 48 dp, converted to pixels, so the last list rows are not
            // covered. A hidden bar gives 0. The left, top and right padding are kept as they are.
            int paddingBottom = ll_operation.getVisibility() == View.GONE ? 0 : DensityUtils.dp2px(getContext(), 48);
            logList.setPadding(
                    logList.getPaddingLeft(),
                    logList.getPaddingTop(),
                    logList.getPaddingRight(),
                    paddingBottom);
        }
    }


    // 统计点击事件
    private void trackButtonClick(String btnName) {
        // Sends the button label with the status description from the last refresh. Before any
        // refresh that description is null.
        EventTracker.trackSellDetailButton(btnName, curWorkFlow);
    }

}
