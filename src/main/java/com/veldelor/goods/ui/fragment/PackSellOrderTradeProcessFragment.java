/*
 * Shows the two-step trade progress of a pack-sell order: a product header, step markers for
 * payment and receipt with their times, and an income line. `initView` looks up the views and
 * calls `bindTradeStatus`, which does nothing until `tradeStatus` is set. `loadData` fetches the
 * status for `orderId`, stores it, rebinds and marks the load view successful. The header, photos
 * and steps come from `tradeStatus`; only the degree text comes from `order`, and only when it is
 * non-null.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellTradeStatusBean;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StringUtils;
import network.PackSellApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.widget.toggleDrawer.ToggleDrawer;

import java.util.ArrayList;

public class PackSellOrderTradeProcessFragment extends LoadDataBaseFragment {
    private ToggleDrawer toggleDrawer;
    private LinearLayout bottomBar;
    private ImageView productImage;
    private TextView degreeText, brandText, typeText;
    private View splitLine1, splitLine2;
    private TextView step1Circle, step2Circle, step1Remind, step2Remind, step1Time, step2Time;
    private TextView incomeRemind;

    /**
     * The id sent to the server by `loadData`.
     */
    private long orderId;
    /**
     * Used only for the degree text, which keeps its layout value while this is null.
     */
    private PackSellListOrderBean order;
    /**
     * Stays null until a status load succeeds, and every bind and the photo viewer read from it.
     */
    private PackSellTradeStatusBean tradeStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_order_trade_process_layout;
    }

    @Override
    protected boolean isLoadData() {
        // Always loads, because this screen has nothing to show without a fetched status.
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        if (getActivity() != null) {
            ((TextView) getActivity().findViewById(R.id.tv_header_title)).setText("交易进度");
        }
        toggleDrawer = findView(R.id.toggleDrawer, ToggleDrawer.class);
        bottomBar = findView(R.id.ll_bar, LinearLayout.class);
        bottomBar.setOnClickListener(this);
        productImage = findView(R.id.iv_product_img, ImageView.class);
        degreeText = findView(R.id.tv_product_degree, TextView.class);
        brandText = findView(R.id.tv_product_brand, TextView.class);
        typeText = findView(R.id.tv_product_type, TextView.class);

        splitLine1 = findView(R.id.view_split_1, View.class);
        splitLine2 = findView(R.id.view_split_2, View.class);
        step1Circle = findView(R.id.tv_step_1, TextView.class);
        step2Circle = findView(R.id.tv_step_2, TextView.class);
        step1Remind = findView(R.id.tv_step_1_remind, TextView.class);
        step2Remind = findView(R.id.tv_step_2_remind, TextView.class);
        step1Time = findView(R.id.tv_step_1_time, TextView.class);
        step2Time = findView(R.id.tv_step_2_time, TextView.class);

        incomeRemind = findView(R.id.tv_income_remind, TextView.class);

        toggleDrawer.setOnListener(new ToggleDrawer.DrawerListener() {
            @Override
            public void onToggle() {
                showProductImages();
            }
        });

        // On first view creation `tradeStatus` is still null, so this returns at once and the real
        // values appear after `loadData` succeeds.
        bindTradeStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_bar) {
            showProductImages();
        }
    }

    private void showProductImages() {
        trackEvent("Event_ClickItemPhoto");
        // Shows nothing until the status has loaded or when it has no images. The list is copied
        // because `putStringArrayList` needs an `ArrayList`.
        if (tradeStatus == null || ListUtils.isEmpty(tradeStatus.getImages())) {
            return;
        }
        ArrayList<String> imgs = new ArrayList<>(tradeStatus.getImages());
        Bundle data = new Bundle();
        data.putStringArrayList("imgs", imgs);
        gotoActivityWithBundle(PhotoViewActivity.class, data);
    }

    private void bindTradeStatus() {
        if (tradeStatus == null) {
            return;
        }
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(tradeStatus.getFirstImageUrl()), productImage, true);
        if (order != null) {
            degreeText.setText(order.getDegree());
        }
        brandText.setText(tradeStatus.getBrand());
        typeText.setText(tradeStatus.getType());

        updateSteps(tradeStatus.getStatus());

        // The user's gain is formatted into the step-two income string resource.
        incomeRemind.setText(StringUtils.format(getContext(), R.string.sell_detail_trade_process_step_2_sub, tradeStatus.getUserGain()));
    }

    // status 0: nothing done yet, 1: paid, 2: paid and received
    private void updateSteps(int status) {
        if (status == 0) {
            step1Circle.getBackground().setLevel(0);
            step2Circle.getBackground().setLevel(0);
            splitLine1.setBackgroundColor(0xFFE6E6E6);
        } else if (status == 1) {
            step1Circle.getBackground().setLevel(1);
            step2Circle.getBackground().setLevel(0);
            splitLine1.setBackgroundColor(0xFFFFAD7F);
            step1Remind.setTextColor(0xFF333333);
            if (tradeStatus.getPayTime() > 0) {
                step1Time.setText(DateUtil.formatTime(tradeStatus.getPayTime()));
            }
        } else if (status == 2) {
            step1Circle.getBackground().setLevel(1);
            step2Circle.getBackground().setLevel(1);
            splitLine1.setBackgroundColor(0xFFFFAD7F);
            splitLine2.setBackgroundColor(0xFFFFAD7F);
            step1Remind.setTextColor(0xFF333333);
            step2Remind.setTextColor(0xFF333333);
            if (tradeStatus.getPayTime() > 0) {
                step1Time.setText(DateUtil.formatTime(tradeStatus.getPayTime()));
            }
            // A receive time of 0 or below leaves the second time text as laid out.
            if (tradeStatus.getReceiveTime() > 0) {
                step2Time.setText(DateUtil.formatTime(tradeStatus.getReceiveTime()));
            }
        }
    }

    /**
     * Blocks overlapping status requests, and is cleared in both callbacks so a retry can run.
     */
    private boolean loading = false;

    @Override
    public void loadData(boolean refresh) {
        if (loading) {
            return;
        }

        loading = true;
        PackSellApi.getInstance().getPackSellTradeStatus(orderId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                onResult((ResultObject) result);
            }

            public void onResult(ResultObject resultObject) {
                loading = false;
                // Binding runs before the success state is shown, so the load view shows the
                // filled-in values.
                tradeStatus = (PackSellTradeStatusBean) resultObject.getData();
                bindTradeStatus();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                loading = false;
                // `tradeStatus` keeps any earlier value, so on a failed refresh the steps keep
                // showing the last loaded state.
                setLoadViewFail();
                makeToast(error.getMsg());
            }
        });
    }
}
