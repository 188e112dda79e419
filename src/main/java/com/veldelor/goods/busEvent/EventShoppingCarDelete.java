/*
 * Carries one long productId, fixed at construction since no setter exists.
 */
package com.veldelor.goods.busEvent;

public class EventShoppingCarDelete {
    private long productId;

    public EventShoppingCarDelete(long productId) {
        this.productId = productId;
    }

    public long getProductId() {
        return productId;
    }
}
