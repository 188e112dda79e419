/*
 * Shows the About screen: version labels, policy and agreement pages, social and official-site
 * links, an optional filing-number link, the app-store rating, and an update check. initView binds
 * the views, attaches this activity as click listener, then loads user info and silently fetches
 * the launch config. Update UI appears only after a tap on the version row, which either reuses
 * the cached version or requests it again with a progress dialog. Rapid repeated taps on the title
 * toggle a stored proxy flag.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.TencentOpenRouter;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.bean.FormalVersionInfo;
import com.veldelor.goods.bean.LaunchConfigData;
import com.veldelor.goods.bean.OpenTencentData;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserParData;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.widget.dialog.DebugMenuDialog;
import com.veldelor.goods.util.AppUpdateUtil;
import com.veldelor.goods.util.AppInstallUtil;
import com.veldelor.goods.version.FormalVersionManager;

import java.util.HashMap;

import app.util.ToastUtils;

/**
 * 关于页面
 */
public class AboutZhierActivity extends BaseActivity {
    /**
     * Created first in initView, because loadData and checkAppVersion both read from it.
     */
    private ConfigViewModel mConfigViewModel;

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_icon;
    private TextView tv_version;
    private LinearLayout ll_about_wx_service;//关于微信公众号
    private LinearLayout ll_about_wb;//关于微博
    private LinearLayout ll_about_web_site;//关于官网
    private LinearLayout ll_app_version;//设置当前APP版本
    private TextView tv_app_version;
    private TextView tv_privacy_protocol;//隐私协议
    private TextView tv_zhier_protocol;//运营平台用户协议
    private TextView tv_zhier_evaluate;//应用商店评价
    private TextView tv_zhier_shell_protocol;//用户卖家协议
    /**
     * Counts how many title taps in a row each came within 1000 ms of the previous tap.
     */
    private int clickSumber;

    /**
     * Time of the last title tap in milliseconds; it starts at 0, so the first tap always resets
     * the count.
     */
    private long clickTime;

    /**
     * Cached only after a user-started check returns a version. The silent check at start-up never
     * sets it, so the first tap on the version row always sends a request.
     */
    FormalVersionInfo version = null;//判断是否需要更新

    @Override
    public int getLayoutId() {
        return R.layout.ac_about_zhier;
    }

    @Override
    public void initView() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        iv_icon = findView(R.id.iv_icon);
        tv_version = findView(R.id.tv_version);
        ll_about_wx_service = findView(R.id.ll_about_wx_service);
        ll_about_wb = findView(R.id.ll_about_wb);
        ll_about_web_site = findView(R.id.ll_about_web_site);
        ll_app_version = findView(R.id.ll_app_version);
        tv_app_version = findView(R.id.tv_app_version);
        tv_zhier_protocol = findView(R.id.tv_zhier_protocol);
        tv_zhier_evaluate = findView(R.id.tv_zhier_evaluate);

        LinearLayout ll_about_lcpj_address = this.findView(R.id.ll_about_lcpj_address);
        TextView tv_about_lcpj_address = this.findView(R.id.tv_about_lcpj_address);
        String appLcpNumber = AppConfig.getBaseConfig().getAppLcpNumber();
        // With no number configured, the row is hidden and gets no click listener.
        if (TextUtils.isEmpty(appLcpNumber)) {
            ll_about_lcpj_address.setVisibility(View.GONE);
        } else {
            ll_about_lcpj_address.setVisibility(View.VISIBLE);
            tv_about_lcpj_address.setText(appLcpNumber);
            ll_about_lcpj_address.setOnClickListener(this);
        }

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.about_text4);
        // 连续快速点击标题6次切换代理开关
        tv_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap leaves the count at 0, and each later tap within 1000 ms adds one.
                // The toggle therefore fires on the seventh tap of such a chain, when the count
                // reaches 6; a pause longer than a second starts over.
                if (System.currentTimeMillis() - 1000 <= clickTime) {
                    clickSumber++;
                } else {
                    clickSumber = 0;
                }
                clickTime = System.currentTimeMillis();
                if (clickSumber >= 6) {
                    // Resetting the count means the next toggle needs a fresh chain of taps.
                    clickSumber = 0;
                    String is_open_proxy = UserPrefs.getCommonString("is_open_proxy");
                    // Any stored value other than "true", including no value, counts as off, so
                    // that case turns the flag on.
                    if ("true".equals(is_open_proxy)) {
                        UserPrefs.putCommonString("is_open_proxy", "false");
                        ToastUtils.showCenterToastText("关闭成功，请关闭APP从新打开生效");
                    } else {
                        UserPrefs.putCommonString("is_open_proxy", "true");
                        ToastUtils.showCenterToastText("开启成功，请关闭APP从新打开生效");
                    }
                }
            }
        });
        iv_icon.setOnClickListener(this);
        tv_privacy_protocol = findView(R.id.tv_privacy_protocol);
        tv_privacy_protocol.setOnClickListener(this);
        ll_about_wx_service.setOnClickListener(this);
        ll_about_wb.setOnClickListener(this);
        ll_about_web_site.setOnClickListener(this);
        ll_app_version.setOnClickListener(this);
        tv_zhier_protocol.setOnClickListener(this);
        tv_zhier_evaluate.setOnClickListener(this);
        tv_zhier_shell_protocol = findView(R.id.tv_zhier_shell_protocol);
        tv_zhier_shell_protocol.setOnClickListener(this);

        // Both labels start from AppConfig.extraInfo. handleGetVersion later replaces the second
        // label when a newer version exists.
        tv_version.setText("版本 V" + AppConfig.extraInfo);
        tv_app_version.setText("V" + AppConfig.extraInfo);

        loadData();
        // false fetches the config without showing a dialog, a toast, or an update prompt.
        checkAppVersion(false);
    }

    private void loadData() {
        // Each emission stores the user in AppConfig, which gotoWexin reads to choose its
        // parameters.
        mConfigViewModel.getUserInfo().observe(this, new Observer<UserParData>() {
            @Override
            public void onChanged(UserParData parData) {
                AppConfig.setUser(parData.getUser());
            }
        });
    }

    private void checkAppVersion(boolean showDialog) {
        if (showDialog) {
            showProcessDialog();
        }
        mConfigViewModel.appLaunchConfig(null).observe(this, new Observer<LaunchConfigData>() {
            @Override
            public void onChanged(LaunchConfigData launchConfigData) {
                // Called even when no dialog was shown, so both the silent and the user-started
                // paths end here.
                hideProcessDialog();
                FormalVersionInfo formalVersionInfo = launchConfigData.getAppVersion();
                // The silent path shows nothing. The user-started path caches the version and
                // handles it, or shows "already latest" when the config has no version.
                if (formalVersionInfo != null && showDialog) {
                    version = formalVersionInfo;
                    handleGetVersion(formalVersionInfo);
                } else if (showDialog) {
                    ToastUtils.showCenterToastText("当前已经是最新版");
                }
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Only the Weibo and official-site cases fill this bundle.
        Bundle bundle = new Bundle();

        int id = v.getId();
        switch (id) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_icon:
                // The debug menu opens only in debug environments; elsewhere the icon tap does
                // nothing.
                if (AppEnv.instance.isDebug()) {
                    new DebugMenuDialog(this).show();
                }
                break;
            case R.id.tv_privacy_protocol:
                gotoWeb(WebUrls.getPrivacyUrl(), "ACME示例隐私政策");
                break;
            case R.id.ll_about_wx_service:
                //微信公众号
                gotoWexin();
                break;
            case R.id.ll_about_wb:
                //微博
                bundle.putString("url", "http://weibo.com/acme");
                bundle.putString("title", "示例微博");
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
                break;
            case R.id.ll_about_web_site:
                //官网
                bundle.putString("url", "https://www.acme.example/portal/mobile/");
                bundle.putString("title", "示例官网");
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
                break;
            case R.id.ll_about_lcpj_address:
                String appLcpUrl = AppConfig.getBaseConfig().getAppLcpUrl();
                // With no URL configured, the tap does nothing.
                if(TextUtils.isEmpty(appLcpUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appLcpUrl));
                startActivity(intent);
                break;
            case R.id.ll_app_version:
                //app更新
                if (version != null) {
                    handleGetVersion(version);
                } else {
                    checkAppVersion(true);
                }
                break;
            case R.id.tv_zhier_protocol:
                //运营平台用户协议
                gotoWeb(WebUrls.clauseUserPlatformUrl, "ACME示例运营平台用户协议");
                break;
            case R.id.tv_zhier_shell_protocol:
                //用户卖家协议
                gotoWeb(WebUrls.userAgreementUrl, "ACME示例用户卖家协议");
                break;
            case R.id.tv_zhier_evaluate:
                //应用商店评价
                AppInstallUtil.openAppMarket(this);
                break;
        }
    }

    private void gotoWexin() {
        UserBean userBean = AppConfig.getUser();
        HashMap<String, String> params = new HashMap<>();
        if (userBean != null) {
            // Users with the subscribed flag equal to 1 get the directory parameters. Everyone
            // else, including when no user is stored, gets the popup parameters, each with the
            // current time in milliseconds as a string.
            if (userBean.getIsSubscribeOfficialAccount() == 1) {
                params.put("showOfficialAccountDirectory", "1");
                params.put("showOfficialAccountDirectoryTime", System.currentTimeMillis() + "");//展示时间，时间戳
            } else {
                params.put("showOfficialAccountPopup", "1");
                params.put("showOfficialAccountPopupTime", System.currentTimeMillis() + "");//展示时间，时间戳
            }
        } else {
            params.put("showOfficialAccountPopup", "1");
            params.put("showOfficialAccountPopupTime", System.currentTimeMillis() + "");//展示时间，时间戳
        }
        // The mini program opens on pages/home with the parameters chosen above.
        OpenTencentData openTencent = new OpenTencentData(1, "YOUR_WX_ORIGINAL_ID", "pages/home", params);
        TencentOpenRouter tencentOpen = new TencentOpenRouter();
        tencentOpen.openByType(this, openTencent);
    }

    private void handleGetVersion(FormalVersionInfo versionInfo) {
        //先判断是否有新版本
        if (AppUpdateUtil.isNewerVersion(AppConfig.extraInfo, versionInfo.getOriginVersion())) {
            tv_app_version.setText(versionInfo.getOriginVersion());
            FormalVersionManager.Companion.getInstance().tryShowUpdate(true, versionInfo, null);
        } else {
            ToastUtils.showCenterToastText("当前已经是最新版");
        }
    }
}
