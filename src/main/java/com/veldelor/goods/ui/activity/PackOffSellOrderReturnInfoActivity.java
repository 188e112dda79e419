/*
 * Shows why a sell-off item was returned and the address it goes back to, and opens its logistics
 * tracking. The item's FilterData comes from the "product" param. loadData fetches the return info
 * by its filt id through ConsignService, and an isLoading flag keeps requests from overlapping.
 * setValue shows the reason and embeds a UserAddressFragment built from the returned address.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.PackSellReturnInfoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.UserAddressFragment;

import com.veldelor.goods.httpService.ConsignService;

public class PackOffSellOrderReturnInfoActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_return_reason;
    private TextView btn_look_logistics;

    /**
     * Item from the "product" param; while it is null, loadData does nothing and the logistics
     * button is ignored.
     */
    private PackSellOrderDetailBean.FilterData filterData;
    private PackSellReturnInfoBean returnInfo;
    private UserAddressFragment userAddressFragment;

    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_order_return_info;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            filterData = (PackSellOrderDetailBean.FilterData) getParam().getSerializable("product");
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.title_activity_return_info);

        tv_return_reason = findView(R.id.tv_return_reason, TextView.class);
        btn_look_logistics = findView(R.id.btn_look_logistics, TextView.class);
        btn_look_logistics.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean isSilence) {
        if (filterData == null) {
            return;
        }

        // Skips a new request while one is pending; both callbacks clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;

        ConsignService.getInstance().getReturnInfo(filterData.getFilt_id(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                returnInfo = (PackSellReturnInfoBean) resultObject.getData();
                setValue();
            }
        });
    }

    private void setValue() {
        // Missing return info or a missing address shows the empty state with its own text instead
        // of partial content.
        if (returnInfo == null || returnInfo.getAddress() == null) {
            setEmptyText("没有退回信息");
            setLoadViewEmpty();
            return;
        }
        initUserAddressFragment();
        tv_return_reason.setText(returnInfo.getDsc());
        setLoadViewSuccess();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private void initUserAddressFragment() {
        // The address fragment is created only once, so a reload updates only the reason text.
        if (userAddressFragment != null) {
            return;
        }
        // The returned address fields are copied into an AddressBean so the fragment can display
        // them.
        AddressBean userAddress = null;
        PackSellReturnInfoBean.Address address = returnInfo.getAddress();
        if (address != null) {
            userAddress = new AddressBean();
            userAddress.setConsignee(address.getConsignee());
            userAddress.setRegionAddress(address.getAllAddress());
            userAddress.setMobile(address.getMobile());
        }
        userAddressFragment = UserAddressFragment.newInstance(userAddress, getString(R.string.out_sell_order_return_hint), false, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_address, userAddressFragment).commit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.btn_look_logistics:
                if (filterData == null) {
                    break;
                }

                Bundle bd = new Bundle();
                // An item that was ever put on sale (first put-on time above 0) is tracked by its
                // return order id with type 2; otherwise it is tracked by its filt id with type 7.
                bd.putLong("id", filterData.getFirst_puton_time() > 0 ? filterData.getReturn_order_id() : filterData.getFilt_id());
                bd.putInt("type", filterData.getFirst_puton_time() > 0 ? 2 : 7);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bd);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
