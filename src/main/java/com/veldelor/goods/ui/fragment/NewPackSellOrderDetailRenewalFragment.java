/*
 * Shows an expired consignment order and lets the seller choose one way to handle it: sell it
 * again at a set price, have it sent back to an address, or give it up. initView builds the tab
 * bar, the address picker and two item pickers. loadData then fetches a quote, and setValue fills
 * the views from it and rebuilds the tabs. The selected tab decides which action button and panel
 * are visible. Each action ends in confirm, which sends the chosen type with the shared price,
 * bargain flag and address, then refreshes listeners and closes the screen when it succeeds.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackSellInfo;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.adapter.VipPatternAdapter;
import com.veldelor.goods.ui.widget.VipIncomeLayoutView;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;
import network.PackSellApi;

@SuppressLint("NonConstantResourceId")
public class NewPackSellOrderDetailRenewalFragment extends LoadDataBaseFragment {
    /**
     * The order being handled. initView reads it back from the arguments bundle, and loadData and
     * setValue do nothing while it is null.
     */
    private PackSellListOrderBean order;

    /**
     * Null until the quote request succeeds. After that, the price dialog writes recomputed income
     * figures into this same object, and setVipItem and the renewal dialog read it.
     */
    private PackSellQuoteBean packSellQuote;

    private TextView tv_brand;
    private TextView tv_category;
    private TextView tv_express_tag;
    private ImageView iv_img;
    private TextView tv_express_deliver;
    private TextView tv_price;
    private TextView tv_income;
    private LinearLayout ll_edit_price;
    private TextView tv_renewal;
    private TabLayout tabView;
    private LinearLayout ll_renewal;
    private LinearLayout ll_return;
    private LinearLayout ll_giveup;
    private TextView tv_give_up;
    private TextView tv_return;
    private TextView tv_renewal_remind;

    /**
     * 办法类型
     */
    private String handleMode;
    /**
     * 接口调用状态
     */
    private boolean isLoading = false;
    /**
     * Blocks a second submit while a confirm request is in flight. Both callbacks clear it, so a
     * failed request can be retried.
     */
    private boolean isConfirm = false;

    private VipPatternAdapter mVipSsAdapter;
    private VipIncomeLayoutView vip_income_layout;

    /**
     * These three texts are both the tab labels and the keys setHandleMode compares against, and
     * confirm also sends them as the tracked action type. Changing one changes all three uses.
     */
    private static final String PACK_SELL_RENEWAL_TEXT = "续卖";
    private static final String RETURN_TO_ME_TEXT = "退回";
    private static final String GIVE_UP_TEXT = "我不要了";

    /**
     * 设置价格弹框
     */
    private PriceInputDialog confirmPriceDialog;

    /**
     * Whole-yuan resale price. setValue sets it from the quote and the price dialog overwrites it.
     * confirm sends it for every action type, not only renewal.
     */
    private int sellPrice;
    private float incomePrice;

    /**
     * The last non-null list given to setVipItem. The renewal confirmation dialog reuses it.
     */
    private List<SellerVipPatternsInfo> mCurrentList;
    //是否开启砍价
    private boolean isOpenBargain;

    /**
     * Each picker lives in its own container. The return picker is created with 0 and the give-up
     * picker with 1, and each supplies its own selected ids to confirm.
     */
    private PackOffSellCommonSelectorFragment selectorReturn;
    private PackOffSellCommonSelectorFragment selectorGiveup;

    private AddressNewFragment userAddressFragment;
    /**
     * Stays null until the address fragment reports a choice, or until the return button falls
     * back to that fragment's current address. confirm sends it with every action type.
     */
    private AddressBean selectAddress;

    public static NewPackSellOrderDetailRenewalFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        NewPackSellOrderDetailRenewalFragment fragment = new NewPackSellOrderDetailRenewalFragment();
        fragment.setArguments(args);
        // The order also goes in the arguments bundle, so a fragment the system recreates reads it
        // back in initView. While it is null, loadData and setValue return at once and no quote is
        // loaded.
        fragment.order = order;
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return "处理下架";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_renewal;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
        }
        // The four views given click listeners below all go through onClick, which dispatches on
        // the view id.
        vip_income_layout = (VipIncomeLayoutView) findView(R.id.vip_income_layout);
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

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The last flag passes whether an address has been chosen yet, which is true on a first
        // creation because selectAddress starts out null.
        userAddressFragment = AddressNewFragment.newInstance(selectAddress, "添加地址", false, selectAddress == null, true);
        transaction.replace(R.id.ll_container, userAddressFragment).commitAllowingStateLoss();
        // This only records the address the user picks. Nothing is sent until the return button is
        // pressed.
        userAddressFragment.setAddressSelectCallback(new AddressNewFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean addressBean) {
                NewPackSellOrderDetailRenewalFragment.this.selectAddress = addressBean;
            }
        });

        // The listener is registered before initTabs, so if adding tabs selects one, setHandleMode
        // still runs for it.
        tabView.addOnTabSelectedListener(onTabSelectedListener);
        initTabs();

        // The pickers are assigned to the fields at once, even though the commit attaches them
        // later. setValue calls setProducts on these same instances once the quote arrives.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_selector_return, selectorReturn = PackOffSellCommonSelectorFragment.newInstance(0, "其它下架的宝贝"))
                .commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_selector_giveup, selectorGiveup = PackOffSellCommonSelectorFragment.newInstance(1, "其它下架的宝贝"))
                .commitAllowingStateLoss();
    }

    /**
     * Rebuilds the tab bar from scratch, so calling it again from setValue does not duplicate
     * tabs. The renewal tab appears only when isFirstSellExpire is true. In that case the tabs are
     * renewal, return and give up; otherwise only return and give up appear.
     */
    private void initTabs() {
        tabView.removeAllTabs();
        if (isRenewalOverTime()) {
            tabView.addTab(tabView.newTab().setText(PACK_SELL_RENEWAL_TEXT));
        }
        tabView.addTab(tabView.newTab().setText(RETURN_TO_ME_TEXT));
        tabView.addTab(tabView.newTab().setText(GIVE_UP_TEXT));
    }

    /**
     * Only a selection matters here. The tab text is passed on as the handling mode, and unselect
     * and reselect do nothing.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getText() != null) {
                setHandleMode(tab.getText().toString());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void loadData(boolean isRefresh) {
        // No request is made without an order or while one is already running. Both callbacks
        // reset isLoading, so a failed load can be retried.
        if (order == null || isLoading) {
            return;
        }
        isLoading = true;
        PackSellApi.getInstance().getPackSellQuote(order.getId(), true, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                // setValue runs before setLoadViewSuccess, so the views are already filled when
                // the loaded state is shown.
                packSellQuote = (PackSellQuoteBean) resultObject.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    private boolean isRenewalOverTime() {
        return order != null && order.isFirstSellExpire();
    }

    /**
     * For each of the three known texts, exactly one action button and one matching panel are left
     * visible. Any other text leaves the current visibility unchanged.
     */
    private void setHandleMode(String text) {
        handleMode = text;
        if (TextUtils.equals(handleMode, RETURN_TO_ME_TEXT)) {
            tv_return.setVisibility(View.VISIBLE);
            tv_renewal.setVisibility(View.GONE);
            tv_give_up.setVisibility(View.GONE);
            ll_return.setVisibility(View.VISIBLE);
            ll_renewal.setVisibility(View.GONE);
            ll_giveup.setVisibility(View.GONE);
        } else if (TextUtils.equals(handleMode, PACK_SELL_RENEWAL_TEXT)) {
            tv_return.setVisibility(View.GONE);
            tv_renewal.setVisibility(View.VISIBLE);
            tv_give_up.setVisibility(View.GONE);
            ll_renewal.setVisibility(View.VISIBLE);
            ll_return.setVisibility(View.GONE);
            ll_giveup.setVisibility(View.GONE);
        } else if (TextUtils.equals(handleMode, GIVE_UP_TEXT)) {
            tv_return.setVisibility(View.GONE);
            tv_renewal.setVisibility(View.GONE);
            tv_give_up.setVisibility(View.VISIBLE);
            ll_giveup.setVisibility(View.VISIBLE);
            ll_return.setVisibility(View.GONE);
            ll_renewal.setVisibility(View.GONE);

        }
    }

    /**
     * Needs both the order and the quote. When the quote request succeeds it fills the VIP income
     * block, the product info, the delivery text and the optional renewal reminder. It then sets
     * the initial price and income, rebuilds the tabs, and gives the similar-items list to both
     * pickers.
     */
    private void setValue() {
        if (order == null || packSellQuote == null) {
            return;
        }

        setVipItem(packSellQuote.getSellerVipPatterns(), packSellQuote.getNewSellerText(), packSellQuote.getPricePopText());

        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(order.getFirstImage()), iv_img, true);
        tv_brand.setText(packSellQuote.getBrand());
        tv_category.setText(packSellQuote.getType());

        tv_express_tag.setText(packSellQuote.getExpressDesc());
        tv_express_deliver.setText(packSellQuote.getExpress());

        if (!TextUtils.isEmpty(packSellQuote.getResellDesc())) {
            tv_renewal_remind.setText(packSellQuote.getResellDesc());
            tv_renewal_remind.setVisibility(View.VISIBLE);
        } else {
            tv_renewal_remind.setVisibility(View.GONE);
        }

        // The cast drops the fraction, so a computed 199.9 shows as ¥199. The income line is then
        // computed from that truncated 199, not from 199.9.
        sellPrice = (int) packSellQuote.calRenewalSellPrice();
        isOpenBargain = packSellQuote.isOpenBargain();
        tv_price.setText("续卖售价 ¥" + sellPrice);
        tv_income.setText("收入 ¥" + PriceFormatter.format(packSellQuote.calSellPrice(sellPrice)));

        initTabs();
        selectorReturn.setProducts(packSellQuote.getSimilarList());
        selectorGiveup.setProducts(packSellQuote.getSimilarList());
    }

    /**
     * The dialog is built once, with the quote held at that moment, and is reused on later taps.
     * Its listener copies the chosen price and bargain flag into the fields confirm sends. It also
     * updates the income figures on the shared quote, so the renewal dialog shows them later.
     */
    private void openPriceDialog() {
        if (confirmPriceDialog == null) {
            confirmPriceDialog = new PriceInputDialog((BaseActivity) getActivity(), packSellQuote, 2);
            confirmPriceDialog.setOnInputCompleteListener(new PriceInputDialog.OnInputCompleteListener() {
                @Override
                public void onInputComplete(PackSellInfo packSellInfo, SellCalIncomeBean sellCalIncomeBean, int sellPrice, float priceIncome, float minIncome, float minPrice, String minText, boolean isOpenBargain) {
                    NewPackSellOrderDetailRenewalFragment.this.sellPrice = sellPrice;
                    incomePrice = priceIncome;
                    NewPackSellOrderDetailRenewalFragment.this.isOpenBargain = isOpenBargain;

                    if (sellCalIncomeBean != null) {
                        if (packSellQuote != null) {
                            packSellQuote.setSellPriceChineseCapital(sellCalIncomeBean.getSellPriceChineseCapital());
                            packSellQuote.setFinalUserGain(sellCalIncomeBean.getFinalUserGain());
                            packSellQuote.setFinalUserGainChineseCapital(sellCalIncomeBean.getFinalUserGainChineseCapital());
                        }
                    }
                    // The VIP block is re-bound only when the dialog returns pattern info.
                    // Otherwise the previous patterns and mCurrentList stay as they were.
                    if (packSellInfo != null) {
                        setVipItem(packSellInfo.getList(), packSellInfo.getNewSellerText(), packSellInfo.getPricePopText());
                    }
                    tv_price.setText("续卖售价 ¥" + sellPrice);
                    tv_income.setText("收入 ¥" + PriceFormatter.format(priceIncome));
                }
            });
        }
        confirmPriceDialog.show();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_price:
                openPriceDialog();
                break;
            case R.id.tv_return:
                // A picked address wins over the address fragment's current one. The result is
                // stored in the field because confirm reads the field, not this local.
                AddressBean selectAddress = this.selectAddress != null ? this.selectAddress : userAddressFragment.getAddressBean();
                this.selectAddress = selectAddress;
                if (selectAddress == null) {
                    makeToast("请选择退回地址");
                    return;
                }
                // If the return picker reports pending feedback for this order, the user must
                // confirm again first. The cancel button has no listener and simply closes the
                // prompt.
                if (selectorReturn.hasFeedBack(order)) {
                    showCommonRemind("", "您提交的鉴别结果「反馈」核实中,\n仍要退回宝贝吗？", "再想想", null, "退回", new View.OnClickListener() {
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
                // Rejects a price below the quote's minimum before showing the renewal
                // confirmation. For example, a price of 80 against a minimum of 99.5 shows the
                // toast with 99, because the cast truncates.
                int sellPriceRenewal = sellPrice;
                float minPriceBare = packSellQuote.getMinPrice();
                if (sellPriceRenewal < minPriceBare) {
                    makeToast("寄卖价最低" + (int) minPriceBare + "元哦");
                    return;
                }
                showAlterDialog();
                break;
            // Giving up submits at once, with no confirmation dialog.
            case R.id.tv_give_up:
                confirm(4);
                break;
            default:
                break;
        }
    }

    /**
     * Type 3 returns, type 4 gives up, and 5 (or any other value) renews. Renewal sends only this
     * order's id. The return and give-up types send the ids chosen in their own picker together
     * with this order's id.
     */
    private void confirm(int type) {
        if (isConfirm) {
            return;
        }
        isConfirm = true;
        showProcessDialogMode();
        String sellPriceStr = "" + sellPrice;
        String ids = String.valueOf(order.getId());
        String actionType = PACK_SELL_RENEWAL_TEXT;
        if (type == 3) {
            ids = selectorReturn.getSelectedIds(order.getId());
            actionType = RETURN_TO_ME_TEXT;
        } else if (type == 4) {
            ids = selectorGiveup.getSelectedIds(order.getId());
            actionType = GIVE_UP_TEXT;
        }

        // Tracked before the request is sent, so a failed submission is still recorded.
        EventTracker.track("ExpireOperation", EventTracker.EventParamsBuilder.create().put("Type", actionType).build());

        PackSellApi.getInstance().handleOffShelf(
                ids, selectAddress, 2,
                type, sellPriceStr, isOpenBargain ? 1 : 0, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        isConfirm = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject resultObject) {
                        // On success, the guard is cleared, a toast matched to the type is shown,
                        // and a RefreshEvent is posted for subscribers to reload. The host
                        // activity is then closed.
                        isConfirm = false;
                        hideProcessDialog();
                        if (type == 3) {
                            makeToast("退回成功");
                        } else if (type == 4) {
                            makeToast("确认成功");
                        } else {
                            makeToast("提交成功");
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                        AppManager.getInstance().finishActivity(getActivity());
                    }
                });
    }

    /**
     * vip价格处理
     */

    /**
     * @param list             价格列表
     * @param newSellerRemark  新卖家价格弹窗提示语
     * @param getVipPricePopup 弹窗文案
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setVipItem(List<SellerVipPatternsInfo> list, String newSellerRemark, String getVipPricePopup) {
        // A null list is ignored, so the VIP block and mCurrentList keep their earlier data.
        // requireActivity throws if the fragment is no longer attached.
        if (list == null) {
            return;
        }
        mCurrentList = list;
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        vip_income_layout.bindData(activity, packSellQuote, list, newSellerRemark, getVipPricePopup, "");
    }

    private void showAlterDialog() {
        // Confirming runs confirm(5), the renewal submit, and cancelling does nothing. The dialog
        // is given the current VIP list, price and quote so it can show what will be submitted.
        AlterDialog alterDialog = new AlterDialog((AppCompatActivity) requireActivity(), 3, true, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                confirm(5);
            }

            @Override
            public void onCancel() {
            }
        });

        alterDialog.setData(mCurrentList, sellPrice, packSellQuote);
        alterDialog.show();
    }
}
