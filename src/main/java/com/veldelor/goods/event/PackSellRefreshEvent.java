package com.veldelor.goods.event;

/**
 * Posted after a consignment order changed, with its id.
 */
public class PackSellRefreshEvent {
    private final long orderId;

    public PackSellRefreshEvent(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }
}
