/*
 * Hosts a pull-to-refresh, single-column list fed by one home-index request, with taps routed to
 * live rooms, replays, products, anchor pages and subscription actions. initView wires the refresh
 * header, scroll tracking and layout manager. It then waits for the body to be measured, builds
 * the ForeshowAdapter in a task, and only after attaching it issues the first load. The first
 * successful response goes to the adapter through setAppLiveBestData, and later ones through
 * setData. verticalOffset is a running sum of scroll deltas: it gates pull-to-refresh and is
 * reported to the scroll listener and the first-page handler.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.LiveApi;
import app.dialog.DialogHelper;
import listener.OnScrollListener;
import app.ui.refresh.RefreshHeaderHelper;
import page.scroll.FirstPageScrollHandler;
import task.BackgroundTask2;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.ui.activity.LiveBestDetailActivity;
import com.veldelor.goods.ui.fragment.OptimizeLazyLoadDataFragment;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.WebRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class LiveForeshowFragment extends OptimizeLazyLoadDataFragment implements ForeshowAdapter.ForeshowClickListener, BottomListView.OnDataLoadOkListener {

    private FrameLayout fl_body;
    private RecyclerView recyclerView;
    private ForeshowAdapter liveForeshowAdapter;
    private PtrFrameLayout refreshLayout;
    private FirstPageScrollHandler firstPageScrollHandler;
    /**
     * Top offset passed to the refresh header and the adapter. Values of 2 or less skip creating
     * the scroll-to-top handler.
     */
    public int layoutOffsetTop;

    /**
     * Last successful response. While it is null, the next success counts as the first load.
     */
    private LiveForeshowBean liveForeshowBean = null;


    //下拉刷新
    private void initRefreshView() {
        // header
        RefreshHeaderHelper.attachHeaderWithOptions(getContext(), refreshLayout, layoutOffsetTop, true);
        // Pull-to-refresh is allowed only at the top, and the reload is delayed.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the summed offset is 0 and the default check passes
                // against the list itself, not the content view passed in.
                return verticalOffset == 0 && super.checkCanDoRefresh(frame, recyclerView, null);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 300ms, the page reloads and then the adapter's bottom list is released.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                        if (liveForeshowAdapter != null) {
                            liveForeshowAdapter.releaseBottomList();
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Sum of every dy seen while visible. It is reset to 0 only in scrollToTop.
     */
    private int verticalOffset;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_history_layout;
    }

    @Override
    public void initView() {
        super.initView();

        //背景
        fl_body = (FrameLayout) findView(R.id.fl_body);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrFrameLayout) findView(R.id.refreshLayout);

        //下拉
        initRefreshView();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 检查当前 view 是否可视
                if (!getUserVisibleHint()) {
                    // Deltas that arrive while the page is not visible to the user are neither
                    // added to the offset nor reported.
                    return;
                }
                verticalOffset += dy;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(dx, dy, verticalOffset);
                }
                if (firstPageScrollHandler != null) {
                    // 更新第一个页面的滚动偏移量
                    firstPageScrollHandler.onScroll(verticalOffset);
                }
            }
        });
        setupLayoutManager();

        // post runs after layout, so getHeight returns the measured body height the adapter needs,
        // not 0.
        fl_body.post(new Runnable() {
            @Override
            public void run() {
                bodyHeight = fl_body.getHeight();
                initListAdapter();
            }
        });


        initScrollTopHandle();
    }

    /**
     * Height of fl_body, filled in by the posted runnable before initListAdapter reads it.
     */
    private int bodyHeight;

    private void initListAdapter() {
        // The adapter is built in exe and attached in onExeFinish. loadLiveList runs only after it
        // is attached, so the success callback finds a non-null adapter.
        doTask(new BackgroundTask2() {

            @Override
            public boolean exe() {
                liveForeshowAdapter = new ForeshowAdapter(getContext(), bodyHeight, layoutOffsetTop, getChildFragmentManager());
                liveForeshowAdapter.setOnProductLoadListener(LiveForeshowFragment.this);
                liveForeshowAdapter.setOnItemClickListener(LiveForeshowFragment.this);
                return true;
            }

            @Override
            public void onExeFinish(boolean result) {
                recyclerView.setAdapter(liveForeshowAdapter);
                //加载数据
                loadLiveList();
            }
        });
    }


    private void initScrollTopHandle() {
        // With an offset of 0, 1 or 2 no handler exists, so scroll-to-top never arrives through it
        // and onDestroy has nothing to unregister.
        if (layoutOffsetTop <= 2) {
            return;
        }
        firstPageScrollHandler = new FirstPageScrollHandler();
        firstPageScrollHandler.register();
        firstPageScrollHandler.setOnScrollTopListener(() -> scrollToTop());
    }


    private void loadLiveList() {
        LiveApi.getInstance().getHomeIndex(new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                // On failure the refresh indicator stops, the load view shows failure, and the
                // previous bean is kept.
                refreshLayout.refreshComplete();
                setLoadViewFail();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObjectNoCode) {
                // Checked before the field is overwritten, so it is true only for the first
                // successful response.
                boolean isFistLoad = liveForeshowBean == null;
                liveForeshowBean = (LiveForeshowBean) resultObjectNoCode.getData();
                refreshLayout.setEnabled(true);
                refreshLayout.refreshComplete();

                // The first load does not mark success here; onDataLoadOk does that later. Later
                // loads call setData and mark success after 100ms.
                if (isFistLoad) {
                    liveForeshowAdapter.setAppLiveBestData(liveForeshowBean);

                } else {
                    liveForeshowAdapter.setData(liveForeshowBean);
                    postDelaySetLoadViewSuccess(100);
                }
            }
        });
    }

    private void postDelaySetLoadViewSuccess(long delay) {
        // Does nothing if initView has not yet found the refresh layout.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoadViewSuccess();
            }
        }, delay);
    }

    @Override
    protected boolean isLoadData() {
        return false;
    }

    @Override
    public void loadData(boolean isLoadMore) {
        loadLiveList();
    }

    private void setupLayoutManager() {
        // One vertical column. GAP_HANDLING_NONE stops the manager from moving items to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initView chain already starts the first load.
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Later resumes reload after 100ms, when checkAutoRefresh allows it.
        if (this.checkAutoRefresh()) {
            if (refreshLayout != null) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLiveList();
                    }
                }, 100);
            }
        }
    }

    private boolean isFirst = true;

    /**
     * Returns true when there is no bottom item. With a bottom item, it returns true only if the
     * list can still scroll down or is not created yet, so resuming at the very end of the list
     * does not reload.
     */
    private boolean checkAutoRefresh() {
        if (liveForeshowAdapter != null && liveForeshowAdapter.hasBottomItem()) {
            return recyclerView == null || recyclerView.canScrollVertically(1);
        }
        return true;
    }

    @Override
    public void onClickLivingList(LiveForeshowBean.LiveRecommend liveRecommend) {
        if (liveRecommend == null || TextUtils.isEmpty(liveRecommend.getRoute())) {
            return;
        }

        // Only the living flag and the two paths go into the bundle; the route checked above is
        // not passed on.
        Bundle bundle = new Bundle();

        // hasLiving is true for any count above 0.
        bundle.putBoolean("hasLiving", liveRecommend.getHasLivingProduct() > 0);
        bundle.putString("livingPPath", liveRecommend.getLivingProductPpath());
        bundle.putString("orderPPath", liveRecommend.getSubscribeProductPpath());

        gotoActivityWithBundle(LiveBestDetailActivity.class, bundle);
    }

    @Override
    public void onClickRecommendProduct(LiveForeshowBean.LiveProduct product) {
        if (product == null) {
            return;
        }

        // sceneId is sent as a string, and isLiveOpen is always "1".
        Map map = new HashMap();
        map.put("sceneId", product.getSceneId() + "");
        map.put("isLiveOpen", "1");

        WebRouter.INSTANCE.openProductDetailWithParams(requireContext(), product.getId() + "", map);
        // A stock above 0 tracks as the on-sale label; 0 or less tracks as the sold-out label.
        AnalyticsTracker.trackLiveProdListClick(LiveForeshowFragment.this, product.getId() + "", product.getName(), product.getPrice(), product.getStockNum() > 0 ? "在售" : "已售出");
    }

    @Override
    public void onClickLiving(LiveForeshowBean.Living anchorLiving) {
        Bundle bundle = new Bundle();
        bundle.putLong("sceneId", anchorLiving.getLiveScenesId());
        bundle.putString("liveSource", anchorLiving.getLivingUrl());
        gotoActivityWithBundle(LiveHomeActivity.class, bundle);

        AnalyticsTracker.trackEnterLiveRoom("直播中", this);

    }

    @Override
    public void onClickActLink(LiveForeshowBean.ActLink actLink) {
        if (actLink == null || TextUtils.isEmpty(actLink.getUrl())) {
            return;
        }
        AppUriRouter.Companion.launch(getContext(), actLink.getUrl());
        AnalyticsTracker.trackKvClick(null, "", actLink.getName(), actLink.getUrl(), "", "");
    }

    @Override
    public void onClickLiveHistoryItem(LiveForeshowBean.LiveHistory liveHistory) {
        if (liveHistory == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("sceneId", liveHistory.getLiveScenesId());
        bundle.putString("liveSource", liveHistory.getVideoUrl());
        gotoActivityWithBundle(LiveReplayActivity.class, bundle);
    }

    @Override
    public void onClickAnchor(LiveForeshowBean.RecommendAnchor anchor) {
        // A null anchor and an empty router both return here without navigating.
        String jumpUrl = anchor != null ? anchor.getAccountRouter() : null;
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        AppUriRouter.Companion.launch(getContext(), jumpUrl);
    }

    /**
     * Guards subscribe and cancel. It is set before the request and cleared in both callbacks, so
     * a second tap during a request is ignored.
     */
    private boolean isDoing = false;

    @Override
    public void onClickLiveRemind(LiveForeshowBean.LiveForeshow liveForeshow) {
        if (liveForeshow == null) {
            return;
        }
        // Logged-out users are sent to login and no request is made.
        if (!checkLogin()) {
            LoginUtil.goToLogin(false);
            return;
        }
        // If not subscribed, it subscribes at once. If subscribed, it asks for confirmation first:
        // only the right button cancels, and the left one does nothing.
        if (!liveForeshow.isSubscriptionStatus()) {
            subscribeLive(liveForeshow);
        } else {
            DialogHelper.DialogBuilder.DialogBuilderFactory.create().setRightMsg("确定").setLeftMsg("再想想").setContentMsg("确定取消预约吗？").setCallback(new DialogHelper.ButtonClickCallback() {
                @Override
                public void onLeftClickCall(String computeAck) {

                }

                @Override
                public void onRightClickCall(String orderNo) {
                    unSubscriptLive(liveForeshow);
                }
            }).build(requireActivity()).show();
        }
    }

    private void subscribeLive(LiveForeshowBean.LiveForeshow foreshow) {
        if (isDoing) {
            return;
        }
        isDoing = true;
        showProcessDialog();
        LiveApi.getInstance().subscribeScene(foreshow.getLiveScenesId(), new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                isDoing = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObjectNoCode) {
                isDoing = false;
                hideProcessDialog();
                makeToast("预约提醒成功");
                // Flips the local flag and redraws the whole list instead of reloading from the
                // server.
                foreshow.setSubscriptionStatus(true);
                liveForeshowAdapter.notifyDataSetChanged();

                //预约成功
                trackOrderLiveOrCancel(foreshow.getLiveScenesId(), foreshow.getLiveScenesName(), "1");
            }
        });

    }

    /**
     * type is "1" for a subscription and "0" for a cancellation.
     */
    private void trackOrderLiveOrCancel(long liveScenesId, String liveScenesName, String type) {
        AnalyticsTracker.trackBookLive(liveScenesId + "", liveScenesName, type);
    }

    private void unSubscriptLive(LiveForeshowBean.LiveForeshow foreshow) {
        if (isDoing) {
            return;
        }
        isDoing = true;
        showProcessDialog();
        LiveApi.getInstance().cancelSubscription(foreshow.getLiveScenesId(), new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                isDoing = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObjectNoCode) {
                isDoing = false;
                hideProcessDialog();
                makeToast("取消预约成功");
                // Same local update as in subscribeLive, with the flag set to false.
                foreshow.setSubscriptionStatus(false);
                liveForeshowAdapter.notifyDataSetChanged();
                //取消预约
                trackOrderLiveOrCancel(foreshow.getLiveScenesId(), foreshow.getLiveScenesName(), "0");
            }
        });
    }

    /**
     * The fragment is given an empty arguments bundle.
     */
    public static LiveForeshowFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveForeshowFragment fragment = new LiveForeshowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }


    @Override
    public void onDataLoadOk() {

        // Called by the adapter when its bottom data is ready. It pushes the stored bean with
        // setData and marks success after 50ms, which completes the first-load path.
        liveForeshowAdapter.setData(liveForeshowBean);

        postDelaySetLoadViewSuccess(50);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, it re-reports the stored offset so the first-page handler matches
        // this page.
        if (isVisibleToUser) {
            if (firstPageScrollHandler != null) {
                // 更新第一个页面的滚动偏移量
                firstPageScrollHandler.onScroll(verticalOffset);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the handler no longer reaches scrollToTop on this fragment.
        if (firstPageScrollHandler != null) {
            firstPageScrollHandler.unregister();
        }
        super.onDestroy();
    }

    public void scrollToTop() {
        if (liveForeshowAdapter != null) {
            // Zeroing the offset lets pull-to-refresh pass again and restarts the sum from the
            // top.
            liveForeshowAdapter.markNeedRefresh();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        verticalOffset = 0;
    }
}
