package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_inflated_coupons.xml.
 */
public final class ActivityInflatedCouponsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ListView recyclerProduct;
    public final TextView tvSubtotal;
    public final TextView tvBalance;
    public final CheckBox cbWallet;
    public final TextView tvDiscount;
    public final TextView tvRule;
    public final TextView tvPayMoney;
    public final TextView btnPay;

    private ActivityInflatedCouponsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerProduct = rootView.findViewById(R.id.recycler_product);
        tvSubtotal = rootView.findViewById(R.id.tv_subtotal);
        tvBalance = rootView.findViewById(R.id.tv_balance);
        cbWallet = rootView.findViewById(R.id.cb_wallet);
        tvDiscount = rootView.findViewById(R.id.tv_discount);
        tvRule = rootView.findViewById(R.id.tvRule);
        tvPayMoney = rootView.findViewById(R.id.tv_pay_money);
        btnPay = rootView.findViewById(R.id.btn_pay);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityInflatedCouponsBinding inflate(LayoutInflater inflater) {
        return new ActivityInflatedCouponsBinding((LinearLayout) inflater.inflate(R.layout.activity_inflated_coupons, null, false));
    }
}
