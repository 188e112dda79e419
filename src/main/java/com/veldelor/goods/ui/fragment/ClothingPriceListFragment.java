/*
 * Fetches the clothing price list once when the base fragment asks for data and shows it in a
 * non-scrolling list. The result replaces the adapter's items wholesale.
 */
package com.veldelor.goods.ui.fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingPriceBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.adapter.ClothingPriceListAdapter;
import com.veldelor.goods.ui.widget.NoScrollListView;

import java.util.List;

public class ClothingPriceListFragment extends BaseFragment {
    private NoScrollListView listView;
    private ClothingPriceListAdapter priceAdapter;

    private List<ClothingPriceBean> prices;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clothing_price_list_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        listView = (NoScrollListView) rootView.findViewById(R.id.list_price);
        // The adapter is created before any data arrives; it gets items only in the success
        // callback.
        listView.setAdapter(priceAdapter = new ClothingPriceListAdapter(listView));
    }

    @Override
    public void loadData(boolean refresh) {
        // The refresh flag is ignored, and every call refetches the full list.
        AppService.getInstance().getPriceList(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject object) {
                // The response data is cast unchecked, so the service must return a list of
                // ClothingPriceBean.
                prices = (List<ClothingPriceBean>) object.getData();
                priceAdapter.setItems(prices);
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }
        });
    }
}
