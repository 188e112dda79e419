/*
 * Shows the user's booked live scenes as a two-column, paged list. Pull-to-refresh reloads page 1
 * and scrolling to the end appends the next page. Each row can open the anchor's route, book the
 * scene, cancel a booking after a confirm dialog, or open the live or replay screen. The isLoading
 * flag keeps page loads from overlapping, and isOpting allows only one book or cancel request at a
 * time. A successful book or cancel finds its row again by scene id, flips the row's status,
 * redraws the list and sends a tracking event.
 */
package com.veldelor.goods.ui.fragment;

import app.api.LiveApi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LiveOrderSceneBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.foreshow.LiveForeshowActivity;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.ui.adapter.LiveOrderSceneListAdapter;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.ListUtils;

import app.dialog.DialogHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * Description: 用户直播预约场次列表查询
 */
public class UserLiveOrderSceneFragment extends OptimizeLazyLoadDataFragment {

    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Last page loaded successfully. It starts at 0, so the first load-more asks for page 1.
     */
    private int page = 0;
    /**
     * A page with fewer items than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * True from the start of a loadData call until its callback runs. While true, new loads and
     * refresh gestures are refused.
     */
    private boolean isLoading = false;
    /**
     * True while a book or cancel request is pending. Taps on other rows are ignored until it
     * clears.
     */
    private boolean isOpting = false;

    private LiveOrderSceneListAdapter sceneListAdapter;
    /**
     * A refresh replaces this list, and a load-more appends to it. The same instance is handed to
     * the adapter.
     */
    private List<LiveOrderSceneBean> liveSceneList;


    public static UserLiveOrderSceneFragment newInstance() {
        return new UserLiveOrderSceneFragment();
    }

    @Override
    public String getPageTitle() {
        return "直播预约场次列表";
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_live_order_scene;
    }

    @Override
    public void initView() {
        super.initView();
        initEmptyView();
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        // With no item animator, a status change redraws the rows without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        setLayoutManager();
        sceneListAdapter = new LiveOrderSceneListAdapter(getContext());
        sceneListAdapter.setOnSceneClickListener(new LiveOrderSceneListAdapter.OnSceneClickListener() {
            @Override
            public void onAnchorClick(int position, LiveOrderSceneBean scene) {
                // Rows with no route url do nothing on an anchor tap.
                if (scene != null && !TextUtils.isEmpty(scene.getAccountRouteUrl())) {
                    AppUriRouter.Companion.launch(requireActivity(), scene.getAccountRouteUrl());
                }
            }

            @Override
            public void onOrderClick(int position, LiveOrderSceneBean scene) {
                if (scene == null) {
                    return;
                }
                // Status 1 is the booked value that updateOrderStatus writes. Such a row asks for
                // confirmation and then cancels; any other status books at once.
                if (1 == scene.getOrderStatus()) {
                    DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                            .setLeftMsg("在想想")
                            .setRightMsg("确定")
                            .setCallback(new DialogHelper.ButtonClickCallback() {
                                @Override
                                public void onLeftClickCall(String leftBtnTxt) {

                                }

                                @Override
                                public void onRightClickCall(String rightBtnTxt) {
                                    cancelLiveScene(position, scene);
                                }
                            })
                            .setContentMsg("确定取消预约吗?")
                            .build(requireActivity())
                            .show();
                } else {
                    orderLiveScene(position, scene);
                }
            }

            @Override
            public void onSceneClick(int position, LiveOrderSceneBean scene) {
                if (scene != null) {
                    // 预告不可点
                    if (scene.isNotice()) {
                        return;
                    }
                    // The live screen and the replay screen both read the scene id under the key
                    // "sceneId".
                    Bundle bundle = new Bundle();
                    bundle.putLong("sceneId", scene.getLiveScenesId());
                    if (scene.isLiving()) {
                        gotoActivityWithBundle(LiveHomeActivity.class, bundle);
                    } else if (scene.isReplay(true)) {
                        gotoActivityWithBundle(LiveReplayActivity.class, bundle);
                    }
                }
            }
        });
        loadMoreRecyclerView.setAdapter(sceneListAdapter);
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing the list as the content view makes the default check test whether the
                // list is scrolled to its top. Refresh is also refused while a page load is
                // running.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        refresh_layout.setEnabled(true);
    }

    private void initEmptyView() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBtnText("逛逛直播");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    // If a LiveForeshowActivity is already in the stack, the top activity is
                    // finished instead of starting a second one.
                    if (ActivityStack.getInstance().hasActivityOfClass(LiveForeshowActivity.class)) {
                        ActivityStack.getInstance().finishTopActivity();
                    } else {
                        gotoActivity(LiveForeshowActivity.class);
                    }
                }
            });
        }
    }

    private void orderLiveScene(int position, LiveOrderSceneBean scene) {
        // Repeat taps are dropped while a book or cancel request is pending. They are not queued.
        if (isOpting) {
            return;
        }
        isOpting = true;
        LiveApi.getInstance().subscribeScene(scene.getLiveScenesId(), new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isOpting = false;
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject result) {
                hideProcessDialog();
                isOpting = false;
                // The row is looked up by scene id, not by the tapped position, because a refresh
                // during the request can replace the list. If the scene is gone, the lookup gives
                // -1 and nothing is updated.
                updateOrderStatus(indexOfScene(scene.getLiveScenesId()), true);
                makeToast("预约成功");
            }
        });
    }

    private void cancelLiveScene(int position, LiveOrderSceneBean scene) {
        if (isOpting) {
            return;
        }
        showProcessDialog();
        isOpting = true;
        LiveApi.getInstance().cancelSubscription(scene.getLiveScenesId(), new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isOpting = false;
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject result) {
                hideProcessDialog();
                isOpting = false;
                updateOrderStatus(indexOfScene(scene.getLiveScenesId()), false);
                makeToast("取消预约成功");
            }
        });
    }

    private void setLayoutManager() {
        StaggeredItemDecoration staggeredItemDecoration = new StaggeredItemDecoration();
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // around to fill column gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.addItemDecoration(staggeredItemDecoration);
    }

    /**
     * Linear search for the first row with this id. It returns -1 when the list is null or no row
     * matches.
     */
    private int indexOfScene(long sceneId) {
        if (liveSceneList == null) {
            return -1;
        }
        for (int i = 0; i < liveSceneList.size(); i++) {
            if (liveSceneList.get(i).getLiveScenesId() == sceneId) {
                return i;
            }
        }
        return -1;
    }

    private void updateOrderStatus(int position, boolean order) {
        // With no loaded list, or the scene no longer in it, there is no row to update, and no
        // tracking event is sent.
        if (ListUtils.isEmpty(liveSceneList) || position < 0 || position >= liveSceneList.size()) {
            return;
        }
        // Writes 1 for booked and 0 for cancelled, the values onOrderClick checks. The tracking
        // event sends the matching "1" or "0".
        liveSceneList.get(position).setOrderStatus(order ? 1 : 0);
        loadMoreRecyclerView.notifyDataChanged();
        // 埋点：预约点击
        AnalyticsTracker.trackBookLive(String.valueOf(liveSceneList.get(position).getLiveScenesId()), liveSceneList.get(position).getLiveScenesName(), order ? "1" : "0");
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // A call made while another load is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // For example, after pages 1 and 2 have loaded, page is 2, so load-more asks for 3. A
        // refresh asks for 1 whatever page holds.
        int requestPage = isRefresh ? 1 : page + 1;
        LiveApi.getInstance().listOrderScenes(requestPage, pageSize, new ActivityCallback<ResultObject>(UserLiveOrderSceneFragment.this) {
            @Override
            public void handleSuccess(ResultObject result) {
                isLoading = false;
                // page only advances on success, so a failed load-more asks for the same page on
                // the next try.
                UserLiveOrderSceneFragment.this.page = requestPage;
                // The payload is cast without a check. A null payload or a null inner list counts
                // as zero items.
                CommonArrayBean<LiveOrderSceneBean> orderSceneList = (CommonArrayBean<LiveOrderSceneBean>) result.getData();
                List<LiveOrderSceneBean> list = orderSceneList == null ? null : orderSceneList.getList();
                int itemCount = ListUtils.size(list);

                if (isRefresh) {
                    // A refresh replaces the list even when the response has no list.
                    liveSceneList = list;
                } else {
                    if (list != null) {
                        liveSceneList.addAll(list);
                    }
                }

                // When the merged list is empty, the empty state is shown and the adapter is not
                // given the list.
                if (ListUtils.isEmpty(liveSceneList)) {
                    refresh_layout.refreshComplete();
                    setLoadViewEmpty();
                    return;
                }

                sceneListAdapter.setScenes(liveSceneList);
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.notifyDataChanged();
                    // Auto load-more is on only if this page was full. For example, 20 items turns
                    // it on and 7 items turns it off.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(itemCount >= pageSize);
                } else {
                    loadMoreRecyclerView.setHasMore(itemCount >= pageSize);
                }
                // The no-more footer appears only when the last page was short and more than three
                // rows are shown in total. For example, a refresh with 2 items shows no footer,
                // but 5 items appended to 40 does.
                loadMoreRecyclerView.setEnableNoMoreFooter(itemCount < pageSize && ListUtils.size(liveSceneList) > 3);
                setLoadViewSuccess();
            }

            @Override
            public void handleError(ErrorBean error) {
                isLoading = false;
                // Any failure, including a failed load-more under a list already on screen, shows
                // the failure state. Only a refresh stops the refresh header.
                setLoadViewFail();
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                }
            }
        });
    }
}
