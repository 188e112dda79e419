/*
 * Loads a return quote for one pack-sell order and lets the user confirm sending the goods back.
 * loadData fetches the quote by order id, and setValue fills the product views, the selector child
 * fragment and a fresh return-address child fragment. Confirming takes one of two paths. When the
 * quote enables it, the choice is handed to ReturnConfirmActivity. Otherwise returnOrder is called
 * here, and on success a RefreshEvent is posted and the app goes home. The fragment is on EventBus
 * from beforeInitView until onDestroy, so a RefreshEvent posted by any other page also sends it
 * home.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ReturnConfirmActivity;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RefreshEvent;

public class PackSellOrderDetailWaitForConfirmReturnFragment extends LoadDataBaseFragment {


    private TextView tv_express_deliver;
    private TextView tv_prod_category;
    private TextView tv_prod_name;
    private ImageView iv_prod_img;

    private PackSellListOrderBean order;
    private PackSellQuoteBean packSellQuote;

    private TextView tv_next;
    private RelativeLayout rl_exit_kd;
    private View view_address_top_line;
    private View view_address_bottom_line;
    private View view_express_line;
    private AddressNewFragment userAddressFragment;
    private PackOffSellCommonSelectorFragment selectorFragment;
    private AddressBean selectAddress;
    /**
     * Order id used as the key for the quote request and as the main product id when confirming.
     * It is set both in newInstance and from the arguments in initView.
     */
    private long procId;
    /**
     * Set just before this fragment posts its own RefreshEvent, so the subscriber below skips its
     * gotoHome for that one event.
     */
    private boolean isSelfEvent;

    /**
     * Once true, both confirm paths send an empty backId in place of the quote's backId. It is
     * reset whenever a reload restores the quote's own address.
     */
    private boolean isAddressChange;

    /**
     * Blocks a second quote request while one is in flight. Both callbacks clear it.
     */
    private boolean isLoading;

    /**
     * A user-picked address replaces the quote's address. A null pick hides both address divider
     * lines, and confirmAndNext then falls back to the address fragment's own bean.
     */
    private AddressNewFragment.AddressSelectCallback addressSelectCallback = new AddressNewFragment.AddressSelectCallback() {
        @Override
        public void onAddressSelected(AddressBean mAddressBean) {
            selectAddress = mAddressBean;
            isAddressChange = true;
            view_address_top_line.setVisibility(selectAddress == null ? View.GONE : View.VISIBLE);
            view_address_bottom_line.setVisibility(selectAddress == null ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Stops a second returnOrder call while one is pending. Both callbacks clear it.
     */
    private boolean isConfirming = false;

    /**
     * The order also goes in the arguments bundle, so a fragment the system recreates reads it and
     * its id back in initView. The order must be non-null because getId() is called on it here.
     */
    public static PackSellOrderDetailWaitForConfirmReturnFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        PackSellOrderDetailWaitForConfirmReturnFragment fragment = new PackSellOrderDetailWaitForConfirmReturnFragment();
        fragment.setArguments(args);
        fragment.order = order;
        fragment.procId = order.getId();
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Paired with the unregister in onDestroy. Without it, onEventMainThread would never
        // receive RefreshEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Rereads the order from the arguments, so procId is valid even when the system rebuilt
        // the fragment without going through newInstance's field assignments.
        if (getArguments() != null) {
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
            procId = order.getId();
        }
        rl_exit_kd = findView(R.id.rl_exit_kd);
        iv_prod_img = findView(R.id.iv_prod_img, ImageView.class);
        tv_prod_name = findView(R.id.tv_prod_name, TextView.class);
        tv_prod_category = findView(R.id.tv_prod_category, TextView.class);
        view_address_top_line = findView(R.id.view_address_top_line);
        view_address_bottom_line = findView(R.id.view_address_bottom_line);
        view_express_line = findView(R.id.view_express_line);
        tv_express_deliver = findView(R.id.tv_express_deliver, TextView.class);
        // Created once per view, selecting all products by default. The product list only arrives
        // later, in setValue.
        selectorFragment = PackOffSellCommonSelectorFragment.newInstance(0, "其它不达标的宝贝");
        selectorFragment.isDefaultSelectAll = true;
        getChildFragmentManager().beginTransaction().replace(R.id.fl_products, selectorFragment).commit();
        tv_next = findView(R.id.tv_next, TextView.class);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean more) {
        if (isLoading) return;
        isLoading = true;
        network.PackSellApi.getInstance().getPackSellQuote(procId, true, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                // The cast assumes the payload is a PackSellQuoteBean. If it is null, setValue
                // returns early and the page is still marked loaded.
                packSellQuote = (PackSellQuoteBean) resultObject.getData();
                setValue();
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }
        });
    }

    private void setValue() {
        if (order == null) {
            return;
        }
        if (packSellQuote == null) {
            return;
        }
        ImageLoader.displayImage(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_prod_img);
        tv_prod_name.setText(packSellQuote.getBrand());
        tv_prod_category.setText(packSellQuote.getType());
        tv_express_deliver.setText(packSellQuote.getExpress());
        tv_next.setText(R.string.pack_off_sell_confirm_return_btn_confirm);
        selectorFragment.setProducts(packSellQuote.getSimilarList());
        // The express divider line shows only when the quote has no similar products.
        view_express_line.setVisibility(ListUtils.isEmpty(packSellQuote.getSimilarList()) ? View.VISIBLE : View.GONE);
        selectAddress = packSellQuote.getReturnAddress();
        isAddressChange = false;
        view_address_top_line.setVisibility(selectAddress == null ? View.GONE : View.VISIBLE);
        view_address_bottom_line.setVisibility(selectAddress == null ? View.GONE : View.VISIBLE);
        // Every successful load replaces the address fragment with a new instance, so the callback
        // must be attached to that new instance on the next line.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_returnAddress,
                userAddressFragment = AddressNewFragment.newInstance(selectAddress, "退回地址", false, selectAddress == null, true)
        ).commit();
        userAddressFragment.setAddressSelectCallback(addressSelectCallback);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                confirmAndNext();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void confirmAndNext() {
        // When neither the callback nor the quote gave an address, this takes whatever the address
        // fragment currently holds. If that is still null, the user gets a toast and nothing is
        // sent.
        if (selectAddress == null) {
            selectAddress = userAddressFragment.getAddressBean();
        }
        if (selectAddress == null) {
            makeToast("请填写退回地址");
            return;
        }
        confirmReturn();
    }

    /**
     * 确认退回
     */
    private void confirmReturn() {
        // Quote-enabled path: nothing is sent here. The express name, backId, selected products
        // and address go to ReturnConfirmActivity instead.
        if (packSellQuote != null && packSellQuote.isNotSubstandardConfirmEnable()) {
            // The order itself becomes a SimilarProduct built from its id, first image (null when
            // there are no images), brand and type. The selector combines it with the user's
            // picks, and an empty result shows a toast and stops.
            List<PackSellQuoteBean.SimilarProduct> products = selectorFragment.getSelectProducts(order == null ? null
                    : new PackSellQuoteBean.SimilarProduct(order.getId(), ListUtils.isEmpty(order.getImages()) ? null : order.getImages().get(0), order.getBrand(), order.getType()));
            if (ListUtils.isEmpty(products)) {
                makeToast("数据异常");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("expressName", packSellQuote.getExpress());
            bundle.putString("backId", isAddressChange ? "" : packSellQuote.getBackId());
            bundle.putSerializable("selectProducts", (Serializable) products);
            bundle.putSerializable("returnAddress", selectAddress);
            gotoActivityWithBundle(ReturnConfirmActivity.class, bundle);
            return;
        }
        if (isConfirming) return;
        isConfirming = true;
        showProcessDialogMode();
        // The selector builds the id string from the order id plus the selected products.
        String soIds = selectorFragment.getSelectedIds(order.getId());

        network.PackSellApi.getInstance().returnOrder(isAddressChange ? "" : packSellQuote.getBackId(), soIds,
                selectAddress, 1, 3, null, 0,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject resultObject) {
                        hideProcessDialog();
                        isConfirming = false;
                        makeToast("退回成功");
                        // Set before posting. The subscriber then skips its own gotoHome and
                        // clears the flag, leaving the single gotoHome on the following line.
                        isSelfEvent = true;
                        EventBus.getDefault().post(new RefreshEvent());
                        AppManager.getInstance().gotoHome(getActivity());
                    }

                    @Override
                    public void error(ErrorBean error) {
                        hideProcessDialog();
                        isConfirming = false;
                        makeToast(error.getMsg());
                    }
                });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // The event posted by this page itself is already handled in confirmReturn
        if (!isSelfEvent) {
            // A RefreshEvent posted by any other page also returns to home.
            AppManager.getInstance().gotoHome(getActivity());
        }
        // Cleared after every event, so only the one event posted right after the flag was set is
        // skipped.
        isSelfEvent = false;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_wait_confirm_return;
    }

    @Override
    public String getPageTitle() {
        return "鉴别不达标退回";
    }
}
