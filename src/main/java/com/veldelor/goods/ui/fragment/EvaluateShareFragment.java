/*
 * Builds a shareable evaluation card and shares it to WeChat, as a mini program to a friend or as
 * an image to Moments. setData fills the card from the first available source: an evaluation
 * result with per-degree prices, then its first well product, then the share data bean. It runs in
 * initView and again whenever a setter supplies new data. doShare opens a reusable dialog whose
 * choice goes to getMiniCode, which loads the mini code once; shareAction then toggles the header,
 * changeLayout resizes the card, and a delayed screenshot is taken and cached. A completed share
 * reports a first share to the server when the bean is unshared and the user is logged in.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.EvaluateResultDataBean;
import com.veldelor.goods.bean.EvaluateShareDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import network.EvaluateApi;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import event.ShareEvent;

public class EvaluateShareFragment extends BaseFragment {
    /**
     * These values are stored in shareType by changeLayout; the layout starts in the Moments form,
     * so the first switch to that form changes nothing.
     */
    private static final int SHARE_TYPE_FRIEND = 0;                     // 分享好友
    private static final int SHARE_TYPE_MO = 1;                         // 分享朋友圈

    private LinearLayout ll_root;
    private LinearLayout ll_context_view;
    private LinearLayout ll_head;
    private ImageView iv_user_head_pic;
    private TextView tv_user_name;
    private TextView tv_share_title;

    private LinearLayout ll_info_container;
    private RelativeLayout fl_brand_container;
    private TextView tv_brand_name;
    private TextView tv_quality;
    private TextView tv_series;
    private TextView tv_price;
    private ImageView iv_product_img;
    private ImageView iv_mini_code;

    private EvaluateResultDataBean evaluateResultData;
    private EvaluateShareDataBean shareDataBean;
    private long degreeId;

    /**
     * Soft references let the garbage collector reclaim the mini code and the two screenshots
     * under memory pressure, so readers check get() before reusing them.
     */
    private SoftReference<Bitmap> miniCodeBitmap;
    private SoftReference<Bitmap> shareFriendBitmap;
    private SoftReference<Bitmap> shareMoBitmap;

    private ShareDialog2 shareDialog;
    private int shareType = SHARE_TYPE_MO;
    /**
     * Only a completed share triggers the first-share report; an error or a cancel just shows a
     * toast, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            markFirstShare();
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

    public static EvaluateShareFragment newInstance(EvaluateShareDataBean shareDataBean) {
        EvaluateShareFragment fragment = new EvaluateShareFragment();
        // The data is held in a field and applied once initView binds the views.
        fragment.shareDataBean = shareDataBean;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluate_share;
    }

    @Override
    public void initView() {
        super.initView();
        ll_root = findView(R.id.ll_root, LinearLayout.class);
        ll_context_view = findView(R.id.ll_context_view, LinearLayout.class);
        ll_head = findView(R.id.ll_head, LinearLayout.class);
        iv_user_head_pic = findView(R.id.iv_user_head_pic, ImageView.class);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);
        tv_share_title = findView(R.id.tv_share_title, TextView.class);

        ll_info_container = findView(R.id.ll_info_container, LinearLayout.class);
        fl_brand_container = findView(R.id.fl_brand_container, RelativeLayout.class);

        tv_brand_name = findView(R.id.tv_brand_name, TextView.class);
        tv_quality = findView(R.id.tv_quality, TextView.class);
        tv_series = findView(R.id.tv_series, TextView.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        iv_mini_code = findView(R.id.iv_mini_code, ImageView.class);
        setData(shareDataBean);
    }

    private void changeLayout(int changeToType) {
        // Switching to the current type does nothing; otherwise the new type is recorded even when
        // the resizing below is skipped.
        if (this.shareType == changeToType) {
            return;
        }
        this.shareType = changeToType;
        boolean needTactics = shareType == SHARE_TYPE_FRIEND;
        // With a screenshot already cached for the target form, the resize is skipped and the
        // capture methods return that bitmap while it is still held.
        if (needTactics) {
            if (shareFriendBitmap != null) {
                return;
            }
        } else {
            if (shareMoBitmap != null) {
                return;
            }
        }

        // Friend form: an 84 dp square image with no side margins, 4 dp right padding on the info
        // block, and a fixed 194 dp width. Moments form: a 108 dp image with a 12 dp left and 8 dp
        // right margin, 12 dp right padding, and full width.
        int iv_w_h = DensityUtils.dp2px(getContext(), needTactics ? 84 : 108);
        int iv_margin_left = needTactics ? 0 : DensityUtils.dp2px(getContext(), 12);
        int iv_margin_right = needTactics ? 0 : DensityUtils.dp2px(getContext(), 8);
        int ll_margin_right = DensityUtils.dp2px(getContext(), needTactics ? 4 : 12);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_w_h, iv_w_h);
        params.leftMargin = iv_margin_left;
        params.rightMargin = iv_margin_right;
        iv_product_img.setLayoutParams(params);
        // Keeps the block's current top and bottom padding and sets the left padding to zero.
        int ll_margin_top = ll_info_container.getPaddingTop();
        int ll_margin_bottom = ll_info_container.getPaddingBottom();
        ll_info_container.setPadding(0, ll_margin_top, ll_margin_right, ll_margin_bottom);

        int ll_w = needTactics ? DensityUtils.dp2px(getContext(), 194) : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(ll_w, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_info_container.setLayoutParams(infoParams);
    }

    private void setData(EvaluateShareDataBean bean) {
        // The setters can run before initView binds the views; the data then stays in fields and
        // initView applies it.
        if (tv_user_name == null) {
            return;
        }

        // A result with a per-degree price list takes priority; quality and price stay empty when
        // no entry matches degreeId.
        boolean useMyEvaluate = evaluateResultData != null && !ListUtils.isEmpty(evaluateResultData.getDegreeWellPrice());
        if (useMyEvaluate) {
            EvaluateResultDataBean.DetailBean detail = evaluateResultData.getDetail();
            String img = detail == null ? "" : detail.getImage();
            String brandName = detail == null ? "" : detail.getBrandName();
            // The title joins the brand, series and yard names with spaces; with no detail it is
            // empty.
            String title = detail == null ? "" : brandName + " " + detail.getSeriesName() + " " + detail.getYardName();
            String quality = "";
            String price = "";
            for (EvaluateResultDataBean.DegreeWellPriceBean item : evaluateResultData.getDegreeWellPrice()) {
                if (degreeId == item.getDegreeId()) {
                    quality = item.getDegreeName();
                    price = String.valueOf(item.getWellPrice());
                    break;
                }
            }
            setUiData("快来和我PK！看看你的闲置能卖多少", img, brandName, quality, title, price);
            return;
        }

        // Second choice: the result's first well product, whose title adds the category name when
        // detail exists.
        EvaluateResultDataBean.WellProductBean hasBuyBean = evaluateResultData == null ? null : evaluateResultData.getFirstWellProduct();
        if (hasBuyBean != null) {
            EvaluateResultDataBean.DetailBean detail = evaluateResultData.getDetail();
            String img = hasBuyBean.getIco();
            String brandName = hasBuyBean.getBrandName();
            String title = detail == null ? brandName : brandName + " " + detail.getCategoryName();
            setUiData("快来和我PK！看看你的闲置能卖多少", img, brandName,
                    hasBuyBean.getDegree(), title,
                    hasBuyBean.getSellPrice());
            return;
        }

        // Last choice: the share texts from the bean; when none of the three sources exists, the
        // views keep their previous content.
        if (bean != null && bean.getShareData() != null) {
            EvaluateShareDataBean.ShareData shareData = bean.getShareData();
            setUiData(shareData.getShareTitle(), shareData.getShareImage(),
                    shareData.getShareBrand(), shareData.getShareDegree(),
                    shareData.getShareDesc(), shareData.getSharePrice());
        }
    }

    private void setUiData(String title, String img, String brandName, String quality, String desc, String price) {
        // The nickname and avatar appear only for a logged-in user with a loaded profile;
        // otherwise a default head image is shown and the name is hidden.
        if (checkLogin() && AppConfig.user != null) {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_name.setText(AppConfig.user.getNickName());
            ImageLoader.displayUrl(AppConfig.baseConfig.getImageUrlMin(AppConfig.user.getAvatar()), iv_user_head_pic);
        } else {
            ImageLoader.displayResource(R.mipmap.icon_user_head_default, iv_user_head_pic);
            tv_user_name.setVisibility(View.GONE);
        }
        tv_share_title.setText(title);
        ImageLoader.displayUrl(AppConfig.baseConfig.getImageUrlMin(img), iv_product_img);

        tv_brand_name.setText(brandName);
        tv_quality.setText(quality);
        tv_series.setText(desc);
        // A price of exactly "0" shows a no-information label in normal weight; any other value is
        // shown bold with a yuan sign, so "1200" becomes "¥1200".
        boolean otherStyle = "0".equals(price);
        String show_price = otherStyle ? "暂无信息" : ("¥" + price);
        tv_price.setText(show_price);
        tv_price.setTypeface(Typeface.defaultFromStyle(otherStyle ? Typeface.NORMAL : Typeface.BOLD));
        tv_price.setTextColor(getResources().getColor(R.color.text_color_price));
    }

    private void getMiniCode(int shareType) {
        // A mini code still held in memory skips the request, and sharing starts at once.
        if (miniCodeBitmap != null && miniCodeBitmap.get() != null) {
            shareAction(shareType);
            return;
        }

        showProcessDialogMode();
        String type = shareDataBean == null ? "" : shareDataBean.getType();
        QrCodeLoader.getInstance().requestQrCode(type, "pages/evaluate-price/index", this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                hideProcessDialog();
                // A null bitmap ends the flow after the dialog closes, and nothing is shared.
                if (bitmap == null) {
                    return;
                }
                miniCodeBitmap = new SoftReference<>(bitmap);
                // The code is drawn into the card before sharing so that the screenshot contains
                // it.
                iv_mini_code.setImageBitmap(bitmap);
                shareAction(shareType);
            }

            @Override
            public void onFail(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast("分享失败，请稍后再试");
            }
        });
    }

    // 分享操作
    private void shareAction(int shareType) {
        // Dialog type 1 hides the header and shares to a friend; type 2 shows the header and
        // shares to Moments; other values do nothing. requestLayout makes the visibility change
        // take effect before the delayed capture.
        switch (shareType) {
            case 1:
                // 分享微信好友，隐藏部分视图并截取图片，同时让视图重新布局
                ll_head.setVisibility(View.GONE);
                ll_context_view.requestLayout();
                shareWxFriend();
                break;
            case 2:
                // 显示头部视图并重新布局，然后分享朋友圈
                ll_head.setVisibility(View.VISIBLE);
                ll_context_view.requestLayout();
                shareWxMo();
                break;
        }
    }

    // 分享微信好友
    private void shareWxFriend() {
        changeLayout(SHARE_TYPE_FRIEND);
        try {
            // The 100 ms delay lets the relayout from changeLayout and the header change finish
            // before capture; the destroyed check stops a capture after the fragment is gone.
            iv_product_img.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy()) {
                        return;
                    }
                    String url = UrlConfig.shareWebUrl;
                    // Uses a default title when there is no share data; the path carries the
                    // bean's type as a query parameter, which is empty without a bean.
                    String title = shareDataBean == null || shareDataBean.getShareData() == null ? "快来和我 PK，看看你的闲置能卖多少" : shareDataBean.getShareData().getShareTitle();
                    String path = "/pages/evaluate-price/index?type=" + (shareDataBean == null ? "" : shareDataBean.getType());
                    Bitmap bitmap = getBrandScreenShotBitmap();
                    ShareHelper.getInstance().shareMiniProgram(getActivity(), SHARE_MEDIA.WEIXIN, title, "", url, bitmap, path, umShareListener);
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    // 分享朋友圈
    private void shareWxMo() {
        // 1 is SHARE_TYPE_MO, the Moments layout.
        changeLayout(1);
        iv_product_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                Bitmap bitmap = getWholeScreenShotBitmap();
                ShareHelper.getInstance().shareImage(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, "", umShareListener);
            }
        }, 100);
    }

    // 分享成功，标记首次分享
    private void markFirstShare() {
        // With no bean, or a bean already marked as shared, only a success toast is shown; the
        // server report is made for the first share of a logged-in user.
        if (shareDataBean == null || shareDataBean.getIsShare() != 0) {
            makeToast("分享成功");
            return;
        }
        if (!checkLogin()) {
            makeToast("分享成功");
            return;
        }

        EvaluateApi.getInstance().reportShare(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultEntity) {
                // Marking the bean as shared stops later shares from reporting again; the event
                // tells subscribers that the first share is done.
                shareDataBean.setIsShare(1);
                EventBus.getDefault().post(new ShareEvent(true));
                makeToast("分享成功，恭喜您获得" + shareDataBean.getShareCanPoint() + "积分");
            }

            @Override
            public void error(ErrorBean errorBean) {
            }
        });
    }

    public void doShare() {
        // Tracks the share with the series text currently on the card.
        if (this.tv_series != null) {
            EventTracker.trackEvaluateShare(this.tv_series.getText().toString());
        }
        // The dialog is built once and reused on later calls.
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(getActivity(), "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    getMiniCode(type);
                }
            });
        }

        shareDialog.show();
    }

    public Bitmap getWholeScreenShotBitmap() {
        if (ll_root == null || !isAdded()) {
            return null;
        }

        try {
            // Reuses the Moments screenshot while it is still in memory.
            if (shareMoBitmap != null && shareMoBitmap.get() != null) {
                return shareMoBitmap.get();
            }
            ll_root.setDrawingCacheEnabled(true);
            Bitmap sourceBitmap = ll_root.getDrawingCache();
            // Copies the drawing cache, because disabling the cache on the next line can discard
            // the cache bitmap, while the copy lives on.
            Bitmap screenBitmap = Bitmap.createBitmap(sourceBitmap);
            ll_root.setDrawingCacheEnabled(false);
            shareMoBitmap = new SoftReference<>(screenBitmap);

            return screenBitmap;
        } catch (Exception e) {
        }
        // Any failure during capture, such as a null cache, ends here with null.
        return null;
    }

    public Bitmap getBrandScreenShotBitmap() {
        if (fl_brand_container == null || !isAdded()) {
            return null;
        }

        try {
            if (shareFriendBitmap != null && shareFriendBitmap.get() != null) {
                return shareFriendBitmap.get();
            }
            ll_context_view.setDrawingCacheEnabled(true);
            Bitmap sourceBitmap = ll_context_view.getDrawingCache();
            Bitmap screenBitmap = Bitmap.createBitmap(sourceBitmap);
            ll_context_view.setDrawingCacheEnabled(false);

            if (screenBitmap != null) {
                int x = DensityUtils.dp2px(getContext(), 0);
                int y = 0;
                // Crops the top-left 312 x 249 dp of the content view; if the view is smaller than
                // that, createBitmap throws and the method returns null.
                int w = DensityUtils.dp2px(getContext(), 312);
                int h = DensityUtils.dp2px(getContext(), 249);
                screenBitmap = Bitmap.createBitmap(screenBitmap, x, y, w, h, null, false);
            }

            shareFriendBitmap = new SoftReference<>(screenBitmap);

            return screenBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Clears each cached bitmap reference; super.onDestroy runs in finally, so it is
            // reached even if clearing throws.
            if (miniCodeBitmap != null) {
                miniCodeBitmap.clear();
            }
            if (shareFriendBitmap != null) {
                shareFriendBitmap.clear();
            }
            if (shareMoBitmap != null) {
                shareMoBitmap.clear();
            }
        } catch (Exception e) {
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Keeps the current share data and re-renders with the new result; degreeId picks which
     * degree's price is shown.
     */
    public void setEvaluateResultData(EvaluateResultDataBean evaluateResultData, long degreeId) {
        this.evaluateResultData = evaluateResultData;
        this.degreeId = degreeId;

        setData(shareDataBean);
    }

    /**
     * 设置分享数据及评估结果
     * @param shareDataBean
     * @param evaluateResultData
     * @param degreeId
     */
    public void setEvaluateResultData(EvaluateShareDataBean shareDataBean, EvaluateResultDataBean evaluateResultData, long degreeId) {
        // Replaces all three inputs, then re-renders; before initView only the fields change.
        this.shareDataBean = shareDataBean;
        this.evaluateResultData = evaluateResultData;
        this.degreeId = degreeId;

        setData(shareDataBean);
    }

    /**
     * 是否分享过
     * @param isShare
     */
    public void updateShareData(boolean isShare) {
        if (this.shareDataBean != null) {
            // Stored as 1 or 0, the values markFirstShare tests; with no bean nothing is recorded.
            this.shareDataBean.setIsShare(isShare ? 1 : 0);
        }
    }
}
