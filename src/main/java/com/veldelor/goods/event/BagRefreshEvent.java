package com.veldelor.goods.event;

/**
 * Posted after a bag changed, with its id, so the lists showing it reload.
 */
public class BagRefreshEvent {
    private final long bagId;

    public BagRefreshEvent(long bagId) {
        this.bagId = bagId;
    }

    public long getBagId() {
        return bagId;
    }
}
