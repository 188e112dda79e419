/*
 * Shows goods priced around a hundred yuan in tabs and lets the user share them. loadData asks
 * HundredApi for recommendations by randPage. The menu list in the reply feeds TabPagerAdapter,
 * and the hot list is kept in the static hundredHotProduct. Both share flows read the hot list
 * under the page key from getRandPage, which prefers the static changeRandPage when other code has
 * set it. Dialog option 1 builds a six-product poster and sends a mini-program share of the
 * cheapest product. Option 2 first fetches a QR code, then builds a poster and shares it as an
 * image. onDestroy resets the statics.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.QrCodeLoader;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.HundredRecommendData;
import com.veldelor.goods.bean.WxProductBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.HundredGoodsTabFragment;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.weex.WeexOkFragment;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;
import com.veldelor.goods.weex.utils.WeexShareBitmapUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.List;

import app.api.HundredApi;
import task.BackgroundTask2;

public class HundredGoodsActivity extends LoadDataBaseActivity {


    private TabLayout categoryTabLayout;
    private ViewPager viewpager;

    /**
     * Page key from the launch parameters, empty when absent, and the key used for every
     * getHundredRecommend request.
     */
    private String randPage = "";
    /**
     * Static, so setChangeRandPage can switch the page key without a reference to this activity.
     * When it is non-empty, getRandPage returns it instead of randPage.
     */
    private static String changeRandPage;
    /**
     * Static, so getHundredHotData can hand the hot list out. Each successful load sets it, and
     * onDestroy nulls it.
     */
    private static HundredRecommendData.HundredHotProduct hundredHotProduct;


    private ShareDialog2 shareDialog;
    /**
     * Held weakly. Each generating task keeps its own strong reference to the bitmap until
     * onExeFinish shares it.
     */
    private WeakReference<Bitmap> shareBitmap;

    private WxProductBean shareProduct;
    /**
     * Shows a toast for share success, failure and cancel; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            makeToast("分享成功");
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
     * Returns null before the first successful load and after onDestroy.
     */
    public static HundredRecommendData.HundredHotProduct getHundredHotData(){
        return hundredHotProduct;
    }

    private void doShare() {
        // The dialog is built once and then reused. Type 1 runs the lowest-price share, type 2
        // runs the poster share, and any other type is ignored.
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(this, StringResolver.INSTANCE.getStringOrDefault(2131952434, "分享到", null), new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    switch (type) {
                        case 1: {//微信
                            findLowestPriceProductShare();
                            break;
                        }
                        case 2: {//朋友圈
                            shareFriends();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        }
        shareDialog.show();
    }

    private void findLowestPriceProductShare() {
        doTask(new BackgroundTask2() {
            private Bitmap poster;

            @Override
            public boolean exe() {
                // exe returns false when the hot list is not loaded or has no products under the
                // current page key. onExeFinish then shows the data-loading toast.
                if (hundredHotProduct == null) {
                    return false;
                }
                String hotRandPage = getRandPage();
                List<WxProductBean> productList = hundredHotProduct.getProductList().get(hotRandPage);
                if (ListUtils.isEmpty(productList)) {
                    return false;
                }
                int size = ListUtils.size(productList);
                // A linear scan for the cheapest product, where only a strictly lower price moves
                // the index. For prices 120, 99, 99 the index ends at 1, so ties keep the earlier
                // product.
                int lowerPriceIndex = 0;
                float lowerPrice = productList.get(0).getPriceFloat();
                for (int i = 1; i < size; i++) {
                    WxProductBean product = productList.get(i);
                    float priceFloat = product.getPriceFloat();
                    if (priceFloat < lowerPrice) {
                        lowerPrice = priceFloat;
                        lowerPriceIndex = i;
                    }
                }
                shareProduct = productList.get(lowerPriceIndex);
                // The poster is drawn from the whole product list with 6 as the count; the
                // cheapest product only supplies the link.
                Bitmap bitmap = WeexShareBitmapUtil.getSixProductsShareBitmap(getApplicationContext(), productList, 6);
                shareBitmap = new WeakReference<>(bitmap);
                poster = bitmap;
                return true;
            }

            @Override
            public void onExeFinish(boolean state) {
                // Covers a failed run and a bitmap that could not be made.
                if (!state || poster == null) {
                    makeToast("数据加载中");
                } else {
                    // The redirect URL is filled with the cheapest product's SKU and then its id,
                    // in the order of the productRedirectUrl format.
                    String shareUrl = String.format(WebUrls.productRedirectUrl, shareProduct.getSku(), shareProduct.getId());
                    ShareHelper.getInstance().shareMiniProgram(HundredGoodsActivity.this, SHARE_MEDIA.WEIXIN,
                            "分享给你只二好物，低至百元",  "分享给你只二好物，低至百元", shareUrl,
                            poster, "/modules/buy/hundred-goods/hundred-goods", umShareListener);
                }
            }
        });
    }


    private void shareFriends() {
        // Checked before the QR request, so no progress dialog or network call starts while the
        // hot list is missing.
        if (hundredHotProduct == null) {
            makeToast("数据加载中");
            return;
        }
        // The progress dialog stays up through the QR request and the poster task. It is hidden in
        // onFail, on a null QR bitmap and in onExeFinish.
        showProcessDialog();
        QrCodeLoader.getInstance().requestQrCode(getRandPage(), "modules/buy/hundred-goods/hundred-goods", this, new QrCodeLoader.QrCodeCallback() {
            @Override
            public void onFail(ErrorBean error) {
                hideProcessDialog();
                makeToast("分享失败");
            }

            @Override
            public void onSuccess(Bitmap qrBitmap) {
                // A null QR bitmap ends the flow quietly: the dialog is hidden and no toast is
                // shown.
                if (qrBitmap == null) {
                    hideProcessDialog();
                    return;
                }
                generateShareBitmapAndShare(qrBitmap);
            }
        });
    }

    private void generateShareBitmapAndShare(final Bitmap qrBitmap) {
        doTask(new BackgroundTask2() {
            private Bitmap poster;

            @Override
            public boolean exe() {
                if (hundredHotProduct == null) {
                    return false;
                }
                String hotRandPage = getRandPage();
                List<WxProductBean> productList = hundredHotProduct.getProductList().get(hotRandPage);
                Bitmap bitmap = WeexShareBitmapUtil.getHundredGoodsShareBitmap(
                        getApplicationContext(), productList, qrBitmap);
                // The previous weak reference is cleared before it is replaced by the new poster.
                if (shareBitmap != null) {
                    shareBitmap.clear();
                }
                shareBitmap = new WeakReference<>(bitmap);
                poster = bitmap;
                // Success here depends only on whether a poster came back, not on whether the
                // product list was empty.
                return bitmap != null;
            }

            @Override
            public void onExeFinish(boolean state) {
                hideProcessDialog();
                if (!state || poster == null) {
                    makeToast("分享失败");
                } else {
                    // The poster goes to SHARE_MEDIA.WEIXIN_CIRCLE as an image with empty text,
                    // and umShareListener reports the outcome.
                    ShareHelper.getInstance().shareImage(HundredGoodsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, poster, "", umShareListener);
                }
            }
        });
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            randPage = getParam().getString("randPage", "");
            // activityTitle is set here so that initView can show it in tv_title.
            activityTitle = getParam().getString("title", "");
        }
    }


    @Override
    public int getLayoutId() {
        return 2131558444;
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_title, TextView.class).setText(activityTitle);
        ImageView ivShare = findView(R.id.iv_share, ImageView.class);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.mipmap.ic_share_black);
        ivShare.setOnClickListener(this);
        categoryTabLayout = findView(R.id.tab_layout, TabLayout.class);
        viewpager = findView(R.id.viewpager, ViewPager.class);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoading) {
        super.loadData(isLoading);
        // Every load, retries included, sends the launch randPage, not getRandPage, so
        // changeRandPage affects only the share flows.
        loadTabAndProductsData();
    }

    private String getRandPage() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or reset changeRandPage falls
        // back to randPage.
        if (TextUtils.isEmpty(changeRandPage)) {
            return randPage;
        } else {
            return changeRandPage;
        }
    }

    public static void setChangeRandPage(String changeRandPage) {
        HundredGoodsActivity.changeRandPage = changeRandPage;
    }

    private void loadTabAndProductsData() {
        HundredApi.getInstance().getHundredRecommend(randPage, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                setLoadViewFail();
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject result) {
                HundredRecommendData hundredResultData = (HundredRecommendData) result.getData();
                // A missing data object counts as a failure. An empty menu list still ends in the
                // success state, just with no tabs bound.
                if (hundredResultData == null) {
                    setLoadViewFail();
                    return;
                }
                List<BuyTabBean> tabs = hundredResultData.getMenuList();
                // Stored before the tabs are bound, so sharing can work even when the reply has no
                // tabs.
                hundredHotProduct = hundredResultData.getHotList();

                if (!ListUtils.isEmpty(tabs)) {
                    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
                    viewpager.setAdapter(pagerAdapter);
                    // The offscreen limit equals the tab count, so every tab page stays alive once
                    // it has been created.
                    viewpager.setOffscreenPageLimit(ListUtils.size(tabs));
                    categoryTabLayout.setupWithViewPager(viewpager);
                }
                setLoadViewSuccess();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                ActivityStack.getInstance().finishActivity(this);
                break;
            }
            case R.id.iv_share: {
                doShare();
                break;
            }
        }
    }

    /**
     * Each position's fragment is cached in a SparseArray, so repeated getItem calls return the
     * same instance.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<Fragment> fragmentCache;
        private List<BuyTabBean> buyTabs;

        TabPagerAdapter(FragmentManager fm, List<BuyTabBean> buyTabs) {
            super(fm);
            this.buyTabs = buyTabs;
            this.fragmentCache = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = this.fragmentCache.get(position, null);

            BuyTabBean buyTabBean = buyTabs.get(position);
            if (fragment == null) {
                // A tab with category 0 shows a Weex page loaded from a fixed bundle. Any other
                // category gets a HundredGoodsTabFragment built from its tab bean.
                if(buyTabBean.getCategory() == 0){
                    fragment = WeexOkFragment.newInstance(
                            "zhier://jspage?jsbundle=app/hundredProduct/HundredProductPage.js",
                            new ZhierJSLoader(getApplicationContext()));
                }else {
                    fragment = HundredGoodsTabFragment.newInstance(buyTabBean);
                }
                // append accepts any key; it is fastest when positions arrive in rising order.
                this.fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return ListUtils.size(buyTabs);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return buyTabs.get(position).getName();
        }
    }

    @Override
    protected void onDestroy() {
        // The statics are reset after super.onDestroy, so the next instance does not read a stale
        // hot list or page key.
        super.onDestroy();
        if(shareBitmap != null){
            shareBitmap.clear();
            shareBitmap = null;
        }
        if(hundredHotProduct != null){
            hundredHotProduct = null;
        }
        if(changeRandPage != null){
            changeRandPage = null;
        }
    }
}
