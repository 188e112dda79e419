/*
 * Lists the user's subscribed live-stream products in a two-column staggered grid, with
 * pull-to-refresh and paged load-more. loadData fetches pages from LiveApi and either replaces or
 * extends productList, which feeds the adapter. Tapping a card's order button subscribes at once,
 * or asks for confirmation before cancelling an existing subscription. A successful change sets
 * the status on the matching item, found by product id, then redraws and sends a tracking event.
 * The isLoading and isOpting flags let only one page load and one subscription request run at a
 * time.
 */
package com.veldelor.goods.ui.fragment;

import app.api.LiveApi;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.refresh.RefreshHeaderHelper;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LiveOrderProductBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LiveBestDetailActivity;
import com.veldelor.goods.ui.adapter.LiveOrderProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import app.dialog.DialogHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UserLiveOrderProductFragment extends OptimizeLazyLoadDataFragment {
    private LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Last page loaded successfully. It is 0 before the first load, so a refresh asks for page 1
     * and a load-more asks for page + 1.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Set for the whole of a request; it blocks new loads and pull-to-refresh until a callback
     * clears it.
     */
    private boolean isLoading = false;
    private List<LiveOrderProductBean> productList;
    private LiveOrderProductListAdapter productListAdapter;

    private PtrFrameLayout refresh_layout;
    /**
     * Set while a subscribe or cancel request runs, so repeated taps send only one request.
     */
    private boolean isOpting;


    /**
     * The empty view's button opens the live detail screen on tab 1 with hasLiving set; the step
     * is skipped when the base class has no status layout.
     */
    private void initEmptyView() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBtnText("我要预约");
            loadingStatusLayout.setOnEmptyBtnClickListener(() -> {
                Bundle bundle = new Bundle();
                bundle.putInt("defaultTab", 1);
                bundle.putBoolean("hasLiving", true);
                gotoActivityWithBundle(LiveBestDetailActivity.class, bundle);
            });
        }
    }

    public static UserLiveOrderProductFragment newInstance() {
        UserLiveOrderProductFragment fragment = new UserLiveOrderProductFragment();

        return fragment;
    }

    /**
     * Sends 1 to subscribe or 0 to cancel, then updates the item found by product id rather than
     * the tapped position, so the change lands on that product even if the list was reloaded
     * meanwhile.
     */
    private void orderOrCancelProduct(int position, boolean isOrder, LiveOrderProductBean product) {
        if (isOpting) {
            return;
        }
        isOpting = true;
        showProcessDialog();

        LiveApi.getInstance().subscribeProduct((isOrder ? 1 : 0), product.getProductId(), new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                // Both callbacks close the dialog and clear isOpting first, so a failed request
                // does not block later taps.
                UserLiveOrderProductFragment.this.hideProcessDialog();
                isOpting = false;
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                UserLiveOrderProductFragment.this.hideProcessDialog();
                isOpting = false;
                try {
                    // The response data is read as a boolean. If reading it throws, for example on
                    // null data, a subscribe is still shown as done and a cancel shows nothing.
                    boolean packageSucceed = (boolean) resultObject.getData();
                    if (isOrder) {
                        if (packageSucceed) {

                            updateOrderStatus(indexOfProduct(product.getProductId()), true);
                        }
                        makeToast(packageSucceed ? "预约成功" :
                                "预约失败");
                    } else {
                        if (packageSucceed) {
                            updateOrderStatus(indexOfProduct(product.getProductId()), false);
                        }
                        makeToast(packageSucceed ? "取消预约成功" : "取消预约失败");
                    }

                } catch (Exception e) {
                    if (isOrder) {
                        updateOrderStatus(indexOfProduct(product.getProductId()), true);
                        makeToast("预约成功");
                    }
                }
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "直播预约商品列表";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_live_order;
    }

    @Override
    public void initView() {
        super.initView();

        initEmptyView();


        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        // With no item animator, the redraw after a status change does not animate the cards.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        setLayoutManager();
        loadMoreRecyclerView.setAdapter(productListAdapter = new LiveOrderProductListAdapter(getContext()));
        productListAdapter.setOnProductClickListener(new LiveOrderProductListAdapter.OnProductClickListener() {
            @Override
            public void onOrderClick(int position, LiveOrderProductBean product) {
                if (product == null) {
                    return;
                }
                // Status 1 means already subscribed, so the user is asked before cancelling; any
                // other status subscribes at once.
                if (1 == product.getOrderStatus()) {
                    DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                            .setLeftMsg("在想想")
                            .setRightMsg("确定")
                            .setCallback(new DialogHelper.ButtonClickCallback() {
                                @Override
                                public void onLeftClickCall(String s) {

                                }

                                @Override
                                public void onRightClickCall(String s) {
                                    orderOrCancelProduct(position, false, product);
                                }
                            }).setContentMsg("确定取消预约吗?")
                            .build(requireActivity())
                            .show();

                } else {
                    orderOrCancelProduct(position, true, product);
                }
            }

            @Override
            public void onProductClick(LiveOrderProductBean product) {
                if (product == null) {
                    return;
                }
                WebRouter.INSTANCE.openProductDetail(requireContext(), product.getProductId() + "");
            }
        });
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is refused while a load runs. The scroll check uses the recycler
                // view instead of the given content view, so a pull starts only at the top of the
                // list.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        refresh_layout.setEnabled(true);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // After a refresh page is 1, so the next load-more asks for page 2 with 20 items. page
        // changes only on success, so a failed load-more asks for the same page again.
        int pageNo = (isRefresh ? 1 : (page + 1));
        LiveApi.getInstance().listOrderProducts(pageNo, pageSize, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                isLoading = false;
                page = pageNo;
                CommonArrayBean tmpRes = (CommonArrayBean) resultObject.getData();
                // A null response gives a null list and len 0.
                List<LiveOrderProductBean> tmpList = tmpRes == null ? null : tmpRes.getList();
                int len = ListUtils.getSize(tmpList);
                if (isRefresh) {
                    // A refresh replaces the list with the returned one, which may be null; a
                    // load-more appends to the list already held.
                    productList = tmpList;
                } else {
                    if (tmpList != null) {
                        productList.addAll(tmpList);
                    }
                }

                // With nothing to show, the pull is ended and the empty view appears, whose button
                // leads to the subscribing screen.
                if (ListUtils.isEmpty(productList)) {
                    refresh_layout.refreshComplete();
                    setLoadViewEmpty();
                    return;
                }
                productListAdapter.setProducts(productList);
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                    loadMoreRecyclerView.setLoadingMore(false);
                    loadMoreRecyclerView.notifyDataChanged();
                    // A full page (len 20) suggests more remain; a shorter one, such as 12, turns
                    // auto load-more off.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(len >= pageSize);
                } else {
                    loadMoreRecyclerView.finishLoadMore(len >= pageSize);
                }
                // The no-more footer shows only after a short page, and only when more than 3
                // items are listed.
                loadMoreRecyclerView.setEnableNoMoreFooter(len < pageSize && ListUtils.getSize(productList) > 3);

                setLoadViewSuccess();
            }

            @Override
            public void handleError(ErrorBean error) {
                isLoading = false;
                // A failed refresh, or a failure with nothing loaded yet, shows the failure view.
                // A failed load-more leaves load-more enabled, so scrolling can try the same page
                // again.
                if (isRefresh || ListUtils.isEmpty(productList)) {
                    setLoadViewFail();
                } else {
                    loadMoreRecyclerView.finishLoadMore(true);
                }
                if (isRefresh) {
                    refresh_layout.refreshComplete();
                }
            }
        });
    }

    private void setLayoutManager() {
        StaggeredItemDecoration staggeredItemDecoration = new StaggeredItemDecoration();
        // Two vertical columns; GAP_HANDLING_NONE keeps the layout from moving items between
        // columns to close gaps after scrolling.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(staggeredItemDecoration);
    }

    /**
     * Scans the list in order for the product id; it returns -1 when the list is null or the id is
     * absent, and updateOrderStatus ignores -1.
     */
    private int indexOfProduct(long productId) {
        if (productList == null) {
            return -1;
        }
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductId() == productId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets status 1 for subscribed or 0 for cancelled, redraws, then sends the tracking event. It
     * does nothing on an empty list or when the product is no longer in it; position indexes
     * productList directly.
     */
    private void updateOrderStatus(int position, boolean isOrder) {
        if (ListUtils.isEmpty(productList) || position < 0 || position >= productList.size()) {
            return;
        }
        productList.get(position).setOrderStatus(isOrder ? 1 : 0);
        loadMoreRecyclerView.notifyDataChanged();
        AnalyticsTracker.trackBookLiveProdClick(String.valueOf(productList.get(position).getProductId()), String.valueOf(productList.get(position).getSceneId()), "", isOrder);
    }
}
