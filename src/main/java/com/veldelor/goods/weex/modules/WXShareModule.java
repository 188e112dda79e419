/*
 * Exposes share actions to Weex pages. A call to shareExtension either opens a rules web page or
 * records the business type and JSON payload in fields and shows one reusable platform-picker
 * dialog. When a platform is tapped, the dialog listener reads those fields. Choice 1 routes to
 * the SHARE_MEDIA.WEIXIN methods and choice 2 to the WEIXIN_CIRCLE methods. Each builds a QR code,
 * a composed bitmap or a URL and hands it to ShareHelper with the shared umShareListener. The
 * isAddInviteNum flag links an invite share's success to a server call, which may open a follow-up
 * dialog that restarts the invite share.
 */
package com.veldelor.goods.weex.modules;

import app.api.UserApi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.BrandShareData;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.dialog.WebPageDialog;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.util.share.HotShareLoader;
import com.veldelor.goods.util.share.ShareFragmentLoader;
import com.veldelor.goods.weex.utils.WeexShareBitmapUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.ToastUtils;

import task.BackgroundTask;
import task.BackgroundTask2;

/**
 * 分享模块
 */

public class WXShareModule extends WXModule {

    public static final boolean singleInstance = false;
    public static final String NAME = "share";

    @JSMethod
    public void share(String bizType, JSCallback callback) {
    }

    /**
     * 拓展分享
     *
     * @param bizType   BrandPavilion/hotproductshare/inviteFriendShare：分享 seeInviteFriendRule：查看邀请好友规则
     * @param jsonParam 如果有需要分享的数据，则填，没有就不填
     */
    @JSMethod
    public void shareExtension(String bizType, JSONObject jsonParam, JSCallback callback) {
        // An empty or null bizType is ignored. The callback argument is not invoked on any path of
        // this method.
        if (TextUtils.isEmpty(bizType)) return;
        // The rules type only opens a page built from AppConfig.actUrl in a WebPageDialog. It
        // never shares and ignores jsonParam.
        if (TextUtils.equals(bizType, TYPE_RESULT_INVITE_RULE)) {//查看规则
            String url = AppConfig.actUrl + "/userInvite/inviteRule";
            new WebPageDialog(mWXSDKInstance.getContext(), "活动规则", url).show();
        } else {//分享
            // Any other type reaches doShare, including unrecognised ones. For those the dialog
            // still shows, but a tap matches no branch of the listener.
            doShare(bizType, jsonParam);
        }
    }

    /**
     * bizType values compared with TextUtils.equals, so matching is exact and case-sensitive.
     */
    private static final String TYPE_BRAND_HALL = "BrandPavilion";//品牌大馆
    private static final int TYPE_BUY = 0;
    private static final String TYPE_HOT_BOARD = "hotproductshare";//热拍榜单
    private static final String TYPE_RESULT_INVITE = "inviteFriendShare";//邀请好友-邀请页
    private static final String TYPE_RESULT_INVITE_RULE = "seeInviteFriendRule";//邀请好友-规则
    private static final int TYPE_SELL = 1;

    /**
     * Reset by each doShare and set true only when an invite share is chosen. It is consumed once
     * by umShareListener.onResult.
     */
    private boolean isAddInviteNum;//是否增加邀请人数 true:增加 false:不增加
    /**
     * Last "type" value read from an invite payload. openShareSuccessDialog reuses it to rebuild
     * the same payload.
     */
    private int shareType;

    /**
     * Needs a non-empty payload. An invite payload such as {"type":0} qualifies, while a
     * rules-style call with no data returns here. Type and payload go into fields rather than
     * being captured, because the dialog and its listener are created once and reused by later
     * calls.
     */
    private void doShare(final String bizType, final JSONObject params) {
        if (TextUtils.isEmpty(bizType) || params == null || params.isEmpty()) return;
        // Clearing the flag here stops a flag left by an earlier invite share that was cancelled
        // or failed from counting a later brand or hot-board share.
        isAddInviteNum = false;
        shareBizType = bizType;
        shareParams = params;
        // Created lazily once per module instance. The title comes from StringResolver, with the
        // default text used as fallback.
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(mWXSDKInstance.getContext(),
                    StringResolver.INSTANCE.getStringOrDefault(R.string.share_detai_dialog_title, "分享到", null),
                    new ShareDialog2.ShareListener() {
                        @Override
                        public void onShare(int platform) {
                            // Read at tap time so the values of the most recent doShare call are
                            // used, not those from when the dialog was first built.
                            String bizType = shareBizType;
                            JSONObject params = shareParams;
                            // Platform values other than 1 and 2 do nothing.
                            switch (platform) {
                                case 1://微信
                                    if (TextUtils.equals(bizType, TYPE_BRAND_HALL)) {//品牌大馆
                                        shareFriendBrandHall(params);
                                    } else if (TextUtils.equals(bizType, TYPE_HOT_BOARD)) {//热拍榜单
                                        shareFriendHotBoard(params);
                                    } else if (TextUtils.equals(bizType, TYPE_RESULT_INVITE)) {//邀请好友-邀请页
                                        // Set before the share starts so onResult can tell that
                                        // this share should count toward invites.
                                        isAddInviteNum = true;
                                        resultShareWxFriend(params);
                                    }
                                    break;
                                case 2://朋友圈
                                    if (TextUtils.equals(bizType, TYPE_BRAND_HALL)) {//品牌大馆
                                        shareMomentsBrandHall(params);
                                    } else if (TextUtils.equals(bizType, TYPE_HOT_BOARD)) {//热拍榜单
                                        shareMomentsHotBoard(params);
                                    } else if (TextUtils.equals(bizType, TYPE_RESULT_INVITE)) {//邀请好友-邀请页
                                        isAddInviteNum = true;
                                        resultShareWxMo(params);
                                    }
                                    break;
                            }
                        }
                    });
        }
        shareDialog.show();
    }

    private ShareDialog2 shareDialog;
    private String shareBizType;
    private JSONObject shareParams;

    private BaseActivity getActivity() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            return (BaseActivity) mWXSDKInstance.getContext();
        } else {
            return null;
        }
    }

    private void showProcessDialog() {
        if (mWXSDKInstance == null) return;
        ((BaseActivity) mWXSDKInstance.getContext()).showProcessDialog();
    }

    private void hideProcessDialog() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) return;
        ((BaseActivity) mWXSDKInstance.getContext()).hideProcessDialog();
    }

    private void makeToast(String msg) {
        if (mWXSDKInstance == null) return;
        ToastUtils.showToastWithGravity(mWXSDKInstance.getContext(), msg, 0);
    }

    /**
     * Shared by every share path. It reports the outcome by toast, and on success it also triggers
     * the invite count when the flag is set.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            makeToast("分享成功");
            if (isAddInviteNum) {
                // Cleared before the server call so that a later onResult, with no new invite
                // share chosen, does not add again.
                isAddInviteNum = false;
                shareSuccessAddInviteNum(true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            makeToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            makeToast("分享取消");
        }
    };

    /**
     * Parses "data" as an array of BrandShareData. It then requests a QR code for the brand-hall
     * page keyed by the first brand's id, composes the list and QR code into one image in a
     * BackgroundTask, and shares it to WEIXIN_CIRCLE.
     */
    private void shareMomentsBrandHall(JSONObject params) {
        if (params == null || !params.containsKey("data")) return;
        showProcessDialog();
        final List<BrandShareData> brandList = JsonUtil.fromJsonArray(
                params.getJSONArray("data").toJSONString(), BrandShareData.class);
        // Requires at least one element in "data"; only the first brand's id keys the QR code.
        String brandId = String.valueOf(brandList.get(0).getId());
        QrCodeLoader.getInstance().requestQrCode(brandId, "modules/buy/brand-hall/brand-hall", getActivity(), new QrCodeLoader.QrCodeCallback() {

            @Override
            public void onFail(ErrorBean error) {
                hideProcessDialog();
                makeToast("分享失败");
            }

            @Override
            public void onSuccess(final Bitmap qrBitmap) {
                // A null QR bitmap only hides the progress dialog, with no toast.
                if (qrBitmap == null) {
                    hideProcessDialog();
                    return;
                }
                // exe builds the image, and its boolean result is passed to onExeFinish, which
                // does the sharing.
                new BackgroundTask(new BackgroundTask2() {

                    // Held by the task until onExeFinish shares it. A failed build falls through
                    // to the "数据加载中" toast.
                    Bitmap shareBitmap;

                    @Override
                    public boolean exe() {
                        try {
                            // Composed with the application context from the parsed brand list and
                            // the QR bitmap.
                            Bitmap shareBit = WeexShareBitmapUtil.getBrandHallShareBitmap(
                                    mWXSDKInstance.getContext().getApplicationContext(), brandList, qrBitmap);
                            if (shareBit == null) return false;
                            shareBitmap = shareBit;
                            return true;
                        } catch (Exception e) {
                        }
                        // Reached after any exception in the build, giving false and so the toast
                        // in onExeFinish.
                        return false;
                    }

                    @Override
                    public void onExeFinish(boolean result) {
                        // The progress dialog is hidden before either outcome, so it never stays
                        // up after the task ends.
                        hideProcessDialog();
                        if (result && shareBitmap != null) {
                            ShareHelper.getInstance().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN_CIRCLE,
                                    shareBitmap, "", umShareListener);
                        } else {
                            makeToast("数据加载中");
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * 分享朋友圈热拍榜单
     *
     * @param params
     */
    private void shareMomentsHotBoard(final JSONObject params) {
        // The QR code is requested with an empty id for the ranking-list page. The "data" payload
        // is parsed only after the QR code arrives.
        if (params == null || !params.containsKey("data")) return;
        showProcessDialog();
        QrCodeLoader.getInstance().requestQrCode("", "modules/buy/ranking-list/ranking-list", getActivity(), new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onFail(ErrorBean error) {
                hideProcessDialog();
                makeToast("分享失败");
            }

            @Override
            public void onSuccess(final Bitmap qrBitmap) {
                if (qrBitmap == null) {
                    hideProcessDialog();
                    return;
                }
                // Here "data" is parsed as a single ProductInfoBean, not as an array.
                ProductInfoBean model = JsonUtil.fromJson(params.getString("data"), ProductInfoBean.class);
                // HotShareLoader composes the product and QR code into an image and reports back
                // through BigmapCallback.
                new HotShareLoader(getActivity(), qrBitmap, model).setCallback(new ShareFragmentLoader.BigmapCallback() {
                    @Override
                    public void onLoadBitmapSucess(Bitmap bitmap) {
                        final WeakReference<Bitmap> shareBitmap = new WeakReference<>(bitmap);
                        hideProcessDialog();
                        if (bitmap != null && shareBitmap != null && shareBitmap.get() != null) {
                            ShareHelper.getInstance().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN_CIRCLE,
                                    shareBitmap.get(), "", umShareListener);
                        } else {
                            makeToast("数据加载中");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A composition failure hides the progress dialog and reports failure by
                        // toast.
                        hideProcessDialog();
                        makeToast("分享失败");
                    }
                });
            }
        });
    }

    /**
     * Unlike the moments variant, this needs no QR code and shows no progress dialog. It composes
     * a friend-share bitmap from the brand list and shares it as a mini-program card to
     * SHARE_MEDIA.WEIXIN.
     */
    private void shareFriendBrandHall(JSONObject params) {
        if (params == null || !params.containsKey("data")) return;
        new BackgroundTask(new BackgroundTask2() {

            // Set only when exe succeeds and read in onExeFinish.
            Bitmap shareBitmap;

            @Override
            public boolean exe() {
                try {
                    List<BrandShareData> brandList = JsonUtil.fromJsonArray(
                            params.getJSONArray("data").toJSONString(), BrandShareData.class);
                    Bitmap shareBit = WeexShareBitmapUtil.getBrandHallFriendShareBitmap(
                            mWXSDKInstance.getContext().getApplicationContext(), brandList, 6);
                    if (shareBit == null) return false;
                    shareBitmap = shareBit;
                    return true;
                } catch (Exception e) {
                }
                // Parse or composition errors land here, so onExeFinish shows the loading toast
                // instead of sharing.
                return false;
            }

            @Override
            public void onExeFinish(boolean result) {
                if (result && shareBitmap != null) {
                    // Both placeholders of productRedirectUrl are filled with empty strings,
                    // because the card is not tied to one product.
                    String webUrl = String.format(WebUrls.productRedirectUrl, "", "");
                    ShareHelper.getInstance().shareMiniProgram((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN,
                            "3000+精选品牌一折起!", "", webUrl, shareBitmap,
                            "/modules/buy/brand-hall/brand-hall", umShareListener);
                } else {
                    makeToast("数据加载中");
                }
            }
        }).execute();
    }

    /**
     * 微信热拍榜单
     *
     * @param params
     */
    private void shareFriendHotBoard(JSONObject params) {
        // Runs on the calling thread with no background task or progress dialog. Any exception is
        // caught and ends the share with no toast.
        if (params == null || !params.containsKey("data")) return;
        try {
            ProductInfoBean model = JsonUtil.fromJson(params.getString("data"), ProductInfoBean.class);
            // The redirect URL is filled with the product's sku and id, for example sku "A1" and
            // id 7 fill the two placeholders in that order.
            String webUrl = String.format(WebUrls.productRedirectUrl,
                    model.getProductSku(), model.getId());
            // The card image is a URL from AppConfig.getImageUrlMin applied to the product's ico
            // value, not a local bitmap.
            String imgUrl = AppConfig.getBaseConfig().getImageUrlMin(model.getIco());
            ShareHelper.getInstance().shareMiniProgramLanding((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN,
                    "分享给你示例hot单品榜，快来get心仪好物！", "", webUrl, imgUrl, "/modules/buy/ranking-list/ranking-list", umShareListener);
        } catch (Exception e) {
        }
    }

    /**
     * 朋友圈
     *
     * @param params
     */
    private void resultShareWxMo(JSONObject params) {
        // Shares a web-page invite link to WEIXIN_CIRCLE. Payload type 0 maps to "2" and every
        // other value to "1". For example, type 0 with user id 42 gives inviteNewUserUrl +
        // "2&token=42". With no logged-in user the id is 0.
        if (params == null || !params.containsKey("type")) return;
        shareType = params.getIntValue("type");
        long uid = AppConfig.getUser() != null ? AppConfig.getUser().getId() : 0L;
        String type = shareType == 0 ? "2" : "1";
        String title = "Gucci、LV低至699元，正品大牌超低折扣，1折买大牌 省心卖闲置。还帮你要了888元红包 快去领";
        String desc = "还帮你要了1588元新人红包，1折买大牌、省心卖闲置，快去示例app使用吧";
        String url = WebUrls.inviteNewUserUrl + type + "&token=" + uid;
        ShareHelper.getInstance().shareWebPage((Activity) mWXSDKInstance.getContext(),
                SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, 2131755116, umShareListener);
    }

    /**
     * 朋友
     *
     * @param params
     */
    private void resultShareWxFriend(JSONObject params) {
        // Same link and mapping as resultShareWxMo, but with a shorter title and sent to
        // SHARE_MEDIA.WEIXIN.
        if (params == null || !params.containsKey("type")) return;
        shareType = params.getIntValue("type");
        long uid = AppConfig.getUser() != null ? AppConfig.getUser().getId() : 0L;
        String type = shareType == 0 ? "2" : "1";
        String title = "Gucci、LV低至699元，正品大牌超低折扣";
        String desc = "还帮你要了1588元新人红包，1折买大牌、省心卖闲置，快去示例app使用吧";
        String url = WebUrls.inviteNewUserUrl + type + "&token=" + uid;
        ShareHelper.getInstance().shareWebPage((Activity) mWXSDKInstance.getContext(),
                SHARE_MEDIA.WEIXIN, title, desc, url, 2131755116, umShareListener);
    }

    /**
     * 分享成功，增加邀请人数
     */
    private void shareSuccessAddInviteNum(final boolean showNow) {
        // Sends the user id (0 when logged out) to addLuckNum. Only onSuccess is handled, and the
        // dialog opens only when showNow is true and the response data holds "isInc".
        long uid = AppConfig.getUser() != null ? AppConfig.getUser().getId() : 0L;
        UserApi.getInstance().addLuckNum(uid, new SimpleResultCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject result) {
                if (showNow && result.getData() != null) {
                    // Assumes the response data is a fastjson JSONObject.
                    JSONObject jsonData = (JSONObject) result.getData();
                    if (jsonData != null && jsonData.containsKey("isInc")) {
                        int isInc = jsonData.getIntValue("isInc");
                        // isInc 1 gets the lottery text. Every other value gets the daily-task
                        // text, though the dialog's action only reacts to 0 and 1.
                        String title = 1 == isInc ? "恭喜获得 1 次抽奖机会" : "今日分享任务达成\n明天分享也有抽奖机会哦";
                        String desc = 1 == isInc ? "去抽奖" : "继续分享 获得更多奖励";
                        openShareSuccessDialog(title, desc, isInc);
                    }
                }
            }
        });
    }

    /**
     * On action, isInc 1 opens the invite web page through the activity without dismissing. isInc
     * 0 dismisses and re-enters shareExtension. Any other value does nothing.
     */
    private void openShareSuccessDialog(String title, String desc, final int isInc) {
        final ShareDialog shareSuccessDialog = new ShareDialog(mWXSDKInstance.getContext(), title, desc, isInc);
        shareSuccessDialog.setOnListener(new ShareDialog.OnActionListener() {
            @Override
            public void onHandle() {
                if (1 == isInc) {//去抽奖
                    ((BaseActivity) mWXSDKInstance.getContext()).gotoWeb(WebUrls.getInviteUrl(), "");
                } else if (0 == isInc) {//继续分享
                    shareSuccessDialog.dismiss();
                    // Initial capacity 1, since the rebuilt payload carries only "type", the one
                    // key the invite share methods read.
                    JSONObject jsonParam = new JSONObject(1);
                    jsonParam.put("type", shareType);
                    // A null callback is acceptable because shareExtension never invokes it. This
                    // path shows the platform dialog again for the invite type.
                    shareExtension(TYPE_RESULT_INVITE, jsonParam, null);
                }
            }
        });
        shareSuccessDialog.show();
    }
}
