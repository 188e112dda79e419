package event;

/**
 * Posted on the EventBus when a filter item asks for the tab of a category to be opened.
 */
public class TabSelectEvent {
    private String categoryId;

    public TabSelectEvent(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
