package event;

/**
 * Posted after a product list of a category finished loading (with or without results).
 */
public class ProductListLoadEvent {
    private final long categoryId;

    public ProductListLoadEvent(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }
}
