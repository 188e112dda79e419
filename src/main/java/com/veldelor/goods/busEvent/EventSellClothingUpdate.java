/*
 * Pairs an int poi with a SellClothingBean. Of the three constructors, the no-argument one leaves
 * poi at 0 and sellClothing null, and the poi-only one leaves sellClothing null, so receivers must
 * check for null before using it.
 */
package com.veldelor.goods.busEvent;

import com.veldelor.goods.bean.SellClothingBean;

public class EventSellClothingUpdate {
    private int poi;
    private SellClothingBean sellClothing;

    public EventSellClothingUpdate() {
    }

    public EventSellClothingUpdate(int poi, SellClothingBean sellClothing) {
        this.poi = poi;
        this.sellClothing = sellClothing;
    }

    public SellClothingBean getSellClothing() {
        return sellClothing;
    }

    public void setSellClothing(SellClothingBean sellClothing) {
        this.sellClothing = sellClothing;
    }

    public EventSellClothingUpdate(int poi) {
        this.poi = poi;
    }

    public int getPoi() {
        return poi;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }
}
