/*
 * Builds a horizontal filter bar for a product list: size and clothing-type chips, two price-order
 * options and stock options, plus a summary strip of the current picks. loadData fills the size
 * and type chips on background threads, from local caches first and the network otherwise. It then
 * posts messages to the handler, which hands the lists to the adapters. Each adapter callback
 * updates the shared selection state (conditionSizes, conditionTypes, priceCondition,
 * stockCondition), rebuilds the summary through refreshConditions, and reports the full selection
 * to OnFilterChangeListener. Touches on the chip rows pause the supplied SwipeRefreshLayout, and
 * taps on the summary strip or the expand icon call OnExpendListener.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import brand.BrandDataManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.FilterConditionListAdapter;
import com.veldelor.goods.ui.adapter.FilterSizeListAdapter;
import com.veldelor.goods.ui.adapter.FilterTypeListAdapter;
import com.veldelor.goods.ui.adapter.SelectConditionListAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtil;

import network.ClothingTypeApi;
import com.veldelor.goods.httpService.AppService;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterFragment extends BaseFragment {
    /**
     * Category id: it selects which sizes BrandDataManager returns, which top-level clothing
     * type's children become the type chips, and whether the second stock option is offered.
     */
    private int type;
    private ImageView iv_expend_appbar;
    private HorizontalScrollView hs_select_filter;
    private LinearListView list_select_filter;
    private SelectConditionListAdapter selectConditionListAdapter;
    private HorizontalScrollView hs_size;
    private LinearListView list_size;
    private FilterSizeListAdapter filterSizeListAdapter;
    private HorizontalScrollView hs_type;
    private LinearListView list_type;
    private FilterTypeListAdapter filterTypeListAdapter;
    private LinearListView list_price_order;
    private FilterConditionListAdapter filterPriceAdapter;
    private LinearListView list_stock;
    private FilterConditionListAdapter filterStockAdapter;
    private LinearLayout ll_filter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Both listeners are optional; every call site checks them for null before calling.
     */
    private OnFilterChangeListener onFilterChangeListener;
    private Toolbar toolbar;
    private OnExpendListener onExpendListener;

    /**
     * type is also kept in the arguments bundle so it survives recreation. refreshLayout is stored
     * in a field only, so it must be supplied through this factory.
     */
    public static ProductFilterFragment newInstance(int type, SwipeRefreshLayout refreshLayout) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ProductFilterFragment fragment = new ProductFilterFragment();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.refreshLayout = refreshLayout;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads type back from the arguments, using the field value set by newInstance as the
            // default when the key is absent.
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_product_list;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private int mPagingTouchSlop;

    @Override
    public void beforeInitView() {
        // Reads the device's scaled touch slop, the distance a pointer may travel before it counts
        // as a scroll, and stores it 10 px lower in mPagingTouchSlop.
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        mPagingTouchSlop = configuration
                .getScaledTouchSlop() - 10;
    }

    /**
     * True when at least one condition is picked: any size or type bean, or a price or stock
     * choice.
     */
    public boolean hasSelect() {
        return !(ListUtils.isEmpty(conditionSizes) && ListUtils.isEmpty(conditionTypes)
                && priceCondition == null && stockCondition == null);
    }

    public void setSelectFilterVisible(int visibility) {
        // When the strip is shown with nothing picked, it gets a single placeholder chip so it is
        // not blank. Otherwise the strip keeps the list last built by refreshConditions. The
        // adapter and toolbar come from initView, so that must have run first.
        if (visibility == View.VISIBLE && !hasSelect()) {
            List<ConditionBean> temp = new ArrayList<>();
            temp.add(new ConditionBean("全部", 0));
            selectConditionListAdapter.setItems(temp);
        }
        toolbar.setVisibility(visibility);
    }

    @Override
    public void initView() {
        ll_filter = findView(R.id.ll_filter, LinearLayout.class);
        list_size = findView(R.id.list_size, LinearListView.class);
        list_type = findView(R.id.list_type, LinearListView.class);
        list_price_order = findView(R.id.list_price_order, LinearListView.class);
        list_stock = findView(R.id.list_stock, LinearListView.class);
        toolbar = findView(R.id.toolbar, Toolbar.class);

        list_select_filter = findView(R.id.list_select_filter, LinearListView.class);
        iv_expend_appbar = findView(R.id.iv_expend_appbar, ImageView.class);
        iv_expend_appbar.setOnClickListener(this);
        hs_select_filter = findView(R.id.hs_select_filter, HorizontalScrollView.class);
        // Tap detection on the summary strip: the down position is saved and, on up, a move under
        // clickSlop (10 px) on both axes counts as a tap and calls onExpand. For example, down at
        // (100, 40) and up at (106, 43) moves 6 and 3, so it is a tap; a 30 px drag is not.
        hs_select_filter.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float clickSlop = 10;

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = m.getX();
                        downY = m.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = m.getX();
                        float upY = m.getY();
                        // 是点击事件
                        if (Math.abs(downX - upX) < clickSlop
                                && Math.abs(downY - upY) < clickSlop) {
                            if (onExpendListener != null) {
                                onExpendListener.onExpand();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the scroll view, so the strip still scrolls.
                return false;
            }
        });

        // Tapping any chip in the summary also expands, whatever the position.
        list_select_filter.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view,
                                    int position, long id) {
                if (onExpendListener != null) {
                    onExpendListener.onExpand();
                }
            }
        });

        hs_size = findView(R.id.hs_size, HorizontalScrollView.class);
        hs_type = findView(R.id.hs_type, HorizontalScrollView.class);
        // Both chip rows share onTouchListener so a horizontal drag on them does not start a
        // pull-to-refresh.
        hs_size.setOnTouchListener(onTouchListener);
        hs_type.setOnTouchListener(onTouchListener);
        // Every list gets an 8 dp gap between its items.
        list_size.setDividerThickness(DensityUtils.dp2px(getContext(), 8));
        list_size.setShowDividers(2);
        list_type.setDividerThickness(DensityUtils.dp2px(getContext(), 8));
        list_type.setShowDividers(2);
        list_price_order.setDividerThickness(DensityUtils.dp2px(getContext(), 8));
        list_price_order.setShowDividers(2);
        list_stock.setDividerThickness(DensityUtils.dp2px(getContext(), 8));
        list_stock.setShowDividers(2);
        list_select_filter.setDividerThickness(DensityUtils.dp2px(getContext(), 8));
        list_select_filter.setShowDividers(2);

        list_size.setAdapter(filterSizeListAdapter = new FilterSizeListAdapter(getContext()));
        list_type.setAdapter(filterTypeListAdapter = new FilterTypeListAdapter(getContext()));
        list_price_order.setAdapter(filterPriceAdapter = new FilterConditionListAdapter(getContext()));
        list_stock.setAdapter(filterStockAdapter = new FilterConditionListAdapter(getContext()));
        list_select_filter.setAdapter(selectConditionListAdapter = new SelectConditionListAdapter(getContext()));

        // initData and initListener use the adapters created just above, so they run last.
        initData();
        initListener();
    }

    /**
     * Turns the refresh layout off on the down and on each move, and back on at up or cancel, so
     * the vertical refresh gesture cannot take over a horizontal chip scroll. It does nothing when
     * no refresh layout was supplied. It returns false so the scroll view still handles the event.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (refreshLayout == null) return false;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    refreshLayout.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    refreshLayout.setEnabled(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    refreshLayout.setEnabled(false);
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Selected size and type beans in tap order; refreshConditions shows them first in the
     * summary.
     */
    private List<ConditionBean> conditionSizes = new ArrayList<>();

    private List<ConditionBean> conditionTypes = new ArrayList<>();

    /**
     * Single choices where null means no price order or stock filter; a new pick replaces the old
     * one, and tapping the chosen one again clears it.
     */
    private ConditionBean priceCondition;

    private ConditionBean stockCondition;

    private void initData() {
        prices = new ArrayList<>();
        // Price options are fixed: descending with id 1, ascending with id 2.
        prices.add(new ConditionBean("价格从高到低", "降序", 1));
        prices.add(new ConditionBean("价格从低到高", "升序", 2));
        filterPriceAdapter.setItems(prices);

        stocks = new ArrayList<>();
        stocks.add(new ConditionBean("未售", "未售", 1));
        // When type is 78, only the first stock option is offered.
        if (type != 78) {
            stocks.add(new ConditionBean("全新", "全新", 2));
        }
        filterStockAdapter.setItems(stocks);
    }

    private void initListener() {
        filterSizeListAdapter.setOnListener(new FilterSizeListAdapter.OnListener() {
            @Override
            public void onSelect(String selectValue, ConditionBean conditionBean, boolean isSelected) {
                // isSelected true removes the bean and false adds it, so the list follows the
                // item's toggle. The adapter's combined selectValue string is kept separately in
                // selectSizes, and that string is what the listener receives.
                if (isSelected) {
                    conditionSizes.remove(conditionBean);
                } else {
                    conditionSizes.add(conditionBean);
                }

                // The summary is rebuilt before the listener is told, so it already matches the
                // reported selection.
                refreshConditions();

                selectSizes = selectValue;
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(selectSizes, selectTypes, priceCondition, stockCondition);
                }
            }
        });
        filterTypeListAdapter.setOnListener(new FilterTypeListAdapter.OnListener() {
            @Override
            public void onSelect(String selectValue, ConditionBean conditionBean, boolean isSelected) {
                if (isSelected) {
                    conditionTypes.remove(conditionBean);
                } else {
                    conditionTypes.add(conditionBean);
                }

                refreshConditions();

                // Same flow as sizes: the type string from the adapter replaces selectTypes
                // wholesale.
                selectTypes = selectValue;
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(selectSizes, selectTypes, priceCondition, stockCondition);
                }
            }
        });
        filterPriceAdapter.setOnListener(new FilterConditionListAdapter.OnListener() {
            @Override
            public void onSelect(ConditionBean conditionBean, boolean isSelected) {
                // A tap on the chosen option (isSelected) clears the price order. Any other tap
                // makes this bean the single choice, replacing the previous one.
                priceCondition = isSelected ? null : conditionBean;

                refreshConditions();

                // Sizes and types are passed as the adapters' last strings, which stay null until
                // the first size or type tap.
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(selectSizes, selectTypes, priceCondition, stockCondition);
                }
            }
        });
        filterStockAdapter.setOnListener(new FilterConditionListAdapter.OnListener() {
            @Override
            public void onSelect(ConditionBean conditionBean, boolean isSelected) {
                // Same single-choice rule as price, applied to the stock filter.
                stockCondition = isSelected ? null : conditionBean;

                refreshConditions();

                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(selectSizes, selectTypes, priceCondition, stockCondition);
                }
            }
        });
    }

    /**
     * Rebuilds the summary strip from the selection state in a fixed order: sizes, then types,
     * then price, then stock. For example, sizes [M, L], no types, a price choice and no stock
     * choice give [M, L, price]. An empty selection gives an empty strip; the placeholder only
     * comes from setSelectFilterVisible.
     */
    private void refreshConditions() {
        List<ConditionBean> conditionBeans = new ArrayList<>();
        conditionBeans.addAll(conditionSizes);
        conditionBeans.addAll(conditionTypes);
        if (priceCondition != null) conditionBeans.add(priceCondition);
        if (stockCondition != null) conditionBeans.add(stockCondition);
        selectConditionListAdapter.setItems(conditionBeans);
    }

    /**
     * Strings from the adapters' last callbacks, forwarded as they are to OnFilterChangeListener.
     */
    private String selectSizes;
    private String selectTypes;
    private List<ConditionBean> prices;
    private List<ConditionBean> stocks;
    /**
     * Written on worker threads and read by the handler when message 1 or 2 arrives.
     */
    private List<SizeBean> sizes;
    private List<ClothingTypeBean> productTypes;

    @Override
    public void loadData(boolean isRefresh) {
        // Sizes: cached sizes for type are used when there are any. Otherwise the fetched list
        // goes through cacheToLocal, which saves it and reads it back by type before posting
        // message 1. If the fetched list is empty, no message is posted and setLoading(false) is
        // never reached.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                sizes = BrandDataManager.getSizes(type);
                if (ListUtils.isEmpty(sizes)) {
                    AppService.getInstance().getSizeList(new HttpCallback<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject resultObject) {
                            sizes = (List<SizeBean>) resultObject.getData();
                            cacheToLocal(type);
                        }
                    });
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

        // Types: the clothingTypes cache entry is used when it holds a non-empty list; otherwise
        // the fetched list is cached, then searched the same way. The two tasks run independently,
        // so size and type chips may fill in either order.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                LocalCacheClothingType localCache = ((LocalCacheClothingType) CacheManager.getInstance().get("clothingTypes"));
                if (localCache != null && !ListUtils.isEmpty(localCache.getTypes())) {
                    findData(localCache.getTypes());
                } else {
                    ClothingTypeApi.getInstance().requestTypes(new HttpCallback<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject resultObject) {
                            List<ClothingTypeBean> clothingTypeBeans = (List<ClothingTypeBean>) resultObject.getData();
                            cacheClothingTypesToLocal(clothingTypeBeans);
                            findData(clothingTypeBeans);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the whole type tree under the same key loadData reads, with DateUtil.CACHE_TIME cast
     * to int as its lifetime.
     */
    private void cacheClothingTypesToLocal(List<ClothingTypeBean> types){
        LocalCacheClothingType cacheBean = new LocalCacheClothingType(types);
        CacheManager.getInstance().put("clothingTypes", cacheBean, (int) DateUtil.CACHE_TIME);
    }

    /**
     * Takes the first top-level entry whose id equals type and posts its child list as message 2.
     * If the list is empty or no id matches, nothing is posted and the type chips stay empty.
     */
    private void findData(List<ClothingTypeBean> types) {
        if (ListUtils.isEmpty(types)) return;
        for (ClothingTypeBean clothingTypeBean : types) {
            if (clothingTypeBean.getId() == type) {
                productTypes = clothingTypeBean.getChildList();
                handler.sendEmptyMessage(2);
                break;
            }
        }
    }

    /**
     * Brings worker-thread results to the adapters: message 1 ends the size loading state and
     * shows sizes, and message 2 shows productTypes. Each worker sets its field before sending, so
     * the field holds the list that message is for.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    filterSizeListAdapter.setLoading(false);
                    filterSizeListAdapter.setItems(sizes);
                    break;
                case 2:
                    filterTypeListAdapter.setItems(productTypes);
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field with the same value. After the save, sizes is replaced by
     * what getSizes(type) returns, the same path a cache hit takes, and only then is message 1
     * posted.
     */
    private void cacheToLocal(int type) {
        if (ListUtils.isEmpty(sizes)) return;
        BrandDataManager.saveSizes(sizes);
        sizes = BrandDataManager.getSizes(type);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //将筛选栏和工具栏直接挂到父容器上
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Clears every child of parent, including the fragment root, then empties the root so
            // ll_filter and toolbar have no parent; addView throws IllegalStateException for a
            // view that still has one. ll_filter ends at index 0 and toolbar at 1.
            parent.removeAllViews();
            ((ViewGroup) rootView).removeAllViews();
            parent.addView(ll_filter, 0);
            parent.addView(toolbar, 1);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the expand icon is handled, but every click, handled or not, is then reported to
        // the analytics helper.
        switch (view.getId()) {
            case R.id.iv_expend_appbar:
                if (onExpendListener != null) {
                    onExpendListener.onExpand();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives the full current selection after each change, not just the part that changed.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(String selectSizes, String selectTypes, ConditionBean priceCondition, ConditionBean stockCondition);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /**
     * onExpand is called on an expand-icon click, a tap on the summary strip, or a click on a
     * summary chip.
     */
    public interface OnExpendListener{
        void onExpand();
    }

    public void setOnExpendListener(OnExpendListener onExpendListener) {
        this.onExpendListener = onExpendListener;
    }
}
