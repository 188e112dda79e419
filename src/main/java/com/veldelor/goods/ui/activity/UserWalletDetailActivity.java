/*
 * Shows a balance header and a paged history of balance changes, with pull-to-refresh and
 * load-more. loadPointDetail fetches each page: a refresh starts the list again at page 1 and
 * redraws the header through setPointInfo, and a load-more appends the next page. isLoading keeps
 * requests from overlapping. A scroll listener allows pulling only while the list is at its top.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.MoneyListBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.PointDetailListAdapter;
import com.veldelor.goods.ui.widget.DividerItemDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import app.ui.refresh.RefreshHeaderHelper;
import api.MoneyDetailApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 二贝明细变动列表
 */
public class UserWalletDetailActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    private TextView tv_current_point;
    private TextView tv_point_money;
    private TextView tv_point_expire_tip;
    private LinearLayout ll_point_rule;

    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PtrFrameLayout refresh_layout;

    private PointDetailListAdapter adapter;
    /**
     * Entries from every page loaded so far. It is recreated on refresh and handed to the adapter.
     */
    private List<MoneyListBean.MoneyBean> moneyList;

    /**
     * True while a request is in flight, and cleared in both callbacks.
     */
    private boolean isLoading = false;

    /**
     * Last page loaded; a refresh asks for page 1 and a load-more asks for page + 1.
     */
    private int page = 0;
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_wallet_detail;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("我的二贝");


        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setItemAnimator(null);
        adapter = new PointDetailListAdapter();
        loadMoreRecyclerView.setAdapter(adapter);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Pulling is allowed only when the list cannot scroll further up. The check is skipped
        // during a refresh so an active pull is not disabled. refresh_layout is assigned a few
        // lines below, before any scroll can fire this listener.
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView recyclerView, int dx, int dy) {
                if (!refresh_layout.isRefreshing()) {
                    boolean canRefresh = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(canRefresh);
                }
            }
        });


        //ptr
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        // Enabled at start because the list begins at its top.
        refresh_layout.setEnabled(true);

        tv_current_point = (TextView) findView(R.id.tv_current_point);
        tv_point_money = (TextView) findView(R.id.tv_point_money);
        tv_point_expire_tip= (TextView) findView(R.id.tv_point_expire_tip);
        ll_point_rule = (LinearLayout) findView(R.id.ll_point_rule);

        ll_point_rule.setOnClickListener(this);

    }

    @Override
    public void loadData(boolean isRefresh) {
        loadPointDetail(isRefresh);
    }

    private void loadPointDetail(final boolean isRefresh) {
        if (isLoading) {
            // A pull that arrives while a request is pending is closed at once, so the header does
            // not keep spinning. The pending request goes on unchanged.
            if (isRefresh) {
                refresh_layout.refreshComplete();
            }
            return;
        }
        isLoading = true;

        final int pageNumber = isRefresh ? 1 : page + 1;

        // isRefresh is also passed to the API, alongside the page number it chose.
        MoneyDetailApi.getInstance().getMoneyList(isRefresh, pageNumber, pageSize, new HttpCallback<MoneyListBean>(this) {
            @Override
            public void onSuccess(Result<MoneyListBean> result) {
                isLoading = false;
                MoneyListBean data = result.getData();
                // A null body shows the empty state and returns early. The list and point
                // header are left as they were.
                if (data == null) {
                    if (isRefresh) {
                        refresh_layout.refreshComplete();
                    } else {
                        loadMoreRecyclerView.setLoadingMore(false);
                        loadMoreRecyclerView.resetFooter();
                    }
                    setLoadViewEmpty();
                    return;
                }
                // page moves forward only for a non-null body, so a failed or empty load-more
                // retries the same page.
                page = pageNumber;
                List<MoneyListBean.MoneyBean> list = data.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }

                if (isRefresh || moneyList == null) {
                    moneyList = new ArrayList<>();
                }
                moneyList.addAll(list);
                adapter.setData(moneyList);

                if (isRefresh) {
                    refresh_layout.refreshComplete();
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.resetFooter();
                    loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(list) >= pageSize);
                    // Same footer rule as the list page: 5 to 19 items show it, while 20 items or
                    // 4 and fewer hide it.
                    loadMoreRecyclerView.setEnableNoMoreFooter(!(ListUtils.size(list) >= pageSize || ListUtils.size(list) <= 4));
                    loadMoreRecyclerView.smoothScrollToPosition(0);
                    // The header is redrawn only on refresh; load-more pages leave it as it is.
                    setPointInfo(data);
                } else {
                    // A page shorter than 20 ends paging and turns on the no-more footer.
                    loadMoreRecyclerView.onLoadComplete(ListUtils.size(list) >= pageSize);
                    loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(list) < pageSize);
                }

                // The empty state depends on the accumulated list, not only the latest page.
                if (ListUtils.isEmpty(moneyList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

            }

            @Override
            public void onError(Result<MoneyListBean> result) {
                isLoading = false;
                // The fail view replaces the content only on refresh or when nothing has been
                // loaded; otherwise the existing rows stay.
                if (isRefresh || ListUtils.isEmpty(moneyList)) {
                    setLoadViewFail();
                }
                if (isRefresh) {refresh_layout.refreshComplete();} else {
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.resetFooter();
                }
            }
        });
    }

    /**
     * Fills the header from a loaded body. It is called only from the refresh branch of
     * loadPointDetail.
     */
    private void setPointInfo(MoneyListBean data) {
        if (data == null){
            return;
        }
        tv_current_point.setText(PriceFormatter.format(data.getCurrentCashCouponValue()));
        // A deductible amount of 0 or less shows the literal "0.00". For example, 3.5 goes through
        // formatWithDecimals instead.
        String dikouMoney = data.getCurrentCashCouponToMoney()>0? PriceFormatter.formatWithDecimals(data.getCurrentCashCouponToMoney()):"0.00";
        tv_point_money.setText("购买时可抵扣 ¥" + dikouMoney);
        tv_point_expire_tip.setText(data.getCashCouponExpireDesc());
        // The expiry line is hidden when its text is empty and shown otherwise.
        tv_point_expire_tip.setVisibility(TextUtils.isEmpty(data.getCashCouponExpireDesc())?View.GONE:View.VISIBLE);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().goBack(this);
                break;
            case R.id.ll_point_rule:
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.pointRuleUrl);
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
                break;
        }
        // Every click, whatever its target, is tracked after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
