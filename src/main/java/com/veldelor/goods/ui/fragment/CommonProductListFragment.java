/*
 * Shows a two-column, paged product grid that the user narrows with four filter buttons (category,
 * size, sort, status), and each button opens its own drop-down popup. Picking a value in a popup
 * stores it in a filter field, relabels the button and reloads from page one. Pull-to-refresh also
 * reloads page one, while scrolling to the end appends the next page. Every request goes through
 * loadProducts, which tags it with a sequence number so that only the newest answer updates the
 * list, the paging fields and the loading flag. At most one popup is open at a time, tracked by
 * currentPopup and currentConditionButton.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.ProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.ProductItemDecoration;
import com.veldelor.goods.ui.widget.popupWindow.ProductCategoryConditionPopup;
import com.veldelor.goods.ui.widget.popupWindow.ProductSizeConditionPopup;
import com.veldelor.goods.ui.widget.popupWindow.ProductSortConditionPopup;
import com.veldelor.goods.ui.widget.popupWindow.ProductStatusConditionPopup;
import app.ui.refresh.RefreshHeaderHelper;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.UMengStatisticsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CommonProductListFragment extends LoadDataBaseFragment {
    /**
     * Base category for this list. It is copied into categoryId before the view is built, handed
     * to the category and size popups, and treated as the default category when deciding whether
     * to report a filter event.
     */
    protected int defaultCategoryId;

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private LinearLayout conditionGroup;
    private RadioButton categoryButton, typeButton, sizeButton, sortButton;
    /**
     * Button whose popup is currently open, or null; a second tap on that same button closes the
     * popup instead of reopening it.
     */
    private RadioButton currentConditionButton;
    private PopupWindow currentPopup;
    private ProductCategoryConditionPopup categoryPopup;
    private ProductSizeConditionPopup sizePopup;
    private ProductSortConditionPopup sortPopup;
    private ProductStatusConditionPopup typePopup;
    private ProductListAdapter productAdapter;
    private List<ProductBean> products = new ArrayList<>();
    /**
     * True while a request is pending; a pending request blocks load-more calls but not refreshes.
     */
    private boolean loading = false;
    /**
     * Incremented by each loadProducts call; a callback whose captured value no longer matches
     * belongs to an out-of-date request and returns at once.
     */
    private int loadSeq;
    /**
     * Last page number loaded successfully, 0 before the first load; the next load-more requests
     * pageNumber + 1.
     */
    private int pageNumber = 0;
    private int pageSize = 20;
    private int categoryId = 0;
    private int sizeId = 0;
    private int sortType = 0;
    /**
     * -1 is this filter's default, unlike the other filters whose default is 0; the analytics
     * check compares against these same defaults.
     */
    private int typeFilter = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_product_list_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoadCache) {
        loadProducts(true);
    }

    @Override
    public void beforeInitView() {
        initDefaultCondition();
    }

    /**
     * Resets the category filter to the base category; it runs from beforeInitView so the first
     * load already uses it.
     */
    public void initDefaultCondition() {
        categoryId = defaultCategoryId;
    }

    @Override
    public void initView() {
        super.initView();

        // Text the empty view shows when a refresh returns no products.
        setEmptyText(getString(R.string.common_product_list_empty_view));

        //头部
        conditionGroup = (LinearLayout) rootView.findViewById(R.id.rg_condition);
        categoryButton = (RadioButton) rootView.findViewById(R.id.rb_category);
        sizeButton = (RadioButton) rootView.findViewById(R.id.rb_size);
        sortButton = (RadioButton) rootView.findViewById(R.id.rb_sort);
        typeButton = (RadioButton) rootView.findViewById(R.id.rb_type);
        //刷新视图
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshLayout);
        //设置刷新头
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);
        //商品列表
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recyclerView);

        //条件点击事件绑定
        sizeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ProductItemDecoration(4));
        recyclerView.setEnableNoMoreFooter(true);
        //布局管理器
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Cells whose view type is 0 take one of the two columns; any other view type
                // spans the full row width.
                return recyclerView.getAutoLoadAdapter().getItemViewType(position) == 0 ? 1 : layoutManager.getSpanCount();
            }
        });
        //适配器
        recyclerView.setAdapter(productAdapter = new ProductListAdapter(getContext()));
        //拉动刷新监听
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Top edge of the first child on screen. Pulling to refresh is allowed only when
                // it is at or below the list top, so a list scrolled down scrolls instead of
                // refreshing. An empty list counts as 0 and can always refresh.
                int firstPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                return firstPosition >= 0;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadProducts(true);
            }
        });
        //加载更多监听
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts(false);
            }
        });
        //列表项点击事件
        productAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductBean product) {
                // Only taps that isFastClick does not flag open the detail page, which is keyed by
                // the product id.
                if (!ClickUtils.isFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", product.getId());
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                }
            }
        });

        //折叠栏事件监听
        this.appBarLayout = findView(R.id.appBarLayout, AppBarLayout.class);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment is hidden, any open filter popup is closed and its button unchecked so
        // it does not stay over another page.
        if (!isVisibleToUser) {
            dismissPopup();
        }
    }

    //加载列表数据
    public void loadProducts(final boolean isRefresh) {
        // A load-more started while a request is pending is dropped, not queued. A refresh (a new
        // filter) replaces the pending request, whose answer is then ignored.
        if(loading && !isRefresh) return;
        loading = true;
        // Example: a refresh for filter A takes seq 3. The user picks filter B before it answers,
        // so a new refresh takes seq 4. When A's answer arrives, 3 != 4 and it is ignored.
        final int seq = ++loadSeq;
        // A refresh always asks for page 1; a load-more asks for the page after the last
        // successful one, e.g. pageNumber 2 gives page 3.
        final int requestPage = isRefresh ? 1 : pageNumber + 1;
        // The filter fields are read when the call is made, so a popup change made afterwards only
        // affects the next request.
        ProductApi.getInstance().getProductList(categoryId, null, null, 0, sizeId, sortType, typeFilter, 0, requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void handleResult(ResultObject resultObject) {
                if (seq != loadSeq) return;
                loading = false;
                hideProcessDialog();
                //数据
                pageNumber = requestPage;
                List<ProductBean> data = (List<ProductBean>) resultObject.getData();
                if(isRefresh){
                    // A refresh replaces the whole list with the returned page; a load-more
                    // appends, and an empty page adds nothing.
                    products = data;
                }else{
                    if(!ListUtils.isEmpty(data)) {
                        products.addAll(data);
                    }
                }
                //添加数据到适配器
                productAdapter.setData(products);
                //列表刷新状态
                if(isRefresh){
                    recyclerView.setLoadingMore(false);
                    recyclerView.notifyDataRefreshed();
                    // A full page (20 items with pageSize 20) means more may follow, so auto
                    // load-more stays on; a shorter page, e.g. 13 items, switches it off.
                    recyclerView.setAutoLoadMoreEnable(ListUtils.getSize(data) == pageSize);
                    recyclerView.smoothScrollToPosition(0);
                }else{
                    // The same full-page test for an appended page tells the list whether further
                    // pages can still load.
                    recyclerView.notifyLoadMoreFinish(ListUtils.getSize(data) == pageSize);
                }

                //是否显示空视图
                if (isRefresh && ListUtils.isEmpty(data)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
                //刷新完成
                refreshLayout.refreshComplete();

                // A filter event is reported only when at least one filter differs from its
                // default, so the plain default list is not counted.
                if(categoryId != defaultCategoryId || sizeId != 0 || sortType != 0 || typeFilter != -1)
                    UMengStatisticsUtil.onFilterProduct(getContext(), defaultCategoryId, sizeId, sortType, typeFilter);
            }
            @Override
            public void handleError(ErrorBean error) {
                // Same stale check as the success path, so an error from a replaced request cannot
                // clear the loading flag of the newer one.
                if (seq != loadSeq) return;
                hideProcessDialog();
                loading = false;
                recyclerView.setLoadingMore(false);
                //刷新完成
                refreshLayout.refreshComplete();
                //是否显示空视图
                if(isRefresh){
                    setLoadViewFail();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rb_category:
            case R.id.rb_size:
            case R.id.rb_sort:
            case R.id.rb_type:
                // All four filter buttons share one handler; the clicked view's id selects which
                // popup to show.
                showConditionPopup(view.getId());
                break;
        }
    }

    //显示popup
    private void showConditionPopup(int buttonId) {
        // Tapping the button whose popup is open just closes that popup, so the button acts as a
        // toggle.
        if (currentConditionButton != null && currentConditionButton.getId() == buttonId) {
            if (currentPopup != null) {
                currentPopup.dismiss();
            }
            return;
        } else {
            // Switching to another button first closes the open popup and unchecks its button, so
            // only one popup and one checked button exist at a time.
            if (currentPopup != null) {
                currentPopup.dismiss();
            }
            if (currentConditionButton != null) {
                currentConditionButton.setChecked(false);
            }
        }

        switch (buttonId) {
            case R.id.rb_category:
                // Each popup is built on first use and then reused, so its listener is attached
                // only once and it keeps its state between openings.
                if (categoryPopup == null) {
                    categoryPopup = new ProductCategoryConditionPopup(getActivity(), defaultCategoryId, conditionGroup);
                    categoryPopup.setOnConditionListener(new ProductCategoryConditionPopup.OnConditionListener() {
                        @Override
                        public void conditionChanged(int index, ClothingTypeBean data) {
                            dismissPopup();
                            categoryId = data.getId();
                            // Choosing the first entry puts back the button's fixed label; any
                            // other entry shows the chosen name.
                            String name = index == 0 ? "种类" : data.getName();
                            categoryButton.setText(name);
                            loadProducts(true);
                        }
                        @Override
                        public void onClose() {
                            dismissPopup();
                        }
                    });
                }
                // Each popup drops down below the whole filter bar rather than below the tapped
                // button.
                categoryPopup.showAsDropDown(conditionGroup);
                currentPopup = categoryPopup;
                currentConditionButton = categoryButton;
                break;
            case R.id.rb_size:
                if (sizePopup == null) {
                    sizePopup = new ProductSizeConditionPopup(getActivity(), defaultCategoryId, conditionGroup);
                    sizePopup.setOnConditionListener(new ProductSizeConditionPopup.OnConditionListener() {
                        @Override
                        public void conditionChanged(int index, SizeBean data) {
                            dismissPopup();
                            sizeId = data.getId();
                            String name = index == 0 ? "尺码" : data.getName();
                            sizeButton.setText(name);
                            loadProducts(true);
                        }
                        @Override
                        public void onClose() {
                            dismissPopup();
                        }
                    });
                }
                sizePopup.showAsDropDown(conditionGroup);
                currentPopup = sizePopup;
                currentConditionButton = sizeButton;
                break;
            case R.id.rb_sort:
                if (sortPopup == null) {
                    sortPopup = new ProductSortConditionPopup(getActivity(), conditionGroup);
                    sortPopup.setOnConditionListener(new ProductSortConditionPopup.OnConditionListener() {
                        @Override
                        public void conditionChanged(int position, ConditionBean data) {
                            dismissPopup();
                            // The sort and status popups label their button with the entry's short
                            // name and store the entry's type code as the filter.
                            sortType = data.getType();
                            sortButton.setText(data.getSubName());
                            loadProducts(true);
                        }
                        @Override
                        public void onClose() {
                            dismissPopup();
                        }
                    });
                }
                sortPopup.showAsDropDown(conditionGroup);
                currentPopup = sortPopup;
                currentConditionButton = sortButton;
                break;
            case R.id.rb_type:
                if (typePopup == null) {
                    typePopup = new ProductStatusConditionPopup(getActivity(), conditionGroup);
                    typePopup.setOnConditionListener(new ProductStatusConditionPopup.OnConditionListener() {
                        @Override
                        public void conditionChanged(int position, ConditionBean data) {
                            dismissPopup();
                            typeFilter = data.getType();
                            typeButton.setText(data.getSubName());
                            loadProducts(true);
                        }
                        @Override
                        public void onClose() {
                            dismissPopup();
                        }
                    });
                }
                typePopup.showAsDropDown(conditionGroup);
                currentPopup = typePopup;
                currentConditionButton = typeButton;
                break;
        }
    }

    //隐藏popup
    private void dismissPopup() {
        // The popup reference is cleared only when the popup was still showing; the checked button
        // is unchecked and cleared either way.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
            currentPopup = null;
        }
        if (currentConditionButton != null) {
            currentConditionButton.setChecked(false);
            currentConditionButton = null;
        }
    }
}
