/*
 * Lets the user decide what happens to an off-shelf pack-sell order: sell it again at a chosen
 * price, have it sent back to an address, or give it up. loadData fetches a PackSellQuoteBean for
 * the order, and setValue fills the product header, the return and renewal panels and the two
 * similar-item selectors from it. Tabs choose the mode, and setHandleMode shows only that mode's
 * panel and button. The buttons lead to confirm, which sends one handleOffShelf request with the
 * shared sellPrice, isOpenBargain and selectAddress; on success it posts a RefreshEvent and closes
 * the host activity. initView must run before setValue, because setValue uses the views and
 * selectors it creates.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog2;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.TextStyleUtil;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;
import network.PackSellApi;

public class PackSellOrderDetailRenewalFragment extends LoadDataBaseFragment {
    /**
     * These labels are both the tab texts and the keys that setHandleMode compares against, so
     * each tab and its branch must use the same constant.
     */
    private static final String RETURN_TO_ME_TEXT = "退回";
    private static final String PACK_SELL_RENEWAL_TEXT = "续卖";
    private static final String GIVE_UP_TEXT = "我不要了";

    /**
     * Created on the first price edit and then reused, so later openings show the same dialog
     * instance, which was built with the quote current at that first opening.
     */
    private PriceInputDialog2 confirmPriceDialog;

    private TextView tv_new_welfare;
    private ImageView iv_img;
    private TextView tv_brand;
    private TextView tv_category;
    private float incomePrice;
    /**
     * Whole-yuan price sent with every confirm request, not only renewal. setValue sets it to the
     * truncated renewal price, and the price dialog replaces it.
     */
    private int sellPrice;
    /**
     * Sent to the server as 1 or 0. It comes from the quote in setValue and from the dialog's
     * bargain switch afterwards.
     */
    private boolean isOpenBargain;

    private TabLayout tabView;

    private LinearLayout ll_return;
    private TextView tv_express_tag;
    private TextView tv_express_deliver;
    private AddressNewFragment userAddressFragment;
    private TextView tv_return;

    private LinearLayout ll_renewal;
    private TextView tv_renewal_remind;
    private LinearLayout ll_edit_price;
    private TextView tv_price;
    private TextView tv_income;
    private TextView tv_renewal;

    private LinearLayout ll_giveup;
    private TextView tv_give_up;

    private PackSellListOrderBean order;
    private PackOffSellCommonSelectorFragment selectorGiveup;
    private PackOffSellCommonSelectorFragment selectorReturn;
    private PackSellQuoteBean packSellQuote;

    /**
     * isLoading stops overlapping quote requests and isConfirm stops double submission; each is
     * cleared in both the error and success callbacks.
     */
    private boolean isLoading = false, isConfirm = false;

    /**
     * Holds the label of the selected tab, not a numeric mode; confirm gets its numeric mode from
     * whichever button was pressed.
     */
    private String handleMode;
    /**
     * Set when the user picks an address, or filled from the address fragment when return is
     * pressed. It is passed to handleOffShelf in every mode and can still be null for renewal or
     * give-up.
     */
    private AddressBean selectAddress;

    /**
     * The order also goes in the arguments bundle, so a fragment the system recreates reads it back
     * in initView. loadData and setValue do nothing while it is null.
     */
    public static PackSellOrderDetailRenewalFragment newInstance(PackSellListOrderBean order) {

        Bundle args = new Bundle();
        args.putSerializable("order", order);

        PackSellOrderDetailRenewalFragment fragment = new PackSellOrderDetailRenewalFragment();
        fragment.setArguments(args);
        fragment.order = order;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_renewal_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return "处理下架";
    }

    @Override
    public void loadData(boolean isPullUp) {
        // With no order there is nothing to fetch, and while a request is in flight a
        // pull-to-refresh is dropped instead of queued.
        if (order == null || isLoading) return;

        isLoading = true;
        PackSellApi.getInstance().getPackSellQuote(order.getId(), true, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                // Cleared before setValue runs, so a later reload is still allowed if rendering
                // throws.
                isLoading = false;

                // The response data is cast to the quote bean; setValue checks it for null before
                // using it.
                packSellQuote = (PackSellQuoteBean) object.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            // Arguments win over the field set in newInstance, so a recreated fragment gets its
            // order back before the tabs and loadData need it.
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
        }

        tv_new_welfare = (TextView) findView(R.id.tv_new_welfare);
        iv_img = findView(R.id.iv_img, ImageView.class);
        tv_brand = findView(R.id.tv_brand, TextView.class);
        tv_category = findView(R.id.tv_category, TextView.class);

        tabView = findView(R.id.tabView, TabLayout.class);

        ll_return = findView(R.id.ll_return, LinearLayout.class);
        tv_express_tag = findView(R.id.tv_express_tag, TextView.class);
        tv_express_deliver = findView(R.id.tv_express_deliver, TextView.class);
        tv_return = findView(R.id.tv_return, TextView.class);
        tv_return.setOnClickListener(this);

        ll_renewal = findView(R.id.ll_renewal, LinearLayout.class);
        tv_renewal_remind = findView(R.id.tv_renewal_remind, TextView.class);
        ll_edit_price = (LinearLayout) findView(R.id.ll_edit_price);
        ll_edit_price.setOnClickListener(this);
        tv_price = findView(R.id.tv_price, TextView.class);
        tv_income = (TextView) findView(R.id.tv_income);
        tv_renewal = findView(R.id.tv_renewal, TextView.class);
        tv_renewal.setOnClickListener(this);

        ll_giveup = findView(R.id.ll_giveup, LinearLayout.class);
        tv_give_up = findView(R.id.tv_give_up, TextView.class);
        tv_give_up.setOnClickListener(this);

        // At first creation selectAddress is null, so the address fragment starts with no preset
        // address and its fourth flag is true.
        userAddressFragment = AddressNewFragment.newInstance(selectAddress, "添加地址", false, selectAddress == null, true);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_address, userAddressFragment)
                .commitAllowingStateLoss();
        // Keeps selectAddress in step with what the user picks; if nothing is picked, the return
        // handler asks the fragment for its current address instead.
        userAddressFragment.setAddressSelectCallback(new AddressNewFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean address) {
                selectAddress = address;
            }
        });

        // The listener is added before the tabs so that a selection made while tabs are added
        // still reaches setHandleMode.
        tabView.addOnTabSelectedListener(onTabSelectedListener);
        // Built from the order alone at this point; setValue rebuilds the tabs after the quote
        // arrives.
        initTabs();

        // Both selectors are kept in fields because setValue fills them and confirm reads their
        // selections. Index 0 serves return and index 1 serves give-up.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_selector_change, selectorReturn = PackOffSellCommonSelectorFragment.newInstance(0, "其它下架的宝贝"))
                .commitAllowingStateLoss();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_selector_cancel, selectorGiveup = PackOffSellCommonSelectorFragment.newInstance(1, "其它下架的宝贝"))
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_price:
                openPriceDialog();
                break;
            case R.id.tv_return:
                // Falls back to the address the child fragment shows when the user never triggered
                // the selection callback.
                if (selectAddress == null) {
                    selectAddress = userAddressFragment.getAddressBean();
                }
                if (selectAddress == null) {
                    makeToast("请选择退回地址");
                    return;
                }

                // When the selector reports pending feedback, the return is sent only if the user
                // presses the second dialog button; the first button has no listener and only
                // closes the dialog.
                if (selectorReturn.hasFeedBack(order)) {
                    showCommonRemind("", "您提交的鉴别结果「反馈」核实中,\n仍要退回宝贝吗？", "再想想", null
                            , "退回", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm(3);
                                }
                            });
                } else {
                    confirm(3);
                }
                break;
            case R.id.tv_renewal:
                // The float minimum is compared with the int price. For example, with minPrice
                // 99.5 and sellPrice 99 the renewal is blocked, and the toast reads 99 because of
                // the int cast.
                float minPrice = packSellQuote.getMinPrice();
                if (sellPrice < minPrice) {
                    makeToast("寄卖价最低" + (int) minPrice + "元哦");
                    return;
                }
                // Renewal asks for confirmation first; the dialog's confirm sends mode 5.
                showAlterDialog();
                break;
            case R.id.tv_give_up:
                // Give-up is submitted at once, with no confirmation dialog.
                confirm(4);
                break;
        }
    }

    private void setNewSellWell(String newSellWell, String userRuleText) {
        // Null or empty text hides the banner instead of showing an empty one.
        if (!TextUtils.isEmpty(newSellWell)) {
            TextStyleUtil.TextStyleHelper.setWelfareText(requireActivity(), tv_new_welfare, newSellWell, 2131623957, 0, userRuleText);
            tv_new_welfare.setVisibility(View.VISIBLE);
        } else {
            tv_new_welfare.setVisibility(View.GONE);
        }
    }

    private void setValue() {
        // Needs both the order and the quote; it is called only after a successful quote load.
        if (order == null || packSellQuote == null) return;
        setNewSellWell(packSellQuote.getNewSellerText(), packSellQuote.getUserGainRuleText());
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(order.getFirstImage()), iv_img, true);
        tv_brand.setText(packSellQuote.getBrand());
        tv_category.setText(packSellQuote.getType());

        // 退回
        tv_express_tag.setText(packSellQuote.getExpressDesc());
        tv_express_deliver.setText(packSellQuote.getExpress());

        // 续卖
        if (!TextUtils.isEmpty(packSellQuote.getResellDesc())) {
            tv_renewal_remind.setText(packSellQuote.getResellDesc());
            tv_renewal_remind.setVisibility(View.VISIBLE);
        } else {
            tv_renewal_remind.setVisibility(View.GONE);
        }
        // The int cast drops fractions, so a renewal price of 128.9 shows and sends 128.
        sellPrice = (int) packSellQuote.calRenewalSellPrice();
        isOpenBargain = packSellQuote.isOpenBargain();
        tv_price.setText("续卖售价 ¥" + sellPrice);

        // Income is computed from the truncated price, so it matches the price shown above it.
        float income = packSellQuote.calSellPrice(sellPrice);
        tv_income.setText("收入 ¥" + PriceFormatter.format(income));

        // 初始化tab
        initTabs();

        // 处理列表
        selectorReturn.setProducts(packSellQuote.getSimilarList());
        // Both selectors get the same similar list, but each keeps its own selection, and confirm
        // reads the one that belongs to the mode.
        selectorGiveup.setProducts(packSellQuote.getSimilarList());
    }

    private void openPriceDialog() {
        if (confirmPriceDialog == null) {
            confirmPriceDialog = new PriceInputDialog2(((BaseActivity) getActivity()), packSellQuote, 2);
            // Updates the shared price and bargain state read by confirm, and copies the dialog's
            // figures into the quote so the confirmation dialog shows them.
            confirmPriceDialog.setOnInputCompleteListener((bean, price, finalUserGain, allPlusRebate, allPlusRebateChineseCapital, allRebateText, isBargain) -> {
                sellPrice = price;
                incomePrice = finalUserGain;
                isOpenBargain = isBargain;
                // With no bean only the price fields and labels change, and the quote keeps its
                // previous figures.
                if (bean != null && packSellQuote != null) {
                    packSellQuote.getRebateCouponMoudle().setReduceBrokerage(bean.getReturnBrokerage());
                    packSellQuote.setSellPriceChineseCapital(bean.getSellPriceChineseCapital());
                    packSellQuote.setFinalUserGain(bean.getFinalUserGain());
                    packSellQuote.setFinalUserGainChineseCapital(bean.getFinalUserGainChineseCapital());
                }
                tv_price.setText("续卖售价 ¥" + price);
                tv_income.setText("收入 ¥" + PriceFormatter.format(finalUserGain));
            });
        }
        confirmPriceDialog.show();
    }


    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab text alone decides the mode, so a tab whose text is null changes nothing.
            if (tab.getText() != null)
                setHandleMode(tab.getText().toString());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private boolean isRenewalOverTime() {
        // Without an order the renewal tab is left out.
        return null != order && order.isFirstSellExpire();
    }

    private void initTabs() {
        // Clearing first keeps the two calls, from initView and setValue, from adding duplicate
        // tabs. The renewal tab comes first and exists only when the order's first sale has
        // expired.
        tabView.removeAllTabs();
        // 续卖
        if (isRenewalOverTime()) {
            tabView.addTab(tabView.newTab().setText(PACK_SELL_RENEWAL_TEXT));
        }
        // 退回
        tabView.addTab(tabView.newTab().setText(RETURN_TO_ME_TEXT));
        // 我不要了
        tabView.addTab(tabView.newTab().setText(GIVE_UP_TEXT));
    }

    private void setHandleMode(String handleMode) {
        this.handleMode = handleMode;

        // Each branch shows one button and its panel and hides the other two; a label that matches
        // no branch leaves the views unchanged.
        if (TextUtils.equals(handleMode, RETURN_TO_ME_TEXT)) {
            tv_return.setVisibility(View.VISIBLE);
            tv_renewal.setVisibility(View.GONE);
            tv_give_up.setVisibility(View.GONE);

            ll_return.setVisibility(View.VISIBLE);
            ll_renewal.setVisibility(View.GONE);
            ll_giveup.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.handleMode, PACK_SELL_RENEWAL_TEXT)) {
            tv_return.setVisibility(View.GONE);
            tv_renewal.setVisibility(View.VISIBLE);
            tv_give_up.setVisibility(View.GONE);

            ll_renewal.setVisibility(View.VISIBLE);
            ll_return.setVisibility(View.GONE);
            ll_giveup.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.handleMode, GIVE_UP_TEXT)) {
            tv_return.setVisibility(View.GONE);
            tv_renewal.setVisibility(View.GONE);
            tv_give_up.setVisibility(View.VISIBLE);

            ll_giveup.setVisibility(View.VISIBLE);
            ll_return.setVisibility(View.GONE);
            ll_renewal.setVisibility(View.GONE);
        }
    }

    private void confirm(int handleMode) {
        // A second tap while a request is pending is ignored; the flag is cleared only in the
        // callbacks.
        if (isConfirm) return;
        isConfirm = true;
        showProcessDialogMode();
        String sellPriceStr = sellPrice + "";

        // Renewal (mode 5) sends only this order's id. Return and give-up replace it with the id
        // string their selector builds from this order plus the items chosen there.
        String spid = String.valueOf(order.getId());//pack_id
        String tmp = "续卖";
        if (handleMode == 3) {
            spid = selectorReturn.getSelectedIds(order.getId());
            tmp = "退回";
        } else if (handleMode == 4) {
            spid = selectorGiveup.getSelectedIds(order.getId());
            tmp = "我不要了";
        }
        // The tracked Type is the action label, so return and give-up are recorded under their own
        // names.
        EventTracker.track("ExpireOperation",
                EventTracker.PropertyBuilder.create().put("Type", tmp).build());

        int isBargain = isOpenBargain ? 1 : 0;
        PackSellApi.getInstance().handleOffShelf(spid, selectAddress, 2,
                handleMode, sellPriceStr, isBargain,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        isConfirm = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject object) {
                        isConfirm = false;
                        hideProcessDialog();

                        // Modes 3 and 4 get their own toast, and every other mode, in practice
                        // renewal, gets the generic one.
                        if (handleMode == 3) {
                            makeToast("退回成功");
                        } else if (handleMode == 4) {
                            makeToast("确认成功");
                        } else {
                            makeToast("提交成功");
                        }
                        // Only a successful request refreshes listeners and closes the page; after
                        // an error the user stays here and can try again.
                        EventBus.getDefault().post(new RefreshEvent());
                        AppManager.getInstance().finishActivity(getActivity());
                    }
                });
    }

    private void showAlterDialog() {
        AlterDialog alterDialog = new AlterDialog(((AppCompatActivity) requireActivity()), 3,
                false, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                confirm(5);
            }

            @Override
            public void onCancel() {

            }
        });

        // Gets the current sellPrice and the quote, which may hold figures the price dialog copied
        // into it.
        alterDialog.setData(null, sellPrice, packSellQuote);
        alterDialog.show();
    }
}
