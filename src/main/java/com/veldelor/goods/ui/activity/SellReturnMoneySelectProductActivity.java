/*
 * Lists the products that can be bound to one coupon and lets the user pick one to bind. couponId
 * comes from the launch params and is sent to CouponApi both for paging the products and for the
 * final bind. Pull-to-refresh reloads page 1, and load-more fetches the next page. The shared
 * isLoading flag blocks overlapping requests. Each success replaces or extends the products list
 * that feeds the adapter. Confirming binds the selected product, opens a result page and closes
 * this screen; the empty-state button opens SelfSendActivity instead.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.adapter.SellReturnMoneySelectProductAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NavigationUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import api.CouponApi;
import app.ui.refresh.RefreshHeaderHelper;

//选择商品
public class SellReturnMoneySelectProductActivity extends LoadDataBaseActivity implements LoadingStatusLayout.OnEmptyBtnClickListener {
    /**
     * Stays 0 when the activity starts without params.
     */
    private long couponId;

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView list;
    private SellReturnMoneySelectProductAdapter productAdapter;
    private TextView tv_confirm_select;

    /**
     * Holds every page loaded since the last refresh: a refresh replaces it and a load-more
     * appends to it, and the adapter is handed this same list.
     */
    private List<ReturnBrokerProductBean> products = new ArrayList<>();

    /**
     * Set before each request and cleared in both callbacks, so a pull-to-refresh and a load-more
     * never run at once.
     */
    private boolean isLoading = false;
    /**
     * Last page loaded successfully; pages are numbered from 1, and 0 means nothing has loaded
     * yet.
     */
    private int page = 0;
    /**
     * Page size, also used to decide whether another page may exist.
     */
    private int size = 20;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            couponId = getParam().getLong("couponId");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558492;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("没有可选择的商品哦");
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText("选择商品");

        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        list = (LoadMoreListView) findView(R.id.list);
        list.setEnableNoMoreFooter(false);
        list.setAdapter(productAdapter = new SellReturnMoneySelectProductAdapter(list));
        tv_confirm_select = (TextView) findView(R.id.tv_confirm_select);
        tv_confirm_select.setOnClickListener(this);

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the pull gesture begins.
                refresh_layout.postDelayed(this::reloadFirstPage, 200);
            }

            private void reloadFirstPage() {
                loadData(true);
            }
        });
        list.setOnLoadMoreListener(() -> loadData(false));
        // Pull-to-refresh is enabled only when the list is empty or scrolled fully to the top
        // (first item at position 0 with its top at 0), so a downward drag inside the list scrolls
        // it instead of refreshing.
        list.setMyOnScrollListener(() -> {
            boolean flag = list.getChildCount() == 0;
            if (list != null && list.getChildCount() > 0) {
                boolean firstItemVisible = list.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = list.getChildAt(0).getTop() == 0;
                if (firstItemVisible && topOfFirstItemVisible) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            refresh_layout.setEnabled(flag);
        });
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setOnEmptyBtnClickListener(this);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Example: after pages 1 and 2 have loaded, page is 2, so load-more asks for 3; a refresh
        // always asks for 1.
        final int requestPage = isRefresh ? 1 : (page + 1);
        CouponApi.getInstance().getBindableProducts(couponId, requestPage, size, new ResultCallback<CommonArrayBean<ReturnBrokerProductBean>>(this) {
            @Override
            public void onSuccess(Result<CommonArrayBean<ReturnBrokerProductBean>> result) {
                isLoading = false;
                // page moves only on success, so a failed load-more retries the same page next
                // time.
                page = requestPage;
                refresh_layout.refreshComplete();
                list.onLoadMoreComplete();
                CommonArrayBean<ReturnBrokerProductBean> data = result.getData();
                // A null payload counts as an empty page.
                List<ReturnBrokerProductBean> productList = data != null ? data.getList() : new ArrayList<>();
                if (isRefresh) {
                    products = productList;
                } else {
                    products.addAll(productList);
                }
                // The check is on the accumulated list, so an empty later page does not replace
                // existing items with the empty view.
                if (ListUtils.isEmpty(products)) {
                    productAdapter.setItems(products);
                    setLoadViewEmpty();
                    return;
                }
                productAdapter.setItems(products);
                // Only a full page keeps load-more on. A page of 20 enables it, while 0 to 19
                // items mark the last page. An exact final page of 20 costs one more request,
                // which comes back empty.
                list.setLoadMoreEnable(ListUtils.size(productList) == size);
                setLoadViewSuccess();
            }

            @Override
            public void onError(Result<CommonArrayBean<ReturnBrokerProductBean>> result) {
                // page and products are left as they were, so the next load continues from the
                // last good page.
                isLoading = false;
                setLoadViewFail();
                refresh_layout.refreshComplete();
                list.onLoadMoreComplete();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_confirm_select:
                if (productAdapter == null) {
                    return;
                }
                ReturnBrokerProductBean product = productAdapter.getSelectedProduct();
                // Nothing is sent until the adapter reports a selection.
                if (product == null) {
                    makeToast("请选择商品");
                    return;
                }
                selectProduct(product.getProductId(), couponId);
                break;
        }
    }

    private void selectProduct(long productId, long couponId) {
        // The progress dialog is hidden in both callbacks.
        showProcessDialogMode();
        CouponApi.getInstance().bindProduct(productId, couponId, new ResultCallback<Object>(this) {

            @Override
            public void onError(Result<Object> error) {
                hideProcessDialog();
                makeToast(error.getMsg());

            }

            @Override
            public void onSuccess(Result<Object> result) {
                hideProcessDialog();
                makeToast("确认成功");
                // The result page opens before this screen finishes, so the user lands on it.
                NavigationUtil.openUrl(getApplicationContext(), "zhier://jspage?jsbundle=app/result/ChooseProductsSuccessPage.js");
                ActivityStack.getInstance().finishActivity(SellReturnMoneySelectProductActivity.this);
            }
        });
    }

    @Override
    public void onEmptyBtnClick() {
        // The empty-state button leads to SelfSendActivity.
        gotoActivity(SelfSendActivity.class);
    }
}
