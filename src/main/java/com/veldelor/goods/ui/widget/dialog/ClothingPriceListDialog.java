/*
 * Shows a dialog listing clothing prices, and it starts fetching them from the server as soon as
 * it is constructed. The constructor sets the layout, sizes the width through DialogUtil, builds
 * the list with its adapter, then starts the request. On success the response data is cast to a
 * list of price beans, kept in prices and handed to the adapter. The error callback does nothing,
 * so a failed request leaves the list as it was.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingPriceBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.adapter.ClothingPriceListAdapter;
import com.veldelor.goods.ui.widget.NoScrollListView;
import com.veldelor.goods.util.DialogUtil;

import java.util.List;

public class ClothingPriceListDialog extends Dialog {

    private ClothingPriceListAdapter priceListAdapter;
    private NoScrollListView list_price;
    private List<ClothingPriceBean> prices;

    public ClothingPriceListDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        setContentView(R.layout.dialog_clothing_price_list_layout);
        DialogUtil.dialogAutoWidth(ClothingPriceListDialog.this, 30);
        // initView must run before loadData, because the success callback writes into
        // priceListAdapter and only initView creates it.
        initView();
        loadData();
    }

    private void initView() {
        list_price = (NoScrollListView) findViewById(R.id.list_price);
        // The adapter is given the list view itself as well as being set on it.
        list_price.setAdapter(priceListAdapter = new ClothingPriceListAdapter(list_price));
    }

    private void loadData() {
        AppService.getInstance().getPriceList(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject response) {
                prices = (List<ClothingPriceBean>) response.getData();
                priceListAdapter.setItems(prices);
            }

            @Override
            public void onError(ErrorBean err) {

            }
        });
    }

}
