package com.veldelor.goods.app;

import com.veldelor.goods.bean.BankConfig;
import com.veldelor.goods.bean.UserBean;

/**
 * The logged-in user as the older screens read it: the user itself is {@link AppConfig#user};
 * the bank config of the card-pay screen and the push registration id are kept here.
 */
public class UserSession {

    public static BankConfig bankConfig;

    public static String registrationId;

    public static UserBean getCurrentUser() {
        return AppConfig.getUser();
    }

    public static UserBean getUser() {
        return AppConfig.getUser();
    }

    public static long getUserId() {
        return AppConfig.getUserId();
    }
}
