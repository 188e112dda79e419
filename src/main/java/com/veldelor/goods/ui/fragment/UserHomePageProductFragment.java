/*
 * Shows one user's products in a two-column staggered grid, filtered by a type value, and pages
 * them in from UserApi.getUserProducts. initView reads the arguments, sets up the list, its
 * header, product clicks that open the detail screen, and exposure logging; loadData then fetches
 * pages. The fields products, page and isLoading are shared between loadData and its callbacks: a
 * fresh load replaces the list and a load-more appends to it. After each response, success or
 * error, the host UserHomepageActivity is told through onProductsLoad. homePageBean is kept so
 * that a header created after setUserIncome still gets its title.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.PhpProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import network.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布者 列表
 */
public class UserHomePageProductFragment extends LoadDataBaseFragment {

    /**
     * Passed as the type argument of getUserProducts; newInstance stores the chosen one.
     */
    public static final int TYPE_ALL = 0;//全部
    public static final int TYPE_SELL = 1;//在售
    public static final int TYPE_SOLD = 2;//已售

    private LoadMoreRecyclerView loadMoreRecyclerView;

    private PhpProductListGridAdapter productListAdapter;

    /**
     * Null until the first successful fresh load, which always leaves a non-null list; load-more
     * appends to it.
     */
    private List<ProductBean> products = null;

    private long userId;

    private int type;

    private FrameLayout fl_loading;

    /**
     * Last page number loaded successfully, 0 before any; only success updates it, so a failed
     * load-more asks for the same page again.
     */
    private int page = 0;

    /**
     * A response holding exactly this many items turns on further auto loading; fewer marks the
     * end.
     */
    private int pageSize = 20;

    /**
     * Read only when a fresh load comes back empty, to place the empty view.
     */
    public int topViewHeight;
    /**
     * Set before a request and cleared in both callbacks, so at most one request from loadData is
     * in flight.
     */
    private boolean isLoading;

    private TextView tv_ta_sell_title;

    private UserHomePageBean homePageBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_product;
    }

    @Override
    public void initView() {
        super.initView();

        // Arguments override the fields; the defaults are the current field values, so a missing
        // key keeps what newInstance set.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", type);
            userId = args.getLong("userId", userId);
        }

        fl_loading = findView(R.id.fl_loading, FrameLayout.class);

        loadMoreRecyclerView = findView(R.id.recyclerView, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        // The no-more footer stays off until a successful load holds more than four products.
        loadMoreRecyclerView.setEnableNoMoreFooter(false);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        productListAdapter = new PhpProductListGridAdapter(getActivity());
        productListAdapter.hasHeaderItem = true;
        loadMoreRecyclerView.setAdapter(productListAdapter);
        // Installs the grid layout manager and spacing after the adapter is attached.
        setAdapter();

        loadMoreRecyclerView.setHeaderEnable(true);
        // Registered before setHeaderLayout so it is in place whenever the header view is built
        // from that layout.
        loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
            @Override
            public void onHeaderCreated(View view) {
                if (view != null) {
                    initHeader(view);
                }
            }
        });
        loadMoreRecyclerView.setHeaderLayout(R.layout.header_ta_sell);


        productListAdapter.setOnProductItemClick(new PhpProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean productBean, View view) {
                if (productBean == null) {
                    return;
                }
                EventTracker.trackProductClick(UserHomePageProductFragment.this, String.valueOf(productBean.getId()));
                Bundle bundle = new Bundle();
                bundle.putLong("productId", productBean.getId());
                bundle.putSerializable("productBean", productBean);
                // The detail screen gets both the id and the whole bean.
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }
        });

        productListAdapter.setOnItemVisible(new PhpProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductBean productBean) {
                // Page titles are looked up on the first visible item and cached in this listener
                // for all later items.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold items are logged with 0 and the others with 1, along with their position.
                ProductExposureLogger.getInstance().recordExposure(productBean.getId(), productBean.isSold() ? 0 : 1, position, pageTitle, prePageTitle);
            }
        });
    }

    private void initHeader(View header) {
        if (header == null) {
            return;
        }

        tv_ta_sell_title = header.findViewById(R.id.tv_ta_sell_title);
        // Re-applies the bean stored by an earlier setUserIncome call, which may have arrived
        // before this title view existed.
        setUserIncome(homePageBean);
    }

    /**
     * Sets both the arguments and the fields, so the values are there before initView and again
     * after the fragment is recreated from its arguments.
     */
    public static UserHomePageProductFragment newInstance(int type, long userId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("userId", userId);
        UserHomePageProductFragment fragment = new UserHomePageProductFragment();
        fragment.setArguments(args);

        fragment.type = type;
        fragment.userId = userId;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * Also true before any load has started.
     */
    public boolean isDataLoadComplete() {
        return !isLoading;
    }

    /**
     * Any exception, including a failed cast when the host is another activity, is swallowed, so
     * the call then has no effect.
     */
    private void notifyDataLoadComplete() {
        try {
            if (getActivity() != null) {
                ((UserHomepageActivity) getActivity()).onProductsLoad();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null when the fragment is not attached or no products are loaded.
     */
    public ProductBean getFirstProduct() {
        if (isAdded() && !ListUtils.isEmpty(products)) {
            return products.get(0);
        }
        return null;
    }

    private void setAdapter() {

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration();
        loadMoreRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The host shows its split line only while the product list is empty or null.
     */
    private void setSplitLine() {
        try {
            if (getActivity() != null) {
                ((UserHomepageActivity) getActivity()).setSplitLineVisible(ListUtils.isEmpty(products));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadData(final boolean isFresh) {

        // A call made while a request is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1; after pages 1 and 2 have loaded, a load-more asks for
        // page 3.
        final int pageNo = isFresh ? 1 : (page + 1);
        UserApi.getInstance().getUserProducts(userId, type, "14-0", pageNo, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                // A failed load-more keeps the current list visible; the fail view appears only on
                // refresh or when nothing is shown.
                if (isFresh || ListUtils.isEmpty(products)) {
                    setLoadViewFail();
                }
                isLoading = false;
                loadMoreRecyclerView.setLoadingMore(false);
                notifyDataLoadComplete();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                page = pageNo;

                List<ProductBean> list = (List<ProductBean>) resultObject.getData();
                if (isFresh) {
                    // An empty or null response on refresh becomes a new empty list, so the append
                    // path below has a list to add to.
                    products = ListUtils.isEmpty(list) ? new ArrayList<>() : list;
                } else if (!ListUtils.isEmpty(list)) {
                    products.addAll(list);
                }
                productListAdapter.setProducts(products);
                productListAdapter.notifyDataSetChanged();

                if (isFresh) {
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.resetLoadMoreState();
                    // With pageSize 20, a first page of 20 items enables auto loading and 7 items
                    // disables it.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(list) == pageSize);
                    loadMoreRecyclerView.smoothScrollToPosition(0);
                    setSplitLine();
                } else {
                    loadMoreRecyclerView.notifyLoadMoreFinish(ListUtils.size(list) == pageSize);
                }
                // With 5 products the footer is enabled, with 4 it is not.
                loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(products) > 4);

                // An empty fresh result shows the empty view shifted by topViewHeight; every other
                // outcome shows the list.
                if (isFresh && ListUtils.isEmpty(products)) {
                    setLoadingLayoutMarginWithEmpty(topViewHeight);
                } else {
                    setLoadViewSuccess();
                }
                notifyDataLoadComplete();
            }
        });
    }

    /**
     * 列表为空的时候设置加载圈的位置
     *
     * @param diffMargin 高度差
     */
    public void setLoadingLayoutMarginWithEmpty(int diffMargin) {
        try {
            // Nothing moves when the status layout is missing or diffMargin is 0.
            boolean isSetMargin = loadingStatusLayout != null && diffMargin != 0;
            if (isSetMargin) {
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                int realMargin = loadingStatusLayout.getHeight() / 2 - diffMargin;
                // The top margin is always minus the absolute value of half the height minus
                // diffMargin: height 800 with diffMargin 300 or 500 both give -100.
                param.topMargin = realMargin > 0 ? -realMargin : realMargin;
                loadingStatusLayout.setLayoutParams(param);
            }
        } catch (Exception e) {
        } finally {
            // Runs even if the margin step throws, so the empty state is always shown.
            setLoadViewEmpty();
        }
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        // The loading frame is visible for the empty, fail and loading states and hidden only on
        // success.
        if (fl_loading != null) {
            fl_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        if (fl_loading != null) {
            fl_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        if (fl_loading != null) {
            fl_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        if (fl_loading != null) {
            fl_loading.setVisibility(View.GONE);
        }
    }

    /**
     * The new id is used by the next loadData and by a recreated fragment; this method does not
     * reload by itself.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        if (getArguments() != null) {
            getArguments().putLong("userId", userId);
        }
    }

    /**
     * Until the header title view exists, the bean is only kept for initHeader. Otherwise,
     * user type 0 reads as the viewer's own items and other types use the gender text.
     */
    public void setUserIncome(UserHomePageBean pageBean) {
        // Stored before the view check so initHeader can apply it later.
        this.homePageBean = pageBean;
        if (tv_ta_sell_title == null) {
            return;
        }

        if (homePageBean != null) {
            String sellTitle;
            if (homePageBean != null) {
                if (homePageBean.getUserType() == 0) {
                    sellTitle = "我卖的宝贝";
                } else {
                    sellTitle = homePageBean.getGenderText() + "卖的宝贝";
                }
            } else {
                sellTitle = "TA卖的宝贝";
            }
            tv_ta_sell_title.setText(sellTitle);
        }
    }
}
