/*
 * Shows a two-column staggered grid of recommended products loaded page by page, with an optional
 * caller-supplied header view moved into the top of the list. initView wires the adapter, header,
 * scroll listeners and load-more callback. loadData asks for the first page, and the load-more
 * listener asks for the next one, both through loadYouLikeData, which keeps one request in flight
 * with isLoading and remembers the last page that succeeded in page. Scroll events update
 * lastVisiblePosition, which drives a scroll event, the back-to-top button and the
 * OnScrollerListener callbacks.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.GuessLikeBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.GuessLikeProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeFragment extends ProductAnimationBaseFragment {
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private GuessLikeProductListGridAdapter productListAdapter;
    private List<GuessLikeBean> likeProductList;
    /**
     * Child fragment placed into fragmentContainerId inside the header once the header view is
     * created; it is only used when the container id is non-zero.
     */
    private BaseFragment fragment;

    private ImageView iv_float_btn;
    private View guessLikeTitleView;
    private String tagStr = "";

    /**
     * Read by setLayoutManager during initView, so it must be set before the view is created to
     * have any effect.
     */
    public boolean hasListTopMargin = true;
    /**
     * Chooses a white rather than a light-grey background for both the root view and the inflated
     * title view; it is read during initView.
     */
    public boolean needWhiteBg;

    private StaggeredGridLayoutManager layoutManager;
    private ViewGroup headView;

    private OnHeaderCreateListener onHeaderCreateListener;
    private OnScrollerListener onScrollerListener;

    /**
     * Set when a request starts and cleared in both callbacks, so a refresh and a load-more never
     * run at the same time.
     */
    private boolean isLoading;
    /**
     * Number of the last page that loaded successfully; a refresh resets it to 1 on success.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * First visible position of the first column, taken from the latest scroll event.
     */
    private int lastVisiblePosition;
    /**
     * Zero means no child fragment is attached to the header.
     */
    private int fragmentContainerId;

    /**
     * Builds the fragment without a child fragment; a null headView means the list has no header.
     */
    public static GuessYouLikeFragment newInstance(ViewGroup headView, String tagStr) {
        GuessYouLikeFragment view = new GuessYouLikeFragment();
        view.headView = headView;
        view.tagStr = tagStr;
        return view;
    }

    public static GuessYouLikeFragment newInstance(ViewGroup headView, String tagStr, BaseFragment fragment, int fragmentContainerId) {
        GuessYouLikeFragment view = new GuessYouLikeFragment();
        view.headView = headView;
        view.tagStr = tagStr;
        view.fragment = fragment;
        view.fragmentContainerId = fragmentContainerId;
        return view;
    }


    /**
     * Hides or shows the title that initView appends inside the header; it does nothing when there
     * is no header.
     */
    private void hideGuessLikeTitle(boolean hide) {
        if (guessLikeTitleView != null) {
            guessLikeTitleView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guess_you_like_2;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        loadMoreRecyclerView = findView(R.id.loadMoreRecycleView, LoadMoreRecyclerView.class);
        iv_float_btn = (ImageView) findView(R.id.iv_float_btn);
        iv_float_btn.setOnClickListener(this);

        loadMoreRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (rootView != null) {
            rootView.setBackgroundColor(needWhiteBg ? 0xFFFFFFFF : 0xFFF5F5F5);
        }

        // With no item animator, items do not animate when the adapter's data is swapped.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);

        setLayoutManager();

        productListAdapter = new GuessLikeProductListGridAdapter(getContext());
        productListAdapter.hasHeader = true;
        productListAdapter.setOnProductItemClick(new GuessLikeProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean product, View coverImgView, int itemPosition) {
                // Rapid repeated taps are dropped, so the detail screen is opened and tracked only
                // once per burst.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                EventTracker.trackProductClick(GuessYouLikeFragment.this, String.valueOf(product.getProductId()), product.getExpId(), product.getRequestId());

                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getProductId());
                gotoActivityWithAnimation(ProductDetailActivity.class, bundle, coverImgView, product);
            }
        });

        loadMoreRecyclerView.setAdapter(productListAdapter);

        loadMoreRecyclerView.setHeaderEnable(true);
        // The header flag set above is overwritten here, so the adapter's header state follows
        // whether a header view was passed in.
        productListAdapter.hasHeader = headView != null;
        // A view can have only one parent, so the header is detached from its current container
        // before it is handed to the recycler as a header. It is only moved when it currently has
        // a parent.
        if (headView != null && headView.getParent() != null) {
            // Inflating with a null parent means the layout params from the title layout's root
            // are not applied.
            guessLikeTitleView = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.view_guess_like_title, null);
            guessLikeTitleView.setBackgroundColor(needWhiteBg ? 0xFFFFFFFF : 0xFFF5F5F5);
            headView.addView(guessLikeTitleView);
            ((ViewGroup) headView.getParent()).removeView(headView);
            loadMoreRecyclerView.addHeaderView(headView);

            loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                @Override
                public void onCreateHeader(View headerView) {
                    if (onHeaderCreateListener != null) {
                        onHeaderCreateListener.onHeaderCreate();
                    }

                    // The child fragment is committed only when the header view is created,
                    // because its container lives inside the header. Allowing state loss lets the
                    // commit go ahead even after the fragment's state has been saved.
                    if (fragment != null && fragmentContainerId != 0) {
                        getChildFragmentManager().beginTransaction()
                                .replace(fragmentContainerId, fragment)
                                .commitAllowingStateLoss();
                    }
                }
            });
        }

        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView view, int scrollX, int scrollY) {
                // The event fires only when the first visible position changes to 1. For example,
                // scrolling from 0 to 1 tracks once, and further scrolling that stays on 1 does
                // not.
                int currPosition = getScrollPosition();
                if (currPosition != lastVisiblePosition && currPosition == 1) {
                    EventTracker.trackGuessLikeScroll();
                }
                lastVisiblePosition = currPosition;

                if (onScrollerListener != null) {
                    onScrollerListener.onScrolled(view, scrollX, scrollY);
                }
            }
        });

        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The back-to-top button appears once the first visible position reaches this value.
            private final int position = 4;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (onScrollerListener != null) {
                        onScrollerListener.onScrollIdle(lastVisiblePosition);
                    }
                }
                // The button visibility is recomputed on every scroll-state change, not only when
                // scrolling goes idle.
                int firstVisibleItem = getScrollPosition();
                iv_float_btn.setVisibility(firstVisibleItem >= position ? View.VISIBLE : View.GONE);
            }
        });

        // Load-more always asks for the page after the last one that succeeded.
        loadMoreRecyclerView.setLoadMoreListener(() -> loadYouLikeData(false));
        productListAdapter.setOnItemVisible(new GuessLikeProductListGridAdapter.OnItemVisible() {
            private String tagTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean productBean) {
                // Titles are looked up on the first exposure and kept for the listener's lifetime.
                // An empty previous-page title is replaced with a fixed default.
                if (tagTitle == null) {
                    tagTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                    if (TextUtils.isEmpty(prePageTitle)) {
                        prePageTitle = "购买首页-精选";
                    }
                }
                // A sold product is logged with availability 0, and any other product with 1.
                ProductExposureLogger.getInstance().addExposure(productBean.getProductId(),
                        productBean.isSold() ? 0 : 1, 0L, productBean.getExpId(), productBean.getRequestId(),
                        position, tagTitle, prePageTitle, "");
            }
        });
    }

    private void setLayoutManager() {
        GridSpaceDecoration spaceDecoration = new GridSpaceDecoration();
        spaceDecoration.setIncludeEdge(true);
        spaceDecoration.hasTopPadding = hasListTopMargin;
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.addItemDecoration(spaceDecoration);
    }

    @Override
    public void loadData(boolean showProgress) {
        super.loadData(showProgress);
        loadYouLikeData(showProgress);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * With showProgress true, this refreshes from page 1 and replaces the list. With false, it
     * requests page + 1 and appends the results. For example, after page 3 has loaded, a load-more
     * asks for page 4. Calls made while a request is in flight are ignored.
     */
    public void loadYouLikeData(final boolean showProgress) {
        if (isLoading) {
            return;
        }

        isLoading = true;
        final int requestPageNo = showProgress ? 1 : page + 1;
        ApiClient.getInstance().getGuessYouLike(requestPageNo, pageSize, new HttpCallback<CommonArrayBean<GuessLikeBean>>(GuessYouLikeFragment.this) {
            @Override
            public void onError(Result<CommonArrayBean<GuessLikeBean>> result) {
                isLoading = false;
                // A failed request leaves the current list in place, and the title stays only while products are loaded.
                hideGuessLikeTitle(ListUtils.isEmpty(likeProductList));
            }

            @Override
            public void onSuccess(Result<CommonArrayBean<GuessLikeBean>> result) {
                isLoading = false;
                // page advances only on success, so a failed load-more asks for the same page
                // again next time.
                page = requestPageNo;

                CommonArrayBean<GuessLikeBean> dataArr = DataUtil.INSTANCE.convert(result.getData());
                // Missing data or a null list is treated as an empty page.
                List<GuessLikeBean> like = dataArr != null ? dataArr.getList() : new ArrayList<>();
                if (like == null) {
                    like = new ArrayList<>();
                }

                int loadSize = ListUtils.size(like);
                if (showProgress) {
                    // A refresh adopts the response list itself, and later pages are appended into
                    // that same list.
                    likeProductList = like;
                } else {
                    // A later page is added only when the current list already holds items.
                    if (!ListUtils.isEmpty(likeProductList)) {
                        likeProductList.addAll(like);
                    }
                }
                productListAdapter.setData(likeProductList);

                if (showProgress) {
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.onLoadMoreComplete();
                    // Auto load-more stays on only when more than 4 items came back. The no-more
                    // footer shows when the page was short of 20 but held at least 4. Traced: 12
                    // items turns on both; 3 items turns off both; 20 items turns on auto-load and
                    // hides the footer.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(loadSize > 4);
                    loadMoreRecyclerView.setEnableNoMoreFooter(loadSize < pageSize && loadSize >= 4);
                } else {
                    loadMoreRecyclerView.updateAutoLoadMore(loadSize > 4);
                    // When appending, the footer's minimum of 4 is checked against the whole list,
                    // not just the new page.
                    loadMoreRecyclerView.setEnableNoMoreFooter(loadSize < pageSize && ListUtils.size(likeProductList) >= 4);
                }

                initExpIdAndRequestId(showProgress);

                // The title stays visible only while the list holds products.
                hideGuessLikeTitle(ListUtils.isEmpty(likeProductList));
            }
        });
    }

    private void initExpIdAndRequestId(boolean isRefresh) {
        if (ListUtils.isEmpty(likeProductList)) {
            return;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The button hides itself before the jump, and the scroll listener shows it again once the
        // user scrolls back down past the threshold.
        if (v.getId() == R.id.iv_float_btn) {
            iv_float_btn.setVisibility(View.GONE);
            scrollToTop();
        }
        // Reports the click to the analytics auto-track helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void scrollToTop() {
        if (loadMoreRecyclerView == null) {
            return;
        }

        // When the list is past its first two positions, it is nudged down 300 pixels before
        // jumping to position 0.
        if (loadMoreRecyclerView.getLastVisiblePosition() > 1) {
            loadMoreRecyclerView.scrollBy(0, 300);
        }
        loadMoreRecyclerView.scrollToPosition(0);

        if (onScrollerListener != null) {
            onScrollerListener.onScrollToTop();
        }
    }

    /**
     * Returns the first visible position in the first column, or 0 before the view exists. Passing
     * null lets the layout manager allocate the result array.
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) {
            return 0;
        }

        return ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
    }

    /**
     * Returns the value cached by the last scroll event rather than querying the layout.
     */
    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    public void setOnHeaderCreateListener(OnHeaderCreateListener onHeaderCreateListener) {
        this.onHeaderCreateListener = onHeaderCreateListener;
    }

    public void setOnScrollerListener(OnScrollerListener onScrollerListener) {
        this.onScrollerListener = onScrollerListener;
    }

    /**
     * The tag passed to newInstance serves as the page title, which the exposure listener picks up
     * on the first exposure.
     */
    @Override
    public String getPageTitle() {
        return tagStr;
    }

    public interface OnHeaderCreateListener {
        void onHeaderCreate();
    }

    /**
     * Scroll callbacks forwarded to the owner: every scroll change, each programmatic scroll to
     * the top, and each state change to idle, which carries the cached first visible position.
     */
    public interface OnScrollerListener {
        void onScrolled(RecyclerView view, int scrollX, int scrollY);

        void onScrollToTop();

        void onScrollIdle(int lastVisiblePosition);
    }
}
