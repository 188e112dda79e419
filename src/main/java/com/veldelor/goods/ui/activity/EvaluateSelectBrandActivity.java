/*
 * Shows one category's brands in a letter-indexed list with a hot-brand header, a side letter bar
 * and a search overlay, and turns a tapped brand into a confirmation dialog or a series lookup.
 * beforeInitView reads the category and mode from the screen parameters, and initView wires the
 * views and listeners. loadData runs filledData on a background task. filledData builds the sorted
 * rows and side-bar letters, then posts message 1 to handler, which adds the header and hands the
 * rows to the adapter. List rows, hot-brand taps and search results all end in setResult.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.fragment.BrandListHotBrandFragment;
import com.veldelor.goods.ui.widget.BrandSearchResultView;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.dialog.BrandConfirmDialog;
import com.veldelor.goods.widget.SideBar;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import brand.BrandDataManager;
import network.EvaluateApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sortlist.BrandAdapter;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.util.PinyinComparator;
import com.veldelor.goods.util.PinyinUtils;

public class EvaluateSelectBrandActivity extends LoadDataBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_select_brand;
    }

    private ImageView iv_bottom_shadow;
    private AppBarLayout appBarLayout;
    private EditText et_add_clothing;
    private LinearLayout ll_input_hint;
    private ShadowLayout shadow_search;
    private TextView dialog;
    private LoadMoreRecyclerView brand_list;
    private SideBar sidebar;
    private BrandAdapter adapter;

    /**
     * Rows handed to the adapter, rebuilt by filledData: letter-indexed brands first, then the "#"
     * group.
     */
    private List<SortModel> sourceDateList;
    private PinyinComparator pinyinComparator;

    private BrandSearchResultView brandSearchResultView;

    private int categoryId;//分类id
    private String categoryName;
    /**
     * True when a chosen brand should lead on to series selection; when false, setResult only
     * reacts to special brands.
     */
    private boolean isSelect;
    /**
     * Raw brands of the category as returned by BrandDataManager; stays null until filledData
     * runs.
     */
    private List<BrandBean> brands;

    private LinearLayoutManager layoutManager;
    /**
     * Decides whether dragging the app bar is allowed. While the search overlay is shown, dragging
     * is allowed only if the results can scroll, and a result list that fits on one screen is
     * frozen. Otherwise dragging follows whether the brand list can still scroll down.
     */
    private AppBarLayout.Behavior.DragCallback appBarDragCallback = new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            if(brandSearchResultView != null && View.GONE != brandSearchResultView.getVisibility()){
                boolean layoutFrozen = !brandSearchResultView.canScrollVertically(-1) && !brandSearchResultView.canScrollVertically(1);
                brandSearchResultView.setLayoutFrozen(layoutFrozen);
                return !layoutFrozen;
            }else if(brand_list != null){
                return brand_list.canScrollVertically(1);
            }
            return false;
        }
    };

    @Override
    public void beforeInitView() {
        // Without parameters categoryId stays 0, isSelect stays false and categoryName stays
        // unset.
        if (getParam() != null) {
            categoryId = getParam().getInt("categoryId");
            categoryName = getParam().getString("categoryName", "");
            isSelect = getParam().getBoolean("isSelect", false);
        }

        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);

        TextView tv_title = findView(R.id.tv_title, TextView.class);
        tv_title.getPaint().setFakeBoldText(true);
        // For example, with isSelect true and categoryName "X" the title becomes "选择X品牌".
        String title = (isSelect ? "选择" : "查看") + categoryName + "品牌";
        setTitle(title);
        tv_title.setText(title);

        //搜索
        shadow_search = findView(R.id.shadow_search, ShadowLayout.class);
        ll_input_hint = findView(R.id.ll_input_hint, LinearLayout.class);

        TextView tv_search = findView(R.id.tv_search, TextView.class);
        tv_search.setText(isSelect ? "搜索您估价的品牌" : "搜索品牌名称");

        et_add_clothing = findView(R.id.et_add_clothing, EditText.class);
        et_add_clothing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ll_input_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });
        iv_bottom_shadow = findView(R.id.iv_bottom_shadow, ImageView.class);
        appBarLayout = findView(R.id.app_bar_layout, AppBarLayout.class);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded and an absolute offset equal to the scroll range
                // means fully collapsed. Offsets in between change nothing, so the last look stays
                // until one of the two ends is reached.
                if (0 == verticalOffset) {
                    iv_bottom_shadow.setVisibility(View.GONE);
                    shadow_search.setmShadowColor(0x1A021A19);
                    et_add_clothing.setBackground(DensityUtils.createShapeDrawable(getApplicationContext(), 0xFFFFFFFF, 4, 0, Color.TRANSPARENT));
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    iv_bottom_shadow.setVisibility(View.VISIBLE);
                    shadow_search.setmShadowColor(0x00000000);

                    et_add_clothing.setBackground(DensityUtils.createShapeDrawable(getApplicationContext(), 0xFFFFFFFF, 4, 1, 0x66457F7C));
                }
            }
        });
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if(layoutParams != null){
            // The drag callback is attached only when the layout params already carry a behavior;
            // otherwise default dragging applies.
            if(layoutParams.getBehavior() != null){
                ((AppBarLayout.Behavior)layoutParams.getBehavior()).setDragCallback(appBarDragCallback);
            }
        }

        brand_list = findView(R.id.brand_list, LoadMoreRecyclerView.class);
        brand_list.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        brand_list.setLayoutManager(layoutManager);
        brand_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Clearing the text here fires afterTextChanged with empty text, which hides the
                // search results and shows the side bar again.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState && et_add_clothing.hasFocus()) {
                    et_add_clothing.clearFocus();
                    et_add_clothing.getEditableText().clear();
                }
            }
        });

        dialog = findView(R.id.dialog, TextView.class);
        sidebar = findView(R.id.sidebar, SideBar.class);
        sidebar.initLetters();
        sidebar.refresh();
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection uses only the first character of the touched letter; -1
                // means no row carries that letter.
                if (!TextUtils.isEmpty(s) && adapter != null) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // One is added because the hot-brand header added in addHotBrand sits
                        // above the adapter's rows.
                        layoutManager.scrollToPositionWithOffset(position + 1, 0);
                    }
                }
            }
        });

        adapter = new BrandAdapter();
        adapter.showSection = true;
        brand_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SortModel sortModel;
                // getItem may throw for a position outside the current data, so the click is
                // dropped instead.
                try {
                    sortModel = (SortModel) adapter.getItem(position);
                    if (sortModel == null) {
                        return;
                    }
                } catch (Exception e) {
                    // position no longer valid for the current data
                    return;
                }
                setResult((BrandBean) sortModel.getBrand());
            }
        });

        et_add_clothing.addTextChangedListener(textWatcher);
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // With no cached brands the message goes straight to handler, where brands is still null
        // and the empty view is shown.
        if(BrandDataManager.getBrandCount() > 0){
            doTask(new BackgroundTask() {
                @Override
                public boolean exe() {
                    filledData();
                    return false;
                }
            });
        }else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on the main thread, so view updates for data built in the background happen here.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the screen is closed, so nothing is touched then.
            if (isDestroy()) return;

            // Message 1 is sent both by loadData and by filledData; only what is read here, not
            // the attached object.
            if (msg.what == 1) {
                if (ListUtils.isEmpty(brands)) {
                    setLoadViewEmpty();
                } else {
                    addHotBrand();
                    adapter.setData(sourceDateList);

                    brand_list.notifyDataLoaded();
                    setLoadViewSuccess();
                }
            }
        }
    };

    /**
     * The hot-brand fragment is created only once the header view exists, because its container
     * lives inside that header.
     */
    private void addHotBrand() {
        brand_list.setHeaderEnable(true);
        View headerLayout = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.include_brand_header_view, brand_list, false);
        brand_list.addHeaderView(headerLayout);
        brand_list.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
            @Override
            public void onHeaderCreate(View headerLayout) {
                BrandListHotBrandFragment brandListHotBrandFragment = BrandListHotBrandFragment.newInstance(categoryId);
                // commitAllowingStateLoss lets the replace go ahead even if the activity state was
                // already saved when the header is created.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, brandListHotBrandFragment)
                        .commitAllowingStateLoss();
                brandListHotBrandFragment.setOnBrandClickListener(new BrandListHotBrandFragment.OnBrandClickListener() {
                    @Override
                    public void onBrandClick(BrandBean curBrand) {
                        setResult(curBrand);
                    }
                });
            }
        });
    }

    /**
     * Runs on the background task. It splits active, named brands into letter rows and "#" rows.
     * The first brand with a positive order goes to "#". Every other brand goes under the first
     * letter of its pinyin when that is A–Z, and under "#" otherwise. For example, if getPinyin
     * returns "anta", the row goes under "A" with sort key "anta".
     */
    private void filledData() {
        brands = BrandDataManager.getBrandsByCategory(categoryId);
        // An empty or missing list still posts message 1 so the empty view is shown.
        if (ListUtils.isEmpty(brands)) {
            handler.sendEmptyMessage(1);
            return;
        }

        sourceDateList = new ArrayList<>();

        List<SortModel> letterList = new ArrayList<>();
        List<SortModel> orderList = new ArrayList<>();
        Map<String, String> letterMap = new HashMap<>();

        BrandBean maxBrand = null;
        for (int index = 0; index < brands.size(); index++) {
            BrandBean cur = brands.get(index);

            // Brands with a status other than 1, or with an empty name, get no row at all.
            if (cur.getStatus() == 1 && !TextUtils.isEmpty(cur.getName())) {
                SortModel sortModel = new SortModel();
                sortModel.setName(cur.getDisplayBrandName());
                // The default sort key is the lowercased display name, kept for "#" rows; letter
                // rows overwrite it with the pinyin.
                String pinyin = cur.getDisplayBrandName().toLowerCase();
                sortModel.setSortKey(pinyin);
                sortModel.setBrand(cur);

                // Only the first brand with a positive order is taken here; later ordered brands
                // go through the pinyin path.
                if (cur.getBrandOrder() > 0 && maxBrand == null) {
                    maxBrand = cur;

                    sortModel.setSortLetters("#");
                    // letterMap acts as a set, so each side-bar letter appears once however many
                    // brands share it.
                    if (!letterMap.containsKey("#")) {
                        letterMap.put("#", "#");
                    }
                    letterList.add(sortModel);
                } else {
                    //汉字转换成拼音
                    pinyin = PinyinUtils.getPinyin(cur.getName());
                    if (TextUtils.isEmpty(pinyin)) {
                        letterList.add(sortModel);
                        sortModel.setSortLetters("#");
                        if (!letterMap.containsKey("#")) {
                            letterMap.put("#", "#");
                        }
                        // continue skips the first-letter check, which would fail on an empty
                        // pinyin.
                        continue;
                    }
                    //正则表达式，判断首字母是否是英文字母
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // A pinyin starting with "unknown" is treated like a non-letter and goes to
                    // "#".
                    if (sortString.matches("[A-Z]") && !pinyin.startsWith("unknown")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                        sortModel.setSortKey(pinyin.toLowerCase());
                        sourceDateList.add(sortModel);
                        if (!letterMap.containsKey(sortString)) {
                            letterMap.put(sortString, sortString);
                        }
                    } else {
                        letterList.add(sortModel);
                        sortModel.setSortLetters("#");
                        if (!letterMap.containsKey("#")) {
                            letterMap.put("#", "#");
                        }
                    }
                }
            }
        }

        //根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        Collections.sort(orderList, new SortOrderComparator());
        Collections.sort(letterList, pinyinComparator);

        // Final row order: letter rows, then orderList, then the "#" rows, each group sorted on
        // its own.
        sourceDateList.addAll(orderList);
        sourceDateList.addAll(letterList);

        try {
            // letterMap.values() follows HashMap iteration order, not alphabetical order.
            String[] barLetters = letterMap.values().toArray(new String[0]);
            sidebar.setBarLetters(barLetters);
        } catch (Exception e) {
        } finally {
            // Sending from finally means the handler is reached even if setting the bar letters
            // throws.
            handler.obtainMessage(1, maxBrand).sendToTarget();
        }

    }

    /**
     * The watcher refers to itself so it can detach while resetting the text. Empty input restores
     * the full list view right away. Every change then posts a search 300 ms later with the text
     * captured at that moment, and earlier posts are not cancelled.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Trimming makes whitespace-only input count as empty. For example, "  " becomes ""
            // and takes the reset path.
            final String text = s.toString().trim();

            if(TextUtils.isEmpty(text)){
                if(brandSearchResultView != null){
                    brandSearchResultView.setResultVisible(false);
                }
                appBarLayout.setExpanded(true, false);
                layoutManager.scrollToPositionWithOffset(0, 0);
                sidebar.setVisibility(View.VISIBLE);

                // The watcher is detached so that setText("") clears leftover whitespace without
                // calling this method again.
                et_add_clothing.removeTextChangedListener(textWatcher);
                et_add_clothing.setText("");
                et_add_clothing.addTextChangedListener(textWatcher);
            }

            et_add_clothing.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The captured text, not the field's current text, decides the action, so
                    // every delayed run acts on its own keystroke.
                    if(TextUtils.isEmpty(text)){
                        if(brandSearchResultView != null){
                            brandSearchResultView.setResultVisible(false);
                        }
                    }else {
                        onSearch(text);
                    }
                }
            }, 300);
        }
    };

    /**
     * The result view is looked up and given its listener only on the first search; later searches
     * reuse it.
     */
    private void onSearch(String keyword) {
        if(brandSearchResultView == null){
            brandSearchResultView = findView(R.id.brand_result, BrandSearchResultView.class);
            brandSearchResultView.setListener(new BrandSearchResultView.SearchResultListener() {
                @Override
                public void onResultReady(boolean visible) {
                    if(brandSearchResultView != null) {
                        // Posting delays the scroll check until after the results are laid out. If
                        // they fit on one page, the app bar is expanded and the brand list reset
                        // to the top.
                        brandSearchResultView.post(new Runnable() {
                            @Override
                            public void run() {
                                //只有一页
                                if (!brandSearchResultView.canScrollVertically(-1) && !brandSearchResultView.canScrollVertically(1)) {
                                    appBarLayout.setExpanded(true, false);
                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                }
                            }
                        });
                    }

                    // The side bar is hidden while results are shown, because its letters index
                    // the brand list, not the results.
                    sidebar.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onBrandSelected(BrandBean brand) {
                    setResult(brand);
                }
            });
        }
        brandSearchResultView.search(keyword, categoryId);
    }

    /**
     * Special brands always open the confirmation dialog and stop there. Otherwise, only in select
     * mode with a non-null brand, the choice is tracked, a progress dialog is shown and the series
     * are fetched before the series screen opens. A null brand, or browse mode, does nothing.
     */
    private void setResult(BrandBean brand) {
        if (brand != null && brand.isSpecialBrand()) {
            //特殊品牌弹窗
            new BrandConfirmDialog(
                    EvaluateSelectBrandActivity.this,
                    3,
                    categoryId, brand.getName()).show();
            return;
        }

        if (isSelect && brand != null) {
            EventTracker.trackSelectBrand(EvaluateSelectBrandActivity.this, brand.getName());
            showProcessDialogMode();
            EvaluateApi.getInstance().getBrandSeries(categoryId, brand.getId(), new HttpCallback<ResultObject>(EvaluateSelectBrandActivity.this) {
                @Override
                public void error(ErrorBean error) {
                    hideProcessDialog();
                    makeToast(error.getMsg());
                }

                @Override
                public void success(ResultObject resultObject) {
                    hideProcessDialog();
                    // The data is read as a raw list only to see whether any series exist; an
                    // empty list sets selectSeries to false.
                    List seriesList = (List) resultObject.getData();
                    BrandBean curBrand = brand;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brand", curBrand);
                    bundle.putInt("categoryId", categoryId);
                    bundle.putString("categoryName", categoryName);
                    bundle.putBoolean("selectSeries", !ListUtils.isEmpty(seriesList));
                    gotoActivityWithBundle(EvaluateSelectSeriesActivity.class, bundle);
                }
            });
            return;
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back icon has its own case; the tracking call after the switch runs for every
        // click.
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(EvaluateSelectBrandActivity.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the search results are visible only hides them, and the default back handling
        // is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode && brandSearchResultView != null && brandSearchResultView.getVisibility() == View.VISIBLE) {
            brandSearchResultView.setResultVisible(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sorts by order, highest first: orders 5 and 2 come out as 5, then 2, and equal orders keep
     * their places because Collections.sort is stable.
     */
    private class SortOrderComparator implements Comparator<SortModel> {

        @Override
        public int compare(SortModel o1, SortModel o2) {
            if (o1.getOrder() < o2.getOrder())
                return 1;
            else if (o1.getOrder() > o2.getOrder())
                return -1;
            else
                return 0;
        }
    }
}
