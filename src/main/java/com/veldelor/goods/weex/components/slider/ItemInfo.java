/*
 * Holds slider item and total widths and returns the item's share of the page width.
 */
package com.veldelor.goods.weex.components.slider;

public class ItemInfo {
    int itemWidth;

    int totalWidth;

    private float ratio = 1.0f;


    public ItemInfo(int itemWidth, int totalWidth) {
        this.itemWidth = itemWidth;
        this.totalWidth = totalWidth;
    }

    public float ratio() {
        if (itemWidth == totalWidth) {
            return 1f;
        }
        // 1.0 marks not yet computed; e.g. 300 of 1000 caches 0.3.
        if (ratio == 1.0f) {
            ratio = (1f * itemWidth) / totalWidth;
        }
        return ratio;
    }

}
