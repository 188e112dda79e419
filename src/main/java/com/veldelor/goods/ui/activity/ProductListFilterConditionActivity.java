/*
 * Edits a product-list filter: it takes a category type, a degrees value and a serializable
 * ProductFilterConditionBean, lets the user change the display, type, size, quality and price
 * sections, and on complete posts the edited condition over EventBus and finishes. Data for each
 * section comes from layered sources: static soft-reference caches keyed by filterType, then
 * CacheManager or the local database, then the network. Worker-thread results are routed through
 * uiHandler messages so views are updated on the main thread. Tag-view listeners write selections
 * straight into filterCondition, and the reset actions clear both the bean and the views.
 */
package com.veldelor.goods.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.EventProductFilterCondition;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.bean.PriceDataBean;
import com.veldelor.goods.bean.ProductFilterConditionBean;
import com.veldelor.goods.bean.ProductPropertyBean;
import com.veldelor.goods.bean.QualityDataBean;
import com.veldelor.goods.bean.SizeBean;
import network.ClothingTypeApi;
import com.veldelor.goods.service.FilterApi;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.ui.widget.FilterPriceView;
import com.veldelor.goods.ui.widget.tagView.FilterClothingTypeTagView;
import com.veldelor.goods.ui.widget.tagView.FilterConditionTagView;
import com.veldelor.goods.ui.widget.tagView.FilterQualityTagView;
import com.veldelor.goods.ui.widget.tagView.FilterSizeTagView;
import filter.PriceFilterListener;
import com.veldelor.tracker.ATracker;
import com.veldelor.tracker.ParamBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductListFilterConditionActivity extends LoadDataBaseActivity {
    /**
     * Message codes for uiHandler, one per section that becomes ready; the quality message also
     * carries its list in obj.
     */
    private static final int MSG_LOAD_SIZE_DONE = 0x1;
    private static final int MSG_LOAD_CLOTHING_TYPE_DONE = 0x2;
    private static final int MSG_LOAD_PRICE_DONE = 0x3;
    private static final int MSG_LOAD_QUALITIES_DONE = 0x4;
    private static Map<Integer, SoftReference<ConditionBean>> conditionCache = new HashMap<>();
    /**
     * Static, so it is shared by every instance and keyed by filterType; the soft references let
     * the lists be reclaimed under memory pressure, and a reclaimed entry simply reads back as
     * null. The maps are synchronized because worker threads write to them.
     */
    private static Map<Integer, SoftReference<List<SizeBean>>> sizeCache = Collections.synchronizedMap(new HashMap<Integer, SoftReference<List<SizeBean>>>());
    private static Map<Integer, SoftReference<List<ClothingTypeBean>>> clothingTypeCache = Collections.synchronizedMap(new HashMap<Integer, SoftReference<List<ClothingTypeBean>>>());
    private ProductFilterConditionBean filterCondition;
    private ConditionBean displayCondition;
    private List<SizeBean> sizeList;
    private List<ClothingTypeBean> clothingTypeList;
    private ImageView headerLeftView;
    private TextView titleView;
    private TextView resetButton;
    private TextView completeButton;
    private LinearLayout displayLayout;
    private LinearLayout typeLayout;
    private LinearLayout sizeLayout;
    private LinearLayout qualityLayout;
    private LinearLayout conditionContainer;
    private ScrollView scrollView;
    private TextView displayResetView;
    private TextView typeResetView;
    /**
     * Category id: a value above 0 limits clothing types to that category's children and selects
     * the size rows; it is also the cache key.
     */
    private int filterType;
    private int typeEnumDegrees;

    private TextView sizeResetView;
    private FilterConditionTagView displayTagView;
    private FilterSizeTagView sizeTagView;
    private FilterClothingTypeTagView clothingTypeTagView;
    private FilterQualityTagView qualityTagView;
    private FilterPriceView priceView;
    /**
     * When a price field is touched, waits 300 ms, scrolls to the bottom and focuses the EditText
     * whose view id is index.
     */
    private PriceFilterListener filterTagListener = new PriceFilterListener() {
        @Override
        public void onConditionTouch(final int index) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    findView(index, EditText.class).requestFocus();
                }
            }, 300);


        }
    };

    /**
     * Created on the main thread when the activity is instantiated, so handleMessage runs there;
     * workers send messages instead of touching views.
     */
    private Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SIZE_DONE:
                    // An empty list hides the section; otherwise any earlier selections from
                    // filterCondition are passed in to be pre-checked.
                    if (CollectionUtils.isEmpty(sizeList)) {
                        sizeLayout.setVisibility(View.GONE);
                    } else {
                        sizeTagView.setData(sizeList, filterCondition != null ? filterCondition.getSelectSizes() : null);
                        sizeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_LOAD_CLOTHING_TYPE_DONE:
                    if (CollectionUtils.isEmpty(clothingTypeList)) {
                        typeLayout.setVisibility(View.GONE);
                    } else {
                        clothingTypeTagView.setData(clothingTypeList, filterCondition != null ? filterCondition.getSelectProductTypes() : null);
                        typeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_LOAD_PRICE_DONE:
                    addPriceView();
                    break;
                case MSG_LOAD_QUALITIES_DONE:
                    // The cast relies on loadQualities putting bean.getList() into obj.
                    List<ProductPropertyBean> qualities = (List<ProductPropertyBean>) msg.obj;
                    qualityLayout.setVisibility(View.VISIBLE);
                    qualityTagView.setData(qualities, filterCondition.getSelectProductQualities());
                    break;
            }
        }
    };

    @Override
    public void beforeInitView() {
        // Without a bundle, filterType stays 0 (no category limit) and filterCondition stays null.
        if (getParam() != null) {
            filterType = getParam().getInt("type");
            typeEnumDegrees = getParam().getInt("typeEnumDegrees");
            filterCondition = (ProductFilterConditionBean) getParam().getSerializable("filterCondition");
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list_filter_condition_layout;
    }

    @Override
    public void initViews() {
        headerLeftView = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        headerLeftView.setOnClickListener(this);

        titleView.setText("筛选");

        resetButton = findView(R.id.tv_btn_reset, TextView.class);
        completeButton = findView(R.id.tv_btn_complete, TextView.class);
        resetButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        displayLayout = findView(R.id.ll_condition_display, LinearLayout.class);
        typeLayout = findView(R.id.ll_condition_type, LinearLayout.class);
        sizeLayout = findView(R.id.ll_condition_size, LinearLayout.class);
        qualityLayout = findView(R.id.ll_condition_quality, LinearLayout.class);

        conditionContainer = findView(R.id.ll_filter_condition_container, LinearLayout.class);

        scrollView = findView(R.id.sv_filter_condition, ScrollView.class);
        displayResetView = findView(R.id.tv_condition_display_reset, TextView.class);
        displayResetView.setOnClickListener(this);
        sizeResetView = findView(R.id.tv_condition_size_reset, TextView.class);
        sizeResetView.setOnClickListener(this);
        typeResetView = findView(R.id.tv_condition_type_reset, TextView.class);
        typeResetView.setOnClickListener(this);

        displayTagView = findView(R.id.tag_filter_display, FilterConditionTagView.class);
        sizeTagView = findView(R.id.tag_filter_size, FilterSizeTagView.class);
        clothingTypeTagView = findView(R.id.tag_filter_clothing_type, FilterClothingTypeTagView.class);
        qualityTagView = findView(R.id.tag_filter_quality, FilterQualityTagView.class);

        // The display section shows only when displayCondition is set; its tag starts checked if
        // filterCondition already holds a display condition.
        if (displayCondition == null) {
            displayLayout.setVisibility(View.GONE);
        } else {
            displayTagView.addTag(displayCondition, filterCondition != null && filterCondition.getDisplayCondition() != null);
            displayLayout.setVisibility(View.VISIBLE);
        }
        // These listeners write into filterCondition directly, so it must be non-null by the time
        // the user taps a tag.
        displayTagView.setOnCheckedChangeListener(new FilterConditionTagView.ConditionTagListener() {
            @Override
            public void onConditionChecked(ConditionBean condition, boolean isChecked) {
                filterCondition.setDisplayCondition(!isChecked ? null : condition);
            }
        });
        clothingTypeTagView.setOnCheckedChangeListener(new FilterClothingTypeTagView.ClothingTypeCheckedListener() {
            @Override
            public void onSelectionChanged(List<ClothingTypeBean> selectedTypes) {
                filterCondition.setSelectProductTypes(selectedTypes);
            }
        });
        sizeTagView.setOnCheckedChangeListener(new FilterSizeTagView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(List<SizeBean> selectedItems) {
                filterCondition.setSelectSizes(selectedItems);
            }
        });
        qualityTagView.setOnCheckedChangeListener(new FilterQualityTagView.QualityCheckedListener() {
            @Override
            public void onSelectionChanged(List<ProductPropertyBean> selectedItems) {
                filterCondition.setSelectProductQualities(selectedItems);
            }
        });

        // Price and quality loading starts here, apart from loadData, which handles types and
        // sizes.
        loadPriceRanges();
        loadQualities();
    }

    /**
     * Requires filterCondition and its price filter param bean to be non-null, since both are
     * dereferenced.
     */
    private void addPriceView() {
        // Built from the price filter param already in filterCondition.
        // It is added after the fixed sections in conditionContainer.
        priceView = new FilterPriceView(this, filterTagListener, filterCondition.getPriceFilterParamBean().getFilterParam());
        conditionContainer.addView(priceView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_btn_reset:
                resetAllFilters();
                break;
            case R.id.tv_btn_complete:
                // Price values are read from the view only on complete; if the price view was
                // never built, the incoming price parameters are kept as they are.
                if (priceView != null) {
                    filterCondition.setPriceFilterParamBean(priceView.getPriceFilterParamData());
                }
                // Tracking runs before the post, so it records the final selections.
                trackFilterClick(filterCondition);
                EventBus.getDefault().post(new EventProductFilterCondition(filterCondition));
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_condition_display_reset:
                // Each section reset clears both the model field and the tag view, so the two stay
                // in step.
                filterCondition.setDisplayCondition(null);
                displayTagView.clearSelection();
                break;
            case R.id.tv_condition_size_reset:
                filterCondition.setSelectSizes(null);
                sizeTagView.clearSelection();
                break;
            case R.id.tv_condition_type_reset:
                filterCondition.setSelectProductTypes(null);
                clothingTypeTagView.clearSelection();
                break;
        }
    }

    /**
     * 重置全部筛选条件
     */
    private void resetAllFilters() {
        //重置展示
        if (displayLayout.getVisibility() == View.VISIBLE) {
            filterCondition.setDisplayCondition(null);
            displayTagView.clearSelection();
        }
        //重置类型
        if (typeLayout.getVisibility() == View.VISIBLE) {
            filterCondition.setSelectProductTypes(null);
            clothingTypeTagView.clearSelection();
        }
        //重置尺码
        if (sizeLayout.getVisibility() == View.VISIBLE) {
            filterCondition.setSelectSizes(null);
            sizeTagView.clearSelection();
        }

        if (qualityLayout.getVisibility() == View.VISIBLE) {
            filterCondition.setSelectProductQualities(null);
            qualityTagView.clearSelection();
        }

        // Price is reset only when its view exists, which sets the bean's price param to null.
        if (priceView != null) {
            filterCondition.setPriceFilterParamBean(null);
            priceView.clearSelection();
        }
    }

    @Override
    public void loadData(boolean loadMore) {
        // Clothing types come from the static cache first and are shown at once on a hit. On a
        // miss, a worker tries CacheManager and then the network; the network tree is cached
        // whole, and applyClothingTypes narrows it by filterType.
        clothingTypeList = getCachedClothingTypes();
        if (!CollectionUtils.isEmpty(clothingTypeList)) {
            uiHandler.sendEmptyMessage(MSG_LOAD_CLOTHING_TYPE_DONE);
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    LocalCacheClothingType cache = (LocalCacheClothingType) CacheManager.getInstance().get("clothingTypes");
                    if (cache != null && !CollectionUtils.isEmpty(cache.getTypes())) {
                        applyClothingTypes(cache.getTypes());
                    } else {
                        ClothingTypeApi.getInstance().getClothingTypes(new HttpCallback<ResultObject>() {
                            @Override
                            public void onSuccess(ResultObject rs) {
                                List<ClothingTypeBean> types = (List<ClothingTypeBean>) rs.getData();
                                cacheClothingTypes(types);
                                applyClothingTypes(types);
                            }
                        });
                    }
                }
            });
        }

        // Sizes come from the static cache, then from a database query for filterType, and only
        // then from the network.
        sizeList = getCachedSizes();
        if (!CollectionUtils.isEmpty(sizeList)) {
            uiHandler.sendEmptyMessage(MSG_LOAD_SIZE_DONE);
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    sizeList = CommonDBHelper.querySizeList(filterType);//优先加载已商品分类配置的尺码
                    if (!CollectionUtils.isEmpty(sizeList)) {
                        cacheSizes();
                        uiHandler.sendEmptyMessage(MSG_LOAD_SIZE_DONE);
                    } else {
                        FilterApi.getInstance().getSizes(new HttpCallback<ResultObject>() {
                            @Override
                            public void onSuccess(ResultObject rs) {
                                // This is the unfiltered list; reloadSizes saves it to the
                                // database and reads back the rows for filterType.
                                sizeList = (List<SizeBean>) rs.getData();
                                reloadSizes(filterType);
                            }
                        });
                    }

                }
            });

        }
    }

    /**
     * Example: filterType 5 shows the children of the top-level type with id 5; if no id matches,
     * no message is sent and the type section stays as laid out.
     */
    private void applyClothingTypes(List<ClothingTypeBean> types) {
        if (CollectionUtils.isEmpty(types)) {
            return;
        }
        //当筛选类型有指定时，直接使用指定项的子分类
        if (filterType > 0) {
            for (ClothingTypeBean typeBean : types) {
                if (typeBean.getId() == filterType) {
                    clothingTypeList = typeBean.getChildList();
                    cacheChildTypes();
                    uiHandler.sendEmptyMessage(MSG_LOAD_CLOTHING_TYPE_DONE);
                    return;
                }
            }
            return;
        }
        //当筛选类型未指定所属分类时，遍历所有类型的子分类
        clothingTypeList = new ArrayList<>();
        for (ClothingTypeBean typeBean : types) {
            if (!CollectionUtils.isEmpty(typeBean.getChildList())) {
                clothingTypeList.addAll(typeBean.getChildList());
            }
        }
        cacheChildTypes();
        uiHandler.sendEmptyMessage(MSG_LOAD_CLOTHING_TYPE_DONE);

    }

    /**
     * An empty network list changes nothing, and the size section is not updated.
     */
    private void reloadSizes(int type) {
        if (!CollectionUtils.isEmpty(sizeList)) {
            CommonDBHelper.saveSize(sizeList);
            sizeList = CommonDBHelper.querySizeList(type);
            cacheSizes();
            uiHandler.sendEmptyMessage(MSG_LOAD_SIZE_DONE);
        }
    }

    private void cacheClothingTypes(List<ClothingTypeBean> types) {
        LocalCacheClothingType cache = new LocalCacheClothingType(types);
        // Stores the full type tree under the key that loadData reads, with DateUtil.CACHE_TIME
        // narrowed to int as the cache time.
        CacheManager.getInstance().put("clothingTypes", cache, (int) DateUtil.CACHE_TIME);
    }

    /**
     * Empty lists are not cached, so the next open retries the database and the network.
     */
    private void cacheSizes() {
        if (!CollectionUtils.isEmpty(sizeList)) {
            sizeCache.put(filterType, new SoftReference<List<SizeBean>>(sizeList));
        }
    }

    private void cacheChildTypes() {
        if (!CollectionUtils.isEmpty(clothingTypeList)) {
            clothingTypeCache.put(filterType, new SoftReference<List<ClothingTypeBean>>(clothingTypeList));
        }
    }

    /**
     * Returns null when there is no entry for filterType or when the soft reference has been
     * cleared.
     */
    private List<SizeBean> getCachedSizes() {
        List<SizeBean> data = null;
        SoftReference<List<SizeBean>> ref = sizeCache.get(filterType);
        if (ref != null) {
            data = ref.get();
        }
        return data;
    }

    private List<ClothingTypeBean> getCachedClothingTypes() {
        List<ClothingTypeBean> data = null;
        SoftReference<List<ClothingTypeBean>> ref = clothingTypeCache.get(filterType);
        if (ref != null) {
            data = ref.get();
        }
        return data;
    }

    /**
     * 加载价格区间
     */
    public void loadPriceRanges() {
        // AppGlobals.priceDataMap is app-wide, so once it has been filled the price view is built
        // directly on the main thread. Otherwise the fetched ranges are stored by id, and an empty
        // response sends no message, leaving priceView null.
        if (AppGlobals.priceDataMap.size() > 0) {
            addPriceView();
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FilterApi.getInstance().getPriceRanges(new HttpCallback<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject rs) {
                            final List<PriceDataBean> list = (List<PriceDataBean>) rs.getData();
                            if (!CollectionUtils.isEmpty(list)) {
                                for (PriceDataBean bean : list) {
                                    AppGlobals.priceDataMap.put(bean.getId(), bean);
                                }
                                uiHandler.sendEmptyMessage(MSG_LOAD_PRICE_DONE);
                            }
                        }
                    });

                }
            });

        }

    }

    /**
     * Qualities are fetched from the network on each open, keyed by typeEnumDegrees and never
     * cached; a null or empty result leaves the quality section as laid out.
     */
    public void loadQualities() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                FilterApi.getInstance().getQualities(typeEnumDegrees, new HttpCallback<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject rs) {
                        QualityDataBean bean = (QualityDataBean) rs.getData();
                        if (bean == null || CollectionUtils.isEmpty(bean.getList())) {
                            return;
                        }

                        // obtainMessage puts the list into obj for the handler to read on the main
                        // thread.
                        uiHandler.obtainMessage(MSG_LOAD_QUALITIES_DONE, bean.getList()).sendToTarget();


                    }
                });

            }
        });


    }

    /**
     * Types and sizes together produce one event with two parameters, either one alone produces a
     * single-parameter event, and neither produces no event. Display, quality and price choices
     * are not tracked, and the lists are sent as fastjson strings.
     */
    private void trackFilterClick(ProductFilterConditionBean filterCondition) {
        if (!CollectionUtils.isEmpty(filterCondition.getSelectProductTypes()) && !CollectionUtils.isEmpty(filterCondition.getSelectSizes())) {
            ATracker.onEvent(getApplicationContext(), "Event_ClickFilter", ParamBuilder.build()
                    .put("type", JSON.toJSONString(filterCondition.getSelectProductTypes()))
                    .put("size", JSON.toJSONString(filterCondition.getSelectSizes())).get());
        } else if (!CollectionUtils.isEmpty(filterCondition.getSelectProductTypes())) {
            ATracker.onEvent(getApplicationContext(), "Event_ClickFilter", "type", JSON.toJSONString(filterCondition.getSelectProductTypes()));
        } else if (!CollectionUtils.isEmpty(filterCondition.getSelectSizes())) {
            ATracker.onEvent(getApplicationContext(), "Event_ClickFilter", "size", JSON.toJSONString(filterCondition.getSelectSizes()));
        }
    }

}
