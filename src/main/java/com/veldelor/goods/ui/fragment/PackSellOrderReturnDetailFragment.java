/*
 * Shows the read-only detail of a returned pack-sell order. initView sets up the view model
 * observers first and then binds the views. loadData asks the view model for the detail of
 * productId and orderId, then fills in product info, fee rows and the total, and places an address
 * fragment built from the returned address. Errors and exceptions arrive on separate view model
 * streams; each one shows a toast, hides the process dialog and clears isLoading. The stored
 * detail is what the logistics button uses, so that button does nothing until a load succeeds.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.ExitProdoctInfo;
import com.veldelor.goods.bean.NewProductInfo;
import com.veldelor.goods.mvvm.viewmodel.GoodsReturnedViewModel;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.NumberFormatUtil;
import com.veldelor.goods.util.ModelConverter;

import app.util.ToastUtils;

public class PackSellOrderReturnDetailFragment extends LoadDataBaseFragment {

    /**
     * Sent as a string to the detail request together with orderId.
     */
    private long productId;
    /**
     * May be null, in which case loadData never sends a request.
     */
    private String orderId;
    private AddressNewFragment userAddressFragment;
    private boolean isLoading = false;
    private GoodsReturnedViewModel mGoodsReturnedViewModel;
    /**
     * Last loaded detail; null before the first success.
     */
    private ExitProdoctInfo returnDetail;
    private ImageView iv_img;
    private TextView tv_brand;
    private TextView tv_category;
    private TextView tv_total_money;
    private TextView tv_exit_freight,tv_huli_fee;
    private TextView tv_reduce_money;
    private LinearLayout ll_exit_freight;
    private LinearLayout ll_reduce_wallet_money;
    private LinearLayout ll_fu_fre;
    private LinearLayout ll_diamond_tag;
    private LinearLayout ll_item_layout;
    private TextView tv_qy_tag;
    private TextView tv_shell;
    private TextView tv_jb_paid_fee,tv_wl_paid_fee,tv_coupon_waiver,tv_coupon_name;
    private View view_express_line_top;
    private View view_express_line;
    private View tv_lin_top;
    private LinearLayout ll_coupon_waiver;
    private TextView tv_look_logistics;

    /**
     * Both ids are kept in fields, not in the argument bundle.
     */
    public static PackSellOrderReturnDetailFragment newInstance(long productId, String orderId) {
        Bundle args = new Bundle();
        PackSellOrderReturnDetailFragment fragment = new PackSellOrderReturnDetailFragment();
        fragment.setArguments(args);
        fragment.productId = productId;
        fragment.orderId = orderId;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_return_detail;
    }

    @Override
    public String getPageTitle() {
        return "卖家退回详情";
    }

    @Override
    public void initView() {
        super.initView();
        // The observers must exist before loadData can start a request, so this runs before
        // anything else here.
        initViewModer();
        // Writes straight into the host activity's title bar, which is only reachable while the
        // fragment is attached.
        if(getActivity()!=null){
            TextView tv_title=getActivity().findViewById(R.id.tv_titlebar_title);
            tv_title.setText("退回详情");
        }

        ll_item_layout=(LinearLayout)findView(R.id.ll_item_layout);
        tv_qy_tag=(TextView)findView(R.id.tv_qy_tag);
        tv_shell=(TextView)findView(R.id.tv_shell);
        ll_diamond_tag=(LinearLayout)findView(R.id.ll_diamond_tag);
        view_express_line_top=(View)findView(R.id.view_express_line_top);
        view_express_line=(View)findView(R.id.view_express_line);
        tv_jb_paid_fee=(TextView)findView(R.id.tv_jb_paid_fee);
        tv_wl_paid_fee=(TextView)findView(R.id.tv_wl_paid_fee);
        ll_coupon_waiver=(LinearLayout)findView(R.id.ll_coupon_waiver);
        tv_coupon_waiver=(TextView)findView(R.id.tv_coupon_waiver);
        tv_coupon_name=(TextView)findView(R.id.tv_coupon_name);
        ll_reduce_wallet_money=(LinearLayout)findView(R.id.ll_reduce_wallet_money);
        ll_fu_fre=(LinearLayout)findView(R.id.ll_fu_fre);
        tv_lin_top=(View)findView(R.id.tv_lin_top);
        ll_exit_freight=(LinearLayout)findView(R.id.ll_exit_freight);
        tv_exit_freight=(TextView)findView(R.id.tv_exit_freight);
        tv_huli_fee=(TextView)findView(R.id.tv_huli_fee);
        tv_reduce_money=(TextView)findView(R.id.tv_reduce_money);
        tv_total_money=(TextView)findView(R.id.tv_total_money);

        iv_img=findView(R.id.iv_img,ImageView.class);
        tv_brand=findView(R.id.tv_brand,TextView.class);
        tv_category=findView(R.id.tv_category,TextView.class);
        tv_look_logistics=findView(R.id.tv_look_logistics,TextView.class);

        // Only this view gets a click listener, and onClick handles no other id.
        tv_look_logistics.setOnClickListener(this);
    }

    private void initViewModer() {
        // Scoped to this fragment, so the model lives as long as this fragment instance.
        mGoodsReturnedViewModel = new ViewModelProvider(this).get(GoodsReturnedViewModel.class);
        mGoodsReturnedViewModel
                .getErrorMessageLiveData()
                .observe(this, new Observer<ErrorMessage>() {
                    @Override
                    public void onChanged(ErrorMessage errorMessage) {
                        ToastUtils.showCenterToastText(errorMessage.getMsg());
                        hideProcessDialog();
                        isLoading = false;
                        // Only code 1001 switches to the failure view; any other code leaves the
                        // current view in place and only shows the toast.
                        if (errorMessage.getCode() == 1001) {
                            setLoadViewFail();
                        }
                    }
                });

        mGoodsReturnedViewModel
                .getExceptionLiveData()
                .observe(this, new Observer<Exception>() {
                    @Override
                    public void onChanged(Exception exception) {
                        // Unlike the error path, every exception shows the failure view.
                        ToastUtils.showCenterToastText(exception.getMessage());
                        hideProcessDialog();
                        isLoading = false;
                        setLoadViewFail();
                    }
                });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // No request is made without an orderId. isLoading is set here and cleared only when the
        // request fails, so after a success later calls, including refreshes, do nothing.
        if (isLoading || orderId == null) {
            return;
        }
        isLoading = true;
        // productId is sent as its decimal string, for example 42 becomes "42".
        mGoodsReturnedViewModel.getorderdetail(productId + "", orderId).observe(this, new Observer<ExitProdoctInfo>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(ExitProdoctInfo exitProdoctInfo) {
                PackSellOrderReturnDetailFragment.this.returnDetail = exitProdoctInfo;
                // Only the first product is shown; the list must hold at least one entry or this
                // line throws.
                NewProductInfo newProductInfo = exitProdoctInfo.getProducts().get(0);
                ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(newProductInfo.getImage()), iv_img);
                tv_brand.setText(newProductInfo.getBrandName());

                tv_category.setText(newProductInfo.getCategoryName());

                // History records hide the whole fee section and its divider, leaving only the
                // product and the address.
                if(exitProdoctInfo.isHistory()){
                    ll_item_layout.setVisibility(View.GONE);
                    view_express_line.setVisibility(View.GONE);
                }else{
                    ll_item_layout.setVisibility(View.VISIBLE);
                    view_express_line.setVisibility(View.VISIBLE);
                    // The rights badge is shown only when a tag text exists; its description goes
                    // into the second label.
                    if(!TextUtils.isEmpty(exitProdoctInfo.getUseRightTag())){//显示钻
                        ll_diamond_tag.setVisibility(View.VISIBLE);
                        tv_shell.setText(exitProdoctInfo.getUseRightTag());
                        tv_qy_tag.setText(exitProdoctInfo.getUseRightDesc());
                    }else {
                        ll_diamond_tag.setVisibility(View.GONE);
                    }
                    tv_wl_paid_fee.setText(exitProdoctInfo.getLogisticsCompanyName());//物流
                    // Amounts are formatted to two decimals by the shared formatter and prefixed
                    // with the yen sign.
                    tv_exit_freight.setText("¥" + NumberFormatUtil.formatTwoDecimalsDouble(exitProdoctInfo.getShipMoney()));
                    tv_huli_fee.setText("¥" + NumberFormatUtil.formatTwoDecimalsDouble(exitProdoctInfo.getIdentifyMoney()));

                    // The wallet and coupon rows appear only for positive amounts, and they show
                    // those amounts as deductions.
                    if (exitProdoctInfo.getUseWalletMoney() > 0) {//减钱包
                        ll_reduce_wallet_money.setVisibility(View.VISIBLE);
                        tv_reduce_money.setText("-¥" + NumberFormatUtil.formatTwoDecimalsDouble(exitProdoctInfo.getUseWalletMoney()));
                    } else {
                        ll_reduce_wallet_money.setVisibility(View.GONE);
                    }
                    if (exitProdoctInfo.getUseCouponMoney() > 0) {//减优惠券
                        ll_coupon_waiver.setVisibility(View.VISIBLE);
                        tv_coupon_waiver.setText("-¥" + NumberFormatUtil.formatTwoDecimalsDouble(exitProdoctInfo.getUseCouponMoney()));
                    } else {
                        ll_coupon_waiver.setVisibility(View.GONE);
                    }

                    // The total is total money minus wallet money minus coupon money, with a
                    // negative coupon counted as zero; for example 100 - 20 - 10 gives 70, while
                    // 20 - 30 - 0 gives -10, which the next line shows as 0.
                    double totalMoney = exitProdoctInfo.getTotalMoney() - exitProdoctInfo.getUseWalletMoney()-(exitProdoctInfo.getUseCouponMoney()<0?0:exitProdoctInfo.getUseCouponMoney());
                    tv_total_money.setText("¥" + NumberFormatUtil.formatTwoDecimalsDouble(totalMoney<0?0:totalMoney));
                }

                // Built again on every result with an empty title and all flags false; replace
                // swaps out any earlier copy instead of stacking a new one.
                userAddressFragment = AddressNewFragment.newInstance(ModelConverter.INSTANCE.toAddressBean(exitProdoctInfo.getAddress()), "", false, false, false);
                getChildFragmentManager().beginTransaction().replace(R.id.ll_address_fragment_container, userAddressFragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_logistics://查看物流
                // Nothing opens before the detail has loaded.
                if (returnDetail == null) {
                    return;
                }
                Bundle bundle=new Bundle();
                // Uses the loaded detail's own id, not orderId, as the logistics key.
                bundle.putLong("id",returnDetail.getId());
                bundle.putInt("type",9);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class,bundle);
                break;

        }
    }
}
