/*
 * Fieldless class; an instance carries no data, only its type.
 */
package com.veldelor.goods.busEvent;

public class EventBuyDeleteRefresh {
}
