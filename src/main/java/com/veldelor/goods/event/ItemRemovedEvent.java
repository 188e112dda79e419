package com.veldelor.goods.event;

/**
 * Posted on the EventBus when a sell item was taken off a list; the position is the row it had.
 */
public class ItemRemovedEvent {
    private final int position;

    public ItemRemovedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
