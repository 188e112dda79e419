package com.veldelor.goods.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * Third-party login and sharing through the Umeng share SDK.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    /**
     * Logs in on the platform. With getUserInfo the listener receives the user's profile,
     * otherwise only the authorisation.
     */
    public void login(Activity activity, SHARE_MEDIA platform, boolean getUserInfo, UMAuthListener listener) {
        if (getUserInfo) {
            UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
        } else {
            UMShareAPI.get(activity).doOauthVerify(activity, platform, listener);
        }
    }

    /**
     * Shares a product as a mini program card; url is the page opened where the mini program
     * cannot be.
     */
    public void shareMiniProgramProduct(Activity activity, SHARE_MEDIA platform, String title, String desc,
            String url, String imageUrl, long productId, UMShareListener listener) {
        UMMin min = new UMMin(url);
        min.setTitle(title);
        min.setDescription(desc);
        min.setThumb(new UMImage(activity, imageUrl));
        new ShareAction(activity).setPlatform(platform).withMedia(min).setCallback(listener).share();
    }

    public void shareWebPageWithDefaultThumb(Activity activity, SHARE_MEDIA platform, String desc, String title,
            String url, String imageUrl, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, imageUrl));
        new ShareAction(activity).setPlatform(platform).withText(title).withMedia(web).setCallback(listener).share();
    }

    public void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap bitmap, String text, UMShareListener listener) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(platform).withText(text).withMedia(image).setCallback(listener).share();
    }
}
