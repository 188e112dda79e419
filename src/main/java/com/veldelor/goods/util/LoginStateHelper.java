package com.veldelor.goods.util;

/**
 * Login state shared by the login screens and the one-key login dialog: whether a one-key
 * login is under way and whether the last login has finished.
 */
public final class LoginStateHelper {

    private static boolean oneKeyLogin;
    private static boolean oneKeyLoginClicked;
    private static boolean loginSucceed;
    private static boolean loggedIn;

    private LoginStateHelper() {
    }

    public static void prepareOneKeyLogin() {
        loginSucceed = false;
        loggedIn = false;
    }

    public static void startOneKeyLogin(boolean oneKey) {
        oneKeyLogin = true;
        oneKeyLoginClicked = oneKey;
    }

    public static void onOneKeyLoginClick() {
        oneKeyLoginClicked = true;
    }

    public static void setOneKeyLogin(boolean oneKey) {
        oneKeyLogin = oneKey;
        oneKeyLoginClicked = oneKey;
    }

    public static void onLoginSuccess() {
        loginSucceed = true;
    }

    public static void markLoggedIn() {
        loggedIn = true;
        oneKeyLogin = false;
        oneKeyLoginClicked = false;
    }

    public static void clearLoginState() {
        loginSucceed = false;
        oneKeyLogin = false;
        oneKeyLoginClicked = false;
    }

    public static void clear() {
        clearLoginState();
        loggedIn = false;
    }
}
