/*
 * Shows an update prompt as an activity, filled from the AppVersionBean in the "version" intent
 * extra, with either a cancel/ok row or a single forced-update button, chosen by
 * AppUpdateUtil.isForceUpdate(). A download tap sets isDownLoad and asks for storage read and
 * write permission through PermissionRequester. Once permission is granted, the download goes to
 * AppUpdateUtil with an UpdateCallback that clears the flag. The static UPDATE_DIALOG_IS_SHOWING
 * is raised in onResume and lowered in onDestroy, and the back key is swallowed, so the prompt
 * closes only through its buttons.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.Manifest;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.dfqin.grantor.PermissionListener;
import com.veldelor.goods.R;
import com.veldelor.goods.base.bean.PermissionInfo;
import com.veldelor.goods.bean.AppVersionBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.AppUpdateUtil;
import com.veldelor.goods.util.ResStringUtil;
import permission.PermissionRequester;
import app.util.ToastUtils;

import java.util.ArrayList;

public class AppUpdateDialog extends AppCompatActivity implements View.OnClickListener {

    private AppVersionBean version;
    private TextView title, content;

    private TextView btn_cancel, btn_ok, btn_update_force;
    private LinearLayout cancelOkBtnLayout;
    /**
     * Process-wide flag, true from the first onResume until onDestroy; pausing does not reset it.
     */
    public static boolean UPDATE_DIALOG_IS_SHOWING = false;

    /**
     * Set just before checkPar runs; cleared when permission is denied or when the download
     * callback reports completion.
     */
    private boolean isDownLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        // May be null when the extra is absent; initView then keeps the layout's default title and
        // content.
        version = (AppVersionBean) getIntent().getSerializableExtra("version");
        initView();
        // The 280 by 360 dp size, converted to pixels by AndroidUtil.dpToPxInt, is written into
        // the window's layout attributes after the content view is set.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = AndroidUtil.dpToPxInt(this, 280);
        attr.height = AndroidUtil.dpToPxInt(this, 360);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UPDATE_DIALOG_IS_SHOWING = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UPDATE_DIALOG_IS_SHOWING = true;
    }

    /**
     * Requests WRITE and READ external storage together, each with its own rationale text. On
     * denial a toast says updating is impossible without file read/write permission, and
     * isDownLoad is reset so the user can tap again.
     */
    private void checkPar() {
        PermissionRequester requester = new PermissionRequester(this);

        ArrayList<PermissionInfo> list = new ArrayList<>();

        list.add(new PermissionInfo("文件写入权限",
                "下载新安装包需要文件写入权限才能正常下载", Manifest.permission.WRITE_EXTERNAL_STORAGE));
        list.add(new PermissionInfo("文件读取权限",
                "下载新安装包需要文件读取权限才能正常安装", Manifest.permission.READ_EXTERNAL_STORAGE));

        requester.request(list, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                AppUpdateUtil.downloadApk(new UpdateCallback() {
                    @Override
                    public void onComplete() {
                        isDownLoad = false;
                    }
                });
                // A non-forced prompt closes as soon as the download is handed off. A forced
                // prompt stays open, with its button relabelled "下载中" (downloading), because it
                // has no cancel button and the back key is swallowed.
                if (!AppUpdateUtil.isForceUpdate()) {
                    finish();
                } else {
                    btn_update_force.setText("下载中");
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtils.showCenterToastText("没有授予文件读写权限，不能更新");
                isDownLoad = false;
            }
        });
    }

    private void initView() {
        cancelOkBtnLayout = findViewById(R.id.ll_cancel_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);
        btn_update_force = findViewById(R.id.btn_update_force);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_update_force.setOnClickListener(this);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        if (version != null) {
            if (!TextUtils.isEmpty(version.getContent())) {
                content.setText(version.getContent());
            }
            if (!TextUtils.isEmpty(version.getValue())) {
                title.setText(ResStringUtil.getResStr(this, R.string.check_update_title,
                        version.getValue()));
            }
        }
        // The two button groups never show together: a forced update shows only btn_update_force,
        // and otherwise only the cancel/ok row is shown.
        cancelOkBtnLayout.setVisibility(AppUpdateUtil.isForceUpdate() ? View.GONE : View.VISIBLE);
        btn_update_force.setVisibility(AppUpdateUtil.isForceUpdate() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The cancel row is already hidden for a forced update, but this check repeats it
                // and shows a "this version cannot be skipped" toast.
                if (AppUpdateUtil.isForceUpdate()) {
                    Toast.makeText(getApplicationContext(), "此版本不能跳过", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Records the current version value under "ignoreVersionUpdate". Any exception
                    // from the cache is dropped and the dialog still closes.
                    CacheManager.getInstance().put("ignoreVersionUpdate", AppUpdateUtil.getVersionValue());
                } catch (Exception e) {
                }
                finish();
                break;
            case R.id.btn_ok:
            case R.id.btn_update_force:
                // While a request or download is pending, a further tap only shows an "already
                // downloading, please wait" toast.
                if (isDownLoad) {
                    ToastUtils.showCenterToastText("已经正在下载，请稍后");
                } else {
                    isDownLoad = true;
                    checkPar();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }


    /**
     * Each call builds a default Configuration and applies it to the shared Resources before
     * returning, so fontScale goes back to its default along with every other configuration field.
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
