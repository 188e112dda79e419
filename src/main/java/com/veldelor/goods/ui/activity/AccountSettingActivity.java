/*
 * Account settings screen. initView binds the header back icon and four setting rows and sets this
 * activity as the click listener of each, so every tap reaches onClick, which dispatches on the
 * view id. Binding a third-party account and changing the mobile open their screens with no
 * extras. Changing the password passes the current mobile along, and cancelling the account is
 * handed to a web page.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.util.WebRouter;

public class AccountSettingActivity extends BaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_bind_third_account, tv_modify_pwd, tv_modify_mobile;
    private TextView tv_cancel_account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void initView() {
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_bind_third_account = (TextView) findView(R.id.tv_bind_third_account);
        tv_modify_pwd = (TextView) findView(R.id.tv_modify_pwd);
        tv_modify_mobile=(TextView) findView(R.id.tv_modify_mobile);
        tv_cancel_account=(TextView) findView(R.id.tv_cancel_account);

        // The listener is this activity, so a view that is never registered here never reaches the
        // switch in onClick.
        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(R.string.account_setting);
        tv_bind_third_account.setOnClickListener(this);
        tv_modify_pwd.setOnClickListener(this);
        tv_modify_mobile.setOnClickListener(this);
        tv_cancel_account.setOnClickListener(this);

    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Closes through ActivityStack so the stack it tracks stays in step with
                // what is on screen.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_bind_third_account:
                gotoActivity(BindOtherAccountActivity.class);
                break;
            case R.id.tv_modify_pwd:
                // UserManager's mobile is read at click time and passed under the key
                // "userMobile", so ModifyPwdStepOneActivity must read that same key.
                Bundle pwdBundle=new Bundle();
                pwdBundle.putString("userMobile", UserManager.getUserInfo().getMobile());
                gotoActivityWithBundle(ModifyPwdStepOneActivity.class,pwdBundle);
                break;
            case R.id.tv_modify_mobile:
                gotoActivity(ModifyMobileStepOneActivity.class);
                break;
            case R.id.tv_cancel_account:
                // Account cancellation is left to the web cancellation page, with null as its second argument.
                WebRouter.INSTANCE.openLogoutPage(this,null);
                break;
            default:
                break;
        }
    }


}
