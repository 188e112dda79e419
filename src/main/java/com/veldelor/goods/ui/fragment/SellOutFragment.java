/*
 * Shows the user's sell orders as a paged list inside UserCenterActivity, with pull-to-refresh
 * driven by the activity's shared SwipeRefreshLayout and load-more at the bottom of the list.
 * requestData fetches a page through ProductApi, and its callback either replaces or appends to
 * sellList before handing the list to the adapter. While the page is visible, a Handler calls the
 * adapter's updateTime once per second. EventBus events either mark the list for reload on the
 * next resume or remove a single row. Tapping an item turns its order status into a status extra
 * for SellActivity, or opens SellDetailedListActivity.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.event.ItemRemovedEvent;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.app.AppConfig2;
import com.veldelor.goods.bean.SellBean;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellDetailedListActivity;
import com.veldelor.goods.ui.activity.UserCenterActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.SellListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellOutFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the host context, so attaching to any other activity throws
     * ClassCastException.
     */
    private UserCenterActivity userCenterActivity;
    /**
     * Owned by the host activity rather than this fragment's layout, which is why only the visible
     * page should change its state.
     */
    private SwipeRefreshLayout refreshLayout;

    private LoadMoreListView sellListView;
    private LinearLayout infoLayout;
    private FrameLayout emptyView;

    private SellListAdapter sellAdapter;

    /**
     * Null until the first successful response; the same list instance is passed to the adapter
     * and changed in place by ItemRemovedEvent.
     */
    private List<SellBean> sellList = null;

    /**
     * Set by RefreshSellEvent and consumed in onResume, so the reload waits until the fragment
     * resumes.
     */
    private boolean needRefresh = false;

    /**
     * Last page loaded successfully, 0 before any; the next load-more asks for currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Also the load-more threshold: only a page with exactly this many rows enables further
     * loading.
     */
    private int pageSize = 10;

    /**
     * Guards against overlapping requests; a refresh or load-more made while one is pending is
     * dropped, not queued.
     */
    private boolean loading = false;

    /**
     * True while a tick chain is pending, so setUserVisibleHint does not start a second chain that
     * would double the tick rate.
     */
    private boolean refreshScheduled = false;
    // Ticks the adapter once per second while the page is visible
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is destroyed are ignored, so the adapter is
            // not touched.
            if (!isDestroy()) {
                switch (msg.what) {
                    case 1:
                        // The chain ends when the page is hidden; clearing the flag lets the next
                        // visible hint start a new one.
                        if (!getUserVisibleHint()) {
                            refreshScheduled = false;
                            break;
                        }
                        refreshScheduled = true;
                        sellAdapter.updateTime();
                        handler.sendEmptyMessageDelayed(1, 1000);
                        break;
                }
            }
        }
    };
    /**
     * Last enabled state applied to the shared refresh layout, updated by the scroll listener and
     * reapplied in updateRefreshState.
     */
    private boolean refreshEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userCenterActivity = (UserCenterActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_out_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this instance only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the one-second tick chain unless a chain is already running.
        if (isVisibleToUser && !refreshScheduled) {
            handler.sendEmptyMessage(1);
        }
        if (isVisibleToUser) {
            updateRefreshState();
        } else {
            // Null-checked because this can be called before initView; removing the listener keeps
            // a hidden page from toggling the shared refresh layout.
            if (sellListView != null)
                sellListView.setMyOnScrollListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            // Page 0 here matches the state before the first load; requestData(true) loads page 1
            // regardless.
            currentPage = 0;
            requestData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("UnusedParameters")
    @Subscribe
    public void onEventMainThread(RefreshSellEvent event) {
        needRefresh = true;
    }

    @Subscribe
    public void onEventMainThread(ItemRemovedEvent event) {
        if (sellList != null) {
            // Removes by index, so the position must match sellList; an out-of-range position
            // throws IndexOutOfBoundsException.
            sellList.remove(event.getPosition());
            sellAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        // Looked up in the activity's views, not rootView, because the layout is shared by the
        // activity.
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_layout);

        sellListView = (LoadMoreListView) rootView.findViewById(R.id.list_sell);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.ll_info);
        infoLayout.setOnClickListener(this);

        emptyView = (FrameLayout) rootView.findViewById(R.id.fl_empty_view);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        ViewGroup parent = (ViewGroup) infoLayout.getParent();
        // The info row is moved from its place in this layout into the list as a header, and it
        // must leave its old parent first because a view can have only one parent.
        parent.removeView(infoLayout);
        infoLayout.setLayoutParams(layoutParams);
        sellListView.addHeaderView(infoLayout);
        sellAdapter = new SellListAdapter(sellListView);
        sellListView.setAdapter(sellAdapter);

        sellListView.setEnableNoMoreFooter(true);
        sellListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });

        // The activity notifies every registered listener, so only the fragment the user sees
        // reloads.
        userCenterActivity.addOnRefreshListener(new UserCenterActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                if (getUserVisibleHint()) {
                    requestData(true);
                }
            }
        });

        sellAdapter.setOnListener(new SellListAdapter.OnListener() {

            @Override
            public void onItemClick(int external, SellBean sellBean) {
                Bundle extras;

                extras = new Bundle();
                // Status maps to the SellActivity status extra: 0 to 10, 1 to 2, 2 and 3 to 4, 4
                // to 5, and 16, 17, 18 and 100 to 6; 15 opens the detailed list with only sellId,
                // and any other status does nothing.
                switch (sellBean.getStatus()) {
                    case 0:
                        extras.putInt("status", 10);
                        extras.putLong("sellId", sellBean.getBackId());
                        // Only this case passes the clicked position along with the id.
                        extras.putInt("poi", external);
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 1:
                        extras.putInt("status", 2);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 2:
                        extras.putInt("status", 4);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 3:
                        extras.putInt("status", 4);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 4:
                        extras.putInt("status", 5);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 15:
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellDetailedListActivity.class, extras);
                        break;
                    case 16:
                        extras.putInt("status", 6);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 17:
                        extras.putInt("status", 6);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 18:
                        extras.putInt("status", 6);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                    case 100:
                        extras.putInt("status", 6);
                        extras.putLong("sellId", sellBean.getBackId());
                        gotoActivityWithBundle(SellActivity.class, extras);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle extras;
        switch (v.getId()) {
            case R.id.ll_info:
                extras = new Bundle();
                // Opens the sell info page from AppConfig2 in the in-app web view.
                extras.putString("url", AppConfig2.SELL_INFO_URL);
                gotoActivityWithBundle(WebActivity.class, extras);
                break;
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        requestData(isRefresh);
    }

    private void requestData(boolean refresh) {
        if (!loading) {
            loading = true;

            // Refresh always asks for page 1; load-more with currentPage 2 asks for page 3.
            final int page = refresh ? 1 : currentPage + 1;
            ProductApi.getInstance().getSellList(page, pageSize, new HttpCallback(this) {

                @Override
                public void onError(ErrorBean errorBean) {
                    // currentPage is left unchanged on error, so the next load-more retries the
                    // same page.
                    loading = false;
                    sellListView.onLoadMoreComplete();
                    makeToast(errorBean.getMsg());
                    // Only the visible page stops the shared spinner, so a hidden page's response
                    // cannot cancel another page's refresh.
                    if (getUserVisibleHint())
                        refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object result) {
                    handleResult((ResultObject) result);
                }

                public void handleResult(ResultObject resultObject) {
                    loading = false;
                    // currentPage advances only after a successful response.
                    currentPage = page;

                    // Page 1 starts a new list and drops the old rows; any later page appends to
                    // the rows already loaded.
                    if (sellList == null || currentPage == 1) {
                        sellList = new ArrayList<>();
                    }
                    List<SellBean> dataList = (List<SellBean>) resultObject.getData();
                    sellList.addAll(dataList);
                    sellAdapter.setItems(sellList);

                    // With pageSize 10, a page of 10 rows keeps load-more on, while a page of 7
                    // turns it off as the last page.
                    sellListView.setLoadMoreEnable(ListUtils.size(dataList) == pageSize);

                    // Depends on the accumulated list, not just this page, so an empty later page
                    // does not show the empty view.
                    emptyView.setVisibility(ListUtils.isEmpty(sellList) ? View.VISIBLE : View.GONE);

                    sellListView.onLoadMoreComplete();

                    if (getUserVisibleHint())
                        refreshLayout.setRefreshing(false);
                    // Reapplies the refresh state and attaches the scroll listener now that the
                    // list may have rows.
                    updateRefreshState();
                }
            });
        }
    }

    private void updateRefreshState() {
        // Null before initView, since setUserVisibleHint can run first.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            refreshLayout.setRefreshing(false);
            // Scroll gating is added only once rows exist; with an empty list the layout keeps the
            // last stored enabled state.
            if (!ListUtils.isEmpty(sellList)) {
                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                sellListView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
                    @Override
                    public void onScroll() {
                        if (getUserVisibleHint()) {
                            boolean enabled = false;
                            // The header is child 0, so this measures the top of the info header.
                            // For example, first position 0 with top 0 enables refresh, but
                            // scrolling even one pixel makes the top negative and disables it.
                            if (sellListView != null && sellListView.getChildCount() > 0) {
                                boolean firstItemVisible = sellListView.getFirstVisiblePosition() == 0;
                                boolean topOfFirstItemVisible = sellListView.getChildAt(0).getTop() == 0;
                                enabled = firstItemVisible && topOfFirstItemVisible;
                            }
                            // Stores the result so updateRefreshState reapplies the same state
                            // when the page becomes visible again.
                            refreshLayout.setEnabled(refreshEnabled = enabled);
                        }
                    }
                });
            }
        }
    }
}
