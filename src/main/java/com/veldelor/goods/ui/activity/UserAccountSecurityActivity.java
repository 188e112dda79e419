/*
 * Account security menu: each of the three rows opens its own screen, either third-party binding,
 * password change or mobile change. The back icon closes the activity through AppManager.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

/**
 * 账户管理
 */
public class UserAccountSecurityActivity extends BaseSlideActivity {
    private ImageView headerLeft;
    private TextView headerTitle;

    private TextView bindThirdPartyText;
    private TextView modifyPwdText;
    private TextView modifyMobileText;

    /**
     * Finds the header and the three row views and routes all their taps to onClick.
     */
    @Override
    public void initView() {
        headerLeft = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);

        headerLeft.setOnClickListener(this);
        headerTitle.setText(R.string.user_account_security_header_title);

        bindThirdPartyText = findView(R.id.tv_bind_three_party_account, TextView.class);
        modifyPwdText = findView(R.id.tv_modify_pwd, TextView.class);
        modifyMobileText = findView(R.id.tv_modify_mobile, TextView.class);

        bindThirdPartyText.setOnClickListener(this);
        modifyPwdText.setOnClickListener(this);
        modifyMobileText.setOnClickListener(this);
    }

    /**
     * Maps each clicked id to its target screen; the back icon finishes the activity.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_bind_three_party_account) {
            gotoActivity(BindOtherAccountActivity.class);
        } else if (i == R.id.tv_modify_pwd) {
            gotoActivity(ModifyPwdStepOneActivity.class);
        } else if (i == R.id.tv_modify_mobile) {
            gotoActivity(ModifyMobileStepOneActivity.class);
        } else if (i == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_account_security_layout;
    }
}
