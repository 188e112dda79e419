/*
 * Runs the main screen's five-tab bottom bar, turning checks in the radio group into tab-type
 * callbacks on OnTabSelectListener and moving the indicator and the MainTabManager buy-tab flag to
 * match. The sell tab only fires its callback and never stays selected. The cart and user tabs
 * need a login: the bar falls back to the previous tab and keeps the target so rePoiTab can
 * re-check it later. Icons and background come from the AppAtmosphereBean navigation config,
 * reapplied on each AtmosphereChangedEvent. BackTopStateEvent swaps the buy icon to a back-to-top
 * icon, and a later tap on it posts ScrollToTopEvent.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.AppAtmosphereBean;
import com.veldelor.goods.ui.manager.MainTabManager;
import com.veldelor.goods.ui.widget.imageRadioButton.ImageRadioButton;
import com.veldelor.goods.ui.widget.imageRadioButton.ImageRadioGroup;
import com.veldelor.goods.ui.widget.linear.LinearIndicator;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.LoginUtil;

import listener.DebouncedClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

import event.AtmosphereChangedEvent;
import event.BackTopStateEvent;
import event.ScrollToTopEvent;

public class MainBottomTabsFragment extends BaseFragment implements ImageRadioGroup.GroupCheckedChangeListener {
    /**
     * Tab types start at 1, and initTabs uses type minus one as the index into the control list,
     * so TAB_SELL (3) reads item 2.
     */
    public static final int TAB_BUY = 1, TAB_CATEGORY = 2, TAB_SELL = 3, TAB_SHOPPING_CART = 4, TAB_MINE = 5;

    private ImageRadioGroup rg_tabs;
    private ImageRadioButton rb_tab_buy, rb_tab_category, rb_tab_sell, rb_tab_shopping_cart, rb_tab_user, rb_default;
    private ImageView iv_sell_badge, iv_tab_bg;
    private LinearIndicator tab_indicator;
    /**
     * selectButtonId holds the view id of the last tab that really stayed selected (never sell),
     * and selectBefore restores it; willSelectButtonId holds a cart or user id while a login is
     * pending.
     */
    private int selectButtonId, willSelectButtonId;

    private QBadgeView shoppingCartBadgeView;
    private OnTabSelectListener onTabSelectListener;
    private String scrollTopMessageId;
    /**
     * Set to false by handleSupportScrollToTop when the config supplies a first (buy) item, which
     * turns off all back-to-top icon swapping.
     */
    private boolean supportScrollToTop = true;

    public static MainBottomTabsFragment newInstance() {
        Bundle args = new Bundle();
        MainBottomTabsFragment fragment = new MainBottomTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public View getUserTabView() {
        return rb_tab_user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_bottom_tabs;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        iv_tab_bg = findView(R.id.iv_tab_bg, ImageView.class);
        rg_tabs = findView(R.id.rg_tabs, ImageRadioGroup.class);
        rb_tab_buy = findView(R.id.rb_tab_buy, ImageRadioButton.class);
        rb_tab_category = findView(R.id.rb_tab_category, ImageRadioButton.class);
        rb_tab_sell = findView(R.id.rb_tab_sell, ImageRadioButton.class);
        rb_tab_shopping_cart = findView(R.id.rb_tab_shopping_cart, ImageRadioButton.class);
        rb_tab_user = findView(R.id.rb_tab_user, ImageRadioButton.class);
        rb_default = findView(R.id.rb_default, ImageRadioButton.class);
        tab_indicator = findView(R.id.tab_indicator, LinearIndicator.class);
        iv_sell_badge = findView(R.id.iv_sell_badge, ImageView.class);

        // Attached before switchTab so the first check goes through onCheckedChanged and sets
        // selectButtonId and the listener callback for TAB_BUY.
        rg_tabs.setOnCheckedChangeListener(this);
        setShoppingCartBadge();
        switchTab(TAB_BUY);
        // Runs after the first check so configured icons replace any icon set by switchTabIcon
        // during that check.
        initNavigation();
        // The 500 ms gate is measured from buyTabClickTime, which onCheckedChanged also stamps
        // when buy becomes checked; a tap at 1100 ms after a check at 1000 ms returns early, so
        // the tap that selects the tab does not also scroll.
        new DebouncedClickListener() {
            @Override
            public void onValidClick() {
                long nowTime = System.currentTimeMillis();
                if (nowTime - buyTabClickTime < 500) return;
                buyTabClickTime = nowTime;
                EventBus.getDefault().post(new ScrollToTopEvent(scrollTopMessageId));
                // Resets the buy icon and isShowBackTop once the scroll request is sent, if
                // supportScrollToTop allows it.
                showOrHideScrollTop(false);
            }
        }.attachTo(rb_tab_buy);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(ImageRadioGroup group, int checkedId) {
        // The back-to-top icon shows only when buy is the checked tab and the last
        // BackTopStateEvent asked for it; any other tab restores the normal buy icon.
        switchTabIcon(checkedId == R.id.rb_tab_buy && isShowBackTop);
        switch (checkedId) {
            case R.id.rb_tab_buy:
                buyTabClickTime = System.currentTimeMillis();
                doTabChange(TAB_BUY);
                selectButtonId = checkedId;
                tab_indicator.setIndicatorPosition(0);
                MainTabManager.getInstance().setBuyTabSelected(true);
                break;
            case R.id.rb_tab_category:
                doTabChange(TAB_CATEGORY);
                selectButtonId = checkedId;
                tab_indicator.setIndicatorPosition(1);
                MainTabManager.getInstance().setBuyTabSelected(false);
                break;
            // Sell acts as an action: the previous tab is re-checked first, then TAB_SELL is
            // reported, leaving selectButtonId and the indicator unchanged.
            case R.id.rb_tab_sell:
                selectBefore();
                doTabChange(TAB_SELL);
                break;
            case R.id.rb_tab_shopping_cart:
                // When logged out the group is rolled back, the target is remembered and login
                // starts; the early return skips the reset below so rePoiTab can still see the id.
                if (!UserPrefs.isLoggedIn()) {
                    selectBefore();
                    willSelectButtonId = checkedId;
                    LoginUtil.goToLogin(false);
                    return;
                }
                doTabChange(TAB_SHOPPING_CART);
                selectButtonId = checkedId;
                tab_indicator.setIndicatorPosition(3);
                MainTabManager.getInstance().setBuyTabSelected(false);
                break;
            case R.id.rb_tab_user:
                if (!UserPrefs.isLoggedIn()) {
                    selectBefore();
                    willSelectButtonId = checkedId;
                    LoginUtil.goToLogin(false);
                    return;
                }
                doTabChange(TAB_MINE);
                selectButtonId = checkedId;
                tab_indicator.setIndicatorPosition(4);
                MainTabManager.getInstance().setBuyTabSelected(false);
                break;
        }

        // Cleared after every change that completed, so only a login redirect leaves a pending id.
        willSelectButtonId = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NonConstantResourceId")
    private void selectBefore() {
        // The listener is detached so re-checking the old button does not re-enter
        // onCheckedChanged and report a second tab change.
        rg_tabs.setOnCheckedChangeListener(null);
        switch (selectButtonId) {
            case R.id.rb_tab_buy:
                rb_tab_buy.setChecked(true);
                break;
            case R.id.rb_tab_category:
                rb_tab_category.setChecked(true);
                break;
            case R.id.rb_tab_sell:
                rb_tab_sell.setChecked(true);
                break;
            case R.id.rb_tab_shopping_cart:
                rb_tab_shopping_cart.setChecked(true);
                break;
            case R.id.rb_tab_user:
                rb_tab_user.setChecked(true);
                break;
        }
        rg_tabs.setOnCheckedChangeListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    public void rePoiTab() {
        // With the listener attached this goes through onCheckedChanged again, including its login
        // check; values other than cart or user do nothing.
        switch (willSelectButtonId) {
            case R.id.rb_tab_shopping_cart:
                rb_tab_shopping_cart.setChecked(true);
                break;
            case R.id.rb_tab_user:
                rb_tab_user.setChecked(true);
                break;
        }
    }

    private void setShoppingCartBadge() {
        shoppingCartBadgeView = new QBadgeView(getContext());
        // The badge is bound to the tv_badge view, not to the cart button itself.
        shoppingCartBadgeView.bindTarget(findView(R.id.tv_badge, View.class))
                .setShowShadow(false)
                .setExactMode(false)
                .setGravityOffset(20, 2, true)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.color_FF3333))
                .setCircleBadge(false);
    }

    public void refreshBadge() {
        if (shoppingCartBadgeView != null) {
            int cartCount = AppConfig.shopping_cart_goods_count;
            // Counts of zero or below are passed as 0.
            shoppingCartBadgeView.setBadgeNumber(cartCount <= 0 ? 0 : cartCount);
        }
    }

    private void doTabChange(int tabType) {
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabType);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelected(int tabType);
    }

    public void switchTab(int tabType) {
        switch (tabType) {
            case TAB_BUY:
                rb_tab_buy.setChecked(true);
                break;
            case TAB_CATEGORY:
                rb_tab_category.setChecked(true);
                break;
            case TAB_SELL:
                rb_tab_sell.setChecked(true);
                break;
            case TAB_SHOPPING_CART:
                rb_tab_shopping_cart.setChecked(true);
                break;
            case TAB_MINE:
                rb_tab_user.setChecked(true);
                break;
        }
    }

    // ------------------------------------------------------导航栏处理---------------------------------------

    @Subscribe
    public void onEventMainThread(AtmosphereChangedEvent event) {
        initNavigation();
    }

    /**
     * 初始化导航栏
     */
    private void initNavigation() {
        // With no config, current icons and supportScrollToTop stay as they are.
        AppAtmosphereBean.AppBottomNavigation navigation = AppAtmosphereBean.appAtmosphere != null ? AppAtmosphereBean.appAtmosphere.getNavigation() : null;
        if (navigation == null) {
            return;
        }
        handleSupportScrollToTop(navigation);
        initTabs(navigation);
    }

    /**
     * tab状态数据处理
     */
    private void initTabs(AppAtmosphereBean.AppBottomNavigation navigation) {
        List<AppAtmosphereBean.Navigation> navigationList = navigation != null ? navigation.getControlList() : null;
        if (ListUtils.isEmpty(navigationList)) {
            return;
        }

        // Kept in a variable because it is used both for the sell button and for the sell badge
        // visibility.
        AppAtmosphereBean.Navigation sellNavigation = getNavigation(navigationList, TAB_SELL - 1);

        setTab(rb_tab_buy, navigation, getNavigation(navigationList, TAB_BUY - 1));
        setTab(rb_tab_category, navigation, getNavigation(navigationList, TAB_CATEGORY - 1));
        setTab(rb_tab_sell, navigation, sellNavigation);
        setTab(rb_tab_shopping_cart, navigation, getNavigation(navigationList, TAB_SHOPPING_CART - 1));
        setTab(rb_tab_user, navigation, getNavigation(navigationList, TAB_MINE - 1));

        String bg = navigation.getNavigationBgImgUrl();
        if (!TextUtils.isEmpty(bg)) {
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMax(bg), iv_tab_bg);
        }
        // The separate sell badge image is hidden only when the config gives an unselected sell
        // icon; with fewer than three items it stays visible.
        if (sellNavigation != null && !TextUtils.isEmpty(sellNavigation.getUnSelectedIcon())) {
            iv_sell_badge.setVisibility(View.INVISIBLE);
        } else {
            iv_sell_badge.setVisibility(View.VISIBLE);
        }
        // The indicator is shown only without a background image, so a configured background
        // replaces it.
        tab_indicator.setVisibility(TextUtils.isEmpty(navigation.getNavigationBgImgUrl()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 导航Item处理
     */
    private void setTab(ImageRadioButton tab, AppAtmosphereBean.AppBottomNavigation navigation, AppAtmosphereBean.Navigation item) {
        // A missing item leaves that button's current icons untouched.
        if (item == null) {
            return;
        }
        // Unselected icon comes first, then selected; the flag is true for every navigation style
        // except 1.
        tab.setIconUrls(
                handleImageUrl(item.getUnSelectedIcon()),
                handleImageUrl(item.getSelectedIcon()),
                item.getSelectedDesc(),
                item.getUnSelectedDesc(),
                navigation.getNavigationStyle() != 1);
    }

    private String handleImageUrl(String url) {
        // Empty values and anything starting with http pass through; other values are treated as
        // paths and resolved with getImageUrlMin, while the background above always uses
        // getImageUrlMax.
        return TextUtils.isEmpty(url) || url.startsWith("http") ? url : AppConfig.baseConfig.getImageUrlMin(url);
    }

    private AppAtmosphereBean.Navigation getNavigation(List<AppAtmosphereBean.Navigation> navigationList, int position) {
        // An index at or past the end yields null, for example position 4 on a three-item list.
        if (ListUtils.isEmpty(navigationList) || navigationList.size() <= position) {
            return null;
        }
        return navigationList.get(position);
    }

    private boolean isShowBackTop = false;
    private long buyTabClickTime = 0;

    private void handleSupportScrollToTop(AppAtmosphereBean.AppBottomNavigation navigation) {
        List<AppAtmosphereBean.Navigation> navigationList = navigation != null ? navigation.getControlList() : null;
        if (ListUtils.isEmpty(navigationList)) {
            return;
        }

        AppAtmosphereBean.Navigation buyItem = getNavigation(navigationList, 0);
        // The list is non-empty here, so index 0 exists; only a null first element leaves support
        // on, and any real buy item turns it off.
        supportScrollToTop = buyItem == null;
    }

    @Subscribe
    public void onEventMainThread(BackTopStateEvent event) {
        // The id is kept and sent with the next ScrollToTopEvent from a buy-tab tap.
        scrollTopMessageId = event.getMessageId();
        showOrHideScrollTop(event.isShow());
    }

    private void showOrHideScrollTop(boolean isShow) {
        if (!supportScrollToTop) {
            return;
        }

        // Remembered so onCheckedChanged can bring the back-to-top icon back when the user returns
        // to the buy tab.
        isShowBackTop = isShow;
        switchTabIcon(isShow);
    }

    private void switchTabIcon(boolean isShow) {
        if (!supportScrollToTop) {
            return;
        }

        // The back-to-top state uses one drawable and label for both checked and unchecked, while
        // the normal state uses separate selected and unselected drawables.
        if (isShow) {
            rb_tab_buy.setIconRes(R.drawable.img_back_top,
                    "回到顶部",
                    R.drawable.img_back_top,
                    "回到顶部",
                    true);
        } else {
            rb_tab_buy.setIconRes(
                    R.drawable.popular_selected,
                    "优选",
                    R.drawable.popular,
                    "优选",
                    true);
        }
    }
}
