/*
 * Shows a consignment product's identification report with an image, brand, type and a pass or
 * fail verdict. On a pass it shows condition and flaw rows; on a fail it shows the refusal reason
 * and reason image. The report is either passed into newInstance and rendered in initView, or
 * fetched by procId in loadData when none was given. For non-passing results setFeedback controls
 * a feedback link. Tapping that link opens FeedBackC2CActivity with request code 1, and the
 * returned flag updates the product's feedback status and redraws the link.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.PackSellAuthResultBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.ui.activity.FeedBackC2CActivity;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ImageLoader;

import api.FeedbackApi;

public class PackOffSellAuthResultFragment extends OptimizeLazyLoadDataFragment {
    /**
     * 寄卖 查看报告入参
     */
    private long procId;

    /**
     * 寄卖 查看报告
     */
    private PackSellAuthResultBean authResult;

    private TextView tv_product_name;
    private TextView tv_product_category;
    private TextView tv_product_brand;
    private TextView tv_product_category_;
    private TextView tv_product_auth_result;
    private TextView tv_feedback;
    private TextView tv_product_degree;
    private TextView tv_product_desc;
    private TextView tv_auth_pass_remind;
    private TextView tv_reject_reason;
    private LinearLayout ll_auth_pass;
    private LinearLayout ll_auth_reject;
    private LinearLayout ll_brand;
    private LinearLayout ll_product_degree;
    private LinearLayout ll_product_desc;

    private ImageView iv_product_img;
    private ImageView iv_product_auth_result;
    private ImageView iv_reject_reason;

    public PackOffSellAuthResultFragment() {
    }

    public static PackOffSellAuthResultFragment newInstance(long procId, PackSellAuthResultBean resultBean) {
        // The arguments bundle stays empty; procId and the report are stored directly in fields.
        final Bundle args = new Bundle();
        final PackOffSellAuthResultFragment fragment = new PackOffSellAuthResultFragment();
        fragment.setArguments(args);
        fragment.procId = procId;
        fragment.authResult = resultBean;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_auth_result;
    }


    @Override
    public void initView() {
        super.initView();
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_name = findView(R.id.tv_product_name, TextView.class);
        tv_product_category = findView(R.id.tv_product_category, TextView.class);
        iv_product_auth_result = findView(R.id.iv_product_auth_result, ImageView.class);
        ll_brand = findView(R.id.ll_brand, LinearLayout.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_category_ = findView(R.id.tv_product_category_, TextView.class);
        tv_product_auth_result = findView(R.id.tv_product_auth_result, TextView.class);
        tv_feedback = findView(R.id.tv_feedback, TextView.class);

        ll_auth_pass = findView(R.id.ll_auth_pass, LinearLayout.class);
        ll_product_degree = findView(R.id.ll_product_degree, LinearLayout.class);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);
        tv_product_desc = findView(R.id.tv_product_desc, TextView.class);
        tv_auth_pass_remind = findView(R.id.tv_auth_pass_remind, TextView.class);
        ll_product_desc = findView(R.id.ll_product_desc, LinearLayout.class);

        ll_auth_reject = findView(R.id.ll_auth_reject, LinearLayout.class);
        tv_reject_reason = findView(R.id.tv_reject_reason, TextView.class);
        iv_reject_reason = findView(R.id.iv_reject_reason, ImageView.class);


        // A preset report renders right away; otherwise the views wait for loadData.
        if (authResult != null) {
            setValue();
        }
    }


    private void setValue() {
        // When the report has no detail, nothing is drawn and the load view stays in its previous
        // state.
        final PackSellAuthResultBean.Product product = authResult != null ? authResult.getDetail() : null;
        if (product == null) {
            return;
        }
        // The thumbnail URL is built from the product's first image through the base config.
        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(product.getFirstImage()), iv_product_img);
        // The name row is filled with the brand value.
        tv_product_name.setText(product.getBrand());
        tv_product_category.setText(product.getType());
        // A result of 1 counts as a pass, and any other value, including 0, counts as a fail.
        iv_product_auth_result.setImageResource(product.getResult() == 1 ? R.drawable.auth_pass_icon_2131624316 : R.drawable.auth_fail_icon_2131624315);
        // The brand row is hidden when the brand is null or empty.
        if (TextUtils.isEmpty(product.getBrand())) {
            ll_brand.setVisibility(View.GONE);
        } else {
            ll_brand.setVisibility(View.VISIBLE);
            tv_product_brand.setText(product.getBrand());
        }
        tv_product_category_.setText(product.getType());
        tv_product_auth_result.setText(product.getResult() == 1 ? "鉴别达标" : "鉴别未达标");

        //鉴别结果反馈
        setFeedback();

        if (product.getResult() == 1) {
            //成色，瑕疵
            ll_auth_pass.setVisibility(View.VISIBLE);
            ll_auth_reject.setVisibility(View.GONE);

            // The condition and flaw rows are hidden when their text is empty; the text is still
            // assigned either way.
            ll_product_degree.setVisibility(!TextUtils.isEmpty(product.getDegree()) ? View.VISIBLE : View.GONE);
            tv_product_degree.setText(product.getDegree());
            ll_product_desc.setVisibility(!TextUtils.isEmpty(product.getFlaw()) ? View.VISIBLE : View.GONE);
            tv_product_desc.setText(product.getFlaw());


        } else {
            //拒绝原因
            ll_auth_pass.setVisibility(View.GONE);
            ll_auth_reject.setVisibility(View.VISIBLE);

            tv_reject_reason.setText(product.getRefuseReason());
            // The reason image is hidden when there is no first reject image, but the load call
            // still runs.
            iv_reject_reason.setVisibility(!TextUtils.isEmpty(product.getFirstRejectImage()) ? View.VISIBLE : View.GONE);
            ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(product.getFirstRejectImage()), iv_reject_reason);
        }

        // The success state is set only after every field has been filled.
        setLoadViewSuccess();
    }

    /**
     * 鉴别结果反馈状态
     */
    private void setFeedback() {
        final PackSellAuthResultBean.Product product = authResult != null ? authResult.getDetail() : null;
        // Passing results never show the link. For a failing result, status 1 gives a clickable
        // link with a trailing icon, and any other status gives grey text with no icon and no
        // listener.
        if(product != null && product.getResult() != 1){
            if (!product.enableFeedBack()) {
                tv_feedback.setVisibility(View.GONE);
            }else {
                if (product.getIdentifyFeedbackStatus() == 1) {
                    tv_feedback.setText(product.getFeedbackStatusDesc());
                    tv_feedback.setTextColor(0xff457f7c);
                    tv_feedback.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131624103, 0);
                    // onClick checks the product state again before opening the feedback page.
                    tv_feedback.setOnClickListener(this);
                } else {
                    tv_feedback.setText(product.getFeedbackStatusDesc());
                    tv_feedback.setTextColor(0xff999999);
                    tv_feedback.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_feedback.setOnClickListener(null);
                }
                tv_feedback.setVisibility(View.VISIBLE);
            }
        }else {
            tv_feedback.setVisibility(View.GONE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_feedback) {
            final PackSellAuthResultBean.Product product = authResult != null ? authResult.getDetail() : null;
            if (product == null) {
                // The tracking helper is called on every exit path, not only after a successful
                // launch.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Clicks are refused again if feedback is disabled or already given, in case the state
            // changed after the listener was set.
            if (!product.enableFeedBack() || product.alreadyFeedBack()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Bundle bundle = new Bundle();
            // The product id goes under "id" inside a "param" bundle, and request code 1 matches
            // the handler in onActivityResult.
            bundle.putLong("id", product.getId());
            Intent intent = new Intent(getContext(), FeedBackC2CActivity.class);
            intent.putExtra("param", bundle);
            startActivityForResult(intent, 1);

            AppTracker.trackEvent("Needfeedback");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the feedback state untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1:
                boolean feedback = data.getBooleanExtra("feedback", false);
                //鉴别结果反馈
                PackSellAuthResultBean.Product product = authResult != null ? authResult.getDetail() : null;
                if(product != null){
                    // For example, feedback true sets status 2, so setFeedback shows the grey,
                    // unclickable form; false keeps status 1 and the link stays active.
                    product.setIdentifyFeedbackStatus(feedback ? 2 : 1);
                    setFeedback();
                }
                break;

        }
    }


    @Override
    protected boolean isLoadData() {
        // Returns true only when no report was supplied, so a preset report is not fetched again.
        return authResult == null;
    }

    @Override
    public void loadData(boolean isRefreshData) {
        FeedbackApi.getInstance().getAuthResult(procId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // On failure the error message is shown and authResult stays as it was.
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                authResult = (PackSellAuthResultBean) result.getData();
                // A null bean or one with zero procIds shows the empty view, even if the bean has
                // a detail.
                if (authResult == null || ListUtils.size(authResult.getProcIds()) <= 0) {
                    setLoadViewEmpty();
                } else {
                    setValue();
                }
            }
        });
    }
}
