/*
 * Shows one objective tag, chosen by the "id" launch parameter, under a collapsing header, with a
 * filterable product list below it. loadData fetches the tag detail, and setValue fills the name
 * and count and then hosts a SearchFilterCommonFragment built from the tag's path. That fragment's
 * load callback rewrites the count text. As the app bar collapses, onOffsetChanged fades in the
 * header background and switches its theme and title. The wish-list overrides read tagDetail and
 * the fragment, falling back to empty values before either exists.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ObjectiveTagDetailBean;
import com.veldelor.goods.bean.SearchParamsBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.util.DensityUtils;

import network.TagApi;

import app.util.StatusBarUtils;

//客观标签
public class ObjectiveLabelActivity extends BaseWishListRemindActivity implements CommonHeaderView.OnHandleListener, AppBarLayout.OnOffsetChangedListener {

    private long id;
    private SearchFilterCommonFragment filterCommonFragment;

    private TextView tv_tag_name;
    private TextView tv_tag_product_num;

    private CommonHeaderView common_header;
    private AppBarLayout appbar_header;
    private CollapsingToolbarLayout appbar_collapsing;

    /**
     * Starts true to match the expanded header, so the theme changes only when the offset crosses
     * the threshold.
     */
    private boolean isDark = true;
    private int threshold;//头部渐变阈值

    private ObjectiveTagDetailBean tagDetail;

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_label;
    }

    @Override
    public int getSourceType() {
        return 4;
    }

    @Override
    public void beforeInitView() {
        if(getParam()!=null){
            // Bundle.getLong returns 0 for a missing key, and without parameters id also stays 0.
            id = getParam().getLong("id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        appbar_header = (AppBarLayout) findView(R.id.appbar_header);
        appbar_collapsing = (CollapsingToolbarLayout) findView(R.id.appbar_collapsing);
        tv_tag_name = (TextView) findView(R.id.tv_tag_name);
        tv_tag_product_num = (TextView) findView(R.id.tv_tag_product_num);
        common_header = (CommonHeaderView) findView(R.id.common_header);

        common_header.setOnHandleListener(this);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        int actionBarHeight = StatusBarUtils.getActionBarHeight(this);
        // The collapsed bar keeps room for the status bar plus the action bar, since the layout
        // draws under a transparent status bar.
        appbar_collapsing.setMinimumHeight(statusBarHeight + actionBarHeight);

        threshold = DensityUtils.dp2px(this, 40);
        appbar_header.addOnOffsetChangedListener(this);



    }
    @Override
    public void loadData(boolean isRefresh) {
        TagApi.getInstance().getObjectiveTagDetail(id, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                // Null data counts as a failure, and setValue isn't called.
                tagDetail = (ObjectiveTagDetailBean)object.getData();

                if(tagDetail!=null){
                    setValue();
                    setLoadViewSuccess();
                }else{
                    setLoadViewFail();
                }
            }
        });
    }

    private void setValue() {
        if(tagDetail == null){
            return;
        }
        if (filterCommonFragment != null){
            filterCommonFragment.customTrackParam = tagDetail.getLabelName();
        }

        tv_tag_name.setText(tagDetail.getLabelName());
        tv_tag_product_num.setText(tagDetail.getLabelCount() + " 件宝贝");

        // Each successful loadData replaces the hosted fragment with a new one built from the
        // tag's path.
        SearchParamsBean searchParamsBean = new SearchParamsBean(tagDetail.getPpath());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.pd_objective_product_container, filterCommonFragment = SearchFilterCommonFragment.newInstance("1006","",0,searchParamsBean))
                .commitAllowingStateLoss();
        // commitAllowingStateLoss only schedules the transaction, so these fields are set before
        // the new fragment's lifecycle callbacks run.
        filterCommonFragment.trackEventName = "PodTagGoodClick";
        filterCommonFragment.customTrackParam = tagDetail.getLabelName();
        filterCommonFragment.votePlace = "7-0";
        filterCommonFragment.defaultLoading = false;
        filterCommonFragment.pullRefreshEnable = false;
        filterCommonFragment.setOnDataLoadListener(new SearchFilterCommonFragment.DataLoadListener() {
            public long getTagId() {
                return id;
            }

            @Override
            public void onDataLoad(boolean success, int productNum, boolean isRecommend) {
                // Recommended products (no match) restore the tag's total count. A successful
                // load shows the fragment's count. A failed one leaves the text unchanged.
                if(isRecommend){
                    tv_tag_product_num.setText(tagDetail.getLabelCount() + " 件宝贝");
                }else {
                    if(success){
                        tv_tag_product_num.setText(productNum + " 件宝贝");
                    }
                }
            }
        });
    }
    @Override
    public void onLeftClick() {
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is negative while collapsing. With a 120 px threshold, an offset of -60 gives
        // 60 and alpha 127, and -200 gives alpha 255 after clamping.
        verticalOffset = -verticalOffset;
        int alpha = (int) ((verticalOffset * 1.0f / threshold) * 255);
        alpha = alpha < 255 ? alpha : 255;
        common_header.setContentHeaderBgColor(Color.argb(alpha, 255, 255, 255));

        // Dark while scrolled no further than the threshold. The theme and title change only on a
        // crossing: an empty title while dark, the tag name once past it.
        boolean isDarkTemp = verticalOffset <= threshold;

        if (isDark == isDarkTemp) return;
        isDark = isDarkTemp;

        common_header.setTheme(isDark);
        String title = tagDetail != null ? tagDetail.getLabelName() : "";
        common_header.setHeaderTitle(isDark ? "" : title);

    }


    @Override
    public boolean isEmptyNotShow() {
        // The empty view stays hidden until the fragment exists, and also while its product list
        // is empty.
        return filterCommonFragment == null || filterCommonFragment.isProductListEmpty();
    }

    @Override
    public String getWishName() {
        return tagDetail == null?"":tagDetail.getLabelName();
    }

    @Override
    public String getFilterStr() {
        return filterCommonFragment == null?"":filterCommonFragment.getFilterStr();
    }
    @Override
    public boolean hasFilter() {
        return filterCommonFragment == null?false:filterCommonFragment.hasFilter();
    }
    @Override
    public String getPageTitle() {
        // Falls back to the bare page name until the tag detail has loaded.
        return tagDetail == null?"客观标签":"客观标签-" + tagDetail.getLabelName();
    }
}
