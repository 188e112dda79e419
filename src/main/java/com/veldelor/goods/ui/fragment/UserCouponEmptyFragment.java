/*
 * Shows an empty coupon page with one or two reminder titles, one row per coupon offer from the
 * global invite data, a rules link and a share button. newInstance sets the type and titles before
 * the view exists, and initView looks up the views and then fills them through setValue. Sharing
 * runs either through a chooser dialog or straight to WeChat friends, and the share listener
 * reports back to this fragment. The isShareStart flag is shared by the listener, onResume and
 * shareSuccessCallback. It is set when a share starts and cleared when a reward request is sent or
 * the share fails or is cancelled, so each started share sends at most one reward request.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.ShareInviteBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.CouponEmptyItemView;
import com.veldelor.goods.ui.widget.dialog.WebPageDialog;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.dialog.ShareSuccessDialog;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.util.ListUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import network.UserApi;

public class UserCouponEmptyFragment extends BaseFragment {
    private TextView tv_remind_title_one;
    private TextView tv_remind_title_two;
    private LinearLayout ll_coupon_container;
    private TextView tv_share;
    private TextView tv_goto_rule;
    private View view_bottom_line;

    public static final int TYPE_BUY = 1;//买
    public static final int TYPE_SELL = 2;//卖
    /**
     * Selects the buy list and links when equal to TYPE_BUY; any other value takes the sell branch
     * in setValue and share, and values of zero or below make shareSuccessCallback do nothing.
     */
    private int type = TYPE_BUY;
    private String firstTitle = "";
    private String secondTitle = "";
    public String pageTitle = "";
    /**
     * Both flags are public and read only later: showBottomLine in setValue during initView, and
     * directShareFriend when the share button is clicked, so they must be set before those points.
     */
    public boolean showBottomLine = false;
    public boolean directShareFriend = false;

    private ShareDialog2 shareDialog;
    private ShareCallback shareCallback;
    /**
     * Set by the listener's onStart and consumed by shareSuccessCallback, which returns early
     * while it is false.
     */
    private boolean isShareStart = false;

    public static UserCouponEmptyFragment newInstance(int type) {
        return newInstance(type, "");
    }

    public static UserCouponEmptyFragment newInstance(int type, String firstTitle) {
        return newInstance(type, firstTitle, "");
    }

    public static UserCouponEmptyFragment newInstance(int type, String firstTitle, String secondTitle) {
        return newInstance(type, firstTitle, secondTitle, "");
    }

    /**
     * Every shorter overload ends here, passing empty strings for the titles it omits; an empty
     * title hides its text view in setValue.
     */
    public static UserCouponEmptyFragment newInstance(int type, String firstTitle, String secondTitle, String pageTitle) {
        UserCouponEmptyFragment fragment = new UserCouponEmptyFragment();
        fragment.type = type;
        fragment.firstTitle = firstTitle;
        fragment.secondTitle = secondTitle;
        fragment.pageTitle = pageTitle;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_coupon_empty;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void initView() {
        fragmentTitle = pageTitle;
        tv_remind_title_one = findView(R.id.tv_remind_title_one, TextView.class);
        tv_remind_title_two = findView(R.id.tv_remind_title_two, TextView.class);
        ll_coupon_container = findView(R.id.ll_coupon_container, LinearLayout.class);
        tv_share = findView(R.id.tv_share, TextView.class);
        view_bottom_line = findView(R.id.view_bottom_line, View.class);
        tv_goto_rule = findView(R.id.tv_goto_rule, TextView.class);

        // Both clicks are handled by this fragment's onClick.
        tv_share.setOnClickListener(this);
        tv_goto_rule.setOnClickListener(this);

        setValue();
    }

    private void setValue() {
        // With both titles empty, a fixed default reminder fills the first view and the second is
        // hidden. Otherwise each view shows only if its own title is non-empty; for example, first
        // "A" and second "" shows only the first view.
        if (TextUtils.isEmpty(firstTitle) && TextUtils.isEmpty(secondTitle)) {
            tv_remind_title_one.setVisibility(View.VISIBLE);
            tv_remind_title_two.setVisibility(View.GONE);
            tv_remind_title_one.setText("这里空空如也，快邀请好友拿优惠券");
        } else {
            tv_remind_title_one.setVisibility(TextUtils.isEmpty(firstTitle) ? View.GONE : View.VISIBLE);
            tv_remind_title_two.setVisibility(TextUtils.isEmpty(secondTitle) ? View.GONE : View.VISIBLE);
            tv_remind_title_one.setText(firstTitle);
            tv_remind_title_two.setText(secondTitle);
        }
        view_bottom_line.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        // Rows are added only when the invite data exists and both the buy and sell lists are
        // non-empty; type then picks which list is shown, and each bean becomes one row appended
        // in list order.
        if (AppGlobals.shareInvite != null &&
                !ListUtils.isEmpty(AppGlobals.shareInvite.getBuyShare()) &&
                !ListUtils.isEmpty(AppGlobals.shareInvite.getSaleShare())) {
            List<ShareInviteBean.ShareBean> couponList = type == TYPE_BUY ? AppGlobals.shareInvite.getBuyShare() : AppGlobals.shareInvite.getSaleShare();
            for (int i = 0, c = ListUtils.size(couponList); i < c; i++) {
                ShareInviteBean.ShareBean item = couponList.get(i);
                ll_coupon_container.addView(new CouponEmptyItemView(getContext(), item, type));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tracking runs before the share. With directShareFriend set, the chooser is skipped
            // and a fixed page address is sent straight to WeChat friends.
            case R.id.tv_share:
                trackShare();
                if (directShareFriend) {
                    shareWxFriend("https://sj.qq.com/myapp/detail.htm?apkName=com.veldelor.goods");
                } else {
                    share();
                }
                break;
            case R.id.tv_goto_rule:
                // The rules page address is the global web base plus a fixed path, shown in an
                // in-app web dialog.
                String url = AppGlobals.webUrl + "/userInvite/inviteRule";
                new WebPageDialog(getActivity(), "活动规则", url).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes while visible and a started share has not yet been settled, it
        // requests the reward with the success dialog enabled. This runs whether or not a
        // ShareCallback is set.
        if (!isHidden() && getUserVisibleHint() && isShareStart) {
            shareSuccessCallback(true, type);
        }
    }

    /**
     * When set, a successful share result is passed to this callback instead of triggering the
     * reward request from onResult; errors and cancels still show a toast first.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Returns silently without an attached activity. The dialog and its addresses are built on the
     * first call and cached, so the user id captured then is reused on later calls.
     */
    public void share() {
        if (getActivity() == null)
            return;

        if (shareDialog == null) {
            // With no logged-in user the id is 0, and that 0 still goes into the token parameter.
            long userId = AppGlobals.user != null ? AppGlobals.user.getId() : 0;
            String weiBoUrl = (type == TYPE_BUY ? WebUrls.inviteGiftUrl : WebUrls.inviteRewardUrl) + "?token=" + userId;
            // Buy uses code "2" and sell uses "1". For example, TYPE_BUY with user 42 gives
            // inviteUrl + "2&token=42".
            String code = type == TYPE_BUY ? "2" : "1";
            String wxFriendUrl = UrlConfig.inviteUrl + code + "&token=" + userId;
            String weiboContent = type == 1 ? "没什么多说的，就想给你888红包，领了这个红包，在优品买大牌，一顿饭钱就够了！" : "有钱一起领，分给你100元现金，旧爱变新欢，闲置变现就是这么简单~";

            shareDialog = new ShareDialog2(getActivity(), "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    switch (type) {
                        case 1:
                            trackRealShare("微信好友");
                            shareWxFriend(wxFriendUrl);
                            break;
                        case 2:
                            trackRealShare("微信朋友圈");
                            String wxCircleTitle = "Gucci、LV低至699元，正品大牌超低折扣，1折买大牌 省心卖闲置。还帮你要了888元红包 快去领";
                            String wxCircleContent = "还帮你要了888元新人红包，1折买大牌、省心卖闲置，快去优品app使用吧";
                            ShareHelper.getInstance().shareWebPage(
                                    getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE,
                                    wxCircleTitle,
                                    wxCircleContent,
                                    wxFriendUrl, R.mipmap.ico_logo, umShareListener);
                            break;
                        case 3:
                            trackRealShare("微博");
                            // Weibo gets a blank title, the content with a mention appended, and a
                            // null image argument to the default-thumbnail helper.
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(
                                    getActivity(), SHARE_MEDIA.SINA,
                                    " ",
                                    weiboContent + " @优品 ",
                                    weiBoUrl, (String) null, umShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * The reward check runs right after the share is launched, without the dialog. It only sends a
     * request if onStart has already set isShareStart; otherwise onResume or onResult handles it
     * later.
     */
    private void shareWxFriend(String url) {
        ShareHelper.getInstance().shareWebPage(
                getActivity(), SHARE_MEDIA.WEIXIN,
                "Gucci、LV低至699元，正品大牌超低折扣",
                "还帮你要了888元新人红包，1折买大牌、省心卖闲置，快去优品app使用吧",
                url, R.mipmap.ico_logo, umShareListener);
        shareSuccessCallback(false, type);
    }

    /**
     * One listener is shared by all three targets and by the direct friend share, so its results
     * always refer to the most recent share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isShareStart = true;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            makeToast("分享成功");
            if (shareCallback != null) {
                shareCallback.onResult(share_media);
            } else {
                // Without an external callback, a confirmed success requests the reward and may
                // show the success dialog.
                shareSuccessCallback(true, type);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            makeToast("分享失败");
            if (shareCallback != null) {
                shareCallback.onError(share_media, throwable);
            }
            // Clearing the flag keeps a later onResume from requesting a reward for a failed
            // share.
            isShareStart = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            makeToast("分享取消");
            if (shareCallback != null) {
                shareCallback.onCancel(share_media);
            }
            isShareStart = false;
        }
    };

    /**
     * Descript 分享成功回调
     *
     * @param flag  是否需要创建弹框提醒
     * @param type  分享类型，大于0时才处理
     */
    private void shareSuccessCallback(boolean flag, int type) {
        // The flag is cleared before the request is sent, so onResult and onResume cannot both
        // trigger one for the same share.
        if (type > 0) {
            if (!isShareStart)
                return;

            isShareStart = false;
            long userId = AppGlobals.user != null ? AppGlobals.user.getId() : 0;
            UserApi.getInstance().requestShareReward(userId, new HttpCallback<ResultObject>() {
                @Override
                public void onSuccess(ResultObject resultObject) {
                    // A dialog appears only when flag is true and the data holds isInc. An isInc
                    // of 1 gives the draw-chance text with button type 1. Any other value, for
                    // example 0, gives the come-back-tomorrow text and passes that same value on
                    // as the button type.
                    if (flag && resultObject.getData() != null) {
                        JSONObject jsonObject = (JSONObject) resultObject.getData();
                        if (jsonObject != null && jsonObject.containsKey("isInc")) {
                            int isInc = jsonObject.getIntValue("isInc");
                            //1:增加一次抽奖机会，其他:今日不再增加
                            String title = 1 == isInc ? "恭喜获得 1 次抽奖机会" : "今日分享任务达成\n明天分享也有抽奖机会哦";
                            String button = 1 == isInc ? "去抽奖" : "继续分享 获得更多奖励";
                            openShareSuccessDialog(title, button, isInc);
                        }
                    }
                }
            });
        }
    }

    /**
     * Descript 分享成功弹框
     *
     * @param title  提醒标题
     * @param button 按钮文字
     * @param type   按钮处理方式 1：打开抽奖网页;0:继续分享
     */
    private void openShareSuccessDialog(String title, String button, int type) {
        final ShareSuccessDialog dialog = new ShareSuccessDialog(getActivity(), title, button, type);
        dialog.setOnListener(new ShareSuccessDialog.OnHandleListener() {
            @Override
            public void onHandle() {
                // Type 1 opens the reward page and leaves the dialog open. Type 0 closes it and
                // reopens the share dialog so another share can start. Any other value leaves the
                // button without an action.
                if (1 == type) {
                    gotoWeb(UrlConfig.getRewardUrl(), "");
                } else if (0 == type) {
                    dialog.dismiss();
                    share();
                }
            }
        });
        dialog.show();
    }

    private void trackShare() {
        // Tracking happens only for fragments created with a non-empty page title; trackRealShare
        // below follows the same rule.
        if (!TextUtils.isEmpty(pageTitle)) {
            AppTracker.trackShare(this);
        }
    }

    private void trackRealShare(String to) {
        if (!TextUtils.isEmpty(pageTitle)) {
            AppTracker.trackRealShare(this, to);
        }
    }

    /**
     * Lets a host receive share outcomes. Setting it replaces the reward request in onResult but
     * not the one in onResume.
     */
    public interface ShareCallback {
        void onResult(SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);

        void onError(SHARE_MEDIA media, Throwable throwable);
    }
}
