/*
 * Wraps one SellClothingBean reference, stored as passed without a null check and replaceable via
 * the setter, so receivers see the same object the sender holds.
 */
package com.veldelor.goods.busEvent;

import com.veldelor.goods.bean.SellClothingBean;

public class EventSellClothingAdd {
    private SellClothingBean sellClothing;

    public EventSellClothingAdd(SellClothingBean sellClothing) {
        this.sellClothing = sellClothing;
    }

    public SellClothingBean getSellClothing() {
        return sellClothing;
    }

    public void setSellClothing(SellClothingBean sellClothing) {
        this.sellClothing = sellClothing;
    }
}
