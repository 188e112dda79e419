package com.veldelor.goods.ui.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldelor.goods.R;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BindMobileActivity;
import com.veldelor.goods.util.LoginStateHelper;
import com.veldelor.goods.util.ShareUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import event.LoginSuccessEvent;
import network.UserApi;
import wechatlogin.LoginResultListener;

/**
 * WeChat login of the login screens: asks for the agreement first when needed, gets the WeChat
 * user through the share SDK, logs in with it and tells the screen the result. An account without
 * a mobile goes to BindMobileActivity (error 400001), as in the screens' own third-party login.
 */
public class WeChatOneKeyLoginManager {

    private final Activity activity;
    private final LoginResultListener listener;
    private boolean isAuthing;

    public WeChatOneKeyLoginManager(Activity activity, LoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks the user to accept the user agreement and privacy policy; agreeing tells the callback. */
    public void showAgreementDialog(final LoginCheckCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_agreement_title)
                .setMessage(R.string.login_agreement_content)
                .setPositiveButton(R.string.login_agreement_agree, (d, which) -> {
                    if (callback != null) callback.onAgreed();
                })
                .setNegativeButton(R.string.login_agreement_disagree, null)
                .show();
    }

    public void checkAgreement(LoginCheckCallback callback) {
        showAgreementDialog(callback);
    }

    public void startWeChatLogin() {
        if (!ShareUtil.getInstance().isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareUtil.getInstance().getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openId = map == null ? null : map.get("openid");
                if (TextUtils.isEmpty(openId)) {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                loginWithWeChat(map.get("unionid"), openId, map.get("name"), map.get("iconurl"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(activity, "登录错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, "取消三方登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void login() {
        startWeChatLogin();
    }

    private void loginWithWeChat(final String unionId, final String openId, final String nickName, String headImg) {
        if (isAuthing) return;
        isAuthing = true;
        // "1" is WeChat as the third-party source.
        final String source = "1";
        UserApi.getInstance().thirdPartyLogin(unionId, openId, source, nickName, headImg, new HttpCallback<ResultObject>(activity) {
            @Override
            public void onError(ErrorBean error) {
                isAuthing = false;
                if (error.getCode() == 400001) {
                    Bundle bundle = new Bundle();
                    bundle.putString("unionId", unionId);
                    bundle.putString("openId", openId);
                    bundle.putString("source", source);
                    bundle.putString("nickName", nickName);
                    Intent intent = new Intent(activity, BindMobileActivity.class);
                    intent.putExtra("param", bundle);
                    activity.startActivity(intent);
                    if (listener != null) listener.onBindPhone();
                } else {
                    Toast.makeText(activity, error.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResultObject result) {
                isAuthing = false;
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                UserManager.setUser((UserBean) result.getData());
                UserPrefs.saveUser(activity, UserManager.getUser());
                LoginStateHelper.onLoginSuccess();
                EventBus.getDefault().post(new LoginSuccessEvent());
                if (listener != null) listener.onWechatLoginSucess();
            }
        });
    }
}
