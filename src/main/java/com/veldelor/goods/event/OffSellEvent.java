package com.veldelor.goods.event;

/**
 * Posted when a consignment product was taken off sale; procId names the product.
 */
public class OffSellEvent {
    private final long procId;

    public OffSellEvent(long procId) {
        this.procId = procId;
    }

    public long getProcId() {
        return procId;
    }
}
