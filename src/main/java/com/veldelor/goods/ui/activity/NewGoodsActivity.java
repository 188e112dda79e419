/*
 * Hosts a Weex page for one product, using productId and title from the launch params, inside a
 * WeexOkFragment, and adds a share button to the header. Sharing depends on the static
 * productJsonStr, which is filled through setProductJsonStr and cleared in onDestroy; while it is
 * empty, share only shows a toast. The share dialog offers two options. Type 1 is a mini-program
 * link built from the parsed ProductBean. Type 2 is a poster: QrCodeLoader fetches a QR bitmap, a
 * BackgroundTask2 composes the poster with WeexShareBitmapUtil, and onExeFinish hands it to
 * ShareHelper. umShareListener turns each share outcome into a toast.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.weex.WeexCallback;
import com.veldelor.goods.weex.WeexOkFragment;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;
import com.veldelor.goods.weex.utils.WeexShareBitmapUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import task.BackgroundTask2;

public class NewGoodsActivity extends LoadDataBaseActivity {

    private WeexOkFragment weexFragment;
    private String productId;
    /**
     * Static, so it can be set without an instance. It is shared by every instance, and any
     * instance's onDestroy sets it back to null.
     */
    public static String productJsonStr;
    private ShareDialog2 shareDialog;
    /**
     * Held weakly. The generating task keeps its own strong reference to the poster until
     * onExeFinish shares it.
     */
    private WeakReference<Bitmap> shareBitmap;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Without params, neither productId nor activityTitle is assigned here.
        if (getParam() != null) {
            productId = getParam().getString("productId", "");
            activityTitle = getParam().getString("title", "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dis_goods;
    }

    @Override
    public String getPageTitle() {
        return "全新优选";
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_header_title, TextView.class).setText(activityTitle);

        ImageView iv_share = findView(R.id.iv_header_right, ImageView.class);
        iv_share.setImageResource(R.mipmap.icon_header_share);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(this);

        // productId is appended to the bundle URL as it is, with no encoding.
        String url = "zhier://jspage?jsbundle=app/newrecommend/NewRecommendPage.js&id=" + productId;
        // weexFragment is assigned inside the add call, so it is non-null before setWeexCallback
        // below. commitAllowingStateLoss lets the add go through even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content,
                        weexFragment = WeexOkFragment.newInstance(url,
                                new ZhierJSLoader(getApplicationContext())))
                .commitAllowingStateLoss();

        weexFragment.setWeexCallback(new WeexCallback() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void isBackPager(boolean isBack) {
            }

            @Override
            public void onException(String code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                doShare();
                break;
        }
    }

    private void doShare() {
        if (TextUtils.isEmpty(productJsonStr)) {
            makeToast("数据加载中");
            return;
        }
        // The dialog is built once and reused. Its listener reads productJsonStr at tap time, so
        // each share uses the latest JSON.
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(this,
                    StringResolver.INSTANCE.getStringOrDefault(R.string.share_title_format, "分享到", null),
                    new ShareDialog2.ShareListener() {
                        @Override
                        public void onShare(int shareType) {
                            switch (shareType) {
                                case 1:
                                    ProductBean productBean = JsonUtil.fromJson(productJsonStr, ProductBean.class);
                                    // WebUrls.productRedirectUrl is filled with the SKU first and
                                    // then the id, in that order.
                                    String url = String.format(WebUrls.productRedirectUrl, productBean.getSku(), productBean.getId());
                                    String imageUrl = AppConfig.getBaseConfig().getImageUrlMin(productBean.getImage());
                                    final String desc = "这个【" + productBean.getBrand() + "】太划算了，正品保真，推荐给你";
                                    ShareHelper.getInstance().shareMiniProgramLanding(NewGoodsActivity.this,
                                            SHARE_MEDIA.WEIXIN, desc, "示例商城的「全新好物」，分享给你",
                                            url, imageUrl, "/modules/buy/new-prefere/new-prefere", umShareListener);
                                    break;
                                case 2:
                                    shareWxFriends();
                                    break;
                            }
                        }
                    });
        }
        shareDialog.show();
    }

    private void shareWxFriends() {
        showProcessDialog();
        // Requests a QR code for this productId and page path. This goes through a network
        // callback, so the progress dialog stays up until onSuccess or onFail.
        QrCodeLoader.getInstance().requestQrCode(productId, "modules/buy/new-prefere/new-prefere", this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap qrBitmap) {
                // A null QR bitmap only closes the progress dialog; no failure toast is shown.
                if (qrBitmap == null) {
                    hideProcessDialog();
                    return;
                }
                generateShareBitmapAndShare(qrBitmap);
            }

            @Override
            public void onFail(ErrorBean error) {
                hideProcessDialog();
                makeToast("分享失败");
            }
        });
    }

    private void generateShareBitmapAndShare(final Bitmap qrCodeBitmap) {
        doTask(new BackgroundTask2() {
            // Keeps a strong reference to the poster across the thread switch, because the
            // activity holds it only through a WeakReference that may be cleared before
            // onExeFinish.
            private Bitmap poster;

            @Override
            public boolean exe() {
                // Checked again on the worker thread, because onDestroy or the page may have
                // changed the static JSON since the tap.
                if (TextUtils.isEmpty(productJsonStr)) {
                    return false;
                }
                ProductBean productBean = JsonUtil.fromJson(productJsonStr, ProductBean.class);
                Bitmap bitmap = WeexShareBitmapUtil.getNewGoodsShareBitmap(NewGoodsActivity.this.getApplicationContext(), productBean, qrCodeBitmap);
                // Clears the previous poster reference before replacing it, so only the latest
                // poster is referenced by the activity.
                if (NewGoodsActivity.this.shareBitmap != null) {
                    NewGoodsActivity.this.shareBitmap.clear();
                }
                NewGoodsActivity.this.shareBitmap = new WeakReference<>(bitmap);
                poster = bitmap;

                // A null result from WeexShareBitmapUtil makes this return false, and onExeFinish
                // then shows the failure toast.
                return bitmap != null;
            }

            @Override
            public void onExeFinish(boolean result) {
                hideProcessDialog();
                if (result && poster != null) {
                    ShareHelper.getInstance().shareImage(NewGoodsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, poster, "", umShareListener);
                } else {
                    makeToast("分享失败");
                }
            }
        });
    }

    public static void setProductJsonStr(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // Null or empty input is ignored, so an earlier value is kept. copyValueOf stores a
            // new String with the same characters.
            NewGoodsActivity.productJsonStr = String.copyValueOf(jsonStr.toCharArray());
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            makeToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            makeToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            makeToast("分享取消");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the poster reference and resets the shared static JSON, so the next instance
        // starts with "loading" until new JSON is set.
        if (shareBitmap != null) {
            shareBitmap.clear();
            shareBitmap = null;
        }
        if (productJsonStr != null) {
            productJsonStr = null;
        }
    }
}
