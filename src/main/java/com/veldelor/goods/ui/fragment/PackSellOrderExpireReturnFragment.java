/*
 * Shows the return screen for an expired pack-sell order. After the view is built, loadData
 * fetches the order's quote by procId, and setValue fills in the product image, brand, type and
 * express fields and gives the similar-items list to a child selector. A child address fragment
 * supplies the return address, either through its selection callback or by being read back on
 * confirm. Pressing confirm sends the selected item ids and the address in one request; on success
 * it posts a refresh on the event bus and closes the host activity. The isLoading and isConfirming
 * flags stop each request from being sent again while it is still pending.
 */
package com.veldelor.goods.ui.fragment;

import app.api.BuybackApi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

public class PackSellOrderExpireReturnFragment extends LoadDataBaseFragment {

    /**
     * Set only through newInstance; setValue draws nothing while this or the quote is null, and
     * confirmReturn reads its id.
     */
    private PackSellListOrderBean order;
    private PackSellQuoteBean packSellQuote;
    /**
     * Order id copied from order at creation; it keys the quote request.
     */
    private long procId;

    private AddressNewFragment userAddressFragment;
    /**
     * Address picked in the child fragment; null until a pick or the first confirm attempt, after
     * which confirmReturn keeps the resolved value.
     */
    private AddressBean selectAddress;
    private PackOffSellCommonSelectorFragment selectorFragment;
    private boolean isLoading;

    private ImageView iv_prod_img;
    private TextView tv_prod_name;
    private TextView tv_prod_category;
    private TextView tv_express_deliver;
    private TextView tv_express_tag;

    /**
     * Only records the pick; nothing is sent until confirm is pressed.
     */
    private AddressNewFragment.AddressSelectCallback addressSelectCallback = new AddressNewFragment.AddressSelectCallback() {
        @Override
        public void onAddressSelected(AddressBean addressBean) {
            selectAddress = addressBean;
        }
    };

    /**
     * The order is kept in fields, not in the argument bundle, and its id is read at once, so
     * order must be non-null here.
     */
    public static PackSellOrderExpireReturnFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        PackSellOrderExpireReturnFragment fragment = new PackSellOrderExpireReturnFragment();
        fragment.setArguments(args);
        fragment.order = order;
        fragment.procId = order.getId();
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pack_sell_order_return_fragment;
    }

    @Override
    public String getPageTitle() {
        return "到期退回";
    }

    @Override
    public void initView() {
        super.initView();

        iv_prod_img = findView(R.id.iv_prod_img, ImageView.class);
        tv_prod_name = findView(R.id.tv_prod_name, TextView.class);
        tv_prod_category = findView(R.id.tv_prod_category, TextView.class);
        tv_express_tag = findView(R.id.tv_express_tag, TextView.class);
        tv_express_deliver = findView(R.id.tv_express_deliver, TextView.class);

        // The fourth flag is true exactly when no address has been picked yet, which holds on a
        // first view build.
        userAddressFragment = AddressNewFragment.newInstance(selectAddress, "你的退回地址", false, selectAddress == null, true);
        getChildFragmentManager().beginTransaction().replace(R.id.address_fragment_container, userAddressFragment).commitAllowingStateLoss();
        // The callback is attached after the commit is queued; commitAllowingStateLoss lets the
        // transaction go ahead even if state was already saved.
        userAddressFragment.setAddressSelectCallback(addressSelectCallback);

        selectorFragment = PackOffSellCommonSelectorFragment.newInstance(0, "其它下架的商品");
        getChildFragmentManager().beginTransaction().replace(R.id.selector_fragment_container, selectorFragment).commitAllowingStateLoss();

        findView(R.id.tv_confirm, TextView.class).setOnClickListener(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Skips while a quote request is pending; both callbacks clear the flag, so a later
        // refresh can fetch again.
        if (isLoading) {
            return;
        }
        isLoading = true;
        BuybackApi.getInstance().seeOrModifyQuote(procId, true, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void handleSuccess(ResultObject result) {
                isLoading = false;
                // The cast assumes this endpoint returns the quote type as its data.
                packSellQuote = (PackSellQuoteBean) result.getData();
                setValue();
                setLoadViewSuccess();
            }
        });

    }

    private void setValue() {
        if (order == null || packSellQuote == null) {
            return;
        }
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(packSellQuote.getFirstImage()), iv_prod_img);
        tv_prod_name.setText(packSellQuote.getBrand());
        tv_prod_category.setText(packSellQuote.getType());
        // The tag row is shown only when the express description is non-empty and is hidden
        // otherwise, so text from an earlier load does not stay on screen.
        if (!TextUtils.isEmpty(packSellQuote.getExpressDesc())) {
            tv_express_tag.setText(packSellQuote.getExpressDesc());
            tv_express_tag.setVisibility(View.VISIBLE);
        } else {
            tv_express_tag.setVisibility(View.GONE);
        }
        tv_express_deliver.setText(packSellQuote.getExpress());

        selectorFragment.setProducts(packSellQuote.getSimilarList());
    }

    /**
     * Blocks a second submit while the request is pending; both callbacks clear it.
     */
    private boolean isConfirming = false;

    private void confirmReturn() {
        // A picked address wins; otherwise the address fragment's current address is used, and
        // storing it means later attempts skip this lookup.
        AddressBean addressBean = selectAddress != null ? selectAddress : userAddressFragment.getAddressBean();
        selectAddress = addressBean;
        if (selectAddress == null) {
            makeToast("请填写退回地址");
            return;
        }
        // Checked after the address test, so a missing address still shows its toast even while a
        // submit is pending.
        if (isConfirming) {
            return;
        }
        isConfirming = true;
        showProcessDialogMode();
        // Ids come from the selector's chosen items together with this order's id, so one return
        // can cover this order plus other chosen items.
        String procStepDetailId = selectorFragment.getSelectedIds(order.getId());
        BuybackApi.getInstance().confirmReturn(procStepDetailId, selectAddress, 2, 3, null, 0, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isConfirming = false;
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject result) {
                hideProcessDialog();
                isConfirming = false;
                makeToast("已提交退回申请");
                // The refresh is posted before the activity finishes so that listening screens can
                // reload before the user returns to them.
                EventBus.getDefault().post(new RefreshEvent());
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                confirmReturn();
                break;
        }

    }
}
