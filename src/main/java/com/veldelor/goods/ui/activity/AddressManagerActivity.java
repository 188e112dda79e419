/*
 * Lists the user's saved addresses and lets each row be deleted, edited, made the default or, in
 * select mode, returned to the caller. beforeInitView reads the launch parameters that set the
 * mode, the delete permission passed on to the edit screen and an optional result key. initView
 * wires the adapter callbacks, and loadData fetches the list from AddressService into the shared
 * addresses field. Delete and set-default requests change that same list in place and then refresh
 * the adapter. Add and update events from the event bus only mark the list stale, and onResume
 * reloads it.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.AddressListAdapter;
import com.veldelor.goods.util.ListUtils;

import com.veldelor.goods.httpService.AddressService;
import event.AddressAddEvent;
import event.AddressDeleteEvent;
import event.AddressUpdateEvent;
import com.veldelor.goods.util.JsonUtil;
import eventbus.EventBus2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理
 */
public class AddressManagerActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ListView list_address;
    private TextView tv_add_address;

    private List<AddressBean> addresses = null;
    private AddressListAdapter adapter;
    /**
     * Value of the "op" launch parameter that selects select mode: the title becomes "choose
     * address" and tapping a row returns that address.
     */
    public static int OP_SELECT_ADDRESS = 1;
    /**
     * Defaults to 0, manage mode, when no parameters are passed.
     */
    private int op = 0;
    private boolean canDeleteAddress = false;
    /**
     * When non-empty, a picked address is also posted as JSON on the "js_call" channel under this
     * key.
     */
    private String resultKey = "";

    @Override
    public void beforeInitView() {
        // With no parameters, op, canDeleteAddress and resultKey keep their defaults; a missing
        // resultKey reads as null, which TextUtils.isEmpty in onFront handles like an empty key.
        if (getParam() != null) {
            op = getParam().getInt("op", 0);
            canDeleteAddress=getParam().getBoolean("canDeleteAddress", false);
            resultKey = getParam().getString("resultKey");
        }

        // Registration here is paired with unregistration in onDestroy, so add and update events
        // that arrive while the edit screen is on top still mark this list stale.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(OP_SELECT_ADDRESS == op ?
                R.string.choose_address : R.string.my_address);

        list_address = findView(R.id.list_address, ListView.class);
        tv_add_address = findView(R.id.tv_add_address, TextView.class);

        tv_add_address.setOnClickListener(this);

        adapter = new AddressListAdapter(list_address);
        list_address.setAdapter(adapter);

        adapter.setListener(new AddressListAdapter.OnClickListener() {
            @Override
            public void onDelete(final int position, final AddressBean address) {
                // Only the confirm button of this dialog runs deleteAddress; the other button just
                // closes it.
                showCommonRemind(null, "确定删除该地址？",
                        "再想想", null,
                        "确定", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                deleteAddress(position, address);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

            }

            @Override
            public void onEdit(int position, AddressBean address) {
                Bundle bundle = new Bundle();
                // op 2 opens the edit screen for this bean; the row index is passed as "poi" and
                // the delete permission is forwarded.
                bundle.putInt("op", 2);
                bundle.putSerializable("address", address);
                bundle.putInt("poi", position);
                bundle.putBoolean("canDeleteAddress",canDeleteAddress);
                gotoActivityWithBundle(AddEditAddressActivity.class, bundle);
            }

            @Override
            public void onFront(int position, AddressBean address) {
                // In manage mode a row tap has no effect.
                if(op==OP_SELECT_ADDRESS){
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // The result must be set before finishing so the calling screen receives it in
                    // its result callback.
                    setResult(RESULT_OK, intent);

                    if(!TextUtils.isEmpty(resultKey)) {
                        JsCallObserverData observerData = new JsCallObserverData(resultKey, JsonUtil.toJson(address), true);
                        EventBus2.with("js_call").post(observerData);
                    }

                    AppManager.getInstance().finishActivity(AddressManagerActivity.this);
                }
            }

            @Override
            public void onSetDefault(int position, AddressBean address) {
                // A row that is already the default sends no request.
                if(address.getIsDefault() == 0){
                    setDefaultAddress(position, address);
                }
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Each call fetches the whole list again and replaces addresses; both callbacks hide the
        // progress dialog that onResume shows before reloading.
        AddressService.getInstance().getAddress(new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                // Delete, set-default and the add button all read this field, so it must hold the
                // rows the adapter is showing.
                addresses = (List<AddressBean>) object.getData();
                if (ListUtils.isEmpty(addresses)) {
                    setLoadViewEmpty();
                    return;
                }

                if (!ListUtils.isEmpty(addresses)) {
                    int defaultIndex = -1;
                    // The scan runs from the end and stops at the first match, so the last default
                    // entry wins. For example, flags [0,1,0,1] give index 3.
                    for (int i = addresses.size() - 1; i >= 0; i--) {
                        final AddressBean address = addresses.get(i);
                        if (address.getIsDefault() == 1) {
                            defaultIndex = i;
                            break;
                        }
                    }

                    if (-1 != defaultIndex) {
                        AddressBean address = addresses.get(defaultIndex);
                        if (address != null) {
                            // Removing the entry and reinserting it at 0 moves the default to the
                            // top. Entries before it shift down one place and keep their order, so
                            // [a,b,c,D] becomes [D,a,b,c].
                            addresses.remove(defaultIndex);
                            addresses.add(0, address);
                        }
                    }
                }

                adapter.setItems(addresses);

                setLoadViewSuccess();
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_address_manager;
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
                // Sends op 3 when ListUtils reports the list empty and 1 otherwise, so the edit
                // screen knows whether this is the first address.
                bundle.putInt("op", ListUtils.isEmpty(addresses) ? 3 : 1);
                gotoActivityWithBundle(AddEditAddressActivity.class, bundle);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //删除地址
    private boolean isDeleting = false;

    /**
     * isDeleting drops repeat confirmations while a request is in flight. Both callbacks clear it,
     * so a failed delete can be retried.
     */
    private void deleteAddress(final int position, final AddressBean address){
        if(isDeleting){
            return;
        }
        isDeleting = true;
        showProcessDialog();
        AddressService.getInstance().deleteAddress(address.getId(), new HttpCallback<ResultObject>(this){

            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");
                // The position was captured when the row was tapped, so it must still index the
                // same entry in addresses when the response arrives.
                addresses.remove(position);
                adapter.notifyDataSetChanged();
                if(ListUtils.isEmpty(addresses)){
                    setLoadViewEmpty();
                }

                // Other subscribers get the id of the deleted address so they can drop any copy
                // they hold.
                EventBus.getDefault().post(new AddressDeleteEvent(address.getId()));

            }
        });
    }

    //设为默认地址
    private boolean isSetting = false;

    /**
     * isSetting works like isDeleting: one request at a time, and it is cleared on both success
     * and error.
     */
    private void setDefaultAddress(final int position, final AddressBean address){
        if(isSetting){
            return;
        }
        isSetting = true;
        showProcessDialog();
        AddressService.getInstance().setDefaultAddress(address.getId(), new HttpCallback<ResultObject>(this){

            @Override
            public void error(ErrorBean error) {
                isSetting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                isSetting = false;
                hideProcessDialog();
                makeToast("设置成功");
                // The flags are rewritten locally instead of reloading, so exactly one entry ends
                // up default; the order is kept, and the new default moves to the top only on the
                // next load.
                for(AddressBean pAddress : addresses){
                    pAddress.setIsDefault(pAddress.getId() == address.getId() ? 1 : 0);
                }
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The result is set, but the screen stays open, so the caller receives the new
                // default only when the user leaves.
                setResult(RESULT_OK, intent);
            }
        });
    }


    @Subscribe
    public void onEventMainThread(AddressAddEvent event) {
        // Only a flag is set here; the reload waits for onResume, when this screen is visible
        // again.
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
        // A value of 1 reloads with a progress dialog, and 2 only redraws the current rows; either
        // way the flag resets first, so each change is handled once.
        if (needUpdate == 1) {
            needUpdate = 0;
            showProcessDialog();
            loadData(true);
        }
        else if (needUpdate == 2) {
            needUpdate = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from holding or notifying this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
