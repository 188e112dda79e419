/*
 * Shows one address card that either prompts the user to add an address or shows a chosen contact,
 * mobile number and address, depending on the public flags set before initView runs. An address
 * can arrive from a factory argument, from the server default address, from AddressManagerActivity
 * opened in select mode, or from EventBus select, update and delete events. Each route goes
 * through setAddress, which stores the bean, notifies the registered AddressSelectCallback and
 * switches the views to the filled state. EventBus registration happens in beforeInitView and is
 * undone in onDestroy. setAddress touches the views without null checks, so it must run after
 * initView.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.ReceiverAddressBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.ui.activity.AddressManagerActivity;
import com.veldelor.goods.util.ListUtils;

import com.veldelor.goods.httpService.AddressService;

import event.AddressSelectEvent;
import event.AddressDeleteEvent;
import event.AddressUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewAddressFragment extends BaseFragment{

    private FrameLayout mAddressLayout;

    private LinearLayout mAddAddressLayout;

    private TextView mAddAddressTitle;

    private LinearLayout mDeliverInfoLayout;

    private TextView mUserName;

    private TextView mUserMobile;

    private TextView mUserAddress;

    private TextView mRightModifyText;

    /**
     * Called with the new bean on each non-null setAddress, and with null when the shown address
     * is deleted.
     */
    private AddressSelectCallback addressSelectCallback;

    /**
     * Address currently on the card; null means nothing is chosen yet, and the delete handler
     * resets it to null.
     */
    private AddressBean addressBean;

    /**
     * These public flags are read by initView, so they must be set before the view is built; later
     * changes only take effect through setCanSelectAddress or on the next showAddressWidget.
     */
    public String addressTitle;
    public boolean canSelectAddress = true;
    public boolean isNeedLoadDefaultAddress = false;
    public boolean isNeedHideContent = false;
    public boolean isDeliver = false;



    public NewAddressFragment() {}

    public static NewAddressFragment newInstance() {
        return new NewAddressFragment();
    }

    public static NewAddressFragment newInstance(AddressBean addressBean, boolean isNeedLoadDefaultAddress) {
        NewAddressFragment fragment = new NewAddressFragment();
        fragment.addressBean = addressBean;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static NewAddressFragment newInstance(boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        NewAddressFragment fragment = new NewAddressFragment();
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static NewAddressFragment newInstance(AddressBean addressBean, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        NewAddressFragment fragment = new NewAddressFragment();
        fragment.addressBean = addressBean;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }


    /**
     * This is the only factory that can set canSelectAddress; the others leave it true.
     */
    public static NewAddressFragment newInstance(AddressBean addressBean, String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress, boolean canSelectAddress) {
        NewAddressFragment fragment = new NewAddressFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        fragment.canSelectAddress = canSelectAddress;
        return fragment;
    }


    public static NewAddressFragment newInstance(String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        NewAddressFragment fragment = new NewAddressFragment();
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_address;
    }

    @Override
    public void beforeInitView() {
        // Registering before the views exist lets select, update and delete events reach this
        // fragment; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void initView() {
        mAddressLayout = findView(R.id.addressLayout, FrameLayout.class);
        // Taps on the card go to onClick, which opens the address picker.
        mAddressLayout.setOnClickListener(this);
        mAddAddressLayout = findView(R.id.addAddressLayout, LinearLayout.class);
        mAddAddressTitle = findView(R.id.addAddressTitle, TextView.class);
        ImageView iconImageView = findView(R.id.iconImageView, ImageView.class);
        // The isDeliver flag selects between the deliver icon and the receive icon.
        iconImageView.setImageResource(isDeliver? R.mipmap.icon_address_deliver : R.mipmap.icon_zhier_address_receive_green);
        mDeliverInfoLayout = findView(R.id.deliverInfoLayout, LinearLayout.class);
        mUserName = findView(R.id.userNameText, TextView.class);
        mUserMobile = findView(R.id.userMobileText, TextView.class);
        mUserAddress = findView(R.id.userAddressText, TextView.class);
        mRightModifyText = findView(R.id.rightModifyText, TextView.class);

        // The preset address is shown first, and the asynchronous default-address callback later
        // skips itself if an address is already set.
        initAddressWidget();
        loadDefaultAddress();
    }

    /**
     * 初始化
     */
    private void initAddressWidget() {
        // The card is disabled even when its content is hidden below.
        if(!canSelectAddress){
            mAddressLayout.setEnabled(false);
        }

        // When content is hidden, the card is removed and the preset address and title are never
        // applied.
        if(isNeedHideContent) {
            hideFragmentContent();
            return;
        }
        // With selection allowed, the add prompt shows until an address is set; otherwise the info
        // block shows directly. A non-null addressBean then switches to the filled state through
        // setAddress.
        mAddAddressLayout.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
        mDeliverInfoLayout.setVisibility(canSelectAddress ? View.GONE : View.VISIBLE);
        mRightModifyText.setVisibility(View.GONE);
        setAddress(addressBean);
        setAddressTitle(addressTitle);
    }


    private void setAddressTitle(String addressTitle) {
        // A null or empty title falls back to a fixed sender or receiver label, chosen by
        // isDeliver.
        if(TextUtils.isEmpty(addressTitle)){
            mAddAddressTitle.setText(isDeliver? "寄件地址":"收件地址");
        }else {
            mAddAddressTitle.setText(addressTitle);
        }
    }


    /**
     * 加载默认地址
     */
    private void loadDefaultAddress() {
        // The server is queried only when a default is wanted and the card is visible.
        if(isNeedLoadDefaultAddress && !isNeedHideContent) {
            AddressService.getInstance().getAddress(new HttpCallback<ResultObject>(this) {
                @Override
                public void success(ResultObject result) {
                    // An address that was preset or picked before the response arrived takes
                    // priority over the server default.
                    if(addressBean != null) {
                        return;
                    }
                    // The response data is cast to a list of AddressBean without any check.
                    List<AddressBean> list = (List<AddressBean>) result.getData();
                    if(ListUtils.isEmpty(list)){
                        return;
                    }
                    // Only the first entry with isDefault == 1 is used; if none matches, the card
                    // keeps the add prompt.
                    for(AddressBean bean : list){
                        if(bean.getIsDefault() == 1){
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

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressLayout:
                AppTracker.trackEvent("ChangeAddress");
                goToAddressSelect();
                break;
        }
        // The tracking helper runs after the switch for every click, including ids that are not
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe
    public void onEventMainThread(AddressSelectEvent event) {
        // A selection made elsewhere replaces the current address; a null address in the event is
        // dropped by setAddress.
        setAddress(event.getAddress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //修改地址
    @Subscribe
    public void onEventMainThread(AddressUpdateEvent event) {
        // An update is applied only when it concerns the address currently shown, matched by id.
        if(addressBean == null || event.getAddress() == null)return;
        if(addressBean.getId() == event.getAddress().getId()){
            setAddress(event.getAddress());
        }
    }

    //删除地址
    @Subscribe
    public void onEventMainThread(AddressDeleteEvent event) {
        if(event == null || addressBean == null)return;
        if(addressBean.getId() == event.getAddressId()){
            // Clearing the bean, telling the callback null and showing the add prompt returns the
            // card to its empty state.
            addressBean = null;
            if(addressSelectCallback != null) addressSelectCallback.onAddressSelected(addressBean);
            dismissAddressWidget();
        }
    }

    public AddressBean getAddressBean(){
        return addressBean;
    }

    /**
     * 隐藏地址信息
     */
    private void dismissAddressWidget() {
        // The add prompt is shown regardless of canSelectAddress.
        mAddAddressLayout.setVisibility(View.VISIBLE);
        mDeliverInfoLayout.setVisibility(View.GONE);
        mRightModifyText.setVisibility(View.GONE);
    }


    /**
     * The op value in the "param" bundle equals the request code, so onActivityResult can match
     * the returned selection.
     */
    public void goToAddressSelect() {
        final Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("op", AddressManagerActivity.OP_SELECT_ADDRESS);
        intent.putExtra("param", bundle);
        startActivityForResult(intent, AddressManagerActivity.OP_SELECT_ADDRESS);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for this request that carry data are handled.
        if (requestCode == AddressManagerActivity.OP_SELECT_ADDRESS
                && resultCode == Activity.RESULT_OK && data != null) {
            // The picked address comes back as a Serializable under "address"; a null value is
            // ignored by setAddress.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
            setAddress(addressBean);
        }
    }

    /**
     * Fills the three text views from a ReceiverAddressBean without changing addressBean, the
     * visibility or the callback; nothing happens before initView assigns mUserName.
     */
    public void setValue(ReceiverAddressBean address) {
        if(address != null && mUserName != null){
            mUserName.setText(address.getName());
            mUserAddress.setText(address.getAddress());
            mUserMobile.setText(address.getMobile());
        }
    }

    /**
     * 设置地址
     */
    public void setAddress(AddressBean address) {
        // A null address leaves the current address and views unchanged.
        if (address == null) return;
        addressBean = address;
        // The callback runs before the views update, and the views are dereferenced without
        // checks, so this must only be called after initView.
        if(addressSelectCallback != null) addressSelectCallback.onAddressSelected(addressBean);
        showAddressWidget();
        mUserName.setText(address.getConsignee());
        mUserMobile.setText(address.getMobile());
        mUserAddress.setText(address.getSFAddressDetail());
    }

    /**
     * 显示地址信息
     */
    private void showAddressWidget() {
        // This also makes the card visible again after hideFragmentContent hid it.
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddAddressLayout.setVisibility(View.GONE);
        mDeliverInfoLayout.setVisibility(View.VISIBLE);
        // The modify hint appears only while the user may pick another address.
        mRightModifyText.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
    }


    public void setAddressSelectCallback(AddressSelectCallback addressSelectCallback) {
        this.addressSelectCallback = addressSelectCallback;
    }

    public interface AddressSelectCallback{
        void onAddressSelected(AddressBean address);
    }


    /**
     * Does nothing before initView. It does not update canSelectAddress, so a later
     * showAddressWidget recomputes the hint from that flag.
     */
    public void setSelectAddressEnable(boolean enable) {
        if(mAddressLayout == null) return;
        if(mRightModifyText == null) return;
        mAddressLayout.setEnabled(enable);
        mRightModifyText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the flag and the card's enabled state; the modify hint follows only on the next
     * showAddressWidget.
     */
    public void setCanSelectAddress(boolean canSelect) {
        canSelectAddress = canSelect;
         if(mAddressLayout != null){
             mAddressLayout.setEnabled(canSelect);
         }
    }

    /**
     * Only the card is hidden, and a later setAddress shows it again.
     */
    public void hideFragmentContent() {
        if(mAddressLayout == null) return;
        mAddressLayout.setVisibility(View.GONE);
    }

}
