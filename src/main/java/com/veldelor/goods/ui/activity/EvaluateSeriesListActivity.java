/*
 * Lets the user pick one item and returns it to the caller. The selectSeries flag from the
 * launching bundle decides what is loaded: series for the category and brand, or second-level
 * categories of the category. The list is shown in a two-column grid. A tap puts the tapped bean
 * in the "item" extra, sets RESULT_OK and finishes. An empty response shows the empty state and a
 * failed request shows the fail state.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.EvaluateSeriesBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.EvaluateSeriesListAdapter;
import com.veldelor.goods.ui.widget.SpaceItemDecoration;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import network.EvaluateApi;

import java.io.Serializable;
import java.util.List;

/**
 * 估价-系列选择list
 */
public class EvaluateSeriesListActivity extends LoadDataBaseActivity {
    private int brandId;
    private int categoryId;
    private String categoryName;
    private boolean selectSeries;

    /**
     * Only the list for the current mode is ever filled. The tap handler chooses whichever one is
     * non-empty, checking series first.
     */
    private List<EvaluateSeriesBean> seriesBeanList;
    private List<ClothingTypeBean> categoryBeanList;
    private EvaluateSeriesListAdapter seriesListAdapter;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            brandId = getParam().getInt("brandId", 0);
            categoryId = getParam().getInt("categoryId", 0);
            categoryName = getParam().getString("categoryName", "");
            selectSeries = getParam().getBoolean("selectSeries", false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.button_nav_back, ImageView.class).setOnClickListener(this);
        // The title is "选择", followed by the category name, followed by "系列" or "分类" depending on
        // the mode.
        findView(R.id.tv_nav_title, TextView.class).setText("选择" + categoryName + (selectSeries ? "系列" : "分类"));

        RecyclerView recycler_list_view = findView(R.id.recycler_list_view, RecyclerView.class);
        int space = DensityUtils.dp2px(getApplicationContext(), 12);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recycler_list_view.setLayoutManager(layoutManager);
        recycler_list_view.addItemDecoration(new SpaceItemDecoration(space, space));
        // The same adapter class is used in both modes; only its type argument follows the mode,
        // and the field holds it without one.
        seriesListAdapter = selectSeries ? new EvaluateSeriesListAdapter<EvaluateSeriesBean>() : new EvaluateSeriesListAdapter<ClothingTypeBean>();
        recycler_list_view.setAdapter(seriesListAdapter);
        seriesListAdapter.setOnItemClickListener(new EvaluateSeriesListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any exception inside the handler is swallowed. No result is set and the screen
                // stays open.
                try {
                    Intent intent = new Intent();
                    String name;
                    if (!ListUtils.isEmpty(seriesBeanList)) {
                        name = seriesBeanList.get(position).getSeriesName();
                        // The bean is put into the extra as a Serializable; the caller reads it
                        // back with getSerializableExtra("item") and casts it to the matching
                        // type.
                        intent.putExtra("item", (Serializable) seriesBeanList.get(position));
                    } else {
                        name = categoryBeanList.get(position).getName();
                        intent.putExtra("item", (Serializable) categoryBeanList.get(position));
                    }
                    EventTracker.trackClick(EvaluateSeriesListActivity.this, name);
                    // The result is set before finishing so the caller's onActivityResult receives
                    // it.
                    setResult(Activity.RESULT_OK, intent);
                    AppManager.getInstance().finishActivity(EvaluateSeriesListActivity.this);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_nav_back:
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // The mode is fixed at creation, so a refresh reloads the same kind of list.
        if (selectSeries) {
            getSeriesListData();
        } else {
            getCategoryListData();
        }
    }


    //获取二级分类
    private void getCategoryListData() {
        EvaluateApi.getInstance().getCategoryList(categoryId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                categoryBeanList = (List<ClothingTypeBean>) resultObject.getData();
                // An empty or null response leaves the adapter without data and shows the empty
                // state.
                if (ListUtils.isEmpty(categoryBeanList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                    seriesListAdapter.setData(categoryBeanList);
                }
            }
        });
    }

    //获取品牌或分类对应的系列list
    private void getSeriesListData() {
        // The series request is filtered by both categoryId and brandId, where brandId is 0 when
        // the caller had no brand.
        EvaluateApi.getInstance().getSeriesList(categoryId, brandId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                seriesBeanList = (List<EvaluateSeriesBean>) resultObject.getData();
                if (ListUtils.isEmpty(seriesBeanList)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                    seriesListAdapter.setData(seriesBeanList);
                }
            }
        });
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_series_list;
    }

}
