package com.veldelor.goods.event;

/**
 * Posted after a sell order was edited.
 */
public class SellEditedEvent {
}
