/*
 * Product error-report form. The user must pick an error type from a MaterialDialog and enter a
 * description, and may attach photos. On commit, with photos attached, the selector view uploads
 * them and reports back through the UploadListener callbacks; onUploadComplete stores the returned
 * list and calls commitData. With no photos, commitData is called at once with uploadImages still
 * null. commitData sends the product id, text, images and type id through FeedbackApi, then shows
 * a success dialog or the error message.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.CorrectTypeBean;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.CommonImagesSelectorView;
import com.veldelor.goods.ui.widget.dialog.CommitSuccessDialog;

import java.util.List;

import feedbackapi.FeedbackApi;

import dialog.MaterialDialog;

/**
 * 商品纠错
 */

public class PackSellProductLogsCorrectActivity extends BaseActivity implements TextWatcher, CommonImagesSelectorView.UploadListener {
    private TextView tv_total_length, tv_input_length;
    private EditText et_question;
    private ImageView iv_header_left;
    private TextView tv_header_title, tv_commit;
    private CommonImagesSelectorView select_photo;
    private PackOffSellProductLogBean.ProductDetail productDetail;
    /**
     * Null until an upload finishes; a submission without photos sends null here.
     */
    private List<String> uploadImages;
    private PackSellListOrderBean order;
    private TextView tv_product_material, tv_product_material_label;
    /**
     * Built on the first tap of the type field and reused on later taps, so the listener is
     * attached only once.
     */
    private MaterialDialog materialDialog = null;
    /**
     * Commit refuses to proceed while this is null, which is what lets commitData call getId() on
     * it without a check.
     */
    private CorrectTypeBean selectMtl = null;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            productDetail = (PackOffSellProductLogBean.ProductDetail) getParam().getSerializable("product");
            order = (PackSellListOrderBean) getParam().getSerializable("order");
        }
    }

    @Override
    public void initView() {
        iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_product_material_label = (TextView) findViewById(R.id.tv_product_material_label);
        tv_product_material = (TextView) findViewById(R.id.tv_product_material);
        tv_product_material.setOnClickListener(this);

        tv_input_length = (TextView) findViewById(R.id.tv_input_length);
        et_question = (EditText) findViewById(R.id.et_question);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("纠错");
        et_question.addTextChangedListener(this);

        select_photo = (CommonImagesSelectorView) findViewById(R.id.select_photo);
        select_photo.setOnUploadListener(this);

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // select_photo is null until initView runs; picker results are forwarded so the selector
        // view can take in the chosen images.
        if (null != select_photo) {
            select_photo.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the length of the whole text, e.g. typing "abc" shows "3"; String.length counts
        // UTF-16 units, so some characters count as two.
        tv_input_length.setText(s.toString().length() + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_logs_correct;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        } else if (id == R.id.tv_commit) {
            if (selectMtl == null) {
                makeToast("请选择纠错类型");
                // Tracking is called here because the return skips the call at the end of the
                // method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (TextUtils.isEmpty(et_question.getText().toString())) {
                makeToast("请填写问题描述");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With photos, submission waits for onUploadComplete; without them it goes straight to
            // commitData.
            if (!select_photo.isEmpty()) {
                select_photo.uploadNext();
            } else {
                commitData();
            }
            // Tracked once validation passes, before the upload or request result is known.
            AppTracker.trackEvent("Submitproblem");
        } else if (id == R.id.tv_product_material) {
            openProductMaterial();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openProductMaterial() {
        if (null == materialDialog) {
            materialDialog = new MaterialDialog(this);
            materialDialog.setOnListener(new MaterialDialog.Listener() {
                @Override
                public void onSelected(CorrectTypeBean correctTypeBean) {
                    selectMtl = correctTypeBean;
                    tv_product_material.setText("修改");
                    // The label switches from prompt to chosen value and the field text becomes
                    // "修改" so the user can change the choice.
                    tv_product_material_label.setTextColor(0xFF457F7C);
                    tv_product_material_label.setText(correctTypeBean.getValue());
                    AppTracker.trackMaterial(correctTypeBean.getValue());
                }

            });
        }
        materialDialog.showDialog();
    }

    private void commitData() {
        // Product id comes from productDetail first, then from order, and stays 0 if neither param
        // was passed.
        long productId = 0;
        String content = et_question.getText().toString();
        if (null != productDetail) {
            productId = productDetail.getId();
        } else if (null != order) {
            productId = order.getId();
        }
        // selectMtl is non-null here because onClick rejects a commit without a type.
        FeedbackApi.getInstance().submitCorrect(productId, content, uploadImages, selectMtl.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                new CommitSuccessDialog(PackSellProductLogsCorrectActivity.this, 0).show();
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });
    }

    @Override
    public void onUploadStart() {
        // The progress dialog shown here is hidden by the submit request's callbacks, or by
        // onUploadFail.
        showProcessDialogMode();
    }

    @Override
    public void onUploadComplete(List<String> uploadImages) {
        // Stores the uploaded image list before commitData reads it.
        this.uploadImages = uploadImages;
        commitData();
    }

    @Override
    public void onUploadFail(ErrorBean errorBean) {
        // Hides the dialog shown in onUploadStart; no request is sent after a failed upload.
        hideProcessDialog();
        makeToast(errorBean.getMsg());
    }
}
