/*
 * Wraps the UMShare social SDK for third-party login and for sharing web pages, images and
 * mini-program cards. The share methods, getUserInfo, and login when needCheck is true first go
 * through showWxLoginDialog. That dialog shows a toast instead if WeChat is missing; otherwise the
 * SDK call runs only from its right-hand button. Each SDK call first fetches UMShareAPI for the
 * application context into shareApi. handleActivityResult forwards results to whichever object was
 * stored last, so results reach the SDK only if the hosting activity calls it.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.dialog.DialogHelper;
import app.util.ToastUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.pay.PayTypeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ShareHelper instance;
    /**
     * Null until the first SDK call; handleActivityResult does nothing before then.
     */
    private UMShareAPI shareApi = null;

    private ShareHelper() {
    }

    /**
     * The UMImage size limits are static and set only once, when the singleton is first built, and
     * then apply to every image shared afterwards.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
            UMImage.MAX_HEIGHT = 2560;
            UMImage.MAX_WIDTH = 1080;
        }
        return instance;
    }

    /**
     * Removes the stored authorisation for the platform; the SDK reports the outcome through
     * callback.
     */
    public void deleteAuth(Activity activity, SHARE_MEDIA platform, UMAuthListener callback) {
        shareApi = UMShareAPI.get(activity.getApplicationContext());
        shareApi.deleteOauth(activity, platform, callback);
    }

    /**
     * With needCheck, the user must confirm in the dialog first; otherwise the profile request
     * starts straight away with the same settings.
     */
    public void login(Activity activity, SHARE_MEDIA platform, boolean needCheck, UMAuthListener callback) {
        if (needCheck) {
            showWxLoginDialog(new ActionListener() {
                @Override
                public void onPrimary() {
                    shareApi = UMShareAPI.get(activity.getApplicationContext());
                    UMShareConfig config = new UMShareConfig();
                    // Makes the profile request go through platform authorisation each time.
                    config.isNeedAuthOnGetUserInfo(true);
                    shareApi.setShareConfig(config);
                    shareApi.getPlatformInfo(activity, platform, callback);
                }

                @Override
                public void onSecondary() {
                    // Declining reports a cancel for WEIXIN with action code 0, whatever platform
                    // was passed.
                    if (callback != null) {
                        callback.onCancel(SHARE_MEDIA.WEIXIN, 0);
                    }
                }
            });
        } else {
            shareApi = UMShareAPI.get(activity.getApplicationContext());
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(config);
            shareApi.getPlatformInfo(activity, platform, callback);
        }
    }

    /**
     * Fetches the profile after confirmation without the re-authorisation setting that login uses;
     * declining calls nothing on callback, so the caller gets no result.
     */
    public void getUserInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                shareApi = UMShareAPI.get(activity.getApplicationContext());
                shareApi.getPlatformInfo(activity, platform, callback);
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /** Asks the platform to authorise this app; the result goes to callback. */
    public void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener callback) {
        shareApi = UMShareAPI.get(activity.getApplicationContext());
        shareApi.doOauthVerify(activity, platform, callback);
    }

    /**
     * Also replaces shareApi, so a later handleActivityResult goes to this SDK object.
     */
    public boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        shareApi = UMShareAPI.get(activity.getApplicationContext());
        return shareApi.isInstall(activity, platform);
    }

    /**
     * Results are passed to the SDK only through this method, and only once shareApi has been set.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shares a link card whose thumbnail is the drawable resource thumbRes, encoded as PNG;
     * declining the dialog calls nothing on callback.
     */
    public void shareWebPage(Activity activity, SHARE_MEDIA platform,
                             String title, String desc, String targetUrl, int thumbRes, UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(platform);
                shareAction.setCallback(callback);
                UMImage thumb = new UMImage(context, thumbRes);
                thumb.compressFormat = Bitmap.CompressFormat.PNG;
                UMWeb web = new UMWeb(targetUrl);
                web.setThumb(thumb);
                web.setTitle(title);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Like shareWebPage, but the thumbnail is loaded from imgUrl, or is the app's share_icon when
     * imgUrl is null or empty.
     */
    public void shareWebPageWithDefaultThumb(Activity activity, SHARE_MEDIA platform,
                                             String title, String desc, String targetUrl, String imgUrl,
                                             UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(platform);
                shareAction.setCallback(callback);
                UMImage thumb;
                if (TextUtils.isEmpty(imgUrl)) {
                    thumb = new UMImage(context, R.mipmap.share_icon);
                } else {
                    thumb = new UMImage(context, imgUrl);
                }
                thumb.compressFormat = Bitmap.CompressFormat.PNG;
                UMWeb web = new UMWeb(targetUrl);
                web.setThumb(thumb);
                web.setTitle(title);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Shares the bitmap as a PNG image with desc as the accompanying text.
     */
    public void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap bitmap, String desc, UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(platform);
                shareAction.setCallback(callback);
                shareAction.withText(desc);
                UMImage umImage = new UMImage(context, bitmap);
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
                shareAction.withMedia(umImage);
                shareAction.share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Same as shareImage, with the image loaded from imageUrl.
     */
    public void shareTextWithImageUrl(Activity activity, SHARE_MEDIA platform, String imageUrl, String desc, UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(platform);
                shareAction.setCallback(callback);
                shareAction.withText(desc);
                UMImage umImage = new UMImage(context, imageUrl);
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
                shareAction.withMedia(umImage);
                shareAction.share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Builds a mini-program card: the UMMin is created from targetUrl, path is set as the card's
     * page path, and thumb becomes its PNG cover.
     */
    public void shareMiniProgram(Activity activity, SHARE_MEDIA platform,
                                 String title, String desc, String targetUrl, Bitmap thumb, String path,
                                 UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                UMMin min = new UMMin(targetUrl);
                UMImage image = new UMImage(context, thumb);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                min.setThumb(image);
                min.setTitle(title);
                min.setDescription(desc);
                min.setPath(path);
                min.setUserName("YOUR_MINI_PROGRAM_ID");

                ShareAction shareAction = new ShareAction(activity);
                shareAction.withMedia(min)
                        .setPlatform(platform)
                        .setCallback(callback)
                        .share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * The same card with its thumb taken from an image URL.
     */
    public void shareMiniProgram(Activity activity, SHARE_MEDIA platform,
                                 String title, String desc, String targetUrl, String imgUrl, String path,
                                 UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                UMMin min = new UMMin(targetUrl);
                UMImage image = new UMImage(context, imgUrl);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                min.setThumb(image);
                min.setTitle(title);
                min.setDescription(desc);
                min.setPath(path);
                min.setUserName("YOUR_MINI_PROGRAM_ID");

                ShareAction shareAction = new ShareAction(activity);
                shareAction.withMedia(min)
                        .setPlatform(platform)
                        .setCallback(callback)
                        .share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Builds the page path from id and, when a user is logged in, adds that user's id as inviteId.
     * For id 42 and user 7 this gives /modules/buy/product-detail/product-detail?id=42&inviteId=7;
     * without a user the path ends at id=42.
     */
    public void shareMiniProgramProduct(Activity activity, SHARE_MEDIA platform,
                                        String title, String desc, String targetUrl, String imgUrl, long id,
                                        UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                UMMin min = new UMMin(targetUrl);
                UMImage image;
                // An empty or null imgUrl falls back to the app_icon_mini drawable.
                if (TextUtils.isEmpty(imgUrl)) {
                    image = new UMImage(context, R.drawable.app_icon_mini);
                } else {
                    image = new UMImage(context, imgUrl);
                }
                image.compressFormat = Bitmap.CompressFormat.PNG;
                min.setThumb(image);
                min.setTitle(title);
                min.setDescription(desc);
                String path;
                if (AppConfig.getUser() != null) {
                    path = "/modules/buy/product-detail/product-detail?id=" + id + "&inviteId=" + AppConfig.getUser().getId();
                } else {
                    path = "/modules/buy/product-detail/product-detail?id=" + id;
                }
                min.setPath(path);
                min.setUserName("YOUR_MINI_PROGRAM_ID");

                ShareAction shareAction = new ShareAction(activity);
                shareAction.withMedia(min)
                        .setPlatform(platform)
                        .setCallback(callback)
                        .share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Like shareMiniProgram with an image URL, but uses a built-in landing URL when targetUrl is
     * empty and app_icon_mini when imgUrl is empty.
     */
    public void shareMiniProgramLanding(Activity activity, SHARE_MEDIA platform,
                                        String title, String desc, String targetUrl, String imgUrl, String path,
                                        UMShareListener callback) {
        showWxLoginDialog(new ActionListener() {
            @Override
            public void onPrimary() {
                Context context = activity.getApplicationContext();
                shareApi = UMShareAPI.get(context);
                // 未传入链接时使用默认落地页
                String url = TextUtils.isEmpty(targetUrl) ? "https://landing.example/spread/land" : targetUrl;
                UMMin min = new UMMin(url);
                UMImage image;
                if (TextUtils.isEmpty(imgUrl)) {
                    image = new UMImage(context, R.drawable.app_icon_mini);
                } else {
                    image = new UMImage(context, imgUrl);
                }
                image.compressFormat = Bitmap.CompressFormat.PNG;
                min.setThumb(image);
                min.setTitle(title);
                min.setDescription(desc);
                min.setPath(path);
                min.setUserName("YOUR_MINI_PROGRAM_ID");

                ShareAction shareAction = new ShareAction(activity);
                shareAction.withMedia(min)
                        .setPlatform(platform)
                        .setCallback(callback)
                        .share();
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    /**
     * Gate for the dialog-protected actions: it works on the top activity and does nothing if
     * there is none or it is finishing. If WeChat is not installed, it shows a toast and stops.
     * The dialog is built non-cancelable; the left button calls onSecondary and the right button
     * calls onPrimary.
     */
    public static void showWxLoginDialog(ActionListener callback) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            if (!PayTypeUtil.wxInstall()) {
                // The toast text comes from tip_install_wechat, with a fixed Chinese fallback
                // passed to StringResolver.
                ToastUtils.showCenterToastText(StringResolver.INSTANCE.getStringOrDefault(R.string.tip_install_wechat, "请先安装微信", activity));
                return;
            }
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                    .setContentMsg(activity.getString(R.string.msg_install_wechat2))
                    .setCancelable(false)
                    .setLeftMsg(activity.getString(R.string.label_cancel))
                    .setRightMsg(activity.getString(R.string.label_go_auth))
                    .setCallback(new DialogHelper.ButtonClickCallback() {
                        @Override
                        public void onLeftClickCall(String btnText) {
                            if (callback != null) {
                                callback.onSecondary();
                            }
                        }

                        @Override
                        public void onRightClickCall(String btnText) {
                            if (callback != null) {
                                callback.onPrimary();
                            }
                        }
                    })
                    .build(activity)
                    .show();
        }
    }

    /**
     * Confirm dialog on the top activity in which only the right button reaches the listener; the
     * left button's handler does nothing.
     */
    public static void showConfirmDialog(ActionListener callback) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                    .setContentMsg(activity.getString(R.string.msg_wechat_confirm_login))
                    .setLeftMsg(activity.getString(R.string.label_cancel))
                    .setRightMsg(activity.getString(R.string.label_go_auth))
                    .setCallback(new DialogHelper.ButtonClickCallback() {
                        @Override
                        public void onLeftClickCall(String btnText) {

                        }

                        @Override
                        public void onRightClickCall(String btnText) {
                            if (callback != null) {
                                callback.onPrimary();
                            }

                        }
                    })
                    .build(activity)
                    .show();
        }

    }
}
