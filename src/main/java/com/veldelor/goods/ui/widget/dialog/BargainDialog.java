package com.veldelor.goods.ui.widget.dialog;

import com.veldelor.goods.ui.activity.BaseActivity;

import toast.ToastUtil;

/**
 * The bargain sheet of the product page's bottom bar (ProductBottomOptFragment): BargainPriceDialog
 * opened with the product's bargain count. At 3 or more bargains within the hour the product counts
 * as special and takes no more offers (see ProductDetailBean.bargainCount): a toast shows instead.
 * A valid offer goes to the OnArgPriceListener, as in BargainPriceDialog.
 */
public class BargainDialog extends BargainPriceDialog {

    /** Bargains within the hour from which a product takes no more offers. */
    private static final int MAX_BARGAIN_COUNT = 3;

    public BargainDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * price: the current price; bargainCount: bargains within the hour; c2c and parent (top
     * category id) as the bar passes them, the sheet reads the same for all of them.
     */
    public void show(float price, int bargainCount, boolean c2c, int parent) {
        if (bargainCount >= MAX_BARGAIN_COUNT) {
            ToastUtil.show("特殊商品，暂不支持议价");
            return;
        }
        show(price, 0);
    }
}
