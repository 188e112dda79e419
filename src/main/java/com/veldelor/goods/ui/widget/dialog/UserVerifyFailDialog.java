/*
 * Shows a blocking error message when user verification fails; on confirm it signs the user out
 * and returns to MainTabsActivity. startIntent works from any thread and posts to the
 * application's main handler when it is not on the main thread. The launch uses
 * FLAG_ACTIVITY_NEW_TASK from the application context. Every instance is kept in a static list, so
 * one confirm tap finishes all stacked copies before ActivityStack finishes its flagged
 * activities.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.R;

public class UserVerifyFailDialog extends Activity {
    private TextView btn_ok;
    private TextView content;
    /**
     * Default message, used when neither the errMsg extra nor a recognised code supplies one.
     */
    private String errMsg = "校验失败";
    /**
     * 0 also sends the user to login after the reset; any other value skips that step.
     */
    private int gotoType = 0;
    /**
     * Holds every created instance until clearAndGotoMain finishes them and clears the list.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void startIntent(final String code, final String errMsg, final int gotoType) {
        // Comparing the main looper's thread with the current thread decides whether to launch
        // directly or post to the main handler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            startMainIntent(code, errMsg, gotoType);
        } else {
            AppApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    startMainIntent(code, errMsg, gotoType);
                }
            });
        }
    }

    private static void startMainIntent(final String code, final String errMsg, final int gotoType) {
        Intent intent = new Intent(AppApplication.getInstance(), UserVerifyFailDialog.class);
        intent.putExtra("code", code);
        intent.putExtra("errMsg", errMsg);
        intent.putExtra("gotoType", gotoType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldelor.goods.R.layout.dialog_user_verify_fail);
        Intent bundle = getIntent();
        if (bundle != null) {
            String msg = bundle.getStringExtra("errMsg");
            gotoType = bundle.getIntExtra("gotoType", 0);
            // A non-empty errMsg extra wins. Otherwise the codes "999996", "9100204" and "9100203"
            // switch to a please-log-in-again message, and other codes keep the default.
            if (TextUtils.isEmpty(msg)) {
                String code = bundle.getStringExtra("code");
                if (code != null && !TextUtils.isEmpty(code)) {
                    if (code.equals("999996") || code.equals("9100204") || code.equals("9100203")) {
                        errMsg = "登录态失效，请重新登录";
                    }
                }
            } else {
                errMsg = msg;
            }
        }
        activities.add(this);

        initView();

        // Width is 0.75 of the screen's shorter side; for example, a 1080 px short side gives 810
        // px.
        getWindow().getAttributes().width = (int) (ScreenUtils.getScreenShortSide(this) * 0.75);    //宽度设置为屏幕的0.75
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves the confirm button as the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void initView() {
        // content is looked up through the imported wendu.dsbridge.R, while btn_ok uses the app's
        // own R class.
        content = (TextView) findViewById(R.id.content);
        btn_ok = (TextView) findViewById(com.veldelor.goods.R.id.btn_ok);
        btn_ok.setText("确定");
        content.setText(errMsg);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndGotoMain();
            }
        });
    }

    /**
     * Clears the user, all stored preferences, configVersion and authorization before navigating.
     * It marks ActivityStack's activities before starting MainTabsActivity, then opens login when
     * gotoType is 0. It finishes and forgets every instance of this dialog, and finally finishes
     * the flagged activities.
     */
    private void clearAndGotoMain() {
        AppConfig.setUser(null);
        UserPrefs.clearAllData(this);
        AppConfig.configVersion = -1;
        AppConfig.setAuthorization("");
        ActivityStack.getInstance().markFlagActivities();
        Intent intent = new Intent(this, MainTabsActivity.class);
        startActivity(intent);
        if (gotoType == 0) {
            LoginUtil.goToLogin(false);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        ActivityStack.getInstance().finishFlagActivities();
    }
}
