/*
 * Shows why a packed-sell product did not pass, using a PackSellRejectReasonBean that can arrive
 * with the launch parameters and is also fetched from PackSellApi by productId. bindReturnReason
 * writes the reason text and first image into the views found in initViews. It runs first with the
 * passed bean and again after each successful load. Back navigation, by header button or system
 * back, is reported to the tracker as Event_ClickBack, and getPageParam tags the page with the
 * product id.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellRejectReasonBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.tracker.PageParamCallback;
import com.veldelor.tracker.ParamBuilder;

import java.util.Map;

import network.PackSellApi;

public class PackOffSellOrderLookReturnReasonActivity extends LoadDataBaseActivity implements PageParamCallback {
    private long productId;
    private PackSellRejectReasonBean rejectReason;

    private ImageView backButton;
    private TextView titleText;

    private TextView reasonText;
    private ImageView reasonImage;
    private LinearLayout picContainer;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            productId = getParam().getLong("productId");
            // May be null if the parameters lack it. bindReturnReason then leaves the views
            // untouched until a load succeeds.
            rejectReason = (PackSellRejectReasonBean) getParam().getSerializable("rejectReason");
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleText = findView(R.id.tv_header_title, TextView.class);
        titleText.setText("不达标原因");

        backButton.setOnClickListener(this);

        reasonText = findView(R.id.tv_return_reason, TextView.class);
        reasonImage = findView(R.id.iv_return_reason, ImageView.class);
        picContainer = findView(R.id.ll_return_pic, LinearLayout.class);

        // Must follow the findView calls above, since it writes into those views.
        bindReturnReason();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(PackOffSellOrderLookReturnReasonActivity.this);
                trackEvent("Event_ClickBack");
                break;
        }
    }

    private void bindReturnReason() {
        // Without a bean there is nothing to show, so the layout stays as inflated.
        if (rejectReason == null) return;
        reasonText.setText("不达标原因：" + rejectReason.getReason());

        // The picture block is shown only for a non-empty first image URL, which getImageUrlMiddle
        // converts before loading. Otherwise the whole container is set to GONE so it takes no
        // space.
        if (!TextUtils.isEmpty(rejectReason.getFirstReasonImageUrl())) {
            picContainer.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(rejectReason.getFirstReasonImageUrl()), reasonImage, true);
        } else {
            picContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Single-flight guard: calls made while a request is pending return without fetching.
     */
    private boolean loading = false;

    @Override
    public void loadData(final boolean showProgress) {
        if (loading) return;

        loading = true;
        PackSellApi.getInstance().getRejectReason(productId, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                loading = false;
                // The fetched bean replaces the one from the launch parameters before the views
                // are rebound.
                rejectReason = (PackSellRejectReasonBean) resultObject.getData();
                bindReturnReason();
                setLoadViewSuccess();
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                loading = false;
                setLoadViewFail();
                // Besides switching to the failure view, shows the server's message as a toast.
                makeToast(errorBean.getMsg());
            }
        });
    }

    @Override
    public Map<String, String> getPageParam() {
        return ParamBuilder.build()
                .put("itemId", productId + "")
                .get();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, so system back reports the same event name as the
        // header button.
        trackEvent("Event_ClickBack");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_order_look_return_reason_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    protected boolean isShowHeader() {
        return true;
    }
}
