/*
 * Shows the signed-in user's favourited products in a paged list with pull-to-refresh. From each
 * row the user can add the product to the cart, buy it at once or remove the favourite. loadData
 * owns collectList, and every other handler reads or edits that list before handing it back to the
 * adapter with setItems. A long press marks a row as selected, and the next tap clears that
 * selection instead of opening the product. The activity registers with EventBus in beforeInitView
 * and unregisters in onDestroy. A favourites-changed event only sets a flag, and the list reloads
 * on the next onResume.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.event.CollectChangedEvent;
import com.veldelor.goods.event.CartAddedEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.CollectProductBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import network.OrderApi;
import network.UserApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.ProductCollectAdapter;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import app.ui.refresh.RefreshHeaderHelper;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductCollectActivity extends LoadDataBaseActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;

    private PtrFrameLayout refreshLayout;
    private LoadMoreListView listView;

    private ProductCollectAdapter adapter;

    /**
     * Rows accumulated from all loaded pages. They are replaced on refresh and edited in place by
     * cancel and add-to-cart. Null until the first refresh response.
     */
    private List<CollectProductBean> collectList;

    /**
     * Row whose add-to-cart button was pressed last; read when the cart request succeeds, to
     * update that row.
     */
    private int selectedPosition;

    /**
     * Blocks overlapping list requests, and also blocks pull-to-refresh while a request is in
     * flight.
     */
    private boolean loading = false;

    private int currentPage = 0;
    /**
     * A page that returns exactly this many rows keeps load-more enabled.
     */
    private int pageSize = 100;

    /**
     * Prevents a second add-to-cart request while one is still pending.
     */
    private boolean addingCart = false;

    /**
     * Set by the favourites-changed event and consumed in onResume, so changes made elsewhere
     * reload the list once the user comes back.
     */
    private boolean needRefresh = false;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registration happens before the views exist and is undone in onDestroy, so events are
        // received from here until the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyText("暂时还没有收藏的商品哦~");
        // loadingStatusLayout may be null, so it is styled only when present.
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBgColor(0xfff5f5f5);
        }

        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText("收藏夹");

        refreshLayout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        listView = findView(R.id.listView, LoadMoreListView.class);

        listView.setAdapter(adapter = new ProductCollectAdapter(listView));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        //添加下拉刷新
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the gesture. Any long-press selection is cleared
                // first, so a stale row highlight does not survive the new data.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearSelection();
                        loadData(true);
                    }
                }, 200);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is refused while a list request is already running.
                return !loading && super.checkCanDoRefresh(frame, content, header);
            }
        });
        //设置下拉刷新头
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refreshLayout);
        //列表滑动到顶部时才允许下拉刷新
        listView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // An empty list always allows refresh. Otherwise refresh is enabled only when the
                // first row is visible and its top sits exactly at 0, which means the list is
                // scrolled fully up.
                boolean enableRefresh = listView.getChildCount() == 0;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enableRefresh = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enableRefresh);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on an empty list do nothing beyond the tracking call, which every path
                // makes before it returns.
                if (ListUtils.isEmpty(collectList)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // While a row is selected by long press, a tap only cancels the selection instead
                // of opening a product.
                if (-1 != adapter.getSelectedPosition()) {//判断是否选中了商品
                    adapter.clearSelection();//取消选中
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                CollectProductBean bean = collectList.get(position);
                Bundle bundle = new Bundle();
                // The product detail screen is given both the product id and its business source
                // id.
                bundle.putLong("productId", bean.getId());
                bundle.putLong("businessId", bean.getBusinessSourceId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // Returning true consumes the long press, so the tap listener is not fired for the
                // same gesture.
                return true;
            }
        });


        adapter.setOnListener(new ProductCollectAdapter.OnListener() {
            @Override
            public void addCart(int position, CollectProductBean product) {
                // Remembered so that the add-to-cart response can update this row.
                selectedPosition = position;
                // Rows already in the cart only show a toast, and no request is sent.
                if (product.isAddCart()) {
                    makeToast("商品已添加到购物袋");
                } else {
                    //添加到购物车
                    addToCart(product);
                }
            }

            @Override
            public void buyNow(int position, CollectProductBean product) {
                //立即购买
                ProductCollectActivity.this.buyNow(product);
            }

            @Override
            public void cancelCollect(int position, CollectProductBean product) {
                if (null == product){
                    return;
                }
                // Both ids are passed because rows are matched on that pair when the removal
                // succeeds.
                ProductCollectActivity.this.cancelCollect(product.getId(), product.getBusinessSourceId());
            }
        });

        if (loadingStatusLayout != null) {
            loadingStatusLayout.setOnEmptyBtnClickListener(new LoadingStatusLayout.OnEmptyBtnClickListener() {
                @Override
                public void onEmptyBtnClick() {
                    //跳转到购买首页
                    ActivityRouter.route(ProductCollectActivity.this, "zhier://buymain");
                    Analytics.trackEmptyButtonClick(ProductCollectActivity.this,"收藏");
                }
            });
        }
    }

    public void cancelCollect(long productId, long businessId) {
        OrderApi.getInstance().collect(productId, 2, businessId, new HttpCallback(this) {
            @Override
            public void success(Object object) {
                handleResult((ResultObject) object);
            }
            public void handleResult(ResultObject object) {
                // On success the row is dropped from the local list instead of the list being
                // reloaded.
                makeToast("已取消收藏");
                try {
                    // Only the first row that matches both the product id and the business source
                    // id is removed. Any exception while editing or rebinding the list is
                    // swallowed, so the status view below is still updated.
                    for (int i = 0; i < collectList.size(); i++) {
                        CollectProductBean item = collectList.get(i);
                        if (item.getId() == productId && item.getBusinessSourceId() == businessId) {
                            collectList.remove(i);
                            break;
                        }
                    }
                    adapter.setItems(collectList);
                } catch (Exception e) {
                }
                // Removing the last row switches the screen to the empty state.
                if (ListUtils.isEmpty(collectList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                makeToast(errorBean.getMsg());
            }
        });
    }

    private void buyNow(CollectProductBean product) {
        if (product == null)
            return;
        //直接购买传递数据
        ArrayList<ShoppingProductBean> buyNow = new ArrayList<>(1);
        ShoppingProductBean sp = new ShoppingProductBean(product.getId(), product.getName(),
                product.getBrand(), product.getPrice(), product.getMarketPrice(), product.getImage(), product.getConvert_size(),
                product.getReturnText());
        sp.setBrandId(product.getBrandId());
        sp.setCategoryId(product.getCategoryId());
        sp.setGrade(product.getGrade());
        sp.setSku(product.getSku());
        sp.setSource(product.getSource());
        sp.setJapanDirect(product.isJapanDirect());
        sp.setNewSign(product.getNewSign());
        buyNow.add(sp);

        Bundle bundle = new Bundle();
        // totalMoney is this product's price alone, since the list holds only this product.
        bundle.putFloat("totalMoney", product.getPriceFloat());
        bundle.putSerializable("selectProduct", buyNow);
        // productId travels as a string here, unlike the long used when opening product detail.
        bundle.putString("productId", String.valueOf(product.getId()));
        bundle.putBoolean("japanDirect", product.isJapanDirect());
        bundle.putBoolean("c2c", product.isC2C());
        bundle.putLong("businessId", product.getBusinessSourceId());
        gotoActivityWithBundle(BuyCreateOrderActivity.class, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_collect_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (loading) return;
        loading = true;
        // Without a signed-in user, the request is sent with user id 0.
        long userId = AppConfig.user != null ? AppConfig.user.getId() : 0;
        // A refresh restarts at page 1. A load-more asks for the page after the last successful
        // one, so currentPage 1 requests page 2. currentPage only advances on success.
        final int requestPage = isRefresh ? 1 : currentPage + 1;
        UserApi.getInstance().getCollectProducts(userId, requestPage, pageSize, new HttpCallback(ProductCollectActivity.this) {
            @Override
            public void success(Object object) {
                handleResult((ResultObject) object);
            }

            public void handleResult(ResultObject object) {
                hideProcessDialog();
                loading = false;
                currentPage = requestPage;
                List<CollectProductBean> data = (List<CollectProductBean>) object.getData();
                // A refresh replaces the list, using a fresh empty list when the page has no rows
                // so that later appends have a target. A load-more appends only non-empty pages.
                if (isRefresh) {
                    collectList = ListUtils.isEmpty(data) ? new ArrayList<CollectProductBean>() : data;
                } else {
                    if (!ListUtils.isEmpty(data)) {
                        collectList.addAll(data);
                    }
                }
                adapter.setItems(collectList);
                // After the rows are bound, the footer is shown only for load-more pages, never
                // right after a refresh. Load-more stays on only when this page came back full:
                // 100 rows allows another request, while 37 ends paging.
                listView.onLoadMoreComplete();
                //设置是否显示footer
                listView.setEnableNoMoreFooter(!isRefresh);
                //设置加载更多
                listView.setLoadMoreEnable(ListUtils.getSize(data) == pageSize);
                // Ends the pull-to-refresh animation whether or not this load came from a pull.
                finishRefresh();
                if (ListUtils.isEmpty(collectList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                loading = false;
                makeToast(errorBean.getMsg());
                finishRefresh();
                // Any failure, including one while loading more, switches the screen to the
                // failure state.
                setLoadViewFail();
            }
        });
    }

    private void finishRefresh() {
        if (refreshLayout != null && headerLeftIcon != null) {
            // refreshComplete is posted through a view's message queue, so it runs on the UI
            // thread after the current work. It is skipped when either view is not yet set up.
            headerLeftIcon.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.refreshComplete();
                }
            });
        }
    }


    private void addToCart(final CollectProductBean product) {
        // A tap while a request is pending is ignored. The flag is reset in both callbacks.
        if (addingCart)
            return;
        addingCart = true;
        showProcessDialog();
        OrderApi.getInstance().addToCart(product.getId(), product.getBusinessSourceId(), new HttpCallback(ProductCollectActivity.this) {
            @Override
            public void success(Object object) {
                handleResult((ResultObject) object);
            }
            public void handleResult(ResultObject object) {
                hideProcessDialog();
                addingCart = false;
                makeToast("添加成功");
                // The global cart count is raised locally instead of being fetched again.
                AppConfig.shopping_cart_goods_count++;
                // Relies on selectedPosition still pointing at the same row when the response
                // arrives. setAddcar(0) updates that row's cart flag before the list is bound
                // again.
                collectList.get(selectedPosition).setAddcar(0);
                adapter.setItems(collectList);

                // Other subscribers learn of the cart change through this event.
                EventBus.getDefault().post(new CartAddedEvent());

                Analytics.trackAddToCart(ProductCollectActivity.this, product.getId() + "");
            }

            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                addingCart = false;
                makeToast(errorBean.getMsg());
            }
        });
    }


    @Subscribe
    public void onEventMainThread(CollectChangedEvent event) {
        // Only records the change. Reloading waits for onResume, so the list does not reload while
        // the screen is hidden.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one event causes only one reload.
        if (needRefresh) {
            needRefresh = false;
            //需要刷新
            showProcessDialog();
            loadData(true);
        }
    }
}
