package event;

/**
 * Posted on the EventBus once a sell category was chosen and the item handed in.
 */
public class CategorySelectedEvent {
    private boolean selected;

    public CategorySelectedEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
