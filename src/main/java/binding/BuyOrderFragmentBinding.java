package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.SaleCodeView;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;

/**
 * Binds res/layout/buy_order_fragment.xml (the bought-order detail page): the status header
 * (includeStatus), the product list, the payment rows, the order info block (includeOrderInfo)
 * and the bottom pay/button bar.
 */
public final class BuyOrderFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final IncludeStatus includeStatus;
    public final IncludeOrderInfo includeOrderInfo;
    public final LinearLayout scrollView;
    public final LinearLayout llProductList;
    public final ListView lvProduct;
    public final RelativeLayout rlPhase;
    public final TextView tvMore;
    public final View viewBottomSpace;
    public final LinearLayout llPayInfo;
    public final LinearLayout llPayDetail;
    public final TextView tvAmount;
    public final RelativeLayout rlExpress;
    public final TextView tvExpressLabel;
    public final TextView tvExpress;
    public final RelativeLayout rlCoupon;
    public final TextView tvCouponLabel;
    public final TextView tvCoupon;
    public final RelativeLayout rlPoint;
    public final TextView tvPointLabel;
    public final TextView tvPoint;
    public final RelativeLayout rlWallet;
    public final TextView tvWalletLabel;
    public final TextView tvWallet;
    public final RelativeLayout rlBargainDiff;
    public final TextView tvBargainDiff;
    public final TextView tvTotalAmount;
    public final LinearLayout llDiscountInfo;
    public final LinearLayout llOrderAmountTip;
    public final RelativeLayout rlCountInfo;
    public final LinearLayout accountPaidInfoStub;
    public final TextView accountPaidInfo;
    public final ImageView ivPaidArrow;
    public final LinearLayout accountPaidInfoPreview;
    public final TextView accountPaidPreviewInfo;
    public final TextView paidPreviewDepositInfo;
    public final LinearLayout depositLayout;
    public final LinearLayout accountDepositInfo;
    public final TextView accountDepositInfoPay;
    public final TextView accountDepositInfoSave;
    public final TextView accountDepositInfoNeedPayText;
    public final TextView accountDepositInfoNeedPay;
    public final ImageView ivDepositArrow;
    public final TextView depositAccountPaidInfo;
    public final LinearLayout depositAccountDepositInfo;
    public final TextView depositAccountDepositInfoNeedPayText;
    public final TextView depositAccountDepositInfoPay;
    public final LinearLayout llBtPayLayout;
    public final LinearLayout llDfInfoLayout;
    public final TextView payAmount;
    public final CountdownTextView cvDfTime;
    public final LinearLayout llBtHandler;
    public final LinearLayout llBtAllPayInfo;
    public final LinearLayout llPayDesc;
    public final CountdownTextView tvTime;
    public final LinearLayout btPayBt;
    public final TextView tvPayDesc;
    public final RecyclerView buyOrderDetailBtLayout;

    private BuyOrderFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        includeStatus = new IncludeStatus(rootView.findViewById(R.id.include_status));
        includeOrderInfo = new IncludeOrderInfo(rootView.findViewById(R.id.include_order_info));
        scrollView = rootView.findViewById(R.id.scroll_view);
        llProductList = rootView.findViewById(R.id.ll_product_list);
        lvProduct = rootView.findViewById(R.id.lv_product);
        rlPhase = rootView.findViewById(R.id.rl_phase);
        tvMore = rootView.findViewById(R.id.tv_more);
        viewBottomSpace = rootView.findViewById(R.id.view_bottom_space);
        llPayInfo = rootView.findViewById(R.id.ll_pay_info);
        llPayDetail = rootView.findViewById(R.id.ll_pay_detail);
        tvAmount = rootView.findViewById(R.id.tv_amount);
        rlExpress = rootView.findViewById(R.id.rl_express);
        tvExpressLabel = rootView.findViewById(R.id.tv_express_label);
        tvExpress = rootView.findViewById(R.id.tv_express);
        rlCoupon = rootView.findViewById(R.id.rl_coupon);
        tvCouponLabel = rootView.findViewById(R.id.tv_coupon_label);
        tvCoupon = rootView.findViewById(R.id.tv_coupon);
        rlPoint = rootView.findViewById(R.id.rl_point);
        tvPointLabel = rootView.findViewById(R.id.tv_point_label);
        tvPoint = rootView.findViewById(R.id.tv_point);
        rlWallet = rootView.findViewById(R.id.rl_wallet);
        tvWalletLabel = rootView.findViewById(R.id.tv_wallet_label);
        tvWallet = rootView.findViewById(R.id.tv_wallet);
        rlBargainDiff = rootView.findViewById(R.id.rl_bargain_diff);
        tvBargainDiff = rootView.findViewById(R.id.tv_bargain_diff);
        tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
        llDiscountInfo = rootView.findViewById(R.id.ll_discount_info);
        llOrderAmountTip = rootView.findViewById(R.id.ll_order_amount_tip);
        rlCountInfo = rootView.findViewById(R.id.rl_count_info);
        accountPaidInfoStub = rootView.findViewById(R.id.account_paid_info_stub);
        accountPaidInfo = rootView.findViewById(R.id.account_paid_info);
        ivPaidArrow = rootView.findViewById(R.id.iv_paid_arrow);
        accountPaidInfoPreview = rootView.findViewById(R.id.account_paid_info_preview);
        accountPaidPreviewInfo = rootView.findViewById(R.id.account_paid_preview_info);
        paidPreviewDepositInfo = rootView.findViewById(R.id.paid_preview_deposit_info);
        depositLayout = rootView.findViewById(R.id.deposit_layout);
        accountDepositInfo = rootView.findViewById(R.id.account_deposit_info);
        accountDepositInfoPay = rootView.findViewById(R.id.account_deposit_info_pay);
        accountDepositInfoSave = rootView.findViewById(R.id.account_deposit_info_save);
        accountDepositInfoNeedPayText = rootView.findViewById(R.id.account_deposit_info_need_pay_text);
        accountDepositInfoNeedPay = rootView.findViewById(R.id.account_deposit_info_need_pay);
        ivDepositArrow = rootView.findViewById(R.id.iv_deposit_arrow);
        depositAccountPaidInfo = rootView.findViewById(R.id.deposit_account_paid_info);
        depositAccountDepositInfo = rootView.findViewById(R.id.deposit_account_deposit_info);
        depositAccountDepositInfoNeedPayText = rootView.findViewById(R.id.deposit_account_deposit_info_need_pay_text);
        depositAccountDepositInfoPay = rootView.findViewById(R.id.deposit_account_deposit_info_pay);
        llBtPayLayout = rootView.findViewById(R.id.ll_bt_pay_layout);
        llDfInfoLayout = rootView.findViewById(R.id.ll_df_info_layout);
        payAmount = rootView.findViewById(R.id.pay_amount);
        cvDfTime = rootView.findViewById(R.id.cv_df_time);
        llBtHandler = rootView.findViewById(R.id.ll_bt_handler);
        llBtAllPayInfo = rootView.findViewById(R.id.ll_bt_all_pay_info);
        llPayDesc = rootView.findViewById(R.id.ll_pay_desc);
        tvTime = rootView.findViewById(R.id.tv_time);
        btPayBt = rootView.findViewById(R.id.bt_pay_bt);
        tvPayDesc = rootView.findViewById(R.id.tv_pay_desc);
        buyOrderDetailBtLayout = rootView.findViewById(R.id.buy_order_detail_bt_layout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static BuyOrderFragmentBinding inflate(LayoutInflater inflater) {
        return new BuyOrderFragmentBinding((LinearLayout) inflater.inflate(R.layout.buy_order_fragment, null, false));
    }

    /** The status header: state text, top hint and the sub description countdown. */
    public static final class IncludeStatus {
        public final LinearLayout root;
        public final TextView tvTopHint;
        public final TextView tvStatusDesc;
        public final CountdownTextView tvSubDesc;

        IncludeStatus(LinearLayout root) {
            this.root = root;
            tvTopHint = root.findViewById(R.id.tv_top_hint);
            tvStatusDesc = root.findViewById(R.id.tv_status_desc);
            tvSubDesc = root.findViewById(R.id.tv_sub_desc);
        }
    }

    /** The order info block: order number (tap to copy), time, point note and sale code. */
    public static final class IncludeOrderInfo {
        public final LinearLayout root;
        public final TextView tvOrderSnInfo;
        public final TextView tvOrderSn;
        public final TextView tvOrderTime;
        public final TextView tvPointDesc;
        public final SaleCodeView saleCodeView;

        IncludeOrderInfo(LinearLayout root) {
            this.root = root;
            tvOrderSnInfo = root.findViewById(R.id.tv_order_sn_info);
            tvOrderSn = root.findViewById(R.id.tv_order_sn);
            tvOrderTime = root.findViewById(R.id.tv_order_time);
            tvPointDesc = root.findViewById(R.id.tv_point_desc);
            saleCodeView = root.findViewById(R.id.sale_code_view);
        }
    }
}
