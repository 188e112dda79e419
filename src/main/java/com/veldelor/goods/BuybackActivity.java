package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.adapter.BuybackAdapter;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user's buyback orders, newest pages loaded by pulling the list.
 */
@EActivity(R.layout.activity_buyback)
public class BuybackActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private final String mPageName = "BuybackActivity";

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    PullToRefreshView mPullToRefreshView;
    @ViewById
    ListView mListView;
    @ViewById
    View emptyView;

    private BuybackAdapter adapter;
    private int page = 1;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(R.string.navigation_buy);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        adapter = new BuybackAdapter(this);
        mListView.setAdapter(adapter);
        showProgressBar(R.string.dialog_loading);
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            adapter.clearBuybackList();
        }
        HttpClient.listBuyback(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), "", page, new HttpClient.IMessageResponse<List<Buyback>>() {
            @Override
            public void onData(List<Buyback> list) {
                if (isDestroy()) {
                    return;
                }
                showProgressBar(false);
                if (list != null && list.size() > 0) {
                    adapter.addAllBuybackList(list, new Date().getTime());
                }
                emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isLoadMore) {
                    page--;
                }
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.onFooterRefreshComplete();
        page++;
        loadData(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        page = 1;
        loadData(false);
    }
}
