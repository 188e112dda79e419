package com.veldelor.goods.event;

/**
 * A filter bar switched the list layout style; other filter bars take it over. sender is the
 * token of the bar that posted it, so it can skip its own event.
 */
public class FilterStyleChangeEvent {
    private final Object sender;
    private final int layoutStyle;

    public FilterStyleChangeEvent(Object sender, int layoutStyle) {
        this.sender = sender;
        this.layoutStyle = layoutStyle;
    }

    public Object getSender() {
        return sender;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }
}
