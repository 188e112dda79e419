/*
 * Lets a seller put a pack-sell order into a limited-time sale. It fetches the discount options
 * for the order, lists them in a grid and submits the one the user picks. loadData fills
 * sellDiscount, bindDiscountInfo copies it into the header texts and the grid, and the grid's
 * select callback stores selectedDiscount and enables the submit button. submitAddOnSale checks
 * the weekly quota and the selection, then swaps the button for a frame animation. On success it
 * waits until at least 2.5 seconds have passed before onAddOnSaleSuccess posts refresh events,
 * opens SaleLimitActivity and closes the host activity.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.event.PackSellRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.SellDiscountBean;
import network.PackSellApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SaleLimitActivity;
import com.veldelor.goods.ui.adapter.SellJoinDiscountAdapter;
import com.veldelor.goods.ui.widget.dialog.GuideImageDialog;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

public class PackSellOrderDetailOnSaleFragment extends LoadDataBaseFragment {
    private TextView limitHintText;
    /**
     * Response of the discount request, null until it arrives. Every action that needs it returns
     * early while it is null.
     */
    private SellDiscountBean sellDiscount;
    private TextView remindLineTwoText;
    private GridView discountGrid;
    private SellJoinDiscountAdapter discountAdapter;
    private TextView currentPriceText;
    private TextView onSalePriceText;
    private TextView feeText;
    private TextView conditionHighlightText;
    private TextView conditionRemindText;
    private LinearLayout conditionRemindLayout;
    private TextView addOnSaleButton;
    private PackSellListOrderBean order;
    /**
     * Set only by the grid's select callback. submitAddOnSale refuses to send while it is null.
     */
    private SellDiscountBean.Discount selectedDiscount;
    private ImageView frameAnimView;

    /**
     * True from the moment a submit is sent until the error handler or the possibly delayed
     * success path clears it. It blocks repeated taps in between.
     */
    private boolean isSubmitting = false;

    /**
     * The order also goes in the arguments bundle, so a fragment the system recreates reads it back
     * in initView.
     */
    public static PackSellOrderDetailOnSaleFragment newInstance(PackSellListOrderBean order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        PackSellOrderDetailOnSaleFragment fragment = new PackSellOrderDetailOnSaleFragment();
        fragment.setArguments(bundle);
        fragment.order = order;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        // The arguments override the field that newInstance set, so a recreated fragment still has
        // its order.
        if (getArguments() != null) {
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
        }
        // Text for the empty state that loadData shows when no discount options come back.
        setEmptyText("此宝贝无法使用此功能");
        limitHintText = findView(R.id.tv_remind_line_one, TextView.class);
        remindLineTwoText = findView(R.id.tv_remind_line_two, TextView.class);

        discountGrid = findView(R.id.list_discounts, GridView.class);
        conditionRemindLayout = findView(R.id.ll_on_sale_condition_remind, LinearLayout.class);
        conditionRemindText = findView(R.id.tv_on_sale_condition_remind, TextView.class);
        conditionHighlightText = findView(R.id.tv_on_sale_condition_highlight, TextView.class);
        onSalePriceText = findView(R.id.tv_on_sale_price, TextView.class);
        feeText = findView(R.id.tv_fee, TextView.class);
        currentPriceText = findView(R.id.tv_current_price, TextView.class);
        addOnSaleButton = findView(R.id.tv_add_on_sale, TextView.class);
        frameAnimView = findView(R.id.iv_frame_ani, ImageView.class);

        addOnSaleButton.setOnClickListener(this);
        conditionHighlightText.setOnClickListener(this);

        discountGrid.setAdapter(discountAdapter = new SellJoinDiscountAdapter(getContext()));
        discountAdapter.setOnSelectListener(new SellJoinDiscountAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, SellDiscountBean.Discount discount) {
                discountAdapter.setSelectedPosition(position);
                selectedDiscount = discount;
                updateSelectedDiscount(discount);
            }
        });
    }

    private void updateSelectedDiscount(SellDiscountBean.Discount discount) {
        // With no discount the button is disabled and the price text is left as it was.
        if (discount == null) {
            addOnSaleButton.setEnabled(false);
            return;
        }
        // Shows the option's user gain, prefixed with the yuan sign.
        onSalePriceText.setText("¥" + discount.getUserGain());
        addOnSaleButton.setEnabled(true);
    }

    private void bindDiscountInfo() {
        if (sellDiscount == null) {
            return;
        }

        currentPriceText.setText("当前价 ￥" + order.getSellPriceStr());

        // The Html markup bolds the duration here and colours the remaining weekly count below.
        limitHintText.setText(Html.fromHtml("<b>48小时</b>限时特价"));

        String lineTwo = "本周还剩<font color='#FF5C00'> " + sellDiscount.getCanSaleNum() + " 次</font>加入榜单特权";
        remindLineTwoText.setText(Html.fromHtml(lineTwo));

        String lineLeft = StringUtils.formatString(getContext(), R.string.ll_on_sale_condition_remind_right, sellDiscount.getSpecialPriceLimit());
        conditionRemindText.setText(lineLeft);

        // The fee text combines the consign ratio and the lowest price that AppConfig.baseConfig
        // holds for the order's type id.
        String consignRatio = AppConfig.baseConfig.getConsignRatio(order.getTypeId());
        int consignLowestPriceByType = AppConfig.baseConfig.getConsignLowestPriceByType(order.getTypeId());
        feeText.setText(StringUtils.formatString(getContext(), R.string.pack_sell_order_on_sale_fee, consignRatio, consignLowestPriceByType));
        discountAdapter.setItems(sellDiscount.getSaleSet());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_on_sale:
                submitAddOnSale();
                break;
            case R.id.tv_on_sale_condition_highlight:
                // Without loaded data there is no guide image. The click is tracked here because
                // the early return skips the tracking call at the end.
                if (sellDiscount == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                new GuideImageDialog(getContext(), sellDiscount.getGuideImage()).show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loadData(boolean force) {
        // The force flag is not used, so every call requests the discounts again.
        PackSellApi.getInstance().getSellDiscount(order.getId(), new HttpCallback(this) {
            @Override
            public void success(Object response) {
                onDiscountLoaded((ResultObject) response);
            }

            public void onDiscountLoaded(ResultObject resultObject) {
                sellDiscount = (SellDiscountBean) resultObject.getData();
                // A null body or an empty option list shows the empty state instead of the form,
                // so bindDiscountInfo only runs with at least one option.
                if (sellDiscount == null || ListUtils.isEmpty(sellDiscount.getSaleSet())) {
                    setLoadViewEmpty();
                    return;
                }
                bindDiscountInfo();
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());
                setLoadViewFail();
            }
        });
    }

    private void submitAddOnSale() {
        // The checks run in this order: no data returns silently, an exhausted weekly quota or a
        // missing choice shows a toast, and a submit already in progress is ignored.
        if (sellDiscount == null) {
            return;
        }
        if (sellDiscount.getCanSaleNum() <= 0) {
            makeToast("您本周的促销特权已用完");
            return;
        }
        if (selectedDiscount == null) {
            makeToast("请选择促销折扣");
            return;
        }

        if (isSubmitting) {
            return;
        }

        // Set before the request is sent, so a second tap during the request stops at the guard
        // above.
        isSubmitting = true;

        showLoading();
        // Captured for the minimum-duration check in the success handler.
        final long startTime = System.currentTimeMillis();

        PackSellApi.getInstance().submitJoinDiscount(order.getId(), selectedDiscount.getSaleId(), new HttpCallback(PackSellOrderDetailOnSaleFragment.this) {
            @Override
            public void success(Object response) {
                onAddOnSaleSuccess((ResultObject) response);
            }

            // keep the loading animation visible for at least 2.5 seconds
            public void onAddOnSaleSuccess(ResultObject resultObject) {
                // For example, a reply after 800 ms is held for another 1700 ms, while a reply
                // after 3000 ms proceeds at once. The delay is posted through a view, so it runs
                // on the main thread.
                long useTime = System.currentTimeMillis() - startTime;
                long fixedTime = 2500;
                if (useTime - fixedTime >= 0) {
                    PackSellOrderDetailOnSaleFragment.this.onAddOnSaleSuccess();
                } else {
                    limitHintText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PackSellOrderDetailOnSaleFragment.this.onAddOnSaleSuccess();
                        }
                    }, (int) (fixedTime - useTime));
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Every error restores the button and clears isSubmitting so the user can try
                // again.
                hideLoading();
                isSubmitting = false;
                hideProcessDialog();
                // This code gets a dialog instead of a toast. Confirming the dialog refreshes
                // orders and closes the host activity, as success does, but without opening the
                // sale screen.
                if(errorBean.getCode()==600026){
                    PackSellOrderDetailOnSaleFragment.this.showCommonRemind(null, errorBean.getMsg(), "知道了", null, null, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            AppManager.getInstance().finishActivity(getActivity());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else{
                    makeToast(errorBean.getMsg());
                }

            }
        });
    }

    private void onAddOnSaleSuccess() {

        // Undoes showLoading and clears the submit guard before the events are posted.
        hideLoading();
        isSubmitting = false;
        hideProcessDialog();
        EventBus.getDefault().post(new OrderRefreshEvent());
        // Two events go out: a general order refresh and a pack-sell refresh for this order's id.
        EventBus.getDefault().post(new PackSellRefreshEvent(order.getId()));

        // The sale screen receives the chosen option's title, ppath and sort, with showShareAndBg
        // turned off.
        if (selectedDiscount != null) {
            Bundle b = new Bundle();
            b.putString("title", selectedDiscount.getSpecialTitle());
            b.putString("ppath", selectedDiscount.getPpath());
            b.putString("sort", selectedDiscount.getSort());
            b.putBoolean("showShareAndBg", false);
            gotoActivityWithBundle(SaleLimitActivity.class, b);
        }
        // The host activity is finished in both cases, after the sale screen has been started when
        // a choice exists.
        AppManager.getInstance().finishActivity(getActivity());
    }

    private void showLoading() {
        addOnSaleButton.setVisibility(View.GONE);
        frameAnimView.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable or this cast fails. hideLoading relies
        // on the same.
        AnimationDrawable drawable = (AnimationDrawable) frameAnimView.getDrawable();
        drawable.start();
    }

    private void hideLoading() {
        AnimationDrawable drawable = (AnimationDrawable) frameAnimView.getDrawable();
        drawable.stop();
        frameAnimView.setVisibility(View.GONE);
        addOnSaleButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_on_sale_layout;
    }
}
