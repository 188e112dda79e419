/*
 * Shows one tab of a limited-time discount ranking as a vertical list, loading its entries from
 * the API with the tab's path, sort and params. The tab is passed to the factory method and held
 * in a field. It sets the page title and supplies the request values. Each response updates the
 * adapter and moves the page into its loading, success, failure or empty state. The nested scroll
 * view used for loading is shown in every state except success.
 */
package com.veldelor.goods.ui.fragment;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.DiscountListBean;
import api.ApiService;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.ui.adapter.DiscountBillboardListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时特价榜单页
 */

public class DiscountBillboardListFragment extends OptimizeLazyLoadDataFragment {

    private RecyclerView recyclerView;
    private NestedScrollView loadingView;
    private DiscountBillboardListAdapter adapter;
    private BuyTabBean buyTab;

    private List<DiscountListBean> discountList = new ArrayList<>();

    /**
     * buyTab must not be null here, because its name is read to build the title "限时特价榜单-<name>".
     */
    public static DiscountBillboardListFragment newInstance(BuyTabBean buyTab) {
        DiscountBillboardListFragment fragment = new DiscountBillboardListFragment();
        fragment.buyTab = buyTab;
        fragment.fragmentTitle = "限时特价榜单" + "-" + buyTab.getName();
        return fragment;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyText("当前没有宝贝哦");

        loadingView = findView(R.id.nest_loading, NestedScrollView.class);
        recyclerView = findView(R.id.recycler_list, RecyclerView.class);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DiscountBillboardListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs the base class's loadData first, then requests the list.
     */
    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        loadBillboard();
    }


    /**
     * 加载数据
     */
    private void loadBillboard() {
        // Without a tab there is nothing to request, so the empty state is shown immediately.
        if (buyTab == null) {
            setLoadViewEmpty();
            return;
        }
        ApiService.getInstance().fetchDiscountList(
                buyTab.getPpath(), buyTab.getSort(), buyTab.getParams(), new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onSuccess(ResultObject result) {
                        // The response data is cast straight to a list of DiscountListBean. A null
                        // or empty list leads to the empty state, and the adapter keeps its
                        // previous contents.
                        discountList = (List<DiscountListBean>) result.getData();
                        if (ListUtils.isEmpty(discountList)) {
                            setLoadViewEmpty();
                        } else {
                            adapter.setDiscountList(discountList);
                            setLoadViewSuccess();
                        }
                    }

                    // Any failure switches to the failure state; the adapter's list is left
                    // untouched.
                    @Override
                    public void onFailure(ErrorBean error) {
                        setLoadViewFail();
                    }
                });
    }


    /**
     * Each state override calls the base implementation first, then toggles the loading view. Only
     * success hides it, which leaves the list visible.
     */
    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discount_billboard_list_layout;
    }

    /**
     * Returning true lets the lazy-loading base class load this page.
     */
    @Override
    protected boolean isLoadData() {
        return true;
    }


}
