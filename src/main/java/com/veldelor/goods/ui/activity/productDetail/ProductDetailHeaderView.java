/*
 * A product-detail title bar with a back button, a share button and three fixed tabs, wired to a
 * host screen through HeaderShareListener. bind supplies the product data and the activity, and
 * setShareFragmentReference supplies the fragment that renders the share image; share needs both
 * or it gives up. share builds a ShareDialog2 once and sends each choice to WeChat, WeChat Moments
 * or Weibo. Every share result comes back through umShareListener as a toast. release detaches the
 * listeners and clears both soft references when the screen goes away.
 */
package com.veldelor.goods.ui.activity.productDetail;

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
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

import toast.ToastUtil;

public class ProductDetailHeaderView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private ProductDetailDataBean productDetailData;
    private ProductDetailBean productDetail;
    private ShareDialog2 shareDialog;
    private TabLayout tabLayout;
    private HeaderShareListener headerShareListener;
    private FrameLayout shareButton;
    private ImageView imageView;
    private SoftReference<Activity> activityRef;
    private SoftReference<ProductDetailShareFragment> shareFragmentRef;
    /**
     * Receives the result of the Moments flow started in share case 2. It closes the progress
     * shown there, then on success hands the fragment's screenshot to ShareHelper for
     * WEIXIN_CIRCLE and records the share.
     */
    private ProductDetailShareFragment.ShareCallback shareCallback = new ProductDetailShareFragment.ShareCallback(){
        @Override
        public void onFail(String msg) {
            if(headerShareListener != null){
                headerShareListener.hideProcess();
            }
            ToastUtil.show(context, "分享失败", Gravity.CENTER);
        }
        @Override
        public void onSuccess() {
            // Any exception here is caught and the share ends with a failure toast, including when
            // either soft reference has been cleared.
            try{
                if(headerShareListener != null){
                    headerShareListener.hideProcess();
                }
                Bitmap bitmap = shareFragmentRef.get().getScreenShotBitmap();
                ShareHelper.getInstance().shareImage(activityRef.get(), SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, "", umShareListener);
                trackShare("微信朋友圈");
            }catch (Exception e){
                ToastUtil.show(context, "分享失败", Gravity.CENTER);
            }
        }
    };
    /**
     * Shared by all three share channels, so every outcome from the share library ends in one
     * toast: success, failure or cancel. onStart shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(context, "分享成功", Gravity.CENTER);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(context, "分享失败", Gravity.CENTER);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(context, "分享取消", Gravity.CENTER);
        }
    };
    /**
     * Selection is always reported to the Sensors auto-tracker. The extra tab-click event is sent
     * only when a host listener is set and its shouldInterceptTab returns true for the position;
     * in that case the method returns before the second tracker call.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            if(headerShareListener != null){
                if(headerShareListener.shouldInterceptTab(tab.getPosition())){
                    // Maps positions to event page names: 0 gives "宝贝", 1 gives "宝贝详情", and any
                    // other position, such as 2, gives "推荐".
                    String pageName = tab.getPosition() == 0 ? "宝贝" : (1 == tab.getPosition() ? "宝贝详情" : "推荐");
                    EventTracker.trackTabClick(pageName);
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected( this, tab);
                    return;
                }
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected( this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        // A tap on the tab that is already selected still passes its position to the host; the
        // boolean that comes back is not used here.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if(headerShareListener != null){
                headerShareListener.shouldInterceptTab(tab.getPosition());
            }
        }
    };

    public ProductDetailHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Keeps the application context for toasts and string lookups; the activity is reached
        // only through activityRef.
        this.context = context.getApplicationContext();
        // Passing this as the root attaches the inflated layout inside this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_detail_header, this);

        ImageView backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        shareButton = view.findViewById(R.id.ll_share);
        shareButton.setOnClickListener(this);
        imageView = view.findViewById(R.id.iv_right);
        tabLayout = view.findViewById(R.id.tl_tabs);
        // The order of these three tabs fixes positions 0, 1 and 2, which the page-name mapping
        // and setTabSelect rely on.
        tabLayout.addTab(tabLayout.newTab().setText("宝贝"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        tabLayout.addTab(tabLayout.newTab().setText("推荐"));
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Shows a failure toast when the share fragment or the bound product is missing. It returns
     * with no toast when the activity is gone at the time the dialog would first be built.
     */
    public void share(){
        ProductDetailShareFragment shareFragment = shareFragmentRef == null ? null : shareFragmentRef.get();
        if(shareFragment == null || productDetail == null){
            ToastUtil.show(context, "分享失败", Gravity.CENTER);
            return;
        }

        // The dialog is built only on the first call and reused after that. The URLs, thumbnail,
        // title and text are captured at that moment, while the product id inside each case is
        // read from the field when the user taps.
        if(shareDialog == null){
            Activity activity;
            if(activityRef == null || (activity = activityRef.get()) == null){
                return;
            }
            String shareUrl = String.format(UrlConfig.SHARE_PRODUCT_URL, productDetail.getSku(), productDetail.getId());
            String weiboShareUrl = String.format(UrlConfig.WEIBO_SHARE_URL, productDetail.getSku(), productDetail.getId());
            // Uses the first product image as the thumbnail, or an empty string when the list is
            // empty, before resizing it through getImageUrlMin.
            String thumbImgUrl = ListUtils.isEmpty(productDetail.getImageList()) ? "" : productDetail.getImageList().get(0);
            String thumbShareUrl = AppConfig.baseConfig.getImageUrlMin(thumbImgUrl);
            String shareTitle = context.getString(R.string.share_caption);
            // Names the product for seckill items and the brand otherwise. The price part "，才¥"
            // plus the formatted price is left off while the price is waiting for confirmation.
            String shareContent = "我在示例商城发现了" + (productDetailData.isSeckillProduct() ? productDetail.getName() : productDetail.getBrand()) + (productDetail.isWaitPriceConfirm() ? "" : "，才¥" + PriceFormatter.formatPrice(productDetail.getPriceFloat()));
            shareDialog = new ShareDialog2(activity, "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    // Type 1 sends a mini-program card to WeChat friends. Type 2 starts the
                    // asynchronous screenshot flow that ends in shareCallback. Type 3 posts a web
                    // page to Weibo with the mention appended. Any other type does nothing.
                    switch (type){
                        case 1:{//微信
                            long productId = productDetail.getId();
                            ShareHelper.getInstance().shareMiniProgramProduct(activity, SHARE_MEDIA.WEIXIN, shareContent, shareTitle, shareUrl, thumbShareUrl, productId, umShareListener);
                            trackShare("微信好友");
                            break;
                        }
                        case 2:{//微信朋友圈
                            // This showProcess is paired with hideProcess in both branches of
                            // shareCallback.
                            if(headerShareListener != null){
                                headerShareListener.showProcess();
                            }
                            shareFragment.shareWithMiniCode(productDetail.getId(), shareCallback);
                            break;
                        }
                        case 3:{//微博
                            String weiboContent = shareContent + "！@示例商城 ";
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(activity, SHARE_MEDIA.SINA, " ", weiboContent, weiboShareUrl, thumbShareUrl, umShareListener);
                            trackShare("微博");
                            break;
                        }
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Returns silently before binding. Otherwise it sends the product id as a decimal string, with
     * null as the first argument.
     */
    private void trackShare(String channel){
        ProductDetailBean productDetail = this.productDetail;
        if(productDetail == null){
            return;
        }
        String productId = productDetail.getId() + "";
        EventTracker.trackShare(null, productId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The share button records the click before opening the dialog. Back closes the bound
        // activity through AppManager, or closes all activities when bind was never called.
        switch (v.getId()){
            case R.id.ll_share:{
                EventTracker.trackShareClick(null);
                share();
                break;
            }
            case R.id.backButton:{
                if(activityRef != null){
                    AppManager.getInstance().finishActivity(activityRef.get());
                }else{
                    AppManager.getInstance().finishAll();
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getSelectedTabPosition(){
        // Returns 0 when there is no tab layout, otherwise TabLayout's current selection.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    public void setTabSelect(int position){
        if(tabLayout == null){
            return;
        }
        // position must be 0 to 2; TabLayout returns null for any other index, and select() would
        // then throw.
        tabLayout.getTabAt(position).select();
    }

    public void setScrollAlpha(float alpha, int color) {
        if (tabLayout != null) {
            // Alpha is capped at 1 from above only. The background color is applied only when the
            // tab layout exists.
            tabLayout.setAlpha(alpha > 1 ? 1 : alpha);
            setBackgroundColor(color);
        }
    }

    /**
     * data must be non-null. The share button is shown only when isCanShare equals 1, and the
     * whole tab row is hidden for seckill products. Call this before share, which needs the detail
     * and the activity reference set here.
     */
    public void bind(ProductDetailDataBean data, Activity activity){
        productDetailData = data;
        productDetail = data.getDetail();
        activityRef = new SoftReference<>(activity);
        if(productDetail != null){
            shareButton.setVisibility(productDetail.getIsCanShare() == 1 ? View.VISIBLE : View.GONE);
        }
        if (data.isSeckillProduct()){
            tabLayout.setVisibility(GONE);
        }else {
            tabLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * After this, callbacks from the dialog, the tab layout or the share fragment no longer reach
     * the view's listeners. A later share() finds the cleared fragment reference and shows the
     * failure toast.
     */
    public void release(){
        shareCallback = null;
        umShareListener = null;
        headerShareListener = null;
        if(tabLayout != null){
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        if(shareDialog != null){
            shareDialog.setListener(null);
            shareDialog.dismiss();
        }
        if(activityRef != null){
            activityRef.clear();
        }
        if(shareFragmentRef != null){
            shareFragmentRef.clear();
        }
    }

    public void setHeaderShareListener(HeaderShareListener headerShareListener) {
        this.headerShareListener = headerShareListener;
    }

    public void setShareFragmentReference(ProductDetailShareFragment fragment){
        shareFragmentRef = new SoftReference<>(fragment);
    }

    /**
     * The host shows and hides progress around the Moments share. It returns true from
     * shouldInterceptTab to have a tab selection also logged as a tab-click event.
     */
    public interface HeaderShareListener{
        void showProcess();
        void hideProcess();
        boolean shouldInterceptTab(int tab);
    }
}
