/*
 * Shows the screen a buyer sees after paying for a bargained order. It reads the order id and type
 * from the launch parameters and fills two reminder lines whose wording depends on the order type
 * and on configured wait times. It also embeds a recommendation fragment below them. Clicks close
 * the screen, return to the main tabs, open the order details or open a share dialog. Sharing
 * reports back through a Umeng listener that sets isShareStart when a share begins.
 * shareSuccessCallback asks the server for a share reward only while that flag is set, clears it,
 * and may then show a dialog offering a prize draw or another share.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.GuessYouLikeFragment;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.dialog.ShareSuccessDialog;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.R;

import event.TabSwitchEvent;
import network.UserApi;

import org.greenrobot.eventbus.EventBus;

public class BuyBargainSuccessActivity extends BaseSlideActivity {

    /**
     * Both come from the launch parameters and stay 0 when none are passed; an orderType of 0 then
     * selects the first reminder branch.
     */
    private long orderId;
    private int orderType;

    private ShareDialog2 shareDialog;

    /**
     * Runs before initView, so orderType is already set when getRemindText picks its wording.
     */
    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderType = getParam().getInt("orderType", 0);
            orderId = getParam().getLong("orderId", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558445;
    }

    @Override
    public void initView() {
        ImageView iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);

        // The status line is fixed text shown in bold, and the price view is hidden on this
        // screen.
        TextView tv_status = findView(R.id.tv_status, TextView.class);
        tv_status.getPaint().setFakeBoldText(true);
        tv_status.setText("已支付待卖家确认");
        TextView tv_price = findView(R.id.tv_price, TextView.class);
        tv_price.setVisibility(View.GONE);

        // arr always holds two strings, which are empty for unknown order types, so reading
        // indexes 0 and 1 cannot fail.
        String[] arr = getRemindText();
        TextView tv_remind_1 = findView(R.id.tv_remind_1, TextView.class);
        tv_remind_1.getPaint().setFakeBoldText(true);
        tv_remind_1.setText(arr[0]);

        TextView tv_remind_2 = findView(R.id.tv_remind_2, TextView.class);
        tv_remind_2.getPaint().setFakeBoldText(true);
        tv_remind_2.setText(arr[1]);

        TextView tvOrderDetail = findView(R.id.tv_order_detail, TextView.class);
        tvOrderDetail.setOnClickListener(this);
        TextView tvBackHome = findView(R.id.tv_back_home, TextView.class);
        tvBackHome.setOnClickListener(this);

        // The layout is passed to the fragment with a label. commitAllowingStateLoss lets the add
        // go through even after state was saved, but the add can then be lost on a later restore.
        LinearLayout layout_guess_like = findView(R.id.layout_guess_like, LinearLayout.class);
        GuessYouLikeFragment fragment = GuessYouLikeFragment.newInstance(layout_guess_like, "支付成功");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Builds the two reminder lines: the first joins the bargain window in hours with the shipping
     * promise, and the second explains the refund. An empty bargain window falls back to 72. For
     * type 0, a configured wait of 0 becomes the empty string and then 2 working days; for type 4,
     * the same path gives 7 days. So a C2C wait of 5 shows 5, and a C2C wait of 0 shows 7.
     */
    private String[] getRemindText() {
        String[] arr = new String[2];
        String bargainExpire = AppConfig.baseConfig.getBargainExpire();
        if (TextUtils.isEmpty(bargainExpire)) {
            bargainExpire = "72";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("若卖家在 ").append(bargainExpire).append(" 小时内同意议价，");
        // Only types 0 and 4 produce text; for any other type the prefix already built in sb is
        // dropped.
        switch (orderType) {
            case 0: {
                String defaultWaitNum = AppConfig.baseConfig.getDefaultWaitNum() == 0 ? "" : String.valueOf(AppConfig.baseConfig.getDefaultWaitNum());
                if (TextUtils.isEmpty(defaultWaitNum)) {
                    defaultWaitNum = "2";
                }
                sb.append("拾光将在 ").append(defaultWaitNum).append(" 个工作日内发货");
                arr[0] = sb.toString();
                arr[1] = "若卖家未同意议价，钱款原路退回";
            }
            break;
            case 4: {
                String waitNum = AppConfig.baseConfig.getC2CWaitNum() == 0 ? "" : String.valueOf(AppConfig.baseConfig.getC2CWaitNum());
                if (TextUtils.isEmpty(waitNum)) {
                    waitNum = "7";
                }
                sb.append("卖家将在 ").append(waitNum).append(" 天内发货");
                arr[0] = sb.toString();
                arr[1] = "若卖家未同意议价或未按时发货，钱款原路退回";
            }
            break;
            default: {
                arr[0] = "";
                arr[1] = "";
            }
        }

        return arr;
    }

    /**
     * Each branch ends with break, and the analytics call at the end runs for every click, handled
     * or not.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left: {
                AppManager.getInstance().finishActivity(this);
            }
            break;
            case R.id.iv_header_right: {
                share();
            }
            break;
            case R.id.tv_back_home: {
                // Returns to the main tabs activity, then posts a switch to tab index 2 so the
                // main screen changes tab.
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                EventBus.getDefault().post(new TabSwitchEvent(2));
            }
            break;
            case R.id.tv_order_detail: {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Set when a share starts, and cleared on error, on cancel, or once a reward request is sent.
     * It keeps a reward request from going out for a share that never started, or twice for one
     * share.
     */
    private boolean isShareStart = false;
    /**
     * Shared by every share target in share(); onResult shows a toast and then tries the reward
     * request with success true.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isShareStart = true;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            makeToast("分享成功");
            shareSuccessCallback(true, 1);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            makeToast("分享失败");
            isShareStart = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            makeToast("分享取消");
            isShareStart = false;
        }
    };

    /**
     * Does nothing unless type is above 0. The flag is cleared before the request, so a second
     * call for the same share returns early. A missing user sends id 0. The dialog appears only
     * when success is true and the response data holds isInc: a value of 1 offers a draw, and any
     * other value offers another share.
     */
    private void shareSuccessCallback(boolean success, int type) {
        if (type > 0) {
            if (!isShareStart) return;
            isShareStart = false;
            UserBean userBean = AppConfig.user;
            long userId = userBean != null ? userBean.getId() : 0;

            UserApi.getService().requestShareReward(userId, new HttpCallback<ResultObject>() {
                @Override
                public void onSuccess(ResultObject d) {
                    if (success && d.getData() != null) {
                        JSONObject data = (JSONObject) d.getData();
                        if (data != null && data.containsKey("isInc")) {
                            int isInc = data.getIntValue("isInc");
                            String content = 1 == isInc ? "恭喜获得 1 次抽奖机会"
                                    : "今日分享任务达成\n明天分享也有抽奖机会哦";
                            String buttonText = 1 == isInc
                                    ? "去抽奖"
                                    : "继续分享 获得更多奖励";
                            openShareSuccessDialog(content, buttonText, isInc);
                        }
                    }
                }
            });
        }
    }

    /**
     * type is the server's isInc value: 1 opens the reward web page, 0 dismisses this dialog and
     * reopens the share dialog, and other values do nothing on tap.
     */
    private void openShareSuccessDialog(String content, String buttonText, int type) {
        ShareSuccessDialog dialog = new ShareSuccessDialog(this, content, buttonText, type);
        dialog.setOnListener(new ShareSuccessDialog.OnHandleListener() {
            @Override
            public void onHandle() {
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

    /**
     * Starts the friend share, then calls shareSuccessCallback with success false. If isShareStart
     * is already set at that point, the reward request goes out now and the flag is cleared, but
     * no dialog follows because success is false.
     */
    private void shareWxFriend(String inviteUrl) {
        ShareHelper.getInstance().shareWebPage(this, SHARE_MEDIA.WEIXIN, "Gucci、LV低至699元，正品大牌超低折扣",
                "还帮你要了888元新人红包，1折买大牌、省心卖闲置，快去拾光app使用吧", inviteUrl,
                2131624174, umShareListener);
        shareSuccessCallback(false, 1);
    }

    /**
     * Records the chosen channel before each share starts.
     */
    private void trackRealShare(String channel) {
        EventTracker.trackShare(this, channel);
    }

    /**
     * The dialog and its listener are built once and then reused, so both URLs keep the user id
     * read on the first call. Choices 1 and 2 share inviteUrl, choice 3 shares url, and any other
     * value does nothing.
     */
    public void share() {
        if (shareDialog == null) {
            UserBean userBean = AppConfig.user;
            long token = userBean != null ? userBean.getId() : 0;
            // With no signed-in user the token is 0, so url ends in ?token=0.
            final String url = UrlConfig.shareUrl + "?token=" + token;
            final String inviteUrl = UrlConfig.inviteUrl + "2&token=" + token;
            shareDialog = new ShareDialog2(this, "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int which) {
                    switch (which) {
                        case 1: {
                            trackRealShare("微信好友");
                            shareWxFriend(inviteUrl);
                        }
                        break;
                        case 2: {
                            trackRealShare("微信朋友圈");
                            ShareHelper.getInstance().shareWebPage(BuyBargainSuccessActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
                                    "Gucci、LV低至699元，正品大牌超低折扣，1折买大牌 省心卖闲置。还帮你要了888元红包 快去领",
                                    "还帮你要了888元新人红包，1折买大牌、省心卖闲置，快去拾光app使用吧",
                                    inviteUrl, 2131624174, umShareListener);
                        }
                        break;
                        case 3: {
                            trackRealShare("微博");
                            String title = "没什么多说的，就想给你888红包，领了这个红包，在拾光买大牌，一顿饭钱就够了！";
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(BuyBargainSuccessActivity.this, SHARE_MEDIA.SINA, " ",
                                    title + " @拾光 ", url, null, umShareListener);
                        }
                        break;
                    }
                }
            });
        }
        shareDialog.show();
    }
}
