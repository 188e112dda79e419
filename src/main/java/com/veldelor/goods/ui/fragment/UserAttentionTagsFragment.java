/*
 * Shows a pull-to-refresh, paged list of tags the user follows and lets each row be followed or
 * unfollowed in place. loadData fetches pages of pageSize items. It replaces the list on refresh
 * and appends on load-more, isLoading drops overlapping calls, and page advances only on success.
 * Pull-down, the load-more footer and a TagAttentionEvent from EventBus all lead to loadData. A
 * follow tap goes through handleAttention to handleAttentionRequest, which flips the tapped bean's
 * flag without reloading; EventBus registration spans onAttach to onDetach.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserTagBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.TagDetailActivity;
import com.veldelor.goods.ui.adapter.UserAttentionTagsAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import network.TagApi;

import app.ui.refresh.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.TagAttentionEvent;

public class UserAttentionTagsFragment extends LoadDataBaseFragment {
    /**
     * Set before each request and cleared in both callbacks, so a second loadData while one is in
     * flight is dropped rather than queued, including a refresh triggered by an event.
     */
    private boolean isLoading = false;
    /**
     * Number of the last page loaded successfully; 0 until the first success.
     */
    private int page = 0;
    private int pageSize = 20;
    private long userId;
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView list;
    private UserAttentionTagsAdapter tagsAdapter;
    private List<UserTagBean> userTagList = new ArrayList<>();


    /**
     * 关注或取消关注标签，取消前先确认
     *
     */
    private void handleAttention(final UserTagBean tagBean) {
        if (tagBean.isAttentionEd()) {
            showCommonRemind(null, "确认取消关注？", "取消", null, "确定", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    handleAttentionRequest(tagBean, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            handleAttentionRequest(tagBean, true);
        }
    }

    /**
     * Sends action 2 when the tag is already followed and 1 otherwise, so the direction comes from
     * the bean's current flag, not from isShowMsg. isShowMsg is true only on the follow path, so
     * only a follow shows a success toast.
     */
    private void handleAttentionRequest(final UserTagBean tagBean, final boolean isShowMsg) {
        showProcessDialogMode();
        TagApi.getInstance().setAttention(tagBean.getTagId(), tagBean.isAttentionEd() ? 2 : 1, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                if (isShowMsg) {
                    makeToast("关注成功");
                }
                // Flips the flag locally instead of reloading, so the row redraws at once and the
                // next tap sends the opposite action.
                tagBean.setAttentionEd(!tagBean.isAttentionEd());
                tagsAdapter.notifyDataSetChanged();
            }
        });
    }

    public static UserAttentionTagsFragment newInstance(long userId) {
        Bundle args = new Bundle();
        UserAttentionTagsFragment fragment = new UserAttentionTagsFragment();
        fragment.setArguments(args);
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_attention_tags_ft;
    }

    /**
     * Returns early if initView has not bound the views yet; posting to the list runs
     * refreshComplete later on the UI queue instead of inside the network callback.
     */
    private void onRefreshComplete() {
        if (refresh_layout == null || list == null) {
            return;
        }
        list.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.refreshComplete();
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return super.getPageTitle() + "-标签";
    }

    @Override
    public void initView() {
        super.initView();
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        list = findView(R.id.list, LoadMoreListView.class);

        list.setAdapter(tagsAdapter = new UserAttentionTagsAdapter(list));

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


        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        list.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // Allows pull-to-refresh only when the list is at its very top: the first row must
                // be position 0 with its top edge at 0, so a row scrolled even slightly off screen
                // disables the pull. An empty list has no children, so the pull stays enabled.
                boolean enable = false;
                if (list != null && list.getChildCount() != 0) {
                    if (list != null && list.getChildCount() > 0) {
                        boolean firstItemVisibled = list.getFirstVisiblePosition() == 0;
                        boolean topOfHeaderVisibled = list.getChildAt(0).getTop() == 0;
                        enable = firstItemVisibled && topOfHeaderVisibled;
                    }
                } else {
                    enable = true;
                }
                refresh_layout.setEnabled(enable);
            }
        });
        tagsAdapter.setOnAttentionListener(new UserAttentionTagsAdapter.OnAttentionListener() {
            @Override
            public void onAttention(UserTagBean goodsId) {
                handleAttention(goodsId);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", tagsAdapter.getItem(position).getTagId());
                gotoActivityWithBundle(TagDetailActivity.class, bundle);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Refresh always asks for page 1, and load-more asks for the page after the last success.
        // For example, with page at 2, load-more requests 3; if that fails, page stays 2 and the
        // next attempt asks for 3 again.
        final int pNum = isRefresh ? 1 : page + 1;
        TagApi.getInstance().getAttentionTags(pNum, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // A failed refresh switches to the failure view, while a failed load-more only
                // closes the footer and keeps the rows already shown.
                if (isRefresh) {
                    setLoadViewFail();
                } else {
                    list.onLoadMoreComplete();
                }
                isLoading = false;
                makeToast(error.getMsg());
                onRefreshComplete();
            }

            @Override
            public void success(ResultObject result) {
                isLoading = false;
                page = pNum;
                // A null data list counts as an empty page, so it ends paging and, on refresh,
                // leads to the empty view.
                List<UserTagBean> _userTagList = (List<UserTagBean>) result.getData();
                if (_userTagList == null) {
                    _userTagList = new ArrayList<>();
                }
                if (isRefresh) {
                    userTagList = _userTagList;
                } else {
                    userTagList.addAll(_userTagList);
                }
                tagsAdapter.setItems(userTagList);
                list.onLoadMoreComplete();
                // Both checks use only this page's size. With pageSize 20: 20 items keeps
                // load-more on with no footer, 10 items turns load-more off and shows the no-more
                // footer, and 5 items turns load-more off without the footer, because 6 or fewer
                // fails the second test.
                list.setEnableNoMoreFooter(ListUtils.getSize(_userTagList) < pageSize && ListUtils.getSize(_userTagList) > 6);
                list.setLoadMoreEnable(ListUtils.getSize(_userTagList) == pageSize);
                onRefreshComplete();
                // Empty versus success is judged on the whole accumulated list, so an empty
                // load-more page after earlier rows still shows success.
                if (ListUtils.isEmpty(userTagList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

            }


        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any follow change posted on the bus reloads from page 1; if a load is already running,
     * isLoading makes this call a no-op.
     */
    @Subscribe
    public void onEventMainThread(TagAttentionEvent event) {
        loadData(true);
    }
}
