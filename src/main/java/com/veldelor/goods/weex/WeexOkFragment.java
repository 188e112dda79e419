/*
 * Weex page host built on LoadDataBaseFragment that also serves as the page and alert host,
 * showing loading, empty and fail states, dialogs and the page title on request. initView wires
 * the container, the WeexAgency and the EventBus subscription. loadData renders on the first load
 * and reloads the JS after that. A CacheClearEvent marks the page for reload, which waits until
 * the fragment appears and then runs 50 ms later behind a process dialog. Lifecycle forwarding
 * matches WeexFragment, except that one resume is skipped after setCurrenPlayZfb.
 */
package com.veldelor.goods.weex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.ui.fragment.LoadDataBaseFragment;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.weex.utils.WeexSizeUtil;

import app.dialog.DialogHelper;

import java.util.Map;

import navigation.NavigationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CacheClearEvent;

public class WeexOkFragment extends LoadDataBaseFragment implements IRenderListener, WeexPagerInterface, WeexAlertInterface {

    public static WeexOkFragment newInstance(String renderJs) {
        Bundle args = new Bundle();
        WeexOkFragment fragment = new WeexOkFragment();
        fragment.setArguments(args);
        fragment.renderJs = renderJs;
        return fragment;
    }

    public static WeexOkFragment newInstance(String renderJs, WeexJSLoader jsLoader) {
        Bundle args = new Bundle();
        WeexOkFragment fragment = new WeexOkFragment();
        fragment.setArguments(args);
        fragment.renderJs = renderJs;
        fragment.jsLoader = jsLoader;
        return fragment;
    }

    private EventBus eventBus;
    protected String renderJs;
    private WeexAgency weexAgency;
    protected WeexJSLoader jsLoader;
    private boolean isCreated;
    private boolean isVisible;
    private WeexCallback weexCallback;
    private ViewGroup weeView;
    private boolean isZfbPlayProtist = false;
    private String pageTitle;

    private View  load_top;

    /**
     * True from an accepted CacheClearEvent until the delayed reload actually runs; extra events
     * are ignored while it is set.
     */
    private boolean needReload = false;
    /**
     * Time of the last accepted CacheClearEvent in ms; it starts at 0, so the first event always
     * passes the 100 ms check.
     */
    private long time;

    @Override
    public void confirm(String title, int gran, String msg, String leftbutText, final View.OnClickListener leftbutClickListener, String rightButttext, final View.OnClickListener rightbuttClickListener) {
        DialogHelper.DialogBuilder.DialogBuilderFactory.create().setTitle(title).setLeftMsg(leftbutText).setRightMsg(rightButttext).setContentMsg(msg).setCallback(new DialogHelper.ButtonClickCallback() {
            @Override
            public void onLeftClickCall(String message) {
                if (null != leftbutClickListener) {
                    leftbutClickListener.onClick(null);
                }
            }

            @Override
            public void onRightClickCall(String message) {
                if (null != rightbuttClickListener) {
                    rightbuttClickListener.onClick(null);
                }
            }
        }).build(requireActivity()).show();
    }

    /**
     * 延迟50毫秒后重新加载
     */
    private void postDelayReload() {
        // Before initView weeView is null and nothing is posted; needReload then stays true, so
        // onFragmentAppear can try again.
        if (weeView != null) {
            weeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared when the runnable runs, not when it is posted, so events arriving
                    // during the 50 ms wait are still ignored.
                    needReload = false;
                    showProcessDialog();
                    reload(false);
                }
            }, 50);
        }
    }

    /**
     * 滚到顶部
     *
     * @param v
     */
    private void queryViewScrollToTop(View v) {
        NavigationHelper.scrollToTop(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weex;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void hideProcess() {
        super.hideProcessDialog();
    }

    @Override
    public void initView() {
        super.initView();

        // rootView comes from the base class, and the layout must contain ll_weex_container,
        // load_top and btn_top.
        weeView = rootView.findViewById(R.id.ll_weex_container);
        load_top = rootView.findViewById(R.id.load_top);
        weeView.setTag(this);
        // This fragment is passed for both host roles the agency accepts, unlike WeexFragment,
        // which passes null for the second.
        weexAgency = new WeexAgency(WeexAgency.newWeexEntity(this, this, renderJs, weeView), jsLoader);
        isCreated = true;
        // The app-wide default bus, so cache-clear events posted anywhere reach onEventMainThread.
        eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so a repeated initView must not
        // register again.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        rootView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeexOkFragment.this.queryViewScrollToTop(weeView);
            }
        });
    }

    @Override
    public void isBackPager(boolean hasHeader) {
        if (weexCallback != null) {
            weexCallback.isBackPager(hasHeader);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showProcessBar) {
        // Uses the agency's own rendered state: the first call renders, and later calls such as a
        // retry reload the JS instead.
        if (!weexAgency.isRendered()) {
            render();
        } else {
            reLoadJs();
        }
    }

    @Override
    public void loadEmpty(String msg) {
        super.setEmptyText(msg);
    }

    @Override
    public void loadFail() {
        super.setLoadViewFail();
    }

    @Override
    public void loadSuccess() {
        super.setLoadViewSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weexAgency != null) weexAgency.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (weexAgency != null) {
            weexAgency.onDestroy();
        }

        // Unregistering here pairs with the registration in initView, so the bus drops its
        // reference to this fragment.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(CacheClearEvent event) {
        // Debounce: an event is dropped while a reload is pending or if it comes within 100 ms of
        // the last accepted one, e.g. events at 1000 and 1080 ms leave only the first.
        if (needReload) return;

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - time <= 100) return;
        time = currentTimeMillis;

        needReload = true;

        // When the fragment is not showing, only the flag is set; onFragmentAppear posts the
        // reload later.
        if (isAppear()) {
            postDelayReload();
        }

    }

    @Override
    public void onException(String errorCode, String msg) {
        if (weexCallback != null) {
            weexCallback.onException(errorCode, msg);
        }
    }

    @Override
    protected void onFragmentAppear() {
        // Runs the reload only when a cache-clear event arrived while the page was not showing.
        if (!needReload) return;
        if (isAppear()) {
            postDelayReload();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (weexAgency != null) {
            if (!hidden) {
                weexAgency.onResume();
            } else {
                weexAgency.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexAgency != null) {
            weexAgency.onPause();
        }
    }

    @Override
    public void onRenderOk(View view) {
        if (weexCallback != null) {
            weexCallback.onRenderSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weexAgency != null) {
            // After setCurrenPlayZfb, exactly one resume is skipped: the flag is cleared and the
            // agency is not resumed that time.
            if (isZfbPlayProtist) {
                isZfbPlayProtist = false;
                return;
            }
            weexAgency.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexAgency != null) {
            weexAgency.onStop();
        }
    }

    /**
     * There is no null check, so this must run only after initView has created the agency.
     */
    public void reLoadJs() {
        weexAgency.reLoadJs();
    }

    /**
     * 注册滑动事件
     *
     * @param onPageScroller
     */
    public void registerPageScroller(OnPageScrollListener onPageScroller) {
        if (weexAgency != null && onPageScroller != null) {
            weexAgency.registerPageScrollerListener(onPageScroller);
        }
    }

    @Override
    public void reload() {
        // Uses the base reload(true), whereas the cache-clear path calls reload(false).
        super.reload(true);
    }

    public void render() {
        if (TextUtils.isEmpty(renderJs)) {
            return;
        }

        // Unlike WeexFragment, no local rendered flag is kept here; loadData relies on the
        // agency's isRendered instead.
        isVisible = getUserVisibleHint();
        if (isCreated && isVisible) {
            weexAgency.render();
        }
    }

    public void scrollToTop() {
        queryViewScrollToTop(weeView);
    }

    /**
     * 发送全局通知
     *
     * @param event
     * @param params
     */
    public void sendGlobalEvent(String event, Map<String, Object> params) {
        if (weexAgency == null)
            return;
        weexAgency.sendGlobalEvent(event, params);
    }

    public void setCurrenPlayZfb() {
        // Only takes effect in the next onResume, which clears the flag again.
        isZfbPlayProtist = true;
    }

    /**
     * 头顶占位
     *
     * @param isHeadInit
     */
    public void setHeadersTop(boolean isHeadInit) {
        if (load_top == null) return;

        if (isHeadInit) {
            // Status bar pixels plus 49 dp converted to pixels, e.g. 63 + 147 = 210 at density 3.
            // The params are LinearLayout ones, so load_top's parent must be a LinearLayout.
            int heder = WeexSizeUtil.getStatusBarHeight(AppApplication.getInstance()) + AndroidUtil.dpToPxInt(getContext(), 49);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heder);
            load_top.setLayoutParams(params);
            load_top.setVisibility(View.VISIBLE);
        } else load_top.setVisibility(View.GONE);
    }

    @Override
    public void setPageTitle(String title) {
        pageTitle = title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        if (weexAgency != null) {
            // Only resumes or pauses here; unlike WeexFragment it never renders, because rendering
            // comes from loadData.
            if (isVisibleToUser) {
                weexAgency.onResume();
            } else {
                weexAgency.onPause();
            }
        }
    }

    public void setWeexCallback(WeexCallback weexCallback) {
        this.weexCallback = weexCallback;
    }

    @Override
    public void showProcess(boolean transparent) {
        // A transparent request uses showProcessDialog, and any other request uses
        // showProcessDialogMode.
        if (transparent) {
            super.showProcessDialog();
        } else {
            super.showProcessDialogMode();
        }
    }

}
