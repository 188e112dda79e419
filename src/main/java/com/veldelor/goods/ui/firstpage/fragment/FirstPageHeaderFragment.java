/*
 * Runs the collapsing first-page header: background image, left icon, search bar, message badge
 * and a tab strip hosted by a child BuyTabsFragment. After the header's first layout it computes
 * offsets, creates the tab fragment and applies the server atmosphere theme. The tab fragment asks
 * this class, through InitTabsListener, to build each child page, and every child reports its
 * cumulative scroll to onScroll. Scrolling slides the tabs up first, then narrows, slides and
 * fades the search area, and switches the status bar theme at both ends.
 */
package com.veldelor.goods.ui.firstpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.AppAtmosphereBean;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.live.livehome.foreshow.LiveForeshowFragment;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterUpdateTipsView;
import com.veldelor.goods.ui.firstpage.widget.MessageBadgeView;
import com.veldelor.goods.ui.firstpage.widget.SearchView;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.BuyTabsFragment;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.ColorUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;
import com.veldelor.goods.weex.utils.WeexSizeUtil;

import java.util.List;

import event.AtmosphereChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstPageHeaderFragment extends BaseFragment implements listener.OnScrollListener,
        BuyTabsFragment.InitTabsListener {

    /**
     * Slide states used by controlStatusBar: NORMAL is the fully expanded header, UP is the search
     * bar fully slid away.
     */
    private static final int SLIDE_NORMAL = 0;
    private static final int SLIDE_UP = 1;

    private ViewPager viewPager;

    //头部
    private RelativeLayout rl_header;
    private ImageView iv_image_bg;//背景
    //搜索条
    private SearchView v_search;//搜索框
    private MessageBadgeView v_message;//消息
    private MessageCenterUpdateTipsView centerUpdateTipsView;//消息中心更新提示
    private ImageView iv_left_icon;//左上角icon
    private FrameLayout fl_tabs;//一级分类控制父容器
    private FrameLayout tabLayout;
    private View tv_search_hold;

    private int push_category_id;//用来显示选中的一级tab

    private BuyTabsFragment buyTabsFragment;
    private AppFirstWeexPageFragment appFirstWeexPageFragment;

    //搜索BAR高度 + tab的BAR高度
    private int contentOffsetTop;//主内容区域背景的偏移高度
    /**
     * contentOffsetTop (tab bar plus search bar) and childListHeight stay 0 until calAndSetLayout
     * runs after the first header layout. Child pages read both values when they are created.
     */
    private int childListHeight;//子列表高度

    /**
     * Parsed tab text colour from the atmosphere; 0 when no atmosphere is present or parsing falls
     * back.
     */
    private int tabAtmosphereColor;

    private int topBarHeight;
    private int searchBarHeight;
    private int tabBarHeight;

    /**
     * maxSearchDx of 0 means the search bar has not been measured yet. The first scroll then reads
     * v_search's laid-out width and computes the shrink ratio.
     */
    private int maxSearchDx;
    private int searchBarWidth;
    private float searchBarRadio; //上滑距离与搜索框宽度变化比例
    private int tabBarMaxDistance;//tab滑出总距离

    /**
     * Current upward shift of the search bar in px. While it is non-zero, controlSearchLayout
     * keeps updating, so a scroll back down can return it to 0.
     */
    private int searchBarTransY = 0;
    private int slideStatus = SLIDE_NORMAL;

    /**
     * The header is taller than the offset the children use, so the pager is padded by the excess.
     * For example, with a 116dp header and tab plus search of 72dp, the pager gains 44dp of top
     * padding and child lists get the pager height minus 44dp.
     */
    private void calAndSetLayout(){
        int rl_header_height = rl_header.getHeight();
        //child Fragment contentView顶部偏移
        contentOffsetTop = tabBarHeight + searchBarHeight;
        //child Fragment ListView总高度
        childListHeight = viewPager.getHeight() - (rl_header_height - contentOffsetTop);

        //viewPager顶部加上头部超出内容偏移的高度
        viewPager.setPadding(
                viewPager.getPaddingLeft(),
                viewPager.getPaddingTop() + (rl_header_height - contentOffsetTop),
                viewPager.getPaddingRight(),
                viewPager.getPaddingBottom());
    }

    /**
     * totalDy is the child list's cumulative scroll. Both controls derive their state from it
     * alone, so a jump or a reversal lands on the same layout as a gradual scroll.
     */
    @Override
    public void onScroll(int dx, int dy, int totalDy) {
        controlTabLayout(totalDy);
        controlSearchLayout(totalDy);
    }

    private void controlTabLayout(int totalDy) {
        if (tabBarMaxDistance == 0) {
            tabBarMaxDistance = tabBarHeight + searchBarHeight;
        }
        //tab全部滑出（tab+搜索）
        int needMoveDistance = Math.max(Math.min(totalDy, tabBarMaxDistance), 0);
        // tabLayout moves up by totalDy clamped to 0..tab plus search, so it keeps sliding while
        // the search bar leaves. The comparison skips redundant setTranslationY calls.
        if (tabLayout.getTranslationY() != -needMoveDistance) {
            tabLayout.setTranslationY(-needMoveDistance);
        }

        //tab滑出后外层隐藏 + 搜索框后续滑出
        int tabFlContainerNeedMoveDistance = Math.max(Math.min(totalDy, tabBarHeight), 0);
        // fl_tabs shrinks from tabBarHeight to 0 over the first tabBarHeight px of scroll. At one
        // px per dp, totalDy 20 gives tabLayout -20 and fl_tabs height 14; totalDy 50 gives -50
        // and height 0.
        if (fl_tabs.getLayoutParams().height != tabBarHeight - tabFlContainerNeedMoveDistance) {
            fl_tabs.getLayoutParams().height = tabBarHeight - tabFlContainerNeedMoveDistance;
            fl_tabs.requestLayout();
        }
    }

    private void controlSearchLayout(int totalDy) {
        //动态搜索框（接列表）
        if (maxSearchDx == 0) {
            // The ratio spreads the 44dp width loss over tabBarHeight of scroll, about 44/34 ≈
            // 1.29 px of width per px scrolled.
            searchBarWidth = v_search.getWidth();
            maxSearchDx = DensityUtils.dp2px(getContext(), 44);
            searchBarRadio = maxSearchDx * 1.0f / tabBarHeight;
        }
        // At one px per dp, totalDy 17 narrows the bar by about 22 px after int truncation.
        // totalDy 40 computes 51, which is capped at 44.
        int tempDx = (int) (totalDy * searchBarRadio);
        tempDx = Math.min(maxSearchDx, tempDx);
        if (v_search.getLayoutParams().width != searchBarWidth - tempDx) {
            v_search.getLayoutParams().width = searchBarWidth - tempDx;
            v_search.requestLayout();
        }

        // allMove is true once the narrowing reaches its cap; only from then on does the bar start
        // sliding up.
        boolean allMove = (maxSearchDx == tempDx);

        // The searchBarTransY check keeps this block running after allMove turns false on the way
        // back. That lets the shift, placeholder height and alphas return to their expanded
        // values.
        if (allMove || searchBarTransY != 0) {
            //搜索框滑出
            searchBarTransY = totalDy - tabBarHeight;
            // The shift is the scroll beyond tabBarHeight, clamped to 0..searchBarHeight. For
            // example, at one px per dp, totalDy 53 gives 19.
            searchBarTransY = Math.min(searchBarTransY, searchBarHeight);
            searchBarTransY = Math.max(searchBarTransY, 0);

            if (v_search.getTranslationY() != -searchBarTransY) {
                // The tv_search_hold placeholder shrinks by the same shift the bar moves, so
                // content below follows it. With a shift of 19 out of 38 its height becomes 19.
                v_search.setTranslationY(-searchBarTransY);

                //占位
                tv_search_hold.getLayoutParams().height = searchBarHeight - searchBarTransY;
                tv_search_hold.requestLayout();
            }

            // percent runs from 0 to 1 over the search bar's travel. A shift of 19 out of 38 gives
            // 0.5, so the icon and background are half transparent.
            float percent = searchBarTransY * 1.0f / searchBarHeight;
            iv_left_icon.setAlpha(1 - percent);
            iv_image_bg.setAlpha(1 - percent);

            controlStatusBar(percent);
        }
    }

    /**
     * Only the end points map to a state. In between, status stays -1 and nothing changes, so the
     * theme flips once on full collapse and once on full expansion, not on every scroll frame.
     */
    private void controlStatusBar(float percent) {
        int status = -1;
        if (percent <= 0) {
            status = SLIDE_NORMAL;
        } else if (percent >= 1) {
            status = SLIDE_UP;
        }
        if ((status == SLIDE_NORMAL || status == SLIDE_UP) && status != slideStatus) {
            slideStatus = status;
            setStatusBarTheme();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_built_live_header_layout;
    }

    /**
     * The pager and the initial category are kept in fields, not in the empty argument bundle. The
     * pager must be set before initView's layout callback measures it.
     */
    public static FirstPageHeaderFragment newInstance(ViewPager viewPager, int push_category_id) {
        Bundle bundle = new Bundle();
        FirstPageHeaderFragment fragment = new FirstPageHeaderFragment();
        fragment.setArguments(bundle);
        fragment.viewPager = viewPager;
        fragment.push_category_id = push_category_id;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        // Registered before the view is built and unregistered in onDestroy, so
        // AtmosphereChangedEvent can arrive at any point in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        rl_header = (RelativeLayout) findView(R.id.rl_header);
        iv_image_bg = (ImageView) findView(R.id.iv_image_bg);
        iv_left_icon = (ImageView) findView(R.id.iv_left_icon);
        v_search = (SearchView) findView(R.id.v_search);
        v_search.showScanFragment((AppCompatActivity) getActivity(), false);
        tv_search_hold = findView(R.id.tv_search_hold);
        fl_tabs = (FrameLayout) findView(R.id.fl_tabs);
        tabLayout = (FrameLayout) findView(R.id.tabLayout);
        iv_left_icon.setOnClickListener(this);
        v_search.setOnClickListener(this);
        v_message = (MessageBadgeView) findView(R.id.v_message);
        v_message.setOnClickListener(this);
        centerUpdateTipsView = (MessageCenterUpdateTipsView) findView(R.id.update_tips);

        // Fixed dp sizes converted to px; every offset and scroll limit in this class is derived
        // from searchBarHeight and tabBarHeight.
        topBarHeight = DensityUtils.dp2px(getContext(), 44);
        searchBarHeight = DensityUtils.dp2px(getContext(), 38);
        tabBarHeight = DensityUtils.dp2px(getContext(), 34);

        // Runs once, after the header is first measured, so the rl_header and viewPager heights
        // are real. Offsets are set before headerInitOk creates the tab fragment that asks for
        // child pages. The atmosphere is applied after buyTabsFragment exists, so the tabs can be
        // recoloured.
        rl_header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                calAndSetLayout();
                headerInitOk();
                initAtmosphere();
            }
        });

        checkNeedShowTips();
    }

    /**
     * Does nothing until headerInitOk has created the tab fragment.
     */
    public void loadTabData() {
        if (buyTabsFragment != null) {
            buyTabsFragment.loadData(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The left icon opens the atmosphere's route URL. With no atmosphere or an empty URL
            // it only records the click and returns.
            case R.id.iv_left_icon:
                AppAtmosphereBean.AppAtmosphere appAtmosphere = getAppAtmosphere();
                String routeUrl = appAtmosphere != null ? appAtmosphere.getRouteUrl() : "";
                if (TextUtils.isEmpty(routeUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Router.open(getContext(), routeUrl);
                break;
            case R.id.v_search:
                EventTracker.trackSearchClick(null);
                gotoActivity(SearchProductActivity.class);
                // Opens search with no transition animation.
                if (getActivity() != null) getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.v_message:
                // Messages require login; the cast in the other branch requires the host activity
                // to be a MainTabsActivity.
                if (!LoginHelper.isLogin()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    gotoActivity(MessageCenterActivity.class);
                }
                break;
        }
        // Records each click that reaches here; the early return above records its own click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the atmosphere colours before creating BuyTabsFragment, so the tabs start out themed.
     * Without an atmosphere both colours are 0 and weexPageBgImageUrl stays unset. That URL is
     * later put into the first page's query string.
     */
    private void headerInitOk() {
        AppAtmosphereBean.AppAtmosphere appAtmosphere = getAppAtmosphere();
        int upUnslideControlColor = 0;
        if (appAtmosphere != null) {
            tabAtmosphereColor = ColorUtil.parseColor(appAtmosphere.getTabWordColor(), 0);
            weexPageBgImageUrl = appAtmosphere.getBgDownImgUrl();
            upUnslideControlColor = appAtmosphere.getUpUnslideControlColor();
        }
        buyTabsFragment = BuyTabsFragment.newInstance(viewPager, this, push_category_id, tabAtmosphereColor, upUnslideControlColor);
        getChildFragmentManager().beginTransaction().replace(R.id.tabLayout, buyTabsFragment).commit();
    }

    /**
     * Set once an atmosphere has been applied; from then on initAtmosphere ignores further calls
     * and events.
     */
    private boolean initAtmosphere = false;

    /**
     * Called after the first header layout and on each AtmosphereChangedEvent; whichever call
     * first sees a non-null atmosphere applies it. Missing colours fall back to 0 or white, and
     * empty image URLs leave the current images in place.
     */
    private void initAtmosphere() {
        AppAtmosphereBean.AppAtmosphere appAtmosphere = getAppAtmosphere();
        if (!initAtmosphere && appAtmosphere != null) {
            initAtmosphere = true;
            int tabAtmosphereColor = ColorUtil.parseColor(appAtmosphere.getTabWordColor(), 0);
            this.tabAtmosphereColor = tabAtmosphereColor;
            if (buyTabsFragment != null) {
                buyTabsFragment.setTabLayoutColor(tabAtmosphereColor, tabAtmosphereColor);
                buyTabsFragment.setLiveTabColor(this.tabAtmosphereColor, appAtmosphere.getUpUnslideControlColor());
            }
            rl_header.setBackgroundColor(ColorUtil.parseColor(appAtmosphere.getUpSlideBgColor(), Color.WHITE));
            if (!TextUtils.isEmpty(appAtmosphere.getBgUpImgUrl())) {
                ImageLoader.load(AppConfig.baseConfig.getImageUrl(appAtmosphere.getBgUpImgUrl()), iv_image_bg);
            }
            if (!TextUtils.isEmpty(appAtmosphere.getNewPromotionImgUrl())) {
                ImageLoader.load(AppConfig.baseConfig.getImageUrl(appAtmosphere.getNewPromotionImgUrl()), iv_left_icon);
            }
            v_message.setIcon(appAtmosphere.getMsgIcon());
            v_search.setAtmosphereStyle(appAtmosphere.getSearchIcon(),
                    appAtmosphere.getSearchWordColor(),
                    appAtmosphere.getSearchLeftColor(),
                    appAtmosphere.getSearchRightColor(),
                    appAtmosphere.getSearchCodeIcon());
            // The weex page may already exist if the tabs were built before the atmosphere
            // arrived; here it gets the lower background image.
            if (appFirstWeexPageFragment != null) {
                appFirstWeexPageFragment.setBackgroundImage(appAtmosphere.getBgDownImgUrl());
            }
            // Applies the status bar style for the current slideStatus now that an atmosphere is
            // present.
            setStatusBarTheme();
        }
    }

    @Subscribe
    public void onEventMainThread(AtmosphereChangedEvent event) {
        initAtmosphere();
    }

    @Override
    public void onSelectIndex(int index) {
        // Tab events are relayed only when an OnTabInitOkListener has been set; otherwise they are
        // dropped.
        if (onTabInitOkListener != null) onTabInitOkListener.onSelectIndex(index);
    }

    @Override
    public void onTabsReady(TabLayout tabLayout, List<BuyTabBean> list, int defaultIndex) {
        if (onTabInitOkListener != null)
            onTabInitOkListener.onTabsReady(tabLayout, list, defaultIndex);
    }

    @Override
    public void onTabsFail(Result result) {
        if (onTabInitOkListener != null) onTabInitOkListener.onTabsFail(result);
    }

    /**
     * Returns false and changes nothing when the host is not a BaseActivity or no atmosphere is
     * loaded. The atmosphere picks a style for the current slideStatus: style 0 passes true to the
     * activity, any other style passes false.
     */
    public boolean setStatusBarTheme() {
        if (!(getActivity() instanceof BaseActivity)) {
            return false;
        }
        AppAtmosphereBean.AppAtmosphere appAtmosphere = getAppAtmosphere();
        int statusBarStyle;
        if (appAtmosphere == null) {
            return false;
        }
        statusBarStyle = appAtmosphere.getStatusBarStyle(slideStatus);
        ((BaseActivity) getActivity()).setStatusBarTheme(statusBarStyle == 0);
        return true;
    }

    private void checkNeedShowTips() {
    }

    /**
     * Returns null before headerInitOk has created the tab fragment.
     */
    public Fragment getFragmentByIndex(int index) {
        if (buyTabsFragment != null) {
            return buyTabsFragment.getFragmentByIndex(index);
        }
        return null;
    }

    /**
     * The id is stored even before the tab fragment exists, so headerInitOk creates the fragment
     * on that tab. Once the fragment exists, the id is forwarded directly.
     */
    public void setCurrentTab(int push_category_id) {
        this.push_category_id = push_category_id;
        if (buyTabsFragment != null) {
            buyTabsFragment.setCurrentTab(push_category_id);
        }
    }

    private String weexPageBgImageUrl;

    /**
     * Converts the native px offsets to weex units and passes them as query parameters on the
     * tab's JS path. It also passes the background image URL and isLiveHidden, which is 0 when
     * live is enabled and 1 otherwise. The fragment is kept so initAtmosphere can update its
     * background later, and its scroll events feed onScroll.
     */
    @Override
    public Fragment getFirstPageFragment(BuyTabBean tab) {
        AppApplication application = AppApplication.getInstance();
        int nativePx2WeexSize = WeexSizeUtil.natviePx2WeexSize(application, contentOffsetTop);
        int nativePx2WeexSize1 = WeexSizeUtil.natviePx2WeexSize(application, childListHeight);
        String jsPath = tab.getJsPath() +
                "?contentOffsetTop=" + nativePx2WeexSize +
                "&childListHeight=" + nativePx2WeexSize1 +
                "&weexPageBgImageUrl=" + weexPageBgImageUrl +
                "&isLiveHidden=" + (ChannelChecker.INSTANCE.isLiveEnabled() ? "0" : "1");
        appFirstWeexPageFragment = AppFirstWeexPageFragment.newInstance(jsPath, new ZhierJSLoader(application), contentOffsetTop);
        appFirstWeexPageFragment.setOnScrollListener(this);
        appFirstWeexPageFragment.setBackgroundImage(weexPageBgImageUrl);
        return appFirstWeexPageFragment;
    }

    @Override
    public Fragment getFirstCategoryFragment(BuyTabBean tab) {
        SearchFilterCommonFragment tabsChildFragment = SearchFilterCommonFragment
                .newInstance("1001", "", tab, true);
        // Category pages start their list contentOffsetTop below the header top and report scroll
        // to onScroll, so they drive the same collapse as the first page.
        tabsChildFragment.layoutOffsetTop = contentOffsetTop;
        tabsChildFragment.trackEventName = "ProductlistClick";
        tabsChildFragment.votePlace = "1-";
        tabsChildFragment.isChannel = true;
        tabsChildFragment.setOnScrollListener(FirstPageHeaderFragment.this);
        return tabsChildFragment;
    }

    @Override
    public Fragment getLiveListFragment(BuyTabBean tab) {
        LiveForeshowFragment tabsChildFragment = LiveForeshowFragment.newInstance();
        // The live list gets the same offset and scroll wiring as the other child pages.
        tabsChildFragment.layoutOffsetTop = contentOffsetTop;
        tabsChildFragment.setOnScrollListener(FirstPageHeaderFragment.this);
        return tabsChildFragment;
    }

    /**
     * Null-safe read of the shared static atmosphere; every caller treats null as unthemed.
     */
    private AppAtmosphereBean.AppAtmosphere getAppAtmosphere() {
        return AppAtmosphereBean.appAtmosphere != null ? AppAtmosphereBean.appAtmosphere.getAtmosphere() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the tab fragment's events, which this class relays from its own InitTabsListener
     * callbacks.
     */
    public interface OnTabInitOkListener {
        void onSelectIndex(int index);

        void onTabsReady(TabLayout tabLayout, List<BuyTabBean> list, int defaultIndex);

        void onTabsFail(Result result);
    }

    private OnTabInitOkListener onTabInitOkListener;

    public void setOnTabInitOkListener(OnTabInitOkListener onTabInitOkListener) {
        this.onTabInitOkListener = onTabInitOkListener;
    }
}
