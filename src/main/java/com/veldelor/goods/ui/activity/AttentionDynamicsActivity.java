/*
 * Shows a paged list of dynamics from followed users, with pull-to-refresh and
 * scroll-to-load-more. Both gestures call loadData, which asks AttentionApi for one page. On
 * success it either replaces or extends dynamicDataList and pushes that list into the adapter and
 * into the footer state of the LoadMoreRecyclerView. The adapter is built lazily, through a
 * BackgroundTask, on the first successful response that has items, so later responses only call
 * setItems. The page field holds the last page that loaded, and the scroll listener enables
 * pull-to-refresh only while the list is at its top.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.UserAttentionDynamicDataBean;
import com.veldelor.goods.bean.UserAttentionDynamicItemBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.AttentionDynamicsAdapter;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import api.AttentionApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.TabSwitchEvent;
import app.ui.refresh.RefreshHeaderHelper;
/**
 * @描述:关注动态
 */
public class AttentionDynamicsActivity extends LoadDataBaseActivity {
    //加载更多布局view
    private LoadMoreRecyclerView dynamicRecyclerView;
    //下拉刷新
    private PtrFrameLayout refresh_layout;
    /**
     * Last page number that came back successfully. It is 0 until the first response, so a refresh
     * asks for page 1 and a load-more asks for page + 1.
     */
    private int page = 0;

    /**
     * Sent with every request, and also the threshold that decides whether more pages may follow.
     */
    private int pageSize = 10;

    /**
     * List the adapter shows. A refresh replaces it with the response list, and a load-more
     * appends to it in place.
     */
    private List<UserAttentionDynamicItemBean> dynamicDataList;
    /**
     * Null until initAdapter creates it, which is how loadData tells the first fill apart from
     * later ones.
     */
    private AttentionDynamicsAdapter attentionDynamicsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_dynamics;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        // Set up here so the empty layout already has its button text and listener when the first
        // empty response arrives.
        initEmptyView();

        findView(R.id.iv_back, ImageView.class).setOnClickListener(AttentionDynamicsActivity.this);
        findView(R.id.head_title, TextView.class).setText("关注动态");

        dynamicRecyclerView = (LoadMoreRecyclerView) findView(R.id.dynamic_recycler_view);
        //关闭条目动画
        dynamicRecyclerView.setItemAnimator(null);
        //关闭越界滚动效果
        dynamicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling down always restarts from page 1 and does not use the current page.
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        dynamicRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        dynamicRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView recyclerView, int scrollState, int scrollX) {
                // While no refresh is running, pull-to-refresh is enabled only when the list
                // cannot scroll further up. During a refresh the enabled flag is left unchanged.
                if (!refresh_layout.isRefreshing()) {
                    boolean canRefresh = !dynamicRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(canRefresh);
                }
            }
        });
    }

    /**
     * 空页面
     */
    private void initEmptyView() {
        // loadingStatusLayout comes from the base class; when it is null, no empty-page button is
        // configured.
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBtnText("去逛逛");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    // The empty-page button asks AppManager to finish back to MainTabsActivity,
                    // then posts a TabSwitchEvent with tab index 2 on the default EventBus.
                    AppManager.getInstance().finishToActivity(MainTabsActivity.class);
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new TabSwitchEvent(2));
                }
            });
        }
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, page is 2, so load-more requests page 3, while
        // a refresh requests page 1 regardless.
        final int requestPage = isRefresh ? 1 : page + 1;

        AttentionApi.getInstance().getAttentionDynamics(requestPage, pageSize, new HttpCallback<UserAttentionDynamicDataBean>(AttentionDynamicsActivity.this) {
            @Override
            public void onSuccess(Result<UserAttentionDynamicDataBean> result) {
                // page is updated before the data is inspected, so an empty page still counts as
                // loaded.
                page = requestPage;
                final UserAttentionDynamicDataBean dataBean = result.getData();
                // Only an empty refresh shows the empty layout. An empty load-more falls through
                // to the else branch and only updates the footer.
                if (isRefresh && (dataBean == null || ListUtils.isEmpty(dataBean.getList()))) {
                    //没数据,显示空布局
                    refresh_layout.refreshComplete();
                    setLoadViewEmpty();
                } else {
                    if (isRefresh) {
                        refresh_layout.refreshComplete();
                        // On refresh, the list object itself is swapped for the response list.
                        dynamicDataList = dataBean.getList();
                    } else if (dataBean != null && !ListUtils.isEmpty(dataBean.getList())) {
                        dynamicDataList.addAll(dataBean.getList());
                    }
                    if (attentionDynamicsAdapter == null) {
                        initAdapter();
                    } else {
                        attentionDynamicsAdapter.setItems(dynamicDataList);
                        if (isRefresh) {
                            dynamicRecyclerView.setLoadingMore(false);
                            dynamicRecyclerView.notifyDataChanged();
                            // Example with pageSize 10: a refresh that returns 10 items keeps auto
                            // load-more on and hides the no-more footer, while one that returns 7
                            // turns auto load-more off and shows the footer.
                            dynamicRecyclerView.setAutoLoadMoreEnable(ListUtils.getSize(dataBean.getList()) >= pageSize);
                            dynamicRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(dataBean.getList()) < pageSize);
                        } else {
                            // The flag passed here says whether more pages may follow. A null
                            // bean, or fewer than pageSize items, ends paging and shows the
                            // no-more footer.
                            dynamicRecyclerView.notifyLoadMoreFinish(dataBean != null && ListUtils.getSize(dataBean.getList()) >= pageSize);
                            dynamicRecyclerView.setEnableNoMoreFooter(dataBean == null || ListUtils.getSize(dataBean.getList()) < pageSize);
                        }
                    }
                }
            }

            @Override
            public void doError(Result<UserAttentionDynamicDataBean> returnData) {
                // Load-more errors only end the loading state, and page keeps its last successful value.
                if (isRefresh) {
                    //加载失败,显示加载失败布局
                    setLoadViewFail();
                    refresh_layout.refreshComplete();
                } else {
                    dynamicRecyclerView.notifyLoadMoreFinish(true);
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter is constructed in exe, and all view work (setAdapter, setItems, footer
        // flags, success state) happens afterwards in onExeFinish.
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                attentionDynamicsAdapter = new AttentionDynamicsAdapter(dynamicRecyclerView);
                return true;
            }

            @Override
            public void onExeFinish(boolean isSuccess) {
                dynamicRecyclerView.setAdapter(attentionDynamicsAdapter);
                attentionDynamicsAdapter.setItems(dynamicDataList);
                dynamicRecyclerView.setNoMoreText("没有更多了");
                dynamicRecyclerView.setLoadingMore(false);
                dynamicRecyclerView.notifyDataChanged();
                // The footer state is judged from the whole list size, which on the first fill
                // equals the size of the first page.
                dynamicRecyclerView.setAutoLoadMoreEnable(ListUtils.getSize(dynamicDataList) >= pageSize);
                dynamicRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(dynamicDataList) < pageSize);
                // The layout leaves the loading state only after the adapter holds its data.
                setLoadViewSuccess();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            AppManager.getInstance().finishActivity(this);
        }
        // Reports the click to Sensors Data analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
