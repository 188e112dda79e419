/*
 * Shows the address list so the user can pick a delivery address; the "addressId" intent extra
 * marks the row currently in use. loadData fetches the list from AddressService, sets each entry's
 * in-use flag from that id, moves a default entry to the top and shows tv_empty when the list is
 * empty. Tapping an unused row marks it, returns it as the activity result and finishes the
 * screen. Add and update events from the bus mark the list stale, and onResume reloads it.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.AddressSelectListAdapter;
import com.veldelor.goods.util.ListUtils;

import com.veldelor.goods.httpService.AddressService;
import event.AddressAddEvent;
import event.AddressSelectEvent;
import event.AddressUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址选择
 */
public class AddressSelectActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ListView list_address;
    private TextView tv_add_address;
    private TextView tv_empty;

    private List<AddressBean> addresses = null;
    private AddressSelectListAdapter adapter;
    /**
     * -1 means no address was preselected, and it is also getLongExtra's fallback when the extra
     * is absent.
     */
    private long addressId = -1;

    @Override
    public void beforeInitView() {
        // The id is read from the raw intent extra, not from getParam as on the manager screen.
        if (getIntent() != null) {
            addressId = getIntent().getLongExtra("addressId", -1);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(R.string.choose_address);

        list_address = findView(R.id.list_address, ListView.class);
        tv_empty = findView(R.id.tv_empty, TextView.class);
        tv_add_address = findView(R.id.tv_add_address, TextView.class);

        tv_add_address.setOnClickListener(this);

        adapter = new AddressSelectListAdapter(list_address);
        list_address.setAdapter(adapter);

        adapter.setListener(new AddressSelectListAdapter.OnClickListener() {
            @Override
            public void onAddressUse(int position, AddressBean address) {
                // Tapping the row that is already in use does nothing.
                if(address.getIsUse() == 0 ) {
                    setAddressUse(address);
                }
            }

            @Override
            public void onEdit(int position, AddressBean address) {
                Bundle bundle = new Bundle();
                bundle.putInt("op", 2);
                bundle.putSerializable("address", address);
                // No delete permission is forwarded, unlike on the manager screen.
                bundle.putInt("poi", position);
                gotoActivityWithBundle(AddEditAddressActivity.class, bundle);
            }

            @Override
            public void onFront(int position, AddressBean address) {

            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        AddressService.getInstance().getAddress(new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                // The success view is shown even for an empty list; tv_empty below covers that
                // case.
                setLoadViewSuccess();
                addresses = (List<AddressBean>) object.getData();
                if (!ListUtils.isEmpty(addresses)) {
                    // A single address is marked in use if it is the default or matches addressId.
                    // If it is the default and nothing was preselected, an AddressSelectEvent is
                    // posted so listeners adopt it without a tap; for example, one default entry
                    // with addressId -1 gives isUse 1 and posts the event.
                    if (ListUtils.getSize(addresses) == 1) {
                        int isDefault = addresses.get(0).getIsDefault();
                        int isUse = (1 == isDefault || addresses.get(0).getId() == addressId) ? 1 : 0;
                        addresses.get(0).setIsUse(isUse);
                        if (1 == isDefault && -1 == addressId) {
                            EventBus.getDefault().post(new AddressSelectEvent(addresses.get(0)));
                        }
                    } else {
                        int defaultIndex = -1;
                        // There is no break, because every entry needs its in-use flag, so
                        // defaultIndex ends on the lowest default index. Flags [0,1,0,1] give 1,
                        // the first default in list order.
                        for (int i = addresses.size() - 1; i >= 0; i--) {
                            final AddressBean address = addresses.get(i);
                            if (address.getIsDefault() == 1) {
                                defaultIndex = i;
                            }
                            // Only an exact id match is marked in use; with addressId -1 no row is
                            // marked in the multi-entry case.
                            address.setIsUse(address.getId() == addressId ? 1 : 0);
                        }
                        if (-1 != defaultIndex) {
                            AddressBean address = addresses.get(defaultIndex);
                            if (address != null) {
                                addresses.remove(defaultIndex);
                                addresses.add(0, address);
                            }
                        }
                    }

                }
                // A null response becomes an empty list, so setItems, setAddressUse's loop and
                // later taps on the add button all get a list.
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }
                // An empty list clears the previous rows while tv_empty becomes visible.
                adapter.setItems(addresses);
                tv_empty.setVisibility(ListUtils.isEmpty(addresses)?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_address_select;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_add_address:
                Bundle bundle = new Bundle();
                // Sends op 3 when the list is empty and 1 otherwise, the same values the manager
                // screen uses.
                bundle.putInt("op", ListUtils.isEmpty(addresses) ? 3 : 1);
                gotoActivityWithBundle(AddEditAddressActivity.class, bundle);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marks only the chosen entry in use, returns it as the result and closes the screen in one
     * step.
     */
    private void setAddressUse(AddressBean pAddressBean) {
        for (AddressBean address : addresses) {
            address.setIsUse((address.getId() == pAddressBean.getId()) ? 1 : 0);
        }

        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("address", pAddressBean);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(this);
    }

    @Subscribe
    public void onEventMainThread(AddressAddEvent event) {
        needUpdate = 1;
    }

    @Subscribe
    public void onEventMainThread(AddressUpdateEvent event) {
        needUpdate = 1;
    }

    private int needUpdate = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (needUpdate == 1) {
            needUpdate = 0;
            // Unlike the manager screen, no progress dialog is shown; the error callback only
            // switches to the failure view.
            loadData(true);
        } else if (needUpdate == 2) {
            needUpdate = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is paired with the registration in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
