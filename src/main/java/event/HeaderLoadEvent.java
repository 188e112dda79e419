package event;

/**
 * Posted when the header of a product list tab finished loading; category names the tab.
 */
public class HeaderLoadEvent {
    private final int category;

    public HeaderLoadEvent(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }
}
