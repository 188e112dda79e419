package com.veldelor.goods.event;

/**
 * Posted when the user's buy-order status counts were refreshed.
 */
public class BuyStatusRefreshEvent {
}
