/*
 * Shows the user's messages as a paged list with a text header, fetched from MessageApi twenty at
 * a time. Page requests come from the list's load-more footer or from the host
 * UserCenterActivity's refresh events, and both go through loadData. loadData shares the loading
 * flag, page counter and message list with its callback. Pull-to-refresh uses the activity's
 * SwipeRefreshLayout. It is switched on only while this fragment is visible and its list is
 * scrolled to the very top.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.MessageApi;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.UserCenterActivity;
import com.veldelor.goods.ui.adapter.MsgListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {

    /**
     * Host activity, set by the cast in onAttach; initView registers this fragment's refresh
     * listener with it.
     */
    private UserCenterActivity userCenterActivity;
    private SwipeRefreshLayout refreshLayout;
    private TextView headerView;
    private LoadMoreListView msgList;

    private MsgListAdapter adapter;

    /**
     * Backing list of the adapter: a refresh replaces it with the returned list, a load-more
     * appends to it, and item clicks index into it.
     */
    private List<MsgBean> msgs = new ArrayList<>();

    /**
     * Set before each request and cleared in both callbacks, so only one request is in flight at a
     * time.
     */
    private boolean loading = false;
    /**
     * Last page that loaded successfully; 0 before any load, so a first load-more asks for page 1.
     */
    private int page = 0;
    private int pageSize = 20;

    /**
     * Pull-to-refresh state last worked out by the scroll listener, applied again whenever the
     * fragment becomes visible.
     */
    private boolean refreshEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a UserCenterActivity.
        userCenterActivity = (UserCenterActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        // Looked up in the activity rather than rootView, so the refresh layout is shared; later
        // code checks visibility before touching it.
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        headerView = (TextView) rootView.findViewById(R.id.tv_header);
        msgList = (LoadMoreListView) rootView.findViewById(R.id.list_msg);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) headerView.getParent()).removeView(headerView);
        headerView.setLayoutParams(params);
        msgList.addHeaderView(headerView);
        adapter = new MsgListAdapter();
        msgList.setAdapter(adapter);
        msgList.setEnableNoMoreFooter(true);
        msgList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        userCenterActivity.addOnRefreshListener(new UserCenterActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                // Only the fragment the user sees reloads, so a hidden one does not start a
                // request against the shared refresh layout.
                if (getUserVisibleHint())
                    loadData(true);
            }
        });

        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 is the header, which gives index -1 and an exception that the catch
                // swallows, so header clicks do nothing.
                try {
                    // the list has a header view, so item positions are shifted by one
                    final MsgBean.ExtField field = msgs.get(position - 1).parseExtFiled();
                    if (null != field)
                        field.router(getActivity());
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void loadData(final boolean refresh) {

        // A call made while a request is pending is dropped, not queued.
        if (loading) return;

        loading = true;
        // With page 2 loaded, load-more asks for page 3; a refresh always asks for page 1.
        final int requestedPage = refresh ? 1 : page + 1;
        MessageApi.getInstance().getMessageList(requestedPage, pageSize, 0L, new HttpCallback<ResultObject>(this) {

            @Override
            public void onResult(ResultObject result) {
                loading = false;
                // The page counter moves only on success, so a failed load-more asks for the same
                // page again.
                page = requestedPage;

                List<MsgBean> msgBeans = (List<MsgBean>) result.getData();
                // A refresh adopts the returned list itself, while a load-more copies the new
                // items into the existing list.
                if (refresh)
                    msgs = msgBeans;
                else if (!ListUtils.isEmpty(msgBeans))
                    msgs.addAll(msgBeans);

                adapter.setItems(msgs);
                msgList.onLoadMoreComplete();
                // Only a full page suggests there is more: 20 items keep load-more on, 13 turn it
                // off.
                msgList.setLoadMoreEnable(ListUtils.getSize(msgBeans) == pageSize);
                // The spinner belongs to the shared layout, so only the visible fragment stops it
                // here.
                if (getUserVisibleHint())
                    refreshLayout.setRefreshing(false);

                // Run after msgs changes, because the scroll listener is only installed once the
                // list has messages.
                updateRefreshState();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                loading = false;
                msgList.onLoadMoreComplete();
                makeToast(errorBean.getMsg());
                if (getUserVisibleHint())
                    refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateRefreshState();
        } else {
            // Removing the scroll listener stops a hidden fragment from toggling the shared
            // refresh layout.
            if (msgList != null)
                msgList.setMyOnScrollListener(null);
        }
    }

    /**
     * Applies the stored pull-to-refresh state and stops the spinner. It then installs the
     * top-of-list scroll check, but only when messages exist; with an empty list it leaves the
     * current listener as it is.
     */
    private void updateRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            refreshLayout.setRefreshing(false);

            if (!ListUtils.isEmpty(msgs)) {
                msgList.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {

                    @Override
                    public void onScroll() {
                        if (getUserVisibleHint()) {
                            // pull-to-refresh only while the list is scrolled to its very top
                            boolean refreshEnabled = false;
                            if (msgList != null && msgList.getChildCount() > 0) {
                                boolean firstItemVisible = msgList.getFirstVisiblePosition() == 0;
                                // The first visible child must start exactly at the top: position
                                // 0 with a top of -15 still disables pull-to-refresh.
                                boolean topOfFirstItemVisible = msgList.getChildAt(0).getTop() == 0;
                                refreshEnabled = firstItemVisible && topOfFirstItemVisible;
                            }
                            MsgFragment.this.refreshEnabled = refreshEnabled;
                            refreshLayout.setEnabled(MsgFragment.this.refreshEnabled);
                        }
                    }
                });
            }
        }
    }
}
