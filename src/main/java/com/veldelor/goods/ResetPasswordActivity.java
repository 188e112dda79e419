package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.veldelor.goods.fragment.ResetPasswordFragment_;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Password reset: hosts the code step (ResetPasswordFragment) in mFrameLayout, which then replaces
 * itself there with the new-password step.
 */
@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {
    private final String mPageName = "ResetPasswordActivity";

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mFrameLayout, ResetPasswordFragment_.builder().build())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
