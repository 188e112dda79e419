/*
 * Shows a paged, pull-to-refresh list of followed live special scenes, fetched through
 * AnchorAttentionHttpClient. loadData keeps specialSceneList and page in step with the requests:
 * page 1 on refresh, the next page on load-more. The adapter displays the list and reports follow
 * taps, which are sent to the server and then reflected by changing the bean's status locally. The
 * first load waits until the view has been created and the page is visible to the user.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.AttentionSpecialSceneBean;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.foreshow.LiveForeshowActivity;
import com.veldelor.goods.ui.activity.LiveSpecialSceneDetailActivity;
import com.veldelor.goods.ui.adapter.UserAttentionSpecialSceneListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;

import network.AnchorAttentionHttpClient;

import app.ui.refresh.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专场页列表
 */
public class UserAttentionSpecialSceneFragment extends LoadDataBaseFragment {
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView listView;
    /**
     * Null before the first successful load. A refresh replaces it and a load-more appends to it.
     */
    private List<AttentionSpecialSceneBean> specialSceneList = null;//我的关注-专场列表
    private UserAttentionSpecialSceneListAdapter liveSceneListAdapter;
    /**
     * Lets only one page request run at a time; both callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isCreated;
    private boolean isVisibleToUser;
    /**
     * Last page that loaded successfully; 0 before any load.
     */
    private int page = 0;
    private int pageSize = 20;

    /**
     * Takes no arguments; the list request carries no user id.
     */
    public static UserAttentionSpecialSceneFragment newInstance() {
        return new UserAttentionSpecialSceneFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.trailer_base_list_view;
    }

    @Override
    public String getPageTitle() {
        return "我的关注-直播专场";
    }

    @Override
    public void initView() {
        super.initView();

        initEmptyView();

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        listView = findView(R.id.listView, LoadMoreListView.class);
        liveSceneListAdapter = new UserAttentionSpecialSceneListAdapter(listView);
        listView.setAdapter(liveSceneListAdapter);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs 200 ms after the pull begins and requests page 1.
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
                // Refresh is allowed only when the list has no rows, or when its first row is
                // visible with its top exactly at 0.
                boolean canRefresh = listView.getChildCount() == 0;
                if (listView != null && listView.getChildCount() > 0) {
                    // 拿到第一项的下标, 如果是0代表第一项可见
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // 拿到第一项的相对上边距
                    boolean firstItemTop = listView.getChildAt(0).getTop() == 0;
                    canRefresh = firstItemVisible && firstItemTop;
                }
                refresh_layout.setEnabled(canRefresh);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the data, such as a footer row, are ignored.
                if (position >= ListUtils.size(specialSceneList)) {
                    return;
                }
                AttentionSpecialSceneBean bean = specialSceneList.get(position);
                Bundle bundle = new Bundle();
                // The detail screen receives the scene's title and id under the keys "title" and
                // "specialTabId".
                bundle.putString("title", bean.getSpecialTabTitle());
                bundle.putLong("specialTabId", bean.getSpecialTabId());
                gotoActivityWithBundle(LiveSpecialSceneDetailActivity.class, bundle);
            }
        });

        liveSceneListAdapter.setOnAttentionListener(new UserAttentionSpecialSceneListAdapter.OnAttentionListener() {
            @Override
            public void onAttentionChange(AttentionSpecialSceneBean bean) {
                if(bean == null){
                    return;
                }
                // A status of 1 means the scene is followed, so tapping asks for confirmation
                // before unfollowing. Any other status follows at once.
                if(1 == bean.getAttentionStatus()){
                    showCommonRemind(null, "确定取消关注？","再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sceneAttentionOrCancel(bean, false);
                        }
                    });
                }else {
                    sceneAttentionOrCancel(bean, true);
                }
            }
        });
    }

    private void initEmptyView() {
        // Sets the empty-state text and a button that opens the live preview screen.
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyText("暂时还没有关注直播专场哦~");
            loadingStatusLayout.setEmptyBtnText("逛逛直播");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    gotoActivity(LiveForeshowActivity.class);
                }
            });
        }
    }


    @Override
    public void loadData(final boolean isRefresh) {
        // A second call while a request is in flight is dropped.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // After page 3 has loaded, a load-more asks for page 4 and a refresh asks for page 1.
        final int requestedPage = isRefresh ? 1 : (page + 1);

        AnchorAttentionHttpClient.getInstance().getAttentionSpecialScenes(requestedPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                makeToast(error.getMsg());
                listView.onLoadMoreComplete();
                onRefreshComplete();
                // Unlike a failed load-more over existing rows, a failed refresh, or a failure
                // while nothing is shown, switches to the failure view.
                if (isRefresh || ListUtils.isEmpty(specialSceneList)) {
                    setLoadViewFail();
                }
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                isLoading = false;
                // page advances only on success, so a failed load-more retries the same page.
                UserAttentionSpecialSceneFragment.this.page = requestedPage;

                // Each page arrives wrapped in a CommonArrayBean. A null wrapper is treated like
                // an empty page.
                CommonArrayBean attentionSpecialSceneArrayBean = (CommonArrayBean) result.getData();
                List<AttentionSpecialSceneBean> sceneBeans = (attentionSpecialSceneArrayBean == null ? null : attentionSpecialSceneArrayBean.getList());

                if (isRefresh) {
                    if (ListUtils.isEmpty(sceneBeans)) {
                        specialSceneList = new ArrayList<>();
                    } else {
                        specialSceneList = sceneBeans;
                    }
                } else {
                    if (!ListUtils.isEmpty(sceneBeans)) {
                        // Appending relies on an earlier refresh having set the list.
                        specialSceneList.addAll(sceneBeans);
                    }
                }

                liveSceneListAdapter.setItems(specialSceneList);

                listView.onLoadMoreComplete();
                // The "no more" footer is allowed only after a load-more.
                listView.setEnableNoMoreFooter(!isRefresh);
                // A full page of 20 keeps load-more on; a shorter or empty page turns it off.
                listView.setLoadMoreEnable(ListUtils.size(sceneBeans) == pageSize);

                onRefreshComplete();

                if (!ListUtils.isEmpty(specialSceneList)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }


    private void sceneAttentionOrCancel(final AttentionSpecialSceneBean sceneBean, final boolean isAdd) {
        showProcessDialogMode();
        // isAdd chooses between following and unfollowing the scene identified by its special tab
        // id.
        AnchorAttentionHttpClient.getInstance().attention(2, sceneBean.getSpecialTabId(),isAdd,  new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                if(isAdd){
                    makeToast("关注成功");
                }
                // The status becomes 1 or 0 only after the server succeeds, matching the check in
                // the attention listener. No event is posted and the list is not reloaded.
                sceneBean.setAttentionStatus((isAdd ? 1 : 0));
                liveSceneListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Ends the pull animation through a message posted to the list. It does nothing before the
     * views exist.
     */
    private void onRefreshComplete() {
        if (refresh_layout != null && listView != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment as created before the delayed load is scheduled. The load runs after
        // this method returns and the base view exists.
        isCreated = true;
        lazyLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void lazyLoadData() {
        // Loads only when created, visible and holding no rows. An empty result therefore triggers
        // a new attempt each time the page becomes visible.
        if (isCreated && isVisibleToUser && ListUtils.isEmpty(specialSceneList)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            }, 150);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility may be set before or after the view exists, so both paths check lazyLoadData.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }

}
