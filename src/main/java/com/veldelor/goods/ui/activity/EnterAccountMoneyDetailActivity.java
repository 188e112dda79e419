/*
 * Shows a paged list of account-entry records, either the in-progress list or the history list,
 * chosen by the "isHistory" flag in the launch bundle. Pull-to-refresh reloads from page 1, and
 * reaching the list end asks for the next page; both go through loadData, guarded by the shared
 * isLoading flag. The success callback rebuilds or extends withdrawRecordList, hands it to the
 * adapter, and sets the load-more footer from the size of the page just received. Tapping a row
 * opens that record's detail screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.EnterRecordListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import network.WithdrawRecordApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;
public class EnterAccountMoneyDetailActivity extends LoadDataBaseActivity {
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PtrFrameLayout refresh_layout;
    private EnterRecordListAdapter recordListAdapter;

    /**
     * Last page loaded successfully. It starts at 0, so the first load-more request asks for page
     * 1, and it changes only on success.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Set while a request is in flight so that refresh and load-more never overlap. Both the
     * success and error paths reset it.
     */
    private boolean isLoading = false;

    private List<WithdrawRecordBean> withdrawRecordList;

    /**
     * Picks the server type code in loadData: history sends TYPE_ENTER_HISTORY (0), in-progress
     * sends TYPE_ENTER_ING (1).
     */
    private boolean isHistory;
    private final static int TYPE_ENTER_ING = 1;
    private final static int TYPE_ENTER_HISTORY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ac_enter_account_detail;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // With no launch bundle, isHistory stays false and the in-progress list is shown.
        if (getParam() != null) {
            isHistory = getParam().getBoolean("isHistory", false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_title_text, TextView.class).setText(
                isHistory ? "历史入账明细" : "入账中");

        TextView tv_right = findView(R.id.tv_action_right, TextView.class);
        // The right action opens the history screen, so the history screen hides it with
        // INVISIBLE, which keeps its layout space.
        tv_right.setVisibility(isHistory ? View.INVISIBLE : View.VISIBLE);
        tv_right.setOnClickListener(this);

        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recordListAdapter = new EnterRecordListAdapter();
        loadMoreRecyclerView.setAdapter(recordListAdapter);
        recordListAdapter.setOnListener(new EnterRecordListAdapter.OnListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The position is used as an index into withdrawRecordList, so it relies on the
                // adapter showing that list in the same order.
                bundle.putSerializable("record", (Serializable) withdrawRecordList.get(position));
                gotoActivityWithBundle(UserWithdrawDetailActivity.class, bundle);
            }
        });

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        refresh_layout.setEnabled(true);

        // Refresh is enabled only while the list is at its top, where canScrollVertically(-1) is
        // false. Downward drags in mid-list then scroll the list instead of pulling the header.
        // Refresh is left alone while one is running.
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView recyclerView, int dx, int dy) {
                if (!refresh_layout.isRefreshing()) {
                    boolean enable = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(enable);
                }
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        super.loadData(isRefresh);
        // A duplicate call is dropped, but a refresh must still close its header or the spinner
        // would stay up.
        if (isLoading) {
            if (isRefresh) {
                refresh_layout.refreshComplete();
            }
            return;
        }
        isLoading = true;

        int type = isHistory ? TYPE_ENTER_HISTORY : TYPE_ENTER_ING;
        // A refresh always restarts at 1; otherwise the request is for the page after the last
        // good one. For example, with page 2 it asks for 3, and after a failure the same number is
        // asked for again.
        final int pageNumber = isRefresh ? 1 : page + 1;
        WithdrawRecordApi.getInstance().getRecordList(pageNumber, pageSize, type,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject object) {
                        isLoading = false;
                        page = pageNumber;
                        List<WithdrawRecordBean> list = (List<WithdrawRecordBean>) object.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // A refresh throws away earlier pages; otherwise the new items are
                        // appended to those already held.
                        if (isRefresh || ListUtils.isEmpty(withdrawRecordList)) {
                            withdrawRecordList = new ArrayList<>();
                        }
                        withdrawRecordList.addAll(list);
                        recordListAdapter.setData(withdrawRecordList);
                        if (ListUtils.isEmpty(withdrawRecordList)) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }

                        if (isRefresh) {
                            refresh_layout.refreshComplete();

                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMoreState();
                            // A full page (20 or more items) means more may follow, so auto
                            // load-more stays on; a page of 12 turns it off.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(list) >= pageSize);
                            // The no-more footer shows only for 5 to 19 items. For example, 12
                            // gives false || false, so the footer is shown; 20 or 3 hides it.
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(list) >= pageSize
                                    || ListUtils.size(list) <= 4 ? false : true);
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // After a load-more, a short page ends paging and shows the footer.
                            // For example, 7 items gives hasMore false and the footer is shown.
                            loadMoreRecyclerView.setHasMore(ListUtils.size(list) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(list) >= pageSize ? false : true);
                        }
                    }

                    @Override
                    public void error(ErrorBean error) {
                        isLoading = false;
                        // Any failure, including a load-more failure, switches the whole load view
                        // to its failed state.
                        setLoadViewFail();
                        if (isRefresh) {
                            refresh_layout.refreshComplete();
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon goes through AppManager.toLogin rather than finishing the activity
                // directly.
                AppManager.getInstance().toLogin(this);
                break;
            case R.id.tv_action_right:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHistory", true);
                // Opens a new instance of this same activity in history mode.
                gotoActivityWithBundle(EnterAccountMoneyDetailActivity.class, bundle);
                break;
        }
        // Reports every click to Sensors analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
