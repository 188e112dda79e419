/*
 * Screen for linking and unlinking third-party logins on the current account. On create it loads
 * the linked list from the server. Each success path (initial load, SDK bind, server bind, unbind)
 * stores the returned list in accounts and rebuilds accountMap through handAccounts, which then
 * refreshes the labels with setValue. Tapping a platform row starts binding when accountMap has no
 * entry under that platform's key, and otherwise asks to unbind. The keys "1", "2" and "3" stand
 * for WeChat, QQ and Weibo alike in onClick, setValue, getPlatformInfo and unBindAccount.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.UserApi;
import app.util.ToastUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.OtherAccountBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.util.StringMaskUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import share.ShareAuthListener;
import share.ShareLoginHelper;

/**
 * 说明：绑定其他帐号
 */

public class BindOtherAccountActivity extends BaseSlideActivity {

    private Toolbar toolbar;
    private TextView tv_header_remind;
    private ImageView iv_header_left;
    private TextView tv_header_title;

    /**
     * Latest list from the server or the bind callback; null until the first success.
     */
    private List<OtherAccountBean> accounts;
    /**
     * Maps source key to account and is rebuilt only in handAccounts; while it is null, every
     * platform tap takes the bind path.
     */
    private Map<String, OtherAccountBean> accountMap;

    private TextView tv_mobile_label;
    private TextView tv_bind_wx;
    private TextView tv_bind_qq;
    private TextView tv_bind_wb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bing_other_account;
    }

    public void initView() {
        toolbar = findView(R.id.tb_header, Toolbar.class);

        tv_header_remind = findView(R.id.tv_header_remind, TextView.class);
        tv_header_remind.setText(R.string.head_line_remind);

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.third_title);

        iv_header_left.setOnClickListener(this);

        tv_mobile_label = findView(R.id.tv_mobile_label, TextView.class);
        tv_bind_wx = findView(R.id.tv_bind_wx, TextView.class);
        tv_bind_qq = findView(R.id.tv_bind_qq, TextView.class);
        tv_bind_wb = findView(R.id.tv_bind_wb, TextView.class);
        tv_bind_wx.setOnClickListener(this);
        tv_bind_qq.setOnClickListener(this);
        tv_bind_wb.setOnClickListener(this);

        // BaseActivity calls initView before loadData, so accountMap is still null here and the
        // placeholder label shows until the list arrives.
        setValue();
    }

    @Override
    protected boolean isLoadData() {
        // Makes BaseActivity.onCreate call loadData(true) once the views are bound.
        return true;
    }

    /**
     * isForce is not used; each call refetches the whole list.
     */
    public void loadData(boolean isForce) {
        UserApi.getInstance().getThirdBindList(new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject object) {
                // Unchecked cast: the response data is taken to be a list of OtherAccountBean.
                accounts = (List<OtherAccountBean>) object.getData();
                handAccounts();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://后退

                ActivityStack.getInstance().finishActivity(this);

                break;
            case R.id.tv_bind_wx://微信绑定
                // Example: after the server returns an account with source 1, a tap here opens the
                // unbind dialog; with no such entry it starts WeChat authorization.
                OtherAccountBean wxAccount = accountMap == null ? null : accountMap.get("1");
                if (wxAccount == null) {
                    bindOtherAccount(SHARE_MEDIA.WEIXIN);
                } else {
                    openUnBindAccountDialog(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.tv_bind_qq://QQ绑定
                OtherAccountBean qqAccount = accountMap == null ? null : accountMap.get("2");
                if (qqAccount == null) {
                    bindOtherAccount(SHARE_MEDIA.QQ);
                } else {
                    openUnBindAccountDialog(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.tv_bind_wb://微博绑定
                OtherAccountBean wbAccount = accountMap == null ? null : accountMap.get("3");
                if (wbAccount == null) {
                    bindOtherAccount(SHARE_MEDIA.SINA);
                } else {
                    openUnBindAccountDialog(SHARE_MEDIA.SINA);
                }
                break;
        }
    }

    /**
     * Authorization and the server bind happen inside ShareLoginHelper; this screen only reacts to
     * the outcome, replacing the list on success and toasting the message on error.
     */
    private void bindOtherAccount(SHARE_MEDIA platform) {
        ShareLoginHelper loginHelper = new ShareLoginHelper(this, new ShareAuthListener() {
            @Override
            public void onAuthSuccess(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onAuthCancel(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onBindSuccess(SHARE_MEDIA shareMedia, List<? extends OtherAccountBean> otherList) {
                accounts = (List<OtherAccountBean>) otherList;
                handAccounts();
            }

            @Override
            public void onBindError(SHARE_MEDIA shareMedia, String msg) {
                ToastUtils.showCenterToastText(msg);
            }
        });
        loginHelper.startAuth(platform, false, true);
    }

    // qq wx 获取用户资料
    private void getPlatformInfo(SHARE_MEDIA media) {
        // The dialog stays up through onComplete and is hidden by onError, onCancel or either
        // bindToService callback.
        showProcessDialog();
        ShareHelper.getInstance().getUserInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openid = null;
                String name = null;
                String channel = null;
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    // WeChat is identified by its unionid, QQ by openid, and Weibo by idstr parsed
                    // from the JSON in "result".
                    openid = map.get("unionid");
                    name = map.get("nickname");
                    channel = "1";
                } else if (share_media == SHARE_MEDIA.QQ) {
                    openid = map.get("openid");
                    name = map.get("screen_name");
                    channel = "2";
                } else if (share_media == SHARE_MEDIA.SINA) {
                    channel = "3";
                    try {
                        JSONObject jsonObject = new JSONObject(map.get("result"));
                        name = jsonObject.getString("screen_name");
                        openid = jsonObject.getString("idstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                bindToService(channel, openid, name);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                makeToast("绑定失败");
                hideProcessDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                makeToast("绑定取消");
                hideProcessDialog();
            }
        });
    }

    //绑定到自己服务器
    private void bindToService(String source, String uuid, String nickName) {
        // Both outcomes hide the dialog shown by the caller; success replaces the list like the
        // other paths do.
        UserApi.getInstance().thirdBind(source, uuid, nickName, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject object) {
                hideProcessDialog();
                makeToast("绑定成功");
                accounts = (List<OtherAccountBean>) object.getData();
                handAccounts();
            }
        });
    }

    private void handAccounts() {
        // A fresh map each time, so an account the server no longer returns drops out; with two
        // entries of one source, the later one wins.
        accountMap = new HashMap<>();

        for (OtherAccountBean accountBean : accounts) {
            // Concatenation turns the numeric source into the string key, for example source 2
            // becomes "2".
            accountMap.put(accountBean.getSource() + "", accountBean);
        }
        setValue();
    }

    private void openUnBindAccountDialog(final SHARE_MEDIA platform) {
        // The left button has no listener and so triggers nothing; only the right one unbinds the
        // captured platform.
        showCommonRemind(null, "取消绑定？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBindAccount(platform);
            }
        });
    }

    private void setValue() {
        // The account's phone number is shown masked through StringMaskUtil.
        if (AppConfig.getUser() != null) {
            tv_mobile_label.setText(StringMaskUtil.maskPhoneNumber(AppConfig.getUser().getMobile()));
        }
        if (accountMap != null) {
            OtherAccountBean wxAccount = accountMap.get("1");
            // A bound platform shows its nickname, an unbound one the 去绑定 prompt.
            tv_bind_wx.setText(wxAccount == null ? "去绑定" : wxAccount.getNickName());

            OtherAccountBean qqAccount = accountMap.get("2");
            tv_bind_qq.setText(qqAccount == null ? "去绑定" : qqAccount.getNickName());

            OtherAccountBean wbAccount = accountMap.get("3");
            tv_bind_wb.setText(wbAccount == null ? "去绑定" : wbAccount.getNickName());
        } else {
            tv_bind_wx.setText("去绑定");
        }

    }

    /**
     * 解绑帐号
     *
     * @param platform
     */
    private void unBindAccount(final SHARE_MEDIA platform) {
        // Maps the platform back to the same source key used by accountMap.
        String source = null;
        if (platform == SHARE_MEDIA.WEIXIN) {
            source = "1";
        } else if (platform == SHARE_MEDIA.QQ) {
            source = "2";
        } else if (platform == SHARE_MEDIA.SINA) {
            source = "3";
        }

        showProcessDialog();
        UserApi.getInstance().thirdUnBind(source, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject object) {
                hideProcessDialog();
                makeToast("解绑成功");
                accounts = (List<OtherAccountBean>) object.getData();
                handAccounts();
                // After the server unbind, the SDK authorization for the platform is also deleted,
                // with no listener.
                ShareHelper.getInstance().deleteAuth(BindOtherAccountActivity.this, platform, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result goes to ShareHelper after the superclass handles it.
        ShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
