/*
 * Runs the buy tab of the main screen. A header fragment builds the tab strip and owns the child
 * pages, and this fragment's ViewPager shows those pages through an adapter that asks the header
 * for each one. Each time the fragment appears inside MainTabsActivity, it sets the status bar.
 * When the live channel is enabled, it also fetches the first-page config into
 * AppGlobals.firstPageTip, which then drives the float icon, the coupon or first-purchase popup
 * and the buy tips. It also requests a price-drop reminder and, when live is enabled, a live
 * reminder; each is added to the root container after a short delay unless another popup is
 * showing. Login state arrives over EventBus (registered in beforeInitView, unregistered in
 * onDestroy), so a float-icon tap that first needed a login can open the coupon route once the
 * config is loaded again.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.DepreciateRemindBean;
import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.bean.LiveRemindBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.firstpage.fragment.FirstPageHeaderFragment;
import com.veldelor.goods.ui.manager.BuyTipManager;
import com.veldelor.goods.ui.manager.PopupPolicy;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.MainDepreciateRemindView;
import com.veldelor.goods.ui.widget.MainLiveRemindView;
import com.veldelor.goods.ui.widget.FloatingAdView;
import com.veldelor.goods.ui.widget.dialog.AppUpdateDialog;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.ListUtils;

import network.AnchorAttentionHttpClient;

import api.ApiClient;
import api.RemindApi;

import popup.BuyFirstPopup;
import popup.NewCouponPopup2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CheckLoginEvent;
import event.LoginSuccessEvent;

public class MainTabOfBuyFragment extends RedPacketFloatBaseFragment
        implements FirstPageHeaderFragment.OnTabInitOkListener {
    /**
     * Passed to the header fragment in initView; newInstance sets it as a field, not through the
     * arguments Bundle.
     */
    private int push_category_id;
    private FirstPageHeaderFragment firstPageHeaderFragment;
    private BuyPagerAdapter buyPagerAdapter;

    private ViewPager viewPager;
    private FrameLayout rootView;

    private OnLoadConfigListener mOnLoadConfigLinsener;
    /**
     * Set by LoginSuccessEvent. It is cleared only in loadFirstPageDialogData, together with
     * isNewCouponTakeCheckLogin, after the pending coupon route has been handled.
     */
    private boolean isLoginSuccess;
    /**
     * Set when the float icon is tapped while logged out, or from a CheckLoginEvent. Together with
     * isLoginSuccess, it marks a coupon route that is waiting to open after login.
     */
    private boolean isNewCouponTakeCheckLogin;
    /**
     * Stops showTipDialog from queueing a second delayed popup check while one is pending; the
     * runnable clears it when it finishes with an activity present.
     */
    private boolean checkShowTipDialog;
    private NewCouponPopup2 newPopupWindow;

    private MainLiveRemindView liveRemindView;
    MainDepreciateRemindView depreciateRemindView;
    /**
     * Set once the live reminder request answers, on success or error, so later appearances skip
     * the request.
     */
    private boolean isChecked = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_of_buy;
    }

    @Override
    public boolean setSupportStatistics() {
        return true;
    }

    /**
     * Stores the fetched config in AppGlobals.firstPageTip before anything reads it. The listener
     * is told first, then the float icon, tip dialog and buy tips are updated.
     */
    private void loadFirstPageDialogData() {
        // Avoids starting a request for a fragment that is not attached to an activity.
        if (!isAdded()) return;
        ApiClient.getInstance().getNewCouponConfig(new HttpCallback<FirstPageTipBean>(this) {
            @Override
            public void onSuccess(Result<FirstPageTipBean> result) {
                AppGlobals.firstPageTip = result.getData();
                if (mOnLoadConfigLinsener != null)
                    mOnLoadConfigLinsener.onLoadConfigSucess(result.getData());
                // Read once so that the float icon and the pending-login branch below use the same
                // answer.
                boolean canShowBuyFloatDialog = FirstPageTipBean.canShowPacketFloatDialog();

                if (canShowBuyFloatDialog) {
                    showFloatIconByUrl(FirstPageTipBean.getBuyNewIcon());
                } else {
                    // Without permission to show the float dialog, the float icon is hidden
                    // instead of shown.
                    setNeedShow(false);
                }

                // The response data may be null, and both the popup check and the buy tips read
                // from the stored config.
                if (AppGlobals.firstPageTip != null) {
                    showTipDialog();
                    BuyTipManager.showBuyTips(AppGlobals.firstPageTip.getBuyTipAppVoList());
                }

                // Navigates only when a login happened after a logged-out float-icon tap. Both
                // flags are cleared first, so the route opens once per such login.
                if (isLoginSuccess) {
                    if (canShowBuyFloatDialog) {
                        if (isNewCouponTakeCheckLogin) {
                            isLoginSuccess = false;
                            isNewCouponTakeCheckLogin = false;
                            String router = FirstPageTipBean.getBuyNewRouter();
                            if (!TextUtils.isEmpty(router)) {
                                Router.navigate(MainTabOfBuyFragment.this.getContext(), router);
                            }
                        }
                    }
                }
            }
        });
    }

    public static MainTabOfBuyFragment newInstance(int push_category_id) {
        Bundle args = new Bundle();
        MainTabOfBuyFragment fragment = new MainTabOfBuyFragment();
        fragment.setArguments(args);
        fragment.push_category_id = push_category_id;
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return getString(2131820822);
    }

    @Override
    public void beforeInitView() {
        // Registered before the views exist so that login events are not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        isLoginSuccess = true;
    }

    @Override
    public void initView() {
        super.initView();
        // Marked successful up front. onTabsReady confirms it and onTabsFail switches the view to
        // the failure state.
        setLoadViewSuccess();
        fragmentTitle = getString(2131820822);
        rootView = (FrameLayout) findView(R.id.container);
        viewPager = findView(R.id.vp, ViewPager.class);
        // The adapter starts with null tabs, so it reports zero pages until onTabsReady supplies
        // the list.
        viewPager.setAdapter(buyPagerAdapter = new BuyPagerAdapter(getChildFragmentManager(), null));
        // The header receives the ViewPager to drive it. commitNowAllowingStateLoss attaches the
        // header at once, even after the state has been saved.
        firstPageHeaderFragment = FirstPageHeaderFragment.newInstance(viewPager, push_category_id);
        firstPageHeaderFragment.setOnTabInitOkListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_tab_header, firstPageHeaderFragment)
                .commitNowAllowingStateLoss();

        addFloatViewClickListener(new FloatingAdView.OnAdClickListener() {
            @Override
            public void onClick() {
                EventTracker.trackEvent("GetGiftBuoy");
                // A logged-out user gets the login dialog, and the flag is remembered so the next
                // config load after login can open the coupon route.
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                    isNewCouponTakeCheckLogin = true;
                    return;
                }
                FirstPageTipBean.NewCoupon coupon = AppGlobals.firstPageTip.getNewBuyAppVo();
                if (coupon != null && !TextUtils.isEmpty(coupon.getRouter())) {
                    Router.navigate(getContext(), coupon.getRouter());
                }
            }
        });
    }

    private void setStatusBarTheme() {
        if (!(getActivity() instanceof BaseActivity)) return;
        // The header may apply its own status bar theme and returns true when it does. Otherwise,
        // or when there is no header yet, the activity's theme is set with true.
        if (firstPageHeaderFragment == null ? true : !firstPageHeaderFragment.setStatusBarTheme()) {
            ((BaseActivity) getActivity()).setStatusBarTheme(true);
        }
    }

    private void showDepreciateRemind() {
        boolean canShow = PopupPolicy.canShow();
        // Skips when a price-drop view already exists, when the first-purchase or coupon popup is
        // up, or when PopupPolicy forbids popups.
        if (depreciateRemindView != null || BuyFirstPopup.isShowing || NewCouponPopup2.isShowing || !canShow)
            return;
        RemindApi.getInstance().getDepreciateRemindNotify(new HttpCallback<DepreciateRemindBean>(MainTabOfBuyFragment.this) {

            @Override
            public void onSuccess(Result<DepreciateRemindBean> result) {
                DepreciateRemindBean bean = result.getData();
                // Rechecked because the response arrives later, when the views or the activity may
                // be gone or another reminder may already exist.
                if (rootView == null || depreciateRemindView != null || MainTabOfBuyFragment.this.getActivity() == null || bean == null)
                    return;
                // The view is built 500 ms later in b.
                rootView.postDelayed(() -> b(bean), 500);
            }

            private void b(DepreciateRemindBean bean) {
                // Checked again after the delay, since a popup may have opened or the fragment may
                // have been destroyed meanwhile.
                if (isDestroy() || BuyFirstPopup.isShowing || NewCouponPopup2.isShowing) return;
                try {
                    depreciateRemindView = new MainDepreciateRemindView((BaseActivity) MainTabOfBuyFragment.this.getActivity(), bean);
                    rootView.addView(depreciateRemindView);
                } catch (Exception e) {
                }
            }
        });
    }

    private void showLiveRemind() {
        boolean canShow = PopupPolicy.canShow();
        // Same gates as the price-drop reminder, plus isChecked, so the request is skipped once an
        // answer has come back.
        if (liveRemindView != null || BuyFirstPopup.isShowing || NewCouponPopup2.isShowing || isChecked || !canShow)
            return;
        AnchorAttentionHttpClient.getInstance().getLiveRemind(new com.veldelor.goods.http.HttpCallback<ResultObject>(MainTabOfBuyFragment.this) {
            @Override
            public void error(ErrorBean errorEntity) {
                isChecked = true;
            }

            @Override
            public void success(ResultObject object) {
                isChecked = true;
                // Null data makes liveRemindBean null, and the check below then returns without
                // adding a view.
                LiveRemindBean liveRemindBean = (LiveRemindBean) object.getData();
                if (rootView == null || liveRemindView != null || MainTabOfBuyFragment.this.getActivity() == null || liveRemindBean == null)
                    return;
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked after the 500 ms delay for the same reasons as the price-drop
                        // reminder.
                        if (MainTabOfBuyFragment.this.isDestroy() || BuyFirstPopup.isShowing || NewCouponPopup2.isShowing) return;
                        try {
                            liveRemindView = new MainLiveRemindView((BaseActivity) MainTabOfBuyFragment.this.getActivity(), liveRemindBean);
                            rootView.addView(liveRemindView);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Loading is delegated to the header, which reports back through onTabsReady or
        // onTabsFail.
        if (firstPageHeaderFragment != null) {
            firstPageHeaderFragment.loadTabData();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    gotoActivity(MessageCenterActivity.class);
                }
                break;
        }
        // Every click is reported to Sensors, including ids the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentAppear() {
        setStatusBarTheme();
        // Runs only inside MainTabsActivity. The config load and the live reminder also need the
        // live channel, while the price-drop reminder does not.
        if (getActivity() instanceof MainTabsActivity) {
            if (ChannelChecker.INSTANCE.isLiveEnabled())
                loadFirstPageDialogData();
            showDepreciateRemind();
            if (ChannelChecker.INSTANCE.isLiveEnabled())
                showLiveRemind();
        }

    }

    @Override
    public void onTabsReady(TabLayout tabLayout, List<BuyTabBean> tabs, int current) {
        // The offscreen limit equals the tab count, so every page stays alive; for example, five
        // tabs keep five pages.
        viewPager.setOffscreenPageLimit(ListUtils.getSize(tabs));
        buyPagerAdapter.setTabs(tabs);
        // Set after setTabs so the index exists in the adapter; false switches without animation.
        viewPager.setCurrentItem(current, false);
        setLoadViewSuccess();
    }

    @Override
    public void onSelectIndex(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onTabsFail(Result result) {
        setLoadViewFail();
    }

    /**
     * Holds only the tab list for count and titles; the page fragments themselves come from the
     * header.
     */
    private class BuyPagerAdapter extends FragmentStatePagerAdapter {
        private List<BuyTabBean> tabs;

        BuyPagerAdapter(FragmentManager fm, List<BuyTabBean> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        public void setTabs(List<BuyTabBean> tabs) {
            this.tabs = tabs;
            // Tells the ViewPager that the count changed so it rebuilds its pages.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The header fragment owns and builds the page for each index.
            return firstPageHeaderFragment.getFragmentByIndex(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }
    }

    public void setCurrentTab(int pos) {
        if (firstPageHeaderFragment != null) {
            firstPageHeaderFragment.setCurrentTab(pos);
        }
    }

    @Subscribe
    public void onEventMainThread(CheckLoginEvent event) {
        if (event != null)
            isNewCouponTakeCheckLogin = event.isCheckLogin();
        // A null event leaves the flag unchanged, but float-icon visibility is always recomputed
        // from the current config.
        setNeedShow(FirstPageTipBean.canShowPacketFloatDialog());
    }

    private void showTipDialog() {

        if (checkShowTipDialog) {
            return;
        }

        // Nothing is shown while the app update dialog is up.
        if (AppUpdateDialog.UPDATE_DIALOG_IS_SHOWING) {
            return;
        }

        // A coupon popup is already showing and the config no longer allows it. For a logged-in
        // user whose coupon entry has isTip false, it is dismissed. Either way, no new popup is
        // scheduled.
        if (newPopupWindow != null && newPopupWindow.isShowing() && !FirstPageTipBean.canShowPacketDialog()) {
            //当前没新人券弹框 取消显示的弹框
            if (UserPrefs.isLoggedIn()
                    && AppGlobals.firstPageTip != null) {
                if (AppGlobals.firstPageTip.getNewBuyAppVo() != null && !AppGlobals.firstPageTip.getNewBuyAppVo().isTip()) {
                    newPopupWindow.dismiss();
                }
            }


            return;
        }

        checkShowTipDialog = true;
        // The choice runs 100 ms later on the view's queue, using the config present at that
        // moment.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // The coupon popup takes priority over the first-purchase popup. Any earlier
                // coupon popup is dismissed first, so only one instance is kept.
                if (FirstPageTipBean.canShowPacketDialog()) {
                    //显示新人券弹框
                    if (newPopupWindow != null) {
                        newPopupWindow.dismiss();
                        newPopupWindow = null;
                    }
                    newPopupWindow = new NewCouponPopup2(getActivity(),
                            findView(R.id.fl_buy_popup_container, FrameLayout.class),
                            AppGlobals.firstPageTip.getNewBuyAppVo());

                } else if (FirstPageTipBean.canShowBuyFirstDialog()) {
                    // 显示首次购买弹框
                    new BuyFirstPopup(getActivity(),
                            findView(R.id.fl_buy_popup_container, FrameLayout.class),
                            AppGlobals.firstPageTip.showBuyTip,
                            1);
                }

                checkShowTipDialog = false;
            }
        }, 100);
    }

    public void setOnLoadConfigLinsener(OnLoadConfigListener mOnLoadConfigLinsener) {
        this.mOnLoadConfigLinsener = mOnLoadConfigLinsener;
    }

    public interface OnLoadConfigListener {
        void onLoadConfigSucess(FirstPageTipBean firstPageTip);
    }
}
