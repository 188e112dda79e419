package com.veldelor.goods.ui;

import com.veldelor.goods.bean.PackSellListOrderBean;

/**
 * Told by a consignment step that the order moves on to the next step.
 */
public interface OnNextListener {
    void onNext(PackSellListOrderBean order);
}
