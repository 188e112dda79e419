/*
 * Shows the resell quote for an expired pack-sell order and lets the seller choose a new price and
 * submit the resell. loadData fetches the quote by procid, and setValue fills the views and seeds
 * sellPrice, incomePrice and isOpenBargain from it. The price dialog overwrites those fields when
 * the seller enters a price. Confirming checks the price against the quote's minimum and maximum,
 * then shows a steep-drop warning where it applies and an AlterDialog whose confirm calls
 * adjustPrice. A successful submit posts a RefreshEvent and finishes the host activity, while
 * isLoading and isConfirming block overlapping requests.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellInfo;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.VipIncomeLayoutView;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import network.PackSellApi;
import event.RefreshEvent;

public class NewPackSellOrderExpireReSellFragment extends LoadDataBaseFragment {
    private ImageView iv_product_img;
    private LinearLayout ll_product;
    private PackSellQuoteBean packSellQuote;
    private PackSellListOrderBean order;
    private VipIncomeLayoutView vip_income_layout;
    private TextView tv_advice_price, tv_display_price;
    private TextView tv_product_desc, tv_product_brand, tv_product_degree;
    private TextView tv_confirm_resell, tv_price;
    private LinearLayout ll_price;
    private TextView tv_remind;
    private PriceInputDialog confirmPriceDialog;
    /**
     * Price that confirm validates and submits; it is seeded from the quote in setValue and
     * replaced by the price dialog's result.
     */
    private int sellPrice;
    /**
     * Income figure for the current price, taken from the quote's calculation or from the price
     * dialog.
     */
    private float incomePrice;
    /**
     * Order id used to fetch the quote; a value of zero or below means loadData sends no request.
     */
    private long procid;
    //是否开启议价
    private boolean isOpenBargain;
    /**
     * VIP pattern list last bound to the income layout, handed to the AlterDialog so the
     * confirmation uses the same list.
     */
    private List<SellerVipPatternsInfo> mCurrentList;

    /**
     * Set while the quote request is in flight so repeated loadData calls do not start a second
     * request.
     */
    private boolean isLoading;
    /**
     * Set while the resell request is in flight so repeated confirms do not submit twice.
     */
    private boolean isConfirming;

    /**
     * The order and its id are kept in fields; the id is also kept in the arguments bundle.
     */
    public static NewPackSellOrderExpireReSellFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        // The id also goes into the arguments because a fragment recreated by the system gets its
        // arguments back but not these fields; loadData reads it from there.
        args.putLong("procid", order.getId());
        NewPackSellOrderExpireReSellFragment fragment = new NewPackSellOrderExpireReSellFragment();
        fragment.setArguments(args);
        fragment.order = order;
        fragment.procid = order.getId();
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showLoading) {
        if(isLoading) return;
        // Falls back to the bundle only when the field holds no valid id.
        if (procid <= 0 && getArguments() != null) {
            procid = getArguments().getLong("procid");
        }
        // With no valid id nothing is requested and the load view state stays as it was.
        if(procid > 0){
            isLoading = true;
            PackSellApi.getInstance().getResellQuote(procid, new HttpCallback<ResultObject>(this) {
                @Override
                public void error(ErrorBean errorBean) {
                    isLoading = false;
                    makeToast(errorBean.getMsg());
                    setLoadViewFail();
                }

                @Override
                public void success(ResultObject object) {
                    isLoading = false;
                    // The response data is cast to PackSellQuoteBean, and setValue runs before the
                    // success state so the content is filled when it appears.
                    packSellQuote = (PackSellQuoteBean) object.getData();
                    setValue();
                    setLoadViewSuccess();
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_remind = (TextView) findView(R.id.tv_remind);
        ll_price = findView(R.id.ll_price, LinearLayout.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        ll_price.setOnClickListener(this);
        vip_income_layout = (VipIncomeLayoutView) findView(R.id.vip_income_layout);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);
        tv_confirm_resell = findView(R.id.tv_confirm_resell, TextView.class);
        ll_product = findView(R.id.ll_product, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_desc = (TextView) findView(R.id.tv_product_desc);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);
        findView(R.id.btn_title, TextView.class).setText("调价");
        tv_confirm_resell.setOnClickListener(this);
        ll_product.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_resell;
    }

    @Override
    public String getPageTitle() {
        return "续卖";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_price:
                openPriceDialog();
                break;
            case R.id.ll_product:
                if (null == packSellQuote) return;
                Bundle b = new Bundle();
                b.putLong("productId", packSellQuote.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, b);
                break;
            case R.id.tv_confirm_resell:
                // The checks run in order: no price, below the minimum, above the float maximum;
                // only a price passing all three reaches checkDivingPrice. For example, with a
                // minimum of 100 and a maximum of 500, 80 gets the minimum toast and 600 the
                // maximum toast.
                if (sellPrice < 0) {
                    makeToast("请输入售价");
                } else if (sellPrice < packSellQuote.getMinPrice()) {
                    makeToast("售价最低" + packSellQuote.getMinPrice() + "元哦");
                } else if (sellPrice > packSellQuote.getMaxPriceFloat()) {
                    makeToast("续卖售价不能高于" + packSellQuote.getMaxPrice() + "元");
                } else {
                    checkDivingPrice(sellPrice);
                }
                break;
        }
    }

    //按售价重新计算并显示续卖售价
    private void setCalPriceAndSellRate(int sellPrice) {
        // Lets the quote recompute its figures for this price before the label shows it.
        packSellQuote.calSellPrice(sellPrice);
        tv_price.setText(sellPrice == 0 ? "续卖售价 ¥0" : "续卖售价 ¥" + sellPrice);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setVipItem(List<SellerVipPatternsInfo> list, String newSellerText, String pricePopText) {
        // A null list leaves both the current binding and mCurrentList unchanged.
        if (list == null) {
            return;
        }
        this.mCurrentList = list;
        // requireActivity throws if the fragment is not attached to an activity.
        vip_income_layout.bindData((AppCompatActivity) requireActivity(), packSellQuote, list, newSellerText, pricePopText, "");
    }

    private void setValue() {
        if (null == packSellQuote) {
            return;
        }
        setVipItem(packSellQuote.getSellerVipPatterns(), packSellQuote.getNewSellerText(), packSellQuote.getPricePopText());
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_product_img);
        // A resell time of zero or less hides the reminder; otherwise the reminder shows the
        // number of days that DateUtil.toDays returns.
        if(packSellQuote.getResellTime() <= 0){
            tv_remind.setVisibility(View.GONE);
        }else {
            tv_remind.setText("您可申请"+ DateUtil.toDays(packSellQuote.getResellTime()) +"天降价续卖，后续调价不能高于当前续卖售价");
            tv_remind.setVisibility(View.VISIBLE);
        }
        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());
        // Seeding these fields means that confirming without opening the dialog submits the quoted
        // price and the quoted bargain setting.
        sellPrice = packSellQuote.getPrice();
        incomePrice = packSellQuote.calSellPrice(sellPrice);
        isOpenBargain = packSellQuote.isOpenBargain();
        setCalPriceAndSellRate(packSellQuote.getPrice());
        tv_display_price.setText("最高续卖价 ¥ " + packSellQuote.getMaxPrice());
        tv_advice_price.setText("商品上架已久，为尽快售出，建议您降低价格");
    }

    private void openPriceDialog() {
        // The dialog is built once and keeps the quote object it was given then; a later reload
        // that replaces packSellQuote does not reach an existing dialog.
        if (confirmPriceDialog == null) {
            confirmPriceDialog = new PriceInputDialog((BaseActivity) getActivity(),
                    packSellQuote, 3);
            confirmPriceDialog.setOnInputCompleteListener((PackSellInfo item, SellCalIncomeBean calInfo, int sellPrice, float incomePrice, float discount, float promotionPrice, String dicountFee, boolean openBargain) -> {
                this.sellPrice = sellPrice;
                this.incomePrice = incomePrice;
                this.isOpenBargain = openBargain;
                // Copies the dialog's computed capital-letter texts and final gain onto the quote
                // so the quote carries the figures for the entered price.
                if (null != calInfo && null != NewPackSellOrderExpireReSellFragment.this.packSellQuote) {
                    NewPackSellOrderExpireReSellFragment.this.packSellQuote.setSellPriceChineseCapital(calInfo.getSellPriceChineseCapital());
                    NewPackSellOrderExpireReSellFragment.this.packSellQuote.setFinalUserGain(calInfo.getFinalUserGain());
                    NewPackSellOrderExpireReSellFragment.this.packSellQuote.setFinalUserGainChineseCapital(calInfo.getFinalUserGainChineseCapital());
                }
                tv_price.setText("续卖售价 ¥" + sellPrice);
                // With no item from the dialog, the VIP layout keeps its previous binding.
                if(item != null){
                    setVipItem(item.getList(), item.getNewSellerText(), item.getPricePopText());
                }
            });
        }
        confirmPriceDialog.show();
    }

    private void adjustPrice(int sellPrice) {
        if (isConfirming) return;
        if (null == packSellQuote) return;
        isConfirming = true;
        // The API takes the bargain setting as 1 or 0.
        int isOpenBargain = this.isOpenBargain ? 1 : 0;
        showProcessDialogMode();
        PackSellApi.getInstance().resetPrice(packSellQuote.getId(), sellPrice, isOpenBargain, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isConfirming = false;
                makeToast(errorBean.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject resultObject) {
                isConfirming = false;
                hideProcessDialog();
                makeToast("已提交续卖");
                // Other screens listening for RefreshEvent can reload before the host activity is
                // closed.
                EventBus.getDefault().post(new RefreshEvent());
                AppManager.getInstance().finishActivity(getActivity());
            }
        });
    }

    /**
     * 价格骤降确认
     */
    private void checkDivingPrice(int sellPrice) {
        // The warning appears only when the quote has a positive diving price and the price is
        // below it. For example, a diving price of 200 with a price of 150 warns, while a diving
        // price of 0 never warns; the second button has no listener, so it only dismisses.
        if (packSellQuote.getDivingPrice() > 0 && sellPrice < packSellQuote.getDivingPrice()) {
            showCommonRemind(null,
                    "此价格远低于最高续卖价，<br>确定以 <font color='#BD281E'>¥" + sellPrice + "</font> 进行售卖吗？",
                    "确定", v -> {
                        showAlterDialog(sellPrice);
                    }, "再想想", null);
        } else {
            showAlterDialog(sellPrice);
        }
    }

    private void showAlterDialog(int sellPrice) {
        // Only onConfirm acts; cancelling leaves the price and the order unchanged.
        AlterDialog alterDialog = new AlterDialog((AppCompatActivity) requireActivity(), 4, true, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                adjustPrice(sellPrice);
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog receives the list, price and quote as they are at confirm time.
        alterDialog.setData(mCurrentList, sellPrice, packSellQuote);
        alterDialog.show();
    }
}
