/*
 * Shows a shipping address card that is either empty, with a prompt to add an address, or filled
 * with the consignee, phone and address of the current AddressBean. The address can come from a
 * factory argument, from a default-address request made in initView, from the
 * AddressManagerActivity result after a tap, or from EventBus select, update and delete events.
 * Each of these routes goes through setAddress, except a delete, which goes through
 * showEmptyState. The fragment registers on EventBus in beforeInitView and unregisters in
 * onDestroy, and it reports every non-null address change and every deletion to the optional
 * AddressChangeListener.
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
import event.AddressSelectEvent;
import event.AddressDeleteEvent;
import event.AddressUpdateEvent;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.httpService.AddressService;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.AddressManagerActivity;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressFragment extends BaseFragment {

    private FrameLayout addressContainer;
    private LinearLayout addAddressLayout;
    private TextView addAddressText;
    private LinearLayout deliverInfoLayout;
    private TextView modifyButton;
    private TextView userNameText, userMobileText, userAddressText;
    /**
     * Current address, where null means nothing is chosen. newInstance assigns it directly, so it
     * reaches the views and the listener only when refreshLayout passes it to setAddress during
     * initView.
     */
    private AddressBean address;
    public String addText;
    public boolean isSelectable = true;
    /**
     * loadDefault and isHidden are read only in the chain that initView starts, so they must be
     * set before the view is created. isHidden also suppresses the default-address request.
     */
    public boolean loadDefault = false;
    public boolean isHidden = false;
    public boolean isDeliver = false;
    /**
     * Makes setAddress show the SF-specific address detail instead of the general one.
     */
    public boolean isSfExpress = false;

    /**
     * The values go into fields rather than the arguments bundle, so they are lost if the system
     * recreates the fragment with its no-argument constructor.
     */
    public static AddressFragment newInstance(AddressBean addressBean, String addText, boolean isDeliver, boolean loadDefault, boolean isSelectable) {
        AddressFragment fragment = new AddressFragment();
        fragment.address = addressBean;
        fragment.addText = addText;
        fragment.isDeliver = isDeliver;
        fragment.loadDefault = loadDefault;
        fragment.isSelectable = isSelectable;
        return fragment;
    }

    /**
     * Same as newInstance but with no initial address. isSelectable keeps its default of true, so
     * the card stays tappable.
     */
    public static AddressFragment newInstanceWithTitle(String addText, boolean isDeliver, boolean loadDefault) {
        AddressFragment fragment = new AddressFragment();
        fragment.addText = addText;
        fragment.isDeliver = isDeliver;
        fragment.loadDefault = loadDefault;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy. The three onEventMainThread handlers receive
        // events only while the fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        addressContainer = findView(R.id.fl_address, FrameLayout.class);
        addressContainer.setOnClickListener(this);
        addAddressLayout = findView(R.id.ll_add_address, LinearLayout.class);
        addAddressText = findView(R.id.tv_add_address, TextView.class);

        ImageView iconImg = findView(R.id.iv_post_receive_icon, ImageView.class);
        iconImg.setImageResource(isDeliver ? R.mipmap.icon_address_deliver : R.mipmap.icon_zhier_address_receive_green);

        deliverInfoLayout = findView(R.id.ll_deliver_info, LinearLayout.class);
        userNameText = findView(R.id.tv_user_name, TextView.class);
        userMobileText = findView(R.id.tv_user_mobile, TextView.class);
        userAddressText = findView(R.id.tv_user_address, TextView.class);
        modifyButton = findView(R.id.tv_modify, TextView.class);

        refreshLayout();

        // Runs after refreshLayout. The request's success handler keeps any address that is
        // already set, so an address from the factory, a result or an event beats the server
        // default.
        loadDefaultAddress();
    }

    private void refreshLayout(){
        // A disabled container does not fire its click listener, so a non-selectable card never
        // opens the manager. isHidden then returns before any text is bound.
        if(!isSelectable){
            addressContainer.setEnabled(false);
        }
        if(isHidden){
            hideContainer();
            return;
        }
        // Starting state: a selectable card shows the add prompt and a fixed card shows the detail
        // block. setAddress below switches to the filled state when an address exists.
        addAddressLayout.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        deliverInfoLayout.setVisibility(isSelectable ? View.GONE : View.VISIBLE);

        modifyButton.setVisibility(View.GONE);
        setAddress(address);
        setAddButtonText(addText);
    }

    private void showSelectedState() {
        addressContainer.setVisibility(View.VISIBLE);
        addAddressLayout.setVisibility(View.GONE);
        deliverInfoLayout.setVisibility(View.VISIBLE);
        // The modify link appears only when the user may pick another address.
        modifyButton.setVisibility(!isSelectable ? View.GONE : View.VISIBLE);
    }

    private void showEmptyState() {
        addAddressLayout.setVisibility(View.VISIBLE);
        deliverInfoLayout.setVisibility(View.GONE);
        modifyButton.setVisibility(View.GONE);

    }

    /**
     * The null checks cover calls made before initView has found the views. Such a call is
     * dropped.
     */
    public void setAddressEnabled(boolean enabled) {
        if (addressContainer == null) {
            return;
        }
        if (modifyButton == null) {
            return;
        }
        addressContainer.setEnabled(enabled);
        modifyButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setAddress(AddressBean addr) {
        // A null address is ignored, so an empty pick keeps the current address. Only the delete
        // handler clears it.
        if (addr == null) {
            return;
        }
        this.address = addr;
        if (listener != null) {
            listener.onAddressSelected(this.address);
        }
        showSelectedState();
        userNameText.setText(addr.getConsignee());
        userMobileText.setText(addr.getMobile());
        String address=isSfExpress ? addr.getSFAddressDetail() : addr.getAddressDetail();
        userAddressText.setText(address);
    }

    private void setAddButtonText(String addText) {
        // An empty or null addText falls back to the sender label when isDeliver is set, and to
        // the recipient label otherwise.
        if (TextUtils.isEmpty(addText)) {
            addAddressText.setText(isDeliver ? "寄件地址" : "收件地址");
        } else {
            addAddressText.setText(addText);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the container registers this fragment as click listener. The listener is told about
        // the click before the manager screen opens.
        if (v.getId() == R.id.fl_address) {
            Analytics.onEvent("ChangeAddress");
            if (listener != null) {
                listener.onChangeClick();
            }
            openAddressManager();
        }
        // Tracked for every click, whether or not the id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void openAddressManager() {
        Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
        Bundle bundle = new Bundle();
        // The op value sits inside a nested bundle under "param". The same constant is also the
        // request code that onActivityResult matches.
        bundle.putInt("op", AddressManagerActivity.OP_SELECT_ADDRESS);
        intent.putExtra("param", bundle);
        startActivityForResult(intent, AddressManagerActivity.OP_SELECT_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and a missing intent leave the address unchanged. The picked
        // AddressBean arrives as a Serializable under "address".
        if (requestCode == AddressManagerActivity.OP_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            AddressBean addr = (AddressBean) data.getSerializableExtra("address");
            setAddress(addr);
        }
    }

    public AddressBean getAddress() {
        return address;
    }

    @Subscribe
    public void onEventMainThread(AddressSelectEvent event) {
        setAddress(event.getAddress());
    }

    @Subscribe
    public void onEventMainThread(AddressUpdateEvent event) {
        // An update applies only when both addresses are present and their ids match, so edits to
        // other addresses don't replace the shown one.
        if (this.address == null || event.getAddress() == null) {
            return;
        }
        if (this.address.getId() == event.getAddress().getId()) {
            setAddress(event.getAddress());
        }
    }

    @Subscribe
    public void onEventMainThread(AddressDeleteEvent event) {
        if (event == null || this.address == null) {
            return;
        }

        // Deleting the shown address clears it, reports null to the listener and returns to the
        // add prompt. Deletes of other ids are ignored.
        if (this.address.getId() == event.getAddressId()) {
            this.address = null;
            if (listener != null) {
                listener.onAddressSelected(address);
            }
            showEmptyState();
        }
    }

    private AddressChangeListener listener;

    public void setAddressChangeListener(AddressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_layout;
    }

    /**
     * A concrete class with empty bodies, so callers override only the callbacks they need.
     */
    public static class AddressChangeListener {
        public void onAddressSelected(AddressBean address) {

        }

        public void onChangeClick() {

        }
    }

    public void hideContainer(){
        // Does nothing when called before initView has found the container.
        if(addressContainer==null){return;}
        addressContainer.setVisibility(View.GONE);
    }

    private void loadDefaultAddress() {
        if (!loadDefault || isHidden) {
            return;
        }

        AddressService.getInstance().getAddress(new HttpCallback(this) {
            @Override
            public void success(Object response) {
                ResultObject resultObject = (ResultObject) response;
                // Checked when the response arrives rather than before sending, so an address
                // chosen while the request was in flight is not overwritten.
                if (address != null) {
                    return;
                }
                List<AddressBean> addresses = (List<AddressBean>) resultObject.getData();
                if (ListUtils.isEmpty(addresses)) {
                    return;
                }
                // Takes the first entry whose isDefault is 1. If no entry is flagged, the card
                // stays empty. The error callback below does nothing, so a failed request leaves
                // the card unchanged.
                for (AddressBean bean : addresses) {
                    if (bean.getIsDefault() == 1) {
                        setAddress(bean);
                        break;
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
