/*
 * Shows a help screen with a back button and three entries. initView binds the views and registers
 * the activity as the click listener for each of them. onClick then dispatches by view id: one
 * entry opens a web page at AppUrls.QUESTION_URL, one starts a service call through
 * ServiceCallHelper, and one opens the feedback form in AdviceFeedbackActivity.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;

import com.veldelor.goods.util.ServiceCallHelper;

public class HelpFeedbackActivity
        extends BaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_question;
    private TextView tv_contact;
    private TextView tv_feedback;

    @Override
    public int getLayoutId() {
        return R.layout.ac_helpfeedback;
    }

    @Override
    public void initView() {
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_question = (TextView) findView(R.id.tv_question);
        tv_contact = (TextView) findView(R.id.tv_contact);
        tv_feedback = (TextView) findView(R.id.tv_feedback);

        iv_header_left.setOnClickListener(this);
        // The title comes from a string resource.
        tv_header_title.setText(R.string.tv_help_feedback);
        tv_question.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_question:
                // Opens the question page with an empty string as the second argument.
                gotoWeb(AppUrls.QUESTION_URL,"");
                break;
            case R.id.tv_contact:
                // Passes two empty strings and 10 to ServiceCallHelper unchanged.
                ServiceCallHelper.startServiceCall(this, "", "", 10);
                break;
            case R.id.tv_feedback:
                // Opens the form without extras, so AdviceFeedbackActivity loads its own question
                // types.
                gotoActivity(AdviceFeedbackActivity.class);
                break;
        }
    }
}
