package com.veldelor.goods.event;

/**
 * A tab action sent to the tab's page; type 1 scrolls the page back to the top.
 */
public class TabEvent {
    private final int type;

    public TabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
