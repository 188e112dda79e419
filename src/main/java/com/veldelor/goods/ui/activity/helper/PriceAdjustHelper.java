package com.veldelor.goods.ui.activity.helper;

import android.os.Bundle;

import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.SellJoinDiscountsActivity;

/**
 * The price actions of a consignment product on sale: adjusting its price opens the order page
 * in adjust-price mode (type 2), adding it to a special offer opens the discount choice for the
 * product.
 */
public class PriceAdjustHelper {

    public void adjustPrice(BaseActivity activity, PackSellListOrderBean order) {
        if (activity == null || order == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putInt("type", 2);
        activity.gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
    }

    public void addToPromotion(BaseActivity activity, PackSellListOrderBean order) {
        if (activity == null || order == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("productId", order.getId());
        activity.gotoActivityWithBundle(SellJoinDiscountsActivity.class, bundle);
    }
}
