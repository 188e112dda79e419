/*
 * Three distinct Object tokens naming app events; they carry no data and are told apart by
 * identity.
 */
package com.veldelor.goods.bean;

public class Event {
    public static final Object LOGOUT_EVENT = new Object();
    public static final Object LOGIN_EVENT = new Object();
    public static final Object CATEGORY_CHANGED_EVENT = new Object();
}
