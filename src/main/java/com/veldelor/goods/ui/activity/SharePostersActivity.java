/*
 * Shows a share poster for a user's home page in one of two poster styles, each hosted as a
 * fragment in frame_content, and shares screenshots of it to WeChat. initView adds the first style
 * for the user's own page (with both style tabs shown) or only the second style otherwise, then
 * requests a mini-program QR code. When it arrives, the code is kept in the static miniCodeBitmap
 * and passed to whichever fragments exist. Share clicks take a screenshot from the fragment of the
 * current tab: a top screenshot sent to friends as a mini-program card, or a whole screenshot
 * posted to moments as an image. onDestroy recycles the static bitmap.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ShareBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.fragment.SharePostersFragment;
import com.veldelor.goods.ui.fragment.SharePostersSecondFragment;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ToastUtils;

/**
 * 个人主页分享海报
 */
public class SharePostersActivity extends LoadDataBaseActivity {

    /**
     * Static, so it is shared by all instances; it is written by the QR callback and recycled and
     * cleared in onDestroy.
     */
    public static Bitmap miniCodeBitmap;
    private long userId;
    private boolean isUserSelf;
    private TextView tv_share_pose_one, tv_share_pose_two;
    /**
     * 0 selects the first poster style and 1 the second; it decides which fragment screenshots
     * come from and which pose label analytics record.
     */
    private int clickTab;
    /**
     * Text colors for the selected and unselected style tabs, read in beforeInitView.
     */
    private int color3333, color9999;
    private SharePostersFragment sharePostersFragment;
    private SharePostersSecondFragment sharePostersSecondFragment;
    private ProductBean product;
    private UserHomePageBean userHomePageBean;

    /**
     * 获取微信小程序的二维码
     */
    private void getMiniCode() {
        // With a logged-in viewer the scene is "viewerId:userId", otherwise "userId:" with an
        // empty second part; viewer 12 on user 34 gives "12:34", and a logged-out view gives
        // "34:".
        String scene;
        if (AppConfig.getUser() == null) {
            scene = userId + ":";
        } else {
            scene = AppConfig.getUser().getId() + ":" + userId;
        }
        QrCodeLoader.getInstance().requestQrCodeWithPath(scene, "modules/user/home-page/home-page",
                this, new QrCodeLoader.QrCodeCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A null bitmap is ignored, leaving the fragments and miniCodeBitmap as
                        // they were.
                        if (bitmap == null) {
                            return;
                        }

                        miniCodeBitmap = bitmap;
                        // Only fragments already created at this moment receive the bitmap.
                        if (sharePostersFragment != null) {
                            sharePostersFragment.setMiniCodeBitmap(miniCodeBitmap);
                        }
                        if (sharePostersSecondFragment != null) {
                            sharePostersSecondFragment.setMiniCodeBitmap(miniCodeBitmap);
                        }
                    }

                    @Override
                    public void onFail(ErrorBean errorBean) {

                    }
                });
    }


    /**
     * 分享给好友
     */
    private void shareFriend(String title, Bitmap bitmap) {
        // Tracking happens before the null check here, so a failed share to friends is still
        // counted; shareWxMo tracks only after its check.
        trackShare("微信好友");
        if (bitmap == null) {
            makeToast("分享失败");
            return;
        }

        // Uses the launch userId unless home-page data is present, whose user id then wins; a
        // logged-in viewer is added as inviteId, for example
        // "/modules/user/home-page/home-page?id=34&inviteId=12".
        String pagePath = "/modules/user/home-page/home-page?id=" + userId;
        if (userHomePageBean != null) {
            pagePath = "/modules/user/home-page/home-page?id=" + userHomePageBean.getUserId();
        }

        if (AppConfig.getUser() != null) {
            pagePath = pagePath + "&inviteId=" + AppConfig.getUser().getId();
        }

        // Stays empty when there is no home-page data or it carries no share info.
        String link = "";
        ShareBean shareBean = userHomePageBean != null ? userHomePageBean.getShare() : null;
        if (shareBean != null) {
            link = shareBean.getLink();
        }

        ShareHelper.getInstance().shareMiniProgram(this, SHARE_MEDIA.WEIXIN, title, "", link, bitmap, pagePath, umShareListener);
    }

    /**
     * 微信朋友圈
     */
    private void shareWxMo(Bitmap bitmap) {
        if (bitmap == null) {
            makeToast("分享失败");
            return;
        }
        trackShare("微信朋友圈");
        ShareHelper.getInstance().shareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, "", umShareListener);
    }


    /**
     * Highlights the chosen tab in the selected color at size 18 and the other at size 14. Each
     * fragment is created and added on its first selection, then only shown or hidden, so
     * switching tabs keeps each poster's state.
     */
    private void tabClick(int position) {

        clickTab = position;
        if (position == 0) {
            tv_share_pose_one.setTextColor(color3333);
            tv_share_pose_one.setTextSize(18);
            tv_share_pose_two.setTextColor(color9999);
            tv_share_pose_two.setTextSize(14);
            if (sharePostersFragment == null) {
                sharePostersFragment = SharePostersFragment.newInstance(userHomePageBean);
                getSupportFragmentManager().beginTransaction().add(R.id.frame_content, sharePostersFragment).commit();
            }
            if (!sharePostersFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().show(sharePostersFragment).commit();
            }
            if (sharePostersSecondFragment != null && sharePostersSecondFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(sharePostersSecondFragment).commit();
            }
        } else {
            tv_share_pose_one.setTextColor(color9999);
            tv_share_pose_one.setTextSize(14);
            tv_share_pose_two.setTextColor(color3333);
            tv_share_pose_two.setTextSize(18);
            if (sharePostersSecondFragment == null) {
                sharePostersSecondFragment = SharePostersSecondFragment.newInstance(isUserSelf,userHomePageBean, product);
                getSupportFragmentManager().beginTransaction().add(R.id.frame_content, sharePostersSecondFragment).commit();
            }
            if (!sharePostersSecondFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().show(sharePostersSecondFragment).commit();
            }
            if (sharePostersFragment != null && sharePostersFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(sharePostersFragment).commit();
            }
        }
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // The application context is used so the toast does not depend on this activity still
            // being shown.
            ToastUtils.showToastWithGravity(getApplicationContext(), "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToastWithGravity(getApplicationContext(), "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToastWithGravity(getApplicationContext(), "分享取消", Gravity.CENTER);
        }
    };

    /**
     * The owner's id and nickname come from the home-page data, fall back to the logged-in user,
     * and are otherwise 0 and null.
     */
    private void trackShare(String platform){
        long userId = 0;
        String nickname = null;
        if (userHomePageBean!=null){
            userId = userHomePageBean.getUserId();
            nickname = userHomePageBean.getUserNickname();
        }else if (AppConfig.getUser()!=null){
            userId = AppConfig.getUser().getId();
            nickname = AppConfig.getUser().getNickName();
        }
        String pose = clickTab == 0 ? "姿势1" : "姿势2";
        // Other users' pages only ever have the second style, so they are always labelled "姿势2"
        // whatever clickTab holds.
        pose = isUserSelf ? pose : "姿势2";
        AnalyticsTracker.trackBelongerHomepageShare(userId+"",nickname,pose,platform);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        activityTitle = "个人主页";
        color3333 = getResources().getColor(R.color.color_333333);
        color9999 = getResources().getColor(R.color.color_999999);
        // "product" and "userInfo" may be absent and stay null; they are passed straight into the
        // fragments.
        Bundle bundle = getParam();
        if (bundle != null) {
            userId = bundle.getLong("userId", 0);
            isUserSelf = bundle.getBoolean("self", false);
            product = (ProductBean) bundle.getSerializable("product");
            userHomePageBean = (UserHomePageBean) bundle.getSerializable("userInfo");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_poster;

    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        tv_share_pose_one = findView(R.id.tv_share_pose_one, TextView.class);
        tv_share_pose_one.setOnClickListener(this);
        tv_share_pose_two = findView(R.id.tv_share_pose_two, TextView.class);
        tv_share_pose_two.setOnClickListener(this);
        findView(R.id.tv_share_to_wx, TextView.class).setOnClickListener(this);
        findView(R.id.tv_share_wx_circle, TextView.class).setOnClickListener(this);
        // clickTab starts at 0, matching the first fragment added for the user's own page; for
        // other users only the second fragment exists and the tabs keep their layout visibility.
        if (isUserSelf) {
            tv_share_pose_one.setVisibility(View.VISIBLE);
            tv_share_pose_two.setVisibility(View.VISIBLE);
            sharePostersFragment = SharePostersFragment.newInstance(userHomePageBean);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, sharePostersFragment).commit();
        } else {
            sharePostersSecondFragment = SharePostersSecondFragment.newInstance(isUserSelf ,userHomePageBean, product);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, sharePostersSecondFragment).commit();
        }
        // The request is made after the fragments are created so that its callback can hand the
        // bitmap to them.
        getMiniCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_share_pose_one:
                clickTab = 0;
                tabClick(clickTab);
                break;
            case R.id.tv_share_pose_two:
                clickTab = 1;
                tabClick(clickTab);
                break;
            case R.id.tv_share_to_wx:
                // Friends receive the top screenshot as a mini-program card thumbnail, while
                // moments receive the whole screenshot in the next case.
                Bitmap fixedBitmap = null;
                String friendText = "这个小仙女的品味真好，分享给你";
                if (isUserSelf) {
                    // Returns without sharing or tracking if the fragment for the current tab has
                    // not been created yet.
                    if (clickTab == 0 && sharePostersFragment == null) {
                        return;
                    }
                    if (1 == clickTab && sharePostersSecondFragment == null) {
                        return;
                    }
                    if (clickTab == 0) {
                        fixedBitmap = sharePostersFragment.getTopScreenShotBitmap();
                        // Only the first style on the user's own page changes the card title;
                        // every other case keeps the default text.
                        friendText = "这里卖闲置超省心，90%的闲置30天内售出，推荐给你";
                    } else {
                        fixedBitmap = sharePostersSecondFragment.getTopScreenShotBitmap();
                    }
                } else {
                    // Non-self pages only ever create the second fragment, so clickTab is not
                    // consulted here.
                    if (sharePostersSecondFragment == null) {
                        return;
                    }
                    fixedBitmap = sharePostersSecondFragment.getTopScreenShotBitmap();
                }
                shareFriend(friendText, fixedBitmap);
                break;
            case R.id.tv_share_wx_circle:
                Bitmap wholeBitmap = null;
                // Chooses the fragment by the same rules as the friend share, but takes the
                // whole-poster screenshot.
                if (isUserSelf) {
                    if (clickTab == 0 && sharePostersFragment == null) {
                        return;
                    }
                    if (1 == clickTab && sharePostersSecondFragment == null) {
                        return;
                    }
                    if (clickTab == 0) {
                        wholeBitmap = sharePostersFragment.getWholeScreenShotBitmap();
                    } else {
                        wholeBitmap = sharePostersSecondFragment.getWholeScreenShotBitmap();
                    }
                } else {
                    if (sharePostersSecondFragment == null) {
                        return;
                    }
                    wholeBitmap = sharePostersSecondFragment.getWholeScreenShotBitmap();
                }
                shareWxMo(wholeBitmap);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions while recycling are swallowed so that destroying the activity cannot fail
        // here.
        try {
            if (miniCodeBitmap != null && !miniCodeBitmap.isRecycled()) {
                miniCodeBitmap.recycle();
            }
            // Cleared even when the bitmap was already recycled, so no recycled bitmap stays
            // reachable through the static field.
            miniCodeBitmap=null;
        }catch (Exception ignored){

        }

    }
}
