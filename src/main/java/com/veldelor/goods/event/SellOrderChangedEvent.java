package com.veldelor.goods.event;

/**
 * Posted after a sell order changed.
 */
public class SellOrderChangedEvent {
}
