/*
 * Developer screen for switching the backend environment and URL scheme and for wiping local
 * caches. loadEnv builds one radio button per DevelopEnv.ENVS entry, using the list index as the
 * view id, and checks the current environment and scheme. The two check listeners record the
 * choices in changeEnv and changeSchema. Confirming passes those choices to
 * DevelopEnv.setDevelopEnv; its completion clears stored user data, exits the activity stack, logs
 * out and then ends the process whether logout succeeds or fails. The clear button resets popup
 * and startup-ad records and deletes the cached share-square resources.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.LoadListener;
import com.veldelor.goods.app.UserLogoutManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.cache.StartupAdCache;
import com.veldelor.goods.ui.simple.MyWeexActivity;
import com.veldelor.goods.util.AndroidUtil;

import app.popup.NotifyShowTimes;
import app.popup.PopupDialogManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvSwitchActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;

    private RadioGroup rb_group;
    private RadioGroup rb_schema;
    private RadioButton rb_https;
    private RadioButton rb_http;
    private Button btn_ok;

    /**
     * Values read by loadEnv to preselect the radio buttons.
     */
    private DevelopEnvBean currentEnv;
    private String currentSchema;

    /**
     * Pending choices that btn_ok submits. changeSchema is filled as soon as loadEnv checks a
     * scheme button, but changeEnv changes only when the user picks an environment, because
     * rb_group's listener is attached after the buttons are pre-checked.
     */
    private DevelopEnvBean changeEnv;
    private String changeSchema;

    @Override
    public int getLayoutId() {
        return R.layout.activity_env_switch;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        rb_group = findView(R.id.rb_group, RadioGroup.class);
        rb_schema = findView(R.id.rb_schema, RadioGroup.class);
        rb_https = findView(R.id.rb_https, RadioButton.class);
        rb_http = findView(R.id.rb_http, RadioButton.class);
        btn_ok = findView(R.id.btn_ok, Button.class);
        Button btn_clear = findView(R.id.btn_clear, Button.class);
        btn_clear.setOnClickListener(this);

        tv_header_title.setText("环境切换工具");
        iv_header_left.setOnClickListener(this);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setText("调试");
        tv_header_right.setVisibility(View.VISIBLE);
        btn_ok.setOnClickListener(this);

        // Registered before loadEnv runs, so the initial scheme check also sets changeSchema.
        rb_schema.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_https:
                        changeSchema = "https";
                        break;
                    case R.id.rb_http:
                        changeSchema = "http";
                        break;
                }
            }
        });

        loadEnv();
    }

    private void clearCache() {
        StartupAdCache.clearAd();
        //弹框
        PopupDialogManager.clearDialogRecords();
        CacheManager.getInstance().put("fistPageDialogShow", "");
        NotifyShowTimes.clearShown();
        File squareTarget = new File(AndroidUtil.getCacheDirPath(AppApplication.getInstance().getApplicationContext()) + "/shareSquare/resource");
        // The folder's contents are deleted only when the folder exists; deleteAllFiles leaves the
        // folder itself in place.
        if (squareTarget.exists()) {
            getAllFiles(AndroidUtil.getCacheDirPath(AppApplication.getInstance().getApplicationContext()), "");
            deleteAllFiles(squareTarget);
        }
        getAllFiles(squareTarget.getAbsolutePath(), "");
        makeToast("清除成功");
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static void deleteAllFiles(File path) {
        // listFiles returns null for a plain file or an I/O error, which ends the recursion.
        // Children are removed before their parent so the directory is empty when its own delete
        // runs, and any failure is ignored.
        File[] files  = path.listFiles();
        if(files!=null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (file.exists()) {
                        deleteAllFiles(file);
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns null when the path is missing or cannot be listed. Otherwise it returns name/path
     * objects for the plain files directly inside dirPath.
     */
    public static JSONArray getAllFiles(String dirPath, String type) {
        File f = new File(dirPath);
        if (!f.exists()) {//判断路径是否存在
            return null;
        }

        File[] files = f.listFiles();

        if (files == null) {//判断权限
            return null;
        }

        JSONArray fileArray = new JSONArray();
        for (File _file : files) {//遍历目录
            if (_file.isFile()) {
                String _name = _file.getName();
                String _path = _file.getAbsolutePath();
                // Drops the last four characters, e.g. "logo.png" gives "logo"; a name shorter
                // than four characters is kept whole.
                String _type = _name.length() >= 4 ? _name.substring(0, _name.length() - 4) : _name;

                try {
                    JSONObject _fileObj = new JSONObject();
                    _fileObj.put("name", _type);
                    _fileObj.put("path", _path);
                    fileArray.put(_fileObj);
                } catch (Exception e) {
                }
            } else if (_file.isDirectory()) {//查询子目录
                // Subdirectories are walked, but their result is not merged, so nested files do
                // not appear in the returned array.
                getAllFiles(_file.getAbsolutePath(), type);
            }
        }

        return fileArray;
    }

    private void loadEnv() {
        currentEnv = DevelopEnv.getDevelopEnv();
        currentSchema = DevelopEnv.getSchema();
        for (int i = 0; i < DevelopEnv.ENVS.size(); i++) {
            DevelopEnvBean env = DevelopEnv.ENVS.get(i);
            RadioButton rb = new RadioButton(this);
            rb.setTag(env);
            rb.setText(env.getEnvName());
            // The id equals the list index, so onCheckedChanged maps back to the entry directly;
            // the third button has id 2 and selects ENVS.get(2).
            rb.setId(i);
            // Matched by environment name; a null current environment leaves no button checked.
            if (currentEnv != null && TextUtils.equals(env.getEnvName(), currentEnv.getEnvName())) {
                rb.setChecked(true);
            }

            rb_group.addView(rb);
        }
        rb_group.postInvalidate();
        // Attached after the pre-check, so the initial selection does not fill changeEnv.
        rb_group.setOnCheckedChangeListener(this);

        // Any scheme other than "https", including null, checks the http button.
        if (TextUtils.equals(currentSchema, "https")) {
            rb_https.setChecked(true);
        } else {
            rb_http.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeEnv = DevelopEnv.ENVS.get(checkedId);
    }

    private void switchEvn() {
        DevelopEnv.setDevelopEnv(changeEnv, changeSchema, new DevelopEnv.EnvCallback() {
            @Override
            public void onComplete() {
                makeToast("APP 需要重启");
                // Runs only after the new environment is stored: stored preferences and the
                // in-memory user are cleared before the stack is exited and logout starts.
                UserPrefs.clearAllData(EnvSwitchActivity.this);
                AppConfig.setUser(null);
                ActivityStack.getInstance().exitApp(EnvSwitchActivity.this);
                UserLogoutManager mUserLogoutManager = new UserLogoutManager(EnvSwitchActivity.this, true);
                mUserLogoutManager.logout(new LoadListener() {
                    @Override
                    public void onLoading() {
                        System.exit(0);
                        //杀死当前进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onLoadFailed(String error) {
                        // Both logout outcomes end the process the same way.
                        System.exit(0);
                        //杀死当前进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_ok:
                switchEvn();
                break;
            case R.id.tv_header_right:
                MyWeexActivity.startIntent(this, 1001);
                break;
            case R.id.btn_clear:
                clearCache();
                break;
        }
    }
}
