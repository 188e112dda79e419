/*
 * Collects a written problem description and optional photos, then submits them as feedback for
 * the id taken from the launch parameters. With text present, a submit either starts the photo
 * selector's upload chain or, if there are no photos, sends at once. onUploadComplete stores the
 * uploaded image URLs and then sends, while upload start and failure show and hide the progress
 * dialog. On success the page sets RESULT_OK with a feedback flag and shows a success dialog.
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
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.CommonImagesSelectorView;
import com.veldelor.goods.ui.widget.dialog.CommitSuccessDialog;
import com.veldelor.goods.util.ImageUploadUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import feedbackapi.FeedbackApi;

/**
 * 功  能：C2C 问题反馈
 */
public class FeedBackC2CActivity extends BaseActivity implements TextWatcher, CommonImagesSelectorView.UploadListener{
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_input_length;
    private TextView tv_total_length;
    private EditText et_question;
    private CommonImagesSelectorView select_photo;
    private TextView tv_commit;
    private long id;
    private List<String> uploadImages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_c2c;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null){
            // getLong without a default returns 0 when the key is absent.
            id = getParam().getLong("id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_input_length = (TextView) findViewById(R.id.tv_input_length);
        et_question = (EditText) findViewById(R.id.et_question);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.feedback_c2c_title);
        et_question.addTextChangedListener(this);

        select_photo = (CommonImagesSelectorView) findViewById(R.id.select_photo);
        select_photo.setOnUploadListener(this);

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case  R.id.tv_commit:
                // An empty description shows a toast, tracks the click and returns. Because that
                // return skips the tracking at the end, the click is tracked once on each path.
                if (TextUtils.isEmpty(et_question.getText().toString())){
                    makeToast("请填写问题描述");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // With photos selected, sending waits for onUploadComplete, which calls
                // commitData.
                if (!select_photo.isEmpty()){
                    select_photo.uploadNext();
                }else {
                    commitData();
                }

                // The event is tracked as soon as submit starts, even if the upload or the request
                // later fails.
                AppTracker.trackEvent("Submitfeedback");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onUploadComplete(List<String> imageUrls) {
        // Stored in a field so that commitData can read the URLs.
        this.uploadImages = imageUrls;
        commitData();
    }

    @Override
    public void onUploadFail(ErrorBean errorBean) {
        hideProcessDialog();
        makeToast(errorBean.getMsg());
    }

    @Override
    public void onUploadStart() {
        showProcessDialogMode();
    }

    private void commitData(){
        String content = et_question.getText().toString();
        // images stays null when nothing was uploaded. Otherwise the URLs are joined by
        // ImageUploadUtils.listToString.
        String images = null;
        if (!ListUtils.isEmpty(uploadImages)){
            images = ImageUploadUtils.listToString(uploadImages);
        }
        FeedbackApi.getInstance().submitC2CFeedback(id, content, images, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject obj) {
                makeToast("提交成功");
                hideProcessDialog();
                Intent intent = new Intent();
                intent.putExtra("feedback", true);
                // setResult only records the result. This code does not finish the activity.
                setResult(RESULT_OK, intent);

                CommitSuccessDialog commitSuccessDialog = new CommitSuccessDialog(FeedBackC2CActivity.this, 1);
                commitSuccessDialog.show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the character count of the text. For example, "abc" shows 3.
        tv_input_length.setText(s.toString().length() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request code, so the photo selector can pick up
        // chosen images.
        if (select_photo != null){
            select_photo.onActivityResult(requestCode, resultCode, data);
        }
    }

}
