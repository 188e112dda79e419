package com.veldelor.goods.event;

/**
 * Posted on the EventBus when a sell order changed; the sell screens reload.
 */
public class RefreshSellEvent {
}
