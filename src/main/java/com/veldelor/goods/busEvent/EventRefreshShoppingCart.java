package com.veldelor.goods.busEvent;

/**
 * 刷新购物车
 */
public class EventRefreshShoppingCart {
}
