/*
 * Binds each pending sell order to a list row showing its first image, its status text, an
 * optional subtitle and one action button chosen by the order's numeric status. A click on the
 * button either opens a screen through the host activity with a Bundle of order fields, or shows
 * one of three dialogs that call back into this adapter through the listener methods it
 * implements. One CountdownHelper is shared by all rows: status 30 rows that are not yet overtime
 * bind their subtitle to it, and every bind first unbinds the subtitle so a recycled row stops
 * counting. Delete and abandon call the server and post a RefreshEvent on success rather than
 * editing the list here.
 */
package com.veldelor.goods.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import countdown.CountdownHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.ExchangeCouponActivity;
import com.veldelor.goods.ui.activity.HandleBargainActivity;
import com.veldelor.goods.ui.activity.PackOffSellAuthResultActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderInfoActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderExpressInfoActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderPickUPActivity;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.ui.widget.dialog.C2cHandleDialog;
import com.veldelor.goods.ui.widget.dialog.DeliveryDialog;
import com.veldelor.goods.ui.widget.dialog.HandleDialog;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import network.OrderApi2;
import network.PackSellApi;
import event.RefreshEvent;
import app.dialog.DialogHelper;

/**
 * Acts as the listener for HandleDialog, C2cHandleDialog and DeliveryDialog, which each receive
 * this adapter when created, so the actions chosen in those dialogs arrive in the on... methods
 * below.
 */
public class SellWaitHandlerListAdapter extends BaseAdapter<PackSellListOrderBean> implements HandleDialog.Listener,
        C2cHandleDialog.Listener, DeliveryDialog.Listener {
    /**
     * Host activity used for navigation, dialogs, toasts and the progress display; the dialogs and
     * HTTP callbacks are also given it.
     */
    private final BaseActivity activity;
    private LayoutInflater inflater = null;
    /**
     * Shared by every row; subtitles are bound to it in bindHandlerButton and unbound at the start
     * of bindViewHolder, and refreshCountdown drives it.
     */
    private final CountdownHelper countdownHelper;

    public SellWaitHandlerListAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        countdownHelper = new CountdownHelper();
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        View view = inflater.inflate(R.layout.wait_handler_pack_sell_list_item, parent, false);
        WaitHandlerHolder holder = new WaitHandlerHolder();
        holder.fl_img_container = view.findViewById(R.id.fl_img_container);
        holder.iv_product_img = view.findViewById(R.id.iv_product_img);
        holder.iv_product_bg = view.findViewById(R.id.iv_product_bg);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.tv_sub_title = view.findViewById(R.id.tv_sub_title);
        holder.tv_handler = view.findViewById(R.id.tv_handler);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        WaitHandlerHolder vHolder = (WaitHandlerHolder) holder;
        PackSellListOrderBean pagerInfo = getItem(position);

        // A recycled row may still be bound to the countdown of a previous order, so it is unbound
        // and its time, text and end text are cleared before anything else is set.
        countdownHelper.unbind(vHolder.tv_sub_title);
        vHolder.tv_sub_title.setTime(null);
        vHolder.tv_sub_title.setText("");
        vHolder.tv_sub_title.setEndText("");

        String imgUrl = AppConfig.baseConfig.getImageUrlMin(pagerInfo.getFirstImage());
        // Clearing the drawable first keeps a recycled row from showing the previous product's
        // image until the new one is displayed.
        vHolder.iv_product_img.setImageDrawable(null);
        ImageLoader.display(imgUrl, vHolder.iv_product_img);

        vHolder.tv_title.setText(pagerInfo.getItemStatusDesc());
        // The subtitle is hidden when the sub-description is null or empty; bindHandlerButton runs
        // afterwards and, for status 30, makes it visible again with countdown or overtime text,
        // so this order of steps matters.
        if (!TextUtils.isEmpty(pagerInfo.getItemStatusSubDesc())) {
            vHolder.tv_sub_title.setText(pagerInfo.getItemStatusSubDesc());
            vHolder.tv_sub_title.setVisibility(View.VISIBLE);
        } else {
            vHolder.tv_sub_title.setVisibility(View.GONE);
        }

        bindHandlerButton((WaitHandlerHolder) holder, pagerInfo);
    }


    /**
     * Resets the listener, text and visibility first, so a status with no case below leaves the
     * button hidden and a recycled row keeps no old click action. Each listener captures
     * sellOrder, so a click acts on the order bound at that time.
     */
    private void bindHandlerButton(WaitHandlerHolder holder, PackSellListOrderBean sellOrder) {
        holder.tv_handler.setOnClickListener(null);
        holder.tv_handler.setText("");
        holder.tv_handler.setVisibility(View.GONE);
        switch (sellOrder.getStatus()) {
            case 8:
                holder.tv_handler.setText("去处理");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // For status 8, C2C orders get the C2C dialog and all others the general
                        // handle dialog; both report back through this adapter's listener methods.
                        if (sellOrder.isC2C()) {
                            showC2cHandleDialog(sellOrder);
                        } else {
                            showHandleDialog(sellOrder);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 37:
                holder.tv_handler.setText("去定价");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        gotoPriceConfirmDetail(sellOrder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 38:
                holder.tv_handler.setText("处理议价");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        gotoBargain(sellOrder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 39:
            case 0:
                // Without an appointment the button books a pickup, otherwise it shows the appointment
                holder.tv_handler.setText(sellOrder.getAppointId() <= 0 ? "预约寄件" : "预约详情");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Example: status 39 with appointId 0 opens the pickup or express screen,
                        // status 0 with appointId 0 opens the saleidle route, and either status
                        // with appointId 5 opens the appointment details.
                        if (sellOrder.getAppointId() > 0) {
                            gotoExpressInfo(sellOrder);
                        } else {
                            if (sellOrder.getStatus() == 0) {
                                gotoSaleIdle();
                            } else {
                                gotoPickUpOrExpress(sellOrder);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 52:
                holder.tv_handler.setText("去处理");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Status 52 opens the delivery dialog with isMail true and status 53 with
                        // false; otherwise the two branches are the same.
                        showDeliveryDialog(sellOrder, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 53:
                holder.tv_handler.setText("去处理");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showDeliveryDialog(sellOrder, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 54:
                holder.tv_handler.setText("预约详情");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        gotoExpressInfo(sellOrder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 30:
                holder.tv_handler.setText("去支付");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        gotoPendingPayDetail(sellOrder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Not overtime: the subtitle takes the order as its time source, gets its overtime
                // and end texts and is bound to the shared countdown. Already overtime: a fixed
                // overtime text is shown and nothing is bound.
                if (!sellOrder.isOvertime()) {
                    holder.tv_sub_title.setTime(sellOrder);
                    holder.tv_sub_title.setOvertimeText("已超时");
                    holder.tv_sub_title.setEndText("后重新上架");
                    holder.tv_sub_title.setVisibility(View.VISIBLE);

                    // bindViewHolder unbinds this view the next time the row is reused, so only
                    // rows currently showing status 30 are counted down.
                    countdownHelper.bind(holder.tv_sub_title);
                } else {
                    holder.tv_sub_title.setText("已超时");
                    holder.tv_sub_title.setVisibility(View.VISIBLE);
                }
                break;
            case 33:
                holder.tv_handler.setText("去处理");
                holder.tv_handler.setVisibility(View.VISIBLE);
                holder.tv_handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showHandleDialog(sellOrder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    private void gotoSaleIdle() {
        Router.open(activity.getApplicationContext(), "zhier://saleidle");
    }

    /**
     * Orders with orderId 0 or less are treated as CBC and go to CBCOrderExpressInfoActivity, and
     * a positive orderId goes to SFExpressOrderInfoActivity. Both get the appointment id, the
     * order id and the cart's pending count under verifyCount.
     */
    private void gotoExpressInfo(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putLong("appointId", sellOrder.getAppointId());
        bundle.putLong("orderId", sellOrder.getOrderId());
        bundle.putInt("verifyCount", sellOrder.getCartPendingNum());
        boolean isCbc = sellOrder.getOrderId() <= 0;
        if (isCbc) {
            activity.gotoActivityWithBundle(CBCOrderExpressInfoActivity.class, bundle);
        } else {
            activity.gotoActivityWithBundle(SFExpressOrderInfoActivity.class, bundle);
        }
    }

    /**
     * Wraps this single order as a one-item product list, with cartId taken from the order's id,
     * and picks the screen with the same orderId <= 0 test as gotoExpressInfo. The list is
     * declared as an ArrayList because putSerializable needs a Serializable type, and the List
     * interface is not one.
     */
    private void gotoPickUpOrExpress(PackSellListOrderBean sellOrder) {
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setImages(sellOrder.getImages());
        product.setCartId(sellOrder.getId());
        product.setBrandName(sellOrder.getBrand());
        product.setCategoryName(sellOrder.getType());
        ArrayList<PackSellCreateBean.Product> list = new ArrayList<>();
        list.add(product);

        boolean isCbc = sellOrder.getOrderId() <= 0;
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", sellOrder.getOrderId());
        bundle.putInt("verifyCount", sellOrder.getCartPendingNum());
        bundle.putSerializable("productList", list);
        if (isCbc) {
            activity.gotoActivityWithBundle(CBCOrderPickUPActivity.class, bundle);
        } else {
            activity.gotoActivityWithBundle(SFExpressOrderActivity.class, bundle);
        }
    }

    private void showDeliveryDialog(PackSellListOrderBean sellOrder, boolean isMail) {
        DeliveryDialog dialog = new DeliveryDialog(activity, isMail, sellOrder, this);
        dialog.show();
    }

    /**
     * gotoPendingPayDetail, gotoPriceConfirmDetail, onAppeal and onViewOrderDetail open the same
     * detail screen with the full order and differ only in the type value they pass: 3, 0, 1 and
     * 6.
     */
    private void gotoPendingPayDetail(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", sellOrder);
        bundle.putInt("type", 3);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    private void gotoPriceConfirmDetail(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", sellOrder);
        bundle.putInt("type", 0);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    /**
     * The bargain screen is keyed by the order's id under procId, with a fixed source label under
     * from.
     */
    private void gotoBargain(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putLong("procId", sellOrder.getId());
        bundle.putString("from", "我卖的闲置");
        activity.gotoActivityWithBundle(HandleBargainActivity.class, bundle);
    }

    // Shows a notice and blocks the action while an identification appeal is still pending
    private boolean interceptIfFeedbackPending(String msg, PackSellListOrderBean sellOrder) {
        // Returns true when the caller may go on, and false after the notice is shown; onAppeal
        // and onAbandon return early on false. A null order always passes.
        if (sellOrder != null && sellOrder.isHasIdentifyFeedback()) {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                    .setContentMsg(msg)
                    .setRightMsg("确认")
                    .setAloneButton(true)
                    .build(activity)
                    .show();
            return false;
        }
        return true;
    }

    private void showHandleDialog(PackSellListOrderBean sellOrder) {
        HandleDialog handleDialog = new HandleDialog(activity, sellOrder, this);
        handleDialog.show();
    }

    private void showC2cHandleDialog(PackSellListOrderBean sellOrder) {
        C2cHandleDialog handleDialog = new C2cHandleDialog(activity, sellOrder, this);
        handleDialog.show();
    }

    /**
     * Calls tick only when the helper reports that it is stopped; while it is running, this
     * returns without doing anything.
     */
    public void refreshCountdown() {
        if (!countdownHelper.isStopped()) {
            return;
        }
        countdownHelper.tick();
    }

    @Override
    public void onAppeal(PackSellListOrderBean sellOrder) {
        // An order with a pending identification appeal gets a notice and no detail screen;
        // otherwise the detail screen opens with type 1.
        if (!interceptIfFeedbackPending("您的宝贝已提交申诉，示例平台正在核实您的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请退回", sellOrder)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", sellOrder);
        bundle.putInt("type", 1);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    @Override
    public void onViewOrderDetail(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", sellOrder);
        bundle.putInt("type", 6);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    @Override
    public void onViewOrderSummary(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        // Unlike onViewOrderDetail, only a new bean carrying the order id is passed, so the detail
        // screen gets no other fields of this order; onViewStatus does the same with type 7.
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(sellOrder.getId());
        bundle.putSerializable("order", order);
        bundle.putInt("type", 8);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    @Override
    public void onDelete(PackSellListOrderBean sellWaitHandle) {
        // Nothing is sent until the warning's delete button is pressed; the other button passes a
        // null action.
        activity.showCommonRemindOfWarning(null, "确定删除宝贝吗？", "再想想", null, "删除", view -> {
            activity.showProcessDialogMode();
            // Both callbacks hide the progress dialog. On success the adapter's data is not
            // changed here; a RefreshEvent is posted on the default EventBus instead.
            OrderApi2.getInstance().deleteProduct(sellWaitHandle.getId(), sellWaitHandle.getSource(), new HttpCallback<ResultObject>(activity) {
                @Override
                public void error(ErrorBean error) {
                    activity.makeToast(error.getMsg());
                    activity.hideProcessDialog();
                }

                @Override
                public void success(ResultObject resultObject) {
                    activity.hideProcessDialog();
                    activity.makeToast("删除成功");
                    EventBus.getDefault().post(new RefreshEvent());
                }
            });
            // Click tracking runs right after the request is started, not when it finishes.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onViewStatus(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(sellOrder.getId());
        bundle.putSerializable("order", order);
        bundle.putInt("type", 7);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    @Override
    public void onExchangeCoupon(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", sellOrder.getId());
        activity.gotoActivityWithBundle(ExchangeCouponActivity.class, bundle);
    }

    @Override
    public void onPublishProduct(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", sellOrder.getId());
        activity.gotoActivityWithBundle(PublishProductActivity.class, bundle);
    }

    @Override
    public void onAbandon(PackSellListOrderBean sellWaitHandle) {
        // Same pending-appeal check as onAppeal, but with a message about discarding; the
        // confirmation is shown only when the check passes.
        if (!interceptIfFeedbackPending("您的宝贝已提交申诉，示例平台正在核实您的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请丢弃", sellWaitHandle)) {
            return;
        }

        activity.showCommonRemind("确定不要了吗？", "确定后您将放弃商品的所有权", "再想想", null, "确定", view -> {
            activity.showProcessDialogMode();
            PackSellApi api = PackSellApi.getInstance();
            // The order id is sent as a string; on success a RefreshEvent is posted, as after a
            // delete.
            api.handleOffShelf(String.valueOf(sellWaitHandle.getId()), null, 1, 4, null, 0, new HttpCallback<ResultObject>(activity) {
                @Override
                public void error(ErrorBean error) {
                    activity.hideProcessDialog();
                    activity.makeToast(error.getMsg());
                }

                @Override
                public void success(ResultObject resultObject) {
                    activity.hideProcessDialog();
                    activity.makeToast("确认成功");
                    EventBus.getDefault().post(new RefreshEvent());
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onAuthResult(PackSellListOrderBean sellOrder) {
        Bundle bundle = new Bundle();
        bundle.putLong("procId", sellOrder.getId());
        activity.gotoActivityWithBundle(PackOffSellAuthResultActivity.class, bundle);
    }

    /**
     * Holds the row views found once in createViewBinder, so bindViewHolder does no view lookups.
     */
    class WaitHandlerHolder extends BaseViewHolder {
        FrameLayout fl_img_container;
        ImageView iv_product_img;
        ImageView iv_product_bg;
        TextView tv_title;
        CountdownTextView tv_sub_title;
        TextView tv_handler;
    }
}
