/*
 * Shows one pickup or delivery address card and keeps it in step with the rest of the app. The
 * address can come from a factory argument, from the user's default address fetched through
 * AddressService, from the result of AddressManagerActivity, or from EventBus address events. Each
 * of these goes through setAddress, which stores the address, notifies the optional
 * AddressSelectCallback and switches the card from the add prompt to the filled-in view. The
 * fragment registers on EventBus before its views are built and unregisters in onDestroy, so
 * events reach it for its whole lifetime.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.AddressManagerActivity;
import com.veldelor.goods.util.ListUtils;

import event.AddressSelectEvent;
import event.AddressDeleteEvent;
import event.AddressUpdateEvent;
import com.veldelor.goods.httpService.AddressService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFAddressFragment extends BaseFragment {
    private LinearLayout mDeliverInfoLayout;
    private LinearLayout mAddAddressLayout;
    private FrameLayout mAddressLayout;
    private TextView mAddAddressTitle;
    private TextView mUserName;
    private TextView mUserMobile;
    private TextView mUserAddress;
    private TextView mUserAddressDetail;
    private TextView mRightModifyText;

    /**
     * Address currently shown; null means no address is shown yet. It is replaced only through
     * setAddress and cleared only by a delete event with a matching id.
     */
    private AddressBean addressBean;
    /**
     * Custom heading for the add prompt. When it is empty, the heading falls back to a pickup or
     * receiving label chosen by isDeliver.
     */
    private String addressTitle;
    private boolean isDeliver;
    private AddressSelectCallback addressSelectCallback;
    /**
     * When false, the card cannot be tapped to open address selection, and the modify hint stays
     * hidden.
     */
    private boolean canSelectAddress = true;
    /**
     * Asks initView to fetch the address list and show the default entry if nothing else has been
     * set by then.
     */
    private boolean isNeedLoadDefaultAddress = false;
    private boolean isNeedHideContent = false;

    /**
     * The factories set fields directly instead of using the arguments bundle, so these values are
     * not restored if the system recreates the fragment.
     */
    public static SFAddressFragment newInstance() {
        return new SFAddressFragment();
    }

    public static SFAddressFragment newInstance(boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        SFAddressFragment fragment = new SFAddressFragment();
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static SFAddressFragment newInstance(String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        SFAddressFragment fragment = new SFAddressFragment();
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static SFAddressFragment newInstance(AddressBean addressBean, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        SFAddressFragment fragment = new SFAddressFragment();
        fragment.addressBean = addressBean;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static SFAddressFragment newInstance(AddressBean addressBean, boolean isNeedLoadDefaultAddress) {
        SFAddressFragment fragment = new SFAddressFragment();
        fragment.addressBean = addressBean;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    /**
     * The only factory that can turn off address selection; every other factory leaves
     * canSelectAddress at true.
     */
    public static SFAddressFragment newInstance(AddressBean addressBean, String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress, boolean canSelectAddress) {
        SFAddressFragment fragment = new SFAddressFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        fragment.canSelectAddress = canSelectAddress;
        return fragment;
    }

    //选择地址回调
    public interface AddressSelectCallback {
        /**
         * Called with the new address on every setAddress, and with null when the shown address is
         * deleted elsewhere.
         */
        void onAddressSelected(AddressBean addressBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sf_address_layout;
    }

    @Override
    public void beforeInitView() {
        // Registration happens here, before initView, and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mAddressLayout = findView(R.id.fl_address_location, FrameLayout.class);
        mAddressLayout.setOnClickListener(this);
        mAddAddressLayout = findView(R.id.ll_address_add, LinearLayout.class);
        mAddAddressTitle = findView(R.id.tv_add_address_text, TextView.class);
        mDeliverInfoLayout = findView(R.id.ll_deliver_info_root, LinearLayout.class);
        mUserName = findView(R.id.tv_user, TextView.class);
        mUserMobile = findView(R.id.tv_mobile, TextView.class);
        mUserAddress = findView(R.id.tv_user_address, TextView.class);
        mUserAddressDetail = findView(R.id.tv_user_address_detail, TextView.class);
        mRightModifyText = findView(R.id.tv_address_modify, TextView.class);
        // Must run after all the findView calls, because it touches every view.
        initAddressWidget();
        loadDefaultAddress();//加载默认地址
    }

    private void initAddressWidget() {
       // A disabled frame takes no clicks, so onClick never opens the selection screen.
       if (!canSelectAddress){
           mAddressLayout.setEnabled(false);
       }
       if (isNeedHideContent){
           hideFragmentContent();
           return;
       }


        // Before any address is known, a selectable card shows the add prompt and a fixed card
        // shows the info block directly. The setAddress call below overrides this when an address
        // was passed in.
        mAddAddressLayout.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
        mDeliverInfoLayout.setVisibility(canSelectAddress ? View.GONE : View.VISIBLE);
        mRightModifyText.setVisibility(View.GONE);
        // Does nothing when no address was given, which keeps the layout chosen above.
        setAddress(addressBean);
        setAddressTitle(addressTitle);
}

    private void setAddressTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mAddAddressTitle.setText(isDeliver ? "取件地址" : "收件地址");
        } else {
            mAddAddressTitle.setText(title);
        }
    }

    @Subscribe
    public void onEventMainThread(AddressSelectEvent event) {
        // Any selected address replaces the current one, with no id check.
        setAddress(event.getAddress());
    }

    @Subscribe
    public void onEventMainThread(AddressUpdateEvent event) {
        // Refreshes only when the updated entry has the same id as the shown one; edits to other
        // saved addresses are ignored.
        if (addressBean != null && event.getAddress() != null
                && addressBean.getId() == event.getAddress().getId()) {
            setAddress(event.getAddress());
        }
    }

    @Subscribe
    public void onEventMainThread(AddressDeleteEvent event) {
        if (event == null || addressBean == null) return;
        // Deleting the shown address clears the field directly, because setAddress ignores null.
        // It then tells the callback and falls back to the add prompt.
        if (addressBean.getId() == event.getAddressId()) {
            addressBean = null;
            if (addressSelectCallback != null) {
                addressSelectCallback.onAddressSelected(null);
            }
            dismissAddressWidget();
        }
    }

    public void setCanSelectAddress(boolean canSelectAddress) {
        // Only the enabled state is applied now. The modify hint follows the flag the next time an
        // address is shown.
        this.canSelectAddress = canSelectAddress;

        if (mAddressLayout != null) {
            mAddressLayout.setEnabled(canSelectAddress);
        }
    }

    /**
     * The flag is read only when the heading is set in initView, so it changes the heading only if
     * it is set before the view is built.
     */
    public void setDeliverIcon(boolean isDeliver) {
        this.isDeliver = isDeliver;
    }

    public void setSelectAddressEnable(boolean enabled) {
        // Does nothing until initView has found the views.
        if (mAddressLayout == null) return;
        if (mRightModifyText == null) return;
        mAddressLayout.setEnabled(enabled);
        mRightModifyText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void dismissAddressWidget() {
        mAddAddressLayout.setVisibility(View.VISIBLE);
        mDeliverInfoLayout.setVisibility(View.GONE);
        mRightModifyText.setVisibility(View.GONE);
    }


    private void loadDefaultAddress() {
        if (isNeedLoadDefaultAddress && !isNeedHideContent) {
            AddressService.getInstance().getAddress(new HttpCallback<ResultObject>(this) {
                @Override
                public void success(ResultObject object) {
                    // The request is asynchronous. An address already set by a factory argument, a
                    // selection or an event wins over the default.
                    if (addressBean != null) {
                        return;
                    }
                    List<AddressBean> addressList = (List<AddressBean>) object.getData();
                    if (ListUtils.isEmpty(addressList)) {
                        return;
                    }
                    // The first entry with isDefault equal to 1 is shown. If no entry has it, the
                    // card stays as it was.
                    for (AddressBean bean : addressList) {
                        if (bean.getIsDefault() == 1) {
                            setAddress(bean);
                            break;
                        }
                    }
                }

                @Override
                public void error(ErrorBean error) {
                }
            });
        }
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddress(AddressBean addressBean) {
        // Null is ignored, so clearing the address has to go through the delete event path.
        if (addressBean == null) return;
        this.addressBean = addressBean;
        // The callback hears of the change before the views are filled in.
        if (addressSelectCallback != null) {
            addressSelectCallback.onAddressSelected(addressBean);
        }
        showAddressWidget();
        mUserName.setText(addressBean.getConsignee());
        mUserMobile.setText(addressBean.getMobile());
        // The first address line shows getSFAddressDetail and the second shows the plain address
        // field.
        mUserAddress.setText(addressBean.getSFAddressDetail());
        mUserAddressDetail.setText(addressBean.getAddress());
    }

    private void showAddressWidget() {
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddAddressLayout.setVisibility(View.GONE);
        mDeliverInfoLayout.setVisibility(View.VISIBLE);
        mRightModifyText.setVisibility(canSelectAddress?View.VISIBLE:View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.fl_address_location) {
            AppTracker.trackEvent("ChangeAddress");
            goToAddressSelect();
        }
        // Tracking runs for every click, not only for clicks on the address frame.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void goToAddressSelect() {
        Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
        Bundle bundle = new Bundle();
        // The op extra and the request code both use OP_SELECT_ADDRESS, and onActivityResult
        // checks the same constant.
        bundle.putInt("op", AddressManagerActivity.OP_SELECT_ADDRESS);
        intent.putExtra("param", bundle);
        startActivityForResult(intent, AddressManagerActivity.OP_SELECT_ADDRESS);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AddressManagerActivity.OP_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            // A missing address extra gives null, which setAddress ignores.
            setAddress((AddressBean) data.getSerializableExtra("address"));
        }
    }

    public void setAddressSelectCallback(AddressSelectCallback addressSelectCallback) {
        this.addressSelectCallback = addressSelectCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void hideFragmentContent() {
        // Hides the whole card; does nothing before the views exist.
        if (mAddressLayout == null) return;
        mAddressLayout.setVisibility(View.GONE);
    }


}
