/*
 * Shows one brand's page: a header with logo, names, brief and a follow button; a hot-sale series
 * strip; a filterable product list fragment; and a share action. The brand id and optional filter
 * path come from the launch parameters in beforeInitView. loadData fetches the brand header and
 * the share content. Only after the header arrives is the series list requested, and that result
 * is what creates or reloads the product list fragment. The fragment reports app-bar scrolling
 * back through offsetChangedListener, which fades the top bar and toggles pull-to-refresh. Follow
 * changes and EventBus events both re-fetch the header so the follow state stays current.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import toast.ToastUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.AttentionBrandChangeEvent;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.HomeBrandInfo;
import com.veldelor.goods.bean.SeriesInfo;
import com.veldelor.goods.bean.ShareBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.fragment.BrandAggregationFilterFragment;
import com.veldelor.goods.ui.fragment.BrandHotSaleFragment;
import com.veldelor.goods.ui.widget.ExpandTextView;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.R;

import event.RoomRefreshEvent;
import event.NeedRefreshEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.SiteApi;
import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import app.ui.refresh.RefreshHeaderHelper;
import scroll.ScrollTopHelper;

/**
 * 品牌聚合
 */

public class BrandAggregationActivity extends BaseWishListRemindActivity {

    private RelativeLayout rl_brand_content;
    private RelativeLayout header_content;
    private TextView tv_header_title, tv_bottom_attention, tv_attention,tv_brand_name,tv_sale_count;
    private ImageView iv_header_left, iv_header_right, iv_search,iv_brand_logo,iv_brand_bg;
    private View fl_header;
    private FrameLayout fl_bottom_attention_btn;
    private ExpandTextView tv_brand_info;
    // 品牌滑动抬头距离阀值
    int headerThreshold;
    // 品牌漸變区间
    int fadeRange;
    private PtrFrameLayout refresh_layout;

    /**
     * Created in initViewModel, which runs from beforeInitView, so it exists before initView or
     * any load uses it.
     */
    private CommodityViewModel mCommodityViewModel;//数据请求


    /**
     * Created once, on the first series-list result; it stays null until then, so every use checks
     * for null.
     */
    private BrandAggregationFilterFragment productListFragment;
    /**
     * Starts empty and is only filled from the header's Chinese name, so views set from it in
     * initView show empty text until the header loads.
     */
    private String brandName = "";
    /**
     * Zero when no id was passed; getBrandHeader treats zero as "nothing to load".
     */
    private long brandId;
    private HomeBrandInfo brandDetailBean;
    /**
     * Compared against 1 only; 1 adds the promotion suffix to the default filter and is passed to
     * the fragment as a boolean.
     */
    private int isPromotion;
    private String ppath;
    private String ppt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_aggregation;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    public void beforeInitView() {
        if(getParam()!=null) {
            brandId = getParam().getLong("brandId", 0);
            isPromotion =  getParam().getInt("isPromotion");
            ppath = getParam().getString("ppath","");
            ppt = getParam().getString("ppt","");
        }
        EventBus.getDefault().register(this);
        headerThreshold = DisplayUtil.dp2px(getApplicationContext(), 140);
        fadeRange = DisplayUtil.dp2px(getApplicationContext(), 40);
        initViewModel();
    }

    @Override
    public String getPrePageTitle() {
        // A caller-supplied previous-page title, if any, overrides the inherited one.
        return TextUtils.isEmpty(ppt) ? super.getPrePageTitle() : ppt;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setLoadViewLoading();
        rl_brand_content = (RelativeLayout) findView(R.id.rl_brand_content);

        fl_header = findView(R.id.fl_header, FrameLayout.class);
        header_content = findView(R.id.header_content, RelativeLayout.class);


        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(brandName);
        activityTitle = "品牌聚合页-" + brandName;

        iv_header_left = findView(com.lzy.imagepicker.R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setOnClickListener(this);

        // Taps on the header ask the product list fragment to scroll back to the top, once that
        // fragment exists.
        new ScrollTopHelper().bind(header_content, () -> {
            if(productListFragment!=null) {
                productListFragment.onScrollTopCall();
            }
        });

        iv_search = findView(R.id.iv_search, ImageView.class);
        iv_search.setOnClickListener(this);

        tv_attention = findView(R.id.tv_attention, TextView.class);
        tv_attention.setOnClickListener(this);


        fl_bottom_attention_btn = findView(R.id.fl_bottom_attention_btn, FrameLayout.class);
        fl_bottom_attention_btn.setOnClickListener(this);
        tv_bottom_attention = findView(R.id.tv_bottom_attention, TextView.class);

        iv_brand_bg = findView(R.id.iv_brand_bg,ImageView.class);
        iv_brand_logo = findView(R.id.iv_brand_logo,ImageView.class);;
        tv_brand_name = findView(R.id.tv_brand_name,TextView.class);
        tv_brand_name.setText(brandName);
        tv_sale_count = findView(R.id.tv_sale_count,TextView.class);
        tv_brand_info = findView(R.id.tv_brand_info,ExpandTextView.class);


        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        // A pull-to-refresh runs the same full reload as the first load. offsetChangedListener
        // enables it only while the app bar is fully expanded.
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        refresh_layout.setEnabled(true);
    }

    @Override
    public boolean isEmptyNotShow() {
        // Returns true until the product list fragment exists, and afterwards defers to whether
        // its list is empty.
        return  (productListFragment==null)?true:productListFragment.isProductListEmpty();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The header request also triggers the series list, and the share request runs on its own.
        // If the fragment already exists, it is reloaded directly here as well.
        super.loadData(isRefresh);
        getBrandHeader(brandId);
        if (productListFragment != null){
            productListFragment.loadData(true);
        }

        loadShareContent();
    }

    /**
     * Keeps the bottom follow bar hidden whenever the loaded brand is already followed, whatever
     * isShow asks for. It does nothing before the bottom bar view has been found.
     */
    public void showHideAttentionBtn(boolean isShow) {
        if (fl_bottom_attention_btn != null) {
            if (brandDetailBean != null && brandDetailBean.isAttentionBool()) {
                fl_bottom_attention_btn.setVisibility(View.GONE);
                return;
            }
            fl_bottom_attention_btn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lzy.imagepicker.R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                shareMethod();
                break;
            case R.id.iv_search:
                AppTracker.trackSearchClick(this);
                DisplayUtil.openSearch(getApplicationContext(), null, true);
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_attention:
            // Both follow controls share one path and differ only in the source label sent to
            // tracking. Taps are ignored until the header has loaded. Unfollowing needs a
            // confirmation dialog, while following needs a logged-in user, otherwise the login
            // dialog is shown instead.
            case R.id.fl_bottom_attention_btn:{
                if (brandDetailBean == null) {
                    return;
                }
                String from = v.getId() == R.id.tv_attention?"首屏关注":"上滑关注";
                if (brandDetailBean.isAttentionBool()) {
                    showCommonRemind(null, "确定取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            brandAttentionOrCancel(false,from);
                        }
                    });
                } else {
                    if (AppPreferences.isLogin()) {
                        brandAttentionOrCancel(true,from);
                    } else {
                        showLoginRegisterDialog();
                    }
                }
                break;
            }
        }
    }

    /**
     * Passed to the product list fragment, which attaches it to the app bar. Offsets are zero or
     * negative, so the upward scroll distance is the negated offset.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
            refresh_layout.setEnabled(verticalOffset == 0);
            if(productListFragment!=null) {
                // Compares against the last offset seen, so the quick-filter popup is hidden only
                // on a real scroll and not on repeated callbacks with the same offset.
                if (verticalOffset != BrandAggregationActivity.this.verticalOffset) {//滑动隐藏所有筛选条件
                    productListFragment.hideQuickFilterWindow();
                }
            }
            final int scrollY = -verticalOffset;
            // The visual update is posted to the header view's queue and reads headerThreshold
            // when it runs. scrollY is copied into a final local first because the lambda-like
            // Runnable needs an effectively final value.
            header_content.post(new Runnable() {
                @Override
                public void run() {
                    //按滑动距离计算抬头透明度，超过阀值后在渐变区间内过渡，切换为黑色icon
                    float rate = scrollY * 1.0f / headerThreshold;
                    // For example, if headerThreshold is 420px and scrollY is 210px, the rate is
                    // 0.5 and alpha is 127. Any scroll at or past 420px gives 255.
                    int alpha = (int)(rate * 255);
                    if (rate >= 1) {
                        alpha = 255;
                    }
                    header_content.setAlpha(alpha);

                    // At zero scroll, the gradient drawable replaces the white fill; otherwise the
                    // bar is white with the computed alpha.
                    if (alpha == 0){
                        fl_header.setBackgroundResource(R.drawable.gradual_shading_bg);
                    }else{
                        fl_header.setBackgroundColor(Color.argb(alpha,255,255,255));
                    }

                    float old_alpha = header_content.getAlpha();
                    if (scrollY > headerThreshold) {
                        if (old_alpha == 1) {
                            return;
                        }
                        // The rate is measured from the threshold across fadeRange. With a 420px
                        // threshold and a 120px fadeRange, a scrollY of 480px gives a rate of 0.5.
                        rate = (scrollY - headerThreshold) * 1.0f / fadeRange;
                        header_content.setAlpha(rate);
                        iv_header_left.setImageResource(R.mipmap.img_back_normal_gray);
                        iv_search.setImageResource(R.mipmap.ic_search_black);
                        iv_header_right.setImageResource(R.mipmap.ic_share_black);
                        setStatusBarTheme(true);
                    } else {
                        if (old_alpha == 0) {
                            fl_header.setBackgroundResource(R.drawable.gradual_shading_bg);
                            return;
                        }
                        header_content.setAlpha(0);
                        iv_header_left.setImageResource(R.mipmap.img_back_normal_gray);
                        iv_search.setImageResource(R.mipmap.ic_search_white);
                        iv_header_right.setImageResource(R.mipmap.ic_share_black);
                        setStatusBarTheme(false);
                    }
                }
            });

            // Saved only after the comparison above, so the next callback compares against this
            // offset.
            BrandAggregationActivity.this.verticalOffset = verticalOffset;
        }
    };

    /**
     * The offset from the previous app-bar callback; it starts at 0, the expanded position.
     */
    private int verticalOffset;

    private void initViewModel() {
        mCommodityViewModel= new ViewModelProvider(this).get(CommodityViewModel.class);
        // Server-side error messages only toast and dismiss the progress dialog. Exceptions also
        // switch the page to its empty view.
        mCommodityViewModel.getErrorMessageLiveData().observe(this, errorMessage -> {
            ToastUtil.showMessage(errorMessage.getMsg());
            hideProcessDialog();
        });

        mCommodityViewModel.getExceptionLiveData().observe(this, errorBean -> {
            ToastUtil.showMessage(errorBean.getMessage());
            setLoadViewEmpty();
        });
    }
    /**
     * Blocks overlapping header requests from refresh, events and resume. It is cleared only when
     * the observer fires.
     */
    private boolean isHeaderLoading = false;
    /**
     * 加载品牌头部
     */
    private void getBrandHeader(long brandId) {
        if (0 == brandId) {
            return;
        }
        if (isHeaderLoading) {
            return;
        }
        isHeaderLoading = true;
        // Each call observes a fresh LiveData from the view model. A null result shows the empty
        // view and does not stop the refresh spinner.
        mCommodityViewModel.getBrandInfo(brandId+"").observe(this, homeBrandInfo -> {
            hideProcessDialog();
            isHeaderLoading = false;
            brandDetailBean = homeBrandInfo;
            if (null != brandDetailBean) {
                // The caller-given name wins; the Chinese name fills it only when empty, and later
                // loads keep the first name found.
                if (TextUtils.isEmpty(brandName)) {
                    brandName = brandDetailBean.getCnName();
                }
                // The name views are updated only when a brand name is known. The English name
                // goes in the large label, and both names go in the top-bar title.
                if (!TextUtils.isEmpty(brandName)) {
                    setTitle("品牌聚合页-" + brandName);
                    tv_brand_name.setText(brandDetailBean.getEnName());
                    tv_sale_count.setText(brandDetailBean.getCnName());
                    tv_header_title.setText(brandDetailBean.getEnName() + " " + brandDetailBean.getCnName());
                }
                AppTracker.trackBrandPage(brandName);
                ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMiddle(brandDetailBean.getBrandLogo()), iv_brand_logo,R.mipmap.default_img_loading);

                if (TextUtils.isEmpty(brandDetailBean.getBrief())) {
                    tv_brand_info.setVisibility(View.GONE);
                } else {
                    tv_brand_info.setVisibility(View.VISIBLE);
                    tv_brand_info.setExpandText(brandDetailBean.getBrief());
                }

                // The series request is chained here, so the hot-sale strip and product list only
                // appear after a successful header load.
                setAttentionBtn(brandDetailBean.isAttentionBool());
                refresh_layout.refreshComplete();
                loadSeriesList();
            } else {
                setLoadViewEmpty();
            }
        });
    }

    /**
     * The followed state hides the bottom follow bar. The unfollowed state only updates its text,
     * leaving its visibility to showHideAttentionBtn.
     */
    private void setAttentionBtn(boolean like) {
        if (like) {
            tv_attention.setText("已关注");
            tv_attention.setBackground(DisplayUtil.createShapeDrawable(
                    getApplicationContext(),
                    getResources().getColor(R.color.red_FF738C),
                    15, 1, 0));
            tv_attention.setTextColor(Color.WHITE);
            fl_bottom_attention_btn.setVisibility(View.GONE);
        } else {
            tv_attention.setText("上新通知我");
            tv_attention.setBackground(DisplayUtil.createShapeDrawable(
                    getApplicationContext(),
                    getResources().getColor(R.color.red_FF3C5A),
                    15, 0, 0));
            tv_attention.setTextColor(Color.WHITE);

            tv_bottom_attention.setText("关注 " + brandName);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast(BrandAggregationActivity.this, "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(BrandAggregationActivity.this, "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(BrandAggregationActivity.this, "分享取消", Gravity.CENTER);

        }
    };

    /**
     * Each result replaces the hot-sale fragment. The product list fragment is added only the
     * first time and reloaded on later results. commitAllowingStateLoss lets the commit go through
     * even if it arrives after state was saved.
     */
    private void loadSeriesList() {
        mCommodityViewModel.getSeriesList(brandId + "").observe(this, new Observer<List<SeriesInfo>>() {
            @Override
            public void onChanged(List<SeriesInfo> list) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_hot_sale, BrandHotSaleFragment.newInstance(brandName, list));
                if (productListFragment == null) {
                    BuyTabBean tabBean = new BuyTabBean();
                    Map<String, String> params = new HashMap<>(1);
                    // Joins the filter path with the promotion suffix. For example, ppath "p" with
                    // isPromotion 1 gives "p;1000:99", while an empty ppath with isPromotion 0
                    // gives an empty string.
                    params.put("defaultFilter", ((TextUtils.isEmpty(ppath) ? "" : ppath) + (isPromotion == 1 ? ";1000:99" : "")));
                    tabBean.setParams(params);
                    productListFragment = BrandAggregationFilterFragment.newInstance(tabBean, ppath, brandId, brandName, isPromotion == 1,rl_brand_content, offsetChangedListener);
                    fragmentTransaction.add(R.id.fm_container, productListFragment);
                } else {
                    productListFragment.loadData(true);
                }
                fragmentTransaction.commitAllowingStateLoss();
                // The page's success state is shown 200ms after the commit rather than at once.
                rl_brand_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadViewSuccess();
                    }
                }, 200);
            }
        });
    }

    /**
     * 分享内容
     */
    private void loadShareContent(){
        Map<String, Object> map = new HashMap<>();
        map.put("brandId", brandId);
        // Failures are ignored, so the share button keeps its current visibility. Success shows
        // the button only when the response carries share data.
        SiteApi.getInstance().getShareContent(1, map, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {

            }

            @Override
            public void success(ResultObject object) {
                shareBean = (ShareBean)object.getData();
                iv_header_right.setVisibility(shareBean!=null?View.VISIBLE:View.GONE);
            }
        });
    }

    private ShareBean shareBean ;
    private ShareDialog2 shareDialog;
    /**
     * Does nothing until share content has loaded. The dialog is built once and captures this
     * bean's fields, so later share data does not change an existing dialog.
     */
    private void shareMethod() {
        final ShareBean bean = shareBean;
        if(bean==null){
            return;
        }
        if (shareDialog == null) {
            final String link = bean.getLink();
            final String imgUrl = bean.getImgUrl();
            final String title = bean.getFrTitle();
            final String content = bean.getFrContent();    //微信内容
            final String circleContent = bean.getCircleContent();    //朋友圈内容
            final String wbTitle = bean.getWbTitle();
            final String wbContent = bean.getWbContent();
            shareDialog = new ShareDialog2(this, "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    // Type 3 shares to SHARE_MEDIA.SINA, 2 to WEIXIN_CIRCLE, and 1 to a WEIXIN
                    // mini program page for this brand. Other types do nothing.
                    switch (type) {
                        case 3:
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(BrandAggregationActivity.this, SHARE_MEDIA.SINA, wbTitle, wbContent, bean.getWbLink(), imgUrl, umShareListener);
                            break;
                        case 2:
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(BrandAggregationActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, circleContent, circleContent, link, imgUrl, umShareListener);
                            break;
                        case 1:
                            String path = "/modules/buy/brand-aggregation/brand-aggregation?id=" + brandId;
                            // The mini-program card prefers the brand logo's middle-size image and
                            // falls back to the share image when the header has not loaded.
                            String miniImg = brandDetailBean!=null?AppGlobals.baseConfig.getImageUrlMiddle(brandDetailBean.getBrandLogo()):imgUrl;
                            ShareHelper.getInstance().shareMiniProgram(BrandAggregationActivity.this, SHARE_MEDIA.WEIXIN, title, content, link, miniImg, path, umShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    private void brandAttentionOrCancel(final boolean isLike,final String from) {
        showProcessDialogMode();
        // The request sends 1 to follow and 2 to unfollow.
        ApiClient.getInstance().brandAttention(brandId, isLike ? 1 : 2, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean bean) {
                hideProcessDialog();
                makeToast(bean.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                AppTracker.trackBrandAttention(isLike, brandDetailBean==null?"":brandDetailBean.getBrandName(),from);
                // Only a follow shows a toast. It uses the response's successMsg when the data
                // parses as JSON and has a non-empty value. A missing key, a parse failure or null
                // data falls back to the default text.
                if (isLike) {
                    if (object.getData() != null) {
                        try {
                            JSONObject json = new JSONObject(object.getData().toString());
                            String msg = json.getString("successMsg");
                            if (!TextUtils.isEmpty(msg)) {
                                makeToast(msg);
                            } else {
                                makeToast("关注成功");
                            }
                        } catch (Exception e) {
                            makeToast("关注成功");
                        }
                    } else {
                        makeToast("关注成功");
                    }
                }
                // The local state is updated without re-fetching, and the change is broadcast so
                // other screens can refresh their followed brands.
                brandDetailBean.setAttention(isLike ? 1 : 0);
                setAttentionBtn(brandDetailBean.isAttentionBool());
                EventBus.getDefault().post(new AttentionBrandChangeEvent());
            }
        });
    }

    /**
     * 有筛选项
     */
    @Override
    public boolean hasFilter() {
        // Both filter accessors report no filter until the product list fragment exists.
        return productListFragment != null && productListFragment.hasFilter();
    }

    /**
     * 获取筛选项key
     */
    @Override
    public String getFilterStr() {
        return productListFragment == null ? "" : productListFragment.getFilterStr();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        showProcessDialog();
        getBrandHeader(brandId);
    }

    private boolean isNeedRefresh = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showProcessDialog();
            getBrandHeader(brandId);
        }
    }
    @Subscribe
    public void onEventMainThread(NeedRefreshEvent event) {
        isNeedRefresh = true;
    }

    @Override
    public int getSourceType() {
        return 5;
    }
}
