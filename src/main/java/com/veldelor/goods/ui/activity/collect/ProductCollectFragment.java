/*
 * Lists the user's collected products page by page, with pull-to-refresh and load-more, and
 * handles row actions. loadData fetches a page for the current user and either replaces or extends
 * products, which is then pushed to the adapter. The isLoading and isAdding flags keep a second
 * fetch or add-to-cart request from starting while one is in flight. The adapter's row callbacks
 * send a product to the cart, to the order screen or to cancel-collect. Cancel-collect removes the
 * matching row locally once the server confirms. A long press selects a row, and while a row is
 * selected a tap only clears the selection instead of opening the product.
 */
package com.veldelor.goods.ui.activity.collect;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CollectProductBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.ProductCollectAdapter;
import com.veldelor.goods.ui.fragment.LoadDataBaseFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;
import com.zxing.R;

import event.SessionChangedEvent;

import app.ui.refresh.RefreshHeaderHelper;
import network.OrderApi;
import network.UserApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductCollectFragment extends LoadDataBaseFragment {
    private LoadMoreListView listView;
    private PtrFrameLayout refresh_layout;

    /**
     * True from the start of a fetch until its reply; it blocks overlapping loads and also blocks
     * pull-to-refresh.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully. It starts at 0, so a load-more before any refresh asks for
     * page 1.
     */
    private int page = 0;
    private final int pageSize = 20;

    /**
     * Null until the first successful load. The same list is handed to the adapter with setItems
     * after each change.
     */
    private List<CollectProductBean> products;
    private ProductCollectAdapter productCollectAdapter;
    /**
     * Blocks a second add-to-cart request until the first one replies.
     */
    private boolean isAdding = false;

    public static ProductCollectFragment newInstance() {
        Bundle args = new Bundle();
        ProductCollectFragment fragment = new ProductCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558847;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("暂时还没有收藏的商品哦~");
        refresh_layout = findView(R.id.ptr_layout);
        listView = findView(R.id.list_view);
        listView.setAdapter(productCollectAdapter = new ProductCollectAdapter(listView));

        // Load-more asks for the page after the last one loaded.
        listView.setOnLoadMoreListener(() -> loadData(false));

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !isLoading && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 200 ms, then clears any long-press selection before reloading page 1.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        productCollectAdapter.clearSelection();
                        loadData(true);
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        // Pull-to-refresh is only enabled while the list is scrolled to its very top
        listView.setMyOnScrollListener(() -> {
            // An empty list allows refresh. Otherwise both the first position and a zero top edge
            // are needed: first position 0 with a child top of -12 still disables it.
            boolean b = listView.getChildCount() == 0;
            if (listView != null && listView.getChildCount() > 0) {
                boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                b = firstItemVisible && topOfFirstItemVisible;
            }
            refresh_layout.setEnabled(b);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Each branch reports the click to the analytics helper before returning.
            if (ListUtils.isEmpty(products)) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // -1 means no row is selected, so any other value makes this tap only clear the
            // selection.
            if (-1 != productCollectAdapter.getSelectedPosition()) {
                productCollectAdapter.clearSelection();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // The click position is used directly as an index into products.
            CollectProductBean productBean = products.get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("productId", productBean.getId());
            bundle.putLong("businessId", productBean.getBusinessSourceId());
            gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            productCollectAdapter.setSelectedPosition(position);
            return true;
        });

        productCollectAdapter.setOnListener(new ProductCollectAdapter.OnListener() {
            @Override
            public void addCart(int position, final CollectProductBean product) {
                // The async replies update the clicked product itself.
                if (product.isAddCart()) {
                    // When the product is already flagged as in the cart, only a toast is shown
                    // and no request is sent.
                    makeToast("商品已添加到购物袋");
                } else {
                    addToCart(product);
                }
            }

            @Override
            public void buyNow(int position, CollectProductBean product) {
                productBuyNow(product);
            }

            @Override
            public void cancelCollect(int position, final CollectProductBean product) {
                // A null product is ignored.
                if (product == null) {
                    return;
                }
                collectProduct(product.getId(), product.getBusinessSourceId());
            }
        });

        // The empty-state button opens the shopping route and records the action.
        if (loadingStatusLayout != null){
            loadingStatusLayout.setOnEmptyBtnClickListener(()->{
                Router.open(getContext(),"zhier://buymain");
                EventTracker.trackGoBuy(null);
            });
        }
    }

    /**
     * 取消收藏
     *
     * @param productId
     */
    public void collectProduct(long productId, long businessId) {
        // On success, only the first row whose product id and business id both match is removed.
        // The list is then re-sent to the adapter, and the empty view is shown if nothing is left.
        OrderApi.getInstance().collectProduct(productId, 2, businessId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                makeToast("已取消收藏");
                try {
                    // The row is removed by matching its product and business ids. An exception here
                    // is swallowed, and the empty or success state is still recomputed from products.
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getId() == productId && products.get(i).getBusinessSourceId() == businessId) {
                            products.remove(i);
                            break;
                        }
                    }
                    productCollectAdapter.setItems(products);
                } catch (Exception e) {
                }

                if (ListUtils.isEmpty(products)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }

        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A call made while a fetch is running is dropped rather than queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // With no logged-in user the request is sent with user id 0.
        UserBean user = AppConfig.user;
        long userId = 0;
        if (user != null) {
            userId = user.getId();
        }
        // A refresh always asks for page 1. A load-more after page 3 asks for page 4. page changes
        // only on success, so a failed load-more retries the same page.
        int nowPage = isRefresh ? 1 : (page + 1);
        UserApi.getInstance().getCollectProducts(userId, nowPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                makeToast(error.getMsg());
                listView.onLoadMoreComplete();
                onRefreshComplete();
                // A failed refresh, or a failure with nothing loaded yet, shows the fail view. A
                // failed load-more keeps the rows already shown.
                if (isRefresh || ListUtils.isEmpty(products)) {
                    setLoadViewFail();
                }
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                isLoading = false;
                page = nowPage;

                List<CollectProductBean> list = (List<CollectProductBean>) resultObject.getData();
                if (isRefresh) {
                    // A refresh replaces the list, using a new empty list for a null or empty
                    // reply, so products is non-null after any successful refresh.
                    products = ListUtils.isEmpty(list) ? new ArrayList<>() : list;
                } else if (!ListUtils.isEmpty(list)) {
                    products.addAll(list);
                }
                productCollectAdapter.setItems(products);
                listView.onLoadMoreComplete();
                // The no-more footer is enabled only after a load-more, not after a refresh.
                listView.setEnableNoMoreFooter(!isRefresh);
                // Load-more stays on only when a full page came back: 20 rows leave it on, 7 rows
                // turn it off.
                listView.setLoadMoreEnable(ListUtils.size(list) == pageSize);
                onRefreshComplete();

                // The success or empty view follows the whole accumulated list, not just the last
                // page.
                if (!ListUtils.isEmpty(products)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }

    private void onRefreshComplete() {
        if (refresh_layout == null) {
            return;
        }
        // Posted to the layout's message queue so refreshComplete runs after the current UI work.
        refresh_layout.post(() -> refresh_layout.refreshComplete());
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }


    /**
     * 加入购物袋
     *
     * @param productBean
     */
    private void addToCart(final CollectProductBean productBean) {
        // Returns at once if an add is already pending. Otherwise it shows the progress dialog
        // until the reply, and both paths clear isAdding.
        if (isAdding) {
            return;
        }
        isAdding = true;
        showProcessDialog();
        OrderApi.getInstance().addToCart(productBean.getId(), productBean.getBusinessSourceId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                isAdding = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                isAdding = false;
                makeToast("添加成功");
                // On success the local cart count is bumped, the clicked product is marked with
                // setAddcar(0), and a SessionChangedEvent is posted.
                AppConfig.shopping_cart_goods_count++;
                productBean.setAddcar(0);
                productCollectAdapter.setItems(products);
                EventBus.getDefault().post(new SessionChangedEvent());
                //添加购物车
                EventTracker.trackAddCart(null, productBean.getId() + "", 0L);
            }
        });

    }

    /**
     * 立即购买
     */
    private void productBuyNow(CollectProductBean product) {
        // Copies the collected product into a one-item ShoppingProductBean list and opens the
        // order screen with it. The product's float price is passed as the total. productId
        // travels as a String while businessId is a long.
        if (product == null) {
            return;
        }
        List<ShoppingProductBean> selectProduct = new ArrayList<>(1);
        ShoppingProductBean shoppingProductBean = new ShoppingProductBean(
                product.getId(),
                product.getName(),
                product.getBrand(),
                product.getPrice(),
                product.getMarketPrice(),
                product.getImage(),
                product.getConvert_size(), product.getReturnText()
        );
        shoppingProductBean.setBrandId(product.getBrandId());
        shoppingProductBean.setCategoryId(product.getCategoryId());
        shoppingProductBean.setGrade(product.getGrade());
        shoppingProductBean.setSku(product.getSku());
        shoppingProductBean.setSource(product.getSource());
        shoppingProductBean.setJapanDirect(product.isJapanDirect());
        shoppingProductBean.setNewSign(product.getNewSign());
        shoppingProductBean.setForbidden(product.getForbidden());
        selectProduct.add(shoppingProductBean);
        Bundle bundle = new Bundle();
        bundle.putFloat("totalMoney", product.getPriceFloat());
        // The list is an ArrayList, which implements Serializable, so the cast holds.
        bundle.putSerializable("selectProduct", (Serializable) selectProduct);
        bundle.putString("productId", String.valueOf(product.getId()));
        bundle.putBoolean("japanDirect", product.isJapanDirect());
        bundle.putBoolean("c2c", product.isC2C());
        bundle.putLong("businessId", product.getBusinessSourceId());
        gotoActivityWithBundle(BuyCreateOrderActivity.class, bundle);
    }
}
