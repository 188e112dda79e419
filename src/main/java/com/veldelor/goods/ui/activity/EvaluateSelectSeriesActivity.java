/*
 * Collects the inputs for a valuation and hands them to the result screen. The launching bundle
 * supplies the brand, the category name and id, and a selectSeries flag that fixes the mode for
 * the activity's lifetime. On load, the condition ("degree") options for the category are fetched
 * into a two-column grid. The choose button opens EvaluateSeriesListActivity for a result: picking
 * a series stores seriesId and fetches that series' sizes into a three-column grid, while picking
 * a second-level category only stores secondCategoryId. Each of these events, and each grid tap,
 * runs updateEvaluateBtn, which decides whether the evaluate button can be pressed.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.EvaluateDegreeBean;
import com.veldelor.goods.bean.EvaluateSeriesBean;
import com.veldelor.goods.bean.EvaluateSizeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.EvaluateDegreeGridAdapter;
import com.veldelor.goods.ui.adapter.EvaluateSizeGridAdapter;
import com.veldelor.goods.ui.widget.SpaceItemDecoration;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import network.EvaluateApi;

import java.util.List;

public class EvaluateSelectSeriesActivity extends LoadDataBaseActivity {
    /**
     * These request codes tell onActivityResult which bean type the list screen returned. Because
     * the code is chosen from selectSeries, one activity instance only ever uses one of them.
     */
    private static final int REQUEST_CODE_SELECT_SERIES = 1;
    private static final int REQUEST_CODE_SELECT_CATEGORY = 2;

    private BrandBean brand;
    private String categoryName;
    private int categoryId;
    private boolean selectSeries;

    /**
     * -1 means "not chosen yet". updateEvaluateBtn needs at least one of these to change, and in a
     * given mode only one of them can be set.
     */
    private long seriesId = -1;
    private int secondCategoryId = -1;

    private ImageView iv_brand_img;
    private TextView tv_brand_category_name;
    private TextView tv_series_name;
    private TextView tv_choose_series;
    private FrameLayout fl_degree_header;
    private TextView tv_choose_degree;
    private RecyclerView recycler_degree_list;
    private EvaluateDegreeGridAdapter degreeGridAdapter;
    private FrameLayout fl_size_header;
    private TextView tv_choose_size;
    private RecyclerView recycler_size_list;
    private EvaluateSizeGridAdapter sizeGridAdapter;
    private TextView tv_evaluate;


    /**
     * These hold the latest server responses. The click listeners index into them by grid
     * position, and updateEvaluateBtn only demands a selection for a list that is non-empty, so a
     * null or empty list means no choice is needed.
     */
    private List<EvaluateDegreeBean> degreeBeanList;
    private List<EvaluateSizeBean> sizeBeanList;



    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // With no param bundle the fields keep their Java defaults: brand null, categoryName null,
        // categoryId 0, selectSeries false (category mode).
        if (getParam() != null) {
            brand = (BrandBean) getParam().getSerializable("brand");
            categoryName = getParam().getString("categoryName", "");
            categoryId = getParam().getInt("categoryId", 0);
            selectSeries = getParam().getBoolean("selectSeries", false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.button_nav_back, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_nav_title, TextView.class).setText("估价");
        setTitle("估价");

        iv_brand_img = findView(R.id.iv_brand_img, ImageView.class);
        tv_brand_category_name = findView(R.id.tv_brand_category_name, TextView.class);
        tv_brand_category_name.getPaint().setFakeBoldText(true);
        // For example, brand name "A" and category "B" give "A B". Without a brand, only the
        // category name is shown.
        String brandCategoryText = brand == null ? categoryName : (brand.getName() + " " + categoryName);
        tv_brand_category_name.setText(brandCategoryText);

        tv_series_name = findView(R.id.tv_series_name, TextView.class);
        tv_choose_series = findView(R.id.tv_choose_series, TextView.class);
        // The same view opens the list in both modes; only its prompt text depends on
        // selectSeries.
        tv_choose_series.setText(selectSeries ? "请选择系列" : "请选择分类");
        tv_choose_series.setOnClickListener(this);

        fl_degree_header = findView(R.id.fl_degree_header, FrameLayout.class);
        TextView tv_degree = findView(R.id.tv_degree, TextView.class);
        tv_degree.getPaint().setFakeBoldText(true);
        tv_choose_degree = findView(R.id.tv_choose_degree, TextView.class);
        recycler_degree_list = findView(R.id.recycler_degree_list, RecyclerView.class);
        initDegreeRecyclerList();

        fl_size_header = findView(R.id.fl_size_header, FrameLayout.class);
        TextView tv_size = findView(R.id.tv_size, TextView.class);
        tv_size.getPaint().setFakeBoldText(true);
        tv_choose_size = findView(R.id.tv_choose_size, TextView.class);
        recycler_size_list = findView(R.id.recycler_size_list, RecyclerView.class);
        initSizeRecyclerList();

        tv_evaluate = findView(R.id.tv_evaluate, TextView.class);
        tv_evaluate.setOnClickListener(this);
        // The button starts disabled because nothing has been chosen yet. Only updateEvaluateBtn
        // can enable it.
        setEvaluateBtnEnable(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_nav_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_choose_series: {
                Bundle bundle = new Bundle();
                // A missing brand is sent as brandId 0. The list screen passes this value into its
                // series request.
                bundle.putInt("brandId", brand == null ? 0 : brand.getId());
                bundle.putInt("categoryId", categoryId);
                bundle.putString("categoryName", categoryName);
                bundle.putBoolean("selectSeries", selectSeries);

                Intent intent = new Intent(this, EvaluateSeriesListActivity.class);
                intent.putExtra("param", bundle);
                // The list screen reads the same selectSeries flag to decide what to load. The
                // request code tells this screen how to cast the returned "item".
                startActivityForResult(intent, selectSeries ? REQUEST_CODE_SELECT_SERIES : REQUEST_CODE_SELECT_CATEGORY);
            }
            break;
            case R.id.tv_evaluate: {
                EventTracker.trackClick(this, "立即估价");
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", categoryId);
                bundle.putInt("secondCategoryId", secondCategoryId);
                bundle.putInt("brandId", brand == null ? 0 : brand.getId());
                bundle.putLong("seriesId", seriesId);
                // The size and degree ids are read from the adapters' current selection at tap
                // time. The button is only enabled when every non-empty grid has a selection.
                bundle.putLong("sizeId", sizeGridAdapter.getSelectedId());
                bundle.putLong("degreeId", degreeGridAdapter.getSelectedId());
                gotoActivityWithBundle(EvaluateResultActivity.class, bundle);
            }
            break;

        }
    }


    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // Only the degree options are fetched on load. Sizes depend on the chosen series and are
        // fetched from onActivityResult.
        getDegreeByCategory();
    }


    //获取新旧程度
    private void getDegreeByCategory() {
        EvaluateApi.getInstance().getDegreeList(categoryId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // Even on error the load view is marked successful, so the screen stays usable.
                // degreeBeanList keeps its previous value, null on the first load, in which case
                // no degree is required.
                setLoadViewSuccess();
            }

            @Override
            public void success(ResultObject resultObject) {
                setLoadViewSuccess();
                degreeBeanList = (List<EvaluateDegreeBean>) resultObject.getData();
                degreeGridAdapter.setData(degreeBeanList);
                // An empty or null result hides the degree header. updateEvaluateBtn then also
                // stops requiring a degree.
                if (ListUtils.isEmpty(degreeBeanList)) {
                    fl_degree_header.setVisibility(View.GONE);
                } else {
                    fl_degree_header.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //系列选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with an Intent is handled. Leaving the list with back keeps the earlier
        // choice untouched.
        if (requestCode == REQUEST_CODE_SELECT_SERIES && resultCode == Activity.RESULT_OK && data != null) {
            EvaluateSeriesBean evaluateSeriesBean = (EvaluateSeriesBean) data.getSerializableExtra("item");
            if (evaluateSeriesBean != null) {
                seriesId = evaluateSeriesBean.getSeriesId();
                setChooseItem(evaluateSeriesBean.getSeriesImage(), evaluateSeriesBean.getSeriesName());
                // Each newly chosen series re-requests sizes, replacing the previous list in the
                // size grid.
                getSizeBySeries(seriesId);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
            ClothingTypeBean clothingTypeBean = (ClothingTypeBean) data.getSerializableExtra("item");
            if (clothingTypeBean != null) {
                secondCategoryId = clothingTypeBean.getId();
                // Category mode has no size request, so the button state is recalculated right
                // here instead of in a callback.
                updateEvaluateBtn();
                setChooseItem(clothingTypeBean.getImage(), clothingTypeBean.getName());
            }
        }
    }

    /**
     * Replaces the brand/category heading with the chosen item's thumbnail and name, and restyles
     * the choose button as a bold blue "修改" link with an arrow. The same method serves series and
     * categories.
     */
    private void setChooseItem(String image, String name) {
        iv_brand_img.setVisibility(View.VISIBLE);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(image), iv_brand_img);
        tv_brand_category_name.setVisibility(View.GONE);

        tv_series_name.setVisibility(View.VISIBLE);
        tv_series_name.setText(name);
        tv_choose_series.setText("修改");
        tv_choose_series.setTextColor(0xFF457F7C);
        tv_choose_series.getPaint().setFakeBoldText(true);
        tv_choose_series.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_right_blue_small, 0);
    }

    //获取尺码
    private void getSizeBySeries(long seriesId) {
        // The progress dialog is hidden in both the error and the success callback.
        showProcessDialog();
        EvaluateApi.getInstance().getSizeList(seriesId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                fl_size_header.setVisibility(View.GONE);
                // The old list is cleared in place so sizes from an earlier series no longer show
                // or gate the button. If no earlier request succeeded, the list is still null and
                // null is passed to the adapter.
                if (sizeBeanList != null) {
                    sizeBeanList.clear();
                }
                sizeGridAdapter.setData(sizeBeanList);
                updateEvaluateBtn();
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                sizeBeanList = (List<EvaluateSizeBean>) resultObject.getData();
                sizeGridAdapter.setData(sizeBeanList);
                if (!ListUtils.isEmpty(sizeBeanList)) {
                    fl_size_header.setVisibility(View.VISIBLE);
                    // This resets the size label to the grey placeholder, since it may still show
                    // a size picked for an earlier series.
                    tv_choose_size.setText("请选择尺码");
                    tv_choose_size.getPaint().setFakeBoldText(false);
                    tv_choose_size.setTextColor(0xFF999999);
                } else {
                    fl_size_header.setVisibility(View.GONE);
                }
                // This recalculates the button state because a new non-empty size list adds a size
                // requirement that may not be met yet.
                updateEvaluateBtn();
            }
        });
    }

    //新旧程度列表初始化
    private void initDegreeRecyclerList() {
        recycler_degree_list.setNestedScrollingEnabled(false);
        int space = DensityUtils.dp2px(getApplicationContext(), 12);
        // The grid has two columns with 12dp spacing on both axes.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recycler_degree_list.setLayoutManager(layoutManager);
        recycler_degree_list.addItemDecoration(new SpaceItemDecoration(space, space));

        degreeGridAdapter = new EvaluateDegreeGridAdapter();
        recycler_degree_list.setAdapter(degreeGridAdapter);
        degreeGridAdapter.setOnItemClickListener(new EvaluateDegreeGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The label comes from the activity's own list at the tapped position, so a tap
                // while the list is null or empty does nothing.
                if (!ListUtils.isEmpty(degreeBeanList)) {
                    EventTracker.trackClick(EvaluateSelectSeriesActivity.this, degreeBeanList.get(position).getDegreeName());
                    tv_choose_degree.setText(degreeBeanList.get(position).getDegreeName());
                    tv_choose_degree.getPaint().setFakeBoldText(true);
                    tv_choose_degree.setTextColor(0xFF457F7C);
                    updateEvaluateBtn();
                }
            }
        });
    }

    //尺码列表初始化
    private void initSizeRecyclerList() {
        recycler_size_list.setNestedScrollingEnabled(false);
        int space = DensityUtils.dp2px(getApplicationContext(), 12);
        // Sizes use three columns, with the same 12dp spacing as the degree grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recycler_size_list.setLayoutManager(layoutManager);
        recycler_size_list.addItemDecoration(new SpaceItemDecoration(space, space));

        sizeGridAdapter = new EvaluateSizeGridAdapter();
        recycler_size_list.setAdapter(sizeGridAdapter);
        sizeGridAdapter.setOnItemClickListener(new EvaluateSizeGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ListUtils.isEmpty(sizeBeanList)) {
                    EventTracker.trackClick(EvaluateSelectSeriesActivity.this, sizeBeanList.get(position).getYardName());
                    tv_choose_size.setText(sizeBeanList.get(position).getYardName());
                    tv_choose_size.getPaint().setFakeBoldText(true);
                    tv_choose_size.setTextColor(0xFF457F7C);
                    updateEvaluateBtn();
                }
            }
        });
    }

    /**
     * The button is enabled when a series or category is chosen and every non-empty grid has a
     * selected position other than -1. For example, with seriesId 7, four degrees with none
     * selected, and an empty size list, the result is false. After a degree tap, the same state
     * gives true.
     */
    private void updateEvaluateBtn() {
        boolean isSumbitEnable = true;

        isSumbitEnable = isSumbitEnable && (seriesId != -1 || secondCategoryId != -1);

        if (!ListUtils.isEmpty(degreeBeanList)) {
            isSumbitEnable = isSumbitEnable && degreeGridAdapter != null && degreeGridAdapter.getSelectedPosition() != -1;
        }

        if (!ListUtils.isEmpty(sizeBeanList)) {
            isSumbitEnable = isSumbitEnable && sizeGridAdapter != null && sizeGridAdapter.getSelectedPosition() != -1;
        }
        setEvaluateBtnEnable(isSumbitEnable);
    }

    private void setEvaluateBtnEnable(boolean enable) {
        tv_evaluate.setEnabled(enable);
        // The background is dark grey when enabled and light grey when disabled, drawn as a
        // rounded shape with radius 4 and no border.
        int bgColor = enable ? 0xFF333333 : 0xFFCCCCCC;
        tv_evaluate.setBackground(DensityUtils.createRoundDrawable(getApplicationContext(), bgColor, 4, 0, Color.TRANSPARENT));
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_select_series;
    }
}
