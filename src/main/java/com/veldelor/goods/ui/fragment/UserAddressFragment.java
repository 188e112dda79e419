/*
 * Shows a shipping address card and lets the user pick another one through AddressManagerActivity.
 * The newInstance factories set the address, title and three flags, withArguments copies them into
 * the argument Bundle, and onCreate restores them. initView lays out the card from these values
 * and may then fetch the default address. Each non-null address shown later goes through
 * setAddress, which stores it, notifies the AddressSelectCallback and fills the card. EventBus
 * events for select, update and delete keep the card in step with changes made elsewhere;
 * registration happens in beforeInitView and unregistration in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.AddressManagerActivity;
import com.veldelor.goods.util.ListUtils;

import event.AddressDeleteEvent;
import event.AddressSelectEvent;
import event.AddressUpdateEvent;

import java.util.List;

import com.veldelor.goods.httpService.AddressService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户地址展示选择等操作
 */
public class UserAddressFragment extends BaseFragment {

    /**
     * Two title labels, one in the add placeholder and one in the filled card; setAddressTitle
     * writes the same text to both.
     */
    private TextView mAddAddressTitle;
    private TextView mAddressTitle;
    private TextView mDeliverUser;
    private TextView mDeliverLocation;
    private TextView mDeliverTel;
    /**
     * Outer clickable frame that holds the card; initAddressWidget disables it when selection is
     * not allowed.
     */
    private FrameLayout mPostAddressLayout;
    private RelativeLayout mAddPostAddressLayout;
    private LinearLayout mAddressMsgLayout;
    /**
     * Shown only when an address is displayed and canSelectAddress is true.
     */
    private ImageView mRightArrowIcon;

    /**
     * These fields are set only by the newInstance factories, which also put them in the argument
     * Bundle, so a fragment the system recreates reads them back in onCreate.
     */
    private AddressBean addressBean;
    private String addressTitle;
    /**
     * The boolean flags default to false; onCreate always overwrites them from the arguments, and
     * getBoolean returns false for a missing key.
     */
    private boolean canSelectAddress = false;
    private boolean isNeedLoadDefaultAddress = false;
    private boolean isNeedHideContent = false;

    /**
     * Not stored in the arguments, so after recreation it stays null until
     * setAddressSelectCallback is called again.
     */
    private AddressSelectCallback addressSelectCallback;


//=========================================生命周期==========================================
    public static UserAddressFragment newInstance() {
        // No arguments are set, so onCreate skips restoring and all flags stay false with no
        // address.
        return new UserAddressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Object values are restored only while the field is still null, so values already set
            // on this instance take precedence.
            if (addressBean == null) addressBean = (AddressBean) args.getSerializable("addressBean");
            if (addressTitle == null) addressTitle = args.getString("addressTitle");
            canSelectAddress = args.getBoolean("canSelectAddress");
            isNeedLoadDefaultAddress = args.getBoolean("isNeedLoadDefaultAddress");
            isNeedHideContent = args.getBoolean("isNeedHideContent");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mAddAddressTitle = findView(R.id.add_address_title, TextView.class);
        mAddressTitle = findView(R.id.tv_address_title, TextView.class);
        mDeliverUser = findView(R.id.tv_deliver_user, TextView.class);
        mDeliverLocation = findView(R.id.tv_deliver_location, TextView.class);
        mDeliverTel = findView(R.id.tv_deliver_tel, TextView.class);
        mPostAddressLayout = findView(R.id.post_address_layout, FrameLayout.class);
        // The fragment is the click listener; onClick dispatches on the view id.
        mPostAddressLayout.setOnClickListener(this);
        mAddPostAddressLayout = findView(R.id.add_post_address_layout, RelativeLayout.class);
        mAddressMsgLayout = findView(R.id.address_msg_layout, LinearLayout.class);
        mRightArrowIcon = findView(R.id.right_arrow_icon, ImageView.class);
        // Lays out the card before loadDefaultAddress, because the asynchronous default address
        // calls setAddress on these same views.
        initAddressWidget();
        loadDefaultAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


//=========================================点击事件==========================================
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the card frame is handled; while it is disabled, no click reaches this point.
            case R.id.post_address_layout: {
                goToAddressSelect();
            }
            break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


//=====================================初始化地址组件========================================
    /**
     * 初始化地址组件
     */
    private void initAddressWidget() {
        if (!canSelectAddress) {
            mPostAddressLayout.setEnabled(false);
        }
        // When hidden, the whole frame is set to GONE and the visibility and address setup below
        // is skipped.
        if (isNeedHideContent) {
            hideFragmentContent();
        } else {
            // Worked case: canSelectAddress true with no address shows only the add placeholder,
            // with the arrow hidden. A given address then switches the card to its details through
            // setAddress.
            mAddPostAddressLayout.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
            mAddressMsgLayout.setVisibility(canSelectAddress ? View.GONE : View.VISIBLE);
            mRightArrowIcon.setVisibility(View.GONE);
            setAddress(addressBean);
            setAddressTitle(addressTitle);
        }
    }

    /**
     * 加载默认地址。
     * 没有默认地址就不显示默认地址
     */
    private void loadDefaultAddress() {
        // No request is made unless a default was asked for and the content is visible.
        if (!isNeedLoadDefaultAddress
                || isNeedHideContent) {
            return;
        }
        AddressService.getInstance().getAddress(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                // An address that was passed in or chosen while the request ran takes precedence
                // over the server default.
                if (addressBean != null) {
                    return;
                }
                // The response data is cast to a list of AddressBean.
                List<AddressBean> data = (List<AddressBean>) resultObject.getData();
                if (ListUtils.isEmpty(data)) {
                    return;
                }
                // The first entry with isDefault equal to 1 is shown; if there is none, the card
                // is left as it is.
                for (AddressBean addr : data) {
                    if (addr.getIsDefault() == 1) {
                        setAddress(addr);
                        return;
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {

            }
        });
    }

    /**
     * 设置地址标题
     *
     * @param addressTitle 地址标题
     */
    private void setAddressTitle(String addressTitle) {
        // A null or empty title leaves the labels with the text they already have.
        if (TextUtils.isEmpty(addressTitle)) {
            return;
        }
        mAddAddressTitle.setText(addressTitle);
        mAddressTitle.setText(addressTitle);
    }

    /**
     * 展示地址组件
     */
    private void showAddressWidget() {
        mPostAddressLayout.setVisibility(View.VISIBLE);
        mAddPostAddressLayout.setVisibility(View.GONE);
        mAddressMsgLayout.setVisibility(View.VISIBLE);
        // The arrow shows only when selection is allowed, so a read-only card shows no arrow.
        mRightArrowIcon.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
    }

    /**
     * 地址组件不显示（除了地址内容）
     */
    private void dismissAddressWidget() {
        // Switches back to the add placeholder; the outer frame's visibility is not changed.
        mAddPostAddressLayout.setVisibility(View.VISIBLE);
        mAddressMsgLayout.setVisibility(View.GONE);
        mRightArrowIcon.setVisibility(View.GONE);
    }


    /**
     * 隐藏整个Fragment布局。
     */
    public void hideFragmentContent(){
        // Returns if the views are not bound yet; otherwise only the outer frame is hidden.
        if (mPostAddressLayout == null) {
            return;
        }
        mPostAddressLayout.setVisibility(View.GONE);
    }


//=========================================地址选择=========================================
    /**
     * 地址选择
     */
    public void goToAddressSelect() {
        Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
        Bundle extras = new Bundle();
        // The op value goes inside a nested "param" Bundle; the same constant serves as request
        // code, so onActivityResult can recognise the reply.
        extras.putInt("op", AddressManagerActivity.OP_SELECT_ADDRESS);
        intent.putExtra("param", extras);
        startActivityForResult(intent, AddressManagerActivity.OP_SELECT_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is used only when the request code matches, the result is OK and an Intent came
        // back; a null "address" extra is dropped by setAddress.
        if (requestCode == AddressManagerActivity.OP_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            AddressBean address = (AddressBean) data.getSerializableExtra("address");
            setAddress(address);
        }
    }


//=========================================接口操作=========================================
    /**
     * 设置地址。
     * 地址为空时，不会显示地址组件布局。如果已有地址，可通过{@link #showAddressWidget()}展示。
     *
     * @param addressBean 地址对象
     */
    public void setAddress(AddressBean addressBean) {
        // A null address is ignored here, so a deletion must go through the delete event. The
        // views bound in initView are needed, and the callback runs before the card is updated.
        if (addressBean == null) {
            return;
        }
        this.addressBean = addressBean;
        if (addressSelectCallback != null) {
            addressSelectCallback.onAddressSelected(addressBean);
        }
        showAddressWidget();
        mDeliverUser.setText(addressBean.getConsignee());
        mDeliverLocation.setText(addressBean.getAddressDetail());
        mDeliverTel.setText(addressBean.getMobile());
    }

    /**
     * 得到已选好的地址对象。
     *
     * @return 地址对象
     */
    public AddressBean getAddressBean() {
        // May be null after the shown address is deleted.
        return addressBean;
    }

    /**
     * 设置地址选择的回调
     *
     * @param addressSelectCallback 地址选择回调
     */
    public void setAddressSelectCallback(AddressSelectCallback addressSelectCallback) {
        this.addressSelectCallback = addressSelectCallback;
    }

    /**
     * 设置是否可选择地址
     *
     * @param isSelect 是否可选择地址
     */
    public void setSelectAddressEnable(boolean isSelect) {
        // Returns if the views are not bound. canSelectAddress is not changed, so a later
        // showAddressWidget recomputes the arrow from that flag.
        if (mPostAddressLayout == null) {
            return;
        }
        if (mRightArrowIcon == null) {
            return;
        }
        mPostAddressLayout.setEnabled(isSelect);
        mRightArrowIcon.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }


//=======================================地址改变通知=======================================
    /**
     * 地址选择
     * @param addressSelectEvent
     */
    @Subscribe
    public void onEventMainThread(AddressSelectEvent addressSelectEvent){
        // Any selection event replaces the shown address; a null address in the event is ignored.
        setAddress(addressSelectEvent.getAddress());
    }

    /**
     * 地址修改
     * @param addressUpdateEvent
     */
    @Subscribe
    public void onEventMainThread(AddressUpdateEvent addressUpdateEvent){
        // Applies only when the event carries the address now shown; with shown id 5, an update
        // for id 7 is ignored.
        if (addressBean == null
                || addressUpdateEvent.getAddress() == null
                || addressBean.getId() != addressUpdateEvent.getAddress().getId()) {
            return;
        }
        setAddress(addressUpdateEvent.getAddress());
    }

    /**
     * 地址删除
     * @param addressDeleteEvent
     */
    @Subscribe
    public void onEventMainThread(AddressDeleteEvent addressDeleteEvent){
        // Deleting the shown address clears it, tells the callback with null and returns the card
        // to the add placeholder.
        if (addressDeleteEvent == null) {
            return;
        }
        if (addressBean == null || addressBean.getId() != addressDeleteEvent.getAddressId()) {
            return;
        }
        addressBean = null;
        if (addressSelectCallback != null) {
            addressSelectCallback.onAddressSelected(null);
        }
        dismissAddressWidget();
    }


//=========================================地址选择回调=======================================
    /**
     * 地址选择回调
     */
    public interface AddressSelectCallback {

        /**
         * 地址选择回调。
         * 如果为null，则传过去的为删除地址
         *
         * @param addressBean 地址对象
         */
        void onAddressSelected(AddressBean addressBean);
    }




//===========================================工厂函数===========================================
    public static UserAddressFragment newInstance(String addressTitle, boolean canSelectAddress, boolean isNeedLoadDefaultAddress) {
        // These factories are the only way to set these values; withArguments also puts them in
        // the arguments.
        UserAddressFragment fragment = new UserAddressFragment();
        fragment.addressTitle = addressTitle;
        fragment.canSelectAddress = canSelectAddress;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return withArguments(fragment);
    }

    /**
     * Passing an initial address means any default address fetched later is ignored.
     */
    public static UserAddressFragment newInstance(AddressBean addressBean, String addressTitle, boolean canSelectAddress, boolean isNeedLoadDefaultAddress) {
        UserAddressFragment fragment = new UserAddressFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.canSelectAddress = canSelectAddress;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return withArguments(fragment);
    }

    /**
     * With isNeedHideContent true, the frame is hidden and no default address is fetched.
     */
    public static UserAddressFragment newInstance(String addressTitle, boolean canSelectAddress, boolean isNeedLoadDefaultAddress, boolean isNeedHideContent) {
        UserAddressFragment fragment = new UserAddressFragment();
        fragment.addressTitle = addressTitle;
        fragment.canSelectAddress = canSelectAddress;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        fragment.isNeedHideContent = isNeedHideContent;
        return withArguments(fragment);
    }

    public static UserAddressFragment newInstance(AddressBean addressBean, String addressTitle, boolean canSelectAddress, boolean isNeedLoadDefaultAddress, boolean isNeedHideContent) {
        UserAddressFragment fragment = new UserAddressFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.canSelectAddress = canSelectAddress;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        fragment.isNeedHideContent = isNeedHideContent;
        return withArguments(fragment);
    }

    /**
     * Reads the fields, so the factories must set them first; a null address or title is stored as
     * null and onCreate then leaves the field as it is.
     */
    private static UserAddressFragment withArguments(UserAddressFragment fragment) {
        Bundle args = new Bundle();
        args.putSerializable("addressBean", fragment.addressBean);
        args.putString("addressTitle", fragment.addressTitle);
        args.putBoolean("canSelectAddress", fragment.canSelectAddress);
        args.putBoolean("isNeedLoadDefaultAddress", fragment.isNeedLoadDefaultAddress);
        args.putBoolean("isNeedHideContent", fragment.isNeedHideContent);
        fragment.setArguments(args);
        return fragment;
    }
}
