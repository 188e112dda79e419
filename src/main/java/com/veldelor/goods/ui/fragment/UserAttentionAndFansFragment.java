/*
 * Shows a paged, pull-to-refresh list of either the people a user follows or that user's fans,
 * chosen by type, for the account given by userId. newInstance stores the arguments both in fields
 * and in the arguments Bundle, and onCreate reads them back from the Bundle. Loading starts lazily
 * once the view exists and the fragment is visible. Pages are fetched through UserApi with the
 * same page-1-replace and next-page-append scheme, with isLoading allowing one request at a time.
 * Follow changes made here post an AttentionChangeEvent, and isMySelfMsg keeps this fragment from
 * reacting to its own post. Other AttentionChangeEvents, and LoginSuccessEvent, mark the list for
 * a full reload on the next onResume.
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
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.AttentionChangeEvent;
import com.veldelor.goods.bean.AttentionFansBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.adapter.UserAttentionAndFansAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NavigationUtil;

import event.ItemChangeEvent;
import event.LoginSuccessEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import network.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * 用户关注和粉丝页面
 */
public class UserAttentionAndFansFragment extends LoadDataBaseFragment {
    /**
     * These type values are sent to UserApi and tested by getPageTitle.
     */
    public static final int TYPE_ATTENTION = 1;
    public static final int TYPE_FANS = 2;

    private PtrFrameLayout refresh_layout;
    private LoadMoreListView listView;
    private UserAttentionAndFansAdapter attentionAndFansAdapter;
    private List<AttentionFansBean> attentionFansList = null;
    private boolean isLoading = false;
    private int page = 0;
    private int pageSize = 20;
    private long userId;
    private int type;
    private String genderText = "";
    /**
     * Set by an AttentionChangeEvent not posted here and by LoginSuccessEvent. onResume consumes
     * it and reloads from page 1.
     */
    private boolean isNeedRefresh = false;
    /**
     * Set just before this fragment posts its own AttentionChangeEvent. The next such event
     * received is taken as its own and skipped, and the flag is cleared.
     */
    private boolean isMySelfMsg = false;


    /**
     * userId, type and genderText are held in fields and in the arguments Bundle.
     */
    public static UserAttentionAndFansFragment newInstance(long userId, int type, String genderText) {
        Bundle args = new Bundle();
        UserAttentionAndFansFragment fragment = new UserAttentionAndFansFragment();
        args.putLong("userId", userId);
        args.putInt("type", type);
        args.putString("genderText", genderText);
        fragment.setArguments(args);
        // The fields are filled directly so they hold values even before onCreate runs. onCreate
        // then reads the same values from the Bundle, which also serves when the fragment is
        // recreated from its arguments.
        fragment.userId = userId;
        fragment.type = type;
        fragment.genderText = genderText;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no userId key, the fields keep whatever they already hold, such as the defaults 0,
        // 0 and "".
        if (args != null && args.containsKey("userId")) {
            userId = args.getLong("userId");
            type = args.getInt("type");
            genderText = args.getString("genderText");
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Paired with the unregister in onDestroy. The @Subscribe methods use EventBus's default
        // posting thread mode, so they run on whichever thread posts the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_attention_and_fans;
    }

    @Override
    public String getPageTitle() {
        // The "-用户" suffix is added only for the logged-in user's own attention list.
        return isMySelf() && type == TYPE_ATTENTION ? super.getPageTitle() + "-用户" : super.getPageTitle();
    }

    @Override
    public void initView() {
        super.initView();

        initEmptyView();

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);

        listView = findView(R.id.listView, LoadMoreListView.class);
        attentionAndFansAdapter = new UserAttentionAndFansAdapter();
        listView.setAdapter(attentionAndFansAdapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
                // Same top-of-list test as above: refresh is enabled only when the list is empty,
                // or when row 0 is first and its top is 0.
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
                // Rows past the data, such as a footer, are only tracked and not looked up.
                if(position >= ListUtils.getSize(attentionFansList)){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The enter-page event is tracked for every in-range row, even when neither a
                // route nor a positive userId leads anywhere.
                EventTracker.track("EnterPersonalPage", EventTracker.EventParamsBuilder.create().build());
                AttentionFansBean bean = attentionFansList.get(position);
                // A route URL takes precedence. Without one, a userId above 0 opens the user
                // homepage. When the list is the logged-in user's own, the tapped position goes
                // along as "dpoi", so tapping row 3 passes 3.
                if (!TextUtils.isEmpty(bean.getRouter())) {
                    Router.navigate(AppApplication.getInstance(), bean.getRouter());
                } else {
                    if (bean.getUserId() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", bean.getUserId());
                        if (isMySelf()) {
                            bundle.putInt("dpoi", position);
                        }
                        gotoActivityWithBundle(UserHomepageActivity.class, bundle);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        attentionAndFansAdapter.setOnAttentionListener(new UserAttentionAndFansAdapter.OnAttentionListener() {
            @Override
            public void onAttentionChange(int position, final AttentionFansBean fans) {
                if (fans == null) {
                    return;
                }
                // Without a login, the host activity, cast to BaseActivity, shows its login dialog
                // and no request is sent.
                if (!checkLogin()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showLoginRegisterDialog();
                    }
                    return;
                }
                // Follows are sent at once; unfollows wait for the confirm button. optAttention
                // derives the action from the bean's state when it runs.
                if (!fans.isAttention()) {
                    optAttention(fans);
                } else {
                    showCommonRemind(null, "确定取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            optAttention(fans);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isCreated and isVisibleToUser fields are declared further down. The lazy-load rules
        // are the same: both flags must be set and the list empty.
        isCreated = true;
        lazyLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //第一次加载数据
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }


    private boolean isCreated;
    private boolean isVisibleToUser;

    private void lazyLoadData(){
        if(isCreated && isVisibleToUser){
            if(ListUtils.isEmpty(attentionFansList)){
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
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the register in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(AttentionChangeEvent event) {
        // Skips exactly one AttentionChangeEvent after this fragment's own post.
        if (isMySelfMsg) {
            isMySelfMsg = false;
            return;
        }
        isNeedRefresh = true;
    }

    @Subscribe
    public void onEventMainThread(ItemChangeEvent event) {
        if (event == null) {
            return;
        }
        int position = event.getPosition();
        // Out-of-range positions are ignored: with 5 rows, position 5 does nothing.
        if (ListUtils.getSize(attentionFansList) <= position) {
            return;
        }
        // Clears that row's desc text in place and redraws, without reloading.
        attentionFansList.get(position).setDesc("");
        attentionAndFansAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        isNeedRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so several events collected while away cause a
        // single reload. Both callbacks hide the progress dialog.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showProcessDialog();
            loadData(true);
        }
    }

    /**
     * 结束刷新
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

    private void initEmptyView() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBtnText("查看优质卖家");
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    NavigationUtil.openUrl(getContext(), "zhier://jspage?jsbundle=app/sellerRecommend/SellerRecommendPage.js");
                }
            });
        }
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Refresh asks for page 1 and load-more for page + 1. page only advances on success.
        final int requestPage = isRefresh ? 1 : page + 1;
        UserApi.getInstance().getAttentionFansList(userId, type, requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                isLoading = false;
                page = requestPage;
                // The response data is cast straight to the list, with no wrapper bean, and may be
                // null; a null or empty result on refresh becomes an empty list.
                List<AttentionFansBean> list = (List<AttentionFansBean>) object.getData();
                if (isRefresh) {
                    attentionFansList = ListUtils.isEmpty(list) ? new ArrayList<AttentionFansBean>() : list;
                } else if (!ListUtils.isEmpty(list)) {
                    attentionFansList.addAll(list);
                }

                attentionAndFansAdapter.setItems(attentionFansList);
                listView.onLoadMoreComplete();
                listView.setEnableNoMoreFooter(!isRefresh);
                // Based on this response's size: a full page of 20 keeps load-more on, and
                // anything shorter turns it off.
                listView.setLoadMoreEnable((ListUtils.getSize(list) == pageSize));
                onRefreshComplete();
                if (!ListUtils.isEmpty(attentionFansList)) {
                    setLoadViewSuccess();
                } else {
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
                // Only a failed refresh shows the failed view; after a failed load-more the shown
                // rows stay.
                if (isRefresh) {
                    setLoadViewFail();
                }
            }
        });
    }


    private void optAttention(final AttentionFansBean fans) {
        showProcessDialogMode();
        // 1: follow, 2: unfollow
        final int actionType = !fans.isAttention() ? 1 : 2;
        UserApi.getInstance().attention(fans.getUserId(), actionType, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                if (actionType == 1) {
                    makeToast("关注成功");
                }
                fans.changeAttention();
                attentionAndFansAdapter.notifyDataSetChanged();
                // Set before post. With posting delivery, this fragment's handler runs inside
                // post, sees the flag, clears it and skips the reload. Other registered instances,
                // whose flag is false, mark themselves for refresh.
                isMySelfMsg = true;
                EventBus.getDefault().post(new AttentionChangeEvent());
            }

            @Override
            public void error(ErrorBean errorBean) {
                // On error the bean is unchanged and no event is posted.
                makeToast(errorBean.getMsg());
                hideProcessDialog();
            }
        });
    }

    private boolean isMySelf() {
        UserBean bean = AppConfig.user;
        // With no logged-in user the id is -1, so this is true only when userId is the logged-in
        // user's id.
        return (bean != null ? bean.getId() : -1) == userId;
    }
}
