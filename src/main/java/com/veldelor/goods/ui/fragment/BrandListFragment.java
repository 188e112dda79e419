/*
 * Loads the brand list through ResourceService, turns each named brand into a SortItem grouped by
 * the pinyin initial of its name, and shows the items in a ListView with an alphabet SideBar for
 * jumping. loadData stores the query result in brands and then calls handleData, which builds and
 * sorts the items in a BackgroundTask and hands them to the adapter in onExeFinish. Brands whose
 * pinyin does not begin with a letter go under "#" after all lettered brands. Tapping a row reads
 * the brand from sortModels by position and opens its route by id. pinyinComparator is created in
 * beforeInitView and used by handleData for sorting.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.CategoryTabBean;
import com.veldelor.goods.httpservices.resservice.biz.finder.BrandCurFinder;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.ResourceService;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.adapter.BrandSortModelAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.widget.SideBar;
import com.veldelor.goods.util.PinyinUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model2.ItemComparator;
import app.model2.SortItem;

import toast.ToastUtil;

public class BrandListFragment extends LazyLoadDataFragment {

    /**
     * Raw result of the last successful query; stays null until one arrives, and hasData treats
     * null or empty as no data.
     */
    private List<BrandBean> brands;

    /**
     * 侧边栏
     */
    private SideBar sidebar;
    /**
     * 提示字母
     */
    private TextView dialog;
    //这里展示品牌列表
    private ListView listView;
    //品牌列表适配器
    private BrandSortModelAdapter adapter;
    //排序后的品牌列表
    private List<SortItem> sortModels;
    //汉字转拼音比较器
    private ItemComparator pinyinComparator;
    //分类
    private CategoryTabBean categoryTab;

    private void handleData(){
        doTask(new BackgroundTask(){
            @Override
            public boolean exe() {
                // Without a stored result exe reports false; onExeFinish does not read its flag
                // and still passes the current sortModels to the adapter.
                if (brands == null) {
                    return false;
                }
                List<SortItem> modelList = new ArrayList<>();
                List<SortItem> otherModelList = new ArrayList<>();
                SortItem mSortModel;
                for (BrandBean sb : brands) {
                    // Brands with an empty name are skipped, so they never get a row and cannot be
                    // tapped.
                    if (TextUtils.isEmpty(sb.getName())) {
                        continue;
                    }
                    mSortModel = new SortItem();
                    mSortModel.setTitle(sb.getDisplayBrandName());
                    mSortModel.setTag(sb);
                    String pinyin = PinyinUtils.getPinyin(sb.getName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // For example, pinyin "anta" gives initial "A", so the item is labelled "A"
                    // with sort key "anta". A name whose pinyin starts with "3" fails the [A-Z]
                    // test and is keyed by its lowercased name instead. The same happens when the
                    // pinyin starts with "unknown".
                    if (sortString.matches("[A-Z]") && !pinyin.startsWith("unknown")) {
                        mSortModel.setLabel(sortString);
                        mSortModel.setSortKey(pinyin.toLowerCase());
                        modelList.add(mSortModel);
                        // The continue skips the "#" assignment below, so only items in the other
                        // list get that label.
                        continue;
                    } else {
                        mSortModel.setSortKey(sb.getName().toLowerCase());
                        otherModelList.add(mSortModel);
                    }
                    mSortModel.setLabel("#");
                }
                // The two lists are sorted separately and then joined, so the "#" group always
                // ends up after every lettered group, whatever the comparator does with the keys.
                Collections.sort(modelList, pinyinComparator);
                Collections.sort(otherModelList, pinyinComparator);
                modelList.addAll(otherModelList);
                sortModels = modelList;
                return true;
            }

            @Override
            public void onExeFinish(boolean b) {
                adapter.setItems(sortModels);
                setLoadViewSuccess();
            }
        });
    }

    /**
     * The argument Bundle stays empty; the category is assigned straight to the field.
     */
    public static BrandListFragment newInstance(CategoryTabBean categoryTab){
        Bundle args = new Bundle();
        BrandListFragment fragment = new BrandListFragment();
        fragment.setArguments(args);
        fragment.categoryTab = categoryTab;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        //实例化汉字转拼音比较器
        pinyinComparator = new ItemComparator();
    }

    @Override
    protected boolean hasData() {
        return !ListUtils.isEmpty(brands);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_list;
    }

    @Override
    public void initView() {
        super.initView();
        setLoadViewSuccess();
        listView = findView(R.id.lv_brand_list, ListView.class);
        dialog = findView(R.id.tv_item_title, TextView.class);
        sidebar = findView(R.id.sb_brand_sidebar, SideBar.class);
        sidebar.initLetters();
        //设置提示字母的TextView
        sidebar.setTextView(dialog);
        sidebar.refresh();
        //侧边栏设置触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (!TextUtils.isEmpty(s) && adapter != null) {
                    // findCatalogPosition returns -1 when no item has that letter. Otherwise the
                    // header count is added, because setSelection counts header rows.
                    int postion = adapter.findCatalogPosition(s.charAt(0));
                    if (postion != -1) {
                        listView.setSelection(postion + listView.getHeaderViewsCount());
                    }
                }
            }
        });
        // The adapter is created after the sidebar listener is registered, which is why that
        // listener checks for null.
        adapter = new BrandSortModelAdapter(getContext(), false);
        listView.setAdapter(adapter);

        //设置点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of sortModels have no brand behind them, so they are only
                // tracked and nothing opens.
                if (position >= ListUtils.size(sortModels)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                EventTracker.track("EnterBrandPage",EventTracker.EventParamsBuilder.create()
                        .add("Entrance","分类导航")
                        .build());
                // The tag is the BrandBean attached in handleData, and its id goes into the route.
                BrandBean bean = (BrandBean) sortModels.get(position).getTag();
                Router.open(getContext(),"zhier://brandaggregateregion?id="+bean.getId());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void loadData(boolean isNet) {//查询品牌
        showProcessDialog();
        ResourceService.getInstance().findResource(new BrandCurFinder(null) {
            @Override
            public void onResourceFind(List<BrandBean> resources) {
                hideProcessDialog();
                brands = resources;
                handleData();
            }
            @Override
            public void onResourceNotFind(Resource resource, String msg) {
                // A failed query shows the message in a toast and switches the view to its failed
                // state, leaving brands unchanged.
                ToastUtil.showToast("没有找到:"+msg);
                hideProcessDialog();
                setLoadViewFail();
            }
        });
    }
}
