/*
 * Wraps the social share SDK as a lazily created singleton. The first getInstance call registers
 * the platform keys. Each method then fetches the SDK object for the given Activity and uses it
 * for install checks, authorisation, profile lookup or sharing a link card. Each call keeps that
 * object in mShareAPI so that onActivityResult, which the host Activity must forward to, can pass
 * results back to the SDK.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldelor.goods.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {
    private static ShareUtil instance = null;

    private UMShareAPI mShareAPI = null;

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * Platform keys are registered here, once per process, before any share or login call made
     * through this class.
     */
    private ShareUtil(){
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    public boolean isInstall(Activity context,SHARE_MEDIA share_media) {
        mShareAPI = UMShareAPI.get(context);
        return mShareAPI.isInstall(context,share_media);
    }

    public void doOauthVerify(Activity context,SHARE_MEDIA share_media,UMAuthListener umAuthListener) {
        mShareAPI = UMShareAPI.get(context);
        mShareAPI.doOauthVerify(context,share_media,umAuthListener);
    }

    public void getPlatformInfo(Activity context,SHARE_MEDIA share_media,UMAuthListener umAuthListener) {
        mShareAPI = UMShareAPI.get(context);
        mShareAPI.getPlatformInfo(context,share_media,umAuthListener);
    }

    public void deleteOauth(Activity context,SHARE_MEDIA share_media,UMAuthListener umAuthListener) {
        mShareAPI = UMShareAPI.get(context);
        mShareAPI.deleteOauth(context,share_media,umAuthListener);
    }

    public void share(Activity context, SHARE_MEDIA media, String title, String shareText, String url, String imgUrl, UMShareListener shareListener) {
        // Stored only so onActivityResult can forward results; the share itself runs through
        // ShareAction.
        mShareAPI = UMShareAPI.get(context);
        ShareAction sa = new ShareAction(context);
        sa.setPlatform(media);
        sa.setCallback(shareListener);
        sa.withTitle(title);
        sa.withText(shareText);
        sa.withTargetUrl(url);


        UMImage image;
        // An empty or null image URL falls back to the bundled app icon.
        if(TextUtils.isEmpty(imgUrl)){
            image = new UMImage(context, R.mipmap.ic_icon);
        } else {
            image = new UMImage(context, imgUrl);
        }
        // The same url is attached to the image as both media and target link, besides the share
        // action's own target URL.
        image.setMediaUrl(url);//链接
        image.setTargetUrl(url);
        sa.withMedia(image);
        sa.share();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null until another method of this class has run; results arriving before that are
        // dropped.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

}
