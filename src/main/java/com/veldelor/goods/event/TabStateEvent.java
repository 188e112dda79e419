package com.veldelor.goods.event;

/**
 * A page tells its tab about its state: for tab 1, whether the page is scrolled down far enough to
 * offer going back to the top.
 */
public class TabStateEvent {
    private final int tab;
    private final boolean state;

    public TabStateEvent(int tab, boolean state) {
        this.tab = tab;
        this.state = state;
    }

    public int getTab() {
        return tab;
    }

    public boolean isState() {
        return state;
    }
}
