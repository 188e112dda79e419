/*
 * Shows a horizontal row of a brand's hot-selling series under a fixed title. newInstance supplies
 * the series list and brand name as fields, and isLoadData returning false means no request is
 * made. initView makes the only decision: with fewer than six series, the fragment hides itself in
 * its parent's manager; otherwise it hands the brand name and list to the adapter.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SeriesInfo;
import com.veldelor.goods.ui.adapter.HotSaleBrandProductsAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class BrandHotSaleFragment extends BaseFragment {

    private List<SeriesInfo> hotSellList;
    private String brandName;
    private TextView tv_title;
    private RecyclerView hotProductList;
    private HotSaleBrandProductsAdapter hotSaleBrandProductsAdapter;


    /**
     * The isHidden guard avoids committing a second hide transaction. commitAllowingStateLoss lets
     * the hide go through even after state has been saved.
     */
    private void hideSelf(){
        if(isHidden()){
            return;
        }
        getParentFragmentManager().beginTransaction().hide(BrandHotSaleFragment.this).commitAllowingStateLoss();
    }

    public BrandHotSaleFragment() {
    }

    public static BrandHotSaleFragment newInstance(String brandName, List<SeriesInfo> hotSellList) {
        BrandHotSaleFragment fragment = new BrandHotSaleFragment();
        fragment.hotSellList = hotSellList;
        fragment.brandName = brandName;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_hot_sale;
    }

    @Override
    public void initView() {
        super.initView();

        tv_title = findView(R.id.tv_title, TextView.class);
        tv_title.setText("热销系列");

        hotProductList = findView(R.id.hot_product_list, RecyclerView.class);
        hotProductList.setHasFixedSize(true);
        // The horizontal list does not take part in nested scrolling with its scrolling parent.
        hotProductList.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        hotProductList.setLayoutManager(mLayoutManager);
        hotProductList.setAdapter(hotSaleBrandProductsAdapter = new HotSaleBrandProductsAdapter());
        // For example, 5 series hide the fragment and leave the adapter empty, while 6 series fill
        // it.
        if(ListUtils.size(hotSellList)<6){
            hideSelf();
        }else {
            hotSaleBrandProductsAdapter.setBrandName(brandName);
            hotSaleBrandProductsAdapter.setData(hotSellList);
        }
    }

    @Override
    protected boolean isLoadData() {
        return false;
    }

    @Override
    public void loadData(boolean resume) {
        super.loadData(resume);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are only reported to analytics; nothing else reacts to them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
