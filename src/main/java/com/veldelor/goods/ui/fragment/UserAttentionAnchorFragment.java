/*
 * Shows a paged, pull-to-refresh list of the anchors the current user follows, and lets each row
 * be followed or unfollowed. Loading starts lazily: only once the view has been created and the
 * fragment is visible, and only while no data is held. loadData then fetches pages of pageSize
 * items through AnchorAttentionHttpClient. A refresh asks for page 1 and replaces
 * attentionAnchorList, while a load-more asks for the next page and appends to it. The isLoading
 * flag allows one request at a time, and both callbacks clear it and settle the list footer, the
 * refresh header and the loading status view. Follow changes go through anchorAttentionOrCancel,
 * which toggles the bean in place and redraws the adapter.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.AttentionAnchorBean;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.foreshow.LiveForeshowActivity;
import com.veldelor.goods.ui.adapter.UserAttentionLiveAnchorListAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import network.AnchorAttentionHttpClient;
import app.ui.refresh.RefreshHeaderHelper;

/**
 * 用户关注——主播
 */
public class UserAttentionAnchorFragment extends LoadDataBaseFragment {
    private UserAttentionLiveAnchorListAdapter anchorListAdapter;
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView listView;
    /**
     * Null until the first successful load. A refresh replaces it with the server list, or with an
     * empty list, and a load-more appends to it.
     */
    private List<AttentionAnchorBean> attentionAnchorList = null;
    /**
     * Keeps pull-to-refresh, load-more and the lazy first load from overlapping; both the success
     * and the error callback clear it.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully, 0 before any load. It only advances in success, so a failed
     * load-more asks for the same page again next time.
     */
    private int page = 0;
    /**
     * Also serves as the full-page test: load-more stays enabled only when a response returns
     * exactly this many items.
     */
    private int pageSize = 20;
    /**
     * Both this and isVisibleToUser must be true before lazyLoadData will fetch.
     */
    private boolean isCreated;
    private boolean isVisibleToUser;
    @Override
    public int getLayoutId() {
        return 2131558766;
    }

    @Override
    public void initView() {
        super.initView();

        initEmptyView();

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);

        listView = findView(R.id.listView, LoadMoreListView.class);
        anchorListAdapter = new UserAttentionLiveAnchorListAdapter(listView);
        listView.setAdapter(anchorListAdapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh request is posted on the frame's queue 200 ms after the pull begins,
                // not run inside the handler.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        listView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // Pull-to-refresh is allowed only when the list has no rows or sits at the very
                // top. That means position 0 is first and its view's top is exactly 0. If the
                // first row is scrolled up 10 px, getTop() is -10 and refresh is disabled, so the
                // gesture scrolls the list instead.
                boolean enable = (listView.getChildCount() == 0);
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh_layout.setEnabled(enable);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size, such as a footer row, are only tracked. With
                // 20 items, position 20 is never looked up. Every exit path calls trackListView,
                // so each click is recorded.
                if(position >= ListUtils.getSize(attentionAnchorList)){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                AttentionAnchorBean bean = attentionAnchorList.get(position);
                if(TextUtils.isEmpty(bean.getAccountRouteUrl())){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Router.navigate(AppApplication.getInstance(),bean.getAccountRouteUrl());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        anchorListAdapter.setOnAttentionListener(new UserAttentionLiveAnchorListAdapter.OnAttentionListener() {
            @Override
            public void onAttentionChange(AttentionAnchorBean anchor) {
                if (anchor == null) {
                    return;
                }
                // An isAttention of 1 means already followed. Unfollowing waits for the confirm
                // button; following is sent at once.
                if (1 == anchor.getIsAttention()) {
                    showCommonRemind(null, "确定取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            anchorAttentionOrCancel(anchor, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    anchorAttentionOrCancel(anchor, true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before lazyLoadData so that a fragment already marked visible starts loading here.
        isCreated = true;
        lazyLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //第一次加载数据
        this.isVisibleToUser = isVisibleToUser;
        // This hint can arrive before onCreateView; lazyLoadData then does nothing until
        // onCreateView calls it again.
        lazyLoadData();
    }

    private void lazyLoadData(){
        if(isCreated && isVisibleToUser){
            // Skips fetching when rows are already held, so returning to the page does not reload
            // a filled list. The 150 ms post uses a Handler on the calling thread's looper.
            if(ListUtils.isEmpty(attentionAnchorList)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                },150);
            }
        }
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh asks for page 1; a load-more asks for page + 1. After two loaded pages, page
        // is 2 and load-more requests page 3.
        final int requestPage = isRefresh ? 1 : page + 1;
        AnchorAttentionHttpClient.getInstance().getAttentionAnchorList(requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                isLoading = false;
                page = requestPage;
                CommonArrayBean<AttentionAnchorBean> result = (CommonArrayBean<AttentionAnchorBean>) object.getData();
                List<AttentionAnchorBean> list = null;
                if (result != null) {
                    list = result.getList();
                }
                if (isRefresh) {
                    // A refresh always replaces the list, even with an empty one, so rows from
                    // before the refresh disappear.
                    attentionAnchorList = ListUtils.isEmpty(list) ? new ArrayList<AttentionAnchorBean>() : list;
                } else if (!ListUtils.isEmpty(list)) {
                    // An empty load-more response leaves the held list unchanged.
                    attentionAnchorList.addAll(list);
                }

                anchorListAdapter.setItems(attentionAnchorList);
                listView.onLoadMoreComplete();
                // The no-more footer is enabled only after a load-more, never after a refresh.
                listView.setEnableNoMoreFooter(!isRefresh);
                // Uses the size of this response, not of the whole list. With pageSize 20, a reply
                // of 20 items keeps load-more on, while a reply of 7 turns it off.
                listView.setLoadMoreEnable((ListUtils.getSize(list) == pageSize));
                onRefreshComplete();
                if (!ListUtils.isEmpty(attentionAnchorList)) {
                    setLoadViewSuccess();
                } else {
                    //数据为空
                    setLoadViewEmpty();
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                isLoading = false;
                makeToast(errorBean.getMsg());
                listView.onLoadMoreComplete();
                onRefreshComplete();
                // Only a failed refresh switches to the failed view; a failed load-more keeps the
                // rows already shown.
                if (isRefresh) {
                    setLoadViewFail();
                }
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "我的关注-主播";
    }


    public static UserAttentionAnchorFragment newInstance() {
        return new UserAttentionAnchorFragment();
    }

    /**
     * 关注或取消关注
     */
    private void anchorAttentionOrCancel(final AttentionAnchorBean anchor, final boolean isAttention) {
        // Sends the follow or unfollow for the anchor's account id, with 1 as the first argument.
        // Only success toggles the bean through changeAttention and redraws. On error the bean is
        // untouched, so the row keeps its previous state. Only a follow shows a success toast.
        showProcessDialogMode();
        AnchorAttentionHttpClient.getInstance().changeAttention(1, anchor.getAccountId(), isAttention, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                if (isAttention) {
                    makeToast("关注成功");
                }
                anchor.changeAttention();
                anchorListAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }
        });

    }



    /**
     * 设置空页面
     */
    private void initEmptyView() {
        // When the status layout is null, no empty text, button text or button action is set.
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyText("暂时还没有关注主播哦~");
            loadingStatusLayout.setEmptyBtnText("逛逛直播");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    gotoActivity(LiveForeshowActivity.class);
                }
            });
        }
    }

    /**
     * 结束刷新
     */
    private void onRefreshComplete() {
        // Both views are null before initView, so nothing happens then. refreshComplete is posted
        // to the list's queue rather than called directly.
        if (refresh_layout != null && listView != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }
}
