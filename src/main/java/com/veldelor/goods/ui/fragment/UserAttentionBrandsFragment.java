/*
 * Shows a paged, pull-to-refresh list of the brands followed by the user whose id is given to
 * newInstance. loadData fetches pages through UserApi into attentionBrandsList, which the adapter
 * displays: scrolling to the end appends the next page, and pulling down reloads page 1. The
 * follow button on a row toggles the follow through ApiClient and then posts
 * AttentionBrandChangeEvent on EventBus. isMySelfMsg keeps this fragment from reacting to its own
 * post, so only changes from elsewhere set isNeedRefresh, which onResume turns into a reload. The
 * first load waits until the view has been created and the page is visible.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.AttentionBrandBean;
import com.veldelor.goods.bean.AttentionBrandChangeEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.UserAttentionBrandsListAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NavigationUtil;

import network.UserApi;
import api.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.BusEvent;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * 品牌关注列表
 */
public class UserAttentionBrandsFragment extends LoadDataBaseFragment {
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView listView;
    /**
     * Null until the first successful load. A refresh replaces it with the server list or a new
     * empty list, and a load-more appends to it.
     */
    private List<AttentionBrandBean> attentionBrandsList = null;//品牌关注列表
    private UserAttentionBrandsListAdapter brandsListAdapter;
    /**
     * Index of the last tapped row; -1 until a row is tapped.
     */
    private int clickItemPoi = -1;
    /**
     * Lets only one page request run at a time; both callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isCreated;
    private boolean isVisibleToUser;
    private long userId;
    /**
     * Last page that loaded successfully. It is 0 before any load, so a first load-more would ask
     * for page 1.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Set when a follow change came from another screen; onResume consumes it.
     */
    private boolean isNeedRefresh = false;
    /**
     * True from this fragment's own post of AttentionBrandChangeEvent until the subscriber sees
     * it, so that post does not trigger a reload.
     */
    private boolean isMySelfMsg = false;

    /**
     * The id is stored both in the arguments and in the field, so onAttach can restore it when the
     * fragment is recreated from its arguments.
     */
    public static UserAttentionBrandsFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        UserAttentionBrandsFragment fragment = new UserAttentionBrandsFragment();
        fragment.setArguments(args);
        fragment.userId = userId;
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.trailer_base_list_view;
    }

    @Override
    public String getPageTitle() {
        return super.getPageTitle() + "-品牌";
    }

    @Override
    public void initView() {
        super.initView();

        initEmptyView();

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        listView = findView(R.id.listView, LoadMoreListView.class);
        brandsListAdapter = new UserAttentionBrandsListAdapter(listView);
        listView.setAdapter(brandsListAdapter);
        // When the view is rebuilt while the list is still held, the cached rows are shown at once
        // instead of waiting for a new load.
        if (!ListUtils.isEmpty(attentionBrandsList)) {
            brandsListAdapter.setItems(attentionBrandsList);
            setLoadViewSuccess();
        }

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs 200 ms after the pull begins; loadData(true) requests page 1.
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
                // Pull-to-refresh is enabled only when the list has no rows or sits exactly at its
                // top. In mid-list, a downward drag scrolls the list instead of refreshing it.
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
                // Taps on positions past the data, such as a footer row, are ignored.
                if (position >= ListUtils.size(attentionBrandsList)) {
                    return;
                }
                EventTracker.track("EnterBrandPage", EventTracker.EventParamsBuilder.create().put("Entrance","我的关注").build());
                clickItemPoi = position;
                AttentionBrandBean bean = attentionBrandsList.get(position);
                Router.open(getContext(), bean.getRouter());
            }
        });

        brandsListAdapter.setOnAttentionListener(new UserAttentionBrandsListAdapter.OnAttentionListener() {
            @Override
            public void onAttentionChange(AttentionBrandBean brand) {
                if(brand == null){
                    return;
                }
                // Unfollowing asks for confirmation first; following is sent at once.
                if(brand.isAttention()){
                    showCommonRemind(null, "确定取消关注？","再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            brandAttentionOrCancel(brand, false);
                        }
                    });
                }else {
                    brandAttentionOrCancel(brand, true);
                }
            }
        });
    }

    private void initEmptyView() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBtnText("逛逛品牌");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    NavigationUtil.openBrandList(getContext(), "我的关注");
                }
            });
        }
    }

    /**
     * With no logged-in user the own id is taken as -1, so the result is true only when userId
     * matches the logged-in user's id, or when both are -1.
     */
    private boolean isMySelfAttention() {
        long mySelfId = -1;
        if (AppConfig.user != null) {
            mySelfId = AppConfig.user.getId();
        }
        return userId == mySelfId;
    }


    @Override
    public void loadData(final boolean isRefresh) {
        // A call made while a request is in flight is dropped, whether it is a refresh or a
        // load-more.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // After pages 1 and 2 have loaded, page is 2, so a load-more asks for page 3 and a refresh
        // asks for page 1.
        final int requestedPage = isRefresh ? 1 : (page + 1);

        UserApi.getInstance().getAttentionBrands(userId, requestedPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                makeToast(error.getMsg());
                listView.onLoadMoreComplete();
                onRefreshComplete();
                // A failed load-more keeps the rows already shown; only a failed refresh switches
                // to the failure view.
                if (isRefresh) {
                    setLoadViewFail();
                }
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                isLoading = false;
                // page advances only on success, so a failed load-more asks for the same page
                // again next time.
                UserAttentionBrandsFragment.this.page = requestedPage;

                List<AttentionBrandBean> brandBeans = (List<AttentionBrandBean>) result.getData();

                if (isRefresh) {
                    if (ListUtils.isEmpty(brandBeans)) {
                        attentionBrandsList = new ArrayList<>();
                    } else {
                        attentionBrandsList = brandBeans;
                    }
                } else {
                    if (!ListUtils.isEmpty(brandBeans)) {
                        // Appending relies on an earlier refresh having set the list.
                        attentionBrandsList.addAll(brandBeans);
                    }
                }

                brandsListAdapter.setItems(attentionBrandsList);

                listView.onLoadMoreComplete();
                // The "no more" footer is allowed only after a load-more, not after a refresh.
                listView.setEnableNoMoreFooter(!isRefresh);
                // Another page is assumed only when this one came back full. With pageSize 20, a
                // page of 20 keeps load-more on and a page of 7 turns it off. If exactly 20 items
                // remain, one more request is made and returns empty.
                listView.setLoadMoreEnable(ListUtils.size(brandBeans) == pageSize);

                onRefreshComplete();

                if (!ListUtils.isEmpty(attentionBrandsList)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }


    /**
     * Sets one row's new-item count to 0 and redraws. It does nothing when the list is empty or
     * the adapter has not been built.
     */
    private void hideItemNewTag(int position) {
        if (ListUtils.isEmpty(attentionBrandsList) || brandsListAdapter == null) {
            return;
        }
        attentionBrandsList.get(position).setPutOnNumber(0);
        brandsListAdapter.notifyDataSetChanged();
    }

    private void brandAttentionOrCancel(final AttentionBrandBean brandBean, final boolean isAdd) {
        showProcessDialogMode();

        // The action code is 1 to follow and 2 to unfollow.
        ApiClient.getInstance().brandAttention(brandBean.getBrandId(), isAdd ? 1 : 2, new HttpCallback<ResultObject>(this) {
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
                // The bean is flipped locally only after the server succeeds, so the row shows the
                // new state without a reload.
                brandBean.changeAttention();
                brandsListAdapter.notifyDataSetChanged();
                // Set before posting, so the subscriber below can recognise this fragment's own
                // event.
                isMySelfMsg = true;
                EventBus.getDefault().post(new AttentionBrandChangeEvent());
            }
        });
    }


    /**
     * Ends the pull-to-refresh animation through a message posted to the list. It does nothing
     * before the views exist.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // A value in the arguments overrides the field; if the key is absent, the field's
            // current value is kept.
            userId = getArguments().getLong("userId", userId);
        }
        // Registered from attach to detach, so change events that arrive while the page is in the
        // background still set isNeedRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each detected change causes one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showProcessDialog();
            loadData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isCreated is set first so that lazyLoadData can pass. Its posted load runs after this
        // method returns and the base view has been built.
        isCreated = true;
        lazyLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void lazyLoadData() {
        // Loads only when the fragment is created, visible and holds no rows. An empty result is
        // stored as an empty list, so the load is tried again the next time the page becomes
        // visible.
        if (isCreated && isVisibleToUser && ListUtils.isEmpty(attentionBrandsList)) {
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
        // Visibility can change before or after onCreateView, so both paths call lazyLoadData.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }

    //=========================================总线通知==================================================
    @Subscribe
    public void onEventMainThread(BusEvent event) {
    }

    @Subscribe
    public void onEventMainThread(AttentionBrandChangeEvent event) {
        // The first event after this fragment's own post is taken as that post and only clears the
        // flag; any other event marks the list for reload.
        if (isMySelfMsg) {
            isMySelfMsg = false;
        } else {
            isNeedRefresh = true;
        }
    }
}
