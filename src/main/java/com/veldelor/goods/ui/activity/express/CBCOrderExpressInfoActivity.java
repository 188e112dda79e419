/*
 * Shows the details of one booked pickup and lets the user cancel it or reopen the booking screen.
 * The appointment id comes from the launch bundle. loadData asks ConsignmentViewModel for the
 * reserve info and fills in the status, the sender address, an optional return address, the
 * courier name and time, and the product thumbnails. An EventBus subscription marks the page stale
 * when an order changes, and onResume then reloads it once. Cancelling goes through the same view
 * model, then broadcasts refresh events and notifies the web layer before the screen closes.
 */
package com.veldelor.goods.ui.activity.express;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.ProdouctInfo;
import com.veldelor.goods.bean.ReserveAppiontInfo;
import com.veldelor.goods.bean.ReserveInfo;
import com.veldelor.goods.bean.ReturnAddressInfo;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.fragment.AddressNewFragment;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import event.OrderChangedEvent;
import com.veldelor.goods.event.AddressChangeEvent;
import com.veldelor.goods.event.CartRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CBCOrderExpressInfoActivity extends LoadDataBaseActivity {
    private TextView tv_modify_order;
    private TextView tv_cancel_order;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_order_status;
    private TextView tv_order_num;
    private WaitSendOutProductsView v_wait_send_products;
    private TextView tv_order_express_name;
    private TextView tv_order_express_time;
    private TextView tv_tet_address_title;
    /**
     * Holds the sender address fragment from the latest load; each reload replaces it in
     * fl_address_sent.
     */
    private AddressNewFragment addressFragment;
    private ConsignmentViewModel mConsignmentViewModel;
    /**
     * 寄件订单号
     */
    private String appointId;
    /**
     * Latest result from getReserveInfo, null until the first response arrives; cancelOrderExpress
     * reads its product list.
     */
    ReserveInfo mReserveInfo;
    /**
     * 订单变更后回到页面时需要刷新
     */
    boolean isNeedReload = false;


    @Override
    public void beforeInitView() {
        // Bundle.getLong returns 0 when the key is missing, so appointId then becomes the string
        // "0"; with no bundle at all it stays null.
        if (getParam() != null) {
            appointId = "" + getParam().getLong("appointId");
        }
        // 注册订阅者
        EventBus.getDefault().register(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cbc_order_express_info;
    }

    @Override
    public void initView() {
        super.initView();
        // Scoped to this activity, so one view model instance serves both loading and cancelling
        // and survives configuration changes.
        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);
        // Server error messages only show a toast and close the progress dialog; the load view
        // keeps its current state.
        mConsignmentViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtil.showToast(errorMessage.getMsg());
                hideProcessDialog();
            }
        });

        // Unlike plain error messages, exceptions also switch the load view to its failure state.
        mConsignmentViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtil.showToast(e.getMessage());
                hideProcessDialog();
                setLoadViewFail();
            }
        });
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText("预约详情");
        iv_header_left.setOnClickListener(this);

        tv_order_status = (TextView) findView(R.id.tv_order_status);
        tv_order_num = (TextView) findView(R.id.tv_order_num);
        v_wait_send_products = (WaitSendOutProductsView) findView(R.id.v_wait_send_products);
        tv_order_express_name = (TextView) findView(R.id.tv_order_express_name);
        tv_order_express_time = (TextView) findView(R.id.tv_order_express_time);
        tv_tet_address_title= (TextView) findView(R.id.tv_tet_address_title);

        tv_modify_order= (TextView) findView(R.id.tv_modify_order);
        tv_cancel_order= (TextView) findView(R.id.tv_cancel_order);

        tv_modify_order.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isFirst) {
        // Each call subscribes to the LiveData returned for this id; the observer is tied to this
        // activity's lifecycle.
        mConsignmentViewModel.getReserveInfo(appointId)
                .observe(this, new Observer<ReserveInfo>() {
                    @Override
                    public void onChanged(ReserveInfo reserveInfo) {
                        mReserveInfo = reserveInfo;
                        hideProcessDialog();
                        setLoadViewSuccess();
                        // A null response still hides the dialog and marks the load successful,
                        // but leaves every field as it was.
                        if (mReserveInfo != null) {
                            //订单编号
                            tv_order_num.setVisibility(View.GONE);
                            tv_order_status.setText("等待顺丰接单");
                            AddressBean addressBean = new AddressBean();
                            ReserveAppiontInfo appointInfo = mReserveInfo.getAppointInfo();

                            // The sender address is rebuilt from the appointment record rather
                            // than from the address book. Id -1 and region ids of 0 mean only
                            // names are carried, and one number fills both mobile and phone.
                            addressBean.setId(-1);
                            addressBean.setConsignee(appointInfo.getSendUser());
                            addressBean.setMobile(appointInfo.getSendPhone());
                            addressBean.setPhone(appointInfo.getSendPhone());
                            addressBean.setAddress(appointInfo.getSendDetail());
                            addressBean.setProvince(new AddressBean.Region(0, appointInfo.getSendProvince()));
                            addressBean.setCity(new AddressBean.Region(0, appointInfo.getSendCity()));
                            addressBean.setDistrict(new AddressBean.Region(0, appointInfo.getSendDistrict()));
                            addressFragment = AddressNewFragment.newInstance(addressBean, true, false);
                            // Selection is turned off so the sender address shown here cannot be
                            // swapped from this screen.
                            addressFragment.setCanSelectAddress(false);
                            // commitAllowingStateLoss lets a response that arrives after the
                            // activity saved its state still commit instead of throwing; the
                            // transaction may then be lost on restore.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fl_address_sent, addressFragment)
                                    .commitAllowingStateLoss();

                            //3.退回地址
                            ReturnAddressInfo returnAddressInfo = mReserveInfo.getReturnAddressInfo();
                            // The return address section is optional: its title is made visible
                            // only when the response carries one, and its fragment goes into
                            // fl_return_address.
                            if(returnAddressInfo!=null){
                                tv_tet_address_title.setVisibility(View.VISIBLE);
                                AddressBean returnAddress = new AddressBean();
                                returnAddress.setId(-1);
                                returnAddress.setConsignee(returnAddressInfo.getReturnUser());
                                returnAddress.setMobile(returnAddressInfo.getReturnMobile());
                                returnAddress.setPhone(returnAddressInfo.getReturnMobile());
                                returnAddress.setAddress(returnAddressInfo.getReturnDetail());
                                returnAddress.setProvince(new AddressBean.Region(0, returnAddressInfo.getReturnProvince()));
                                returnAddress.setCity(new AddressBean.Region(0, returnAddressInfo.getReturnCity()));
                                returnAddress.setDistrict(new AddressBean.Region(0, returnAddressInfo.getReturnDistrict()));
                                AddressNewFragment returnAddressFragment = AddressNewFragment.newInstance(returnAddress, true, false);
                                returnAddressFragment.setCanSelectAddress(false);
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_return_address, returnAddressFragment)
                                        .commitAllowingStateLoss();
                            }
                            tv_order_express_name.setText(appointInfo.getExpressName());
                            tv_order_express_time.setText(appointInfo.getAppointTimeFormat());
                            //产品信息
                            List<PackSellCreateBean.Product> productList = new ArrayList<>();
                            // Each product becomes one thumbnail entry whose only image is the
                            // product icon, and its product id is stored through setAppointId. Two
                            // products in the response give two entries, in server order.
                            for (ProdouctInfo productInfo : mReserveInfo.getProductList()) {
                                PackSellCreateBean.Product pro = new PackSellCreateBean.Product();
                                pro.setAppointId(productInfo.getProductId());
                                List<String> imgAll = new ArrayList<>();
                                imgAll.add(productInfo.getProductIco());
                                pro.setImages(imgAll);
                                productList.add(pro);
                            }
                            v_wait_send_products.setProducts(productList);
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left :
                //返回按钮
                ActivityStack.getInstance().finishActivity(CBCOrderExpressInfoActivity.this);
                break;
            case R.id.tv_modify_order:
                //修改订单
                gotoActivityWithBundle(CBCOrderPickUPActivity.class,new Bundle());
                break;
            case R.id.tv_cancel_order:
                //取消预约
                showCommonRemind("取消当前预约？", "", "再想想", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrderExpress();
                    }
                });
                break;
            default:
                break;
        }
    }



    
    @Override
    protected void onDestroy() {
        // 取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 订单变更后标记需要刷新页面
     */
    @Subscribe
    public void onEventMainThread(OrderChangedEvent event) {
        isNeedReload = true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        //刷新页面
        if (isNeedReload) {
            isNeedReload = false;
            showProcessDialog();
            // loadData does not read its flag, so passing true only matches a first load.
            loadData(true);
        }
    }


    /**
     * 取消订单预约
     */
    private void cancelOrderExpress() {
        showProcessDialog();
        // The success observer does not read the emitted value; any emission counts as a
        // successful cancel.
        mConsignmentViewModel.cancelReserve(appointId).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                hideProcessDialog();
                ToastUtil.showToast("取消预约成功");
                //刷新页面
                EventBus.getDefault().post(new AddressChangeEvent());
                EventBus.getDefault().post(new CartRefreshEvent());

                // Only the first product's id is sent. With products 11 and 12 the web call gets
                // "11"; with no reserve info or an empty list it gets an empty string.
                String productIds = "";
                if (mReserveInfo != null && !mReserveInfo.getProductList().isEmpty()) {
                    productIds = productIds + mReserveInfo.getProductList().get(0).getProductId();
                }
                WebCallManager.INSTANCE.callWebData("updateSellList", productIds, false);
                // The screen closes only after the cancel request has answered and the
                // notifications have been posted.
                finish();
            }
        });
    }



}
