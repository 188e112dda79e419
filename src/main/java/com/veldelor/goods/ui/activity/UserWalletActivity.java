/*
 * Shows the wallet screen: the available and pending balances of the cached user, and a paged list
 * of withdraw records with pull-to-refresh and load-more. Each loadData call starts three things:
 * a user-info request that replaces AppConfig.user and redraws the balances through setValue, a
 * record page request guarded by isLoading, and an observer on the config text. The EventBus
 * registration made in beforeInitView is undone in onDestroy. A UserChangedEvent only sets a flag,
 * and onResume turns it into a refresh from page 1. The withdraw button checks the local balance
 * first, then asks the server how many withdrawals remain before opening the withdraw screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserConfigInfo;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.adapter.WithdrawRecordListAdapter;
import com.veldelor.goods.ui.widget.DividerItemDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceParser;

import network.UserApi;
import network.WithdrawRecordApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import app.ui.refresh.RefreshHeaderHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UserChangedEvent;

/**
 * 我的钱包
 */

public class UserWalletActivity extends LoadDataBaseActivity {
    /**
     * Set by onEventMainThread and consumed by onResume, so a user change is reloaded only once
     * the screen is shown again.
     */
    private boolean needUpdate = false;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_out_alter;
    private TextView tv_available_money;
    private TextView tv_enter_account_money;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PtrFrameLayout refresh_layout;

    /**
     * Last page number loaded successfully; 0 means none yet. A refresh asks for page 1 and a
     * load-more asks for page + 1.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * True while a record request is in flight. It makes loadWalletRecord return early and stops a
     * pull-to-refresh from starting.
     */
    private boolean isLoading = false;

    /**
     * Records from every page loaded so far. It is recreated on refresh, handed to the adapter,
     * and indexed by position in onItemClick.
     */
    private List<WithdrawRecordBean> withdrawRecordList;
    private WithdrawRecordListAdapter recordListAdapter;

    private TextView tv_withdraw;

    private ConfigViewModel mConfigViewModel;
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Registered before the views are built, so events sent while initView runs still set
        // needUpdate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The provider is scoped to this activity, so every call here returns the same
        // ConfigViewModel instance.
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        iv_header_left=findView(R.id.iv_header_left,ImageView.class);
        tv_header_title=findView(R.id.tv_header_title,TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("钱包");
        tv_out_alter = (TextView) findView(R.id.tv_out_alter);
        tv_available_money=findView(R.id.tv_available_money,TextView.class);
        tv_enter_account_money=findView(R.id.tv_enter_account_money,TextView.class);

        findView(R.id.tv_detail,TextView.class).setOnClickListener(this);
        findView(R.id.ll_enter_account_money,LinearLayout.class).setOnClickListener(this);
        findView(R.id.iv_enter_account_money_alter,ImageView.class).setOnClickListener(this);


        tv_withdraw  = findView(R.id.tv_withdraw,TextView.class);
        tv_withdraw.getPaint().setFakeBoldText(true);
        tv_withdraw.setOnClickListener(this);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setItemAnimator(null);
        recordListAdapter = new WithdrawRecordListAdapter();
        loadMoreRecyclerView.setAdapter(recordListAdapter);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more goes through loadData, so it also refetches user info and
                // re-attaches the config observer, not just the next page.
                loadData(false);
            }
        });


        recordListAdapter.setOnListener(new WithdrawRecordListAdapter.OnListener() {
            @Override
            public void gotoWithdrawHelp() {
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.withdrawHelpUrl);
                gotoActivityWithBundle(WebLoadActivity.class, bundle);
            }

            @Override
            public void onItemClick(int position) {
               Bundle bundle = new Bundle();
               // The click position indexes withdrawRecordList directly, which holds because the
               // adapter was given this same list.
               bundle.putSerializable("record",(Serializable) withdrawRecordList.get(position));
               gotoActivityWithBundle(UserWithdrawDetailActivity.class,bundle);
            }
        });

        //ptr
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The scroll check uses loadMoreRecyclerView rather than the content view passed
                // in. No pull may start while a request is pending, because loadWalletRecord would
                // ignore it and refreshComplete would never be called.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        refresh_layout.setEnabled(true);

        // Fills the balances from the cached user straight away, before any network reply arrives.
        setValue();
    }

    @Override
    public void loadData(boolean isRefresh) {

        loadUserInfo();
        loadWalletRecord(isRefresh);
        // loadData runs on every refresh and load-more. Removing the old observers first keeps one
        // observer attached instead of one per call.
        mConfigViewModel.getConfigInfo().removeObservers(this);
        mConfigViewModel.getConfigInfo().observe(this, new Observer<UserConfigInfo>() {
            @Override
            public void onChanged(UserConfigInfo info) {
                // The hint is shown only for non-empty text. Nothing here hides it again once it
                // is visible.
                if(!TextUtils.isEmpty(info.getUser().getSellFirstBrokerageText())){
                    tv_out_alter.setVisibility(View.VISIBLE);
                    tv_out_alter.setText(info.getUser().getSellFirstBrokerageText());
                }
            }
        });
    }

    private void loadUserInfo() {
        UserApi.getInstance().getUserInfo(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject data) {
                UserBean userBean= (UserBean) data.getData();
                if (userBean!=null){
                    // The new user replaces the global cache and is persisted, then setValue
                    // redraws both balances from it.
                    AppConfig.user= userBean;
                    LoginHelper.saveUser(getApplicationContext(), userBean);
                    setValue();
                }
            }

            @Override
            public void error(ErrorBean error) {

            }
        });
    }

    private void loadWalletRecord(boolean isRefresh) {
        if (isLoading){
            return;
        }
        isLoading = true;

        // For example, a refresh requests 1, and a load-more after page 3 requests 4. The value is
        // final so the callback records exactly the page it asked for.
        final int pageNumber = isRefresh ?1 :page + 1;
        WithdrawRecordApi.getInstance().getWalletRecord(
                pageNumber,
                pageSize,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject data) {
                        isLoading = false;
                        // page moves forward only on success, so a failed load-more asks for the
                        // same page next time.
                        page = pageNumber;
                        List<WithdrawRecordBean> list = (List<WithdrawRecordBean>) data.getData();
                        if (list == null)
                            list = new ArrayList<>();
                        if (isRefresh || withdrawRecordList==null) {
                            withdrawRecordList = new ArrayList<>();
                        }
                        withdrawRecordList.addAll(list);
                        recordListAdapter.setData(withdrawRecordList);
                        // Layout is frozen while there are no records to show.
                        loadMoreRecyclerView.setLayoutFrozen(ListUtils.isEmpty(withdrawRecordList));
                        if (isRefresh) {
                            refresh_layout.refreshComplete();
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetFooter();
                            // Only a full page (20 items) can mean more pages exist, so auto
                            // load-more is enabled only then.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(list) >= pageSize);
                            // After a refresh, the no-more footer shows only for 5 to 19 items.
                            // With 20 it is hidden because more may follow, and with 3 it is
                            // hidden because the list is short.
                            loadMoreRecyclerView.setEnableNoMoreFooter(!(ListUtils.size(list) >= pageSize || ListUtils.size(list) <= 4));
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        }else {
                            // A short page ends paging. For example, 7 < 20 passes false and turns
                            // the no-more footer on.
                            loadMoreRecyclerView.onLoadComplete(ListUtils.size(list) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(list) < pageSize);
                        }

                        // The empty state depends on the accumulated list, so an empty last page
                        // keeps the earlier rows on screen.
                        if (ListUtils.isEmpty(withdrawRecordList)) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }

                    }

                    @Override
                    public void error(ErrorBean error) {
                        // isLoading is cleared so the user can retry. A refresh closes its spinner
                        // and a load-more resets its footer.
                        isLoading = false;
                        if (!isRefresh) loadMoreRecyclerView.setLoadingMore(false);
                        // A failed refresh, or a failure with nothing loaded, shows the fail view.
                        // A failed load-more over existing rows keeps them.
                        if (isRefresh || ListUtils.isEmpty(withdrawRecordList)) setLoadViewFail();
                        if (isRefresh) refresh_layout.refreshComplete();

                    }

                });
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().goBack(this);
                break;
            case R.id.tv_detail:
            case R.id.ll_enter_account_money:
                gotoActivity(EnterAccountMoneyDetailActivity.class);
                break;
            case R.id.iv_enter_account_money_alter:
                showCommonRemind("入账说明", "您的商品发货后，相应收入会先进到「入账中金额」，交易完成后自动入账至「可用金额」（为保障双方交易体验，入账中金额不可提现或者抵扣订单）"
                    ,"知道了",null,"",null)
                    .setContentGravity(3);
                break;
            case R.id.tv_withdraw: {
                // Withdrawal is blocked when no user is cached or the wallet is at or below the
                // configured minimum. For example, with a minimum of 1.0, a wallet of 1.0 is
                // blocked.
                if (AppConfig.user == null||AppConfig.user.getWalletFloat() <= AppConfig.baseConfig.getWithdraw().getMin()){
                    makeToast("可提现金额为0");
                    // Tracked here because the return skips the tracking call at the end of
                    // onClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The progress dialog is hidden again in both the success and error callbacks.
                showProcessDialogMode();
                WithdrawRecordApi.getInstance().checkWithdraw(new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        hideProcessDialog();
                        makeToast(error.getMsg()+ "");
                    }

                    @Override
                    public void success(ResultObject data) {
                        hideProcessDialog();
                        try {
                            WithdrawData withdrawData = (WithdrawData) data.getData();
                            // A null body counts as zero withdrawals left and shows the "used up"
                            // notice.
                            int num = withdrawData == null?0:withdrawData.getNum();
                            if (num>0){
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("withdrawData", withdrawData);
                                gotoActivityWithBundle(UserWithdrawActivity.class, bundle);
                            }else {
                                showCommonRemind(null, "提现次数用光了，明天再来吧", "宝宝知道了", null, null, null);
                            }
                        } catch (Exception e) {
                        }
                    }

                });
            }
            break;
        }
        // Reached by every click except the blocked-withdraw path, which tracks itself before
        // returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEventMainThread(UserChangedEvent event) {
        // Only flags the change, so no requests are made while the screen is in the background.
        needUpdate = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so several events received while away cause a
        // single refresh.
        if(needUpdate) {
            needUpdate = false;
            loadData(true);
        }
    }

    /**
     * With no cached user, setValue fetches one and calls itself again. The second call sees a
     * non-null user and stops, and a null reply ends the chain without drawing anything.
     */
    public void setValue(){
        if(AppConfig.user == null){
            UserApi.getInstance().fetchUserInfo(new HttpCallback<ResultObject>() {
                @Override
                public void onSuccess(ResultObject result) {
                    UserBean userBean=(UserBean)result.getData();
                    if(userBean == null) return;
                    AppConfig.user=userBean;
                    LoginHelper.saveUser(AppApplication.getInstance(), AppConfig.user);
                    setValue();
                }
            });
            return;
        }
        double money = PriceParser.toDouble(AppConfig.user.getWallet());
        // A non-zero value is shown formatted, for example 12.5 through PriceFormatter. A value
        // that parses to 0 shows the raw wallet string as it is.
        tv_available_money.setText(0==money?AppConfig.user.getWallet():(PriceFormatter.format(money)));

        double freezeMoney = AppConfig.user.getFreezeWallet();
        // A pending amount of zero always shows the literal "0.00".
        tv_enter_account_money.setText(0==freezeMoney? "0.00" :PriceFormatter.format(freezeMoney));
    }
}
