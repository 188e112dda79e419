/*
 * Lists the users under one tag in pages of 20, with pull-to-refresh and load-more, and lets a
 * logged-in user join the tag. loadData(true) requests page 1 and replaces the list.
 * loadData(false) requests the page after currentPage and appends it. Both paths update the
 * adapter, the load-more state and the empty or success view. The isLoadingUsers and isJoining
 * flags drop overlapping list and join requests. The tag id and origin values are read back from
 * the arguments in onCreate.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.veldelor.goods.R;
import network.TagApi;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.TagUserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.TagDetailActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.adapter.TagUsersAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.tagView.UserTagView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TagUsersFragment extends LazyLoadDataFragment {

    private long tagId;
    private String entrance;
    private boolean fromProductEdit;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView userRecyclerView;
    private TagUsersAdapter usersAdapter;
    private List<TagUserBean> users = new ArrayList<>();
    /**
     * Each flag is set when a request starts and cleared in both callbacks. A call made while its
     * flag is set returns without queuing.
     */
    private boolean isJoining = false;
    private boolean isLoadingUsers = false;
    /**
     * The last page loaded successfully, 0 before any load.
     */
    private int currentPage = 0;
    private int pageSize = 20;

    /**
     * These values are kept in fields and also in the argument bundle.
     */
    public static TagUsersFragment newInstance(long tagId, String entrance, boolean fromProductEdit) {
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tagId);
        bundle.putString("entrance", entrance);
        bundle.putBoolean("fromProductEdit", fromProductEdit);
        TagUsersFragment fragment = new TagUsersFragment();
        fragment.setArguments(bundle);

        fragment.tagId = tagId;
        fragment.entrance = entrance;
        fragment.fromProductEdit = fromProductEdit;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the arguments before super.onCreate restores the values when the system
        // recreates the fragment without going through newInstance.
        Bundle args = getArguments();
        if (args != null && args.containsKey("tagId")) {
            tagId = args.getLong("tagId");
            entrance = args.getString("entrance");
            fromProductEdit = args.getBoolean("fromProductEdit");
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean hasData() {
        // True once at least one user is held.
        return !ListUtils.isEmpty(users);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_users_layout;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("当前标签下暂时没有用户哦~");

        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        userRecyclerView = findView(R.id.list_product, LoadMoreRecyclerView.class);

        userRecyclerView.setAdapter(usersAdapter = new TagUsersAdapter(getContext()));
        usersAdapter.setOnItemClickListener(new TagUsersAdapter.OnItemClick() {
            @Override
            public void onItemClick(TagUserBean user) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", user.getUserId());
                gotoActivityWithBundle(UserHomepageActivity.class, bundle);
            }
        });
        usersAdapter.setOnTagClickListener(new UserTagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagUserBean.UserTag tag) {
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", tag.getTopic_tag_id());
                // Marks the list page as the origin for TagDetailActivity.
                bundle.putString("entrance", "标签用户列表页");
                gotoActivityWithBundle(TagDetailActivity.class, bundle);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        userRecyclerView.setEnableNoMoreFooter(true);
        userRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Without a login, the login screen opens and nothing is sent. A null refreshLayout means
     * initView has not run, so the request is skipped.
     */
    public void joinTagWithLogin() {
        if (!LoginHelper.isLogin()) {
            gotoActivity(LoginWithVerifyCodeActivity.class);
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        requestJoinTag();
    }

    private void requestJoinTag() {
        if (isJoining) {
            return;
        }
        isJoining = true;
        showProcessDialog();

        // Falls back to 0 when no user object is held.
        long userId = 0;
        if (AppConfig.user != null) {
            userId = AppConfig.user.getId();
        }
        TagApi.getInstance().joinTag(tagId, userId, 2, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject ro) {
                hideProcessDialog();
                makeToast("加入成功");
                EventTracker.trackJoinTag(
                        fromProductEdit ? "商品编辑" : "标签详情",
                        entrance,
                        String.valueOf(tagId)
                );
                // Cleared in both callbacks, so a second join can begin only after the first one
                // answers.
                isJoining = false;
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                isJoining = false;
            }
        });
    }

    @Override
    public void loadData(final boolean refresh) {
        // A refresh started while a load-more is still running is ignored, not delayed.
        if (isLoadingUsers) {
            return;
        }
        isLoadingUsers = true;

        // For tagId 42 this gives "18:42".
        String itemType = "18:" + tagId;
        // With currentPage 2, load-more asks for page 3. currentPage moves only on success, so a
        // failed page is requested again with the same number.
        final int requestPage = refresh ? 1 : 1 + currentPage;
        TagApi.getInstance().getTagUsers(itemType, tagId, requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject ro) {
                isLoadingUsers = false;
                currentPage = requestPage;
                List<TagUserBean> usersList = (List<TagUserBean>) ro.getData();
                if (refresh) {
                    // Refresh swaps in the response list object itself, and later pages are added
                    // to that same list.
                    users = usersList;
                    usersAdapter.setData(users);

                    userRecyclerView.setLoadingMore(false);
                    userRecyclerView.resetLoadMore();
                    // A full page suggests more data. With pageSize 20, a response of 20 keeps
                    // auto load-more on and 13 turns it off.
                    userRecyclerView.setAutoLoadMoreEnable(
                            ListUtils.getSize(usersList) == pageSize
                    );
                } else {
                    users.addAll(usersList);
                    usersAdapter.setData(users);

                    // Applies the same full-page rule to an appended page.
                    userRecyclerView.notifyMoreFinish(ListUtils.getSize(usersList) == pageSize);
                }

                // Based on the latest response only, so the no-more footer shows when that page
                // held 6 or more users.
                userRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(usersList) >= 6);

                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

                // Checks the whole list, so an empty later page after earlier results still shows
                // the success view.
                if (ListUtils.isEmpty(users)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }

            @Override
            public void onError(ErrorBean error) {
                // users and currentPage are left unchanged on failure, so the next load retries
                // the same page.
                isLoadingUsers = false;
                userRecyclerView.setLoadingMore(false);
                refreshLayout.setRefreshing(false);
                setLoadViewFail();
            }
        });
    }
}
