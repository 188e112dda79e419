package com.veldelor.goods.event;

/**
 * Posted after a product was added to or removed from the shopping cart.
 */
public class ShoppingCartChangeEvent {
}
