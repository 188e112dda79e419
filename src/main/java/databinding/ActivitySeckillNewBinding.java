package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.NoScrollListView;

/**
 * Binds res/layout/activity_seckill_new.xml.
 */
public final class ActivitySeckillNewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final NoScrollListView glv;
    public final TextView btnConfirm;
    public final TextView btnCustomerService;
    public final CheckBox chkBalance;
    public final TextView txtBloneyUnUse;
    public final TextView txtActualPayment;
    public final TextView txtTotalPrice;
    public final LinearLayout linBalanceUse;
    public final TextView txtBalanceDetail;

    private ActivitySeckillNewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        glv = rootView.findViewById(R.id.glv);
        btnConfirm = rootView.findViewById(R.id.btn_confirm);
        btnCustomerService = rootView.findViewById(R.id.btn_customer_service);
        chkBalance = rootView.findViewById(R.id.chk_balance);
        txtBloneyUnUse = rootView.findViewById(R.id.txt_bloney_un_use);
        txtActualPayment = rootView.findViewById(R.id.txt_actual_payment);
        txtTotalPrice = rootView.findViewById(R.id.txt_total_price);
        linBalanceUse = rootView.findViewById(R.id.lin_balance_use);
        txtBalanceDetail = rootView.findViewById(R.id.txt_balance_detail);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySeckillNewBinding inflate(LayoutInflater inflater) {
        return new ActivitySeckillNewBinding((LinearLayout) inflater.inflate(R.layout.activity_seckill_new, null, false));
    }
}
