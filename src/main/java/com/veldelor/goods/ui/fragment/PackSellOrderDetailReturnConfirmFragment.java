/*
 * Shows one pack-sell order's product summary and lets the user either return the item to an
 * address or give it up, then submits that choice. For an expired (undercarriage) order, the
 * screen binds straight from the order passed in its arguments. Otherwise `isLoadData` enables
 * `loadData`, which fetches a quote and then binds the screen from it. The two check views feed
 * `updateReturnType`, which stores the choice in `returnType` and switches the address and
 * reminder views. The confirm click checks for an address when the choice is a return and calls
 * `submitReturn`, which maps the choice to server codes and then closes the screen, opens a result
 * page or passes the new order to a listener.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import network.PackSellApi;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.PackOffSellOrderLookReturnReasonActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.activity.SellOptResultActivity;
import com.veldelor.goods.ui.widget.BlockCheckView;
import com.veldelor.goods.ui.widget.popup.TipsPopup;
import com.veldelor.goods.ui.widget.toggleDrawer.ToggleDrawer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PackSellOrderDetailReturnConfirmFragment extends LoadDataBaseFragment {
    private ToggleDrawer toggleDrawer;
    private LinearLayout bottomBar;
    private ImageView productImage;
    private TextView degreeText, brandText, typeText;
    private UserAddressFragment addressFragment;
    private TextView returnTitle, returnReason;
    private BlockCheckView returnCheck, giveUpCheck;
    private TextView confirmButton;
    private ImageView tipsIcon;
    private LinearLayout selectAddressLayout;
    private TextView addressLabel, giveUpRemind, handleRemind;

    /**
     * Read from the arguments in `initView`, and nearly every method here reads it.
     */
    private PackSellListOrderBean order;
    /**
     * Stays null until a quote load succeeds. While it is null, the confirm text, title, address
     * label and tips all fall back to their non-quote forms.
     */
    private PackSellQuoteBean quote;

    // -1: nothing chosen, 0: return the item, 1: give it up
    private int returnType = -1;
    /**
     * Set by the address fragment's callback. At confirm time a null value falls back to the
     * address fragment's current address.
     */
    private AddressBean selectedAddress;
    /**
     * Stops a second quote request while one is running, and is cleared in both callbacks so a
     * failed load can be retried.
     */
    private boolean fetchingQuote = false;

    /**
     * Stores the order as a Serializable under "order", which is the key `initView` reads back.
     */
    public static PackSellOrderDetailReturnConfirmFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        PackSellOrderDetailReturnConfirmFragment fragment = new PackSellOrderDetailReturnConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_return_confirm_layout;
    }

    @Override
    protected boolean isLoadData() {
        // An expired order needs no quote, so no network load runs and `initView` binds the order
        // directly.
        return !order.isUndercarriage();
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            // `newInstance` always sets this argument, and the lines below use `order` without a
            // null check, so the fragment has to be created through `newInstance`.
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
        }
        // The title view lives in the host activity's layout, so this only runs while the fragment
        // is attached; the title text depends on whether the order has expired.
        if (getActivity() != null) {
            ((TextView) getActivity().findViewById(R.id.tv_header_title)).setText(
                    order.isUndercarriage() ? "到期退回" : "报价详情");
        }
        toggleDrawer = findView(R.id.toggleDrawer, ToggleDrawer.class);
        bottomBar = findView(R.id.ll_bar, LinearLayout.class);
        bottomBar.setOnClickListener(this);
        productImage = findView(R.id.iv_product_img, ImageView.class);
        degreeText = findView(R.id.tv_product_degree, TextView.class);
        brandText = findView(R.id.tv_product_brand, TextView.class);
        typeText = findView(R.id.tv_product_type, TextView.class);
        returnTitle = findView(R.id.tv_return_title, TextView.class);
        returnReason = findView(R.id.tv_return_reason, TextView.class);
        returnReason.setOnClickListener(this);
        addressFragment = UserAddressFragment.newInstance("添加地址", true, true);
        // `commitAllowingStateLoss` lets the child address picker be added even after the host's
        // state has been saved, at the cost of that transaction being lost if the state is
        // restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_user_address, addressFragment).commitAllowingStateLoss();
        addressFragment.setAddressSelectCallback(new UserAddressFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean item) {
                selectedAddress = item;
            }
        });
        returnReason = findView(R.id.tv_return_reason, TextView.class);
        returnReason.setOnClickListener(this);
        returnCheck = findView(R.id.bc_check_return, BlockCheckView.class);
        giveUpCheck = findView(R.id.bc_check_giveup, BlockCheckView.class);
        confirmButton = findView(R.id.tv_confirm, TextView.class);
        selectAddressLayout = findView(R.id.ll_select_address, LinearLayout.class);
        giveUpRemind = findView(R.id.tv_giveup_remind, TextView.class);
        giveUpRemind.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        tipsIcon = findView(R.id.iv_tips, ImageView.class);
        tipsIcon.setOnClickListener(this);
        addressLabel = findView(R.id.tv_address_label, TextView.class);
        addressLabel.setOnClickListener(this);
        handleRemind = findView(R.id.tv_handle_remind, TextView.class);

        // Both listeners ignore the checked flag, so any change on this view means "return" (0)
        // and any change on the other means "give up" (1). `updateReturnType` then forces both
        // views into a matching checked state, and its early return skips a choice that is already
        // set.
        returnCheck.setOnCheckChangeListener(new BlockCheckView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                trackEvent("Event_ClickChoiceReturn");
                updateReturnType(0);
            }
        });
        giveUpCheck.setOnCheckChangeListener(new BlockCheckView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                trackEvent("Event_ClickChoiceAbandon");
                updateReturnType(1);
            }
        });

        // Only expired orders bind here; quoted orders bind once `loadData` has delivered the
        // quote.
        if (order.isUndercarriage()) {
            bindOrderData();
        }
        toggleDrawer.setOnListener(new ToggleDrawer.DrawerListener() {
            @Override
            public void onToggle() {
                showProductImages();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bar:
                showProductImages();
                break;
            // Both reason views open the reason page, passing the order id under the key
            // "productId".
            case R.id.tv_return_reason:
            case R.id.tv_return_title:
                trackEvent("Event_ClickRefuseCause");
                if (order == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("productId", order.getId());
                gotoActivityWithBundle(PackOffSellOrderLookReturnReasonActivity.class, args);
                break;
            case R.id.tv_confirm:
                trackEvent("Event_ClickConfirm");
                // Only a return (0) is checked for an address; any other choice goes straight to
                // submit.
                if (returnType == 0) {
                    // An address picked explicitly through the callback wins; otherwise the
                    // address fragment's current address is used, and if that is also null the
                    // submit is stopped with a toast.
                    selectedAddress = selectedAddress != null ? selectedAddress : addressFragment.getAddressBean();
                    if (selectedAddress == null) {
                        makeToast("请选择退回地址");
                        break;
                    }
                }
                submitReturn();
                break;
            case R.id.iv_tips:
            case R.id.tv_address_label:
                if (order == null) {
                    return;
                }
                trackEvent("Event_ClickInformation");
                String tips;
                // The free-ship count comes from the quote for quoted orders and from the order
                // itself for expired ones. Any count above 0 picks the free-shipping text, and a
                // null quote or a count of 0 uses the default string resource.
                if (!order.isUndercarriage()) {
                    tips = quote != null && quote.getFreeShip() > 0 ? "您有一张免邮券，其余宝贝一起退回" : getString(R.string.common_tips_pack_sell_return);
                } else {
                    tips = order.getFreeShip() > 0 ? "您有一张免邮券，其余宝贝一起退回" : getString(R.string.common_tips_pack_sell_return);
                }
                // The popup is anchored to `tipsIcon` even when the address label was tapped.
                new TipsPopup(getActivity(), tipsIcon).show(tips);
                break;
        }
    }

    private void showProductImages() {
        trackEvent("Event_ClickItemPhoto");
        if (order == null || ListUtils.isEmpty(order.getImages())) {
            return;
        }
        // The images are copied into an `ArrayList` because `Bundle.putStringArrayList` accepts
        // only that type.
        ArrayList<String> imgs = new ArrayList<>(order.getImages());
        Bundle data = new Bundle();
        data.putStringArrayList("imgs", imgs);
        gotoActivityWithBundle(PhotoViewActivity.class, data);
    }

    /**
     * Fills the product header from the order, then the title, confirm text and address label from
     * either the quote or the order. Finally it marks the load view as successful, so it must not
     * run before the views in `initView` exist.
     */
    private void bindOrderData() {
        if (order == null) {
            return;
        }
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(order.getFirstImage()), productImage, true);
        degreeText.setText(order.getDegree());
        brandText.setText(order.getBrand());
        typeText.setText(order.getType());
        if (order.isUndercarriage()) {
            returnTitle.setText("续卖到期");
            returnReason.setVisibility(View.GONE);
        } else {
            // An empty or missing reason keeps the title text from the layout.
            if (quote != null && !TextUtils.isEmpty(quote.getReason())) {
                returnTitle.setText(quote.getReason());
            }
            returnTitle.setOnClickListener(this);
            // `hasNext` on the quote picks between the two confirm labels; with no quote the
            // second label is used.
            confirmButton.setText(quote != null && quote.hasNext() ? R.string.sell_detail_wait_for_confirm_price_confirm : R.string.sell_detail_wait_for_confirm_price_yes);
        }
        String addressDesc;
        if (!order.isUndercarriage()) {
            addressDesc = quote != null && quote.getFreeShip() > 0 ? "退回以下地址，本次退回免运费" : getString(R.string.sell_detail_wait_for_confirm_return_address_label);
        } else {
            addressDesc = order.getFreeShip() > 0 ? "退回以下地址，本次退回免运费" : getString(R.string.sell_detail_wait_for_confirm_return_address_label);
        }
        addressLabel.setText(addressDesc);
        setLoadViewSuccess();
    }

    /**
     * Example: tapping give-up sets `returnType` to 1. It hides the address layout with INVISIBLE,
     * which keeps its space, shows the give-up reminder, and checks `giveUpCheck` while unchecking
     * `returnCheck`. The first choice also enables the confirm button.
     */
    private void updateReturnType(int type) {
        if (returnType == type) {
            return;
        }
        returnType = type;
        confirmButton.setEnabled(true);
        if (returnType == 1) {
            selectAddressLayout.setVisibility(View.INVISIBLE);
            giveUpRemind.setVisibility(View.VISIBLE);
            handleRemind.setVisibility(View.GONE);
            returnCheck.setChecked(false);
            giveUpCheck.setChecked(true);
        } else {
            selectAddressLayout.setVisibility(View.VISIBLE);
            giveUpRemind.setVisibility(View.GONE);
            handleRemind.setVisibility(View.GONE);
            returnCheck.setChecked(true);
            giveUpCheck.setChecked(false);
        }
    }

    @Override
    public void loadData(boolean refresh) {
        // Returning early here means an overlapping refresh is dropped, not queued.
        if (fetchingQuote) {
            return;
        }
        if (order == null) {
            return;
        }

        fetchingQuote = true;
        PackSellApi.getInstance().getPackSellQuote(order.getId(), true, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                onResult((ResultObject) result);
            }

            public void onResult(ResultObject resultObject) {
                fetchingQuote = false;
                // The data may be null. In that case `bindOrderData` still runs and falls back to
                // the order-based and default texts.
                quote = (PackSellQuoteBean) resultObject.getData();
                bindOrderData();
            }

            @Override
            public void onError(ErrorBean error) {
                fetchingQuote = false;
                makeToast(error.getMsg());
                // Switches to the failure state, and `fetchingQuote` was already cleared so a
                // retry can call `loadData` again.
                setLoadViewFail();
            }
        });
    }

    /**
     * Blocks a second submit while one is in flight, such as a double tap on confirm; both
     * callbacks clear it along with the progress dialog.
     */
    private boolean submitting = false;

    private void submitReturn() {
        if (submitting) {
            return;
        }
        submitting = true;
        showProcessDialog();

        // 2 for an expired consignment, 1 for a quote; 3 to return the item, 4 to give it up
        int tradeType = order.isUndercarriage() ? 2 : 1;
        // This local shadows the field: choice 0 (return) is sent as 3, and choice 1 (give up) as
        // 4.
        int returnType = this.returnType == 0 ? 3 : 4;
        // The id is sent as a string. For a give-up, `selectedAddress` is passed as it stands,
        // which may be null.
        PackSellApi.getInstance().handleOffShelf(order.getId() + "", selectedAddress, tradeType, returnType, null, 0, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                onResult((ResultObject) result);
            }

            public void onResult(ResultObject resultObject) {
                hideProcessDialog();
                submitting = false;
                makeToast("确认成功");
                // Other screens that show orders can listen for this event and reload.
                EventBus.getDefault().post(new OrderRefreshEvent());
                PackSellListOrderBean newOrder = (PackSellListOrderBean) resultObject.getData();
                // The screen closes for an expired order, or when the server returns no usable
                // order (null or an id of 0 or below). A quoted order first opens the result page
                // with type 1. Otherwise the new order goes to the listener so the host can show
                // the next step without closing; with no listener set, the screen closes.
                if (order.isUndercarriage() || newOrder == null || newOrder.getId() <= 0) {
                    if (!order.isUndercarriage()) {
                        Bundle data = new Bundle();
                        data.putInt("type", 1);
                        gotoActivityWithBundle(SellOptResultActivity.class, data);
                    }
                    AppManager.getInstance().finishActivity(getActivity());
                } else {
                    if (orderUpdateListener != null){
                        orderUpdateListener.onOrderUpdated(newOrder);
                    } else {
                        AppManager.getInstance().finishActivity(getActivity());
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                submitting = false;
                makeToast(error.getMsg());
            }
        });
    }

    private OrderUpdateListener orderUpdateListener;

    /**
     * Receives the order the server returns after a quoted order's choice is submitted, only when
     * that order is non-null with an id above 0.
     */
    public interface OrderUpdateListener {
        void onOrderUpdated(PackSellListOrderBean newOrder);
    }
}
