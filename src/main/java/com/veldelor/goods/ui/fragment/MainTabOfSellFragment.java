/*
 * Drives the sell tab of the main screen: it binds the badge and entry views, fills message and
 * buyback counts from AppGlobals.userBuyStatus, and switches between the no-order and has-order
 * layouts by login state. Counts are refreshed in onResume and again whenever a
 * MessageRefreshEvent arrives over EventBus, which is registered before the views exist and
 * unregistered in onDestroy. Clicks go through one onClick that sends logged-out users to the host
 * activity's login dialog. A one-time hint popup, armed by the static showSellTipFlag, is tried
 * after the first layout pass, on resume and when the tab becomes visible.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.event.MessageRefreshEvent;
import com.veldelor.goods.app.AppData;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.UrlConstants;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.MessageActivity;
import com.veldelor.goods.ui.activity.PackOffSellAddProductActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.ImageBadgeView;
import com.veldelor.goods.ui.widget.TextBadgeView;
import com.veldelor.goods.ui.widget.tip.SellTipDialog;
import com.veldelor.goods.ui.widget.tip.SellTipPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabOfSellFragment extends RedPacketFloatBaseFragment {
    /**
     * Badge views whose numbers come from UserBuyStatusBean. The message badge is forced to 0 when
     * logged out, and the four buyback badges are set as given.
     */
    private ImageBadgeView headerMsgView;
    private ImageView envChangeView;
    private TextBadgeView waitForSendOffView;
    private TextBadgeView pricedView;
    private TextBadgeView sellingView;
    private TextBadgeView sellAllView;

    private ImageView bgView;
    private TextView sellStartView;
    private View questionView;

    /**
     * Order area views toggled by refreshSellState. categoryView keeps its layout text unless
     * config supplies one.
     */
    private FrameLayout expressLayout;
    private LinearLayout noOrderLayout;
    private LinearLayout hasOrderLayout;
    private TextView categoryView;

    // 引导提示
    public static boolean showSellTipFlag = false;
    /**
     * Non-null once the hint popup has been built. It is never reset here, so the hint appears at
     * most once per fragment instance.
     */
    private SellTipPopup tipPopup = null;


    @Override
    public void beforeInitView() {
        setNeedShow(false);
        // Registered before initView binds any view, which is why the event handler checks
        // headerMsgView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no status loaded yet the message badge keeps its previous value. The buyback
        // refresh below also returns early on null.
        if (AppGlobals.userBuyStatus != null) {
            int num;
            if (UserPrefs.isLoggedIn()) {
                num = AppGlobals.userBuyStatus.getMessageNumber();
            } else {
                num = 0;
            }
            headerMsgView.setBadgeNum(num);
        }
        refreshBuybackBadges(AppGlobals.userBuyStatus);
        refreshSellState();

        showSellTip();
    }

    @Override
    public void initView() {
        fragmentTitle = getString(R.string.fragment_sell_title);
        envChangeView = findView(R.id.iv_env_change,ImageView.class);
        waitForSendOffView = findView(R.id.tv_wait_for_send_off, TextBadgeView.class);
        pricedView = findView(R.id.tv_priced, TextBadgeView.class);
        sellingView = findView(R.id.tv_sell_ing, TextBadgeView.class);
        sellAllView = findView(R.id.tv_sell_all, TextBadgeView.class);
        headerMsgView = findView(R.id.iv_header_msg, ImageBadgeView.class);

        headerMsgView.setOnClickListener(this);
        envChangeView.setOnClickListener(this);
        waitForSendOffView.setOnClickListener(this);
        pricedView.setOnClickListener(this);
        sellingView.setOnClickListener(this);
        sellAllView.setOnClickListener(this);

        bgView = findView(R.id.iv_bg, ImageView.class);
        sellStartView = findView(R.id.tv_sell_start, TextView.class);
        sellStartView.setOnClickListener(this);

        questionView = findView(R.id.view_question, View.class);
        questionView.setOnClickListener(this);

        expressLayout = findView(R.id.fl_order_sf_express, FrameLayout.class);
        noOrderLayout = findView(R.id.ll_sell_no_order, LinearLayout.class);
        hasOrderLayout = findView(R.id.ll_sell_has_order, LinearLayout.class);
        categoryView = findView(R.id.tv_sell_category, TextView.class);

        // Empty or null config text leaves the category label as the layout defines it.
        String json = AppData.imageUrlUtils.getConsignIndexText();
        if (!TextUtils.isEmpty(json)) {
            categoryView.setText(json);
        }


        showSellFirstDialog();

        // Runs showSellTip once, after waitForSendOffView has been laid out, because the popup is
        // anchored to that view. The listener removes itself on the first layout so later layouts
        // do not retrigger it.
        waitForSendOffView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                waitForSendOffView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                showSellTip();
            }
        });

        loadBgImage();
    }

    /**
     * 加载背景图片
     */
    private void loadBgImage() {
        String sellBgUrl = AppData.imageUrlUtils.getSellerPageImgUrl();
        if (!TextUtils.isEmpty(sellBgUrl)) {
            ImageLoader.displayImage(sellBgUrl, bgView, R.mipmap.sell_first_page_bg);
        }else{
            bgView.setImageResource(R.mipmap.sell_first_page_bg);
        }
    }

    /**
     * Posting on headerMsgView with a 100 ms delay defers the dialog until the view is attached.
     * FirstPageTipBean decides whether the first-visit dialog may appear.
     */
    private void showSellFirstDialog() {
        headerMsgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FirstPageTipBean.canShowSellFirstDialog()) {
                    new SellTipDialog(getActivity(), findView(R.id.top_view, FrameLayout.class), AppData.sellTipConfig.getSellTip(), 2);
                }
            }
        }, 100);
    }


    @Subscribe
    public void onEventMainThread(MessageRefreshEvent event) {
        if (AppGlobals.userBuyStatus == null) return;
        // Views are not bound yet; onResume refreshes the badges once they are.
        if (headerMsgView == null) return;

        // A message-only event updates just the header badge. Any other event refreshes the four
        // buyback badges and the order layouts.
        if (event.isMsgOnly()) {
            int msgNum = UserPrefs.isLoggedIn() ? AppGlobals.userBuyStatus.getMessageNumber() : 0;
            headerMsgView.setBadgeNum(msgNum);
        } else {
            refreshBuybackBadges(AppGlobals.userBuyStatus);
            refreshSellState();
        }
    }

    /**
     * The bean's four counters map in this order: cart total to waiting-to-send, give count to
     * priced, on-sale count to selling, and overall total to all.
     */
    public void refreshBuybackBadges(UserBuyStatusBean statusBean) {
        if (statusBean == null) return;
        waitForSendOffView.setBadgeNum(statusBean.getBuybackCartAllNum());
        pricedView.setBadgeNum(statusBean.getBuybackGiveNum());
        sellingView.setBadgeNum(statusBean.getBuybackOnsaleNum());
        sellAllView.setBadgeNum(statusBean.getBuybackAll());
    }


    private void refreshSellState() {
        // Returns before initView has bound the layouts. The remaining layout fields are bound in
        // the same pass, so they are non-null past this check.
        if (noOrderLayout == null) return;

        boolean sellOrder = (AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.hasSellOrder());
        // The has-order layout shows only when the user is logged in and the status reports a sell
        // order. For example, a logged-out user with an order still sees the no-order layout.
        // INVISIBLE keeps the hidden layout's space, while the express area uses GONE and
        // collapses.
        if (UserPrefs.isLoggedIn() && sellOrder) {
            noOrderLayout.setVisibility(View.INVISIBLE);
            hasOrderLayout.setVisibility(View.VISIBLE);
        } else {
            noOrderLayout.setVisibility(View.VISIBLE);
            hasOrderLayout.setVisibility(View.INVISIBLE);
        }

        if (UserPrefs.isLoggedIn()) {
            expressLayout.setVisibility(View.VISIBLE);
        } else {
            expressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_of_sell_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One bundle is made per click, but only the three order-list cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_header_msg://头部消息点击

                // Each logged-out branch casts the host to MainTabsActivity, so this fragment must
                // be hosted by that activity.
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    gotoActivity(MessageActivity.class);
                }
                break;

            case R.id.tv_wait_for_send_off:
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    gotoActivity(PackOffSellAddProductActivity.class);
                }
                break;

            case R.id.tv_sell_start://开始卖货
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    // The first tap stores "yes" under "firstOpenSell" and opens the sell help
                    // page. Every later tap, with the key present, opens the add-product screen
                    // directly.
                    if (CacheManager.getInstance().get("firstOpenSell") == null) {
                        CacheManager.getInstance().put("firstOpenSell", "yes");
                        gotoWeb(UrlConstants.sellHelpUrl, "");
                    } else {
                        gotoActivity(PackOffSellAddProductActivity.class);
                    }
                }
                break;

            case R.id.tv_priced:
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    // list_type selects which order list PackOffSellOutOrderActivity shows: 2 for
                    // priced, 4 for selling and 0 for all.
                    bundle.putInt("list_type", 2);
                    gotoActivityWithBundle(PackOffSellOutOrderActivity.class, bundle);
                }
                break;

            case R.id.tv_sell_ing://售卖中
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    bundle.putInt("list_type", 4);
                    gotoActivityWithBundle(PackOffSellOutOrderActivity.class, bundle);
                }
                break;

            case R.id.tv_sell_all://卖货全部
                if (!UserPrefs.isLoggedIn()) {
                    ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                } else {
                    bundle.putInt("list_type", 0);
                    gotoActivityWithBundle(PackOffSellOutOrderActivity.class, bundle);
                }
                break;
            case R.id.view_question:
                // The choice is keyed on the seller page image URL. When it is empty the help web
                // page opens; otherwise the configured route is opened.
                if(TextUtils.isEmpty(AppData.imageUrlUtils.getSellerPageImgUrl())) {
                    gotoWeb(UrlConstants.sellHelpUrl, "");
                }else{
                    ActivityRouter.open(getActivity(), AppData.imageUrlUtils.getSellerPageImgRoute());
                }
                break;
        }
        // Tracking runs for every click, including taps that only raised the login dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);//点击埋点
    }

    private void showSellTip() {
        // Every exit clears the flag, so one arming yields at most one attempt. If the views are
        // not bound or the user is logged out, that attempt is spent without showing anything.
        if (waitForSendOffView == null || !UserPrefs.isLoggedIn()) {
            showSellTipFlag = false;
            return;
        }

        // Skips when nothing armed the flag or a popup already exists.
        if (!showSellTipFlag || tipPopup != null) {
            showSellTipFlag = false;
            return;
        }

        showSellTipFlag = false;
        // The popup is built in a later posted task rather than inline. It is anchored to the
        // waiting-to-send badge and shifted by a negative 28 dp offset converted to pixels.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tipPopup = new SellTipPopup(getActivity(), waitForSendOffView);
                int offset = DensityUtils.dpToPx(getContext(), -28);
                tipPopup.show("刚刚转卖的宝贝在这里哦", offset);
                tipPopup.setOnClickListener(new SellTipPopup.OnTipClickListener() {
                    @Override
                    public void onTipClick() {
                        // Login is checked again on tap, since the state can change while the
                        // popup is on screen.
                        if (!UserPrefs.isLoggedIn()) {
                            ((MainTabsActivity) getActivity()).showLoginRegisterDialog();
                        } else {
                            gotoActivity(PackOffSellAddProductActivity.class);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist; showSellTip handles that through its null
        // check on waitForSendOffView.
        if(isVisibleToUser) {
            showSellTip();
        }
    }

    @Override
    public boolean setSupportStatistics() {
        return true;
    }
}
