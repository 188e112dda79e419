/*
 * Wallet screen showing the user's point balance and a paged list of point records. initView wires
 * the toolbar and pull-to-refresh, attaches the adapter and calls loadUser. loadUser refreshes the
 * balance and, only on success, loads page one. Pulling the header resets to page one and reloads,
 * and pulling the footer asks for the next page and appends it. The page counter is shared between
 * these paths, and listData is the adapter's only backing store.
 */
package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.Wallet;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.MyListView;
import com.veldelor.goods.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 钱包页面
 */
@EActivity(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private final String mPageName = "WalletActivity";

    private MyAdapter myAdapter;
    /**
     * Read directly by MyAdapter; only addAllWalletList and clearWalletList change it, each
     * followed by notifyDataSetChanged.
     */
    private List<Wallet> listData = new ArrayList<>();

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvBalance;
    @ViewById
    PullToRefreshView mPullToRefreshView;
    @ViewById
    MyListView lvWallet;

    /**
     * Page number sent to loadPoint. Header refresh resets it to 1, footer refresh raises it, and
     * a failed load-more lowers it again.
     */
    private int page = 1; // 当前加载的页数

    @AfterViews
    void initView() {
        //初始化navigation
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.this.onBackPressed();
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        myAdapter = new MyAdapter();
        lvWallet.setAdapter(myAdapter);

        loadUser();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 加载用户信息
     */
    private void loadUser() {
        // Treated as logged out only when the id is 0 and the token is also empty; then a relogin
        // toast is shown and nothing is requested.
        if (MyApplication.sUser.id == 0 && MyApplication.sUser.token.isEmpty()) {
            showMiddleToast(R.string.dialog_relogin);
            return;
        }

        showProgressBar(R.string.dialog_loading);
        HttpClient.loadUser(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), new HttpClient.IMessageResponse<User>() {
            @Override
            public void onData(User data) {
                showProgressBar(false);
                if (data != null) {
                    // The new balance is written into the shared MyApplication.sUser and shown
                    // formatted with Global.df.
                    MyApplication.sUser.point = data.point;
                    tvBalance.setText(Global.df.format(data.point));
                    // The record list loads only after the user call returns a non-null user;
                    // otherwise the list and balance stay as they were.
                    loadData(false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
            }
        });
    }

    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            // A fresh load clears the list before the request goes out, so if it fails the list
            // stays empty.
            myAdapter.clearWalletList();
        }
        HttpClient.loadPoint(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), String.valueOf(page), new HttpClient.IMessageResponse<List<Wallet>>() {
            @Override
            public void onData(List<Wallet> list) {
                // Results arriving after the activity is destroyed are ignored; a null or empty
                // page adds nothing.
                if (!isDestroy()) {
                    showProgressBar(false);
                    if (list != null && list.size() > 0) {
                        myAdapter.addAllWalletList(list);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isLoadMore) {
                    // Example: a footer pull raises page from 2 to 3, and if that load fails page
                    // returns to 2, so the next pull requests page 3 again.
                    page--;
                }
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //加载更多数据
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms after the pull, and the footer indicator is closed before the
                // request starts rather than when it finishes.
                mPullToRefreshView.onFooterRefreshComplete();
                // Incremented even if the load then returns nothing; a failed load steps it back,
                // so the next pull asks for the same page again.
                page++;
                loadData(true);
            }
        }, 3000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //刷新
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Header refresh also waits 3000 ms, stamps the update time, then restarts from
                // page 1 with a cleared list.
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                page = 1;
                loadData(false);
            }
        }, 3000);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }


        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is cleared or
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Wallet wallet = listData.get(position);
            ViewHolder holder;
            // Rows are inflated once and their four TextViews are cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(WalletActivity.this, R.layout.wallet_item, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvSn = (TextView) convertView.findViewById(R.id.tvSn);
                holder.tvPoint = (TextView) convertView.findViewById(R.id.tvPoint);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(wallet.title);
            holder.tvDate.setText(String.valueOf(wallet.date));
            holder.tvSn.setText(wallet.sn);
            // point is a string parsed as a number: "5" is shown as "+5", while "0" and "-3" are
            // shown unchanged.
            if (Double.valueOf(wallet.point) > 0) {
                holder.tvPoint.setText("+" + wallet.point);
            } else {
                holder.tvPoint.setText(wallet.point);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvDate;
            TextView tvSn;
            TextView tvPoint;
        }

        /**
         * Appends rather than replaces; a fresh load relies on clearWalletList having run first.
         */
        public void addAllWalletList(List<Wallet> data) {
            listData.addAll(data);
            notifyDataSetChanged();
        }

        public void clearWalletList() {
            listData.clear();
            notifyDataSetChanged();
        }
    }
}
