package com.veldelor.goods.app;

import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.bean.PriceDataBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ShareInviteBean;
import com.veldelor.goods.bean.UserBuyStatusBean;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state. It extends AppConfig, so user, baseConfig, bankConfig and the other AppConfig
 * statics read through AppGlobals are the very same fields.
 *
 * The fields below hold what AppConfig has no field for.
 */
public class AppGlobals extends AppConfig {

    public static FirstPageTipBean firstPageTip;
    public static UserBuyStatusBean userBuyStatus;
    public static ShareInviteBean shareInvite;
    public static ProductDetailBean currentProduct;

    /** Source key sent with SMS code requests; empty means none. */
    public static String sourceKey = "";

    /** Price ranges of the filter page by category id, loaded once per run. */
    public static Map<Integer, PriceDataBean> priceDataMap = new HashMap<>();
}
