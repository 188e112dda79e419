package com.veldelor.goods.event;

/**
 * Posted when the shopping cart changed.
 */
public class CartEvent {
}
