/*
 * Shows a fixed, read-only address block with a name, phone and location. The address comes either
 * from a ReceiverAddressBean passed to the factory or, by a type key, from the app-wide BaseConfig
 * held in AppGlobals. The type key is kept in the arguments bundle and read back in initView,
 * while the bean is kept only in a field. getAllAddressText joins the shown values into one line.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.ReceiverAddressBean;

public class SFZhierAddressFragment extends BaseFragment {
    private TextView tv_deliver_user;
    private TextView tv_deliver_location;
    private TextView tv_deliver_location_detail;
    private TextView tv_deliver_tel;

    private ReceiverAddressBean receiverAddress;
    private String addressType;

    public static SFZhierAddressFragment newInstance(ReceiverAddressBean receiverAddress) {
        Bundle bundle = new Bundle();
        SFZhierAddressFragment fragment = new SFZhierAddressFragment();
        fragment.setArguments(bundle);
        // The bean is not put in the bundle, so it is lost if the system recreates the fragment.
        fragment.receiverAddress = receiverAddress;
        return fragment;
    }

    public static SFZhierAddressFragment newInstance(String addressType) {
        Bundle bundle = new Bundle();
        bundle.putString("addressType", addressType);
        SFZhierAddressFragment fragment = new SFZhierAddressFragment();
        fragment.setArguments(bundle);
        fragment.addressType = addressType;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sf_zhier_address_layout_1;
    }

    @Override
    public void initView() {
        tv_deliver_user = findView(R.id.tv_deliver_user, TextView.class);
        tv_deliver_location = findView(R.id.tv_deliver_location, TextView.class);
        tv_deliver_location_detail = findView(R.id.tv_deliver_location_detail, TextView.class);
        tv_deliver_tel = findView(R.id.tv_deliver_tel, TextView.class);
        if (getArguments() != null) {
            // Falls back to the field value when the key is missing.
            addressType = getArguments().getString("addressType", addressType);
        }
        setValue();
    }

    public void setValue(ReceiverAddressBean address) {
        // Ignored before initView, while the views are still null.
        if (address != null && tv_deliver_user != null) {
            tv_deliver_user.setText(address.getName());
            // Both location lines get the same address text.
            tv_deliver_location.setText(address.getAddress());
            tv_deliver_location_detail.setText(address.getAddress());
            tv_deliver_tel.setText(address.getMobile());
        }
    }

    private void setValue() {
        // A passed-in bean takes priority over the type key.
        if (receiverAddress != null) {
            setValue(receiverAddress);
        } else if (!TextUtils.isEmpty(addressType)) {
            BaseConfig.AddressBean address = null;
            // Only buyBack and reject are handled. Any other key leaves address null, so the views
            // keep their layout text.
            switch (addressType) {
                case "buyBack":
                    address = AppGlobals.baseConfig.getZhierAddress().getBuyback();
                    break;
                case "reject":
                    address = AppGlobals.baseConfig.getZhierAddress().getReject();
                    break;
            }
            if (address == null) return;
            tv_deliver_user.setText(address.getName());
            tv_deliver_location.setText(address.getDetail());
            tv_deliver_location_detail.setText(address.getDetail());
            tv_deliver_tel.setText(address.getTelStr());
        }
    }

    public String getAllAddressText() {
        if (tv_deliver_user == null) return "";
        // Values are joined with single spaces: user U, tel T and detail D give "U T D". Returns
        // an empty string before the views exist.
        return tv_deliver_user.getText() + " " + tv_deliver_tel.getText() + " " + tv_deliver_location_detail.getText();
    }
}
