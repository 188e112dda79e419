/*
 * Shows a paged, two-column staggered grid of discounted products from a product search, with
 * pull-to-refresh, a filter fragment, a back-to-top button, and an optional share button and top
 * banner. Launch parameters read in beforeInitView fill the search condition and the
 * showShareAndBg flag before initView builds the views. loadData then starts both the product
 * request and a share-content request. Product responses update the shared paging state (page,
 * isLoading, loadGeneration) and the accumulated searchProductResult that feeds the adapter.
 * EventBus registration in beforeInitView is paired with unregistration in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import toast.ToastUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.lzy.imagepicker.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.bean.ShareBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PhpProductListGridAdapter;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import event.AppBarCollapseEvent;
import event.SearchTabEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.api.SiteApi;
import network.OrderCheckApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.refresh.RefreshHeaderHelper;
/**
 * 限时特价次级页面
 */
public class SaleLimitActivity extends LoadDataBaseActivity {

    private TextView tv_header_title;
    private ImageView iv_header_left, iv_header_right, iv_float_btn, iv_sale_limit_bg;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PtrFrameLayout refresh_layout;
    private AppBarLayout appbar_header;
    private TextView emptyView;

    /**
     * Set only by a successful loadShareContent response, and null until then; shareMethod does
     * nothing while it is null.
     */
    private ShareBean shareBean;
    /**
     * The first product response is stored here as is, and each later response is merged into it
     * with refreshResult, so it holds the whole list shown so far.
     */
    private SearchProductResultBean searchProductResult;

    private SearchBrandConditionFragment filterFragment;
    private ShareDialog2 shareDialog;
    private String title;
    /**
     * Each product request reads its path, sort and filter parameters from here, and this same
     * object is handed to the filter fragment when it is created.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * Stays true when the parameter is missing. It decides whether the share button and banner
     * show, what getVotePlace returns, whether discount tracking runs and whether the app bar
     * offset gates pull-to-refresh.
     */
    private boolean showShareAndBg = true;

    private PhpProductListGridAdapter productListAdapter;
    private StaggeredGridLayoutManager manager;
    /**
     * Last page number loaded successfully. It starts at 0, so a load-more before any load would
     * ask for page 1, and it changes only on a success that is still current.
     */
    private int page = 0;
    private int pageSize = 20;
    private boolean isLoading = false;
    /**
     * Raised by every product request; a callback whose captured value no longer matches belongs
     * to an older request.
     */
    private int loadGeneration = 0;

    @Override
    public int getLayoutId() {
        return 2131558527;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Registered before any view exists so an AppBarCollapseEvent can reach this screen; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        // Without params, title, path and sort are left untouched and showShareAndBg keeps its
        // initial true.
        if (getParam() != null) {
            title = getParam().getString("title", "");
            String mPath = getParam().getString("ppath", "");
            searchCondition.setSearchResultPath(mPath);
            String sort = getParam().getString("sort", "");
            searchCondition.setDefaultSort(sort);
            showShareAndBg = getParam().getBoolean("showShareAndBg", true);
        }
    }

    @Override
    public String getPageTitle(){
        // Used as the page name in exposure logging by appending a fixed suffix to title.
        return title + "次级页面";
    }

    /**
     * Assumes the list uses a StaggeredGridLayoutManager. findFirstVisibleItemPositions(null)
     * returns one entry per span (two, from setLayoutManager), and only the first span's entry is
     * used. Returns 0 before initView has bound the list.
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null){
            return 0;
        }
        return ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
    }

    /**
     * Returns "9-0" only when showShareAndBg is false, and an empty string otherwise. The result
     * is sent as an argument of every product search.
     */
    public String getVotePlace(){
        String votePlace = "9-0";
        if (showShareAndBg ) {
            votePlace = "";
        }
        return votePlace;
    }

    @Override
    public void initView() {
        super.initView();
        tv_header_title = findView(2131363597, TextView.class);
        // Falls back to the fixed heading when no title was passed or it was empty.
        tv_header_title.setText(TextUtils.isEmpty(title) ? "限时特价" : title);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        iv_header_right = findView(com.zxing.R.id.iv_header_right, ImageView.class);
        iv_header_right.setVisibility(showShareAndBg ? View.VISIBLE : View.GONE);
        iv_header_right.setImageResource(com.veldelor.goods.R.drawable.sale_limit_share_2131624257);
        iv_header_right.setOnClickListener(this);
        iv_sale_limit_bg = findView(2131362466, ImageView.class);
        iv_sale_limit_bg.setVisibility(showShareAndBg ? View.VISIBLE : View.GONE);
        appbar_header = findView(2131361896, AppBarLayout.class);
        refresh_layout = findView(2131362990, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(2131362547, LoadMoreRecyclerView.class);
        emptyView = findView(2131363503, TextView.class);
        iv_float_btn = findView(2131362382, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        // filterFragment is assigned inside the replace call, so the listener below can be
        // attached even though commit runs the transaction later.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131362178, filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 6))
                .commit();

        // Any filter change shows a progress dialog and reloads from page 1. The condition passed
        // to the callback is not read here, because the reload reads searchCondition.
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean condition) {
                showProcessDialogMode();
                loadData(true);
            }
        });
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        // With the banner shown, pull-to-refresh is on only while the app bar is fully expanded
        // (offset 0), so a pull inside a partly collapsed header does not start a refresh.
        if (showShareAndBg) {
            appbar_header.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (refresh_layout != null) {
                        refresh_layout.setEnabled(verticalOffset == 0);
                    }
                }
            });
        }
        // Item animations are off, and the list size is declared fixed so adapter updates do not
        // resize the RecyclerView.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        productListAdapter = new PhpProductListGridAdapter(getApplicationContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setOnProductItemClick(new PhpProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean item, View view) {
                // Repeated taps within the ClickUtils window are ignored, so only one detail page
                // opens.
                if (ClickUtils.isFastClick())
                    return;
                discountTrack(item);
                WebRouter.INSTANCE.openProductDetail(SaleLimitActivity.this, item.getId() + "");
            }
        });
        productListAdapter.setOnItemVisible(new PhpProductListGridAdapter.OnItemVisible() {
            // Both titles are looked up on the first visible item and cached for later exposures
            // of this adapter.
            private String pageTitle, prePageTitle;
            @Override
            public void onVisible(int position, ProductBean item) {
                if (pageTitle == null){
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // The second argument is 1 for an unsold product and 0 for a sold one.
                ProductExposureLogger.getInstance().recordExposure(item.getId(), !item.isSold() ? 1 : 0, position, pageTitle, prePageTitle);
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // The back-to-top button appears once the first visible position reaches 4: position 3
            // hides it, position 4 shows it.
            private int scrollThreshold = 4;
            @Override
            public void onScrollChanged(RecyclerView view, int scrollX, int scrollY) {
                int position = getScrollPosition();
                iv_float_btn.setVisibility(position >= scrollThreshold ? View.VISIBLE : View.GONE);
                // While no refresh is running, refresh is enabled only at the very top, where
                // canScrollVertically(-1) returns false.
                if (!refresh_layout.isRefreshing()) {
                    boolean isTop = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(isTop);
                }
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are cleared on every scroll-state change. With
                // GAP_HANDLING_NONE this lets the staggered grid lay items out again and close
                // gaps left by uneven item heights.
                if (manager != null){
                    manager.invalidateSpanAssignments();
                }
            }
        });

        setLayoutManager();

        showTopImg();
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Every load, whether a refresh or a load-more, also fetches the share content again.
        super.loadData(isRefresh);
        loadCouponProducts(isRefresh);
        loadShareContent();
    }

    private void loadCouponProducts(boolean isRefresh){
        // A load-more that arrives while a request is in flight is dropped, not queued. A refresh,
        // pull or filter change starts a new request, and responses to older requests are ignored.
        if (isLoading && !isRefresh){
            return;
        }
        isLoading = true;
        final int generation = ++loadGeneration;
        // Example: a refresh asks for page 1, and once page 2 has loaded a load-more asks for page
        // 3.
        int requestPage = (isRefresh ? 1 : 1 + page);
        OrderCheckApi.getInstance().searchProducts(
                searchCondition.getPPath(), searchCondition.getSortStr(), searchCondition.getFilterItemParam(), null, getVotePlace(),
                requestPage, pageSize, "share2", new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                // A stale response is dropped without touching isLoading, because the newer
                // request still owns that flag.
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                hideProcessDialog();
                // page moves forward only here, so a failed load-more asks for the same page again
                // next time.
                page = requestPage;
                SearchProductResultBean searchProductResultBean = (SearchProductResultBean) resultObject.getData();

                // The first response also posts a SearchTabEvent with its tab and count and the
                // value 6, which is the same value given to the filter fragment.
                if (searchProductResult == null){
                    searchProductResult = searchProductResultBean;
                    EventBus.getDefault().post(new SearchTabEvent(searchProductResult.getTab(), searchProductResult.getCount(), 6));
                }else {
                    searchProductResult.refreshResult(searchProductResultBean, isRefresh);
                }

                // The adapter always receives the whole accumulated list, not just the new page.
                productListAdapter.setProducts(searchProductResult.getList());
                // The empty view and the list are shown exclusively, depending on whether the
                // accumulated list is empty.
                emptyView.setVisibility(ListUtils.isEmpty(searchProductResult.getList()) ? View.VISIBLE : View.GONE);
                loadMoreRecyclerView.setVisibility(!ListUtils.isEmpty(searchProductResult.getList()) ? View.VISIBLE : View.GONE);

                // After a refresh, auto load-more is turned on only if the page came back full: 20
                // items with pageSize 20 turns it on, 13 turns it off. The list also scrolls back
                // to the top.
                if (isRefresh) {
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.resetLoadMore();
                    loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(searchProductResultBean.getList()) == pageSize);
                    loadMoreRecyclerView.smoothScrollToPosition(0);
                } else {
                    // A load-more uses the same full-page test to decide whether more pages may
                    // follow.
                    loadMoreRecyclerView.updateLoadMoreState(ListUtils.size(searchProductResultBean.getList()) == pageSize);
                }
                onRefreshComplete();
                setLoadViewSuccess();
                // The no-more footer is allowed only when more than 4 products are shown in total:
                // 4 items give no footer, 5 items give one.
                loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(searchProductResult.getList()) > 4);
            }

            @Override
            public void error(ErrorBean error) {
                // Errors from older requests are ignored. For current ones, page is unchanged and
                // the load view switches to its failure state.
                if (generation != loadGeneration) {
                    return;
                }
                hideProcessDialog();
                setLoadViewFail();
                isLoading = false;
                loadMoreRecyclerView.setLoadingMore(false);
                onRefreshComplete();
            }
        });
    }

    private void loadShareContent() {
        // Share content is requested with the arguments 2 and null. A failure is ignored, so
        // shareBean keeps its previous value.
        SiteApi.getInstance().getShareContent(2,null, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
            }

            @Override
            public void success(ResultObject resultObject) {
                shareBean = (ShareBean) resultObject.getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps by view id. The float button hides itself and jumps straight to the top
        // with no animation.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case com.zxing.R.id.iv_header_right:
                shareMethod();
                break;
            case 2131362382:
                iv_float_btn.setVisibility(View.GONE);
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Collapses the app bar with animation each time an AppBarCollapseEvent is posted while this
     * screen is registered.
     */
    @Subscribe
    public void onEventMainThread(AppBarCollapseEvent event) {
        appbar_header.setExpanded(false, true);
    }

    /**
     * Brings the item at position to the top of the list; position 0 returns at once. The layout
     * manager must be a LinearLayoutManager, or the cast throws. Example: with first visible 3 and
     * last visible 8, position 5 is child index 2, and scrolling by that child's top aligns it
     * with the list top. Positions outside the visible range use scrollToPosition, which only
     * brings the item on screen.
     */
    public static void moveToPosition(RecyclerView.LayoutManager layoutManager, RecyclerView view, int position) {
        if (position == 0) {
            return;
        }
        //RecyclerView中第一个可见的位置
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //RecyclerView中最后一个可见的位置
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            view.scrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = view.getChildAt(position - firstItem).getTop();
            view.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            view.scrollToPosition(position);
        }

    }

    private void onRefreshComplete() {
        if (refresh_layout != null && loadMoreRecyclerView != null) {
            // Posted to the list's queue, so refreshComplete runs after the current pass over the
            // views; it is skipped when either view is missing.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    /**
     * Shows a centered toast when sharing succeeds, fails or is cancelled; the start of a share
     * shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(SaleLimitActivity.this, "分享成功", Gravity.CENTER);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(SaleLimitActivity.this, "分享失败", Gravity.CENTER);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(SaleLimitActivity.this, "分享取消", Gravity.CENTER);
        }
    };

    private void shareMethod() {
        // Does nothing until share content has loaded. The dialog is built once and keeps this
        // bean, so later values of shareBean do not reach an existing dialog.
        final ShareBean bean = shareBean;
        if(bean == null) {
            return;
        }
        if(shareDialog == null) {
            final String link = bean.getLink();
            final String imgUrl = bean.getImgUrl();
            final String frTitle = bean.getFrTitle();
            final String frContent = bean.getFrContent();
            final String circleContent = bean.getCircleContent();
            final String wbTitle = bean.getWbTitle();
            final String wbContent = bean.getWbContent();

            shareDialog = new ShareDialog2(this, "分享到...", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int shareType) {
                    // Type 1 uses the friend title and content, type 2 uses the circle content as
                    // both title and text, and type 3 uses the Weibo title, content and its own
                    // link. Any other type does nothing.
                    switch (shareType) {
                        case 1:
                            // 微信
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(SaleLimitActivity.this, SHARE_MEDIA.WEIXIN, frTitle, frContent,
                                    link, imgUrl, umShareListener);
                            break;
                        case 2:
                            // 朋友圈
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(SaleLimitActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, circleContent, circleContent,
                                    link, imgUrl, umShareListener);
                            break;
                        case 3:
                            // 微博
                            ShareHelper.getInstance().shareWebPageWithDefaultThumb(SaleLimitActivity.this, SHARE_MEDIA.SINA, wbTitle, wbContent,
                                    bean.getWbLink(), imgUrl, umShareListener);
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Two vertical columns with gap handling off. A new spacing decoration is added on each call,
     * and the call is made once from initView.
     */
    private void setLayoutManager(){
        GridSpaceDecoration decoration = new GridSpaceDecoration();
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Tracking runs only when share and banner are hidden, and a null item is skipped.
     */
    private void discountTrack(ProductBean item){
        if (showShareAndBg){
            return;
        }
        if (item != null){
            AppTracker.trackDiscount(this, String.valueOf(item.getId()));
        }
    }

    private void showTopImg(){
        // The banner is loaded only when the base config and its specials image are both present.
        // The URL passes through getImageUrlMiddle before loading.
        if (AppGlobals.baseConfig != null && AppGlobals.baseConfig.getSpecialsImg() != null){
            String imgUrl = AppGlobals.baseConfig.getSpecialsImg();
            ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMiddle(imgUrl), iv_sale_limit_bg, 2131624392);
        }
    }
}
