package agency;

import android.os.Bundle;

import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.helper.PriceAdjustHelper;

/**
 * The price actions of the sell-out list (PackOffSellOutOrderFragment): adjust the price, join a
 * special offer (PriceAdjustHelper), or adjust the price of an expired product put on sale again.
 */
public class PackOffSellOutCheckAgency extends PriceAdjustHelper {

    public void joinDiscount(BaseActivity activity, PackSellListOrderBean order) {
        addToPromotion(activity, order);
    }

    public void resellAdjustPrice(BaseActivity activity, PackSellListOrderBean order) {
        if (activity == null || order == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putInt("type", PackOffSellOrderDetailNewActivity.TYPE_SELL_RESELL_ADJUST_PRICE_HANDLE);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }
}
