/*
 * Lists wallet log records page by page and opens the detail screen for a tapped item. initView
 * wires up the list, its load-more listener and the adapter callbacks. loadData fetches a page,
 * replaces or appends to the held list, and updates the footer, auto load-more and the base class
 * load view. The page counter and the isLoading flag are shared by refresh and load-more calls, so
 * only one request runs at a time.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.WithdrawRecordListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import network.WithdrawRecordApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserWithdrawRecordActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private LoadMoreRecyclerView list_record;

    private WithdrawRecordListAdapter recordListAdapter;

    /**
     * List the adapter shows and item clicks index into; it is replaced on refresh or when empty,
     * and appended to otherwise.
     */
    private List<WithdrawRecordBean> withdrawRecordList;

    /**
     * Last page loaded successfully; it is 0 before any load, so the first load-more asks for page
     * 1.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Set while a request is in flight; further loadData calls return at once until a callback
     * clears it.
     */
    private boolean isLoading = false;

    @Override
    public void initView() {
        super.initView();
        setEmptyText("没有记录哦，快去卖衣或者寄卖吧");

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.title_withdraw_record);
        iv_header_left.setOnClickListener(this);

        list_record = findView(R.id.list_record, LoadMoreRecyclerView.class);
        list_record.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list_record.setEnableNoMoreFooter(true);
        list_record.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more goes through the same path as refresh, only with isRefresh false.
                loadData(false);
            }
        });
        recordListAdapter = new WithdrawRecordListAdapter();
        list_record.setAdapter(recordListAdapter);
        recordListAdapter.setOnListener(new WithdrawRecordListAdapter.OnListener() {
            @Override
            public void onItemClick(int index) {
                Bundle bundle = new Bundle();
                // The bean goes under "record", the key UserWithdrawDetailActivity reads; index is
                // the position in withdrawRecordList.
                bundle.putSerializable("record", (Serializable) withdrawRecordList.get(index));
                gotoActivityWithBundle(UserWithdrawDetailActivity.class, bundle);
            }

            @Override
            public void gotoWithdrawHelp() {
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.WITHDRAW_HELP_URL);
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Refresh always restarts at page 1, while load-more asks for the page after the last
        // success, e.g. page 2 gives 3.
        final int requestPage = isRefresh ? 1 : page + 1;
        WithdrawRecordApi.getInstance().getWithdrawRecords(requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                // page is left unchanged on failure, so the next load-more retries the same page.
                isLoading = false;
                setLoadViewFail();
                list_record.onLoadMoreComplete();
            }

            @Override
            public void success(ResultObject result) {
                isLoading = false;
                page = requestPage;
                List<WithdrawRecordBean> tipList = (List<WithdrawRecordBean>) result.getData();
                if (tipList == null) {
                    tipList = new ArrayList<>();
                }

                // Refresh discards earlier pages; otherwise the new page is appended to what is
                // already shown.
                if (isRefresh || ListUtils.isEmpty(withdrawRecordList)) {
                    withdrawRecordList = new ArrayList<>();
                }
                withdrawRecordList.addAll(tipList);
                recordListAdapter.setData(withdrawRecordList);

                // Refresh turns the no-more footer off, and load-more turns it on.
                list_record.setEnableNoMoreFooter(!isRefresh);
                // Auto load-more stays on only when a full page came back, e.g. 20 items of 20
                // keep it on and 13 turn it off.
                list_record.setAutoLoadMoreEnable(ListUtils.getSize(tipList) == pageSize);

                // An empty list after merging shows the empty text set in initView.
                if (ListUtils.isEmpty(withdrawRecordList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
                list_record.onLoadMoreComplete();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_withdraw_record;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
}
