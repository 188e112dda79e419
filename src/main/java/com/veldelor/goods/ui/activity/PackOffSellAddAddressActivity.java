/*
 * Collects a return address and agreement to the consignment protocol, then submits a pack-off
 * sell order for the products passed in. An embedded UserAddressFragment reports the chosen
 * address through its callback into selectedAddress. Submitting checks the products, the address
 * and the checkbox, then calls OrderService.commitPackOffSell. On success it posts
 * SellSubmitEvent, opens SellCreateSuccessActivity with the returned back id and the isPackSell
 * flag, and finishes itself. The submitting flag blocks further taps while a request is pending.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.SellSubmitEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackOffAddProductBean;
import com.veldelor.goods.bean.SellIdBean;
import com.veldelor.goods.service.OrderService;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.UserAddressFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:打包清仓-添加退回地址并提交
 */
public class PackOffSellAddAddressActivity extends BaseSlideActivity {

    private ImageView ivHeaderLeft;
    private TextView tvHeaderTitle;
    private TextView tvHeaderRemind;
    private TextView tvReturnExpress;
    private CheckBox cbProtocol;
    private TextView tvReadProtocol;
    private TextView tvCommit;

    @Override
    public void readIntentData() {
        Bundle bundle = getParam();
        if (bundle != null) {
            // Unchecked cast of the bundle entry; without a bundle products stays null and
            // submitOrder stops with the "无产品" toast.
            products = (List<PackOffAddProductBean>) bundle.getSerializable("products");
        }

    }

    private List<PackOffAddProductBean> products;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();

        ivHeaderLeft = findView(R.id.iv_header_left,ImageView.class);
        tvHeaderTitle = findView(R.id.tv_header_title,TextView.class);
        tvHeaderRemind = findView(R.id.tv_header_remind,TextView.class);
        tvHeaderTitle.setText(R.string.pack_off_sell_add_address_header_title);
        ivHeaderLeft.setOnClickListener(this);
        // The fragment is attached before the rest of the views; the guard inside
        // initAddressFragment keeps it from being added twice.
        initAddressFragment();

        tvReturnExpress = findView(R.id.tv_return_express,TextView.class);
        tvReturnExpress.setOnClickListener(this);
        cbProtocol = findView(R.id.cb_access_pack_sell_protocol,CheckBox.class);
        tvReadProtocol = findView(R.id.tv_read_pack_sell_protocol,TextView.class);
        // setFlags replaces all paint flags with underline only, which turns anti-aliasing off;
        // the next line turns it back on.
        tvReadProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvReadProtocol.getPaint().setAntiAlias(true);
        tvReadProtocol.setOnClickListener(this);
        tvCommit = findView(R.id.tv_commit,TextView.class);
        tvCommit.setOnClickListener(this);

        // Fills the consign cycle date from AppConfig.baseConfig into the header text, so
        // baseConfig must already be loaded when this screen opens.
        String remindText = StringUtils.getString(this,R.string.pack_off_sell_add_address_tv_header_remind,
                AppConfig.baseConfig.getConsignCycDate());
        tvHeaderRemind.setText(remindText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_add_address_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_commit:
                submitOrder();
                break;
            case R.id.tv_read_pack_sell_protocol:
                gotoWeb(AppUrls.PACK_SELL_PROTOCOL_URL,"");
                break;
            default:
                break;
        }
    }

    /**
     * Set just before the request and cleared in both callbacks, so a second tap while a request
     * is in flight is ignored.
     */
    private boolean submitting = false;

    private void submitOrder(){
        // Checks run in this order and stop at the first failure, each with its own toast: request
        // pending, no products, no address, protocol not accepted.
        if (submitting){
            return;
        }
        if (ListUtils.isEmpty(products)){
            makeToast("无产品");
            return;
        }
        if (selectedAddress==null){
            makeToast("请添加退回地址");
            return;
        }
        if (!cbProtocol.isChecked()){
            makeToast("请同意寄卖协议");
            return;
        }
        submitting = true;
        showProcessDialog();
        OrderService.getInstance().commitPackOffSell(selectedAddress.getId(), products, new HttpCallback(this){
            @Override
            public void onSuccess(Object object) {
                handleSuccess((ResultObject)object);
            }

            public void handleSuccess(ResultObject object) {
                submitting = false;
                hideProcessDialog();
                makeToast("提交成功");
                // The response data is cast to SellIdBean, and its back id becomes the "orderId"
                // passed to the success screen.
                SellIdBean data = (SellIdBean) object.getData();
                // The event is posted before navigating so that subscribers elsewhere can react to
                // the new order.
                EventBus.getDefault().post(new SellSubmitEvent());
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", data.getBackId());
                bundle.putBoolean("isPackSell", true);
                gotoActivityWithBundle(SellCreateSuccessActivity.class, bundle);
                // Finishing here means going back from the success screen does not return to this
                // form.
                AppManager.getInstance().finishActivity(PackOffSellAddAddressActivity.this);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                submitting = false;
                hideProcessDialog();
                // Appending "" means a null message is shown as the text "null" instead of passing
                // null to makeToast.
                makeToast(errorBean.getMsg() + "");
            }
        });
    }

    private UserAddressFragment addressFragment;
    /**
     * Stays null until the fragment reports a selection, which blocks submission.
     */
    private AddressBean selectedAddress = null;
    private void initAddressFragment() {
        if (addressFragment != null) {
            return;
        }
        addressFragment = UserAddressFragment.newInstance(getString(R.string.address_return_title),true,true);
        addressFragment.setAddressSelectCallback(addressListener);
        // replace puts the fragment into the container view and swaps out anything already shown
        // there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_user_address_fragment,addressFragment)
                .commit();
    }

    private UserAddressFragment.AddressSelectCallback addressListener = new UserAddressFragment.AddressSelectCallback(){

        @Override
        public void onAddressSelected(AddressBean address) {
            // Each selection overwrites the previous one; the latest address is the one submitted.
            selectedAddress = address;
        }
    };
}
