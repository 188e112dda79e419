/*
 * Builds a promotion landing page with a collapsing header that fades from transparent to white as
 * the app bar collapses. Optional cart and image banner fragments sit above, and below them is one
 * tab per menu entry, each holding a SearchFilterCommonFragment. loadData fetches the promotion
 * detail. On success, the product and tip counts decide the header layout in calTopTitleBgMargin
 * and which top fragments initTopFragment attaches, and then initPagerAdapter builds the tabs.
 * calTopTitleBgMargin sets offsetLimitHeight, which the app-bar listener uses as the collapse
 * distance at which the header becomes opaque. topMinHeight, computed in initView, feeds both the
 * toolbar minimum height and those header sizes. Selecting a tab closes popup windows in the
 * cached list fragments.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.LimitPromotionDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.fragment.ImageBannerFragment;
import com.veldelor.goods.ui.fragment.LimitPromotionViewCartFragment;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import api.ApiClient;

import java.util.List;

import app.util.StatusBarUtils;

public class LimitPromotionActivity extends LoadDataBaseActivity {

    private LinearLayout ll_header;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_top_bg;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView tv_top_title;
    private FrameLayout fl_add_cart;
    private ShadowLayout banner_img_container;
    private TabLayout tabLayout;
    private ViewPager view_pager;

    /**
     * Status bar height plus 44 dp. This is the collapsed toolbar height and the base for the
     * title margins and header sizes.
     */
    private int topMinHeight;
    /**
     * Assigned in calTopTitleBgMargin once the detail has loaded.
     */
    private int offsetLimitHeight;

    private LimitPromotionDetailBean promotionDetail;
    private CategoryPagerAdapter categoryPagerAdapter;

    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Worked example: with offsetLimitHeight of 300 px and an offset of -150, the ratio is
            // 0.5 and the alpha is 127. At -300 or beyond, alpha is capped at 255. At that point
            // the back icon switches to the gray image, the title turns dark, and
            // setStatusBarTheme receives true.
            float alphaRatio = Math.abs(verticalOffset) * 1f / offsetLimitHeight;
            float alf = alphaRatio * 255f;
            float cappedAlpha = alf >= 255 ? 255 : alf;
            //背景渐变
            ll_header.setBackgroundColor(Color.argb((int) (cappedAlpha), 255, 255, 255));
            //图片渐变
            iv_back.setImageResource(alf >= 255 ? com.zxing.R.mipmap.img_back_normal_gray : R.mipmap.img_back_normal_white);
            //文字渐变
            tv_title.setTextColor(alf >= 255 ? 0xff333333 : 0xffffffff);
            //改变状态栏
            setStatusBarTheme(alf >= 255);
        }
    };

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The selected tab's label is reported as a tab click.
            EventTracker.trackTabClick(tab.getText().toString());

            if (categoryPagerAdapter != null) {
                SparseArray<Fragment> fragmentSparseArray = categoryPagerAdapter.getFragments();
                if (fragmentSparseArray != null) {
                    // Keys are read as 0 to size-1. A position with no cached fragment returns
                    // null, and the instanceof check skips it.
                    for (int i = 0; i < fragmentSparseArray.size(); i++) {
                        final Fragment fragment = fragmentSparseArray.get(i);
                        if (fragment instanceof SearchFilterCommonFragment) {
                            ((SearchFilterCommonFragment) fragment).closePopupWindow();
                        }
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * desAdd means at least three products; desNotNull means banner tips exist. Either one gives a
     * 344 dp background and a collapse distance of topMinHeight. With neither, the background is
     * topMinHeight plus 53 dp and the collapse distance is 53 dp.
     */
    private void calTopTitleBgMargin(boolean desAdd, boolean desNotNull) {
        if (tv_top_title != null) {
            // The cast requires tv_top_title to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_top_title.getLayoutParams();
            int bottomMargin;
            if (desAdd) {
                // The 12 dp bottom margin is applied only when the cart section is shown.
                bottomMargin = 12;
            } else {
                bottomMargin = 0;
            }
            if (!desAdd) {
                if (desNotNull) {
                    lp.topMargin = topMinHeight + DensityUtils.dp2px(this, 5);
                } else {
                    lp.topMargin = topMinHeight + DensityUtils.dp2px(this, 5);
                }
            }
            lp.bottomMargin = DensityUtils.dp2px(getApplicationContext(), bottomMargin);
            tv_top_title.requestLayout();

            int height;
            if (desAdd || desNotNull) {
                height = DensityUtils.dp2px(getApplicationContext(), 344);
            } else {
                height = topMinHeight + DensityUtils.dp2px(getApplicationContext(), 53);
            }

            ViewGroup.LayoutParams layoutParams = iv_top_bg.getLayoutParams();
            layoutParams.height = height;
            iv_top_bg.requestLayout();

            offsetLimitHeight = desAdd || desNotNull ? topMinHeight : DensityUtils.dp2px(getApplicationContext(), 53);
        }
    }

    private void initTopFragment(boolean desAdd, boolean desNotNull) {
        // Both fragments go into one transaction. It is committed only if something was added, and
        // it runs immediately while tolerating a saved instance state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (desAdd) {
            fl_add_cart.setVisibility(View.VISIBLE);
            // The cart container is made visible before its fragment is added. Without desAdd it
            // keeps the visibility set by the layout.
            final LimitPromotionViewCartFragment fragment = LimitPromotionViewCartFragment.newInstance(promotionDetail);
            transaction.replace(R.id.fl_add_cart, fragment);
        }
        if (desNotNull) {
            banner_img_container.setVisibility(View.VISIBLE);
            final ImageBannerFragment fragment = ImageBannerFragment.newInstance(promotionDetail.getTipAppVoList(), 4, .5f);
            // Location label that the banner fragment uses for tracking.
            fragment.trackLocation = "精选页限时折扣落地页";
            transaction.replace(R.id.banner_img_container, fragment);
        }
        if (!transaction.isEmpty()) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    protected boolean isLoadData() {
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
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_promotion;
    }

    @Override
    public String getPageTitle() {
        return "限时促销";
    }

    @Override
    public void initView() {
        super.initView();
        ll_header = findView(R.id.ll_header);
        // This id comes from another library's R class. onClick compares against the same id, so
        // both places must change together.
        iv_back = findView(com.sobot.chat.R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findView(R.id.tv_title);
        // These are the title's starting look. The offset listener resets the color to white or
        // dark grey whenever the app bar offset changes.
        tv_title.setText("限时促 超低价");
        tv_title.setTextColor(getResources().getColor(R.color.color_333333));
        tv_title.setTextSize(18);
        tv_title.getPaint().setFakeBoldText(false);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        iv_top_bg = findView(R.id.iv_top_bg);

        appBarLayout = findView(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        collapsingToolbarLayout = findView(R.id.collapsing_toolbar_layout);
        tv_top_title = findView(R.id.tv_top_title);
        fl_add_cart = findView(R.id.fl_add_cart);
        banner_img_container = findView(R.id.banner_img_container);

        tabLayout = findView(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        view_pager = findView(R.id.view_pager);

        topMinHeight = StatusBarUtils.getStatusBarHeight(getApplicationContext()) + DensityUtils.dp2px(getApplicationContext(), 44);
        collapsingToolbarLayout.setMinimumHeight(topMinHeight);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_top_title.getLayoutParams();
        // The starting margin is topMinHeight plus 2 dp. calTopTitleBgMargin replaces it with
        // topMinHeight plus 5 dp when the cart section is absent.
        lp.topMargin = topMinHeight + DensityUtils.dp2px(getApplicationContext(), 2);
        tv_top_title.requestLayout();
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // isLoadMore is ignored, so every call fetches the whole detail.
        ApiClient.getInstance().getLimitPromotionDetail(new HttpCallback<LimitPromotionDetailBean>(this) {
            @Override
            public void onError(Result<LimitPromotionDetailBean> result) {
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<LimitPromotionDetailBean> result) {
                promotionDetail = result.getData();
                if (promotionDetail == null) {
                    setLoadViewEmpty();
                    return;
                }

                // For example, 3 products give desAdd true and 2 give false.
                boolean desAdd = ListUtils.getSize(promotionDetail.getProductInfoList()) >= 3;
                boolean desNotNull = !ListUtils.isEmpty(promotionDetail.getTipAppVoList());
                calTopTitleBgMargin(desAdd, desNotNull);
                initTopFragment(desAdd, desNotNull);
                // The tabs are built after the header and top fragments are sized and attached.
                initPagerAdapter();

                setLoadViewSuccess();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (id == com.sobot.chat.R.id.iv_back) {
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initPagerAdapter() {
        final List<LimitPromotionDetailBean.MenuListBean> menuList = promotionDetail.getMenuList();
        // The adapter is created only on the first successful load. Later loads keep the first
        // menu list and tabs.
        if (categoryPagerAdapter == null) {
            categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), menuList);
            view_pager.setAdapter(categoryPagerAdapter);
            // Setting the limit to the menu count keeps every tab's fragment alive while switching
            // tabs.
            view_pager.setOffscreenPageLimit(ListUtils.getSize(menuList));
            // 5 个以内固定排列，否则可滚动
            tabLayout.setTabMode(ListUtils.getSize(menuList) <= 5 ? 1 : 0);
            tabLayout.setupWithViewPager(view_pager);
        }
    }

    /**
     * Keeps its own position-keyed cache of page fragments so that the tab listener can reach
     * them.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private final SparseArray<Fragment> fragmentCache;
        private final List<LimitPromotionDetailBean.MenuListBean> menuList;

        CategoryPagerAdapter(FragmentManager fm, List<LimitPromotionDetailBean.MenuListBean> menuList) {
            super(fm);
            this.menuList = menuList;
            fragmentCache = new SparseArray<>();
        }

        public SparseArray<Fragment> getFragments() {
            return fragmentCache;
        }

        @Override
        public int getCount() {
            return ListUtils.getSize(menuList);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // the page. The cache then returns the instance already built for that position.
            Fragment fragment = fragmentCache.get(position, null);
            final LimitPromotionDetailBean.MenuListBean menu = menuList.get(position);
            if (fragment == null) {
                // Each page gets a list fragment with pull-to-refresh off and its menu type passed
                // as the extra "type" parameter.
                final SearchFilterCommonFragment commonFragment = SearchFilterCommonFragment.newInstance("1010", "", null, false);
                commonFragment.setPullRefreshEnable(false);
                commonFragment.addRedundantPar("type", menu.getType() + "");
                fragment = commonFragment;
                fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any failure, such as an index out of range or a null list, gives an empty title
            // instead of an exception.
            try {
                return this.menuList.get(position).getName();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
