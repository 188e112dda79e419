package com.veldelor.goods.event;

/**
 * Posted when the sell tab of the user page is to reload.
 */
public class SellTabRefreshEvent {
}
