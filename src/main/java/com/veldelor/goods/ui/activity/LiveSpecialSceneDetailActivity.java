/*
 * Shows a paged two-column grid of live scenes for one special tab, whose id and title come from
 * the launch params, with pull-to-refresh and load-more both going through loadData. Pages come
 * from LiveApi.getSpecialSceneList; a refresh replaces specialSceneList, a load-more appends to
 * it, and the adapter is handed that same list. Tapping a scene's order button either subscribes,
 * or asks for confirmation and cancels the subscription; on success updateOrderStatus flips that
 * entry's subscribe flag, redraws the list and reports the change to AppTracker. The isLoading and
 * isOpting flags allow one page request and one subscribe or cancel request at a time.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LiveOrderSceneBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.ui.adapter.LiveOrderSceneListAdapter;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.api.LiveApi;
import app.ui.refresh.RefreshHeaderHelper;
public class LiveSpecialSceneDetailActivity extends LoadDataBaseActivity {
    private TextView tv_header_title;
    private ImageView iv_header_left;
    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Set while a page request is pending; it drops extra loadData calls and also blocks
     * pull-to-refresh until the request answers.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully, advanced only in the success callback, so a failed load-more
     * asks for the same page again. After page 2 loads, the next load-more asks for 3, and a
     * refresh asks for 1.
     */
    private int page = 0;
    /**
     * A page that returns fewer items than this is treated as the last one.
     */
    private int pageSize = 20;
    private LiveOrderSceneListAdapter specialSceneListAdapter;
    /**
     * Backing list shared with the adapter through setScenes; null until the first successful
     * load.
     */
    private List<LiveOrderSceneBean> specialSceneList;
    /**
     * Set while a subscribe or cancel request is pending, so repeated taps on order buttons are
     * ignored until it answers.
     */
    private boolean isOpting;
    private String title;
    private long specialTabId;//专场标签id

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            title = getParam().getString("title");
            // Without a specialTabId param, 0 is sent to the list API.
            specialTabId = getParam().getLong("specialTabId", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        loadMoreRecyclerView = (LoadMoreRecyclerView) findView(R.id.recycler_view);
        // Falls back to a fixed title when the caller passes none.
        tv_header_title.setText(TextUtils.isEmpty(title) ? "直播专场" : title);
        iv_header_left.setOnClickListener(this);
        // With no item animator, the whole-list redraws after loads and subscription changes
        // happen without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        setLayoutManager();
        // The adapter starts empty and gets its data from setScenes in loadData.
        loadMoreRecyclerView.setAdapter(specialSceneListAdapter = new LiveOrderSceneListAdapter(getApplicationContext()));
        specialSceneListAdapter.setSubscribeEnabled(true);
        specialSceneListAdapter.setOnSceneClickListener(new LiveOrderSceneListAdapter.OnSceneClickListener() {
            @Override
            public void onOrderClick(final int position, final LiveOrderSceneBean bean) {
                if (bean == null) {
                    return;
                }
                // An isSubscribe of 1 means already subscribed, so the tap cancels only after the
                // user confirms; any other value subscribes straight away.
                if (1 == bean.getIsSubscribe()) {
                    showCommonRemind("", "确定取消预约吗？", "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            cancelLiveScene(position, bean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    orderLiveScene(position, bean);
                }
            }

            @Override
            public void onSceneClick(int position, LiveOrderSceneBean bean) {
                // Scenes flagged as notice are ignored; a living scene opens LiveHomeActivity and
                // a replay opens LiveReplayActivity, each given the scene id, and any other state
                // does nothing.
                if (bean == null || bean.isNotice()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("sceneId", bean.getLiveScenesId());
                if (bean.isLiving()) {
                    gotoActivityWithBundle(LiveHomeActivity.class, bundle);
                } else if (bean.isReplay(false)) {
                    //回放
                    gotoActivityWithBundle(LiveReplayActivity.class, bundle);
                }
            }

            @Override
            public void onAnchorClick(int position, LiveOrderSceneBean bean) {
                // The anchor opens only when the scene carries a non-empty route URL.
                if (bean != null && !TextUtils.isEmpty(bean.getAccountRouteUrl())) {
                    ActivityRouter.INSTANCE.openUrl(getApplicationContext(), bean.getAccountRouteUrl());
                }
            }
        });
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when no page load is running, and the pull check is made
                // against the recycler view rather than the passed content view.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        refresh_layout.setEnabled(true);
    }

    /**
     * 取消预约直播
     */
    private void cancelLiveScene(final int position, final LiveOrderSceneBean bean) {
        // Drops the tap while another subscribe or cancel request is pending.
        if (isOpting) {
            return;
        }
        showProcessDialog();
        isOpting = true;
        LiveApi.getInstance().cancelSubscription(bean.getLiveScenesId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isOpting = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                isOpting = false;
                // The row is found again with indexOf on the current list instead of the clicked
                // position, so if a refresh replaced the list meanwhile the bean is not found and
                // -1 makes the update a no-op.
                updateOrderStatus(specialSceneList == null ? -1 : specialSceneList.indexOf(bean), false);
                makeToast( "取消预约成功");
            }
        });
    }

    /**
     * 预约直播
     */
    private void orderLiveScene(final int position, final LiveOrderSceneBean bean) {
        // Drops the tap while another subscribe or cancel request is pending.
        if (isOpting) {
            return;
        }
        isOpting = true;
        LiveApi.getInstance().subscribeScene(bean.getLiveScenesId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isOpting = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                isOpting = false;
                // As with cancelling, the entry is found by indexOf and set to subscribed only if
                // it is still in the list.
                updateOrderStatus(specialSceneList == null ? -1 : specialSceneList.indexOf(bean), true);
                makeToast("预约成功");
            }
        });
    }

    /**
     * 设置布局管理器
     */
    private void setLayoutManager() {
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration();
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps while scrolling.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(itemDecoration);
    }

    private void updateOrderStatus(int position,boolean isOrder){
        // Ignores an empty list and any index outside it, including the -1 passed when the bean
        // was not found.
        if(ListUtils.isEmpty(specialSceneList) || position < 0 || position >= specialSceneList.size()){
            return;
        }
        specialSceneList.get(position).setIsSubscribe(isOrder?1:0);
        loadMoreRecyclerView.notifyAdapterChanged();
        // Reports the scene id and name with "1" for subscribe and "0" for cancel.
        AppTracker.trackSubscribe(String.valueOf(specialSceneList.get(position).getLiveScenesId()),specialSceneList.get(position).getLiveScenesName(),isOrder?"1":"0");
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // An overlapping call is dropped, not queued, so a pull-to-refresh during a load-more is
        // ignored.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1; a load-more asks for the page after the last one that
        // loaded.
        final int pageIndex = isRefresh ? 1 : page + 1;
        LiveApi.getInstance().getSpecialSceneList(pageIndex, pageSize, specialTabId, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                page = pageIndex;
                CommonArrayBean<LiveOrderSceneBean> commonArrayBean = (CommonArrayBean<LiveOrderSceneBean>) resultObject.getData();
                List<LiveOrderSceneBean> list = commonArrayBean == null ? null : commonArrayBean.getList();
                // Counts only the page just received, not the merged list; it decides below
                // whether more pages exist.
                int size = ListUtils.size(list);
                if (isRefresh) {
                    specialSceneList = list;
                } else if (list != null) {
                    specialSceneList.addAll(list);
                }
                // When nothing is left to show, the refresh header must still be closed before the
                // empty state replaces the list.
                if (ListUtils.isEmpty(specialSceneList)) {
                    if (isRefresh) {
                        refresh_layout.refreshComplete();
                    }
                    setLoadViewEmpty();
                    return;
                }
                specialSceneListAdapter.setScenes(specialSceneList);
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.notifyAdapterChanged();
                    // After a refresh, auto load-more stays on only for a full page: 20 of 20
                    // items enables it, 13 disables it.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(size >= pageSize);
                } else {
                    // Ends the load-more state using the same full-page test.
                    loadMoreRecyclerView.finishLoadMore(size >= pageSize);
                }
                // The no-more footer shows exactly when the last page came back short.
                loadMoreRecyclerView.setEnableNoMoreFooter(size < pageSize);
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                // A failure leaves page and the list as they were and shows the fail view.
                setLoadViewFail();
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                }
            }
        });
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            // The back arrow closes the screen through AppManager.
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getPageTitle() {
        return "直播专场集合页";
    }

    @Override
    public int getLayoutId() {
        return com.veldelor.goods.R.layout.activity_live_special_scene_detail;
    }
}
