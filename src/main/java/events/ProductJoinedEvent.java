package events;

/**
 * Posted on the EventBus when a consigned product has joined a sale discount.
 */
public class ProductJoinedEvent {
    private final long productId;

    public ProductJoinedEvent(long productId) {
        this.productId = productId;
    }

    public long getProductId() {
        return productId;
    }
}
