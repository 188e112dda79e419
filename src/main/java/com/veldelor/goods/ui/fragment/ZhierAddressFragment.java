/*
 * Shows one configured return address, picked by the type string "buyBack" or "reject" from the
 * app's base config. It fills three text views with city, detail, and name plus phone. Callers can
 * read back the chosen address bean or the joined text of the views.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;

public class ZhierAddressFragment extends BaseFragment {

    private TextView tv_address;
    private TextView tv_address_detail;
    private TextView tv_name_mobile;

    private String addressType;
    /**
     * Stays null unless setValue matches a known type. An empty or unknown type leaves getAddress
     * returning null.
     */
    BaseConfig.AddressBean address = null;

    /**
     * The address type is kept in a field and in the arguments bundle.
     */
    public static ZhierAddressFragment newInstance(String addressType) {
        Bundle args = new Bundle();
        args.putString("addressType", addressType);

        ZhierAddressFragment fragment = new ZhierAddressFragment();
        fragment.setArguments(args);
        // The field is only a fallback. initView prefers the bundle value, which also survives
        // fragment recreation through the arguments.
        fragment.addressType = addressType;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_zhier_address;
    }

    @Override
    public void initView() {
        tv_address = findView(R.id.tv_address, TextView.class);
        tv_address_detail = findView(R.id.tv_address_detail, TextView.class);
        tv_name_mobile = findView(R.id.tv_name_mobile, TextView.class);
        if (getArguments() != null) {
            addressType = getArguments().getString("addressType", addressType);
        }
        setValue();
    }

    private void setValue() {
        if (TextUtils.isEmpty(addressType)) {
            return;
        }
        switch (addressType) {
            case "buyBack":
                address = AppConfig.getBaseConfig().getZhierAddress().getBuyback();
                break;
            case "reject":
                address = AppConfig.getBaseConfig().getZhierAddress().getReject();
                break;
        }
        // With no address, the text views keep whatever the layout sets.
        if (address == null) return;
        tv_address.setText(address.getCity());
        tv_address_detail.setText(address.getAddress());
        tv_name_mobile.setText(address.getName() + " " + address.getTelStr());
    }

    public BaseConfig.AddressBean getAddress() {
        return address;
    }

    public String getAllAddressText() {
        // Returns an empty string before initView has run. After that, the parts are joined with
        // spaces in this order: name and phone, city, detail.
        if (tv_address == null) {
            return "";
        } else {
            return tv_name_mobile.getText() + " " + tv_address.getText() + " " + tv_address_detail.getText();
        }
    }
}
