/*
 * Shows a paged, two-column staggered grid of products that match a search key passed in the
 * launch parameters, with a filter fragment above the grid. beforeInitView reads the key; initView
 * then wires pull-to-refresh, load-more, item clicks and exposure logging, sets up the grid and
 * adds the filter fragment. Every request goes through loadData: a refresh asks for page 1 and a
 * load-more asks for the page after the last loaded one. A sequence counter makes sure only the
 * newest request's reply touches the screen. Replies are merged into productResult, which feeds
 * the adapter and decides between the empty view, the success view and whether more pages can
 * load. Filter changes from the fragment, which is given searchCondition, start a fresh refresh.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import api.WishApi;
import app.ui.refresh.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 心愿模糊搜索结果页
 */
public class WishSearchResultActivity extends LoadDataBaseActivity {
    /**
     * Search text from the "key" launch parameter. It stays null when there are no parameters and
     * is "" when the key is absent. It is sent as the query, pre-fills the search box and is
     * handed to the filter fragment.
     */
    private String key;
    private ImageView iv_header_left;
    private EditText et_search;
    private LinearLayout ll_create_btn;
    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ProductListGridAdapter productListAdapter;
    /**
     * Accumulated result shown in the grid. It is null until the first successful reply, which is
     * stored as is; later replies are merged into it through refreshResult.
     */
    private ProductResultBean productResult;
    private StaggeredItemDecoration stagGridItemDecoration;
    private StaggeredGridLayoutManager manager;
    /**
     * Passed to the filter fragment when the fragment is created. Each request reads the sort
     * string, sort rule and path from it at send time.
     */
    private final ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * Last page that loaded successfully. It is 0 before any load, so a load-more at that point
     * would ask for page 1.
     */
    private int page = 0;
    private final int pageSize = 20;
    /**
     * True while a request is outstanding. It blocks load-more and the start of a pull gesture,
     * but an explicit refresh still goes through.
     */
    private boolean isLoading;
    /**
     * Incremented for every request. A callback whose captured seq no longer equals this is stale
     * and is ignored. For example, if a refresh (seq 3) starts while a load-more (seq 2) is
     * pending, the reply to seq 2 is dropped.
     */
    private int loadSeq;
    private SearchBrandConditionFragment filterFragment;
    private FrameLayout fl_filter_container;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            key = getParam().getString("key", "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_search_result;
    }

    @Override
    public void initView() {
        super.initView();

        loadingStatusLayout.setEmptyRemindDesc("你可以先创建心愿清单，后续符合条件的商品上新时会自动加入清单并通知你");

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        et_search = findView(R.id.et_search, EditText.class);
        et_search.setText(key);
        et_search.setOnClickListener(this);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        ll_create_btn = (LinearLayout) findView(R.id.ll_create_btn);
        ll_create_btn.setBackground(AndroidUtil.createRoundedRectDrawable(getApplicationContext(),
                0xFF333333, 100, 0, 0));
        ll_create_btn.setOnClickListener(this);


        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusing the pull while a request is pending keeps a refresh from starting
                // during a load-more.
                if (isLoading) {
                    return false;
                }

                // Passes the recycler view rather than the content view, so the check for whether
                // the list sits at its top is made against the scrolling list itself.
                return super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);//设置刷新样式

        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        // Load-more goes through loadData(false), which asks for page + 1 and is ignored while
        // another request is pending.
        loadMoreRecyclerView.setLoadMoreListener(() -> loadData(false));
        productListAdapter = new ProductListGridAdapter(getApplicationContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void askForExplanation(ProductInfoBean data) {
            }

            @Override
            public void click(ProductInfoBean data, View v, int position) {
                // Repeated taps in quick succession are ignored, so the detail page opens only
                // once.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                WebRouter.INSTANCE.openProductDetail(WishSearchResultActivity.this, data.getId() + "");
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean data) {
                // Both titles are read on the first visible item and then reused for every later
                // exposure.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // The second argument is 1 for an unsold product and 0 for a sold one.
                ProductExposureLogger.getInstance().recordExposureWithId(data.getId(), !data.isSold() ? 1 : 0, 0L, position, pageTitle, prePageTitle);
            }
        });

        setLayoutManager();
        // Runs after the layout manager is set, so the filter fragment is added once the grid is
        // ready.
        initFragments();
    }

    /**
     * 初始化筛选fragment
     */
    private void initFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The fragment is created and added only on the first call. Later calls leave the
            // transaction empty.
            if (filterFragment == null) {
                filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 2, true);
                filterFragment.hasSplitLine = false;//不需要分割线
                // The fragment receives the current search key under this field.
                filterFragment.trackCustName = key;
                filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                    @Override
                    public void onConditionChanged(ProductSearchConditionBean searchCondition) {
                        // Replaces the wish-list reminder set in initView, so an empty result
                        // after filtering shows the filter message instead.
                        setEmptyText("没有符合筛选条件的商品哦~");
                        showProcessDialogMode();
                        // A filter change always reloads from page 1, with the progress dialog
                        // showing until the reply arrives.
                        loadData(true);
                    }
                });
                transaction.add(R.id.fl_filter_container, filterFragment);
            }
            if (!transaction.isEmpty()) {
                // Only a non-empty transaction is committed. commitNowAllowingStateLoss runs it
                // synchronously and does not throw if the activity state has already been saved.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (searchCondition == null) {
            return;
        }
        // A refresh is never skipped. It supersedes any pending request through the sequence
        // check, while a second load-more is dropped.
        if (isLoading && !isRefresh) {
            return;
        }
        isLoading = true;
        // Captured per request so the callbacks can tell whether they are still the latest.
        final int seq = ++loadSeq;
        // For example, with pages 1 and 2 loaded, a load-more asks for page 3, while a refresh
        // always asks for page 1.
        final int requestPage = isRefresh ? 1 : 1 + page;
        WishApi.getInstance().searchProducts(requestPage, pageSize, key
                , searchCondition.getSortStr(), searchCondition.getSortRule(), searchCondition.getPPath()
                , new ResultCallback<ProductResultBean>(this) {
                    @Override
                    public void doError(Result<ProductResultBean> result) {
                        // A stale reply returns before touching any state, leaving isLoading as
                        // set by the newer request.
                        if (seq != loadSeq) return;
                        hideProcessDialog();
                        setLoadViewFail();

                        // page is left unchanged on failure, so the next load-more retries the
                        // same page.
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        refresh_layout.refreshComplete();
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (seq != loadSeq) return;
                        isLoading = false;
                        hideProcessDialog();

                        // page advances only on success, so a failed page is never skipped.
                        page = requestPage;
                        ProductResultBean data = result.getData();

                        // The first successful reply is stored directly and the filter fragment's
                        // test() is called on that reply only. Later replies go through
                        // refreshResult with the refresh flag.
                        if (productResult == null) {
                            productResult = data;
                            if (filterFragment != null) {
                                filterFragment.test();
                            }
                        } else {
                            productResult.refreshResult(data, isRefresh);
                        }
                        // Covers a first reply with no data, so the getList calls below always
                        // have an object and the empty view is shown.
                        if (productResult == null) {
                            productResult = new ProductResultBean();
                        }

                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        productListAdapter.setData(productResult.getList());
                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMoreState();
                            // Auto load-more is judged from the total count. For example, 20 items
                            // enable it and hide the no-more footer, while 7 items disable it and
                            // show the footer.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) >= pageSize ? false : true);

                            // After a refresh the grid scrolls back to the first item.
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // Judged from this page only: a full page of 20 means more may follow.
                            // A page of 13 stops loading and shows the footer. A null reply stops
                            // loading with the footer hidden.
                            loadMoreRecyclerView.setHasMore(data != null && ListUtils.size(data.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter((data == null || ListUtils.size(data.getList()) >= pageSize) ? false : true);
                        }

                        refresh_layout.refreshComplete();

                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                            // The filter bar is made visible only when there are results to show.
                            fl_filter_container.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new StaggeredItemDecoration();
        // Two vertical columns. GAP_HANDLING_NONE stops items from being moved between spans to
        // close gaps, so items keep their positions while scrolling.
        manager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        // Called once from initView. Each further call would add another decoration on top of this
        // one.
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // Tapping the search box closes this screen without a transition animation, returning
            // to the previous screen.
            case R.id.et_search: //搜索
                ActivityStack.getInstance().finishActivity(this);
                overridePendingTransition(0, 0);
                break;
            case R.id.ll_create_btn://生成心愿
                // Records the analytics event for the create button.
                AnalyticsTracker.trackObsessionsSearch();
                if (searchCondition != null) {
                    searchCondition.getPPath();
                }
                break;
        }
    }
}
