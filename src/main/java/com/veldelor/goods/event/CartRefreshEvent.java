package com.veldelor.goods.event;

/**
 * Posted when the shopping cart is to be reloaded.
 */
public class CartRefreshEvent {
}
