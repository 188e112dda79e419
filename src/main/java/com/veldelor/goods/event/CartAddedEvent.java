package com.veldelor.goods.event;

/**
 * Posted on the EventBus when a product was put in the shopping cart from a list or detail page,
 * so cart counts and badges elsewhere can refresh.
 */
public class CartAddedEvent {
}
