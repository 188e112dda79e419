/*
 * Shows the tracking log of a sell order. loadData requests logistics by order id and type, fills
 * the adapter with the log entries and shows the express company and number only when a number is
 * present. initView sets the host header title, hides the host's status container and, for type 4,
 * swaps the empty-list text.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LogisticsBean;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.LogisticsInfoListAdapter;

public class SellLogisticsInfoFragment extends LoadDataBaseFragment {

    public static SellLogisticsInfoFragment newInstance(long id, int status) {
        Bundle args = new Bundle();
        SellLogisticsInfoFragment fragment = new SellLogisticsInfoFragment();
        // The bundle stays empty; the id and status are held only in the fields.
        fragment.setArguments(args);
        fragment.sellId = id;
        fragment.type = status;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_logistics_info_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private LinearLayout expressLayout;
    private TextView expressCompanyView, expressNoView;
    private TextView emptyView;
    private FrameLayout statusLayout;
    private ListView logisticsList;


    @Override
    public void initView() {
        super.initView();
        ((TextView)getActivity().findViewById(R.id.tv_header_title)).setText(R.string.logistics_header_title);
        logisticsList = rootView.findViewById(R.id.list_logistics);
        logisticsAdapter = new LogisticsInfoListAdapter(logisticsList);
        logisticsList.setAdapter(logisticsAdapter);
        // ll_empty is shown by the ListView while there are no log entries.
        logisticsList.setEmptyView(rootView.findViewById(R.id.ll_empty));

        // The status container belongs to the host activity, which must contain fl_sell_status; it
        // is hidden while this screen shows.
        statusLayout = (FrameLayout) getActivity().findViewById(R.id.fl_sell_status);
        statusLayout.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.tv_empty);
        // Only type 4 replaces the empty text; other types keep the layout's text.
        if(type == 4){
            emptyView.setText("正在给您打包退回衣物");
        }


        expressLayout = rootView.findViewById(R.id.ll_express);
        expressCompanyView = rootView.findViewById(R.id.tv_express_company);
        expressNoView = rootView.findViewById(R.id.tv_express_no);
    }


    private long sellId;
    private int type;
    private LogisticsInfoListAdapter logisticsAdapter;
    private LogisticsBean logistics;

    @Override
    public void loadData(boolean showLoading) {
        // A zero id or type means no request is made and the load view is left as it is.
        if(sellId == 0 || type == 0) return;

        ProductApi.getInstance().getLogistics(sellId, type, new HttpCallback(this){
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject result) {
                logistics = (LogisticsBean) result.getData();
                // With null data the list stays unchanged, yet the load view is still marked
                // successful.
                if(logistics != null){
                    logisticsAdapter.setItems(logistics.getLog());
                    // The express row is only ever made visible here, when a tracking number
                    // exists; otherwise it keeps the layout's visibility.
                    if(!TextUtils.isEmpty(logistics.getNo())){
                        expressLayout.setVisibility(View.VISIBLE);
                        expressCompanyView.setText(logistics.getName());
                        expressNoView.setText(logistics.getNo());
                    }
                }
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
            }
        });

    }
}
