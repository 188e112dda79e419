/*
 * Shows a wallet screen: available and pending balances taken from AppConfig.user, above a paged
 * list of withdrawal records that pull-down refreshes and scrolling extends. initView wires every
 * view and listener and then draws the balances once. loadData asks WithdrawRecordApi for one page
 * and either replaces or appends to withdrawRecords, the list that the adapter, the item-click
 * handler and the app bar drag callback all read. The loading flag keeps at most one page request
 * in flight, and pageIndex moves only when a page arrives. The withdraw button checks the balance
 * against the configured minimum locally, then asks the server how many withdrawals remain before
 * opening the withdraw screen.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.EnterAccountMoneyDetailActivity;
import com.veldelor.goods.ui.activity.UserWithdrawActivity;
import com.veldelor.goods.ui.activity.UserWithdrawDetailActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.WithdrawRecordListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.PriceParser;

import app.ui.refresh.RefreshHeaderHelper;
import network.WithdrawRecordApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：个人中心钱包界面
 */
public class UserMoneyPackFragment extends LoadDataBaseFragment {

    private PtrFrameLayout refreshLayout;
    private LoadMoreRecyclerView recordListView;
    private WithdrawRecordListAdapter recordAdapter;
    private AppBarLayout appBarLayout;
    private TextView availableMoneyView;
    private TextView freezeMoneyView;
    private TextView withdrawView;
    /**
     * Null until the first page arrives; afterwards the same instance is handed to the adapter, so
     * adapter positions index straight into it.
     */
    private List<WithdrawRecordBean> withdrawRecords;

    /**
     * The app bar can be dragged only while at least one record is loaded, so an empty list leaves
     * the header where it is.
     */
    private AppBarLayout.Behavior.DragCallback dragCallback = new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            return !ListUtils.isEmpty(withdrawRecords);
        }
    };

    /**
     * Number of the last page that loaded successfully; pages count from 1, so 0 means none yet
     * and the next load-more asks for page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Set while a page request is out; both callbacks clear it, and loadData drops any call made
     * meanwhile, so a refresh and a load-more never overlap.
     */
    private boolean loading = false;

    public static UserMoneyPackFragment newInstance() {
        return new UserMoneyPackFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_money_pack_layout;
    }

    @Override
    public void initView() {
        super.initView();
        availableMoneyView = findView(R.id.tv_available_money, TextView.class);
        freezeMoneyView = findView(R.id.tv_enter_account_money, TextView.class);

        findView(R.id.tv_enter_account_money_title, TextView.class).setOnClickListener(this);
        findView(R.id.ll_enter_account_money_container, LinearLayout.class).setOnClickListener(this);
        findView(R.id.iv_question, ImageView.class).setOnClickListener(this);
        withdrawView = findView(R.id.tv_withdraw, TextView.class);
        withdrawView.getPaint().setFakeBoldText(true);
        withdrawView.setBackground(DensityUtils.createShapeDrawable(getContext(), 0xffffffff, 45, 0, 0));
        withdrawView.setOnClickListener(this);

        recordListView = findView(R.id.rv_record_list, LoadMoreRecyclerView.class);
        // With no item animator, replacing the data through setData redraws rows without change
        // animations.
        recordListView.setItemAnimator(null);
        recordListView.setAdapter(recordAdapter = new WithdrawRecordListAdapter());
        recordListView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordListView.setEnableNoMoreFooter(true);
        recordListView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recordAdapter.setOnListener(new WithdrawRecordListAdapter.OnListener() {
            @Override
            public void gotoWithdrawHelp() {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.withdrawHelp);
                gotoActivityWithBundle(WebActivity.class, bundle);
            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Relies on the adapter's positions matching withdrawRecords one to one, which
                // holds because the adapter is given this very list.
                bundle.putSerializable("record", (Serializable) withdrawRecords.get(position));
                gotoActivityWithBundle(UserWithdrawDetailActivity.class, bundle);
            }
        });

        refreshLayout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);
        refreshLayout.setEnabled(true);
        appBarLayout = findView(R.id.appbar, AppBarLayout.class);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward pull first expands the header and only then starts a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (null != refreshLayout) {
                    refreshLayout.setEnabled(verticalOffset == 0);
                }
            }
        });
        // The behavior is looked up at runtime and may be absent, so the drag callback is attached
        // only when one is present.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        if (null != layoutParams && null != layoutParams.getBehavior()) {
            ((AppBarLayout.Behavior)layoutParams.getBehavior()).setDragCallback(dragCallback);
        }
        updateMoneyViews();
    }

    /**
     * Shows the balances of AppConfig.user and does nothing when no user is set.
     */
    public void updateMoneyViews() {
        if (null == AppConfig.user) return;
        // The wallet arrives as a string: a value parsing to 0 is shown as received, anything else
        // is reformatted, e.g. "12.5" parses to 12.5 and goes through formatMoney.
        double walletCount = PriceParser.toDouble(AppConfig.user.getWallet());
        availableMoneyView.setText(0 == walletCount
            ? AppConfig.user.getWallet() : PriceFormatter.formatMoney(walletCount)
        );
        // The pending amount is numeric already; zero is written out as the fixed text "0.00"
        // instead of being formatted.
        double freezeWalletCount = AppConfig.user.getFreezeWallet();
        freezeMoneyView.setText(0 == freezeWalletCount
            ? "0.00" : PriceFormatter.formatMoney(freezeWalletCount)
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question:
                showCommonRemind("入账说明", "您的商品发货后，相应收入会先进到「入账中金额」，"
                    + "交易完成后自动入账至「可用金额」（为保障双方交易体验，入账中金额不可提现或者抵扣订单）",
                    "知道了", null, "", null);
                break;

            case R.id.tv_enter_account_money_title:
            case R.id.ll_enter_account_money_container:
                gotoActivity(EnterAccountMoneyDetailActivity.class);
                break;

            case R.id.tv_withdraw:
                // A balance equal to the minimum is refused as well, e.g. with a minimum of 1 a
                // wallet of exactly 1 gets the toast, and no request is sent.
                if (AppConfig.user.getWalletFloat() <= AppConfig.baseConfig.getWithdraw().getMin()) {
                    makeToast ("可提现金额为0");
                    break;
                }
                // The progress dialog opened here is closed by both the success and the error
                // path.
                showProcessDialogMode();
                WithdrawRecordApi.getInstance().checkWithdraw(new HttpCallback(this) {
                    @Override
                    public void success(Object obj) {
                        handleWithdrawResult((ResultObject)obj);
                    }

                    public void handleWithdrawResult(ResultObject resultObj) {
                        // Closing the dialog before the try means it disappears even when reading
                        // the response throws.
                        hideProcessDialog();
                        try {
                            WithdrawData response = (WithdrawData) resultObj.getData();
                            // A null response counts as zero withdrawals left, so it leads to the
                            // used-up message rather than the withdraw screen.
                            boolean canWithdraw = (null == response ? 0 : response.getNum()) > 0;
                            if (canWithdraw) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("withdrawData", response);
                                gotoActivityWithBundle(UserWithdrawActivity.class, bundle);
                            } else {
                                showCommonRemind(null, "提现次数用光了，明天再来吧",
                                    "宝宝知道了", null, null, null);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        hideProcessDialog();
                        // Concatenating with an empty string hands makeToast a String whatever
                        // getMsg returns.
                        makeToast("" + errorBean.getMsg());
                    }
                });
                break;
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (loading) return;
        loading = true;
        // Refresh always restarts at page 1; load-more asks for the page after the last one
        // loaded, e.g. pageIndex 2 gives page 3. The value is final so the callback can commit it.
        final int tempPageIndex = isRefresh ? 1 : pageIndex + 1;


        WithdrawRecordApi.getInstance().getWithdrawRecords(tempPageIndex, pageSize, new HttpCallback(UserMoneyPackFragment.this) {
            @Override
            public void success(Object obj) {
                handleRecordsResult((ResultObject)obj);
            }

            public void handleRecordsResult(ResultObject resultObj) {
                loading = false;
                // pageIndex moves only here, so after a failed load-more the next attempt asks for
                // the same page again.
                pageIndex = tempPageIndex;

                List<WithdrawRecordBean> records = (List<WithdrawRecordBean>)resultObj.getData();
                // A null data field is treated as an empty page so the list code below never sees
                // null.
                if (null == records) records = new ArrayList<>();

                // A refresh replaces the list; a load-more appends, creating the list if no page
                // had loaded yet.
                if (isRefresh || null == withdrawRecords) {
                    withdrawRecords = new ArrayList<>();
                }
                withdrawRecords.addAll(records);
                recordAdapter.setData(withdrawRecords);
                // The list view is frozen while empty, so it neither lays out nor scrolls until
                // records exist.
                recordListView.setLayoutFrozen(ListUtils.isEmpty(withdrawRecords));

                if (isRefresh) {
                    refreshLayout.refreshComplete();

                    recordListView.setLoadingMore(false);
                    recordListView.finishLoadMore();
                    // After a refresh, auto load-more stays on only if a full page of 20 came
                    // back, and the no-more footer shows only for a short page of 5 to 19 rows: 20
                    // rows turn loading on and the footer off, 12 rows turn loading off and the
                    // footer on, and 3 rows turn both off.
                    recordListView.setAutoLoadMoreEnable(ListUtils.size(records) >= pageSize);
                    recordListView.setEnableNoMoreFooter(ListUtils.size(records) < pageSize && ListUtils.size(records) > 4);
                    recordListView.smoothScrollToPosition(0);
                } else {
                    // For a load-more page, a full page means more may exist; a short one, even an
                    // empty one, ends paging and shows the footer, e.g. 7 rows give hasMore false.
                    recordListView.setHasMore(ListUtils.size(records) >= pageSize);
                    recordListView.setEnableNoMoreFooter(ListUtils.size(records) < pageSize);
                }
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Clearing the flag lets the user retry; only a refresh has a spinner to stop
                // here.
                loading = false;
                setLoadViewFail();
                if (isRefresh) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }
}
