/*
 * Top bar of the product detail page, with a back button, a share button and three tabs. The host
 * calls bind with the product and activity, and setShareFragmentReference with the fragment that
 * renders share images. share then builds a ShareDialog2 once from that data and sends each choice
 * to ShareManager; WeChat Moments first goes through an asynchronous image capture. Tab taps and
 * share progress reach the HeaderShareListener, and updateTransition fades the tabs and swaps the
 * share icons. release detaches listeners and references.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.google.android.material.tabs.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.ProductDetailBean;
import app.mapnav.PageTitleSource;
import com.veldelor.goods.ui.fragment.ProductDetailShareFragment;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ShareManager;
import com.veldelor.goods.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

/**
 * 宝贝详情页面头部
 */

public class ProductDetailHeaderView extends RelativeLayout implements View.OnClickListener {
    /**
     * Every toast uses the application context, not the activity, so toasts still work after the
     * host activity is gone.
     */
    private Context appContext;
    /*分享按钮容器*/
    private FrameLayout shareContainer;
    /**
     * The fragment and activity are held through soft references that the memory manager may
     * clear, so readers must allow for get() returning null.
     */
    private SoftReference<ProductDetailShareFragment> shareFragmentRef;
    /*分享按钮*/
    private ImageView shareGiftIcon, shareIcon, shareGiftSmallIcon;
    /**
     * While true, the large gift icon shows at the top, and the plain share icon with the small
     * gift icon shows otherwise. Nothing in this class sets it to false.
     */
    private boolean giftIconMode = true;
    private TabLayout tabLayout;

    private SoftReference<Activity> activityRef;

    /*详情*/
    private ProductDetailBean productDetail;

    /*分享弹窗*/
    private ShareDialog2 shareDialog;
    private HeaderShareListener headerShareListener;
    /**
     * 分享结果监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.toast(appContext, "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.toast(appContext, "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.toast(appContext, "分享取消", Gravity.CENTER);
        }
    };

    public ProductDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        appContext = context.getApplicationContext();
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_product_detail_header_layout, this);
        ImageView backBtn = (ImageView) rootView.findViewById(R.id.iv_header_back);
        backBtn.setOnClickListener(this);

        shareGiftIcon = (ImageView) rootView.findViewById(R.id.iv_header_share_gift);
        shareContainer = (FrameLayout) rootView.findViewById(R.id.fl_share_container);
        shareContainer.setOnClickListener(this);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_header_share);
        shareGiftSmallIcon = (ImageView) rootView.findViewById(R.id.iv_header_share_gift_small);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tabs are added in this order so that positions 0, 1 and 2 match the names used by
        // the selection listener.
        tabLayout.addTab(tabLayout.newTab().setText("宝贝"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        tabLayout.addTab(tabLayout.newTab().setText("推荐"));
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /*tablayout选择变化监听*/
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            // When the host accepts the tab position, the tap is also sent to Analytics with a
            // readable name: 0 is 宝贝, 1 is 宝贝详情, and any other position falls back to 推荐. The
            // SensorsData tab event is sent on both paths.
            if (headerShareListener != null && headerShareListener.onTabIntercept(tab.getPosition())) {
                String tabName = "推荐";
                if (tab.getPosition() == 0) {
                    tabName = "宝贝";
                } else if (1 == tab.getPosition()) {
                    tabName = "宝贝详情";
                }
                Analytics.trackTabClick(tabName);

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);//埋点
                return;
            }

            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);//埋点

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab passes its position to the host again, but the result is ignored
            // and no analytics are sent.
            if (headerShareListener != null) {
                headerShareListener.onTabIntercept(tab.getPosition());
            }
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                // Finishes the activity passed to bind. Before bind there is no reference, so the
                // current activity is finished instead.
                if (activityRef != null) {
                    AppManager.getInstance().finishActivity(activityRef.get());
                } else {
                    AppManager.getInstance().finishCurrentActivity();
                }
                break;
            case R.id.fl_share_container:
                Analytics.trackShareClick(null,"商品详情");
                share();
                break;
        }
        // This runs after the switch, so both back and share clicks are tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);//埋点

    }

    /**
     * 分享
     */
    public void share() {
        // Sharing needs both the share fragment and the bound product; if either is missing, a
        // failure toast is shown.
        ProductDetailShareFragment fragment = (shareFragmentRef == null
                ? null : shareFragmentRef.get());
        if (fragment == null || productDetail == null) {
            ToastUtil.toast(appContext, "分享失败", Gravity.CENTER);
            return;
        }
        // The dialog is built only once. Its URLs, texts, captured fragment and activity come from
        // the data bound at that moment, and later calls only show it again.
        if (shareDialog == null) {
            Activity hostActivity = activityRef != null ? activityRef.get() : null;
            // Without a live activity no dialog can be shown, so this returns without a toast.
            if (hostActivity == null) {
                return;
            }
            //初始化分享内容
            String shareUrl = String.format(UrlConfig.PRODUCT_SHARE_URL, productDetail.getSku(),
                    productDetail.getId());
            String weiboUrl = String.format(UrlConfig.WEIBO_SHARE_URL, productDetail.getSku(),
                    productDetail.getId());
            // An empty image list gives an empty path to getImageUrlMin rather than failing on
            // get(0).
            String image = ListUtils.isEmpty(productDetail.getImageList())
                    ? "" : productDetail.getImageList().get(0);
            String shareImgUrl = AppConfig.baseConfig.getImageUrlMin(image);
            final String shareTitle = appContext.getString(R.string.share_context_product_detail_text);
            // The price is left out while the product waits for price confirmation; otherwise the
            // text ends with ¥ and the formatted price.
            final String shareText = "我在好物铺发现了" + productDetail.getBrand() + (productDetail.isWaitPriceConfirm() ?
                    "" : "，才¥" + PriceFormatter.format(productDetail.getPriceFloat()));

            shareDialog = new ShareDialog2(hostActivity, "分享到"
                    , new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    switch (type) {
                        case 1: //微信好友
                            long userId = productDetail.getId();
                            ShareManager.getInstance()
                                    .shareMiniProgramProduct(hostActivity
                                            , SHARE_MEDIA.WEIXIN
                                            , shareTitle
                                            , shareText
                                            , shareUrl
                                            , shareImgUrl
                                            , userId
                                            , umShareListener);
                            trackShareEvent("微信好友");
                            break;
                        case 2: //微信朋友圈
                            // Moments shares an image rather than a link. The host is told sharing
                            // has started, the fragment renders the picture asynchronously, and
                            // shareFragmentListener then shares it or reports the failure.
                            if (headerShareListener != null) {
                                headerShareListener.onShareStart();
                            }
                            fragment.generateShareImage(productDetail.getId(), shareFragmentListener);
                            break;
                        case 3: //微博
                            String weiboText = shareText + "！@好物铺 ";
                            ShareManager.getInstance()
                                    .shareWebPageWithDefaultThumb(hostActivity
                                            , SHARE_MEDIA.SINA
                                            , " "
                                            , weiboText
                                            , weiboUrl
                                            , shareImgUrl
                                            , umShareListener);
                            trackShareEvent("微博");
                            break;
                    }
                }
            });
            // The invite amount is read only when the dialog is first built.
            if (AppGlobals.shareInvite != null) {
                shareDialog.setInviteAmount(AppGlobals.shareInvite.getInviteAmount());
            }
        }
        shareDialog.show();
    }

    //埋点
    private void trackShareEvent(String shareType) {
        if (productDetail == null) return;
        Analytics.trackShare((PageTitleSource) null, "" + productDetail.getId());
    }

    public int getSelectedTabPosition() {
        // Returns 0 if the tab layout is missing; TabLayout itself returns -1 when no tab is
        // selected.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    public void setTabSelect(int position) {
        if (tabLayout == null) {
            return;
        }
        // Expects a position from 0 to 2, one of the three tabs added in initView.
        tabLayout.getTabAt(position).select();
    }

    public void updateTransition(float progress, int color) {
        if (tabLayout != null) {
            // Progress above 1 is clamped so the tabs become fully opaque; the background color is
            // applied as given.
            tabLayout.setAlpha(progress > 1 ? 1 : progress);
            setBackgroundColor(color);
        }
        if (giftIconMode) {
            // Only a progress of exactly 0 counts as the top, where the large gift icon shows
            // alone. Any other value, such as 0.3, hides it and shows the small gift icon and the
            // plain share icon.
            boolean isTopAnim = progress == 0;
            shareGiftIcon.setVisibility(isTopAnim ? VISIBLE : GONE);
            shareGiftSmallIcon.setVisibility(isTopAnim ? GONE : VISIBLE);
            shareIcon.setVisibility(isTopAnim ? GONE : VISIBLE);
        }
    }

    /**
     * 微信分享生成图片结果监听
     */
    private ProductDetailShareFragment.ScreenShotCallback shareFragmentListener = new ProductDetailShareFragment.ScreenShotCallback() {

        @Override
        public void onFinished() {
            // The try covers soft references cleared while the image was rendering. A null
            // fragment or activity ends in the failure toast instead of a crash.
            try {
                if (headerShareListener != null) {
                    headerShareListener.onShareEnd();
                }
                Bitmap screenBitmap = shareFragmentRef.get().captureScreen();
                ShareManager.getInstance().shareImage(activityRef.get(), SHARE_MEDIA.WEIXIN_CIRCLE, screenBitmap, "", umShareListener);
                trackShareEvent("微信朋友圈");
            } catch (Exception e) {
                ToastUtil.toast(appContext, "分享失败", Gravity.CENTER);
            }
        }

        @Override
        public void onError(String message) {
            if (headerShareListener != null) {
                headerShareListener.onShareEnd();
            }
            ToastUtil.toast(appContext, "分享失败", Gravity.CENTER);
        }
    };

    /**
     * 释放资源
     */
    public void release() {
        // The listeners are dropped, and the dialog loses its listener before it is dismissed.
        // After that, the host listener, the dialog callback and the soft references no longer
        // reach the page.
        shareFragmentListener = null;
        umShareListener = null;
        headerShareListener = null;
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

    /**
     * Callbacks from the header to its page. onShareStart and onShareEnd bracket the Moments image
     * rendering. onTabIntercept receives a tapped tab's position and returns true when the tap
     * should also be logged to Analytics.
     */
    public interface HeaderShareListener {
        void onShareStart();

        boolean onTabIntercept(int tabPosition);

        void onShareEnd();
    }

    public void setHeaderShareListener(HeaderShareListener headerShareListener) {
        this.headerShareListener = headerShareListener;
    }

    /**
     * Call this before share. It stores the product and activity, shows the share button only when
     * getIsCanShare() is 1, and resets the icons to the top state; a null detail leaves the views
     * unchanged.
     */
    public void bind(ProductDetailBean detail, Activity hostActivity) {
        productDetail = detail;
        activityRef = new SoftReference<>(hostActivity);
        if (detail != null) {
            shareContainer.setVisibility(detail.getIsCanShare() == 1 ? VISIBLE : GONE);
            shareGiftIcon.setVisibility(giftIconMode ? VISIBLE : GONE);
            shareIcon.setVisibility(giftIconMode ? GONE : VISIBLE);
        }
    }

    /**
     * This must be set before share, which reports failure while the reference is missing or
     * cleared.
     */
    public void setShareFragmentReference(ProductDetailShareFragment fragment) {
        shareFragmentRef = new SoftReference<>(fragment);
    }
}
