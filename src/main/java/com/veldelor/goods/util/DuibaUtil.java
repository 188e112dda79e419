/*
 * Opens CreditActivity with a login URL fetched from DuibaService. gotoDuiba runs on the main
 * thread and shows a progress dialog for BaseActivity callers. On success it stores the URL in the
 * static url, installs the CreditActivity.creditsListener once, then starts the page; on error it
 * hides the dialog and shows a toast. The listener turns share clicks into a ShareDialog2 whose
 * choice goes to ShareUtil. Login and copy-code clicks show plain confirmation dialogs, and local
 * refresh does nothing.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.DuibaUrlBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.DuibaService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.duiba.CreditActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DuibaUtil {

    /**
     * Guards initDuiba so that the static CreditActivity.creditsListener is assigned only on the
     * first successful fetch in the process.
     */
    private static boolean inited = false;


    /**
     * Last login URL from the server, written in onSuccess just before gotoDuibaWeb reads it.
     */
    private static String url;

    public static void gotoDuiba(final Context context) {
        // The work runs on the main thread so the progress dialog can be shown whatever thread
        // calls gotoDuiba.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).showProcessDialog();
                }

                DuibaService.getInstance().getUrl(new SimpleRequestListener<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject response) {
                        // A null context can reach this point because the earlier instanceof check
                        // is simply false for null.
                        if (context == null) return;
                        if(context instanceof BaseActivity){
                            ((BaseActivity)context).hideProcessDialog();
                            // Nothing opens if the activity was destroyed while the request was
                            // running.
                            if(((BaseActivity)context).isDestroy())return;
                        }
                        DuibaUrlBean duibaUrl = (DuibaUrlBean) response.getData();
                        url = duibaUrl.getLoginUrl();
                        // An empty URL ends the flow silently, with no listener setup and no page.
                        if (!TextUtils.isEmpty(url)) {
                            initDuiba();
                            gotoDuibaWeb(context);
                        }
                    }

                    @Override
                    public void onError(ErrorBean err) {
                        if(context instanceof BaseActivity){
                            ((BaseActivity)context).hideProcessDialog();
                        }
                        // Appending "" turns a null message into the text "null" instead of
                        // throwing.
                        ToastUtil.toast(context, err.getMsg() + "", Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }

    private static void initDuiba() {
        if (!inited) {
            inited = true;
            //  设置点击活动页面分享按钮之后的监听器
            CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                @Override
                public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                    try {
                        // The WebView's context is cast to Activity because share takes one; a
                        // failing cast or share is swallowed.
                        Activity activity = (Activity) webView.getContext();
                        String content = "Word天，我在二豆集市竟然换到这个！";
                        share(activity, content, shareTitle, shareUrl, shareThumbnail);
                    }catch (Exception e){}
                }


                @Override
                public void onLoginClick(WebView webView, String currentUrl) {
                    // Both buttons have null listeners, so either choice only closes the dialog.
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("跳转登录")
                            .setMessage("跳转到登录页面？")
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                @Override
                public void onLocalRefresh(WebView mWebView, String credits) {
                    //  纯本地更新积分时候，刷新积分
                }

                @Override
                public void onCopyCode(WebView webView, String code) {
                    // As in onLoginClick, both buttons only dismiss the dialog.
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("复制券码")
                            .setMessage("已复制，券码为：" + code)
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                // One listener serves every share started from this CreditsListener; on success it
                // also records the share through UMengStatisticsUtil with type 5.
                private UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.toast(AppApplication.getInstance(), "分享成功", Toast.LENGTH_SHORT);
                        UMengStatisticsUtil.onShare(AppApplication.getInstance(), 5, share_media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.toast(AppApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.toast(AppApplication.getInstance(), "分享取消", Toast.LENGTH_SHORT);
                    }
                };

                private void share(final Activity activity, final String shareContext, final String shareTitle, final String url, final String imgUrl) {
                    new ShareDialog2(activity, "分享到...", new ShareDialog2.ShareListener() {
                        @Override
                        public void onShare(int type) {
                            // Types 1, 2 and 3 map to WEIXIN, WEIXIN_CIRCLE and SINA; any other
                            // type does nothing.
                            switch (type) {
                                case 1:
                                    ShareUtil.getInstance().share(activity, SHARE_MEDIA.WEIXIN, shareTitle, shareContext, url, imgUrl, umShareListener);
                                    break;
                                case 2:
                                    ShareUtil.getInstance().share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareContext, url, imgUrl, umShareListener);
                                    break;
                                case 3:
                                    ShareUtil.getInstance().share(activity, SHARE_MEDIA.SINA, shareTitle, shareContext, url, imgUrl, umShareListener);
                                    break;
                            }
                        }
                    }).show();
                }
            };
        }
    }


    private static void gotoDuibaWeb(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, CreditActivity.class);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
            // BaseActivity callers stay in their own task.
            if (!(context instanceof BaseActivity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The navigation bar and title colours are passed to CreditActivity as hex strings,
            // along with the stored url.
            intent.putExtra("navColor", "#FFFFFF");
            intent.putExtra("titleColor", "#4A4A4A");
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
