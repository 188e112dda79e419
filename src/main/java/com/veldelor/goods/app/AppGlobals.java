package com.veldelor.goods.app;

import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ShareInviteBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;

/**
 * App-wide state. It extends AppConfig, so user, baseConfig, bankConfig and the other AppConfig
 * statics read through AppGlobals are the very same fields.
 *
 * The fields below hold what AppConfig has no field for. The image helpers only build image URLs,
 * which BaseConfig does from ImageUrlBuilder alone, so any BaseConfig instance serves them; other
 * server settings read through them are the defaults, not the server's config (that is
 * AppConfig.baseConfig).
 */
public class AppGlobals extends AppConfig {

    public static FirstPageTipBean firstPageTip;
    public static UserBuyStatusBean userBuyStatus;
    public static ShareInviteBean shareInvite;
    public static ProductDetailBean currentProduct;

    /** Set where a login stores it under this name; AppConfig.user is the logged-in user. */
    public static UserBean currentUser;
    public static UserBean loginUser;

    public static int shoppingCartCount;
    public static int cartCount;

    /** Host of the app's web pages. */
    public static String webHost = AppConfig.webUrl;
    /** Source key sent with SMS code requests; empty means none. */
    public static String sourceKey = "";

    public static BaseConfig config = BaseConfig.getDefaultConfig();
    public static BaseConfig appConfig = config;
    public static BaseConfig imageConfig = config;
    public static BaseConfig imageUrlConfig = config;
    public static BaseConfig imageUrlHelper = config;
    public static BaseConfig imageUrls = config;
    public static BaseConfig imageUrlUtil = config;
    public static BaseConfig imageUrlUtils = config;
    public static BaseConfig imageHelper = config;
}
