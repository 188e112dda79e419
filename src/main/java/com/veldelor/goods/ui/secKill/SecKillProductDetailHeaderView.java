/*
 * Header bar for a seckill product detail screen, holding a back button, a share button and a
 * two-tab TabLayout. The host must call bind, setShareFragmentReference and setHeaderShareListener
 * before share can do anything, and it holds the activity and share fragment only through
 * SoftReferences. The share dialog sends WeChat friend and Weibo shares straight to ShareHelper.
 * The Moments option first has the fragment render a mini-code screenshot, then shares that bitmap
 * from fragmentShareListener. Tab taps go to the listener, and release detaches the listeners,
 * dismisses the dialog and clears both references.
 */
package com.veldelor.goods.ui.secKill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailHeaderView;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailShareFragment;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

import toolkit.ToastUtil;

/**
 * detail头部信息（包括返回、分享、tab等）
 */
public class SecKillProductDetailHeaderView extends RelativeLayout implements View.OnClickListener {

    private TabLayout tabLayout;
    private FrameLayout shareLayout;
    private ImageView shareIcon;

    /**
     * Holds the application context set in init, used only for toasts and string lookup, so it
     * does not tie the view to the activity.
     */
    private Context context;
    /**
     * Its get() can return null after release clears it or after collection, so callers check
     * before use.
     */
    private SoftReference<Activity> activityRef;
    private ProductDetailHeaderView.HeaderShareListener headerShareListener;
    private ShareDialog2 shareDialog;
    private ProductDetailBean product;
    private SoftReference<ProductDetailShareFragment> shareFragmentRef;
    /**
     * Receives the outcome of ProductDetailShareFragment.shareWithMiniCode, which only the Moments
     * option in share starts.
     */
    private ProductDetailShareFragment.ShareResultListener fragmentShareListener = new ProductDetailShareFragment.ShareResultListener() {

        @Override
        public void onSuccess() {
            // Any exception here, such as a null from a cleared reference, is caught and ignored,
            // so no toast is shown on that path.
            try {
                if (headerShareListener != null) {
                    headerShareListener.hideProcess();
                }

                // The screenshot bitmap comes from the fragment after it has rendered the mini
                // code; it is shared with empty text and its result goes to umShareListener.
                Bitmap bitmap = shareFragmentRef.get().getScreenShotBitmap();
                ShareHelper.getInstance().shareImage(activityRef.get(), SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, "",
                        umShareListener);

                trackShare("微信朋友圈");
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onFail(String msg) {
            if (headerShareListener != null) {
                headerShareListener.hideProcess();
            }
            ToastUtil.showToast(context, "分享失败", Gravity.CENTER);
        }
    };
    /**
     * Shows a centred toast for each share outcome; every channel in share reports through this
     * one listener.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast(context, "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(context, "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(context, "分享取消", Gravity.CENTER);
        }
    };
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @SensorsDataInstrumented
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The boolean returned by onTabClick decides whether the tap is tracked: position 0 is
            // tracked as 宝贝, 1 as 宝贝详情, anything else as 推荐.
            if (headerShareListener != null && headerShareListener.onTabClick(tab.getPosition())) {
                EventTracker.trackDetailTab(tab.getPosition() == 0 ? "宝贝"
                        : 1 == tab.getPosition() ? "宝贝详情" : "推荐");
            }
            // The analytics auto-track hook runs for every selection, whether or not the listener
            // accepted it.
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // A reselected tab still reaches the listener but is not tracked.
            if (headerShareListener != null) {
                headerShareListener.onTabClick(tab.getPosition());
            }
        }
    };

    public SecKillProductDetailHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SecKillProductDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SecKillProductDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the layout is inflated and the two tabs are added
     * exactly once per construction.
     */
    private void init(Context context) {
        this.context = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_detail_seckill_header, this);

        ImageView backView = view.findViewById(R.id.back);
        backView.setOnClickListener(this);

        // onClick matches this same numeric id to start share.
        shareLayout = view.findViewById(2131362305);
        shareLayout.setOnClickListener(this);
        shareIcon = view.findViewById(2131362519);
        tabLayout = view.findViewById(2131363850);
        tabLayout.addTab(tabLayout.newTab().setText("宝贝"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Call this before share. Share button and icon are shown only when getIsCanShare equals 1 and
     * hidden otherwise; with a null product their visibility stays as inflated.
     */
    public void bind(ProductDetailBean product, Activity activity) {
        this.product = product;
        activityRef = new SoftReference<>(activity);
        if (product != null) {
            shareLayout.setVisibility(product.getIsCanShare() == 1 ? VISIBLE : GONE);
            shareIcon.setVisibility(product.getIsCanShare() != 1 ? GONE : VISIBLE);
        }
    }

    /**
     * 设置分享fragment
     */
    public void setShareFragmentReference(ProductDetailShareFragment fragment) {
        shareFragmentRef = new SoftReference<>(fragment);
    }

    public void setHeaderShareListener(ProductDetailHeaderView.HeaderShareListener headerShareListener) {
        this.headerShareListener = headerShareListener;
    }

    public int getSelectedTabPosition() {
        // Falls back to 0 when there is no tab layout.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    /**
     * Alpha is capped at 1.0, so 1.4 becomes 1.0, but it has no lower bound; the background colour
     * is set only when tabLayout is present.
     */
    public void updateHeaderAlpha(float alpha, int endColor) {
        if (tabLayout != null) {
            tabLayout.setAlpha(alpha > 1.0F ? 1.0F : alpha);
            setBackgroundColor(endColor);
        }
    }

    public void setTabSelect(int selectedTabPosition) {
        if (tabLayout == null) {
            return;
        }
        // Selecting a different tab runs onTabSelected just like a tap, tracking included;
        // selecting the current tab runs onTabReselected.
        tabLayout.getTabAt(selectedTabPosition).select();
    }

    /**
     * Call this when the host is going away; after it, share results, tab events and fragment
     * callbacks no longer reach the header listener.
     */
    public void release() {
        fragmentShareListener = null;
        headerShareListener = null;
        umShareListener = null;

        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        if (shareDialog != null) {
            shareDialog.setListener(null);
            shareDialog.dismiss();
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        if (shareFragmentRef != null) {
            shareFragmentRef.clear();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362305:
                EventTracker.trackShareClick(null);
                share();
                break;
            case R.id.back:
                // When bind was never called, falls back to finishing whatever activity AppManager
                // treats as current.
                if (activityRef != null) {
                    AppManager.getInstance().finishActivity(activityRef.get());
                } else {
                    AppManager.getInstance().finishCurrentActivity();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void trackShare(String channel) {
        // Tracking is skipped until a product is bound; the product id is sent as a string.
        if (product == null) {
            return;
        }

        EventTracker.trackProductShare(null, "" + product.getId());
    }

    /**
     * Shows a failure toast when the fragment or product is missing, and returns silently when the
     * activity is gone. The dialog and all its texts are built on the first successful call and
     * then reused, so they keep the product that was bound at that time.
     */
    public void share() {
        ProductDetailShareFragment fragment = shareFragmentRef == null ? null : shareFragmentRef.get();
        if (fragment == null || product == null) {
            ToastUtil.showToast(context, "分享失败", Gravity.CENTER);
            return;
        }

        if (shareDialog == null) {
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null) {
                return;
            }
            // Both links fill their format strings with sku first and id second.
            String miniCodeLink = String.format(UrlConfig.PRODUCT_MINI_LINK, product.getSku(), product.getId());
            String urlLink = String.format(UrlConfig.PRODUCT_SHARE_URL, product.getSku(), product.getId());
            // Uses the first product image, or an empty string when the list is empty.
            String imageUrl = ListUtils.isEmpty(product.getImageList()) ? "" : product.getImageList().get(0);
            String shareImageUrl = AppConfig.baseConfig.getImageUrlMin(imageUrl);
            String subTitle = context.getString(R.string.text_wxshare_secret);
            // The price clause is left out while the price awaits confirmation; otherwise the
            // formatted price is appended after the brand.
            String tempText = "我在优品集发现了" + product.getBrand() + (product.isWaitPriceConfirm() ? "" : "，才¥" + PriceFormatter.format(product.getPriceFloat()));
            String shareText = tempText;

            shareDialog = new ShareDialog2(activity, "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    switch (type) {
                        case 1://微信好友
                            // Type 1 shares a mini program card carrying the product id.
                            ShareHelper.getInstance().shareMiniProgram(activity, SHARE_MEDIA.WEIXIN, shareText, subTitle, miniCodeLink, shareImageUrl, product.getId(), umShareListener);

                            trackShare("微信好友");
                            break;
                        case 3://新浪微博
                            // For Weibo the text goes into the content, with a single space as the
                            // title.
                            String content = shareText + "！@优品集 ";
                            ShareHelper.getInstance().shareWeb(activity, SHARE_MEDIA.SINA, " ", content, urlLink, shareImageUrl, umShareListener);

                            trackShare("微博");
                            break;
                        case 2://微信朋友圈
                            // Moments is asynchronous, so a progress indicator is shown here and
                            // hidden in fragmentShareListener.
                            if (headerShareListener != null) {
                                headerShareListener.showProcess();
                            }

                            fragment.shareWithMiniCode(product.getId(), fragmentShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }
}
