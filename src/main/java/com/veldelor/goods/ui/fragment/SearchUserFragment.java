/*
 * Shows paged search results for users that match a keyword, with pull-to-refresh, load-more on
 * scroll and a follow or unfollow button on each row. loadData asks for page 1 on refresh or for
 * the next page otherwise, then replaces or extends searchUsers and updates the footer and the
 * empty, success or fail view; an isLoading flag drops calls that overlap. optAttention sends a
 * follow change, flips the bean locally and posts an AttentionChangeEvent on EventBus. The
 * fragment registers with EventBus in beforeInitView and unregisters in onDestroy. Events posted
 * by others, or a row click, set isNeedRefresh so that the next onResume reloads page 1, while a
 * RoomRefreshEvent reloads at once.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.AttentionChangeEvent;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.SearchUserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.adapter.UserAttentionAndFansRecycleAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import event.RoomRefreshEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ProductApi;

import app.ui.refresh.RefreshHeaderHelper;

public class SearchUserFragment extends LoadDataBaseFragment {
    /**
     * Written by newInstance and read back from the arguments in beforeInitView, so a fragment the
     * system recreates keeps its keyword.
     */
    private String keySearch;

    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PtrFrameLayout refresh_layout;

    /**
     * Holds every row loaded so far and is handed to the adapter; the refresh branch of loadData
     * always assigns a non-null list, and load-more appends to it.
     */
    private List<SearchUserBean> searchUsers = null;
    private UserAttentionAndFansRecycleAdapter attentionAndFansAdapter;

    /**
     * Set before each request and cleared in both callbacks, so a second loadData while one is in
     * flight returns at once.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully, 0 before any load; it changes only on success, so a failed
     * load-more asks for the same page again.
     */
    private int page = 0;
    private int pageSize = 20;

    //判断是 否要刷新
    private boolean isNeedRefresh = false;

    /**
     * The keyword goes both into the field and into the argument Bundle that survives recreation.
     */
    public static SearchUserFragment newInstance(String keySearch) {
        Bundle args = new Bundle();
        args.putString("keySearch", keySearch);

        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(args);
        fragment.keySearch = keySearch;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_srl_lmrv;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getArguments() != null) {
            // The current field value is the default, so arguments without the key leave keySearch
            // as it is.
            keySearch = getArguments().getString("keySearch", keySearch);
        }
        // Needed for both @Subscribe handlers below; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("没有找到用户哦~");
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.recyclerView, LoadMoreRecyclerView.class);
        // With no item animator, rows rebound by notifyDataChanged after a follow toggle update
        // without the default change animation.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        attentionAndFansAdapter = new UserAttentionAndFansRecycleAdapter(getContext());
        loadMoreRecyclerView.setAdapter(attentionAndFansAdapter);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the refresh begins, on the refresh frame's
                // message queue.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        attentionAndFansAdapter.setOnAttentionListener(new UserAttentionAndFansRecycleAdapter.OnAttentionListener() {
            @Override
            public void onItemClick(int position, SearchUserBean user) {
                // Marks the list stale so that onResume reloads page 1 when the user comes back.
                isNeedRefresh = true;
                Bundle param = new Bundle();
                param.putLong("userId", user.getMemberId());
            }

            @Override
            public void onAttentionChange(int position, SearchUserBean user) {
                if (user == null) {
                    return;
                }
                // Without a login no request is sent; the host activity is cast to BaseActivity to
                // show the login dialog.
                if (!checkLogin()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showLoginRegisterDialog();
                    }
                    return;
                }
                // A follow is sent at once, while an unfollow first asks for confirmation and the
                // confirm button sends it for the same bean.
                if (!user.isAttention()) {
                    optAttention(user);
                } else {
                    showCommonRemind(null, "确定取消关注？",
                            "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            optAttention(user);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void onAttentionSelf() {
                makeToast("不能关注自己哦");
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView v, int scrollX, int scrollY) {
                // Pull-to-refresh is enabled only while the list cannot scroll up, that is, while
                // it is at the top. The setting is left alone during a refresh.
                if (!refresh_layout.isRefreshing()) {
                    // 列表滚动到顶部时才允许下拉刷新
                    boolean canRefresh = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(canRefresh);
                }
            }
        });
        setLayoutManager();
    }

    /**
     * Does nothing before initView has bound the refresh layout.
     */
    public void setRefreshEnable(boolean enable) {
        if (refresh_layout != null) {
            refresh_layout.setEnabled(enable);
        }
    }

    @Override
    public String getPageTitle() {
        return "搜索结果页-用户";
    }

    /**
     * 设置布局管理器
     */
    private void setLayoutManager() {
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Worked case: after page 2 with pageSize 20, load-more asks for page 3. If that page
        // returns 7 rows, searchUsers grows from 40 to 47, the no-more footer shows because 7 < 20
        // and 47 >= 6, and notifyMoreFinish(false) stops further load-more.
        if (isLoading) {
            return;
        }
        isLoading = true;

        final int targetPage = isRefresh ? 1 : page + 1;
        ProductApi.getInstance().searchUser(keySearch, targetPage, pageSize, new ResultCallback<CommonArrayBean<SearchUserBean>>(this) {
            @Override
            public void onSuccess(Result<CommonArrayBean<SearchUserBean>> result) {
                hideProcessDialog();
                isLoading = false;
                page = targetPage;
                CommonArrayBean<SearchUserBean> pageData = result.getData();
                List<SearchUserBean> currentPageData = pageData != null ? pageData.getList() : null;
                if (isRefresh) {
                    // A null or empty page becomes a fresh empty list, so later addAll and size
                    // calls always have a list to work on.
                    searchUsers = ListUtils.isEmpty(currentPageData) ? new ArrayList<SearchUserBean>() : currentPageData;
                    attentionAndFansAdapter.setData(searchUsers);
                    loadMoreRecyclerView.setLoadingMore(false);
                    // The no-more footer shows only when the last page came back short and at
                    // least 6 rows exist in all; a refresh that returns 3 rows shows no footer.
                    loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(currentPageData) < pageSize && searchUsers.size() >= 6);
                    // Auto load-more stays on only after a full page, since only then may more
                    // rows exist.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(currentPageData) == pageSize);
                    loadMoreRecyclerView.notifyDataChanged();
                } else {
                    if (!ListUtils.isEmpty(currentPageData)) {
                        searchUsers.addAll(currentPageData);
                    }
                    attentionAndFansAdapter.setData(searchUsers);
                    loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(currentPageData) < pageSize && searchUsers.size() >= 6);
                    loadMoreRecyclerView.notifyMoreFinish(ListUtils.size(currentPageData) == pageSize);
                }
                onRefreshComplete();
                // The empty or success view depends on the whole list, not just the page that
                // arrived.
                if (!ListUtils.isEmpty(searchUsers)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }

            @Override
            public void onError(Result<CommonArrayBean<SearchUserBean>> result) {
                hideProcessDialog();
                // page is left unchanged, so the next attempt targets the same page.
                isLoading = false;
                makeToast(result.getMsg());
                onRefreshComplete();
                loadMoreRecyclerView.setLoadingMore(false);
                setLoadViewFail();
            }
        });
    }

    private void onRefreshComplete() {
        if (refresh_layout != null && loadMoreRecyclerView != null) {
            // refreshComplete is posted to the list's message queue rather than called directly;
            // the null check makes this a no-op before the views are bound.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    /**
     * Set just before this fragment posts its own AttentionChangeEvent, so that its own subscriber
     * skips that one event instead of scheduling a reload.
     */
    private boolean isMySelfMsg = false;

    /**
     * 关注或取消关注
     *
     * @param user
     */
    private void optAttention(final SearchUserBean user) {
        showProcessDialogMode();
        // 1 means follow and 2 means unfollow, chosen from the bean's current state.
        final int type = !user.isAttention() ? 1 : 2;
        ApiClient.getInstance().updateAttention(user.getMemberId(), type, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                makeToast(type == 1 ? "关注成功" : "取消成功");
                // Flipping the local bean lets the row show the new state without fetching the
                // list again.
                user.changeAttention();
                loadMoreRecyclerView.notifyDataChanged();
                // It must be set before posting, because EventBus by default delivers on the
                // posting thread during post(), so the handler runs while the flag is already
                // true.
                isMySelfMsg = true;
                //发消息广播所有人
                EventBus.getDefault().post(new AttentionChangeEvent());
            }

            @Override
            public void error(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());
                hideProcessDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 关注状态改变
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(AttentionChangeEvent event) {
        // The flag is consumed once, so only the event this fragment posted itself is skipped.
        if (isMySelfMsg) {
            isMySelfMsg = false;
            return;
        }
        isNeedRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before reloading, so each stale mark causes one reload.
            isNeedRefresh = false;
            showProcessDialog();
            loadData(true);
        }
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        // Unlike the attention event, this one reloads page 1 at once, even while the fragment is
        // in the background.
        showProcessDialogMode();
        loadData(true);
    }
}
